/*
 * Shows the users who follow the current user in a paged pull-to-refresh list and lets the user
 * follow or unfollow each one. One NormalPageListBo carries the page cursor: queryAttention posts
 * it, onSuccess appends the converted page to the adapter and moves the cursor on, and a pull-down
 * rewinds it to 1. A follow or unfollow tap records the row position and sends a form request. On
 * success the change is broadcast locally and that row is updated. onCreate builds the adapter and
 * the query body before the first queryAttention, so the first response has both a page number and
 * an adapter to fill.
 */
package com.quatavio.game.yuewan.module.user

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.adapter.home.AttentionListAdapter
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.bean.AttentionListBean
import com.quatavio.game.yuewan.http.req.AttentionMeBoReq
import com.quatavio.game.yuewan.http.req.NormalPageListBo
import com.quatavio.game.yuewan.http.resp.FriendVo
import com.quatavio.game.yuewan.receiver.ReceiverFactory
import com.quatavio.game.yuewan.util.checkEmptyState

class AttentionMeActivity : HttpActivity() {
    var list = ArrayList<FriendVo>()
    var param: AttentionMeBoReq = AttentionMeBoReq()
    var indexSearchBo: NormalPageListBo = NormalPageListBo()
    /**
     * Index of the row whose follow action is waiting for a reply. The adapter callback sets it
     * and the action's response reads it, so only one pending action is tracked at a time.
     */
    var position = -1
    /**
     * 初始页码，下拉刷新时重置为 1
     */
    private var currentIndex = 1
    var mAdapter: AttentionListAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_list)
        title_view.text = getString(R.string.mine_attention_me)
        initView()
        initAdapter()
        initListener()
        initQueryBody()
        queryAttention()
    }

    fun initListener() {
        val smartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.smart_refresh)
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Load-more posts the page number that the previous success advanced to. The footer is
            // closed at once, not when the response arrives.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                queryAttention()
                findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The request page and currentIndex both go back to 1, so the next success clears
                // the adapter before it adds rows.
                indexSearchBo.page = 1
                currentIndex = 1
                queryAttention()
                findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishRefresh()

            }
        })
    }

    private fun setAdapterCallBack() {
        mAdapter?.let {
            it.onAttentionActionListener = (object : AttentionListAdapter.OnAttentionActionListener {
                override fun onAttention(position: Int, uniqueId: String) {
                    this@AttentionMeActivity.position = position
                    // A blank id sends no request, but the position has already been stored.
                    if (!TextUtils.isEmpty(uniqueId))
                        goAttention(uniqueId)
                }

                override fun onAttentionCancel(position: Int, uniqueId: String) {
                    this@AttentionMeActivity.position = position
                    if (!TextUtils.isEmpty(uniqueId))
                        goCancelAttention(uniqueId)
                }
            })
        }
    }

    fun goAttention(userId: String) {
        // The target user's id goes in the form field "friendId"; the unfollow request below has
        // the same shape.
        with(mutableMapOf<String, Any>()) {
            this["friendId"] = userId
            onForm("user/friend/attention", this)
        }
    }

    private fun goCancelAttention(uniqueId: String) {
        with(mutableMapOf<String, Any>()) {
            this["friendId"] = uniqueId
            onForm("user/friend/cancelAttention", this)
        }
    }

    override fun onError(url: String, errorCode: String, errorMsg: String, reqCode: Int) {
        super.onError(url, errorCode, errorMsg, reqCode)
        when (url) {
            "/user/friend/attention/index" -> {
                // A failed later page keeps the rows already shown.
                if (indexSearchBo.page == 1) loadingHelper.showNetWorkError()
            }
            else -> {

            }
        }
    }

    override fun onReload() {
        super.onReload()
        indexSearchBo.page = 1
        currentIndex = 1
        queryAttention()
    }

    override fun onSuccess(url: String, data: Any?, reqCode: Int) {
        super.onSuccess(url, data, reqCode)
        when (url) {
            "/user/friend/attention/index" -> {
                // Page 1 means a first load or a refresh, so the old rows are dropped before the
                // new page is added.
                if (indexSearchBo.page == 1)
                    mAdapter?.clean()
                // The response is cast to a FriendVo list, and each item becomes an
                // AttentionListBean through toAttentionListBean before the adapter gets it.
                var dataList = data as ArrayList<FriendVo>
                if (!dataList.isNullOrEmpty()) {
                    val attentionListBeanList = ArrayList<AttentionListBean>()
                    dataList.forEach {
                        val attentionListBean = it.toAttentionListBean(this)
                        attentionListBeanList.add(attentionListBean)
                    }
                    mAdapter?.addAll(attentionListBeanList)
                }
                val layout = findViewById<SmartRefreshLayout>(R.id.smart_refresh)
                checkEmptyState(layout, indexSearchBo.page, indexSearchBo.size == dataList.size)
                // The cursor moves on after every successful load, even an empty one. For example,
                // after page 1 loads, the next load-more asks for page 2.
                indexSearchBo.page = indexSearchBo.page + 1
            }
            "user/friend/attention", "user/friend/cancelAttention" -> {
                // Both outcomes send a local broadcast with their own action name, the row's
                // uniqueId under "key_user_id" and this class's simple name under "key_from". The
                // adapter then updates the row through attentionActionSuccess.
                val intent = Intent()
                if (url == "user/friend/attention") {
                    intent.action = "action_attention"
                    showToast(R.string.attention_success)
                } else {
                    intent.action = "action_cancel_attention"
                    showToast(R.string.attention_cancel_success)
                }
                val bundle = Bundle()
                // The id is read from the adapter at the stored position, so the rows must not
                // change between the tap and this response.
                bundle.putString("key_user_id", mAdapter!!.datas[position].uniqueId)
                bundle.putString("key_from", AttentionMeActivity::class.java.simpleName)
                intent.putExtras(bundle)
                ReceiverFactory.localBroadcastManager?.sendBroadcast(intent)
                mAdapter?.attentionActionSuccess(position)
            }
            else -> {
            }
        }

    }


    fun initView() {}

    fun initQueryBody() {
        indexSearchBo.param = param
        indexSearchBo.page = currentIndex
        // Pages hold ten rows, and the first request uses currentIndex, which starts at 1.
        indexSearchBo.size = 10
    }

    fun initAdapter() {
        val recyVi = findViewById<RecyclerView>(R.id.recyVi)
        recyVi.layoutManager = LinearLayoutManager(this)
        mAdapter = AttentionListAdapter(AttentionListAdapter.TYPE_SEARCH_USER)
        findViewById<RecyclerView>(R.id.recyVi).adapter = mAdapter
        // The callbacks are attached only after mAdapter is assigned, because setAdapterCallBack
        // does nothing while it is null.
        setAdapterCallBack()
    }

    private fun queryAttention() {
        onPost("/user/friend/attention/index", indexSearchBo)
    }

}
