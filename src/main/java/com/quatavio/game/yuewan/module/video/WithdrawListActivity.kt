/*
 * Shows a paged list of past withdrawals in a RecyclerView, with a header row and an empty-state
 * view. Paging state lives in paramRequest. The first request is sent from initView using whatever
 * page the PageRe starts with. Once initListener registers the refresh listener, a refresh resets
 * the page to 1 and a load-more increments it, each time re-posting the same request. Each
 * response either replaces the adapter data (page 1) or appends to it, and checkEmptyState then
 * ends the SmartRefreshLayout's refresh or load-more state. Errors switch the loading helper to a
 * network-error view.
 */
package com.quatavio.game.yuewan.module.video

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
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.http.req.PageRe
import com.quatavio.game.yuewan.http.req.ParamBean
import com.quatavio.game.yuewan.http.resp.BaseWithdrawLogResp
import com.quatavio.game.yuewan.http.resp.WithdrawLogResp
import com.quatavio.game.yuewan.widget.adapter.WithdrawListAdapter
import org.json.JSONException
import java.util.ArrayList

class WithdrawListActivity : HttpActivity() {
    /**
     * onSuccess reassigns this to only the items of the latest response; the adapter is what holds
     * everything shown so far.
     */
    var list = arrayListOf<WithdrawLogResp>()
    /**
     * Sent as the body of every list request; its page decides both replace-versus-append in
     * onSuccess and how loading is finished in checkEmptyState.
     */
    var paramRequest = PageRe<ParamBean>()
    var paramBean = ParamBean()

    var mAdapter: WithdrawListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdraw_list)
        initView()
        initAdapter()
        initListener()
    }

    fun initView() {
        title_view.text = this.getString(R.string.withdraw_record)
        // The loading view is shown before the first request so the screen is not blank while it
        // is in flight.
        loadingHelper.showLoading()
        findWithdrawToPage()
    }

    fun initAdapter() {
        findViewById<RecyclerView>(R.id.withdraw_recycler).layoutManager = LinearLayoutManager(this)
        mAdapter = WithdrawListAdapter(list)
        // Lets the adapter display the empty view set below whenever it has no items.
        mAdapter?.isUseEmpty(true)
        val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_comment_little_video_empty, null)
        val headerView = LayoutInflater.from(this).inflate(R.layout.item_withdraw_header, null)
        mAdapter?.addHeaderView(headerView)
        emptyView.findViewById<ImageView>(R.id.empty_iv)
            .setBackgroundResource(R.drawable.xx_icon)
        val tv = emptyView.findViewById<TextView>(R.id.empty_name_tv)
        tv.text = this.getString(R.string.empty_data)
        mAdapter?.setEmptyView(emptyView)
        findViewById<RecyclerView>(R.id.withdraw_recycler).adapter = mAdapter
    }

    fun initListener() {
        findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is incremented before posting so that the response is treated as an
                // append.
                paramRequest.page = paramRequest.page + 1
                findWithdrawToPage()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Going back to page 1 makes the response replace the adapter contents instead of
                // adding to them.
                paramRequest.page = 1
                findWithdrawToPage()
            }
        })
    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when (url) {
            "pay/userWithdraw/findWithdrawLogPage" -> {
                any?.let {
                    val resp = it as BaseWithdrawLogResp
                    // Rebinds list to this page's items alone; the cast requires datas to be an
                    // ArrayList at runtime.
                    list = resp.datas as ArrayList<WithdrawLogResp>
                    // Page 1 replaces whatever the adapter showed; any later page is appended
                    // after it.
                    if (paramRequest.page == 1) {
                        mAdapter?.setNewData(list)
                    } else {
                        mAdapter?.addData(list)
                    }
                    mAdapter?.notifyDataSetChanged()
                    checkEmptyState()
                }
            }
        }
    }

    @Throws(JSONException::class)
    override fun onError(url: String, errorCode: String, errorMsg: String, reqCode: Int) {
        super.onError(url, errorCode, errorMsg, reqCode)
        // Any failed request shows the network error and still ends the refresh or load-more
        // spinner.
        loadingHelper.showNetWorkError()
        checkEmptyState()
        if (paramRequest.page > 1) {
            paramRequest.page--
        }
    }


    private fun findWithdrawToPage() {
        // paramBean is attached again each time so every page is requested with the same parameters.
        paramRequest.param = paramBean
        onPost("pay/userWithdraw/findWithdrawLogPage", paramRequest)
    }

    private fun checkEmptyState() {
        // Clearing the no-more-data flag on every response lets load-more work again after a
        // refresh that followed the end of the list.
        findViewById<SmartRefreshLayout>(R.id.smart_refresh).setNoMoreData(false)
        if (paramRequest.page == 1) {
            findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishRefresh()
        } else {
            // Example: on page 2 with size 10, a list of 7 items gives 7 < 10, so load-more is
            // marked as having no more data.
            if (list.size < paramRequest.size) {
                findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMoreWithNoMoreData()
            }
            findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMore()
        }
    }
}
