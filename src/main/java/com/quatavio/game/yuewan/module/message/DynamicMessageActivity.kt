/*
 * Shows a paged list of moment notifications from "media/moments/v2dynamicMes" and opens the
 * matching detail screen when an entry is tapped. Pull-to-refresh and load-more both go through
 * the no-argument onRefresh, which posts the shared request object. Only pull-to-refresh resets
 * the request's page to 1. onSuccess clears the list on page 1, appends the results, switches
 * between the list and the no-message text, and advances the page. The request object therefore
 * carries paging state from one call to the next.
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
import com.quatavio.game.yuewan.adapter.message.DynamicMessageAdapter
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.bean.BroadcastBean
import com.quatavio.game.yuewan.bean.DynamicMessageBean
import com.quatavio.game.yuewan.constant.IntentConstants
import com.quatavio.game.yuewan.http.req.ThumbUpPageListBo
import com.quatavio.game.yuewan.http.resp.DynamicMessageListPageVo
import com.quatavio.game.yuewan.module.broadcast.BroadcastDetailActivity
import com.quatavio.game.yuewan.module.user.UserDetailInfoActivity
import com.quatavio.game.yuewan.util.checkEmptyState

class DynamicMessageActivity : HttpActivity(), OnRefreshLoadMoreListener {

    /**
     * Holds the paging state: page is the page the next request asks for.
     */
    var request: ThumbUpPageListBo = ThumbUpPageListBo();

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dynamic_message)
        title_view.setText(getString(R.string.dynamic_message))

        val rv = findViewById<RecyclerView>(R.id.message_dynamic_recycler)
        // The adapter field is set during construction, before onCreate runs, so it is ready here
        // even though it is declared further down.
        rv.adapter = dynamicMessageAdapter
        dynamicMessageAdapter.setOnItemClickListener { adapter, view, pos ->
            val bean = adapter.getItem(pos) as DynamicMessageBean
            // Status 1 and 2 open the moment detail and 3 opens a user profile; a tap on any other
            // status does nothing.
            when (bean.status) {
                1, 2 -> {
                    val broadcastBean = BroadcastBean()
                    // The detail screen gets only the id, wrapped in an otherwise empty
                    // BroadcastBean.
                    broadcastBean.uniqueId = bean.momentId.toString()
                    val intent = Intent(this@DynamicMessageActivity, BroadcastDetailActivity::class.java)
                    intent.putExtra("key_data", broadcastBean)
                    startActivity(intent)
                }
                3 -> {
                    val intent = Intent(this@DynamicMessageActivity,
                            UserDetailInfoActivity::class.java);
                    intent.putExtra("key_user_id", bean.userId.toString());
                    startActivityForResult(intent, IntentConstants.ActivityRequestCode.UserDetailInfoActivity);
                }
            }
        }
        rv.layoutManager = LinearLayoutManager(this)

        findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnRefreshLoadMoreListener(this)

    }

    var dynamicMessageAdapter: DynamicMessageAdapter = DynamicMessageAdapter()

    override fun onRefresh() {
        super.onRefresh()

        onPost("media/moments/v2dynamicMes", request);

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Load-more does not touch page; it keeps the value left by the last successful response.
        request.page = 1;

        loadingHelper.showLoading()
        onRefresh()
    }


    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadingHelper.showLoading()
        onRefresh()
    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when (url) {
            "media/moments/v2dynamicMes" -> {
                loadingHelper.showContent()

                if (any == null) {
                    // A null body returns before the page is advanced, so the next load-more asks
                    // for the same page again.
                    checkEmptyState(findViewById<SmartRefreshLayout>(R.id.smart_refresh), request.page)

                    return;
                }

                val dynamicPageVo: DynamicMessageListPageVo = any as DynamicMessageListPageVo

                // On page 1 the list is replaced rather than appended to, so a refresh drops the
                // entries loaded before.
                if (request.page == 1) {
                    dynamicMessageAdapter.setNewData( arrayListOf<DynamicMessageBean>())
                }

                if (dynamicPageVo.datas != null && !dynamicPageVo.datas!!.isEmpty()) {
                    dynamicMessageAdapter.addData(dynamicPageVo.datas!!)
                }

                if (dynamicMessageAdapter.data.size == 0) {
                    findViewById<TextView>(R.id.tv_no_message).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.message_dynamic_recycler).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_no_message).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.message_dynamic_recycler).visibility = View.VISIBLE
                }

                // The last argument is true only when the response filled a whole page. For
                // example, with size 10, getting 10 items gives true, while 7 items or a null list
                // give false.
                checkEmptyState(findViewById<SmartRefreshLayout>(R.id.smart_refresh), request.page,
                        dynamicPageVo.datas != null && dynamicPageVo.datas!!.size == request.size);
                // The page advances after every non-null response, even one with no items.
                request.page = request.page + 1
            }
        }
    }


    override fun onError(url: String, errorCode: String, errorMsg: String, reqCode: Int) {
        super.onError(url, errorCode, errorMsg, reqCode)
        if (url == "media/moments/v2dynamicMes") {
            loadingHelper.showNetWorkError()
        }

    }

    /**
     * Reload sends the request with the current page value and does not reset it to 1.
     */
    override fun onReload() {
        super.onReload()
        onRefresh()
    }
}
