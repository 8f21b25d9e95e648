/*
 * Shows the system message list with pull-to-refresh paging and a toolbar action that clears all
 * system messages. Both swipe gestures go through the no-argument onRefresh, which posts the
 * shared request object. Refresh sets its page to 1, and each successful load advances it by one,
 * so load-more fetches the next page. onSuccess appends the results, switches between the list and
 * the empty notice, and tells the refresh layout whether more pages may follow; the clean response
 * resets paging and empties the list locally.
 */
package com.quatavio.game.yuewan.module.message

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.adapter.message.MessageSysAdapter
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.http.req.ThumbUpPageListBo
import com.quatavio.game.yuewan.http.resp.SystemMessageListPageVo
import com.quatavio.game.yuewan.util.checkEmptyState
import kotlinx.android.synthetic.main.activity_message_sys.*

class MessageSysActivity : HttpActivity(), OnRefreshLoadMoreListener {
    private val messageSysAdapter = MessageSysAdapter()
    // Paging state shared by every request and by onSuccess, which is the only place the page
    // advances.
    var request = ThumbUpPageListBo()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_sys)
        title_view.setText(getString(R.string.system_message))

        right.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xx_icon_del, 0)

        message_sys_recycler.adapter = messageSysAdapter
        message_sys_recycler.layoutManager = LinearLayoutManager(this)

        findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnRefreshLoadMoreListener(this)
    }

    override fun onClickRight() {
        super.onClickRight()
        // Asks the server to clean messages with type 2; the list is emptied only when the success
        // callback for this path arrives.
        onForm("message/sys/msg/clean", mapOf("type" to 2))
    }

    override fun onRefresh() {
        super.onRefresh()
        // Sends whatever page request currently holds, so the caller decides whether this is a
        // fresh load or the next page.
        onPost("message/sys/msgSys", this.request)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        request.page = 1
        loadingHelper.showLoading()
        onRefresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Page is left as it is here because onSuccess already moved it past the last loaded page.
        loadingHelper.showLoading()
        onRefresh()
    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when (url) {
            "message/sys/msgSys" -> {
                loadingHelper.showContent()

                val smartRef = findViewById<SmartRefreshLayout>(R.id.smart_refresh)

                if (any == null) {
                    smartRef.checkEmptyState(request.page)//加载失败或没有数据
                    return
                }
                any as SystemMessageListPageVo
                // A first page replaces the old rows instead of appending to them.
                if (request.page == 1) messageSysAdapter.setNewData(ArrayList())
                if (any.datas != null && any.datas!!.isNotEmpty()) {
                    messageSysAdapter.addData(any.datas!!)
                }
                if (messageSysAdapter.data.size == 0) {
                    findViewById<TextView>(R.id.tv_no_message).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.message_sys_recycler).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_no_message).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.message_sys_recycler).visibility = View.VISIBLE
                }
                // A full page, for example 10 items when size is 10, signals that more may exist;
                // a shorter or null list signals the end.
                smartRef.checkEmptyState(request.page, any.datas != null && any.datas!!.size == request.size)
                request.page++
            }

            "message/sys/msg/clean" -> {
                request.page = 1
                // No new fetch follows, so the next refresh or load-more starts again from page 1.
                messageSysAdapter.setNewData(ArrayList())
                findViewById<RecyclerView>(R.id.message_sys_recycler).adapter?.notifyDataSetChanged()
                findViewById<TextView>(R.id.tv_no_message).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.message_sys_recycler).visibility = View.GONE
            }
        }
    }

    override fun onReload() {
        super.onReload()
        onRefresh()
    }

    override fun onError(url: String, errorCode: String, errorMsg: String, reqCode: Int) {
        super.onError(url, errorCode, errorMsg, reqCode)
        when (url) {
            "message/sys/msgSys" -> {
                loadingHelper.showNetWorkError()
            }
        }
    }
}
