/*
 * Shows a paged, refreshable list of the broadcasts of one topic, filtered by the topic's
 * fieldName. The screen first asks for the cached location, and onGetLocation stores it in the
 * request and reloads, so the first page is fetched only after that callback. requestBo carries
 * topic, position and page across calls: a reload resets the page to 1, each successful page
 * advances it, and load-more posts the same request again. Like and join answers are passed on to
 * the adapter.
 */
package com.quatavio.game.yuewan.module.broadcast

import android.content.Intent
import android.os.Bundle

import com.amap.api.services.core.LatLonPoint
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.adapter.broadcast.BroadcastAdapter
import com.quatavio.game.yuewan.base.LocationActivity
import com.quatavio.game.yuewan.bean.BroadcastBean
import com.quatavio.game.yuewan.bean.ShareModel
import com.quatavio.game.yuewan.constant.IntentConstants
import com.quatavio.game.yuewan.http.req.BroadcastPageReq
import com.quatavio.game.yuewan.http.req.EnterMomentBo
import com.quatavio.game.yuewan.http.resp.BroadcastListPageVo
import com.quatavio.game.yuewan.http.resp.DictionaryVo
import com.quatavio.game.yuewan.http.resp.EnterResultVo
import com.quatavio.game.yuewan.http.resp.LikeResultVo
import com.quatavio.game.yuewan.module.square.ComplaintsActivity
import com.quatavio.game.yuewan.util.ShareUtils
import com.quatavio.game.yuewan.util.checkEmptyState
import com.quatavio.game.yuewan.widget.dialog.DialogFactory
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_broadcast.*

/**
 * 话题广播: the broadcasts of one topic, opened from the topic strip of HomePage5 with the topic
 * (DictionaryVo) in the extra "data". The list is asked for once a location is known. Like, join,
 * report and share are handled as in UserBroadcastActivity.
 */
class TopicBroadcastListActivity : LocationActivity() {
    // Last location from onGetLocation; null until then or when none was found, in which case like
    // and join pass null coordinates.
    var latLonPoint: LatLonPoint? = null
    var requestBo = BroadcastPageReq()
    var broadcastAdapter = BroadcastAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_broadcast)
        val topic = intent.getSerializableExtra("data") as DictionaryVo?
        title_view.text = topic?.fieldName
        // The !! throws if the request has no param. Without the extra, the topic is null.
        requestBo.param!!.topic = topic?.fieldName
        smart_refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Load-more posts requestBo again, whose page the last successful load already moved
            // on.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                queryList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                onReload()
            }
        })
        list_view.adapter = broadcastAdapter
        broadcastAdapter.onThumbUpListenr = object : BroadcastAdapter.OnThumbUpListenr {
            override fun onThumbUp(position: Int, uniqueId: String?) {
                // Sends status "1" on each tap; the answer's flag and status decide the like state
                // shown.
                onForm("media/moments/thumbUp", mapOf("momentId" to uniqueId, "lat" to latLonPoint?.latitude,
                        "lon" to latLonPoint?.longitude, "status" to "1"))
            }
        }
        broadcastAdapter.onEnterListener = object : BroadcastAdapter.OnEnterListener {
            override fun onEnter(uniqueId: String?, isEntered: Boolean) {
                // An item already joined only gets a toast; otherwise the join request carries the
                // location as strings.
                if (isEntered) showToast(R.string.notice_enter_success)
                else onPost("/media/moments/enter", EnterMomentBo(latLonPoint?.latitude?.toString(), latLonPoint?.longitude?.toString(), uniqueId))
            }
        }
        broadcastAdapter.onReportListener = object : DialogFactory.OnReportListener {
            override fun onReport(shareModel: ShareModel) {
                // A shareModel type of 0 becomes report type 2 (a moment) and any other type
                // becomes 1 (a user), the KEY_TYPE values ComplaintsActivity uses.
                startActivityForResult(Intent(this@TopicBroadcastListActivity, ComplaintsActivity::class.java)
                        .putExtra(ComplaintsActivity.KEY_TYPE, if (shareModel.type != 0) 1 else 2).putExtra(ComplaintsActivity.KEY_ID, shareModel.unitqueId), IntentConstants.ActivityRequestCode.ComplaintsActivity)
            }
        }
        broadcastAdapter.onShareLisener = object : DialogFactory.OnShareListener {
            override fun onShare() {
                // Each share registers a one-shot handler for the SHARE_WX result: it removes the
                // SHARE_WX subscriptions on the first event and counts the share only on success.
                mRxManager.on("SHARE_WX", Consumer<Int> { t ->
                    mRxManager.removeRxBusByKey("SHARE_WX")
                    if (t == ShareUtils.RESPONSE_SUCCESS) postShareCount(7)
                })
            }
        }
        // The location comes back later through onGetLocation, which starts the first load.
        getCacheLocation()
    }

    override fun onGetLocation(latLonPoint: LatLonPoint?, requestCode: Int, errorCode: Int?, errorMsg: String?) {
        this.latLonPoint = latLonPoint
        requestBo.param!!.lat = latLonPoint?.latitude
        requestBo.param!!.lon = latLonPoint?.longitude
        // Each location update restarts from page 1, so a new position replaces the list instead
        // of adding to it.
        onReload()
    }

    override fun onReload() {
        super.onReload()
        requestBo.page = 1
        queryList()
    }

    fun queryList() {
        onPost("media/moments/v2/list", requestBo)
    }

    override fun onError(url: String, errorCode: String, errorMsg: String, reqCode: Int) {
        super.onError(url, errorCode, errorMsg, reqCode)
        // On a failed list call, checkEmptyState settles the refresh layout for the page that
        // failed.
        if (url == "media/moments/v2/list") smart_refresh.checkEmptyState(requestBo.page)
    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when (url) {
            "media/moments/v2/list" -> {
                // A null body is handled like an empty page, and the page number isn't advanced.
                if (any == null) {
                    smart_refresh.checkEmptyState(requestBo.page)
                    return
                }
                val vo = any as BroadcastListPageVo
                val list = arrayListOf<BroadcastBean>()
                vo.datas?.forEach { list.add(BroadcastBean.fromBroadcastListVo(it)) }
                // Clears on the server's page number, not requestBo.page, so a refreshed first
                // page replaces the old items.
                if (vo.page == 1) broadcastAdapter.clean()
                broadcastAdapter.addAll(list)
                // Passes whether the page came back full: with a size of 10, 10 items pass true
                // and 7 pass false.
                smart_refresh.checkEmptyState(requestBo.page, list.size == requestBo.size)
                // Advanced only after a success, so a failed load-more asks for the same page
                // again.
                requestBo.page++
            }
            "media/moments/thumbUp" -> {
                // A null answer or a missing momentId leaves the list untouched.
                val vo = any as LikeResultVo? ?: return
                broadcastAdapter.informThumbInfo(vo.momentId ?: return, vo.count, vo.flag == 1, vo.status)
            }
            "/media/moments/enter" -> {
                // A null answer skips the toast too.
                broadcastAdapter.informEnter(any as EnterResultVo? ?: return)
                showToast(R.string.dialog_title_enter_success)
            }
        }
    }
}
