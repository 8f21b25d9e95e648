/*
 * Shows the home list of users under four tabs, where the checked radio button picks the server
 * endpoint. reloadData clears the list, shows rows cached in the local database, and starts the
 * tab's first request; onSuccess sorts replies by URL, replaces the list and cache on a first
 * page, and appends on later pages. A normal query that leaves the list empty switches once to a
 * fallback near-me pass (isRecommend). A popup region picker loads provinces and cities through
 * the same onSuccess, and like, unlike and delete requests store the row position for their
 * replies. onViewCreated must run first, because checking the first tab there starts the first
 * load.
 */
package com.quatavio.game.yuewan.home.page1

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.amap.api.services.core.LatLonPoint
import com.hyphenate.chat.EMClient
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.adapter.home.AttentionListAdapter
import com.quatavio.game.yuewan.base.HttpFragment
import com.quatavio.game.yuewan.base.LocationActivity
import com.quatavio.game.yuewan.bean.AttentionListBean
import com.quatavio.game.yuewan.bean.RegionVo
import com.quatavio.game.yuewan.constant.IntentConstants
import com.quatavio.game.yuewan.dao.MyDataBase
import com.quatavio.game.yuewan.http.req.IndexPageReq
import com.quatavio.game.yuewan.http.req.IndexSearchBo
import com.quatavio.game.yuewan.http.resp.CustomerListPageVo
import com.quatavio.game.yuewan.http.resp.IndexSearchVo
import com.quatavio.game.yuewan.receiver.ReceiverExcutor
import com.quatavio.game.yuewan.receiver.ReceiverFactory
import com.quatavio.game.yuewan.util.CacheManager
import com.quatavio.game.yuewan.util.GpsPresenterUtil
import com.quatavio.game.yuewan.util.WindowsUtil
import com.quatavio.game.yuewan.util.checkEmptyState
import com.quatavio.game.yuewan.widget.HomeAreaView
import com.quatavio.game.yuewan.widget.TitleView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_home.*

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class HomePage1Fragment : HttpFragment(), RadioGroup.OnCheckedChangeListener,
    GpsPresenterUtil.GPS_Interface {

    /**
     * Null until a tab is checked; while it is null, queryData and reloadData send nothing.
     */
    var currentCheckId: Int? = null

    /**
     * 选中性别 1-男 2-女
     */
    var currentCheckSex = if (CacheManager.cacheInstance.sex == 1) 2 else 1

    var adapter: AttentionListAdapter = AttentionListAdapter()

    /**
     * Reads the user id under "key_user_id" and passes it to the adapter; a missing bundle or key
     * leaves the list untouched.
     */
    var attentionReceiverExcutor = object :
        ReceiverExcutor("action_attention") {
        override fun excute(intent: Bundle?) {
            intent?.let {
                val userId = if (it.containsKey("key_user_id")) {
                    it.getString("key_user_id")
                } else null
                userId?.let {
                    adapter.attentionActionSuccess(it)
                }
            }
        }
    }

    /**
     * Registered for the "action_cancel_attention" action; it handles the bundle the same way as
     * the like receiver above.
     */
    var cancelAttentionReceiverExcutor = object :
        ReceiverExcutor("action_cancel_attention") {
        override fun excute(intent: Bundle?) {
            intent?.let {
                val userId = if (it.containsKey("key_user_id")) {
                    it.getString("key_user_id")
                } else null
                userId?.let {
                    adapter.attentionActionSuccess(it)
                }
            }
        }
    }

    /**
     * Built in onCreate, before any call to updateLocationTip, and released in onDestroyView.
     */
    lateinit var gpsPresenterUtil: GpsPresenterUtil
    /**
     * False for the normal query of a tab. It becomes true when that query leaves the list empty,
     * which sends the near-me request with falg 1 and routes its reply to the fallback branch of
     * onSuccess. reloadData resets it.
     */
    var isRecommend: Boolean = false
    /**
     * While this is null, pull-to-refresh restarts location instead of reloading.
     */
    var latLonPoint: LatLonPoint? = null
    var localReceiver: BroadcastReceiver? = null

    override fun gpsSwitchState(isOpen: Boolean) {
        updateLocationTip()
    }

    private var param1: String? = null
    private var param2: String? = null
    var popupWindow: PopupWindow? = null
    /**
     * Row index of the last like, unlike or delete request, read back in onSuccess. Only the
     * latest request is remembered.
     */
    var attentionPosition = 0
    /**
     * Set only by delFriend; the delete reply uses it to drop the chat conversation.
     */
    var userId: String? = null
    /**
     * Its id "-1" means no city filter: reloadNearme and resetPageReqBo leave cityId unset for it.
     */
    lateinit var nearMeRegionVo: RegionVo
    /**
     * Province cache for the picker. The first region reply fills it and puts near-me in front;
     * later replies fill the items of the matching province.
     */
    var rootRegions = ArrayList<RegionVo>()
    /**
     * 选中地区
     */
    var chooseRegionVo: RegionVo? = null
        set(value) {
            field = value
            setTitle()
            // Skips the reload while the fragment is not visible; onViewCreated makes its first
            // assignment that way and then calls onReload itself.
            if (isVisible) {
                onReload()
            }
        }
    /**
     * Shared by the VIP, newest and goddess tabs. It is replaced by resetPageReqBo on each reload,
     * and its page advances after each successful reply.
     */
    var indexPageReqBo = IndexPageReq()

    /**
     * Built by reloadNearme; queryNearMe and onSuccess unwrap it with !!, so it must exist before
     * any near-me request or reply.
     */
    var nearMeSearchBo: IndexSearchBo? = null

    // The cache read of the last reload; the next reload, or a server page that lands first,
    // cancels it.
    var cacheRead: Disposable? = null

    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment HomePage1Fragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            HomePage1Fragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here, before the view exists, because onStart and the view callbacks call into
        // it.
        gpsPresenterUtil = GpsPresenterUtil(context, this)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onStart() {
        super.onStart()
        // Refreshes the GPS tip when returning to a fragment that is showing, since GPS may have
        // been toggled elsewhere.
        if (isVisible) {
            updateLocationTip()
        }
    }

    override fun onDestroyView() {
        // Unregisters the broadcast receiver with the view, so later like or unlike broadcasts do
        // not reach an adapter without a list.
        localReceiver?.let { ReceiverFactory.unRegisterReceiver(it) }
        gpsPresenterUtil.onDestroy()
        super.onDestroyView()
    }

    override fun getContentViewID(): Int {
        return R.layout.fragment_home
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Load-more continues the current request objects without resetting them. Refresh first
        // needs a location point; without one it asks for a location fix instead of querying.
        smart_refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                queryData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                if (latLonPoint == null) {
                    startLocation()
                } else {
                    reloadData()
                }
            }
        })

        adapter.onAttentionActionListener =
            object : AttentionListAdapter.OnAttentionActionListener {
                override fun onAttention(position: Int, userId: String) {
                    showBottomPop(position, userId)
                }
                override fun onAttentionCancel(position: Int, userId: String) {
                }
            }

        list_view.adapter = adapter

        // The listener is set before the first tab is checked, so that check runs onCheckedChanged
        // and the first reloadData.
        check_group.setOnCheckedChangeListener(this)
        btn_radio1.isChecked = true

        // The constructor's own fields are not shown; the id is set to "-1" explicitly because
        // every "no city filter" check tests the id.
        nearMeRegionVo = RegionVo("-1", resources.getString(R.string.near_me))
        nearMeRegionVo.id = "-1"
        // Goes through the setter, which sets the title; its reload is skipped here because the
        // fragment is not yet visible.
        chooseRegionVo = nearMeRegionVo
        // A selected sort icon stands for sex 1 throughout the toggle handler below.
        sort_image.isSelected = currentCheckSex == 1

        // 通过发送广播处理
        // 关注
        // 取消关注
        localReceiver = ReceiverFactory.createActionReceiver(
            arrayListOf(
                attentionReceiverExcutor,
                cancelAttentionReceiverExcutor
            )
        )

        // Starts location; the list query follows once setLocation passes in a point.
        onReload()
        location_view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                IntentConstants.openLocation(context!!)
            }
        })

        updateLocationTip()
        setTitle()

        title_tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showAreaPopWindow()
            }
        })

        search_image.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                IntentConstants.openSearchUserActivity(context!!, chooseRegionVo?.id)
            }
        })
        sort_image.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // The first tap with lastSex 0 jumps to the user's own sex and records it; later
                // taps only toggle. Example: own sex 2 starts the list on 1 (selected), and the
                // first tap unselects it, so the list shows 2.
                if (CacheManager.cacheInstance.lastSex == 0) {
                    sort_image.isSelected = CacheManager.cacheInstance.sex == 1
                    CacheManager.cacheInstance.lastSex = CacheManager.cacheInstance.sex
                } else {
                    sort_image.isSelected = !sort_image.isSelected
                }

                // 选中男
                switchGenderList( if (sort_image.isSelected)  1 else 2)
                initTopShow(sort_image.isSelected.let { if (it) 1 else 2 })
            }

        })

        right_tv.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                right_tv.isSelected = !right_tv.isSelected
            }
        })
        initTopShow(currentCheckSex)
        // This replaces the listener set above, because a view keeps only one click listener.
        // Toggling now also reloads while visible, so stealth is sent as 1 or left null.
        right_tv.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                    right_tv.isSelected = !right_tv.isSelected
                    if(isVisible) onReload()
            }
        })
    }
    /**
     * The position is stored so that the reply in onSuccess can update the same row.
     */
    fun goAttention(position: Int, uniqueId: String) {
        attentionPosition = position
        val params = mutableMapOf<String, Any?>()
        params["friendId"] = uniqueId
        onForm("user/friend/attention", params)
    }
    fun goCancelAttention(position: Int, uniqueId: String) {
        attentionPosition = position
        val params = mutableMapOf<String, Any?>()
        params["friendId"] = uniqueId
        onForm("user/friend/cancelAttention", params)
    }
    /**
     * The label of the first item follows the row's isAttention at the moment the popup opens, and
     * its tap sends the matching request. For the user's own id, the delete item and its divider
     * are hidden.
     */
    private fun showBottomPop(position: Int, userId: String) {
        val popView = LayoutInflater.from(context).inflate(R.layout.pop_select_two, null)
        val popWindow = PopupWindow(
            popView,
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        val bean = adapter.datas[position]
        if (bean.isAttention) {
            popView.findViewById<TextView>(R.id.first_tv).text = "取消喜欢"
        } else {
            popView.findViewById<TextView>(R.id.first_tv).text = "喜欢"
        }
        if (userId == CacheManager.cacheInstance.userVoResp.id) {
            popView.findViewById<TextView>(R.id.second_tv).visibility = View.GONE
            popView.findViewById<View>(R.id.v_pop_line).visibility = View.GONE
        }
        popView.findViewById<TextView>(R.id.cancel_tv).setOnClickListener {
            popWindow.dismiss()

        }
        popView.findViewById<TextView>(R.id.first_tv).setOnClickListener {
            popWindow.dismiss()
            if (bean.isAttention) {
                goCancelAttention(position, userId)
            } else {
                goAttention(position, userId)
            }
        }
        popView.findViewById<TextView>(R.id.second_tv).setOnClickListener {
            popWindow.dismiss()
            delFriend(userId, position)
        }

        popWindow.showAtLocation(home_container_view, Gravity.BOTTOM, 0, 0)
    }
    private fun delFriend(userId: String, position: Int) {
        // Both values are stored for the reply: the position removes the row and the id drops the
        // conversation.
        attentionPosition = position
        this.userId = userId
        val params = mutableMapOf<String, Any?>()
        params["friendId"] = userId
        onForm("user/feedback/deFriend", params)
    }

    /**
     * Bolds the checked tab and sets the others to normal; any id other than the first three is
     * treated as the fourth. Every change reloads.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        currentCheckId = checkedId
        if (checkedId == R.id.btn_radio1) {
            btn_radio1.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            btn_radio2.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            btn_radio3.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            btn_radio4.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        } else if (checkedId == R.id.btn_radio2) {
            btn_radio1.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            btn_radio2.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            btn_radio3.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            btn_radio4.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        } else if (checkedId == R.id.btn_radio3) {
            btn_radio1.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            btn_radio2.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            btn_radio3.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            btn_radio4.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }else{
            btn_radio1.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            btn_radio2.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            btn_radio3.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            btn_radio4.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
        reloadData()
    }

    private fun startLocation(){
        (activity as LocationActivity).startLocation()
    }

    // A user blocked from the profile that a row opened (request code UserDetailInfoActivity,
    // passed on by HomeActivity) leaves the list with a reload.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == IntentConstants.ActivityRequestCode.UserDetailInfoActivity && data?.getStringExtra(IntentConstants.KEY_ACTION) == IntentConstants.Action.DEL_FRIEND) {
            reloadData()
        }
    }

    override fun onReload() {
        super.onReload()
        // Reloading starts with a new location fix rather than a direct query.
        startLocation()
    }

    fun queryData() {
        // Requests the next page with the current request objects; a null or unknown id sends
        // nothing.
        when (currentCheckId) {
            R.id.btn_radio1 -> {
                // 附近
                queryNearMe()
            }
            R.id.btn_radio2 -> {
                queryVip()
            }
            R.id.btn_radio3 -> {
                // 最新
                queryNewer()
            }
            R.id.btn_radio4 -> {
                // 女神
                queryGodness()
            }

        }
    }

    private fun reloadNearme(){
        // A new object on each reload, so filters from an earlier pass do not carry over. The
        // coordinates come from the cached latLon, not from latLonPoint.
        nearMeSearchBo = IndexSearchBo()
        if (chooseRegionVo?.id != "-1") {
            nearMeSearchBo?.cityId = chooseRegionVo?.id
        }

        nearMeSearchBo?.falg = if(isRecommend) 1 else null
        nearMeSearchBo?.latitude = CacheManager.cacheInstance.latLon?.latitude
        nearMeSearchBo?.longitude = CacheManager.cacheInstance.latLon?.longitude
        nearMeSearchBo?.sex = currentCheckSex
        adapter.type = AttentionListAdapter.TYPE_FEMALE
        // Marks the first page; onSuccess uses it to choose the first-page code and then clears
        // it.
        nearMeSearchBo?.refreshFlag = true
        // Sends 1 when the stealth toggle is selected, and leaves the field null otherwise.
        nearMeSearchBo?.stealth =  if(requireView().findViewById<TextView>(R.id.right_tv).isSelected) 1 else  null
        queryNearMe()
    }

    private fun queryNearMe() {
        onPost("search/indexSearch/indexSearch", nearMeSearchBo!!, false)
    }

    @SuppressLint("CheckResult")
    private fun queryGodness() {
        onPost("search/indexSearch/indexGoddess", indexPageReqBo, false)
    }

    @SuppressLint("CheckResult")
    private fun queryNewer() {
        onPost("search/indexSearch/indexNewer", indexPageReqBo, false)
    }

    @SuppressLint("CheckResult")
    private fun queryVip() {
        onPost("search/indexSearch/indexVip", indexPageReqBo, false)
    }

    override fun onError(url: String, errorCode: String, errorMsg: String, reqCode: Int) {
        super.onError(url, errorCode, errorMsg, reqCode)
        when (url) {
            "search/indexSearch/indexSearch" -> {

                // Passes 1 when the list is empty and 2 otherwise, the same first-page and
                // later-page codes that onSuccess passes for this endpoint.
                smart_refresh.checkEmptyState(
                    if (adapter.datas.isEmpty()) 1 else 2)
            }
            "search/indexSearch/indexNewer",
            "search/indexSearch/indexVip",
            "search/indexSearch/indexGoddess" -> {
                // The paged tabs pass their current page number instead.
                smart_refresh.checkEmptyState(indexPageReqBo.page)

            }
        }
    }

    /**
     * 刷新
     */
    fun reloadData() {
        updateLocationTip()
        adapter.cleanData()
        cacheRead?.dispose()
        cacheRead = MyDataBase.get(context!!).costumerDao.getAllCostumer()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<List<AttentionListBean>> {
                override fun accept(datas: List<AttentionListBean>?) {
                    // The cached rows replace whatever the list holds at that moment.
                    adapter.clean()
                    adapter.addAll(datas)
                }
            })
        // Reset before dispatch, so each reload starts with the normal query of the tab.
        isRecommend = false
        when (currentCheckId) {
            //  附近
            R.id.btn_radio1 -> {
                reloadNearme()
            }
            R.id.btn_radio2 -> {
                reloadVip()
            }
            //最新
            R.id.btn_radio3 -> {
                reloadNewer()
            }
            R.id.btn_radio4 -> {
                reloadGodness()
            }
        }
    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        // Any search reply cancels the pending cache read, so cached rows arriving late cannot
        // overwrite server data.
        if (url.startsWith("search/indexSearch/")) cacheRead?.dispose()
        when (url) {
            "search/indexSearch/indexSearch" -> {
                loadingHelper.showContent()

                // In the fallback pass, the empty layout is shown when recommended users arrive
                // and hidden when none arrive.
                if(isRecommend){
                    if (any != null) {
                        var indexSearchVo = any as IndexSearchVo

                        // True for a null list as well as an empty one.
                        if (indexSearchVo.indexUserInfoVoList?.isEmpty() != false) {
                            requireView().findViewById<LinearLayout>(R.id.empty_layout).visibility =
                                View.GONE
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.empty_layout).visibility =
                                View.VISIBLE
                        }


                        var datas = ArrayList<AttentionListBean>()
                        indexSearchVo.indexUserInfoVoList?.forEach {
                            datas.add(it.toAttentionListBean(activity as Context))
                        }

                        // The server decides through cleanFlag whether this page replaces the
                        // list; when it does, the database cache is replaced too.
                        if (indexSearchVo.cleanFlag) {
                            adapter.clean()
                            replaceCache(datas)
                        }
                        adapter.addAll(datas)

                        // The second argument is true when the reply fills a page: with size 20,
                        // 20 rows give true and 12 rows give false.
                        smart_refresh.checkEmptyState(
                            if (nearMeSearchBo!!.refreshFlag) 1 else 2,
                            nearMeSearchBo!!.size <= datas.size
                        )
                    } else {
                        smart_refresh.checkEmptyState(1, false)
                    }
                    // Later pages of the same pass report code 2.
                    nearMeSearchBo!!.refreshFlag = false
                }else{
                    if (any != null) {
                        var indexSearchVo = any as IndexSearchVo
                        var datas = ArrayList<AttentionListBean>()
                        indexSearchVo.indexUserInfoVoList?.forEach {
                            datas.add(it.toAttentionListBean(activity as Context))
                        }

                        if (indexSearchVo.cleanFlag) {
                            adapter.clean()
                            replaceCache(datas)
                        }
                        adapter.addAll(datas)

                        smart_refresh.checkEmptyState(
                            if (nearMeSearchBo!!.refreshFlag) 1 else 2,
                            nearMeSearchBo!!.size <= datas.size
                        )
                    } else {
                        smart_refresh.checkEmptyState(1, false)
                    }
                    nearMeSearchBo!!.refreshFlag = false

                    // The switch to the fallback happens at most once per reload: isRecommend is
                    // then true, so an empty fallback reply goes to the branch above and does not
                    // trigger it again.
                    if (adapter.datas.isEmpty()) {
                        isRecommend = true
                        reloadNearme()

                    } else {
                        requireView().findViewById<LinearLayout>(R.id.empty_layout).visibility =
                            View.GONE

                    }
                }
            }
            "user/region/child" -> {
                // The reply fills the picker through the popup's content view, so it is ignored
                // once that popup is gone.
                if (any != null) {
                    // 市
                    var homeAreaView =
                        popupWindow?.contentView as HomeAreaView?
                    homeAreaView?.let {
                        val regions = any as ArrayList<RegionVo>
                        // An empty cache means this reply lists provinces; near-me is added at
                        // index 0 and the method returns here.
                        if (rootRegions.isEmpty()) {
                            rootRegions.addAll(regions)
                            rootRegions.add(0, nearMeRegionVo)
                            homeAreaView?.initProvinces(rootRegions)
                            return
                        } else {
                            // Otherwise the reply holds the cities of the province selected in the
                            // picker. They are stored on the matching cached province, so onLoad
                            // can reuse them without a request; return@run stops at the first
                            // match.
                            var provinceVo = homeAreaView?.provinceAdapter?.regionVo
                            provinceVo?.let {
                                kotlin.run {
                                    rootRegions.forEach {
                                        if (provinceVo.province == it.province) {
                                            it.items.clear()
                                            it.items.addAll(regions)
                                            return@run
                                        }
                                    }
                                }
                            }
                            homeAreaView?.initCities(regions)
                        }

                    }


                }
            }
            "search/indexSearch/indexNewer",
            "search/indexSearch/indexVip",
            "search/indexSearch/indexGoddess" -> {
                loadingHelper.showContent()
                if (any == null) {
                    smart_refresh.checkEmptyState(1, false)
                    return
                }

                val customerListPageVo = any as CustomerListPageVo
                var datas = ArrayList<AttentionListBean>()
                customerListPageVo.datas?.forEach {
                    datas.add(it.toAttentionListBean(activity as Context))
                }

                // Page 1 replaces both the list and the cache; later pages append. The page
                // advances after each reply, so a success on page 1 makes the next load-more ask
                // for page 2.
                if (indexPageReqBo.page == 1) {
                    adapter.clean()
                    replaceCache(datas)
                }

                adapter.addAll(datas)

                smart_refresh.checkEmptyState(
                    indexPageReqBo.page, indexPageReqBo.size <= datas.size
                )
                indexPageReqBo.page++
                if(adapter.datas.isEmpty()){
                    isRecommend = true
                    reloadNearme()

                }else{
                    requireView().findViewById<LinearLayout>(R.id.empty_layout).visibility = View.GONE

                }



            }
            "user/feedback/deFriend" -> {
                // Drops the local chat conversation with the removed user, then removes the stored
                // row.
                EMClient.getInstance().chatManager().deleteConversation(userId, false)
                adapter.notifyRemoved(attentionPosition)
            }
            "user/friend/attention",
            "user/friend/cancelAttention" -> {
                // Updates the row stored by goAttention or goCancelAttention; the toast depends on
                // which URL replied.
                adapter.attentionActionSuccess(attentionPosition)
                if (url == "user/friend/attention") {
                    showToast(R.string.attention_success)
                } else {
                    showToast(R.string.attention_cancel_success)
                }
            }
        }
    }

    private fun setTitle() {
        // Shows the city name, or the province name when the city name is null or blank.
        requireView().findViewById<TextView>(R.id.title_tv).text =
            if (chooseRegionVo?.cityName.isNullOrBlank())
                chooseRegionVo?.provinceName else chooseRegionVo?.cityName
    }

    @SuppressLint("CheckResult")
    private fun replaceCache(list: List<AttentionListBean>?) {
        // An empty reply leaves the old cache in place.
        if (list.isNullOrEmpty()) {
            return
        }
        // The insert runs only when the delete completes, so new rows are never wiped by the
        // delete.
        MyDataBase.get(context!!).costumerDao.deleteAll()
            .subscribeOn(Schedulers.io())
            .subscribe(object : Action {
                override fun run() {
                    saveData2DB(list)
                }
            })
    }

    @SuppressLint("CheckResult")
    private fun saveData2DB(list: List<AttentionListBean>?) {
        MyDataBase.get(context!!).costumerDao.insert(list!!)
            .subscribeOn(Schedulers.io())
            .subscribe(object : Action {
                override fun run() {

                }
            })
    }

    /**
     * 经纬度
     */
    fun setLocation(latLonPoint: LatLonPoint?) {
        // Storing the point also lets pull-to-refresh reload directly from now on.
        this.latLonPoint = latLonPoint
        reloadData()
    }

    /**
     * 切换性别列表
     */
    fun switchGenderList(sex:Int){
        // Either branch reloads exactly once: directly if the first tab is already checked, or
        // through onCheckedChanged when it gets checked.
        currentCheckSex = sex
        if (requireView().findViewById<RadioButton>(R.id.btn_radio1).isChecked) {
            reloadData()
        } else {
            requireView().findViewById<RadioButton>(R.id.btn_radio1).isChecked = true
        }
    }

    /**
     * 选择地区弹窗
     */
    private fun showAreaPopWindow() {
        // A second tap on the title closes an open picker instead of stacking another one.
        if (popupWindow != null) {
            if (popupWindow!!.isShowing) {
                popupWindow!!.dismiss()
                return
            }
        }
        var homeAreaView = HomeAreaView(activity!!)
        homeAreaView.onChooseDistrictListener = (object :
            HomeAreaView.OnChooseDistrictListener {
            override fun onChoose() {
                // No province closes the picker. The near-me entry (province "-1") is taken as it
                // is. Any other province needs a city, and a toast is shown when none is chosen.
                popupWindow?.contentView?.let {
                    var homeAreaView = it as HomeAreaView
                    val provinceRegion = homeAreaView.provinceRegion
                    val cityRegion = homeAreaView.cityRegion
                    if (provinceRegion == null) {
                        popupWindow?.dismiss()
                    } else {
                        if (provinceRegion.province == "-1") {
                            popupWindow?.dismiss()
                            chooseRegionVo = provinceRegion
                        } else {
                            if (cityRegion == null) {
                                showToast(R.string.toast_choose_city)
                            } else {
                                popupWindow?.dismiss()
                                chooseRegionVo = cityRegion
                            }
                        }
                    }
                }
            }

            override fun onLoad(district: String) {
                // "0" asks for provinces and uses the cache when it is filled; otherwise a
                // province whose cities are loaded is reused. A miss sends "user/region/child",
                // whose reply fills the picker in onSuccess.
                if (district == "0" && !rootRegions.isEmpty()) {
                    homeAreaView.initProvinces(rootRegions)
                } else {
                    var currentRegionVo: RegionVo? = null
                    rootRegions.forEach {
                        if (it.province == district && !it.items.isEmpty()) {
                            currentRegionVo = it
                        }
                    }
                    if (currentRegionVo == null) {
                        val params = mutableMapOf<String, Any?>()
                        params["regionId"] = district
                        onGet("user/region/child", params)
                    } else {
                        homeAreaView.initCities(currentRegionVo!!.items)
                    }
                }
            }
        })
        homeAreaView.loadProvinces()
        // The height is the display height minus dp_73, and the popup is placed that same offset
        // from the top, so it covers the rest of the screen.
        popupWindow = PopupWindow(
            homeAreaView
            , ViewGroup.LayoutParams.MATCH_PARENT,
            WindowsUtil.getDisplayRect(activity!!)
                .height() - resources.getDimensionPixelOffset(R.dimen.dp_73)
        )
        popupWindow?.update()
        popupWindow?.showAtLocation(
            home_container_view,
            Gravity.TOP,
            0,
            resources.getDimensionPixelOffset(R.dimen.dp_73)
        )
    }

    fun updateLocationTip() {
        // The tip is shown only while GPS is off.
        if (gpsPresenterUtil.gpsIsOpen(context)) {
            requireView().findViewById<TitleView>(R.id.location_view).visibility = View.GONE
        } else {
            requireView().findViewById<TitleView>(R.id.location_view).visibility = View.VISIBLE
        }
    }


    private fun resetPageReqBo() {
        // A new object per reload restarts paging and drops earlier filters; unlike the near-me
        // request, the coordinates here are sent as strings.
        indexPageReqBo = IndexPageReq()
        if (chooseRegionVo?.id != "-1") {
            indexPageReqBo.param?.cityId = chooseRegionVo?.id
        }
        indexPageReqBo.param?.latitude = CacheManager.cacheInstance.latLon?.latitude?.toString()
        indexPageReqBo.param?.longitude = CacheManager.cacheInstance.latLon?.longitude?.toString()
        indexPageReqBo.param?.sex = currentCheckSex
        adapter.type = AttentionListAdapter.TYPE_FEMALE
        indexPageReqBo.param?.stealth =  if(requireView().findViewById<TextView>(R.id.right_tv).isSelected) 1 else  null
    }

    private fun reloadNewer() {
        resetPageReqBo()
        queryNewer()
    }
    private fun reloadVip() {
        resetPageReqBo()
        queryVip()
    }
    private fun reloadGodness() {
        resetPageReqBo()
        queryGodness()
    }

    /**
     * 按性别切换顶部选项的显示
     */
    private fun initTopShow(sex:Int){
        // Sex 1 shows only the second tab; any other value hides it and shows the third and fourth
        // tabs.
        if(sex==1){
            requireView().findViewById<RadioButton>(R.id.btn_radio2).visibility = View.VISIBLE
            requireView().findViewById<RadioButton>(R.id.btn_radio3).visibility = View.GONE
            requireView().findViewById<RadioButton>(R.id.btn_radio4).visibility = View.GONE
        }else{
            requireView().findViewById<RadioButton>(R.id.btn_radio2).visibility = View.GONE
            requireView().findViewById<RadioButton>(R.id.btn_radio3).visibility = View.VISIBLE
            requireView().findViewById<RadioButton>(R.id.btn_radio4).visibility = View.VISIBLE
        }
    }
}
