package com.quatavio.game.yuewan.home

import android.content.Intent
import android.os.Bundle
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import com.amap.api.services.core.LatLonPoint
import com.dmcbig.mediapicker.PickerActivity
import com.dmcbig.mediapicker.entity.Media
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.LocationActivity
import com.quatavio.game.yuewan.constant.IntentConstants
import com.quatavio.game.yuewan.easeui_expand.DemoHelper
import com.quatavio.game.yuewan.home.page1.HomePage1Fragment
import com.quatavio.game.yuewan.home.page2.HomePage2Fragment
import com.quatavio.game.yuewan.home.page3.HomePage3Fragment
import com.quatavio.game.yuewan.home.page4.HomePage4Fragment
import com.quatavio.game.yuewan.home.page5.HomePage5Fragment
import com.quatavio.game.yuewan.home.page6.HomePage6Fragment
import com.quatavio.game.yuewan.http.resp.UserVoResp
import com.quatavio.game.yuewan.module.square.PubSquareActivity
import com.quatavio.game.yuewan.util.CacheManager
import com.quatavio.game.yuewan.util.Logger
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_home.*

/**
 * 首页: hosts the six tabs. The location fix goes on to pages 1, 2 and 5, the photo picked for
 * joining a broadcast (request code PickerActivity) to page 5, a profile's result (request code
 * UserDetailInfoActivity) to the page that opened it. The square's empty view publishes a moment,
 * and on the Me tab the title's right button shows my appraisal tags.
 */
class HomeActivity : LocationActivity(), RadioGroup.OnCheckedChangeListener {

    private val page1 = HomePage1Fragment.newInstance("", "")
    private val page2 = HomePage2Fragment.newInstance("", "")
    private val page3 = HomePage3Fragment()
    private val page4 = HomePage4Fragment.newInstance("", "")
    private val page5 = HomePage5Fragment.newInstance("", "")
    private val page6 = HomePage6Fragment()
    private val pages: List<Fragment> = listOf(page1, page2, page3, page4, page5, page6)
    private var current: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // A restored activity drops the pages the fragment manager brought back, as the fields hold new ones.
        if (savedInstanceState != null) supportFragmentManager.beginTransaction().apply {
            supportFragmentManager.fragments.filter { it.id == R.id.home_container }.forEach { remove(it) }
        }.commitNow()
        getLeft().visibility = android.view.View.GONE
        getRight().text = getString(R.string.mine_my_appraisal)
        home_tabs.setOnCheckedChangeListener(this)
        home_tabs.check(R.id.home_tab1)
        // The logged-in user's profile is cached for the screens that read it, as the Me tab does.
        onForm("user/profile", false)
        mRxManager.on("change_mine_title", Consumer<UserVoResp> { user ->
            if (current == page4) getTitle_view().text = user.nickname
        })
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        val tabs = listOf(R.id.home_tab1, R.id.home_tab2, R.id.home_tab3, R.id.home_tab4, R.id.home_tab5, R.id.home_tab6)
        val page = pages[tabs.indexOf(checkedId)]
        val transaction = supportFragmentManager.beginTransaction()
        current?.let { transaction.hide(it) }
        if (page.isAdded) transaction.show(page) else transaction.add(R.id.home_container, page)
        transaction.commitNow()
        current = page
        getRight().visibility = if (page == page4) android.view.View.VISIBLE else android.view.View.GONE
        getTitle_view().text = findViewById<android.widget.RadioButton>(checkedId).text
    }

    override fun onGetLocation(latLonPoint: LatLonPoint?, requestCode: Int, errorCode: Int?, errorMsg: String?) {
        // The fix goes to the server too, so that others see how far away this user is.
        latLonPoint?.let { onForm("user/update/location", mapOf("lat" to it.latitude.toString(), "lng" to it.longitude.toString()), false) }
        if (page1.isAdded) page1.setLocation(latLonPoint)
        if (page2.isAdded) page2.setLocation(latLonPoint)
        if (page5.isAdded) page5.setLocation(latLonPoint)
    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        if (url == "user/profile" && any is UserVoResp) {
            CacheManager.cacheInstance.userVoResp = any
            imLogin(any.id)
        }
    }

    /**
     * The login screens sign the IM out; here it signs in again. Its account is the user's id (as
     * ActivityJumper compares them), with the password the login answer carries.
     */
    private fun imLogin(userId: String?) {
        DemoHelper.getInstance().init(this)
        if (userId == null || EMClient.getInstance().isLoggedInBefore || !CacheManager.cacheInstance.isLogin) return
        EMClient.getInstance().login(userId, CacheManager.cacheInstance.loginInfo.password, object : EMCallBack {
            override fun onSuccess() {}
            override fun onError(code: Int, error: String?) = Logger.e("IM login failed: $code $error")
            override fun onProgress(progress: Int, status: String?) {}
        })
    }

    /**
     * The title's right button, shown on the Me tab only, opens my appraisal tags there; the
     * square's empty view calls this too, to publish a moment.
     */
    override fun onClickRight() {
        if (current == page4) mRxManager.post("show_user_tag", "")
        else startActivity(Intent(this, PubSquareActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == IntentConstants.ActivityRequestCode.PickerActivity && resultCode == PickerActivity.RESULT_CODE) {
            val select = data?.getParcelableArrayListExtra<Media>("select_result")
            if (!select.isNullOrEmpty()) page5.uploadImage(select[0].path)
        }
        if (requestCode == IntentConstants.ActivityRequestCode.UserDetailInfoActivity) current?.onActivityResult(requestCode, resultCode, data)
    }
}
