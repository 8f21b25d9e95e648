/*
 * Pages through a list of media in a ViewPager, one PreviewCheckPermissionFragment per item, and
 * gates playback behind a paid viewing licence. The list, the starting media and the viewed user's
 * id come from the intent. handleOperate plays an item at once when allowView is set; otherwise it
 * fetches an OperateLicenseVo, and onSuccess re-enters handleOperate when it arrives. If the
 * licence denies video, the fee setting is fetched and a fee dialog leads into a coin-payment
 * dialog, whose success fetches the licence again.
 */
package com.quatavio.game.yuewan.module.user

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.dmcbig.mediapicker.entity.Media
import com.dmcbig.mediapicker.view.HackyViewPager
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.bean.StartPayBo
import com.quatavio.game.yuewan.constant.IntentConstants
import com.quatavio.game.yuewan.http.req.FindOperateLicenseBo
import com.quatavio.game.yuewan.http.resp.MwFeeSetting
import com.quatavio.game.yuewan.http.resp.OperateLicenseVo
import com.quatavio.game.yuewan.util.FormatUtil
import com.quatavio.game.yuewan.widget.dialog.DialogFactory

class PreviewCheckPermissionActivity : HttpActivity(), View.OnClickListener, ViewPager.OnPageChangeListener {

    lateinit var preRawList: ArrayList<Media> //当前页面的预览列表
    /**
     * Filled once in setView in the same order as preRawList, so a list position is also a
     * fragment index.
     */
    val fragmentArrayList: ArrayList<PreviewCheckPermissionFragment> = ArrayList()
    internal var media: Media? = null
    internal var index: Int = 0//media在preRawList的位置
    internal var albumType: String = ""
    lateinit var userId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview_vidoe)
        showActionBar(false)
        findViewById<ImageView>(R.id.btn_back).setOnClickListener(this)

        preRawList = intent.getParcelableArrayListExtra("pre_raw_List")
        media = intent.getParcelableExtra("media")
        albumType = intent.getStringExtra("album_type")
        userId = intent.getStringExtra(IntentConstants.KEY_USER_ID)
        // index is the starting page; onPageSelected keeps it in step with the pager, and
        // onSuccess and onBackResult read it.
        index = preRawList.indexOf(media!!)


        // Album type "1001" hides the page counter and the read-and-burn checkbox.
        if ("1001" == albumType) {
            val bar_title = findViewById<TextView>(R.id.bar_title)
            bar_title.visibility = View.GONE
            val checkbox_read_burn = findViewById<CheckBox>(R.id.checkbox_read_burn)
            checkbox_read_burn.visibility = View.GONE
        }


        setView(preRawList)

    }

    /**
     * Order of checks: allowView on the item wins. With no licence cached, it only requests one,
     * and the reply calls back here. With a licence, getVideo() true plays and false starts the
     * fee flow. A locked item tapped first therefore needs one or more round trips before it
     * plays.
     */
    fun handleOperate(position: Int){
        val data = preRawList[position]
        if(data.allowView){
            fragmentArrayList[position].startPlay()
        }else{
            if(operateLicenseVo == null){
                getOperateLicense()
            }else{
                if(operateLicenseVo!!.video){
                    fragmentArrayList[position].startPlay()
                } else {
                    getFeeSetting()
                }
            }

        }
    }
    /**
     * Null means no licence has been fetched since the last onStart.
     */
    var operateLicenseVo: OperateLicenseVo? = null
    override fun onStart() {
        super.onStart()
        // Cleared on every start, so the next locked item fetches the licence again instead of
        // reusing one from before the screen was left.
        operateLicenseVo = null
    }

    override fun onSuccess(url: String, bean: Any?, reqCode: Int) {
        super.onSuccess(url, bean, reqCode)
        when(url){
            "pay/userWallet/findOperateLicense" -> {
                operateLicenseVo = bean as? OperateLicenseVo
                // Only a current item with mediaType 3 is retried once the licence arrives;
                // otherwise the licence is just cached.
                if(preRawList[index].mediaType == 3){
                    handleOperate(index)
                }

            }
            "pay/feeSetting/findFeeSetting" ->{
                val mwFeeSetting = bean as MwFeeSetting
                showFeeSettingDialog(mwFeeSetting)
            }
        }
    }

    /**
     * 显示费用说明dialog
     */
    fun showFeeSettingDialog(mwFeeSetting: MwFeeSetting){
        // The fee text is videoFee formatted into pay_check_; confirming opens the payment dialog
        // built from the same settings.
        DialogFactory.getFeeSettingDialog(this,String.format(getString(R.string.pay_check_), mwFeeSetting.videoFee.toString()),{
            showPaymentTipsDialog(mwFeeSetting)
        }).show()
    }

    private fun getFeeSetting(){
        onForm("pay/feeSetting/findFeeSetting")
    }

    /**
     * 显示支付确认dialog
     */
    fun showPaymentTipsDialog(mwFeeSetting: MwFeeSetting){
        // Both paidAmt and payableAmt are the video fee, and redEnvelopeId and vipId are 0.
        // spendUserId needs userId to parse as an Int, and toInt() throws otherwise.
        val data = StartPayBo()
        data.paidAmt = FormatUtil.stringToDouble( mwFeeSetting.videoFee )
        data.payableAmt = FormatUtil.stringToDouble( mwFeeSetting.videoFee )
        data.redEnvelopeId = 0
        data.spendType = 3
        data.spendUserId = userId.toInt()
        data.productName = getString(R.string.one_pay_name)
        data.vipId = 0
        data.orderMag = getString(R.string.payment_look)
        DialogFactory.getCoinPaymentDialog(this,data,{
            // After a successful payment the licence is fetched again, and its reply re-enters
            // handleOperate for the current page.
            if (it.code == "0") {
               getOperateLicense()
            }
            if (!TextUtils.isEmpty(it.message)) {
                showToast(it.message!!)
            }
        }).show(supportFragmentManager,"showPaymentTipsDialog")
    }


    private fun getOperateLicense(){
        val req = FindOperateLicenseBo()
        req.spendUserId = userId
        onPost("pay/userWallet/findOperateLicense",req)
    }

    override fun onClick(v: View?) {
        when (v?.getId()) {
            com.fensavio.app.R.id.btn_back -> onBackResult()
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Stops the page being left, using the old index, before index moves; then it updates the
     * "n/total" counter and starts the new page.
     */
    override fun onPageSelected(position: Int) {
        fragmentArrayList[index].stopPlay()
        this.index = position
        findViewById<TextView>(R.id.bar_title).setText("" + (position + 1) + "/" + preRawList.size)
        fragmentArrayList[position].startPlay()
    }




    override fun onBackPressed() {
        onBackResult()
    }

    private fun onBackResult() {
        // Hands the current fragment's media, its index and the whole list back through
        // IntentConstants.backResultAlbumActivity.
        IntentConstants.backResultAlbumActivity(this, intent, fragmentArrayList[index].media, index, preRawList)
    }

    fun setBarStatus() {
        Log.e("setBarStatus", "setBarStatus")
        if (findViewById<View>(R.id.top).visibility == View.VISIBLE) {
            findViewById<View>(R.id.top).visibility = View.GONE
        } else {
            findViewById<View>(R.id.top).visibility = View.VISIBLE
        }
    }

    /**
     * 设置数据
     * @param defaultList 所有文件集合
     */
    fun setView(defaultList: ArrayList<Media>) {
        val bar_title = findViewById<TextView>(R.id.bar_title)
        bar_title.setText("" + (index + 1) + "/" + preRawList.size)
        // i follows each media's list position, so every fragment knows its own page.
        var i = 0
        for (m in defaultList) {
            val fragment = PreviewCheckPermissionFragment()
            fragment.media = m
            fragment.position = i
            fragmentArrayList.add(fragment)
            i++
        }
        // The adapter holds the same fragment instances as fragmentArrayList, so getItem returns
        // those objects and never builds new ones.
        val adapterFragment = AdapterFragment(supportFragmentManager, fragmentArrayList)
        findViewById<HackyViewPager>(R.id.viewpager).adapter = adapterFragment
        // currentItem is set before this activity is added as listener, so opening at index does
        // not fire onPageSelected.
        findViewById<HackyViewPager>(R.id.viewpager).currentItem = index
        val hackyViewPager = findViewById<HackyViewPager>(R.id.viewpager)
        hackyViewPager.addOnPageChangeListener(this)
    }

    //自定义适配器
    inner class AdapterFragment(fm: FragmentManager, private val mFragments: List<Fragment>) : FragmentStatePagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        override fun getCount(): Int {
            return mFragments.size
        }

    }

}
