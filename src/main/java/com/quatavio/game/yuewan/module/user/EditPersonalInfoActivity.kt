/*
 * Runs one screen that loads the user's profile, lets each field be changed through pickers,
 * dialogs or another screen, then checks and posts the edits. onCreate calls initView, which
 * builds the popups and then starts the profile request and four dictionary requests; their
 * replies come back through onSuccess, routed by url or request code. bean keeps the loaded
 * snapshot, while userInfoReq collects pending edits: picker callbacks write into it at once, and
 * setUserResp copies the typed fields just before checkRequiredFields validates, updateUser posts, or
 * isNeedShowExitTip compares. currentEvent tells the shared onSalaryResponse which popup answered.
 */
package com.quatavio.game.yuewan.module.user

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View

import com.blankj.utilcode.util.KeyboardUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.valvovik.lib.ali_oss.OnUploadListener
import com.valvovik.lib.ali_oss.OssHanlderFactory
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.base.listener.HttpModelListener
import com.quatavio.game.yuewan.base.model.HttpGetModel
import com.quatavio.game.yuewan.constant.Constants
import com.quatavio.game.yuewan.home.HomeActivity
import com.quatavio.game.yuewan.http.req.UserInfoReq
import com.quatavio.game.yuewan.http.resp.BaseResp
import com.quatavio.game.yuewan.http.resp.ChildrenBean
import com.quatavio.game.yuewan.http.resp.DictionaryResp
import com.quatavio.game.yuewan.http.resp.UserVoResp
import com.quatavio.game.yuewan.util.CacheManager
import com.quatavio.game.yuewan.util.DateFormatUtil
import com.quatavio.game.yuewan.util.OssUploadFile
import com.quatavio.game.yuewan.util.TimeUtils
import com.quatavio.game.yuewan.widget.dialog.DialogFactory
import com.quatavio.game.yuewan.widget.dialog.MultiSelectDialog
import com.quatavio.game.yuewan.widget.dialog.MultiSelectEventListener
import com.quatavio.game.yuewan.widget.pop.AreaPopupWindow
import com.quatavio.game.yuewan.widget.pop.SelectAreaPopHelper
import com.quatavio.game.yuewan.widget.pop.SelectDatePopHelper
import com.quatavio.game.yuewan.widget.pop.SelectPicPopHelper
import com.quatavio.game.yuewan.widget.pop.CHOOSE_PICTURE
import com.quatavio.game.yuewan.widget.pop.SingleSelectPopHelper
import com.quatavio.game.yuewan.widget.wheelview.OnWheelScrollListener
import com.quatavio.game.yuewan.widget.wheelview.WheelView

import java.util.Locale

import kotlinx.android.synthetic.main.activity_edit_personal.*

import org.json.JSONException

/**
 * 将细节较多的
 * （1）资料完善
 * （2）个人资料
 * 进行合并，生理细节
 */
class EditPersonalInfoActivity : HttpActivity(),
    SelectDatePopHelper.OnAgeListener,
    AreaPopupWindow.OnAreaListener,
    SelectPicPopHelper.IPickPhotoListener,
    SingleSelectPopHelper.OnSalaryListener,
    View.OnTouchListener {
    /**
     * Profile as loaded by setProfileView, used as the baseline for the exit check. It stays null
     * until the profile reply arrives; in that case every `bean?.sex == 1` test is false, so the
     * non-1 branches apply.
     */
    var bean: UserVoResp? = null
    private var datePopHelper: SelectDatePopHelper? = null
    private var areaPopHelper: SelectAreaPopHelper? = null
    /**
     * The height, weight and constellation popups all report through the single onSalaryResponse
     * callback, so currentEvent must be set before one of them is shown.
     */
    private var heightPopHelper: SingleSelectPopHelper? = null
    private var weightPopHelper: SingleSelectPopHelper? = null
    private var constellationPopHelper: SingleSelectPopHelper? = null
    /**
     * Empty lists handed to the popups when they are built; the dictionary replies later assign
     * the popups' salaryList directly, so this class never fills these lists.
     */
    private var mHeightList = ArrayList<DictionaryResp>()
    private var mWeightList = ArrayList<DictionaryResp>()

    /**
     * Both dialogs stay null until their dictionary replies arrive; a tap before then reaches a
     * null-safe show() and does nothing.
     */
    private var datingShowDialog: MultiSelectDialog? = null
    private var expectObjectDialog: MultiSelectDialog? = null

    /**
     * Values for currentEvent; the initial 0 matches none of them, so onSalaryResponse ignores a
     * selection made before any popup was opened through onClick.
     */
    private val EVENT_HEIGHT: Int = 1
    private val EVENT_WEIGHT = 2
    private val EVENT_CONSTELLATION = 3
    var currentEvent = 0

    /**
     * Request body sent by updateUser; setProfileView seeds it from the server so an untouched
     * save resends the loaded values.
     */
    var userInfoReq: UserInfoReq = UserInfoReq()

    private var popHelper: SelectPicPopHelper? = null

    /**
     * Written by onUploadSuccess and read by onComplete of the same upload; stays "" until an
     * upload succeeds.
     */
    var picUrl = ""

    /**
     * Taken from the "IMPROVE_DATA" extra; "1" selects the info-completion layout, and any other
     * value, including a missing extra mapped to "", selects profile editing.
     */
    var type = ""


    /**
     * 判断 edittext 的内容是否可以垂直滚动，可以的话让 edittext 自己滚动
     */
    private fun canVerticalScroll(): Boolean {
        //滚动的距离
        val scrollY: Int = edit_introduce_edt.scrollY
        //得到整体的高度
        val scrollRange: Int = edit_introduce_edt.layout.height
        //除去padding的高度
        val contentHeight: Int =
            edit_introduce_edt.height - edit_introduce_edt.compoundPaddingTop - edit_introduce_edt.compoundPaddingBottom
        // Extra text height beyond the visible area; for example a 600 px layout in a 400 px
        // content box gives 200, and text shorter than the box gives a negative value.
        val scrollDifference: Int = scrollRange - contentHeight

        // True only when the text overflows and scrollY lies in range: with a difference of 200,
        // scrollY 0 passes because 0 < 199. A difference of 0, or a negative one such as -100 with
        // scrollY 0, returns false and leaves scrolling to the parent.
        return scrollDifference != 0 && (scrollY > 0 || scrollY < scrollDifference - 1)
    }

    /**
     * GETs the entries for one field tag; the reply reaches onSuccess carrying requestType, which
     * is how the height, weight and dialog lists are told apart.
     */
    private fun dictionary(fieIdTag: String, requestType: Int) {
        onGet("user/dictionary/field", mapOf("fieldTag" to fieIdTag), requestType)
    }

    /**
     * Has two modes. With the default "0" it fetches the top-level list and opens the area picker;
     * with a real id it fetches that entry's children and attaches them to the province at
     * provinceIndex. The reply goes to this listener, not to the activity's onSuccess.
     */
    fun getRegionChild(
        regionId: String = "0",
        provinceIndex: Int = -1,
        currentMonthIndex: Int = -1
    ) {
        HttpGetModel(object : HttpModelListener {
            override fun onSuccess(url: String, baseResp: BaseResp<*>, reqCode: Int) {
                // Unchecked cast; the result is taken to be a list of ChildrenBean.
                val cityList = baseResp.result as List<ChildrenBean>
                if (regionId == "0") {
                    showSelectAreaPop(cityList)
                } else {
                    // If no area popup exists yet, provinces is null and the fetched children are
                    // dropped.
                    val provinces = areaPopHelper?.areaPopWindow?.dataList
                    provinces?.apply {
                        // The default index -1 means there is no slot to fill, so the result is
                        // discarded; otherwise the cities are cached on that province and the city
                        // wheel is redrawn.
                        if (provinceIndex >= 0) {
                            this[provinceIndex].items = cityList
                            areaPopHelper?.areaPopWindow?.initCity(provinceIndex)
                        }
                    }
                }
            }

            // Failures are ignored, so the picker keeps whatever it already shows.
            override fun onError(url: String, errorCode: String, errorMsg: String, reqCode: Int) {

            }
        }).doGet(
            "/user/region/child",
            mapOf("regionId" to regionId),
            Constants.REQUST.REQ_TREE
        )

    }

    /**
     * Treats null and "" as the same empty value: null vs "" gives false, "a" vs null gives true,
     * and two non-empty strings differ only if they are not equal.
     */
    private fun isModify(oldValue: String?, newValue: String?): Boolean {
        if (TextUtils.isEmpty(oldValue) && TextUtils.isEmpty(newValue))
            return false
        if (TextUtils.isEmpty(oldValue) || TextUtils.isEmpty(newValue))
            return true
        return !oldValue.equals(newValue)
    }

    /**
     * 如果对比之前有数据更改，退出时进行提示
     */
    private fun isNeedShowExitTip(): Boolean {
        // Checks fields one by one and returns at the first difference. setUserResp must run first
        // so the typed fields in userInfoReq are current, which onBackPressed does.
        if (isModify(bean?.avatar, userInfoReq.avatar)) return true
        if (isModify(bean?.nickname, userInfoReq.nickname)) return true
        if (isModify(bean?.regionId, userInfoReq.regionId)) return true
        // The snapshot keeps birthday as a timestamp, so it is formatted into the same text form
        // that setProfileView and onAgeResponse write into the request.
        if (isModify(if (bean?.birthday != 0L) DateFormatUtil.timeToString(bean?.birthday) else "", userInfoReq.birthday)) return true
        if (isModify(bean?.constellation, userInfoReq.constellation)) return true
        if (isModify(bean?.job, userInfoReq.job)) return true
        if (isModify(bean?.friendCats, userInfoReq.friendCats)) return true
        if (isModify(bean?.expectedCats, userInfoReq.expectedCats)) return true
        if (isModify(bean?.wechat, userInfoReq.wechat)) return true
        if (isModify(bean?.height, userInfoReq.height)) return true
        if (isModify(bean?.weight, userInfoReq.weight)) return true
        if (isModify(bean?.introduction, userInfoReq.introduction)) return true
        return false
    }


    //保存或补充信息时校验必填是否填了
    private fun checkRequiredFields(): Boolean {

        //头像
        val avatar = userInfoReq.avatar
        // Checks run in a fixed order and stop at the first missing field with one toast. The
        // avatar comes from userInfoReq; the next checks read the visible text views, so they test
        // what the screen shows.
        if (TextUtils.isEmpty(avatar)) {
            showToast(getString(R.string.edit_avatar_empty))
            return false
        }

        edit_nickname_tv.text.toString().trim().apply {
            if (TextUtils.isEmpty(this)) {
                showToast(getString(R.string.edit_nickname_empty))
                return false
            }
        }

        edit_location_tv.text.toString().apply {
            if (TextUtils.isEmpty(this)) {
                showToast(getString(R.string.edit_location_empty))
                return false
            }
        }

        edit_age_tv.text.toString().apply {
            if (TextUtils.isEmpty(this)) {
                showToast(getString(R.string.edit_birthday_empty))
                return false
            }
        }

        edit_info_constellation_tv.text.toString().apply {
            if (TextUtils.isEmpty(this)) {
                showToast(getString(R.string.edit_constellation_empty))
                return false
            }
        }

        edit_trade_tv.text.toString().apply {
            if (TextUtils.isEmpty(this)) {
                showToast(getString(R.string.edit_occupation_empty))
                return false
            }
        }

        edit_dating_show_tv.text.toString().apply {
            if (TextUtils.isEmpty(this)) {
                showToast(getString(R.string.edit_dating_show_empty))
                return false
            }
        }

        edit_except_object_tv.text.toString().apply {
            if (TextUtils.isEmpty(this)) {
                showToast(getString(R.string.edit_except_object_empty))
                return false
            }
        }

        // When sex is 1 the extra block is skipped; for any other value, or a null bean, the
        // WeChat id, height, weight and an introduction of at least 5 characters are all required.
        if (bean?.sex == 1) {//男性不需要必填
        } else {
            //女性需要必填
            if (TextUtils.isEmpty(userInfoReq.wechat)) {
                showToast(getString(R.string.edit_info_chat_empty))
                return false
            }

            if (TextUtils.isEmpty(userInfoReq.height)) {
                showToast(getString(R.string.edit_info_height_empty))
                return false
            }

            if (TextUtils.isEmpty(userInfoReq.weight)) {
                showToast(getString(R.string.edit_info_weight_empty))
                return false
            }

            if (TextUtils.isEmpty(userInfoReq.introduction)) {
                showToast(getString(R.string.edit_introduce_short))
                return false
            }

            // introduction is non-empty here because the check above returned on empty.
            if (userInfoReq.introduction!!.length < 5) {
                showToast(getString(R.string.edit_introduce_short))
                return false
            }
        }

        // Applies to every user: an introduction may be left empty, but if given it must reach 5
        // characters, so "abcd" is rejected and "" passes when sex is 1.
        if (!TextUtils.isEmpty(userInfoReq.introduction) && userInfoReq.introduction!!.length < 5) {
            showToast(getString(R.string.edit_introduce_short))
            return false
        }

        return true
    }

    /**
     * Starts five requests at once; their replies can reach onSuccess in any order. onReload calls
     * this again to retry after a network error.
     */
    private fun loadData() {
        profile()
        dictionary("HEIGHT_TAG", Constants.REQUST.REQ_HEIGHT)
        dictionary("WEIGHT_TAG", Constants.REQUST.REQ_WEIGHT)
        dictionary("EXPECT_OBJECT", Constants.REQUST.REQ_EXCEPT_OBJECT)
        dictionary("DATING_SHOW", Constants.REQUST.REQ_DATING_SHOW)
    }

    private fun profile() {
        onForm("user/profile")
    }


    /**
     * Copies each server value into both its view and userInfoReq, so isNeedShowExitTip starts
     * with no difference between the two.
     */
    private fun setProfileView(bean: UserVoResp) {
        this.bean = bean

        // For any sex other than 1, the section titles switch to the texts for required sections.
        if (bean.sex != 1) {
            //性别为女时，必填内容
            social_title_tv.setText(getString(R.string.edit_info_social_account_must))
            more_title_tv.setText(getString(R.string.edit_info_more_must))
        }
        userInfoReq.id = bean.id
        userInfoReq.avatar = bean.avatar
        val options = RequestOptions.placeholderOf(R.mipmap.icon_default_avatar)
            .error(R.mipmap.icon_default_avatar)
        mContext.let {
            Glide.with(it!!)
                .load(bean.avatar)
                .apply(options)
                .into(account_avatar_civ)
            Glide.with(it)
                .load(bean.avatar)
                .apply(options)
                .into(personal_avatar_civ)
        }
        edit_nickname_tv.setText(bean.nickname)
        userInfoReq.nickname = bean.nickname
        userInfoReq.regionId = bean.regionId

        // Null or empty parts become "" so no "null" text shows; province "A", city "B" and a null
        // area display as "AB".
        var province: String? = ""
        if (!TextUtils.isEmpty(bean.provinceName)) {
            province = bean.provinceName
        }
        var city: String? = ""
        if (!TextUtils.isEmpty(bean.cityName)) {
            city = bean.cityName
        }
        var area: String? = ""
        if (!TextUtils.isEmpty(bean.areaName)) {
            area = bean.areaName
        }
        edit_location_tv.text = "$province$city$area"

        // A birthday of 0 counts as unset and shows blank, which also keeps isModify's comparison
        // empty on both sides.
        edit_age_tv.text = if (bean.birthday != 0L) DateFormatUtil.timeToString(bean.birthday) else ""
        userInfoReq.birthday = if (bean.birthday != 0L) DateFormatUtil.timeToString(bean.birthday) else ""
        // Stores the sex in the shared CacheManager instance.
        CacheManager.cacheInstance.sex = bean.sex
        edit_info_constellation_tv.text = bean.constellation
        userInfoReq.constellation = bean.constellation
        edit_trade_tv.text = bean.job //职业
        userInfoReq.job = bean.job

        edit_dating_show_tv.text = bean.friendCats //约会秀自定义
        userInfoReq.friendCats = bean.friendCats
        edit_except_object_tv.text = bean.expectedCats //对对象的期待自定义
        userInfoReq.expectedCats = bean.expectedCats

        userInfoReq.weight = bean.weight //体重
        userInfoReq.height = bean.height //身高
        userInfoReq.wechat = bean.wechat
        edit_chat_edt.setText(bean.wechat) //接受约见的微信号

        // The label shows the unit while the request keeps the bare number, e.g. "170" displays as
        // "170CM"; an empty height is stored as "" and the label is left as it is.
        if (!TextUtils.isEmpty(bean.height)) {
            edit_height.text = bean.height + "CM"
            userInfoReq.height = bean.height
        } else {
            userInfoReq.height = ""
        }

        if (!TextUtils.isEmpty(bean.weight)) {
            edit_weight.text = bean.weight + "KG"
            userInfoReq.weight = bean.weight
        } else {
            userInfoReq.weight = ""
        }

        userInfoReq.introduction = bean.introduction
        edit_introduce_edt.setText(bean.introduction)
    }

    /**
     * Only these three typed fields are copied here; every picker already writes its own value
     * into userInfoReq when a choice is made.
     */
    private fun setUserResp() {
        userInfoReq.nickname = edit_nickname_tv.text.toString().trim() //提前获取数值
        userInfoReq.wechat = edit_chat_edt.text.toString().trim()//提前获取数值
        userInfoReq.introduction = edit_introduce_edt.text.toString().trim() //提前获取数值
    }

    /**
     * Opens the system picker for images; the result returns through onActivityResult under
     * CHOOSE_PICTURE, which hands it on to popHelper.
     */
    private fun takePhoto() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        startActivityForResult(intent, CHOOSE_PICTURE)
    }

    /**
     * The outcome comes back through onSuccess or onError with REQ_UPDATE_USER.
     */
    private fun updateUser() {
        onPost("/user/updateUserInfo", userInfoReq, Constants.REQUST.REQ_UPDATE_USER)
    }

    /**
     * All taps go to this activity's onClick, which dispatches on the view id.
     */
    fun initListener() {
        edit_nickname_tv.setOnClickListener(this)
        edit_age_ll.setOnClickListener(this)
        edit_trade_tv.setOnClickListener(this)
        edit_location_tv.setOnClickListener(this)
        auth_upload.setOnClickListener(this)
        account_upload_tv.setOnClickListener(this)
        account_avatar_civ.setOnClickListener(this)
        edit_weight.setOnClickListener(this)
        edit_height.setOnClickListener(this)
        edit_info_constellation_tv.setOnClickListener(this)
        ll_change_photo.setOnClickListener(this)
        edit_dating_show_tv.setOnClickListener(this)
        edit_except_object_tv.setOnClickListener(this)
        // 因为ScrollView和edittext之间有滑动的时候冲突
        //设置监听，如果是在edittext上的滑动，让scrollview不许拦截触摸事件
        edit_introduce_edt.setOnTouchListener(this)
    }

    fun initView() {
        // The loading state stays until the weight dictionary reply calls showContent, or until
        // onError shows the network-error state.
        loadingHelper.showLoading()

        type = intent.getStringExtra("IMPROVE_DATA") ?: ""
        if ("1" == type) { //如果不是从我的页面进入的就是从资料完善页面进来的
            auth_upload.visibility = View.VISIBLE //资料完善时，能够进行实名认证
            ll_perfect_personal_info.visibility = View.VISIBLE //改个名为进行资料完善
            ll_mine_personal_info.visibility = View.GONE
            title_view.text = (getString(R.string.edit_ws_title))
        } else {
            //从我的页面进来，对个人资料进行修改
            auth_upload.visibility = View.GONE
            right.text = getText(R.string.save)
            right.setTextColor(resources.getColor(R.color.color_663DFB))
            ll_perfect_personal_info.visibility = View.GONE
            ll_mine_personal_info.visibility = View.VISIBLE
            title_view.text = (getString(R.string.title_user_profile))
        }

        // The date popup is built with the current time.
        datePopHelper = SelectDatePopHelper(this, System.currentTimeMillis(), this)
        heightPopHelper = SingleSelectPopHelper(
            this,
            mHeightList,
            this,
            getString(R.string.edit_info_height)
        )
        weightPopHelper = SingleSelectPopHelper(
            this,
            mWeightList,
            this,
            getString(R.string.edit_info_weight)
        )

        //设置星座的静态数据
        val list = java.util.ArrayList<DictionaryResp>()
        // The constellation list is built locally with no request: fieldId is the array index as
        // text, and fieldName and fieldVal are both the array entry.
        val constellation = resources.getStringArray(R.array.constellation_list)
        for (i in constellation.indices) {
            val dictionaryResp = DictionaryResp().apply {
                children = ArrayList()
                fieldId = i.toString()
                fieldName = constellation[i]
                fieldVal = constellation[i]
                fieldTag = "CONSTELLATION"
            }
            list.add(dictionaryResp)
        }

        constellationPopHelper = SingleSelectPopHelper(
            this,
            list,
            this,
            getString(R.string.edit_info_constellation)
        )
        popHelper = SelectPicPopHelper(this, this)

        // Runs last so that all popup helpers already exist when the dictionary replies assign
        // their lists.
        loadData()
    }

    /**
     * Every result is passed to popHelper first; after that, the occupation screen's result is
     * matched by request code 100, the same one used in onClick, together with result code 200.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (popHelper != null) {
            popHelper!!.onActivityResult(requestCode, resultCode, data)
        }
        //职业选择的回调
        if (requestCode == 100 && resultCode == 200 && null != data) {
            val job = data.getStringExtra("fieldName")
            userInfoReq.job = job
            edit_trade_tv.text = job
        }
    }

    /**
     * Stores the birthday text as is, then derives the constellation from it, replacing any
     * constellation chosen by hand.
     */
    override fun onAgeResponse(birthday: String, age: Int) {
        edit_age_tv.text = birthday
        userInfoReq.birthday = birthday

        if(TextUtils.isEmpty(birthday)) return

        // Only text that splits into exactly three parts is used, e.g. "1995-03-21" passes month 3
        // and day 21 to TimeUtils.getConstellation. Parts that are not numbers throw and are
        // caught, which leaves the constellation unchanged.
        val split = birthday.split("-")
        if(split.size != 3) return

        try {
            val constellation = TimeUtils.getConstellation(
                this,
                split[1].toInt(),
                split[2].toInt()
            )
            edit_info_constellation_tv.text = constellation
            userInfoReq.constellation = constellation
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Syncs the typed fields first so the comparison sees them. If anything changed, the dialog's
     * confirm button finishes the screen and any other choice keeps it open; otherwise back works
     * as normal.
     */
    override fun onBackPressed() {
        setUserResp()
        if (isNeedShowExitTip()) {
            DialogFactory.showNormalDialog(this,
                null,
                getString(R.string.edit_give_up_tip),
                object : DialogFactory.OnConfirmClickListener {
                    override fun onClick() {
                        finish()
                    }
                })
                .show()
            return
        }
        super.onBackPressed()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            // All three avatar controls call OssUploadFile.getOss with the base context before
            // opening the image picker.
            com.fensavio.app.R.id.account_avatar_civ, com.fensavio.app.R.id.ll_change_photo, com.fensavio.app.R.id.account_upload_tv -> {
                OssUploadFile.getOss(baseContext)
                takePhoto()
            }
            com.fensavio.app.R.id.edit_age_ll -> {
                KeyboardUtils.hideSoftInput(this)
                // The date popup's default year depends on whether sex is 1.
                if (bean?.sex == 1) {
                    datePopHelper?.defaultYear = 1990
                } else {
                    datePopHelper?.defaultYear = 1995
                }

                datePopHelper?.showDatePopupWindow(sl_personal)

            }
            com.fensavio.app.R.id.edit_trade_tv -> {
                startActivityForResult(
                    Intent(
                        this,
                        OccupationActivity::class.java
                    ), 100
                )
            }
            com.fensavio.app.R.id.edit_location_tv -> {
                KeyboardUtils.hideSoftInput(this)
                // With no arguments this fetches the top-level regions and opens the area picker
                // once they arrive.
                getRegionChild()
            }
            // The submit button of the completion layout; it runs the same sync, check and post
            // sequence as onClickRight.
            com.fensavio.app.R.id.auth_upload -> {
                //资料完善处的提交按钮
                KeyboardUtils.hideSoftInput(this)
                setUserResp()
                if (checkRequiredFields()) {
                    updateUser()
                }
            }
            com.fensavio.app.R.id.edit_height -> {
                KeyboardUtils.hideSoftInput(this)
                currentEvent = EVENT_HEIGHT
                // Preselects the first entry whose fieldVal starts with the key, so "160" matches
                // "160" or "160CM". If nothing matches, or the list has not loaded, currentIndex
                // keeps its previous value.
                var key = "160"
                if (bean != null && bean?.sex == 1) {
                    key = "175"
                }
                //默认选中的值
                val salaryList = heightPopHelper?.salaryList
                if (salaryList != null && salaryList.isNotEmpty()) {
                    for (i in salaryList.indices) {
                        if (salaryList[i].fieldVal != null && salaryList[i].fieldVal!!.startsWith(
                                key
                            )
                        ) {
                            heightPopHelper?.currentIndex = i
                            break
                        }
                    }
                }
                heightPopHelper?.showSalaryPopupWindow(sl_personal)
            }
            com.fensavio.app.R.id.edit_weight -> {
                KeyboardUtils.hideSoftInput(this)
                currentEvent = EVENT_WEIGHT
                // Same prefix preselection as height, using the weight keys.
                var key = "40"
                if (bean != null && bean?.sex == 1) {
                    key = "60"
                }

                //默认选中的值
                val salaryList = weightPopHelper?.salaryList
                if (salaryList != null && salaryList.isNotEmpty()) {
                    for (i in salaryList.indices) {
                        if (salaryList[i].fieldVal != null && salaryList[i].fieldVal!!.startsWith(
                                key
                            )
                        ) {
                            weightPopHelper?.currentIndex = i
                            break
                        }
                    }
                }
                weightPopHelper?.showSalaryPopupWindow(sl_personal)
            }
            com.fensavio.app.R.id.edit_info_constellation_tv -> {
                KeyboardUtils.hideSoftInput(this)
                currentEvent = EVENT_CONSTELLATION
                constellationPopHelper?.showSalaryPopupWindow(sl_personal)
            }
            // Does nothing until the matching dictionary reply has built the dialog.
            com.fensavio.app.R.id.edit_dating_show_tv -> {
                datingShowDialog?.show()
            }
            com.fensavio.app.R.id.edit_except_object_tv -> {
                expectObjectDialog?.show()
            }
        }
    }

    /**
     * The save action in profile-edit mode, with the same sequence as auth_upload.
     */
    override fun onClickRight() {
        super.onClickRight()
        KeyboardUtils.hideSoftInput(this)
        setUserResp()
        if (checkRequiredFields()) {
            updateUser()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_personal)

        initView()
        initListener()
    }

    /**
     * A failed update gets only the base handling, so the user stays on the form with their edits;
     * any other failed request switches to the network-error state, where onReload reloads
     * everything.
     */
    @Throws(JSONException::class)
    override fun onError(url: String, errorCode: String, errorMsg: String, reqCode: Int) {
        super.onError(url, errorCode, errorMsg, reqCode)
        if (reqCode == Constants.REQUST.REQ_UPDATE_USER) return
        loadingHelper.showNetWorkError()
    }

    /**
     * Uploads the file at uri.path. onUploadSuccess keeps the returned URL, and onComplete then
     * shows it in both avatar views and puts it into userInfoReq, so the avatar changes only after
     * the upload ends. On failure the loading state is dismissed and a toast shows the path and
     * error message.
     */
    override fun onPickResponse(uri: Uri) {
        OssHanlderFactory.put(arrayOf(uri.path), object : OnUploadListener {
            override fun onComplete() {
                showToast(getString(R.string.album_upload_hint))
                val options = RequestOptions.placeholderOf(R.mipmap.icon_default_avatar)
                    .error(R.mipmap.icon_default_avatar)
                mContext.let {
                    Glide.with(it!!)
                        .load(picUrl)
                        .apply(options)
                        .into(account_avatar_civ)

                    Glide.with(it)
                        .load(picUrl)
                        .apply(options)
                        .into(personal_avatar_civ)
                }
                userInfoReq.avatar = picUrl
            }

            override fun onUploadFail(filepath: String, e: Exception) {
                dismissLoading()
                showToast(
                    resources
                        .getString(R.string.file_upload_failed_) + filepath + " " + e.message
                )
                e.printStackTrace()
            }

            override fun onUploadSuccess(filepath: String, url: String) {
                picUrl = url
            }
        })
    }

    override fun onReload() {
        super.onReload()
        loadData()
    }

    /**
     * The popup that answers is known only through currentEvent. Height "170cm" shows as "170CM"
     * and is sent as "170"; weight "50kg" is sent as "50" and shown as chosen; a constellation is
     * stored as is.
     */
    override fun onSalaryResponse(
        salary: String,
        salaryId: String
    ) {
        if (currentEvent == EVENT_HEIGHT) {
            userInfoReq.height = salary.uppercase(Locale.ROOT).replace("CM", "")
            edit_height.text = salary.uppercase(Locale.ROOT)
        } else if (currentEvent == EVENT_WEIGHT) {
            userInfoReq.weight = salary.uppercase().replace("KG", "")
            edit_weight.text = salary
        } else if (currentEvent == EVENT_CONSTELLATION) {
            edit_info_constellation_tv.text = salary
            userInfoReq.constellation = salary
        }
    }


    /**
     * The profile reply is matched by url and all others by reqCode.
     */
    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        if ("user/profile" == url) {
            setProfileView(any as UserVoResp)
        }
        if (reqCode == Constants.REQUST.REQ_WEIGHT) {
            // Only the weight reply ends the loading state.
            loadingHelper.showContent()
            val weightList = any as List<DictionaryResp>
            // The list is cast to ArrayList before it is handed to the popup.
            weightPopHelper?.salaryList = weightList as ArrayList<DictionaryResp>
        } else if (reqCode == Constants.REQUST.REQ_HEIGHT) {
            val heightList = any as List<DictionaryResp>
            heightPopHelper?.salaryList = heightList as ArrayList<DictionaryResp>
        } else if (reqCode == Constants.REQUST.REQ_EXCEPT_OBJECT) {
            val expectObjectList = any as List<DictionaryResp>
            // A new dialog is built each time this reply arrives, including after a reload.
            expectObjectDialog = MultiSelectDialog(this)
            expectObjectDialog!!.setTitleAndDatas(
                getString(R.string.edit_info_except_object),
                expectObjectList
            )
            expectObjectDialog!!.listener = (object : MultiSelectEventListener {
                override fun confirm(selectDatas: java.util.ArrayList<DictionaryResp>) {
                    // An empty selection keeps the previous value.
                    if (selectDatas.isEmpty())
                        return

                    //这里写的是对选择的这些数据进行拼接成一个新的值
                    var shows = ""
                    for (dic in selectDatas) {
                        shows += dic.fieldName + "/"
                    }

                    // The names are joined with a trailing slash and then trimmed, so A and B give
                    // "A/B/" and then "A/B".
                    shows = shows.substring(0, shows.length - 1)
                    edit_except_object_tv.text = shows
                    userInfoReq.expectedCats = shows
                }

            })
        } else if (reqCode == Constants.REQUST.REQ_DATING_SHOW) {
            val datingShowList = any as List<DictionaryResp>
            datingShowDialog = MultiSelectDialog(this)
            datingShowDialog!!.setTitleAndDatas(
                getString(R.string.edit_info_dating_show),
                datingShowList
            )

            datingShowDialog!!.listener = (object : MultiSelectEventListener {
                override fun confirm(selectDatas: java.util.ArrayList<DictionaryResp>) {
                    // An empty selection keeps the previous value, as with the other dialog.
                    if (selectDatas.isEmpty())
                        return

                    //这里写的是对选择的这些数据进行拼接成一个新的值
                    var shows = ""
                    for (dic in selectDatas) {
                        shows += dic.fieldName + "/"
                    }
                    // Same joining as above: the last "/" is cut off.
                    shows = shows.substring(0, shows.length - 1)
                    edit_dating_show_tv.text = shows
                    userInfoReq.friendCats = shows
                }

            })

        } else if (reqCode == Constants.REQUST.REQ_UPDATE_USER) {
            // In completion mode a successful save clears the replenishInfo flag, opens
            // HomeActivity and closes this screen; in edit mode it shows a toast and closes.
            if ("1" == type) {
                //资料完善提交按钮
                CacheManager.cacheInstance.replenishInfo = false //补充信息状态置为false
                startActivity(Intent(this, HomeActivity::class.java))
                finish()
            } else {
                showToast("更新用户信息成功")
                finish()
            }
        }
    }

    /**
     * While the introduction field can scroll, the parent is told not to intercept the gesture,
     * and this is released on ACTION_UP. Returning false lets the EditText still handle the touch
     * itself.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (v?.id == com.fensavio.app.R.id.edit_introduce_edt) {
            if (canVerticalScroll()) {
                v.parent.requestDisallowInterceptTouchEvent(true)
                if (event?.action == MotionEvent.ACTION_UP) {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        return false
    }

    fun showSelectAreaPop(province: List<ChildrenBean>) {
        //展示的时候会默认展示第一个对象的子项，这里直接提前构建出来
        province.getOrNull(0)?.id?.let {
            getRegionChild(it, 0)
        }

        // A new helper and popup are created every time the picker opens.
        areaPopHelper = SelectAreaPopHelper(this, province, this)
        areaPopHelper?.showAreaPopupWindow(sl_personal)
        areaPopHelper?.areaPopWindow?.provinceScrollListener = (object : OnWheelScrollListener {
            override fun onScrollingStarted(wheel: WheelView?) {

            }

            // When the wheel stops, the cities for the selected province are fetched only if they
            // have not been cached on that province yet.
            override fun onScrollingFinished(wheel: WheelView?) {
                val provinceIndex = wheel?.currentItem ?: -1
                if (provinceIndex < 0) return
                //如果已经获取到了初始数据，不在进行网络更新
                if (province[provinceIndex].items != null)
                    return
                // A null id is passed as "0", which getRegionChild treats as the top-level
                // request.
                getRegionChild(province[provinceIndex].id ?: "0", provinceIndex, -1)
            }
        })
    }

    override fun onClick(
        province: String?,
        provinceId: String?,
        city: String?,
        cityId: String?,
        county: String?,
        countyId: String?
    ) {
        // The label shows the province and city joined by "-", and only the city id is stored as
        // regionId.
        edit_location_tv.text = "$province-$city"
        userInfoReq.regionId = cityId.toString()
    }
}
