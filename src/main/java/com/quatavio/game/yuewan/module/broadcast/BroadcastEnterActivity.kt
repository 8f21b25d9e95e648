/*
 * Shows the sign-up entries of the broadcast whose id arrives as the "momentId" extra. Startup
 * reads a cached location, and onGetLocation copies lat, lon and that id into the shared request
 * before the first reload. Each page is posted to "/media/moments/enterList", and onSuccess
 * appends the results and advances the page counter. Pull-to-refresh restarts at page 1, and
 * load-more continues from the stored page. A returned Media result updates the read flag of the
 * matching entry.
 */
package com.quatavio.game.yuewan.module.broadcast

import android.content.Intent
import android.os.Bundle

import com.amap.api.services.core.LatLonPoint
import com.dmcbig.mediapicker.entity.Media
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.adapter.broadcast.BroadcastEnterAdapter
import com.quatavio.game.yuewan.base.LocationActivity
import com.quatavio.game.yuewan.http.req.BroadcastEnterPageReq
import com.quatavio.game.yuewan.http.resp.BroadcastEnterPageResp
import com.quatavio.game.yuewan.util.checkEmptyState
import kotlinx.android.synthetic.main.activity_broadcast_enter.*

class BroadcastEnterActivity : LocationActivity() {

    companion object {

        val KEY_MOMENT_ID = "momentId"

    }

    var broadcastId: String? = null

    // Shared by every request: onReload resets its page, and only a non-null response moves it
    // forward.
    var requestBo = BroadcastEnterPageReq()
    var broadcastEnterAdapter = BroadcastEnterAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_broadcast_enter)
        title_view.text = "查看报名"

        this.broadcastId = intent.getStringExtra(KEY_MOMENT_ID)

        this.smart_refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                queryList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                onReload()
            }
        })

        list_view.adapter = broadcastEnterAdapter

        getCacheLocation()
    }

    // A null location leaves lat and lon null, but the id is still set and the list still reloads.
    override fun onGetLocation(
        latLonPoint: LatLonPoint?,
        requestCode: Int,
        errorCode: Int?,
        errorMsg: String?
    ) {
        requestBo.param!!.lat = latLonPoint?.latitude
        requestBo.param!!.lon = latLonPoint?.longitude
        requestBo.param!!.id = broadcastId
        onReload()
    }

    override fun onReload() {
        super.onReload()
        // Resetting to 1 makes queryList show the loading view, and the first response then clears
        // the adapter.
        requestBo.page = 1
        queryList()
    }

    private fun queryList() {
        // The loading view appears only for a first-page load; load-more requests skip it.
        if (requestBo.page == 1) {
            loadingHelper.showLoading()
        }
        onPost("/media/moments/enterList", requestBo)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result with request code 100 and result code 200 is handled; any other pair is
        // ignored.
        if (requestCode == 100 && resultCode == 200) {
            data?.getParcelableExtra<Media>("key_view_media")?.let {
                // Update the read flag of the first matching entry only
                for (enter in broadcastEnterAdapter.datas) {
                    // The Media id is turned into a string because entry ids are compared as
                    // strings.
                    if (enter.id == it.id.toString()) {
                        enter.readFlag = it.viewStatus
                        break
                    }
                }
            }
        }
    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when (url) {
            "/media/moments/enterList" -> {
                // A null body only updates the refresh state; the page is not advanced, so the
                // next load-more asks for the same page.
                if (any == null) {
                    smart_refresh.checkEmptyState(requestBo.page)
                } else {
                    any as BroadcastEnterPageResp
                  // The clear is keyed on the page in the response, not the page that was
                  // requested.
                  if (any.page==1){
                      this.broadcastEnterAdapter.clean()
                  }
                    this.broadcastEnterAdapter.addAll(any.datas)
                    // The flag is true only when the page came back full, e.g. 10 items for a size
                    // of 10; a shorter page yields false.
                    smart_refresh.checkEmptyState(requestBo.page, any.datas?.size == requestBo.size)
                    // Advanced after the items are added, so the next load-more asks for the
                    // following page.
                    requestBo.page++
                }
            }
        }
    }

}
