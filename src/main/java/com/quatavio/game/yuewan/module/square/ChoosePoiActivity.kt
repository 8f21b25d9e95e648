/*
 * Shows a map with the user's location and lists nearby points of interest for the user to pick
 * one. Each location fix stores the point in latLonPoint and calls onReload, which resets
 * currentPage to 1 and calls getPoi to start an async search. onPoiSearched appends each page to
 * the adapter and advances currentPage, and load-more requests the next page. The choose button
 * returns the adapter's chosen item to the caller, and the lifecycle overrides pass each event on
 * to map_view.
 */
package com.quatavio.game.yuewan.module.square

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.adapter.square.pub.ChoosePoiAdapter
import com.quatavio.game.yuewan.base.HttpActivity
import kotlinx.android.synthetic.main.activity_choose_poi.*

class ChoosePoiActivity : HttpActivity(), PoiSearch.OnPoiSearchListener {

    companion object {
        /**
         * Key under which the chosen item is put into the result Intent.
         */
        val CHOOSE_DATA = "choose_data"
    }

    lateinit var amap: AMap

    // Centre of the search; it stays null until the first location change sets it.
    var latLonPoint: LatLonPoint? = null

    // Page to request next; onReload sets it back to 1 and onPoiSearched increments it after each
    // result.
    var currentPage = 1

    var adapter = ChoosePoiAdapter()

    private fun initLocationStyle() {
        var myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(1)//定位展示模式
        myLocationStyle.showMyLocation(true)//是否展示定位
        amap.setMyLocationStyle(myLocationStyle)//设置定位style
        amap.isMyLocationEnabled = true // 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false
    }

    private fun initUiSetting() {
        amap.uiSettings.isZoomControlsEnabled = false
        amap.isMyLocationEnabled = true
    }

    fun getPoi() {
        if (currentPage == 1) {
            // A search for page 1 starts a new list, so earlier results are dropped before the
            // first page is added.
            adapter.clean()
        }
        val query = PoiSearch.Query(
            "", "写字楼|商场|车站|学校|美食", "").apply {
            pageSize = 20
            pageNum = currentPage
        }
        val poiSearch = PoiSearch(this, query)
        poiSearch.run {
            // Limits results to a 1000 m radius around latLonPoint.
            setBound(PoiSearch.SearchBound(latLonPoint, 1000))
            setOnPoiSearchListener(this@ChoosePoiActivity)
            searchPOIAsyn()
        }
    }

    fun initView() {
        amap.animateCamera(CameraUpdateFactory.zoomTo(17f));
        amap.setOnMyLocationChangeListener {
            // Every location update starts a new search from page 1 around the new point.
            latLonPoint = LatLonPoint(it.latitude, it.longitude)
            onReload()
        }
        smart_refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getPoi()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                onReload()
            }
        })
        list_view.adapter = adapter
        btn_choose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val chooseItem = adapter.getChooseItem()
                val intent = Intent()
                intent.putExtra(CHOOSE_DATA, chooseItem)
                setResult(Activity.RESULT_OK, intent)
                // The result is set before the screen closes so that the caller receives it.
                onBackPressed()
            }
        })
        btn_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_poi)
        setStatusBarFullTransparent()
        showActionBar(false)
        // map_view must get onCreate before its map is read, and amap must be set before the three
        // init calls below because it is lateinit.
        map_view.onCreate(savedInstanceState)
        amap = map_view.map
        initUiSetting()
        initLocationStyle()
        initView()
    }

    override fun onDestroy() {
        // map_view is destroyed before the activity's own teardown.
        map_view.onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        map_view.onPause()
    }

    override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {
    }

    override fun onPoiSearched(poiResult: PoiResult?, p1: Int) {
        val poiList = poiResult?.pois
        // A page shorter than the 20-item page size counts as the last, so a page of 13 results
        // stops any further load-more.
        if (poiList == null || poiList.size < 20) {
            smart_refresh.finishLoadMoreWithNoMoreData()
            smart_refresh.finishRefresh()
        } else {
            smart_refresh.finishLoadMore()
            smart_refresh.finishRefresh()
        }
        adapter.addAll(poiList)
        // The page advances even after a short page, so the next request always asks for the
        // following page.
        currentPage++
    }

    override fun onReload() {
        super.onReload()
        currentPage = 1
        getPoi()
    }

    override fun onResume() {
        super.onResume()
        map_view.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        map_view.onSaveInstanceState(outState)
    }
}
