/*
 * Shows the user's pay log as a paged list, with pull-to-refresh and load-more driven by the
 * SmartRefresh layout `smart_refresh`. Both gestures and the first load go through
 * `findPayLogPage`, which posts `paramRequest` to "pay/userPayLog/findPayLogPage". The shared page
 * counter in `paramRequest` ties the steps together: it is set to 1 for refresh, raised for
 * load-more, and lowered again when a later page fails. `onSuccess` uses the counter to replace or
 * append rows, then `checkEmptyState` closes the matching indicator.
 */
package com.quatavio.game.yuewan.module.user.personal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpFragment
import com.quatavio.game.yuewan.http.req.PageRe
import com.quatavio.game.yuewan.http.req.ParamBean
import com.quatavio.game.yuewan.http.resp.BasePayLogResp
import com.quatavio.game.yuewan.http.resp.PayLogResp
import com.quatavio.game.yuewan.widget.adapter.ExpenditureAdapter
import kotlinx.android.synthetic.main.fragment_expenditure.*

class ExpenditureFragment : HttpFragment() {

    var mAdapter: ExpenditureAdapter? = null
    var list = ArrayList<PayLogResp>()

    // Filter object, put into `paramRequest.param` again before each request.
    var param = ParamBean()
    var paramRequest = PageRe<ParamBean>()

    companion object {
        @JvmStatic
        fun newInstance() = ExpenditureFragment()
    }

    override fun getContentViewID(): Int {
        return R.layout.fragment_expenditure
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initAdapter()
        initListener()

        // Page 1 makes `onSuccess` replace the list instead of appending to it.
        paramRequest.page = 1
        findPayLogPage()
    }

    /**
     * 检查空状态
     */
    private fun checkEmptyState() {
        // Clears any earlier "no more data" mark, so a refresh turns load-more back on.
        smart_refresh.setNoMoreData(false)

        if (paramRequest.page == 1) {
            smart_refresh.finishRefresh()
        } else {
            // A short page means the server has run out. For example, with size 10 on page 3, 25
            // loaded rows is fewer than 30, so load-more is shut off.
            if ((mAdapter?.data?.size ?: 0) < paramRequest.page * paramRequest.size) {
                smart_refresh.finishLoadMoreWithNoMoreData()
            }
            smart_refresh.finishLoadMore()
        }
    }

    fun initListener() {
        smart_refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                paramRequest.page++
                findPayLogPage()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                paramRequest.page = 1
                findPayLogPage()
            }
        })
    }

    private fun findPayLogPage() {
        paramRequest.param = param
        onPost("pay/userPayLog/findPayLogPage", paramRequest)
    }

    fun initAdapter() {
        recycler_view.layoutManager =
            LinearLayoutManager(activity)
        // The adapter is built on `list`, which starts empty; rows arrive only through
        // `onSuccess`.
        mAdapter = ExpenditureAdapter(list)

        // The empty view shows whenever the adapter holds no rows, including after a failed first
        // load.
        mAdapter?.isUseEmpty(true)
        val emptyView: View = LayoutInflater.from(activity).inflate(R.layout.layout_comment_little_video_empty, null)
        emptyView.findViewById<ImageView>(R.id.empty_iv).setBackgroundResource(R.drawable.xx_icon)
        emptyView.findViewById<TextView>(R.id.empty_name_tv).text = getString(R.string.empty_data)
        mAdapter?.setEmptyView(emptyView)
        recycler_view.adapter = mAdapter
    }

    override fun onError(url: String, errorCode: String, errorMsg: String, reqCode: Int) {
        super.onError(url, errorCode, errorMsg, reqCode)
        loadingHelper.showNetWorkError()

        // Runs on failure too, so the refresh or load-more indicator never keeps spinning; a failed
        // later page goes back one, so the retry asks for it again.
        if (paramRequest.page > 1) {
            paramRequest.page--
            smart_refresh.finishLoadMore()
        } else {
            // On the first page this ends the refresh spinner.
            checkEmptyState()
        }
    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when (url) {
            "pay/userPayLog/findPayLogPage" -> {
                loadingHelper.showContent()
                // The response for this URL is read as `BasePayLogResp`; its `datas` are the rows
                // of one page.
                var resp = any as BasePayLogResp
                // Page 1 replaces all rows, so a refresh never shows old and new entries twice.
                if (paramRequest.page == 1) {
                    mAdapter?.data?.clear()
                    mAdapter?.setNewData(resp.datas)
                } else {
                    mAdapter?.addData(resp.datas)
                }

                mAdapter?.notifyDataSetChanged()

                // Must run after the rows are added, since the no-more-data test counts the
                // adapter's data.
                checkEmptyState()
            }
        }
    }
}
