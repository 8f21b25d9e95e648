/*
 * Shows a paged feed of broadcast posts, together with a banner carousel, a topic strip and time,
 * sex and region filters, and handles the actions on each post. Filter choices and setLocation
 * write into the shared requestBo.param. Once setLocation has set isInit, each filter change calls
 * onReload, which resets the page to 1 and runs queryList. queryList shows the locally cached
 * first page and posts the list request, and onSuccess dispatches every response by its URL to
 * update the adapter, the cache, the banner, the topics or the region picker. Like, enter and
 * cancel results go out as local broadcasts that the receiver built in onViewCreated routes back
 * to the adapter. Only one popup exists at a time, held in popupWindow.
 */
package com.quatavio.game.yuewan.home.page5

import android.content.BroadcastReceiver
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.services.core.LatLonPoint
import com.dmcbig.mediapicker.PickerActivity
import com.hyphenate.chat.EMClient
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tmall.ultraviewpager.UltraViewPager
import com.valvovik.lib.ali_oss.OnUploadListener
import com.valvovik.lib.ali_oss.OssHanlderFactory
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.adapter.broadcast.BroadcastAdapter
import com.quatavio.game.yuewan.adapter.broadcast.ChooseTopicAdapter
import com.quatavio.game.yuewan.base.ArrayListAdapter
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.base.HttpFragment
import com.quatavio.game.yuewan.base.LocationActivity
import com.quatavio.game.yuewan.bean.BannerBean
import com.quatavio.game.yuewan.bean.BroadcastBean
import com.quatavio.game.yuewan.bean.RegionVo
import com.quatavio.game.yuewan.bean.ShareModel
import com.quatavio.game.yuewan.constant.IntentConstants
import com.quatavio.game.yuewan.dao.MyDataBase
import com.quatavio.game.yuewan.http.req.BroadcastPageReq
import com.quatavio.game.yuewan.http.req.EnterMomentBo
import com.quatavio.game.yuewan.http.resp.BroadcastListPageVo
import com.quatavio.game.yuewan.http.resp.DictionaryVo
import com.quatavio.game.yuewan.http.resp.EnterResultVo
import com.quatavio.game.yuewan.http.resp.LikeResultVo
import com.quatavio.game.yuewan.module.broadcast.TopicBroadcastListActivity
import com.quatavio.game.yuewan.module.chat.ChatActivity
import com.quatavio.game.yuewan.module.login.LoginAndRegisterActivity
import com.quatavio.game.yuewan.module.square.ComplaintsActivity
import com.quatavio.game.yuewan.receiver.CancelMomentReceiverExcutor
import com.quatavio.game.yuewan.receiver.EnterMomentReceiverExcutor
import com.quatavio.game.yuewan.receiver.MomentLikeReceiverExcutor
import com.quatavio.game.yuewan.receiver.ReceiverExcutor
import com.quatavio.game.yuewan.receiver.ReceiverFactory
import com.quatavio.game.yuewan.util.CacheManager
import com.quatavio.game.yuewan.util.CacheUtils
import com.quatavio.game.yuewan.util.ShareUtils
import com.quatavio.game.yuewan.util.checkEmptyState
import com.quatavio.game.yuewan.util.WindowsUtil
import com.quatavio.game.yuewan.widget.HomeAreaView
import com.quatavio.game.yuewan.widget.adapter.BannerAdapter
import com.quatavio.game.yuewan.widget.dialog.DialogFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Listens to the three filter check boxes itself, so onCheckedChanged is also called directly with
 * a null button to reset them.
 */
class HomePage5Fragment : HttpFragment(), CompoundButton.OnCheckedChangeListener {

    /**
     * Holds the one popup that is currently open. Each show method dismisses the previous popup
     * before replacing it, and the region callbacks read the selection from its contentView.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Set by setLocation. Thumb-up only starts a location lookup while it is null, and enter and
     * cancel send its coordinates as strings, or null.
     */
    var latLonPoint: LatLonPoint? = null
    var userId: String? = null
    /**
     * Holds the shared paging and filter state. The setters dereference param with !!, so param
     * must be non-null before onViewCreated runs. page is reset to 1 by onReload and incremented
     * after each successful list response.
     */
    var requestBo: BroadcastPageReq = BroadcastPageReq()
    /**
     * Index of the chosen option in broadcast_sex_filter_label, also used to pick the button
     * label.
     */
    private var sexFilterIndex = 0
    private var timeFilterIndex = 0
    /**
     * Caches the province list. It is filled from the first user/region/child response with
     * nearMeRegionVo inserted at index 0, and each province keeps its loaded cities in items.
     */
    var rootRegions: ArrayList<RegionVo> = arrayListOf<RegionVo>()
    private var chooseRegionVo: RegionVo? = null
    /**
     * Its id "0" means no region filter: setChooseRegionVo turns it into a null regionValue.
     */
    lateinit var nearMeRegionVo: RegionVo

    private var param1: String? = null
    private var param2: String? = null

    var broadcastAdapter: BroadcastAdapter = BroadcastAdapter()
    /**
     * Stays false until setLocation runs. The filter setters reload only when it is true, so the
     * defaults applied in onViewCreated send no request.
     */
    var isInit = false

    /**
     * Position of the post waiting for delete confirmation. onDelete sets it, and a delete success
     * removes that row.
     */
    private var adapterIndex = -1
    /**
     * Moment id kept between enterMoment and the later photo upload in uploadImage.
     */
    private var mUniqueId: String? = null
    /**
     * Created in onViewCreated and unregistered in onDestroyView.
     */
    var receiver: BroadcastReceiver? = null
    /**
     * Forwards like updates received by broadcast to the matching row in the adapter.
     */
    var momentLikeReceiverExcutor: MomentLikeReceiverExcutor = object : MomentLikeReceiverExcutor() {
        override fun inform(momentId: String, count: Long, isLike: Boolean, status: Int) {
            broadcastAdapter.informThumbInfo(momentId, count, isLike, status)
        }
    }
    var enterMomentReceiverExcutor: EnterMomentReceiverExcutor = object : EnterMomentReceiverExcutor() {
        override fun inform(enterResultVo: EnterResultVo) {
            broadcastAdapter.informEnter(enterResultVo)
        }
    }

    /**
     * Cancel results reach the adapter through the same informEnter call that enter results use.
     */
    var cancelMomentReceiverExcutor: CancelMomentReceiverExcutor = object : CancelMomentReceiverExcutor() {
        override fun inform(enterResultVo: EnterResultVo) {
            broadcastAdapter.informEnter(enterResultVo)
        }
    }

    companion object {
        val FROM_USER_CENTER = "from_user_center"
        val FROM_USER_DETAIL = "from_user_detail"

        /**
         * Stores both parameters in the arguments bundle, which onCreate reads back.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            HomePage5Fragment().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }

    override fun getContentViewID() = R.layout.fragment_broadcast

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The default region is built here, while isInit is still false, so setChooseRegionVo only
        // sets the label and the request field and starts no load.
        nearMeRegionVo = RegionVo("0", resources.getString(R.string.broadcast_district_filter_label))
        nearMeRegionVo.id = "0"
        setChooseRegionVo(nearMeRegionVo)

        // Both this label and the time filter use array index 0 by default, matching
        // timeFilterIndex 0.
        requireView().findViewById<CheckBox>(R.id.btn_time_filter).text = resources.getStringArray(R.array.broadcast_time_filter_label)[0]
        requireView().findViewById<CheckBox>(R.id.btn_time_filter).setOnCheckedChangeListener(this)

        requireView().findViewById<CheckBox>(R.id.btn_sex_filter).text = resources.getStringArray(R.array.broadcast_sex_filter_label)[0]
        requireView().findViewById<CheckBox>(R.id.btn_sex_filter).setOnCheckedChangeListener(this)

        // Overwrites the district label that setChooseRegionVo set two steps earlier.
        requireView().findViewById<CheckBox>(R.id.btn_district_filter).text = resources.getString(R.string.broadcast_district_filter_label)
        requireView().findViewById<CheckBox>(R.id.btn_district_filter).setOnCheckedChangeListener(this)

        // Load-more calls queryList with the page that the last success already advanced.
        // Pull-to-refresh goes through onReload, which restarts from page 1.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout?) {
                queryList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout?) {
                onReload()
            }
        })

        //adapter
        requireView().findViewById<RecyclerView>(R.id.list_view).adapter = broadcastAdapter
        // A share from any row starts a one-shot listener for the share result.
        broadcastAdapter.onShareLisener = (object : DialogFactory.OnShareListener {
            override fun onShare() {
                registerShareBus()
            }
        })
        // With no location known, the tap only starts a location lookup and sends nothing.
        // Otherwise it sends a like with status "1" and the current coordinates.
        broadcastAdapter.onThumbUpListenr = (object : BroadcastAdapter.OnThumbUpListenr {
            override fun onThumbUp(position: Int, uniqueId: String?) {
                if (latLonPoint == null) startLocation() else {
                    onForm("media/moments/thumbUp", mapOf("momentId" to uniqueId,
                            "lat" to latLonPoint?.latitude, "lon" to latLonPoint?.longitude, "status" to "1"))
                }
            }
        })
        // A click on the empty-list view opens the choice between the two publish screens.
        broadcastAdapter.setOnEmptyViewClickListener(object : ArrayListAdapter.OnEmptyItemClickListener {
            override fun onClick() {
                selectPubType()
            }
        })
        // A shareModel.type of 0 is reported as complaint type 2, and any other type as 1. The
        // result returns under the ComplaintsActivity request code.
        broadcastAdapter.onReportListener = (object : DialogFactory.OnReportListener {
            override fun onReport(shareModel: ShareModel) {
                val intent = Intent(context, ComplaintsActivity::class.java)
                val bundle = Bundle().apply {
                    putInt(ComplaintsActivity.KEY_TYPE, if (shareModel.type == 0) 2 else 1)
                    putString(ComplaintsActivity.KEY_ID, shareModel.unitqueId)
                }
                intent.putExtras(bundle)
                startActivityForResult(intent, IntentConstants.ActivityRequestCode.ComplaintsActivity)
            }
        })

        // The position is stored first, because the delete success handler needs it after the
        // confirmation dialog and the request complete.
        broadcastAdapter.onDeleteListener = (object : BroadcastAdapter.OnDeleteListener {
            override fun onDelete(position: Int, uniqueId: String?) {
                adapterIndex = position
                showDeleteDialog(uniqueId)
            }
        })

        // 进队
        broadcastAdapter.onEnterListener = (object : BroadcastAdapter.OnEnterListener {
            // A null id is ignored. An already entered post is cancelled, and any other post
            // starts the enter flow with its photo step.
            override fun onEnter(uniqueId: String?, isEntered: Boolean) {
                uniqueId?.let {
                    if (isEntered) {
                        cancelMoment(it)
                    } else {
                        enterMoment(it)
                    }
                }
            }

        })
        broadcastAdapter.onBlackListener = (object : BroadcastAdapter.OnBlackListener {
            override fun onBlack(userId: String?) {
                // A null user id is ignored.
                userId?.let { delFriend(it) }
            }
        })
        //注册接受消息广播
        receiver = ReceiverFactory.createActionReceiver(arrayListOf<ReceiverExcutor>(momentLikeReceiverExcutor, enterMomentReceiverExcutor,
                cancelMomentReceiverExcutor))
        // The location is requested before the banner is set up. The base fragment delivers it
        // later, presumably through setLocation.
        startLocation()
        initBanner()
    }

    /**
     * Backing list shared with the BannerAdapter. Banner responses append to it, and only
     * initBanner clears it.
     */
    private val bannerList = arrayListOf<BannerBean>()
    private fun initBanner() {
        val width = resources.displayMetrics.widthPixels;
        // Keeps a 345:140 aspect ratio. For a screen 1080 pixels wide, 140 × 1080 / 345 = 438
        // pixels after integer division.
        val height = 140 * width / 345;
        requireView().findViewById<RelativeLayout>(R.id.banner_pager).layoutParams = LinearLayout.LayoutParams(width, height);
        requireView().findViewById<UltraViewPager>(R.id.banner_pager).setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        bannerList.clear()
        // The adapter is attached to the empty list first. The banner response fills the list in
        // place and then notifies the wrapped adapter.
        requireView().findViewById<UltraViewPager>(R.id.banner_pager).setAdapter(BannerAdapter(context!!, bannerList, true));
        requireView().findViewById<UltraViewPager>(R.id.banner_pager).setInfiniteLoop(true);
        // Turns the carousel automatically every 5000 ms. The banner response switches looping off
        // when only one banner arrives.
        requireView().findViewById<UltraViewPager>(R.id.banner_pager).setAutoScroll(5000);
        getBanner()
    }

    private fun getBanner() {
        // The response arrives in onSuccess under "/media/banner/index", and that string must
        // match this URL exactly, leading slash included.
        onGet("/media/banner/index", mapOf("position" to "2", "type" to 1), false)
    }

    fun getAdapterIndex(): Int {
        return adapterIndex
    }

    fun setAdapterIndex(adapterIndex: Int) {
        this.adapterIndex = adapterIndex
    }

    private fun getTopic() {
        // Requests the topic dictionary for fieldTag RADIO_THEME. It runs from onCreate, and its
        // response builds the topic strip.
        onGet("user/dictionary/fieldValIsTrue", mapOf("fieldTag" to "RADIO_THEME"), false)
    }

    /**
     * When a popup is open, it closes the popup, clears all three filter boxes and returns false.
     * It returns true only when no popup is showing.
     */
    override fun onBackPress(): Boolean {
        if (popupWindow != null && popupWindow!!.isShowing) {
            popupWindow!!.dismiss()
            onCheckedChanged(null, true)
            return false
        }
        return true
    }

    /**
     * For a checked box, every other box is unchecked and the popup of the checked one opens.
     * Passing null with true matches no box, so it clears all three and opens nothing. Each
     * uncheck calls this method again with false, and the popup is dismissed only once all three
     * boxes are off. Example: tapping the sex box while the time box is checked unchecks time,
     * which re-enters this method with false. Sex is still checked, so nothing is dismissed, and
     * showGenderFilter then opens.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            if (buttonView !== requireView().findViewById<CheckBox>(R.id.btn_time_filter)) {
                requireView().findViewById<CheckBox>(R.id.btn_time_filter).isChecked = false
            } else {
                showTimeFilter()
            }
            if (buttonView !== requireView().findViewById<CheckBox>(R.id.btn_sex_filter)) {
                requireView().findViewById<CheckBox>(R.id.btn_sex_filter).isChecked = false
            } else {
                showGenderFilter()
            }
            if (buttonView !== requireView().findViewById<CheckBox>(R.id.btn_district_filter)) {
                requireView().findViewById<CheckBox>(R.id.btn_district_filter).isChecked = false
            } else {
                showAreaPopWindow()
            }
        } else if (!requireView().findViewById<CheckBox>(R.id.btn_time_filter).isChecked
                && !requireView().findViewById<CheckBox>(R.id.btn_sex_filter).isChecked
                && !requireView().findViewById<CheckBox>(R.id.btn_district_filter).isChecked) {
            if (popupWindow != null && popupWindow!!.isShowing) {
                popupWindow!!.dismiss()
            }
        }
    }

    /**
     * filters needs at least two entries. A third option is shown only when there are more than
     * two, and any chooseIndex other than 0 or 1 checks index 2 even when it is hidden. The
     * listeners are attached before the initial checks are set, so chooseCallback fires for each
     * box whose state changes here.
     */
    private fun getTimeAndSexFilterView(filters: Array<String>, chooseIndex: Int = 0
                                        , chooseCallback: OnFilterChooseListener): View {
        val view = LayoutInflater.from(activity).inflate(R.layout.view_time_sex_filter, null) as LinearLayout
        view.findViewById<CheckBox>(R.id.index_0_view).setOnCheckedChangeListener { buttonView, isChecked ->
            chooseCallback.onChoose(0)
        }
        view.findViewById<CheckBox>(R.id.index_1_view).setOnCheckedChangeListener { buttonView, isChecked ->
            chooseCallback.onChoose(1)
        }
        view.findViewById<CheckBox>(R.id.index_2_view).setOnCheckedChangeListener { buttonView, isChecked ->
            chooseCallback.onChoose(2)
        }
        view.findViewById<CheckBox>(R.id.index_0_view).text = filters[0]
        view.findViewById<CheckBox>(R.id.index_1_view).text = filters[1]
        if (filters.size > 2) {
            view.findViewById<CheckBox>(R.id.index_2_view).text = filters[2]
            view.findViewById<CheckBox>(R.id.index_2_view).visibility = View.VISIBLE
        } else {
            view.findViewById<CheckBox>(R.id.index_2_view).visibility = View.GONE
        }
        when (chooseIndex) {
            0 -> {
                view.findViewById<CheckBox>(R.id.index_0_view).isChecked = true
                view.findViewById<CheckBox>(R.id.index_1_view).isChecked = false
                view.findViewById<CheckBox>(R.id.index_2_view).isChecked = false
            }
            1 -> {
                view.findViewById<CheckBox>(R.id.index_0_view).isChecked = false
                view.findViewById<CheckBox>(R.id.index_1_view).isChecked = true
                view.findViewById<CheckBox>(R.id.index_2_view).isChecked = false
            }
            else -> {
                view.findViewById<CheckBox>(R.id.index_0_view).isChecked = false
                view.findViewById<CheckBox>(R.id.index_1_view).isChecked = false
                view.findViewById<CheckBox>(R.id.index_2_view).isChecked = true
            }
        }
        return view
    }

    /**
     * Options 0, 1 and 2 become sexFilterIndex 0, 1 and 2. Each option, and cancel, clears the
     * filter boxes and closes the full-screen popup, which is shown dp_118 below the top of the
     * container.
     */
    private fun showGenderFilter() {
        if (popupWindow != null && popupWindow!!.isShowing) {
            popupWindow!!.dismiss()
        }
        val view = LayoutInflater.from(context).inflate(R.layout.pop_select_three, null)
        view.findViewById<TextView>(R.id.first_tv).text = getString(R.string.all_person_tips)
        view.findViewById<TextView>(R.id.second_tv).text = getString(R.string.female_only_tips)
        view.findViewById<TextView>(R.id.third_tv).text = getString(R.string.male_only_tips)
        view.findViewById<TextView>(R.id.first_tv).setOnClickListener {
            setSexFilterIndex(0)
            onCheckedChanged(null, true)
            popupWindow?.dismiss()
        }
        view.findViewById<TextView>(R.id.second_tv).setOnClickListener {
            setSexFilterIndex(1)
            onCheckedChanged(null, true)
            popupWindow?.dismiss()
        }
        view.findViewById<TextView>(R.id.third_tv).setOnClickListener {
            setSexFilterIndex(2)
            onCheckedChanged(null, true)
            popupWindow?.dismiss()
        }
        view.findViewById<TextView>(R.id.cancel_tv).setOnClickListener {
            onCheckedChanged(null, true)
            popupWindow?.dismiss()
        }
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        popupWindow?.update()
        popupWindow?.showAtLocation(requireView().findViewById<NestedScrollView>(R.id.broadcast_container_view), Gravity.TOP, 0, resources.getDimensionPixelOffset(R.dimen.dp_118));
    }

    /**
     * Offers two time orders, index 0 or 1, in a full-screen popup anchored to the bottom. Cancel
     * only clears the boxes.
     */
    private fun showTimeFilter() {
        if (popupWindow != null && popupWindow!!.isShowing) {
            popupWindow!!.dismiss()
        }
        val view = LayoutInflater.from(context).inflate(R.layout.pop_select_two, null)
        view.findViewById<TextView>(R.id.first_tv).text = getString(R.string.new_pub_tips)
        view.findViewById<TextView>(R.id.second_tv).text = getString(R.string.new_meet_tips)
        view.findViewById<TextView>(R.id.first_tv).setOnClickListener {
            setTimeFilterIndex(0)
            onCheckedChanged(null, true)
            popupWindow?.dismiss()
        }
        view.findViewById<TextView>(R.id.second_tv).setOnClickListener {
            setTimeFilterIndex(1)
            onCheckedChanged(null, true)
            popupWindow?.dismiss()
        }
        view.findViewById<TextView>(R.id.cancel_tv).setOnClickListener {
            onCheckedChanged(null, true)
            popupWindow?.dismiss()
        }
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        popupWindow?.update()
        popupWindow?.showAtLocation(requireView().findViewById<NestedScrollView>(R.id.broadcast_container_view), Gravity.BOTTOM, 0, 0);
    }

    /**
     * The area view loads provinces first and asks onLoad for data. onChoose commits the choice: a
     * province with id "0" is applied directly, and any other province needs a city first.
     */
    private fun showAreaPopWindow() {
        if (popupWindow != null && popupWindow!!.isShowing) {
            popupWindow!!.dismiss()
        }
        val homeAreaView = HomeAreaView(activity!!)
        homeAreaView.onChooseDistrictListener = (object : HomeAreaView.OnChooseDistrictListener {
            override fun onChoose() {
                // Reads the selection from the popup that is showing now. It returns silently if
                // that popup no longer holds a HomeAreaView.
                val view = popupWindow?.contentView as? HomeAreaView ?: return
                val provinceRegion = view.provinceRegion
                val cityRegion = view.cityRegion
                // With no province picked the popup just closes. The province "0" entry is applied
                // as is, and that clears the region filter.
                if (provinceRegion == null) {
                    popupWindow?.dismiss()
                    onCheckedChanged(null, true)
                } else if (provinceRegion.province == "0") {
                    popupWindow?.dismiss()
                    setChooseRegionVo(provinceRegion)
                    onCheckedChanged(null, true)
                } else {
                    if (cityRegion == null) {
                        // Picking a province without a city shows a toast and leaves the popup
                        // open.
                        showToast(R.string.toast_choose_city)
                    } else {
                        popupWindow?.dismiss()
                        setChooseRegionVo(cityRegion)
                        onCheckedChanged(null, true)
                    }
                }
            }

            override fun onLoad(district: String) {
                // District "0" reuses the cached provinces. When none are cached, the search below
                // finds nothing, so regionId "0" is requested, and that response becomes the
                // province list.
                if (district == "0" && !rootRegions.isEmpty()) {
                    homeAreaView.initProvinces(rootRegions)
                } else {
                    var cityRegion: RegionVo? = null
                    // Looks for a cached province that already has cities. There is no break, so
                    // the last match wins.
                    rootRegions.forEach {
                        if (it.province == district && !it.items.isEmpty()) {
                            cityRegion = it
                        }
                    }
                    if (cityRegion == null) {
                        // The child response is handled under "user/region/child" in onSuccess,
                        // which fills either the provinces or this province's cities.
                        onGet("user/region/child", mapOf("regionId" to district))
                    } else {
                        homeAreaView.initCities(cityRegion!!.items)
                    }
                }
            }
        })
        homeAreaView.loadProvinces()
        homeAreaView.setOnClickListener {
            popupWindow?.dismiss()
            onCheckedChanged(null, true)
        }
        // Takes the full display height and is anchored to the filter bar at a dp_118 offset.
        popupWindow = PopupWindow(homeAreaView, ViewGroup.LayoutParams.MATCH_PARENT, WindowsUtil.getDisplayRect(activity!!).height())
        popupWindow?.update()
        popupWindow?.showAtLocation(requireView().findViewById<LinearLayout>(R.id.btn_filter), Gravity.TOP, 0, resources.getDimensionPixelOffset(R.dimen.dp_118));
    }

    private fun replaceCache(list: MutableList<BroadcastBean>?) {
        // A null or empty first page returns early, so it never wipes the cached feed.
        if (list == null || list.isEmpty()) return
        // Clears the table on the io scheduler and inserts the new list only once the delete
        // completes, so the two steps cannot interleave.
        MyDataBase.get(context!!).broadcastDao.deleteAll().subscribeOn(Schedulers.io())
                .subscribe(Action { saveData2DB(list) })
    }

    private fun saveData2DB(list: MutableList<BroadcastBean>) {
        MyDataBase.get(context!!).broadcastDao.insert(list).subscribeOn(Schedulers.io())
                .subscribe(Action { })
    }

    private fun delFriend(userId: String) {
        // Kept for the deFriend success handler, which removes the chat and the posts of this
        // user.
        delUserId = userId
        onForm("user/feedback/deFriend", mapOf("friendId" to userId))
    }

    var delUserId: String? = null

    /**
     * Dispatches on the exact URL string of each request, so every case label must match the
     * string used when sending.
     */
    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when (url) {
            "media/moments/delete" -> {
                broadcastAdapter.notifyRemoved(adapterIndex)
            }
            "media/moments/v2/list" -> {
                loadingHelper.showContent()
                if (any == null) {
                    // A null body updates the refresh state with the current page and leaves the
                    // list and the page counter as they are.
                    requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).checkEmptyState(requestBo.page)
                    return
                }
                val pageVo = any as BroadcastListPageVo
                val beans = mutableListOf<BroadcastBean>()
                pageVo.datas?.forEach {
                    beans.add(BroadcastBean.fromBroadcastListVo(it))
                }
                // The clear uses the page number the server returns. Page 1 drops the rows
                // queryList showed from the cache and rewrites that cache.
                if (pageVo.page == 1) {
                    broadcastAdapter.clean()
                    replaceCache(beans)
                }
                broadcastAdapter.addAll(beans)
                // Passes whether the page came back full. Example: with size 20, a first page of
                // 20 passes true and moves page to 2 for the next load-more.
                requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).checkEmptyState(requestBo.page, beans.size == requestBo.size)
                requestBo.page++
            }
            "user/feedback/deFriend" -> {
                // Removes the chat conversation and then drops every post by delUserId from the
                // list.
                EMClient.getInstance().chatManager().deleteConversation(delUserId, false)
                broadcastAdapter.removeUserBroadcast(delUserId)
            }
            "user/dictionary/fieldValIsTrue" -> {
                if (any == null) return
                val dicList = any as MutableList<DictionaryVo>
                // The strip is hidden for an empty list. Choosing a topic opens its own list
                // screen with the topic under "data".
                if (dicList.isEmpty()) requireView().findViewById<RecyclerView>(R.id.topic_view).visibility = View.GONE
                else requireView().findViewById<RecyclerView>(R.id.topic_view).visibility = View.VISIBLE
                val adapter = ChooseTopicAdapter(object : DialogFactory.OnChooseTopicListener {
                    override fun onChoose(chooseData: DictionaryVo) {
                        val intent = Intent(context, TopicBroadcastListActivity::class.java)
                        intent.putExtra("data", chooseData)
                        startActivity(intent)
                    }
                })
                requireView().findViewById<RecyclerView>(R.id.topic_view).adapter = adapter
                adapter.addAll(dicList)
            }
            "/media/moments/cancel" -> {
                if (any != null) {
                    val vo = any as EnterResultVo
                    // Results are not applied to the adapter here. They are broadcast under an
                    // action and "key_data", and the registered receiver applies them.
                    val intent = Intent("action_cancel_moment")
                    val bundle = Bundle().apply {
                        putSerializable("key_data", vo)
                    }
                    intent.putExtras(bundle)
                    ReceiverFactory.localBroadcastManager?.sendBroadcast(intent)
                    showToast(R.string.cancel_success)
                }
            }
            "/media/moments/enter" -> {
                if (any != null) {
                    val vo = any as EnterResultVo
                    val intent = Intent("action_enter_moment")
                    val bundle = Bundle().apply {
                        putSerializable("key_data", vo)
                    }
                    intent.putExtras(bundle)
                    ReceiverFactory.localBroadcastManager?.sendBroadcast(intent)
                    // After a successful enter, the post is looked up by its momentId to offer a
                    // chat with its author.
                    showChatDialog(broadcastAdapter.getMomentById(vo.momentId!!))
                }
            }
            "media/moments/thumbUp" -> {
                if (any != null) {
                    val vo = any as LikeResultVo
                    val intent = Intent("action_moment_like")
                    val bundle = Bundle().apply {
                        putSerializable("key_data", vo)
                        // Marks the sender with this class name, so receivers can tell where the
                        // like came from.
                        putString("key_from", HomePage5Fragment::class.java.simpleName)
                    }
                    intent.putExtras(bundle)
                    ReceiverFactory.localBroadcastManager?.sendBroadcast(intent)
                }
            }
            "/media/banner/index" -> {
                if (any == null) return
                val list = any as List<BannerBean>
                if (list.isEmpty()) {
                    requireView().findViewById<RelativeLayout>(R.id.banner_pager).visibility = View.GONE
                } else {
                    bannerList.addAll(list)
                    requireView().findViewById<RelativeLayout>(R.id.banner_pager).visibility = View.VISIBLE
                    // One banner turns looping off. The wrapped adapter is notified in every case,
                    // including an empty list.
                    if (bannerList.size == 1) {
                        requireView().findViewById<UltraViewPager>(R.id.banner_pager).setInfiniteLoop(false);
                    }
                }
                //刷新适配器
                requireView().findViewById<UltraViewPager>(R.id.banner_pager).wrapAdapter?.notifyDataSetChanged();
            }
            "user/region/child" -> {
                if (any == null) return
                // Ignored unless the area popup is still open.
                val view = popupWindow?.contentView as? HomeAreaView ?: return
                val regionList = any as ArrayList<RegionVo>
                // With an empty cache this response is the province list, and the "0" entry goes
                // first. Otherwise it holds the cities of the province selected in the picker, and
                // they are stored in that province's items for reuse by onLoad.
                if (rootRegions.isEmpty()) {
                    rootRegions.addAll(regionList)
                    rootRegions.add(0, nearMeRegionVo)
                    view.initProvinces(rootRegions)
                } else {
                    view.provinceAdapter.regionVo?.let {
                        val region = rootRegions.firstOrNull { region ->
                            it.province == region.province
                        }
                        if (region != null) {
                            region.items.clear()
                            region.items.addAll(regionList)
                        }
                    }
                    view.initCities(regionList)
                }
            }
        }
    }

    override fun onError(url: String, errorCode: String, errorMsg: String, reqCode: Int) {
        super.onError(url, errorCode, errorMsg, reqCode)
        // Only list failures touch the refresh layout. It gets the current page, which has not
        // advanced.
        if (url == "media/moments/v2/list") {
            requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).checkEmptyState(requestBo.page)
        }
    }

    override fun onReload() {
        super.onReload()
        // Restarts paging. queryList shows the cache first because page is 1.
        requestBo.page = 1
        queryList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
        // Requested before any view exists. The handler for the response uses requireView.
        getTopic()
    }

    override fun onResume() {
        super.onResume()
        // Reloads page 1 each time the fragment resumes, whether or not isInit is set.
        onReload()
    }

    private fun setTimeFilterIndex(value: Int) {
        timeFilterIndex = value
        requireView().findViewById<CheckBox>(R.id.btn_time_filter).text = resources.getStringArray(R.array.broadcast_time_filter_label)[timeFilterIndex]
        // Index 0 sends timeType 2, and index 1 sends 1.
        requestBo.param!!.timeType = if (value == 0) 2 else 1
        if (isInit) onReload()
    }

    private fun setSexFilterIndex(value: Int) {
        sexFilterIndex = value
        requireView().findViewById<CheckBox>(R.id.btn_sex_filter).text = resources.getStringArray(R.array.broadcast_sex_filter_label)[sexFilterIndex]
        // Option 1 sends sex 2, option 2 sends sex 1, and option 0 sends null, meaning no filter.
        requestBo.param!!.sex = when (value) {
            1 -> 2
            2 -> 1
            else -> null
        }
        if (isInit) onReload()
    }

    fun getChooseRegionVo(): RegionVo? {
        return chooseRegionVo
    }

    fun setChooseRegionVo(value: RegionVo?) {
        this.chooseRegionVo = value
        // Shows the city name, or the province name when the city name is blank.
        requireView().findViewById<CheckBox>(R.id.btn_district_filter).text = if (chooseRegionVo?.cityName.isNullOrBlank()) chooseRegionVo?.provinceName else chooseRegionVo?.cityName
        // The id "0" entry means no region, so regionValue is cleared.
        requestBo.param!!.regionValue = if (value?.id == "0") null else value?.id
        if (isInit) onReload()
    }

    /**
     * 由广播列表之前页面跳转过来的，则不显示 筛选view
     */
    fun setLocation(latLonPoint: LatLonPoint?, userId: String? = null, from: String? = null) {
        // This is the only place that sets isInit. After it, filter changes trigger reloads.
        this.latLonPoint = latLonPoint
        this.userId = userId
        requestBo.param!!.lat = latLonPoint?.latitude
        requestBo.param!!.lon = latLonPoint?.longitude
        requestBo.param!!.userId = userId
        // A non-blank from sets queryType 1 and clears timeType. FROM_USER_CENTER then also sets
        // timeType 2 and marks the rows as the user's own. Example: from = FROM_USER_CENTER gives
        // queryType 1, timeType 2 and isMine true.
        if (from.isNullOrBlank()) {
            requestBo.param!!.queryType = null
        } else {
            requestBo.param!!.queryType = 1
            requestBo.param!!.timeType = null
        }
        if (from == FROM_USER_CENTER) {
            broadcastAdapter.isMine = true
            requestBo.param!!.timeType = 2
        }
        // The filter bar is hidden whenever a user id is given.
        requireView().findViewById<LinearLayout>(R.id.btn_filter).visibility = if (userId.isNullOrBlank()) View.VISIBLE else View.GONE
        isInit = true
        onReload()
    }

    // 获取广播
    fun queryList() {
        // On page 1 the cached list is shown at once. The network page-1 result replaces it when
        // it arrives; a cache read that lands after it (page already moved on) leaves it alone.
        if (requestBo.page == 1) {
            // Reads on the io scheduler and applies the rows on the main thread, where the adapter
            // is changed.
            MyDataBase.get(context!!).broadcastDao.getAllBroadcast().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        if (requestBo.page != 1) return@subscribe
                        broadcastAdapter.clean()
                        broadcastAdapter.addAll(it)
                    }
        }
        // Sent on every call, with whatever page and filters requestBo holds at that moment.
        onPost("media/moments/v2/list", requestBo, false)
    }

    /**
     * Called through the adapter's share listener each time a share starts. The host activity must
     * be an HttpActivity.
     */
    fun registerShareBus() {
        // One-shot subscription. The key is removed on the first event, and the share count is
        // posted only when the result is ShareUtils.RESPONSE_SUCCESS.
        mRxManager.on("SHARE_WX", Consumer<Int> { t ->
            mRxManager.removeRxBusByKey("SHARE_WX")
            if (t != null && t == ShareUtils.RESPONSE_SUCCESS) {
                (activity as HttpActivity).postShareCount(7)
            }
        })
    }

    fun selectPubType() {
        if (popupWindow != null && popupWindow!!.isShowing) {
            popupWindow!!.dismiss()
        }
        // Offers the two publish screens of the host activity. The popup wraps its content and
        // closes on an outside touch.
        val view = LayoutInflater.from(context).inflate(R.layout.pop_text_two, null)
        view.findViewById<TextView>(R.id.first_title_tv).text = getString(R.string.send_game_tips)
        view.findViewById<TextView>(R.id.second_title_tv).text = getString(R.string.send_status_tips)
        view.findViewById<TextView>(R.id.first_title_tv).setOnClickListener {
            popupWindow?.dismiss()
            (activity as HttpActivity).goPubBroadcast()
        }
        view.findViewById<TextView>(R.id.second_title_tv).setOnClickListener {
            popupWindow?.dismiss()
            (activity as HttpActivity).goPubStatus()
        }
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow?.update()
        popupWindow?.isOutsideTouchable = true
        // Drops down from top_line with Gravity.RIGHT.
        popupWindow?.showAsDropDown(requireView().findViewById<View>(R.id.top_line), 0, 0, Gravity.RIGHT)
    }

    fun showChatDialog(broadcastBean: BroadcastBean?) {
        // A null post shows no dialog. Both buttons cache the author's nickname and avatar.
        broadcastBean?.let {
            val dialog = DialogFactory.showNormalDialog(activity!!, getString(R.string.dialog_title_enter_success),
                    getString(R.string.dialog_label_chat_to_him), object : DialogFactory.OnConfirmClickListener {
                override fun onClick() {
                    CacheUtils.setNickNameAndAvatar(broadcastBean.userId, broadcastBean?.nickName, broadcastBean?.headerUrl)
                    val intent = Intent(activity, ChatActivity::class.java)
                    intent.putExtra("userId", broadcastBean.userId)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    // Opens the chat with the author's userId, using CLEAR_TOP.
                    startActivity(intent)
                }
            }, object : DialogFactory.OnConfirmClickListener {
                override fun onClick() {
                    CacheUtils.setNickNameAndAvatar(broadcastBean.userId, broadcastBean?.nickName, broadcastBean?.headerUrl)
                }

            })
            // Any exception from show() is printed and swallowed.
            try {
                dialog.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun showDeleteDialog(uniqueId: String?) {
        // adapterIndex was set by onDelete before this call. Confirming sends the delete, and its
        // success removes that row.
        DialogFactory.showNormalDialog(activity!!, null, getString(R.string.broadcast_delete_broadcast), object : DialogFactory.OnConfirmClickListener {
            override fun onClick() {
                onForm("media/moments/delete", mapOf("id" to uniqueId))
            }
        })?.let {
            try {
                it.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    interface OnFilterChooseListener {
        /**
         * Receives the fixed index of the option box that changed.
         */
        fun onChoose(index: Int)
    }

    fun startLocation() {
        (activity as LocationActivity).getCacheLocation()
    }

    override fun onDestroyView() {
        // Unregisters the receiver before the view goes away, so no broadcast reaches the adapter
        // after it.
        receiver?.let { ReceiverFactory.unRegisterReceiver(it) }
        super.onDestroyView()
    }

    /**
     * 进队
     * */
    fun enterMoment(uniqueId: String) {
        // Kept because the picked photo comes back later through the activity result (request
        // code PickerActivity) and uploadImage, which needs the moment id.
        mUniqueId = uniqueId
        // Confirming opens the media picker with a single selection, started from the host
        // activity, so the pick returns to that activity's result handler.
        DialogFactory.showSelectPhotoDialog(context!!, getString(R.string.enter_notice),
                getString(R.string.broadcast_enter_notice), getString(R.string.select_photo),
                object : DialogFactory.OnConfirmClickListener {
                    override fun onClick() {
                        val intent = Intent(context, PickerActivity::class.java)
                        intent.putExtra("select_mode", 100)
                        intent.putExtra("max_select_size", 188743680L)
                        intent.putExtra("max_select_count", 1)
                        (activity as HttpActivity).startActivityForResult(
                                intent, IntentConstants.ActivityRequestCode.PickerActivity
                        )
                    }
                })
    }

    private fun cancelMoment(uniqueId: String) {
        // Coordinates are sent as strings, or as nulls when no location is known.
        val bo = EnterMomentBo(latLonPoint?.latitude?.toString(), latLonPoint?.longitude?.toString(), uniqueId)
        onPost("/media/moments/cancel", bo)
    }

    fun uploadImage(path: String) {
        // Sets up the upload handler with the cached token. Error code E800000 logs the user out
        // and opens the login screen.
        OssHanlderFactory.updateParam(context!!.applicationContext, "https://api.service.example//media/oss/token", HashMap(), mapOf("token" to CacheManager.cacheInstance.token), object : OssHanlderFactory.OnErrorListener {
            override fun onError(code: String, msg: String?) {
                if (code == "E800000") {
                    CacheManager.cacheInstance.logout()
                    startActivity(Intent(context, LoginAndRegisterActivity::class.java))
                }
            }
        })
        // Loading stays visible until onUploadFail or onComplete dismisses it.
        showLoading()
        OssHanlderFactory.put(
                arrayOf(path),
                object : OnUploadListener {
                    override fun onUploadSuccess(filePath: String, imgUrl: String) {
                        // The uploaded image URL is sent together with the moment id stored by
                        // enterMoment. The response arrives under "/media/moments/enter".
                        onPost("/media/moments/enter",
                                EnterMomentBo(latLonPoint?.latitude?.toString(), latLonPoint?.longitude?.toString()
                                        , mUniqueId, imgUrl))
                    }

                    override fun onUploadFail(filePath: String, e: Exception) {
                        dismissLoading()
                        // The toast includes the file path and the exception message.
                        showToast(resources.getString(R.string.file_upload_failed_) + filePath + " " + e.message)
                    }

                    override fun onComplete() {
                        dismissLoading()
                    }
                })
    }
}
