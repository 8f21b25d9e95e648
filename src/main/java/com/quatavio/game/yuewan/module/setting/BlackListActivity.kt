/*
 * Shows the user's blacklist as a paged list that can be refreshed, extended and have entries
 * removed. friendList posts the current page and size, and onSuccess routes each response by URL:
 * page 1 clears the list, the page data is set or appended on the adapter, the refresh and empty
 * state are updated and page moves forward. A click in the adapter stores the entry's id, friendId
 * and position in fields and then posts the cancel request. Its success removes the item at the
 * stored position. In onCreate, initView sends the first request before initAdapter builds the
 * adapter, so onSuccess reaches the adapter only through safe calls.
 */
package com.quatavio.game.yuewan.module.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.adapter.user.BlackListAdapter
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.http.resp.FriendListDataResp
import com.quatavio.game.yuewan.http.resp.FriendListResp
import com.quatavio.game.yuewan.util.checkEmptyState

import org.json.JSONException

/**
 *@Description:设置---黑名单
 */
class BlackListActivity : HttpActivity() {
    /**
     * Null until initAdapter creates it.
     */
    private var blackListAdapter: BlackListAdapter? = null
    /**
     * Position of the entry being removed, where -1 means none is pending.
     */
    var removingPosition = -1
    /**
     * Next page to request, starting at 1. A refresh resets it to 1, and it rises only after a
     * page loads.
     */
    var page = 1
    /**
     * Page size, also used to judge whether more pages may follow.
     */
    var size = 10
    /**
     * Data handed to the adapter. Each loaded page replaces this reference with that page's items.
     */
    var list = ArrayList<FriendListResp>()


    /**
     * 初始化内容
     */
    private fun initView() {
        title_view.text = getString(R.string.blacklist)
        friendList()
    }

    fun initListener() {
        val smart_refresh = findViewById<SmartRefreshLayout>(R.id.smart_refresh)
        smart_refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Requests the current value of page, which the last success has already moved
            // forward.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                friendList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Going back to page 1 makes onSuccess clear the list and set fresh data.
                page = 1
                friendList()
            }
        });
    }


    fun initAdapter() {
        blackListAdapter = BlackListAdapter(list)
        val recyVi = findViewById<RecyclerView>(R.id.recyVi)
        recyVi.layoutManager = LinearLayoutManager(this@BlackListActivity)
        // Inflated without a parent and given to the adapter as its view for when there are no
        // items.
        val emptyView =
            LayoutInflater.from(this@BlackListActivity)
                .inflate(R.layout.layout_comment_little_video_empty, null)
        val empty_iv = emptyView.findViewById<ImageView>(R.id.empty_iv)
        empty_iv.setBackgroundResource(R.drawable.xx_icon)
        val empty_name_tv = emptyView.findViewById<TextView>(R.id.empty_name_tv)
        empty_name_tv.text = this.getString(R.string.empty_data)
        blackListAdapter!!.setEmptyView(emptyView)
        recyVi.adapter = blackListAdapter
        setAdapterCallBack()
    }

    private fun setAdapterCallBack() {
        if (blackListAdapter != null) {
            blackListAdapter!!.clickCallback = { data, position ->
                friendId = data.friendId
                id = data.id
                removingPosition = position
                // The cancel request sends the entry's id, not its friendId.
                cancelFriend()
            }
        }

    }

    var id: String? = null
    var friendId: String? = null

    private fun friend() {
        onForm(
            "user/feedback/deFriend", mapOf(
                "friendId" to friendId
            )
        )
    }

    private fun cancelFriend() {
        onPost(
            "user/feedback/cancelDeFriend", mapOf(
                "id" to id
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_list)
        initView()
        initAdapter()
        initListener()
    }

    /**
     * 黑名单列表
     */
    private fun friendList() {
        onPost(
            "user/feedback/deFriendList", mapOf(
                "page" to page,
                "size" to size
            )
        )
    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        // Ends the refresh animation for every successful URL, including the cancel request.
        endDownRefresh()
        when (url) {

            "user/feedback/deFriendList" -> {
                if (page == 1) {
                    list.clear()
                }
                // With no data, the empty state is checked as page 1 with no more pages, and page
                // is not moved forward.
                if (any == null) {
                    val smart_refresh = findViewById<SmartRefreshLayout>(R.id.smart_refresh)
                    checkEmptyState(smart_refresh, 1, false)
                    return
                }
                list =
                    (any as FriendListDataResp).datas as ArrayList<FriendListResp>
                // Page 1 replaces the adapter's data and later pages append to it.
                if (page == 1) {
                    blackListAdapter?.setNewData(list)
                } else {
                    blackListAdapter?.addData(list)
                }
                blackListAdapter?.notifyDataSetChanged()
                val smart_refresh = findViewById<SmartRefreshLayout>(R.id.smart_refresh)
                // With size 10, a page of 10 items passes true, so more may follow, while a page
                // of 7 passes false.
                checkEmptyState(
                    smart_refresh,
                    page,
                    size == list.size
                )
                // Moved forward only here, so a failed load requests the same page again.
                page++
            }
            "user/feedback/cancelDeFriend" -> {
                // Skips the removal when no position was stored, but the toast still shows.
                if (removingPosition != -1) {
                    blackListAdapter?.data?.removeAt(removingPosition)
                    blackListAdapter?.notifyDataSetChanged()
                }
                showToast(R.string.blacklist_remove)

            }
        }
    }

    @Throws(JSONException::class)
    override fun onError(url: String, errorCode: String, errorMsg: String, reqCode: Int) {
        super.onError(url, errorCode, errorMsg, reqCode)
        val smart_refresh = findViewById<SmartRefreshLayout>(R.id.smart_refresh)
        // Updates the refresh state with the unchanged page and current list size, whatever URL
        // failed.
        checkEmptyState(smart_refresh, page, size == list.size)

    }
}
