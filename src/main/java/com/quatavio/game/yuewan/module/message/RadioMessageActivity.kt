/*
 * Lists broadcast entries page by page in a swipe-to-refresh list and opens a user's profile when
 * an entry is tapped. Refresh resets the shared request to page 1, load-more keeps its page, and
 * both send it through the no-argument onRefresh. onSuccess clears the adapter for page 1, appends
 * the returned rows and switches between the list and the empty notice. It then tells the refresh
 * layout whether a full page came back and advances the page, so the next load-more asks for the
 * following one.
 */
package com.quatavio.game.yuewan.module.message

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.adapter.message.RadioMessageAdapter
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.constant.IntentConstants
import com.quatavio.game.yuewan.http.req.ThumbUpPageListBo
import com.quatavio.game.yuewan.http.resp.BroadcastListPageVo
import com.quatavio.game.yuewan.http.resp.BroadcastListVo
import com.quatavio.game.yuewan.module.user.UserDetailInfoActivity
import com.quatavio.game.yuewan.util.checkEmptyState
import kotlinx.android.synthetic.main.activity_dynamic_message.*

class RadioMessageActivity : HttpActivity(), OnRefreshLoadMoreListener {
    // Holds the page number across calls; only a successful list response moves it forward.
    var request = ThumbUpPageListBo()
    var radioMessageAdapter = RadioMessageAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dynamic_message)
        title_view.setText(getString(R.string.radio_broadcasting))

        message_dynamic_recycler.adapter = radioMessageAdapter
        // The tapped row's userId is passed to the profile screen under key_user_id, with request
        // code UserDetailInfoActivity.
        radioMessageAdapter.setOnItemClickListener { adapter, _, position ->
            val radioInfo = adapter.getItem(position) as BroadcastListVo
            val intent = Intent(this, UserDetailInfoActivity::class.java)
            intent.putExtra("key_user_id", radioInfo.userId)
            this.startActivityForResult(intent, IntentConstants.ActivityRequestCode.UserDetailInfoActivity)
        }
        message_dynamic_recycler.layoutManager = LinearLayoutManager(this)
        findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnRefreshLoadMoreListener(this)
    }

    override fun onRefresh() {
        super.onRefresh()
        // Posts the current request unchanged; its page value decides whether the result replaces
        // or extends the list.
        onPost("media/moments/v2/MyList", this.request)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        request.page = 1
        loadingHelper.showLoading()
        onRefresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // No page reset, so this fetches the page after the last one that loaded.
        loadingHelper.showLoading()
        onRefresh()
    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when (url) {
            "media/moments/v2/MyList" -> {
                loadingHelper.showContent()

                val smartRef = findViewById<SmartRefreshLayout>(R.id.smart_refresh)

                if (any == null) {
                    // A null body leaves the adapter and page untouched, so the same page is
                    // requested again next time.
                    smartRef.checkEmptyState(request.page)//加载失败或没有数据
                    return
                }
                any as BroadcastListPageVo
                if (request.page == 1) {
                    radioMessageAdapter.setNewData(ArrayList())
                }
                if (any.datas != null && any.datas!!.isNotEmpty()) {
                    radioMessageAdapter.addData(any.datas!!)
                }
                // Checked against the whole adapter rather than this response, so an empty later
                // page keeps earlier rows visible.
                if (radioMessageAdapter.data.size == 0) {
                    findViewById<TextView>(R.id.tv_no_message).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.message_dynamic_recycler).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_no_message).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.message_dynamic_recycler).visibility = View.VISIBLE
                }
                // With size 20, a reply of 20 rows keeps load-more open, while 7 rows or none ends
                // it.
                smartRef.checkEmptyState(request.page, any.datas != null && any.datas!!.size == request.size)
                request.page++
            }
        }
    }

    override fun onReload() {
        super.onReload()
        // Resends with the unchanged page, since a failed request never advances it.
        onRefresh()
    }

    override fun onError(url: String, errorCode: String, errorMsg: String, reqCode: Int) {
        super.onError(url, errorCode, errorMsg, reqCode)
        when (url) {
            "media/moments/v2/MyList" -> {
                // Only the list endpoint shows the network error view; other paths get only the
                // base handling.
                loadingHelper.showNetWorkError()
            }
        }
    }
}
