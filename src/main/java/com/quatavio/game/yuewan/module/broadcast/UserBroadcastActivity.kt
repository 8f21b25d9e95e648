/*
 * Shows a paged list of one user's broadcast moments and handles the actions each item raises:
 * liking, entering, reporting, deleting, sharing and publishing. No query runs until a location
 * reaches onGetLocation. That method fills the BroadcastBoReq filters and calls onReload, which
 * resets the page to 1; queryList then posts the request. onSuccess appends each page and advances
 * the page number for the next load-more. Like and enter replies are rebroadcast locally, and the
 * two receiver executors feed such broadcasts back into the adapter. requestBo and adapterIndex
 * are shared between the click callbacks and the network callbacks.
 */
package com.quatavio.game.yuewan.module.broadcast

import android.content.BroadcastReceiver
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.amap.api.services.core.LatLonPoint
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.adapter.broadcast.BroadcastAdapter
import com.quatavio.game.yuewan.base.LocationActivity
import com.quatavio.game.yuewan.bean.BroadcastBean
import com.quatavio.game.yuewan.bean.ShareModel
import com.quatavio.game.yuewan.constant.IntentConstants
import com.quatavio.game.yuewan.home.page5.HomePage5Fragment
import com.quatavio.game.yuewan.http.req.BroadcastPageReq
import com.quatavio.game.yuewan.http.req.EnterMomentBo
import com.quatavio.game.yuewan.http.resp.BroadcastListPageVo
import com.quatavio.game.yuewan.http.resp.EnterResultVo
import com.quatavio.game.yuewan.http.resp.LikeResultVo
import com.quatavio.game.yuewan.module.chat.ChatActivity
import com.quatavio.game.yuewan.module.square.ComplaintsActivity
import com.quatavio.game.yuewan.receiver.EnterMomentReceiverExcutor
import com.quatavio.game.yuewan.receiver.MomentLikeReceiverExcutor
import com.quatavio.game.yuewan.receiver.ReceiverExcutor
import com.quatavio.game.yuewan.receiver.ReceiverFactory
import com.quatavio.game.yuewan.util.CacheManager
import com.quatavio.game.yuewan.util.CacheUtils
import com.quatavio.game.yuewan.util.ShareUtils
import com.quatavio.game.yuewan.util.checkEmptyState
import com.quatavio.game.yuewan.widget.dialog.DialogFactory

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_broadcast.*


/**
 * The KEY_USER_ID extra chooses whose moments are listed, and the KEY_FROM extra decides whether
 * the list is treated as the viewer's own. Members such as onPost, onForm, loadingHelper,
 * startLocation and mRxManager are inherited and are not defined here.
 */
class UserBroadcastActivity : LocationActivity() {

    var receiver: BroadcastReceiver? = null
    var latLonPoint: LatLonPoint? = null
    var userId: String? = null
    var from: String? = null
    /**
     * Always names the next page to fetch: onReload sets it to 1 and each successful list reply
     * increments it. onGetLocation fills its BroadcastBoReq param.
     */
    var requestBo = BroadcastPageReq()
    var broadcastAdapter: BroadcastAdapter = BroadcastAdapter()
    /**
     * Position of the item whose delete was last tapped, or -1 before any tap. onDelete sets it
     * and the delete reply reads it, so the most recent tap wins.
     */
    var adapterIndex = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userId = intent.getStringExtra(KEY_USER_ID)
        from = intent.getStringExtra(KEY_FROM)
        setContentView(R.layout.activity_broadcast)
        // The if-block also configures the right button as a side effect. From the user center the
        // button is labelled as publish and the title is my_broadcast; otherwise the button is
        // disabled and the title is he_broadcast.
        title_view.text = getString(if (from == HomePage5Fragment.FROM_USER_CENTER) {
            right.text = getString(R.string.str_pub)
            R.string.my_broadcast
        } else{
            right.isEnabled = false
            R.string.he_broadcast
        })
        // Without a user id there is nothing to query for.
        if (userId == null){
            finish()
        }
        // Content is shown at once; the loading view appears only when queryList requests page 1.
        loadingHelper.showContent()
        initView()
    }

    private fun initView() {
        // Load-more fetches whatever page requestBo currently holds, while pull-to-refresh
        // restarts from page 1 through onReload.
        smart_refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                queryList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                onReload()
            }
        })

        list_view.adapter = broadcastAdapter
        broadcastAdapter.onShareLisener = (object : DialogFactory.OnShareListener {
            override fun onShare() {
                registerShareBus()
            }
        })

        broadcastAdapter.onThumbUpListenr = (object : BroadcastAdapter.OnThumbUpListenr {
            override fun onThumbUp(position: Int, uniqueId: String?) {
                // With no known location the tap only starts locating and sends nothing, so the
                // user must tap again once a point is stored. The request always carries status
                // "1".
                if (latLonPoint == null) {
                    startLocation()
                } else
                    onForm("media/moments/thumbUp", mapOf("momentId" to uniqueId, "lat" to latLonPoint?.latitude, "lon" to latLonPoint?.longitude, "status" to "1"))
            }

        })
        broadcastAdapter.onReportListener = (object : DialogFactory.OnReportListener {
            override fun onReport(shareModel: ShareModel) {
                val intent = Intent(this@UserBroadcastActivity, ComplaintsActivity::class.java)
                val bundle = Bundle()
                // A nonzero shareModel.type is reported as type 1; zero is reported as type 2.
                bundle.putInt(ComplaintsActivity.KEY_TYPE, if (shareModel.type != 0) 1 else 2)
                bundle.putString(ComplaintsActivity.KEY_ID, shareModel.unitqueId)
                intent.putExtras(bundle)
                startActivityForResult(intent, IntentConstants.ActivityRequestCode.ComplaintsActivity)
            }
        })
        broadcastAdapter.onDeleteListener = (object : BroadcastAdapter.OnDeleteListener {
            override fun onDelete(position: Int, uniqueId: String?) {
                adapterIndex = position
                showDeleteDialog(uniqueId)
            }

        })

        broadcastAdapter.onEnterListener = (object : BroadcastAdapter.OnEnterListener {
            // A null id is ignored. An already entered moment only shows a toast, and only a
            // moment not yet entered is sent to the server.
            override fun onEnter(uniqueId: String?, isEntered: Boolean) {
                uniqueId?.let {
                    if (isEntered)
                        showToast(R.string.notice_enter_success)
                    else
                        enterMoment(it)
                }
            }
        })

        broadcastAdapter.onAddListener = (object : BroadcastAdapter.OnAddListener {
            override fun add() {
                selectPubType()
            }
        })
        // The receiver is kept so onDestroy can hand it back to ReceiverFactory for unregistering.
        receiver = ReceiverFactory.createActionReceiver(arrayListOf<ReceiverExcutor>(momentLikeReceiverExcutor, enterMomentReceiverExcutor))

    }

    /**
     * Opens a full-screen popup with two publish choices and a cancel button. Each choice
     * dismisses the popup before navigating.
     */
    private fun selectPubType() {
        val view = LayoutInflater.from(this).inflate(R.layout.pop_select_two, null)
        val pop = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view.findViewById<TextView>(R.id.first_tv).text = getString(R.string.send_game_tips)
        view.findViewById<TextView>(R.id.second_tv).text = getString(R.string.send_status_tips)
        view.findViewById<TextView>(R.id.first_tv).setOnClickListener {
            pop?.dismiss()
            goPubBroadcast()
        }
        view.findViewById<TextView>(R.id.second_tv).setOnClickListener {
            pop?.dismiss()
            goPubStatus()
        }
        view.findViewById<TextView>(R.id.cancel_tv).setOnClickListener {
            pop?.dismiss()
        }
        pop?.run {
            update()
            isOutsideTouchable = true
            showAtLocation(smart_refresh, Gravity.BOTTOM, 0, 0)
        }
    }

    /**
     * Updates the adapter item matching momentId with the like count, like flag and status carried
     * by a like broadcast.
     */
    var momentLikeReceiverExcutor: MomentLikeReceiverExcutor = object : MomentLikeReceiverExcutor() {
        override fun inform(momentId: String, count: Long, isLike: Boolean, status: Int) {
            broadcastAdapter.informThumbInfo(momentId, count, isLike, status)
        }
    }

    /**
     * Passes enter broadcasts to the adapter so the matching item can show the entered state.
     */
    var enterMomentReceiverExcutor: EnterMomentReceiverExcutor = object : EnterMomentReceiverExcutor() {
        override fun inform(enterResultVo: EnterResultVo) {
            broadcastAdapter.informEnter(enterResultVo)
        }
    }

    /**
     * When latLonPoint is null, the nullable toString yields the text "null" for both coordinates.
     * The URL keeps its leading slash, which is the same string onSuccess matches.
     */
    fun enterMoment(uniqueId: String) {
        val bo = EnterMomentBo(latLonPoint?.latitude?.toString(),
                latLonPoint?.longitude?.toString(),
                uniqueId)
        onPost("/media/moments/enter", bo)
    }

    override fun onClickRight() {
        selectPubType()
    }

    /**
     * Only list failures are handled here. The network-error view replaces the screen only when
     * page 1 failed, and checkEmptyState gets the current page in both cases.
     */
    override fun onError(url: String, errorCode: String, errorMsg: String, reqCode: Int) {
        super.onError(url, errorCode, errorMsg, reqCode)
        if (url == "media/moments/v2/list") {
            if (requestBo.page == 1)
                loadingHelper.showNetWorkError()
            smart_refresh.checkEmptyState(requestBo.page)
        }
    }

    override fun onSuccess(url: String, obj: Any?, reqCode: Int) {
        super.onSuccess(url, obj, reqCode)
        when (url) {
            "media/moments/v2/list" -> {
                loadingHelper.showContent()
                // A null body does not advance the page.
                if (obj == null) {
                    smart_refresh.checkEmptyState(requestBo.page)
                    return
                }
                obj.let {
                    val vo = it as BroadcastListPageVo
                    val list = arrayListOf<BroadcastBean>()
                    vo.datas?.run {
                        for (broadcastListVo in this) {
                            list.add(BroadcastBean.fromBroadcastListVo(broadcastListVo))
                        }
                    }
                    // The reply's own page number decides whether old items are cleared, so a
                    // page-1 reply replaces the list.
                    if (vo.page == 1) {
                        broadcastAdapter.clean()
                    }
                    broadcastAdapter.addAll(list)
                    // The second argument is true only for a full page: with size 20, receiving 20
                    // items gives true and receiving 12 gives false.
                    smart_refresh.checkEmptyState(requestBo.page, list.size == requestBo.size)
                    // The page advances only after a success, so a failed load-more retries the
                    // same page.
                    requestBo.page++
                }
            }
            "media/moments/thumbUp" -> {
                obj?.run {
                    val vo = this as LikeResultVo
                    // Rebroadcasts the like result under "action_moment_like" with key_from set to
                    // this class's simple name. momentLikeReceiverExcutor is built for this kind
                    // of broadcast.
                    val intent = Intent("action_moment_like")
                    val bundle = Bundle()
                    bundle.putSerializable("key_data", vo)
                    bundle.putString("key_from", UserBroadcastActivity::class.java.simpleName)
                    intent.putExtras(bundle)
                    ReceiverFactory.localBroadcastManager?.sendBroadcast(intent)
                }
            }
            "/media/moments/enter" -> {
                // Rebroadcasts the result, finds the moment locally and sends vo.msg as a chat
                // text to the moment's author, with the viewer's nickname and avatar attached. It
                // then offers the chat dialog. If the moment is not found, no message is sent
                // and no dialog appears.
                obj?.let {
                    val vo = it as EnterResultVo
                    val intent = Intent("action_enter_moment")
                    val bundle = Bundle()
                    bundle.putSerializable("key_data", vo)
                    intent.putExtras(bundle)
                    ReceiverFactory.localBroadcastManager?.sendBroadcast(intent)
                    val bean = broadcastAdapter.getMomentById(vo.momentId!!)
                    if (bean != null) {
                        val emMessage = EMMessage.createTxtSendMessage(vo.msg, bean.userId)
                        emMessage.setAttribute("nickName", CacheManager.cacheInstance.userVoResp.nickname);
                        emMessage.setAttribute("avatar", CacheManager.cacheInstance.userVoResp.avatar);
                        EMClient.getInstance().chatManager().sendMessage(emMessage)
                    }
                    showChatDialog(bean)
                }
            }
            "media/moments/delete" -> {
                // Removes the row saved in adapterIndex when the delete was tapped.
                broadcastAdapter.notifyRemoved(adapterIndex)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Asks for the cached location on every resume. onGetLocation is where the list query
        // begins.
        getCacheLocation()
    }

    /**
     * Example: with from set to FROM_USER_CENTER, queryType becomes 1, timeType is first cleared
     * and then set to 2, and the adapter is switched to mine mode. A blank or missing from leaves
     * queryType null. Every location update reloads from page 1.
     */
    override fun onGetLocation(location: LatLonPoint?, requestCode: Int, errorCode: Int?, errorInfo: String?) {
        latLonPoint = location
        requestBo.param!!.lat = location?.latitude
        requestBo.param!!.lon = location?.longitude
        requestBo.param!!.userId = userId
        if (from == null || from!!.isBlank())
            requestBo.param!!.queryType = null
        else {
            requestBo.param!!.queryType = 1
            requestBo.param!!.timeType = null
        }
        if (from == HomePage5Fragment.FROM_USER_CENTER) {
            broadcastAdapter.isMine = true;
            requestBo.param!!.timeType = 2;
        }
        onReload()
    }

    override fun onReload() {
        super.onReload()
        requestBo.page = 1
        queryList()
    }

    fun queryList() {
        // Load-more pages keep the current list visible instead of showing the loading view.
        if (requestBo.page == 1)
            loadingHelper.showLoading()
        onPost("media/moments/v2/list", requestBo)
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy runs.
        receiver?.run {
            ReceiverFactory.unRegisterReceiver(this)
        }
        super.onDestroy()
    }

    fun registerShareBus() {
        // Acts as a one-shot listener, because it removes its own key on the first event. Only a
        // result of ShareUtils.RESPONSE_SUCCESS triggers postShareCount(7).
        mRxManager.on("SHARE_WX", object : Consumer<Int> {
            override fun accept(t: Int?) {
                mRxManager.removeRxBusByKey("SHARE_WX")
                t?.let {
                    if (it == ShareUtils.RESPONSE_SUCCESS)
                        postShareCount(7)
                }
            }
        })
    }

    /**
     * Both buttons cache the author's nickname and avatar. Only the confirm button opens
     * ChatActivity, with CLEAR_TOP, for that user.
     */
    fun showChatDialog(broadcastBean: BroadcastBean?) {
        if (broadcastBean == null)
            return
        val dialog = DialogFactory.showNormalDialog(this@UserBroadcastActivity, getString(R.string.dialog_title_enter_success), getString(R.string.dialog_label_chat_to_him),
                object : DialogFactory.OnConfirmClickListener {
                    override fun onClick() {
                        CacheUtils.setNickNameAndAvatar(broadcastBean.userId, broadcastBean.nickName, broadcastBean.headerUrl)
                        val intent = Intent(this@UserBroadcastActivity, ChatActivity::class.java)
                        intent.putExtra("userId", broadcastBean.userId)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(intent)
                    }
                }, object : DialogFactory.OnConfirmClickListener {
            override fun onClick() {
                CacheUtils.setNickNameAndAvatar(broadcastBean.userId, broadcastBean.nickName, broadcastBean.headerUrl)
            }
        })
        // A failure to show the dialog is only logged.
        try {
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Confirming sends the delete request. The list changes only after the "media/moments/delete"
     * success reply arrives.
     */
    fun showDeleteDialog(uniqueId: String?) {
        val dialog = DialogFactory.showNormalDialog(this@UserBroadcastActivity, null, getString(R.string.broadcast_delete_broadcast),
                object : DialogFactory.OnConfirmClickListener {
                    override fun onClick() {
                        onForm("media/moments/delete", mapOf("id" to uniqueId))
                    }
                })
        try {
            dialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Intent extra keys read in onCreate.
     */
    companion object {
        val KEY_USER_ID = "user_id"
        val KEY_FROM = "from"
    }


}
