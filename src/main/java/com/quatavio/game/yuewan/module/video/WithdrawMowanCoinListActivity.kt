/*
 * Shows a paged list of coin-withdrawal records with pull-to-refresh and load-more. initView shows
 * a loading state and posts the first page request. The response arrives in onSuccess or onError,
 * matched by URL, which fills or extends the adapter and then calls checkEmptyState to close the
 * refresh or load-more indicator. paramRequest holds the current page number, which the listener,
 * the request and the end-of-data check all share.
 */
package com.quatavio.game.yuewan.module.video

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.http.req.PageRe
import com.quatavio.game.yuewan.http.req.ParamBean
import com.quatavio.game.yuewan.http.resp.BaseDataResp
import com.quatavio.game.yuewan.http.resp.UserWithdrawCoinLogVo
import com.quatavio.game.yuewan.widget.adapter.WithdrawMowanCoinListAdapter

import kotlinx.android.synthetic.main.activity_withdraw_list.*

class WithdrawMowanCoinListActivity: HttpActivity() {

    // Backing list handed to the adapter; the adapter's data size is compared against page times
    // page size to detect the last page.
    var list: ArrayList<UserWithdrawCoinLogVo> = ArrayList()
    var mAdapter: WithdrawMowanCoinListAdapter? = null
    var paramBean=ParamBean()
    // Paging request whose page is set to 1 for a refresh and raised by one for each load-more;
    // paramBean is attached as its param before every post.
    var paramRequest= PageRe<ParamBean>()

    // Closes whichever indicator the current page opened. Example with a page size of 10 on page
    // 3: if the adapter holds 25 items, 25 < 30, so no more data is flagged.
    private fun checkEmptyState() {
        // Cleared first, so a new refresh turns load-more back on after an earlier end-of-data.
        smart_refresh.setNoMoreData(false)
        if(paramRequest.page==1){
            smart_refresh.finishRefresh()
        }else{
            if((mAdapter?.data?.size ?: 0)<paramRequest.page*paramRequest.size){
                smart_refresh.finishLoadMoreWithNoMoreData()
            }
            smart_refresh.finishLoadMore()
        }
    }

    private fun findWithdrawToPage(){
        paramRequest.param=paramBean
        // The URL must match the branch in onSuccess, otherwise the response is ignored.
        onPost("/pay/userWithdraw/findWithdrawCoinLogPage",paramRequest)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdraw_list)
        initView()
        initAdapter()
        initListener()
    }

    fun initAdapter(){
        withdraw_recycler.layoutManager=LinearLayoutManager(this)
        mAdapter= WithdrawMowanCoinListAdapter(list)
        // With no rows, the empty view set below is shown instead of a blank list.
        mAdapter?.isUseEmpty(true)
        val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_comment_little_video_empty, null)
        val withdraw_header=LayoutInflater.from(this).inflate(R.layout.item_withdraw_header,null)
        val item_withdraw_money=withdraw_header.findViewById<TextView>(R.id.item_withdraw_money)
        item_withdraw_money.setText(getString(R.string.withdraw_list_money_coin));
        // The header is relabelled to show coin amounts.
        mAdapter?.addHeaderView(withdraw_header)
        emptyView.findViewById<ImageView>(R.id.empty_iv).setBackgroundResource(R.drawable.xx_icon)
        emptyView.findViewById<TextView>(R.id.empty_name_tv).setText(getString(R.string.empty_data))
        mAdapter?.emptyView = emptyView
        withdraw_recycler.adapter=mAdapter
    }

    fun initListener(){
        smart_refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Requests the next page; onSuccess appends because page is no longer 1.
                paramRequest.page++
                findWithdrawToPage()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Back to page 1, so onSuccess replaces the data instead of appending.
                paramRequest.page=1
                findWithdrawToPage()
            }
        })
    }

    fun initView(){
        title_view.setText(getString(R.string.withdraw_record))
        loadingHelper.showLoading()
        findWithdrawToPage()
    }

    override fun onError(url: String, errorCode: String, errorMsg: String, reqCode: Int) {
        super.onError(url, errorCode, errorMsg, reqCode)
        // Shows the error state but still finishes the indicator, so the spinner stops.
        loadingHelper.showNetWorkError()
        if (paramRequest.page > 1) {
            paramRequest.page--
            smart_refresh.finishLoadMore()
        } else {
            checkEmptyState()
        }
    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when(url){
            "/pay/userWithdraw/findWithdrawCoinLogPage" -> {
                any?.let {
                    // Unchecked cast; the response body is assumed to hold a list of log entries.
                    var resp=it as BaseDataResp<UserWithdrawCoinLogVo>
                    // Page 1 replaces the whole list and later pages append; on a later page a
                    // null datas throws at the non-null assertion.
                    if(paramRequest.page==1){
                        mAdapter?.setNewData(resp.datas)
                    }else{
                        mAdapter?.addData(resp.datas!!)
                    }
                    mAdapter?.notifyDataSetChanged()
                    checkEmptyState()
                }
            }
        }
    }
}
