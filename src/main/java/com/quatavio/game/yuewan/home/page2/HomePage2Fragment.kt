/*
 * Shows a paged, pull-to-refresh list of moments and handles the like, delete and report actions
 * on its rows. Each list request posts "media/moments/list" with the shared request object, whose
 * page counter is reset by reloadData and advanced only in onSuccess; converted items are appended
 * to squareAdapter. A successful like is rebroadcast locally under "action_moment_like", and the
 * receiver built from momentLikeReceiverExcutor passes like updates back into the adapter.
 * setLocation, pull-to-refresh and onReload all restart from page 1. A like is sent only once
 * latLonPoint is set.
 */
package com.quatavio.game.yuewan.home.page2

import android.content.BroadcastReceiver
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.services.core.LatLonPoint
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.adapter.square.SquareAdapter
import com.quatavio.game.yuewan.base.ArrayListAdapter
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.base.HttpFragment
import com.quatavio.game.yuewan.base.LocationActivity
import com.quatavio.game.yuewan.bean.ShareModel
import com.quatavio.game.yuewan.bean.SquareBean
import com.quatavio.game.yuewan.constant.IntentConstants
import com.quatavio.game.yuewan.http.req.SquareListBo
import com.quatavio.game.yuewan.http.req.SquarePageListBo
import com.quatavio.game.yuewan.http.resp.LikeResultVo
import com.quatavio.game.yuewan.http.resp.SquareHomeListPageVo
import com.quatavio.game.yuewan.module.square.ComplaintsActivity
import com.quatavio.game.yuewan.receiver.MomentLikeReceiverExcutor
import com.quatavio.game.yuewan.receiver.ReceiverFactory
import com.quatavio.game.yuewan.util.checkEmptyState
import com.quatavio.game.yuewan.widget.dialog.DialogFactory


import kotlin.jvm.JvmStatic

/**
 * The host activity is cast to LocationActivity in startLocation and to HttpActivity when the
 * empty view is clicked, so any other host type fails at those casts.
 */
class HomePage2Fragment : HttpFragment() {
    // 定位的经纬度
    var latLonPoint: LatLonPoint? = null
    private var param1: String? = null
    private var param2: String? = null
    var receiver: BroadcastReceiver? = null
    var userId: String? = null // 用户id

    var squareAdapter: SquareAdapter =
        SquareAdapter()
    /**
     * Holds the paging state shared by every list call. page counts from 1 and advances only after
     * a non-null list response, so a failed load retries the same page. param is dereferenced with
     * !! before each post, so it must be non-null.
     */
    var request: SquarePageListBo = SquarePageListBo()
    /**
     * Row position of the pending delete, set in onDelete and read when "media/moments/delete"
     * succeeds. A second delete sent before the first returns overwrites it.
     */
    var adapterIndex = -1
    /**
     * Each call restarts at page 1, so the first-page response that follows clears the current
     * rows.
     */
    fun setLocation(latLonPoint: LatLonPoint?, userId: String? = null) {
        this.latLonPoint = latLonPoint
        this.userId = userId
        reloadData()
    }

    /**
     * Only a first-page load shows the full loading view. userId is copied into both the request
     * param and the adapter before the post, so both use the same user.
     */
    private fun querySquareList() {
        if (request.page == 1) {
            loadingHelper.showLoading()
        }
        val param: SquareListBo = request.param!!
        param.userId = userId
        squareAdapter.userId = userId
        onPost("media/moments/list", request)
    }

    private fun reloadData() {
        request.page = 1
        querySquareList()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    /**
     * Passes each like notification to the adapter by moment id. It is attached through the
     * receiver created in onViewCreated.
     */
    var momentLikeReceiverExcutor: MomentLikeReceiverExcutor =
        object : MomentLikeReceiverExcutor() {
            override fun inform(momentId: String, count: Long, isLike: Boolean, status: Int) {
                squareAdapter.informThumbInfo(momentId, count, isLike, status)
            }
        }


    override fun onDestroyView() {
        // Matches the receiver created in onViewCreated, so each view lifetime registers and
        // releases its own receiver.
        receiver?.let { ReceiverFactory.unRegisterReceiver(it) }
        super.onDestroyView()
    }

    override fun getContentViewID(): Int {
        return R.layout.fragment_square
    }

    override fun onError(url: String, errorCode: String, errorMsg: String, reqCode: Int) {
        super.onError(url, errorCode, errorMsg, reqCode)
        when (url) {
            "media/moments/list" -> {
                // The error screen replaces the list only when page 1 fails. A failed later page
                // keeps the loaded rows, and only checkEmptyState is called.
                if (request.page == 1) {
                    loadingHelper.showNetWorkError()
                }
                checkEmptyState(requireView().findViewById(R.id.smart_refresh), request.page)
            }
        }
    }

    override fun onReload() {
        super.onReload()
        reloadData()
    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when (url) {
            "media/moments/list" -> {
                loadingHelper.showContent()
                if (null == any) {
                    checkEmptyState(requireView().findViewById(R.id.smart_refresh), request.page)
                } else {
                    // The cast assumes the list endpoint always returns this type.
                    val respPage: SquareHomeListPageVo = any as SquareHomeListPageVo
                    val currentPage = respPage.page
                    // Clearing depends on the page number in the response, not in the request.
                    // After a refresh, for example, a response with page 1 removes the old rows
                    // before the new ones are added.
                    if (currentPage == 1) {
                        squareAdapter.clean()
                    }
                    val momonets = ArrayList<SquareBean>()
                    if (null != respPage.datas) {
                        for (vo in respPage.datas!!) {
                            // Each entry is asserted non-null with !!, so a null entry in datas
                            // throws instead of being skipped.
                            momonets.add(vo!!.toMomonets())
                        }
                    }
                    squareAdapter.addAll(momonets)
                    // The third argument says whether the page came back full. With request.size
                    // 10, ten items give true and seven give false.
                    checkEmptyState(
                        requireView().findViewById(R.id.smart_refresh),
                        request.page,
                        momonets.size == request.size
                    )
                    // This is the only place the page advances, so the next onLoadMore asks for
                    // the following page.
                    request.page += 1
                }
            }
            "media/moments/delete" -> squareAdapter.notifyRemoved(adapterIndex)
            "media/moments/thumbUp" -> if (any != null) {
                val likeResultVo = any as LikeResultVo
                val intent = Intent("action_moment_like")
                val bundle = Bundle()
                bundle.putSerializable("key_data", likeResultVo)
                bundle.putString("key_from", HomePage2Fragment::class.java.simpleName)
                intent.putExtras(bundle)
                ReceiverFactory.localBroadcastManager?.sendBroadcast(intent)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                // Load-more reuses the current request.page. Refresh resets it to 1 first.
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    querySquareList()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    reloadData()
                }
            })
        requireView().findViewById<RecyclerView>(R.id.list_view).layoutManager = LinearLayoutManager(activity!!, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.list_view).adapter = squareAdapter
        squareAdapter.onThumbUpListenr = (object : SquareAdapter.OnThumbUpListenr {
            override fun onThumbUp(position: Int, uniqueId: String?) {
                // With no location yet, the like is not sent or queued. Only the cached location
                // is requested, so the user must tap again.
                if (latLonPoint == null) {
                    startLocation()
                } else {
                    onForm(
                        "media/moments/thumbUp", mapOf(
                            "momentId" to uniqueId,
                            "lat" to latLonPoint?.latitude,
                            "lon" to latLonPoint?.longitude
                        )
                    )
                }
            }
        })
        squareAdapter.setOnEmptyViewClickListener(object : ArrayListAdapter.OnEmptyItemClickListener {
            override fun onClick() {
                (activity as HttpActivity).onClickRight()
            }
        })
        squareAdapter.onReportListener = (object : DialogFactory.OnReportListener {
            override fun onReport(shareModel: ShareModel) {
                val intent = Intent(context, ComplaintsActivity::class.java)
                val bundle = Bundle()
                bundle.putInt(
                    ComplaintsActivity.KEY_TYPE,
                    if (shareModel.type != 0) 1 else 2
                )
                bundle.putString(ComplaintsActivity.KEY_ID, shareModel.unitqueId)
                intent.putExtras(bundle)
                startActivityForResult(intent, IntentConstants.ActivityRequestCode.ComplaintsActivity)
            }
        })
        squareAdapter.onDeleteListener = (object : SquareAdapter.OnDeleteListener {
            override fun onDelete(position: Int, uniqueId: String?) {
                adapterIndex = position
                onForm("media/moments/delete", mapOf("id" to uniqueId))
            }
        })

        // The receiver is built here after the adapter listeners are wired. startLocation runs
        // last in view setup.
        val action = java.util.ArrayList<MomentLikeReceiverExcutor>()
        action.add(momentLikeReceiverExcutor)
        receiver = ReceiverFactory.createActionReceiver(action)
        startLocation()
    }

    /**
     * 定位
     */
    fun startLocation() {
        (activity as LocationActivity).getCacheLocation()
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String): HomePage2Fragment {
            val fragment = HomePage2Fragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }
}

/**
 * These argument keys are private to this file and shared by newInstance and onCreate.
 */
private const val ARG_PARAM1 = "param1"

private const val ARG_PARAM2 = "param2"
