/*
 * Shows the signed-in user's invite list and invite totals, with pull-to-refresh, load-more paging
 * and a three-way sex filter. One shared request body drives both endpoints: onCreate sets its
 * userId, then posts the count and the first list page. onSuccess routes each response by URL.
 * List responses replace or append adapter data, then advance the page counter. Refresh and tab
 * changes reset that counter to 1 before querying again.
 */
package com.quatavio.game.yuewan.module.user

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.constant.IntentConstants
import com.quatavio.game.yuewan.http.req.MwUserInvitePageBoReq
import com.quatavio.game.yuewan.http.resp.FriendVo
import com.quatavio.game.yuewan.http.resp.InviteRewardCntVoResp
import com.quatavio.game.yuewan.util.CacheManager
import com.quatavio.game.yuewan.util.checkEmptyState
import com.quatavio.game.yuewan.widget.adapter.MyInviteAdapter

import kotlinx.android.synthetic.main.activity_mine_invite.*

class MineInviteActivity : HttpActivity() {
    // Starts with no data; only onSuccess fills it, through setNewData or addData.
    var adapter: MyInviteAdapter = MyInviteAdapter(null)
    // Shared by the list and count requests; page moves forward after every list response and goes
    // back to 1 on refresh or filter change.
    var requestBody = MwUserInvitePageBoReq()

    private fun queryInvite() {
        onPost("/user/invite/index", requestBody)
    }

    // Resets to page 1 so the filtered list replaces the old one; a null sex clears the filter,
    // and nothing is stored when param is null.
    fun updateRequestParam(sex: Int? = null) {
        requestBody.page = 1
        requestBody.param?.sex = sex
        queryInvite()
    }

    // Sends the same body as the list query, so initRequestBody must already have set userId.
    private fun userInviteCount() {
        onPost("/user/invite/count", requestBody)
    }

    fun initRecycleView() {
        inviteList.layoutManager = LinearLayoutManager(this)
        inviteList.adapter = adapter
        // Refresh resets the page first; load-more just reposts, relying on the page that the
        // previous response already incremented.
        smart_refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestBody.page = 1
                queryInvite()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                queryInvite()
            }
        })

        adapter.clickItemCallback = { data, position ->
            IntentConstants.openMineInviteDetailActivity(this@MineInviteActivity, data.friendId)
        }

        // The list starts visible; onSuccess later switches between it and the empty view.
        invite_empty.visibility = View.GONE
        inviteList.visibility = View.VISIBLE
    }

    fun initRequestBody() {
        requestBody.param?.userId = CacheManager.cacheInstance.userId
    }

    fun initTabLayout() {
        // Checked before the listener is attached, so this initial selection fires no request;
        // onCreate issues the first query itself.
        invite_rb1.isChecked = true
        invite_rg.setOnCheckedChangeListener { _, id ->
            when (id) {
                R.id.invite_rb1 -> {
                    updateRequestParam()
                }
                R.id.invite_rb2 -> {
                    updateRequestParam(2)
                }
                R.id.invite_rb3 -> {
                    updateRequestParam(1)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_invite)
        title_view.text = getString(R.string.mine_invite_title)
        initRecycleView()
        initTabLayout()
        // Must run before the two posts below so that both carry the userId.
        initRequestBody()
        userInviteCount()
        queryInvite()
    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when (url) {
            "/user/invite/index" -> {
                val resp = any as ArrayList<FriendVo>
                if (resp.isNotEmpty()) {
                    invite_empty.visibility = View.GONE
                    inviteList.visibility = View.VISIBLE
                    // Page 1 replaces the adapter contents; any later page is appended.
                    if (requestBody.page == 1) {
                        adapter.setNewData(resp)
                    } else {
                        adapter.addData(resp)
                    }
                } else if (requestBody.page == 1) {
                    // An empty first page shows the empty view and hides the list.
                    invite_empty.visibility = View.VISIBLE
                    inviteList.visibility = View.GONE
                }
                // The second argument is true when the response filled a whole page, e.g. size 10
                // with 10 items returned.
                smart_refresh.checkEmptyState(
                    requestBody.page,
                    requestBody.size == resp.size
                )
                // Incremented after the page checks above, so they see the page just loaded and
                // the next load-more asks for the one after it.
                requestBody.page++
            }
            "/user/invite/count" -> {
                val resp = any as InviteRewardCntVoResp
                setViewData(resp)
            }
        }
    }

    fun setViewData(data: InviteRewardCntVoResp) {
        invite_count_tv.text = data.inviteQty
        invite_rebate_tv.text = data.rewardQty
        invite_not_rebate_tv.text = data.unRewardQty
    }
}
