/*
 * Lets the user compose and publish a broadcast moment. The user picks a topic from a server
 * dictionary, optionally a city from a two-level region picker, and either a date with a time slot
 * or no time limit, then attaches media and submits. On create the screen sets OSS upload
 * parameters using the cached token and starts location lookup. Submit validates the input, then
 * either posts directly or uploads media first, and uploadSuccess carries on into pubBroadcast.
 * The create response decides between a payment prompt and finishing with RESULT_OK.
 */
package com.quatavio.game.yuewan.module.broadcast

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.amap.api.location.AMapLocation
import com.valvovik.lib.ali_oss.OssHanlderFactory
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.adapter.square.pub.ChooseImageAdapter
import com.quatavio.game.yuewan.base.listener.HttpModelListener
import com.quatavio.game.yuewan.base.model.HttpGetModel
import com.quatavio.game.yuewan.bean.MomentsInfoBo
import com.quatavio.game.yuewan.constant.Constants
import com.quatavio.game.yuewan.http.resp.BaseResp
import com.quatavio.game.yuewan.http.resp.ChildrenBean
import com.quatavio.game.yuewan.http.resp.DictionaryVo
import com.quatavio.game.yuewan.http.resp.MomentResultVo
import com.quatavio.game.yuewan.module.login.LoginAndRegisterActivity
import com.quatavio.game.yuewan.util.CacheManager
import com.quatavio.game.yuewan.util.DateFormatUtil
import com.quatavio.game.yuewan.widget.DateSelectorView
import com.quatavio.game.yuewan.widget.dialog.ChooseBroadcastTimeDialog
import com.quatavio.game.yuewan.widget.dialog.DialogFactory
import com.quatavio.game.yuewan.widget.pop.AreaPopupWindow
import com.quatavio.game.yuewan.widget.pop.SelectAreaPopHelper
import com.quatavio.game.yuewan.widget.wheelview.OnWheelScrollListener
import com.quatavio.game.yuewan.widget.wheelview.WheelView
import kotlinx.android.synthetic.main.activity_pub_broadcast.*

import java.util.Date

class PubBroadcastActivity:BasePubActivity(),AreaPopupWindow.OnAreaListener{

    /**
     * Sent as fieldTag to the dictionary endpoint and stored in currentOperate, so onSuccess can
     * tell which list came back.
     */
    val EXPECT_OBJECT = "EXPECT_OBJECT"
    val TOPIC = "RADIO_THEME"

    /**
     * Created when the top-level region list arrives; later child-region responses write into its
     * popup's dataList, so it must exist before those responses are used.
     */
    private var areaPopHelper: SelectAreaPopHelper? = null

    var topic:String? = null
    /**
     * Holds yyyy-MM-dd with zero-padded parts; month 3 and day 9 become 03 and 09.
     */
    var chooseDate:String? = null
    set(value) {//选择具体日期
        field = value
    }
    /**
     * The setter mirrors the value onto the time button, so assigning null also clears the button
     * text.
     */
    var chooseTimeStr:String? = null
        set(value) {
            field = value
            btn_choose_time.text = value
        }
    /**
     * Routing in onSuccess reads this value when the response arrives, not when the request was
     * sent.
     */
    var currentOperate:String? = null
    var cityId:String? = null
    /**
     * The setter assigns field first, so reading cityStr afterwards shows the new value.
     */
    var cityStr:String? = null
        set(value) {
            field = value
            city_view.text = cityStr
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pub_broadcast)
        title_view.text = "发节目"
        OssHanlderFactory.updateParam(applicationContext,"https://api.app.example//media/oss/token",HashMap(), mapOf("token" to CacheManager.cacheInstance.token)
            ,object : OssHanlderFactory.OnErrorListener{
                override fun onError(errorCode: String, msg: String?) {
                    // Only this error code logs the user out and opens the login screen; other OSS
                    // errors are ignored.
                    if(errorCode == "E800000"){
                        CacheManager.cacheInstance.logout()
                        startActivity(Intent(this@PubBroadcastActivity,LoginAndRegisterActivity::class.java))

                    }
                }

            })
        initView()
        // A blank or missing fee means a free post; the fee decides the button label, the payload
        // type and whether the payment prompt can appear.
        setFee(intent.getStringExtra("key_data"))
        btn_submit?.text = if (getFee().isNullOrBlank()) getString(R.string.pub_square_activity_btn_submit_square) else getString(R.string.pub_square_activity_btn_pay_submit_square)

        startLocation()
    }

    override fun onGetLocation(location: AMapLocation, requestCode: Int) {
        super.onGetLocation(location, requestCode)
        // The location's area code seeds cityId, but cityStr stays unset, so the city label only
        // changes when the user picks a city.
        cityId = location.adCode
    }

    fun initView(){
        getChooseImageAdapter().chooseType = ChooseImageAdapter.CHOOSE_TYPE.IMAGE_VIDEO_RECORD
        image_views.adapter = getChooseImageAdapter()
        image_views.isNestedScrollingEnabled = false
        btn_topic.setOnClickListener(this)
        city_view.setOnClickListener(this)
        btn_choose_date.setOnClickListener(this)
        btn_choose_time.setOnClickListener(this)
        btn_submit.setOnClickListener(this)
        // Checking "no time limit" hides the date and time row, which submit then does not
        // validate.
        btn_not_limit_time.setOnCheckedChangeListener { buttonView, isChecked ->
            choose_time_container.visibility = if(isChecked) View.GONE else View.VISIBLE
        }
        btn_not_limit_time.isChecked = false
    }


    private fun queryTopics(){
        currentOperate = TOPIC
        onGet("user/dictionary/fieldValIsTrue", mapOf("fieldTag" to currentOperate))
    }

    private fun getExpectedTarget(){
        currentOperate = EXPECT_OBJECT
        onGet("user/dictionary/fieldValIsTrue", mapOf("fieldTag" to currentOperate))
    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when(url){
            "user/dictionary/fieldValIsTrue"->{
                // Only the TOPIC branch acts; a response while currentOperate is EXPECT_OBJECT is
                // received and nothing further happens.
                val list = any as MutableList<DictionaryVo>
                when(currentOperate){
                    TOPIC->{
                        val dialog = DialogFactory.getBroadcastTopic(this,list,object :
                            DialogFactory.OnChooseTopicListener {
                            override fun onChoose(chooseData: DictionaryVo) {
                                topic = chooseData.fieldName
                                btn_topic.text = topic
                            }
                        }
                        )
                        // Showing is wrapped so that an exception while showing the dialog is
                        // printed instead of ending the screen.
                        try{
                            dialog.show()
                        }catch (e:Exception){
                            e.printStackTrace()
                        }
                    }
                }
            }

            "media/moments/v2/create"->{
                any?: return
                val vo = any as MomentResultVo
                // The payment prompt appears only when a fee exists and payStatus is not 1; a paid
                // post with no momentId returns without prompting or finishing.
                if(!getFee().isNullOrBlank() && vo.payStatus != 1){
                    val momentId = vo.momentId ?: return
                    showPaymentTipsDialog(getFee()!!, momentId)
                }else{
                    setResult(Activity.RESULT_OK)
                    finish()
                    showToast(R.string.pub_broadcast_activity_toast_pub_success)
                }
            }

        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id){
            R.id.btn_topic->{
                queryTopics()
            }
            R.id.city_view->{
                getRegionChild()
            }
            R.id.btn_choose_date->{
                DialogFactory.chooseBroadcastDateDialog(this,DateSelectorView.OnDateChangeListener { year, month, date ->
                    chooseDate = "$year-${if(month >= 10) month else "0$month"}-${if(date >= 10) date else "0$date"}"
                    btn_choose_date.text = chooseDate
                    // A new date clears the chosen slot, so a slot picked for another date is
                    // never submitted.
                    chooseTimeStr = null
                }).show()
            }
            R.id.btn_choose_time->{
                // The time dialog needs a date first; it receives the parsed date and the current
                // slot for preselection.
                if(chooseDate.isNullOrBlank()){
                    showToast(R.string.toast_choose_date_first)
                    return
                }
                val date = DateFormatUtil.stringToDate(chooseDate!!)
                val dialog = DialogFactory.chooseBroadcastTimeDialog(object : ChooseBroadcastTimeDialog.OnChooseListener{
                    override fun onChoose(str: String) {
                        chooseTimeStr = str
                    }
                },chooseTimeStr,date)
                dialog.show(supportFragmentManager,"choose_time")
            }
            R.id.btn_submit->{
                submit()
            }
        }

    }

    /**
     * Returns true only when the parsed date is not in the past and is at most 7*24*60*60*1000 ms
     * (604,800,000) ahead of now; a date 8 days ahead returns false.
     */
    fun checkDate(date:String):Boolean{
        val d = DateFormatUtil.stringToDate(date).time
        val n = Date().time
        if(d < n) return false //已经过去
        if(d - n <= 7*24*60*60*1000L){
            return true
        }
        return false
    }

    fun showSelectAreaPop(province: MutableList<ChildrenBean>) {

        // Children of the first province are requested right away with index 0, so the city wheel
        // is filled when the popup opens.
        var firstProvince = province.getOrNull(0)
        if(firstProvince?.id != null){
            getRegionChild(firstProvince.id!!,0)
        }
        areaPopHelper = SelectAreaPopHelper(this,province,this)
        areaPopHelper?.showAreaPopupWindow(edit_rl)

        areaPopHelper?.areaPopWindow?.provinceScrollListener = (object : OnWheelScrollListener{
            override fun onScrollingStarted(v: WheelView?) {

            }

            override fun onScrollingFinished(v: WheelView?) {
                // When scrolling stops, children are requested only if that province's items are
                // still null; lists that were already loaded are reused. A null view gives -1,
                // which returns early.
                val index = v?.currentItem ?: -1
                if(index < 0) return
                if(province[index].items == null){//没有缓存数据
                    getRegionChild(province[index].id ?: "0",index)
                }
            }

        })


    }

    /**
     * regionId "0" means top level, and its result opens the popup. Any other id stores its result
     * into dataList at provinceIndex and refreshes the city wheel, which needs a non-negative
     * index and an existing popup.
     */
    fun getRegionChild(regionId:String = "0",provinceIndex:Int = -1,currentMonthIndex:Int = -1){
        val request = HttpGetModel(object : HttpModelListener {
            override fun onSuccess(url: String, t: BaseResp<*>, reqCode: Int) {
                val list = t.result as MutableList<ChildrenBean>
                if(regionId == "0"){
                    showSelectAreaPop(list)
                }else{
                    val dataList = areaPopHelper?.areaPopWindow?.dataList
                    if(dataList != null && provinceIndex >=0){
                        dataList[provinceIndex].items = list
                        areaPopHelper?.areaPopWindow?.initCity(provinceIndex)
                    }
                }

            }

            override fun onError(url: String, errorCode: String, errorMsg: String, reqCode: Int) {

            }

        })

        request.doGet("/user/region/child",mapOf("regionId" to regionId),Constants.REQUST.REQ_TREE)
    }

    /**
     * Called by the area popup; only the city name and its id are kept, replacing the id taken
     * from location.
     */
    override fun onClick(province: String?, provinceId: String?, city: String?, cityId: String?, county: String?, countyId: String?) {
        this.cityId = cityId
        cityStr = city
    }

    /**
     * Checks run in order: topic, then time slot, then date, and the last two are skipped when "no
     * time limit" is checked.
     */
    private fun submit(){
        if(topic.isNullOrBlank()){
            showToast(R.string.toast_error_topic_is_null)
            return
        }
        if(!btn_not_limit_time.isChecked){
            if(chooseTimeStr.isNullOrBlank()){
                showToast(R.string.toast_error_time_is_null)
                return
            }
            if(chooseDate.isNullOrBlank()){
                showToast(R.string.toast_error_date_is_null)
                return
            }
        }
        // With no media the post goes out at once; otherwise the upload runs first and
        // uploadSuccess continues the flow.
        val imageList = getChooseImageAdapter().datas
        if(imageList.isEmpty()){//只有文字
            pubBroadcast()
        }else{
            uploadImages(imageList)
        }
    }


    override fun uploadSuccess(images: String?,mediaType:Int) {
        pubBroadcast(images,mediaType)
    }

    /**
     * The defaults of null images and mediaType 0 serve the text-only path.
     */
    private fun pubBroadcast(images: String? = null,mediaType:Int = 0){
        var bo = MomentsInfoBo()
        bo.messageType = 1  //1广播
        bo.topic = topic
        var sb = StringBuilder()
        if(sb.length > 0){
            sb.delete(sb.length - 1,sb.length)
        }
        bo.target = sb.toString()
        bo.regionId = cityStr//地区名称 广州
        bo.regionValue = cityId
        // Type 1 sends no date or slot; type 0 sends both.
        if(btn_not_limit_time.isChecked){
            bo.activityTimeType = 1
        }else{
            bo.activityTimeType = 0
            bo.activityTime = chooseDate
            bo.section = chooseTimeStr
        }

        // 3 = video
        if(mediaType == 3){
            // Any other mediaType, including 0 from the text-only path, puts the value in img,
            // which is null when there is no media.
            bo.video = images
        }else{
            bo.img = images
        }

        // Coordinates are always sent as zero; location only contributes the area code.
        bo.lat = 0.00
        bo.lon = 0.00
        // Type 1 marks a post that carries a fee.
        if(getFee().isNullOrBlank()){
            bo.type = 0
        }else{
            bo.type = 1
        }
        // The response is handled in the media/moments/v2/create branch of onSuccess.
        onPost("media/moments/v2/create",bo)
    }
}
