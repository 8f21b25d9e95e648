/*
 * Lists the current user's own moments in a paged, pull-to-refresh list and handles the like,
 * delete, report and publish actions raised from it. The shared request object holds the page
 * number: reloadData resets it to 1, each successful list response appends items and advances it,
 * and load-more simply resends it. A like needs a location, so the first like starts locating and
 * onGetLocation then posts it. The like result is rebroadcast locally, and the registered receiver
 * updates the adapter through momentLikeReceiverExcutor. A delete remembers the adapter position
 * and removes that row once the server confirms.
 */
package com.quatavio.game.yuewan.module.video

import android.content.BroadcastReceiver
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.services.core.LatLonPoint
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.adapter.square.MySquareAdapter
import com.quatavio.game.yuewan.adapter.square.SquareAdapter
import com.quatavio.game.yuewan.base.ArrayListAdapter
import com.quatavio.game.yuewan.base.LocationActivity
import com.quatavio.game.yuewan.bean.ShareModel
import com.quatavio.game.yuewan.bean.SquareBean
import com.quatavio.game.yuewan.constant.IntentConstants
import com.quatavio.game.yuewan.http.req.SquareListBo
import com.quatavio.game.yuewan.http.req.SquarePageListBo
import com.quatavio.game.yuewan.http.resp.LikeResultVo
import com.quatavio.game.yuewan.http.resp.SquareHomeListPageVo
import com.quatavio.game.yuewan.module.square.ComplaintsActivity
import com.quatavio.game.yuewan.module.square.PubSquareActivity
import com.quatavio.game.yuewan.receiver.MomentLikeReceiverExcutor
import com.quatavio.game.yuewan.receiver.ReceiverFactory
import com.quatavio.game.yuewan.util.CacheManager
import com.quatavio.game.yuewan.util.checkEmptyState
import com.quatavio.game.yuewan.widget.dialog.DialogFactory


import org.json.JSONException

/**
 * 我的动态
 */
class MyDynamicActivity : LocationActivity() {

    var receiver: BroadcastReceiver? = null
    /**
     * Holds the position of the item whose delete request is in flight. It is set in onDelete and
     * read when the delete succeeds. Only one value is kept, so a second delete before the first
     * returns overwrites it.
     */
    var adapterIndex = -1
    /**
     * Holds the id of the moment targeted by the last like tap. postThumbUp sends it, including
     * when it runs later after a location fix.
     */
    var chooseUniqueId: String? = null
    /**
     * Caches the last location fix. Once it is non-null, later likes skip startLocation and post
     * immediately.
     */
    var latLonPoint: LatLonPoint? = null
    var squareAdapter: MySquareAdapter = MySquareAdapter()
    /**
     * Paging state shared by every list request; page counts from 1.
     */
    var request = SquarePageListBo()
    /**
     * Receives like updates broadcast locally, including the one this activity sends after a
     * thumb-up, and pushes the new count and state into the adapter.
     */
    var momentLikeReceiverExcutor: MomentLikeReceiverExcutor = object : MomentLikeReceiverExcutor() {
        override fun inform(momentId: String, count: Long, isLike: Boolean, status: Int) {
            squareAdapter.informThumbInfo(momentId, count, isLike, status)
        }
    }

    /**
     * Shows the loading view, then requests page 1.
     */
    fun initAdapter() {
        findViewById<RecyclerView>(R.id.list_view).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.list_view).adapter = squareAdapter
        loadingHelper.showLoading()
        reloadData()
    }

    fun initListener() {
        // Load-more resends request at its current page, which onSuccess has already moved past
        // the last page shown. Refresh restarts from page 1.
        findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                querySquareList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                reloadData()
            }
        })

        squareAdapter.onReportListener = (object : DialogFactory.OnReportListener {
            override fun onReport(shareModel: ShareModel) {
                val intent = Intent(this@MyDynamicActivity, ComplaintsActivity::class.java)
                val bundle = Bundle()
                // Sets the report type sent to ComplaintsActivity: 1 for any non-zero share type,
                // 2 for type 0.
                val type =
                    if (shareModel.type != 0) 1 else 2
                bundle.putInt(ComplaintsActivity.KEY_TYPE, type)
                bundle.putString(ComplaintsActivity.KEY_ID, shareModel.unitqueId)
                intent.putExtras(bundle)
                startActivityForResult(intent, IntentConstants.ActivityRequestCode.ComplaintsActivity)
            }
        })

        squareAdapter.onThumbUpListenr = (object : SquareAdapter.OnThumbUpListenr {
            override fun onThumbUp(position: Int, uniqueId: String?) {
                chooseUniqueId = uniqueId
                // Without a location, the like waits for onGetLocation, which posts it using the
                // id stored just above.
                if (latLonPoint == null) {
                    startLocation()
                } else {
                    postThumbUp()
                }
            }
        })

        squareAdapter.onDeleteListener = (object : SquareAdapter.OnDeleteListener {
            override fun onDelete(position: Int, uniqueId: String?) {
                adapterIndex = position
                val action = mapOf(Pair("id", uniqueId))
                onForm("media/moments/delete", action)
            }
        })

        // Tapping the empty-list view opens the publish screen. Request code 100 makes
        // onActivityResult reload the first page on return, whatever the result code.
        squareAdapter.setOnEmptyViewClickListener(object : ArrayListAdapter.OnEmptyItemClickListener{
            override fun onClick() {
                val intent = Intent(this@MyDynamicActivity, PubSquareActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivityForResult(intent, 100)
            }

        })
    }

    fun initReceiver() {
        // Keeps the created receiver so onDestroy can unregister it.
        receiver = ReceiverFactory.createActionReceiver(arrayListOf(momentLikeReceiverExcutor))
    }

    fun initView() {
        title_view.text = getString(R.string.mine_trends)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the publish screen's request code triggers a reload. Results for the
        // ComplaintsActivity request code from the report screen do nothing here.
        if (requestCode == 100) {
            request.page = 1
            querySquareList()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_square)
        initView()
        initAdapter()
        initListener()
        initReceiver()
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, so like broadcasts stop reaching this adapter once
        // the activity is gone.
        receiver?.let { ReceiverFactory.unRegisterReceiver(it) }
        super.onDestroy()
    }

    @Throws(JSONException::class)
    override fun onError(url: String, errorCode: String, errorMsg: String, reqCode: Int) {
        super.onError(url, errorCode, errorMsg, reqCode)
        when (url) {
            "media/moments/list" -> {
                // The page is not advanced on failure, so the next load-more retries the same
                // page.
                if (request.page == 1) {
                    loadingHelper.showNetWorkError()
                }
                findViewById<SmartRefreshLayout>(R.id.smart_refresh).checkEmptyState(request.page)
            }
        }
    }

    override fun onGetLocation(
        latLonPoint: LatLonPoint?,
        requestCode: Int,
        errorCode: Int?,
        errorMsg: String?
    ) {
        // Stores the fix even when it is null and posts the like either way. With a null point,
        // lat and lon are sent as null, and the next like tries locating again.
        this.latLonPoint = latLonPoint
        postThumbUp()
    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)

        when (url) {
            "media/moments/list" -> {
                // A null list body only updates the refresh state and leaves the page unchanged.
                if (any == null) {
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh).checkEmptyState(request.page)
                    return
                }
                val response = any as SquareHomeListPageVo

                // A page-1 response replaces the list; later pages append to it.
                if (response.page == 1) {
                    squareAdapter.clean()
                }
                val momentsList: MutableList<SquareBean> = ArrayList()
                response.datas?.let {
                    for (item in it) {
                        momentsList.add(item.toMomonets())
                    }
                }
                squareAdapter.addAll(momentsList)
                // The flag tells whether a full page came back. For example, if request.size is
                // 10, a 10-item response means more may follow, while 7 items means the end was
                // reached.
                findViewById<SmartRefreshLayout>(R.id.smart_refresh).checkEmptyState(
                    request.page,
                    momentsList.size == request.size
                )
                // The page advances only after a successful response, so each load-more asks for
                // the next unseen page.
                request.page++
            }
            "media/moments/thumbUp" -> {
                // The raw response is broadcast with key_from naming this activity as sender.
                // momentLikeReceiverExcutor then applies the new state to the adapter.
                if (any != null) {
                    val like = any as LikeResultVo
                    val intent = Intent("action_moment_like")
                    val bundle = Bundle()
                    bundle.putSerializable("key_data", like)
                    bundle.putString("key_from", MyDynamicActivity::class.java.simpleName)
                    intent.putExtras(bundle)
                    ReceiverFactory.localBroadcastManager?.sendBroadcast(intent)
                }
            }
            "media/moments/delete" -> {
                // Removes the remembered row locally without refetching the list.
                squareAdapter.notifyRemoved(adapterIndex)
            }
        }
    }


    /**
     * Lat and lon are null when no location fix exists yet.
     */
    fun postThumbUp() {
        val action =
            mapOf(
                Pair("momentId", chooseUniqueId),
                Pair("lat", latLonPoint?.latitude),
                Pair("lon", latLonPoint?.longitude)
            )
        onForm("media/moments/thumbUp", action)
    }

    /**
     * 查询广场数据
     */
    private fun querySquareList() {
        // Always filters by the cached current user's id, so only this user's moments are listed.
        val bo = SquareListBo()
        bo.userId = CacheManager.cacheInstance.userId.toString()
        request.param = bo
        onPost("media/moments/list", request)
    }

    private fun reloadData() {
        request.page = 1
        querySquareList()
    }

}
