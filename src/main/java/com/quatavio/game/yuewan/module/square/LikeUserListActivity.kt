/*
 * Shows a paged list of users tied to one moment: either those who liked it or those who entered
 * it, depending on the "key_from" extra. onCreate runs initView, then initParam, then asks for a
 * cached location; once onGetLocation supplies coordinates, page 1 is posted and onSuccess fills
 * the adapter and advances the page. Follow and unfollow taps go out as form requests, and their
 * success is sent as a local broadcast. The two receiver executors pass that broadcast back into
 * the adapter. The right title button deletes the whole list, and a successful delete clears the
 * adapter.
 */
package com.quatavio.game.yuewan.module.square

import android.content.BroadcastReceiver
import android.content.Intent
import android.os.Bundle

import com.amap.api.services.core.LatLonPoint
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.adapter.home.AttentionListAdapter
import com.quatavio.game.yuewan.base.LocationActivity
import com.quatavio.game.yuewan.bean.AttentionListBean
import com.quatavio.game.yuewan.http.req.ThumbUpPageListBo
import com.quatavio.game.yuewan.http.resp.LikeUserListPageVo
import com.quatavio.game.yuewan.receiver.ReceiverExcutor
import com.quatavio.game.yuewan.receiver.ReceiverFactory
import com.quatavio.game.yuewan.util.checkEmptyState
import kotlinx.android.synthetic.main.activity_like_user_list.*
import org.json.JSONException

class LikeUserListActivity : LocationActivity() {

    /**
     * Set only in initParam and read by queryData, so initParam must run before any query.
     */
    lateinit var pageUrl: String

    companion object {
        /**
         * Key for the moment id extra; initParam parses it with toLongOrNull, so a missing or
         * non-numeric value leaves the request id null.
         */
        val KEY_MOMENT_ID: String = "momentId"
        val FROM_BROADCAST_ENTER = "from_broadcast_enter"
    }


    /**
     * Stays null until onGetLocation runs; until then, refresh and load-more fetch the location
     * instead of querying.
     */
    var latLonPoint: LatLonPoint? = null

    lateinit var delUrl: String

    /**
     * Row index of the last follow or unfollow tap; onSuccess reads it to find that row's uniqueId
     * for the broadcast.
     */
    var attentionPosition: Int = 0


    var momentId: String? = null

    var attentionListAdapter: AttentionListAdapter = AttentionListAdapter()
    /**
     * Holds page, size and param for the list query; page resets to 1 on reload and increments
     * after each non-null list response.
     */
    var request =
            ThumbUpPageListBo()

    var localReceiver: BroadcastReceiver? = null

    /**
     * Handles "action_attention" broadcasts by passing the "key_user_id" extra, or null if absent,
     * to the adapter.
     */
    var attentionReceiverExcutor = object : ReceiverExcutor("action_attention") {
        override fun excute(bundle: Bundle?) {
            if (bundle != null) {
                var userId: String? = null
                if (bundle.containsKey("key_user_id")) {
                    userId = bundle.getString("key_user_id")
                }
                attentionListAdapter.attentionActionSuccess(userId)
            }
        }
    }

    /**
     * Calls the same adapter method as the follow executor, so both broadcasts update the adapter
     * the same way.
     */
    var cancelAttentionReceiverExcutor = object : ReceiverExcutor("action_cancel_attention") {
        override fun excute(bundle: Bundle?) {
            if (bundle != null) {
                var userId: String? = null
                if (bundle.containsKey("key_user_id")) {
                    userId = bundle.getString("key_user_id")
                }
                attentionListAdapter.attentionActionSuccess(userId)
            }
        }
    }

    /**
     * Posts the current request page; the result comes back through onSuccess or onError keyed by
     * pageUrl.
     */
    private fun queryData() {
        loadingHelper.showLoading()
        onPost(pageUrl, request)
    }

    private fun reloadData() {
        // Page 1 makes onSuccess clear the adapter before adding rows, so a refresh replaces
        // rather than appends.
        request.page = 1
        queryData()
    }


    fun goAttention(position: Int, userId: String) {
        attentionPosition = position
        onForm("user/friend/attention", mapOf("friendId" to userId))
    }

    fun goCancelAttention(position: Int, uniqueId: String) {
        attentionPosition = position
        onForm("user/friend/cancelAttention", mapOf("friendId" to uniqueId))
    }

    /**
     * For example, "key_from" equal to FROM_BROADCAST_ENTER selects enterList for the list, the
     * title and delete; any other value, including none, selects thumbUpList and likeList/delete.
     */
    fun initParam(): Boolean {
        val from = intent.getStringExtra("key_from")
        pageUrl = if (from == FROM_BROADCAST_ENTER) "media/moments/enterList" else "media/moments/thumbUpList"
        title_view.setText(if (from == FROM_BROADCAST_ENTER) R.string.enter_count_activity_title else R.string.thumb_up_activity_title)
        delUrl = if (from == FROM_BROADCAST_ENTER) "media/moments/enterList/delete" else "media/moments/likeList/delete"
        momentId = intent.getStringExtra(KEY_MOMENT_ID)
        (request.param!!).id = momentId?.toLongOrNull()
        return request.param != null
    }

    fun initView() {
        right.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xx_icon_del, 0)
        smart_refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Without a location, load-more also leads to onGetLocation, which reloads from
                // page 1 rather than appending.
                if (latLonPoint == null) {
                    getCacheLocation()
                } else {
                    queryData()
                }
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                if (latLonPoint == null) {
                    getCacheLocation()
                } else {
                    reloadData()
                }
            }
        })
        list_view.adapter = attentionListAdapter
        // Set to the broadcast-enter type whichever list this screen shows.
        attentionListAdapter.type = AttentionListAdapter.TYPE_BROADCAST_ENTER
        attentionListAdapter.onAttentionActionListener = (object :
                AttentionListAdapter.OnAttentionActionListener {
            override fun onAttention(position: Int, userId: String) {
                goAttention(position, userId)
            }

            override fun onAttentionCancel(position: Int, uniqueId: String) {
                goCancelAttention(position, uniqueId)
            }
        })

        // Built from both executors so one receiver serves follow and unfollow; onDestroy
        // unregisters it.
        localReceiver = ReceiverFactory.createActionReceiver(
                arrayListOf(
                        attentionReceiverExcutor,
                        cancelAttentionReceiverExcutor
                )
        )
    }

    override fun onClickRight() {
        // Sends the moment id to whichever delete URL initParam chose.
        onForm(delUrl, mapOf("momentId" to momentId))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_like_user_list)
        // Views must exist before initParam writes the title; if initParam returns false the
        // screen finishes without loading.
        initView()
        if (initParam()) {
            getCacheLocation()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        localReceiver?.apply {
            ReceiverFactory.unRegisterReceiver(this)
        }
        super.onDestroy()
    }

    @Throws(JSONException::class)
    override fun onError(url: String, errorCode: String, errorMsg: String, reqCode: Int) {
        super.onError(url, errorCode, errorMsg, reqCode)
        // Only the two list URLs switch to the network error view; follow and delete failures go
        // only to the base handler.
        when (url) {
            "media/moments/thumbUpList", "media/moments/enterList" -> {
                loadingHelper.showNetWorkError()
            }
        }
    }


    override fun onGetLocation(latLonPoint: LatLonPoint?, requestCode: Int, errorCode: Int?, errorMsg: String?) {
        // Remember the location so paging no longer has to fetch it again
        this.latLonPoint = latLonPoint
        // Null location leaves lat and lon null in the request, and the reload still runs.
        request.param?.lat = latLonPoint?.latitude
        request.param?.lon = latLonPoint?.longitude
        reloadData()
    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when (url) {
            "media/moments/thumbUpList", "media/moments/enterList" -> {
                loadingHelper.showContent()
                if (any == null) {
                    // A null body passes the current page to checkEmptyState and leaves the page
                    // unchanged.
                    checkEmptyState(smart_refresh, request.page)
                } else {
                    val pageVo = any as LikeUserListPageVo
                    if (request.page == 1) {
                        attentionListAdapter.clean()
                    }
                    if (pageVo.datas != null && pageVo.datas!!.isNotEmpty()) {
                        val dataList = arrayListOf<AttentionListBean>()
                        pageVo.datas!!.forEach {
                            dataList.add(it.toAttentionListBean(this))
                        }
                        attentionListAdapter.addAll(dataList)
                    }
                    // The third argument is true only for a full page: with size 20, 20 rows means
                    // more may follow, while 15 rows means this was the last page.
                    checkEmptyState(
                            smart_refresh,
                            request.page,
                            pageVo.datas != null && pageVo.datas!!.size == request.size
                    )
                    // Advances even when the page came back empty, as long as the body was
                    // non-null.
                    request.page++
                }
            }
            "user/friend/attention", "user/friend/cancelAttention" -> {
                val intent = Intent()
                if (url == "user/friend/attention") {
                    intent.action = "action_attention"
                    showToast(R.string.attention_success)
                } else {
                    intent.action = "action_cancel_attention"
                    showToast(R.string.attention_cancel_success)
                }
                val extras = Bundle()
                // The id comes from the row at attentionPosition, not from the response, and the
                // source is tagged with this class name.
                extras.putString("key_user_id", attentionListAdapter.datas[attentionPosition].uniqueId)
                extras.putString("key_from", LikeUserListActivity::class.java.simpleName)
                intent.putExtras(extras)
                ReceiverFactory.localBroadcastManager?.sendBroadcast(intent)
            }
            "media/moments/likeList/delete", "media/moments/enterList/delete" -> {
                // Rows are cleared locally; no new query is made after a delete.
                attentionListAdapter.clean()
            }
        }
    }
}
