/*
 * Lists income reminders page by page from "message/sys/msgSy", ten per page, and the right title
 * button clears them through "message/sys/msg/clean". The activity and its adapter share one
 * ArrayList, so any change to data followed by notifyDataSetChanged shows up in the list.
 * currentIndex moves forward only when a page comes back non-empty. Both a refresh and a
 * successful clean reset it to 1 and empty the list.
 */
package com.quatavio.game.yuewan.module.message

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.http.resp.MsgSysIncomeResp

import kotlinx.android.synthetic.main.activity_message_income.*

class MessageIncomeActivity : HttpActivity(), OnRefreshLoadMoreListener {
    // This is the next page to request, and it starts at 1.
    private var currentIndex = 1
    private val data = ArrayList<MsgSysIncomeResp>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_income)
        title_view.text = "收益提醒"
        right.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xx_icon_del, 0)
        message_income_recycler.adapter = MessageIncomeAdapter(this, data)
        message_income_recycler.layoutManager = LinearLayoutManager(this)

        smart_refresh.setOnRefreshLoadMoreListener(this)
    }

    override fun onClickRight() {
        super.onClickRight()
        onForm("message/sys/msg/clean", mapOf("type" to 1))
    }

    override fun onRefresh() {
        super.onRefresh()
        onForm("message/sys/msgSy", mapOf("page" to currentIndex, "size" to 10))
    }


    override fun onLoadMore(refreshLayout: RefreshLayout) {
        onRefresh()
        // The load indicator is finished right after the request is sent, without waiting for the
        // response.
        refreshLayout.finishLoadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentIndex = 1
        data.clear()
        message_income_recycler.adapter?.notifyDataSetChanged()
        onRefresh()
        refreshLayout.finishRefresh()
    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when (url) {
            "message/sys/msgSy" -> {
                (any as List<MsgSysIncomeResp>?)?.apply {
                    // A null or empty page leaves currentIndex and data unchanged, so a later
                    // load-more asks for the same page again.
                    if (isNotEmpty()) {
                        ++currentIndex
                        data.addAll(this)
                        message_income_recycler.adapter?.notifyDataSetChanged()
                    }
                }
            }
            "message/sys/msg/clean" -> {
                currentIndex = 1
                data.clear()
                message_income_recycler.adapter?.notifyDataSetChanged()
            }
        }
    }
}
