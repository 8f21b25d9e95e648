/*
 * Shows one invited user's profile and a paged reward log for that user, identified by an intent
 * extra. onCreate reads the id into both the lateinit field and the paging body, then posts the
 * profile query and the first log page. onSuccess routes responses by URL. Log pages replace or
 * append adapter data, then finish the refresh state and advance the page counter. Refresh resets
 * the page to 1, while load-more reuses the counter left by the previous response.
 */
package com.quatavio.game.yuewan.module.user

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.constant.IntentConstants
import com.quatavio.game.yuewan.http.req.FindUserRewardLogByInvitedUserIdBoReq
import com.quatavio.game.yuewan.http.resp.BaseDataResp
import com.quatavio.game.yuewan.http.resp.InvitedUserInfo
import com.quatavio.game.yuewan.http.resp.RewardLogVoResp
import com.quatavio.game.yuewan.widget.adapter.MyInviteDetailAdapter

import kotlinx.android.synthetic.main.activity_mine_invite_detail.*

class MineInviteDetailActivity : HttpActivity() {
    var adapter: MyInviteDetailAdapter = MyInviteDetailAdapter(null)
    var body = FindUserRewardLogByInvitedUserIdBoReq()
    // Set only in getIntentData; reading it before that call throws.
    lateinit var invitedUserId: String

    // Finishes the refresh or load-more state; marks no more data once fewer items than requested arrived
    private fun checkEmptyState() {
        // Clears any earlier no-more-data flag so that a refresh makes load-more available again.
        smart_refresh.setNoMoreData(false)
        if (body.page == 1) {
            smart_refresh.finishRefresh()
            smart_refresh.finishLoadMore()
        } else {
            // The page has not been incremented yet, so it is the page just loaded; e.g. page 3,
            // size 10 and 25 items held gives 25 < 30, so paging stops.
            if (adapter.data.size < body.page * body.size) {
                smart_refresh.finishLoadMoreWithNoMoreData()
            }
            smart_refresh.finishLoadMore()
        }
    }

    private fun findRewardLogPageByInvitedUserId() {
        onPost("/pay/user/rewardLog/findRewardLogPageByInvitedUserId", body)
    }

    // Sends only the invited user id as a map; the response goes to setViewData.
    private fun queryInvite() {
        onPost("/pay/user/rewardLog/findInvitedUserInfo", mapOf("invitedUserId" to invitedUserId))
    }

    fun getIntentData() {
        // Also copied into the paging body, so both queries in onCreate depend on this running
        // first.
        invitedUserId = intent.getStringExtra(IntentConstants.KEY_INVITED_USER_ID)
        body.param?.invitedUserId = invitedUserId
    }

    fun initRecycleView() {
        inviteList.layoutManager = LinearLayoutManager(this)
        inviteList.adapter = adapter
        smart_refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                findRewardLogPageByInvitedUserId()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                body.page = 1
                findRewardLogPageByInvitedUserId()
            }
        })

        adapter.clickItemCallback = { data, position ->
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_invite_detail)
        // Must come before queryInvite and the log query, which read invitedUserId and the body.
        getIntentData()
        title_view.text = getString(R.string.mine_invite_detail_title)
        initRecycleView()
        queryInvite()
        findRewardLogPageByInvitedUserId()
    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when (url) {
            "/pay/user/rewardLog/findRewardLogPageByInvitedUserId" -> {
                val resp =
                    any as BaseDataResp<RewardLogVoResp>
                // The first page replaces the list and may be null; later pages are appended and
                // assume datas is non-null.
                if (body.page == 1) {
                    adapter.setNewData(resp.datas)
                } else {
                    adapter.addData(resp.datas!!)
                }

                adapter.notifyDataSetChanged()
                // Runs before the increment below, so it compares against the page that just
                // arrived.
                checkEmptyState()
                body.page++
            }
            "/pay/user/rewardLog/findInvitedUserInfo" -> {
                val resp = any as InvitedUserInfo
                setViewData(resp)
            }
        }
    }

    fun setViewData(inviteUserInfo: InvitedUserInfo) {
        // The default avatar shows both while loading and when the image fails to load.
        val options = RequestOptions.placeholderOf(R.mipmap.icon_default_avatar)
            .error(R.mipmap.icon_default_avatar)
        Glide.with(this).load(inviteUserInfo.avatar).apply(options).into(avatar)
        invite_name_tv.text = inviteUserInfo.nickname
        // Fills format strings with the reward count, balance and creation time returned for this
        // user.
        invite_count_tv.text =
            getString(R.string.mine_invite_count, inviteUserInfo.rewardCount)
        invite_amount_tv.text =
            getString(R.string.mine_invite_amount, inviteUserInfo.rewardBalance)
        invite_time_tv.text =
            getString(R.string.mine_register_time, inviteUserInfo.gmtCreated)
    }
}
