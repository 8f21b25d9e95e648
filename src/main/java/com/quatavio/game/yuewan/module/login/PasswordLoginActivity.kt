/*
 * Handles phone-and-password login and starts Weibo, WeChat or QQ login, with every network reply
 * coming back through onSuccess or onError keyed by URL. Tapping the login button checks the
 * input, then asks "user/imgCodeSwitch" whether an image code is required. A true reply fetches an
 * image code and shows ImageCodeDialog, whose confirm button calls login; a false reply calls
 * login(null) directly. A successful "user/login" caches the response in CacheManager, opens
 * SexChooseActivity or HomeActivity depending on replenishInfo, and closes both this screen and
 * LoginAndRegisterActivity.
 */
package com.quatavio.game.yuewan.module.login

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import cn.jpush.android.api.JPushInterface

import com.blankj.utilcode.util.ActivityUtils
import com.sina.weibo.sdk.WbSdk
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.auth.WbAuthListener
import com.sina.weibo.sdk.auth.WbConnectErrorMessage
import com.sina.weibo.sdk.auth.sso.SsoHandler
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.home.HomeActivity
import com.quatavio.game.yuewan.http.req.LoginReq
import com.quatavio.game.yuewan.http.resp.ImgCodeResp
import com.quatavio.game.yuewan.http.resp.LoginResp
import com.quatavio.game.yuewan.module.user.SexChooseActivity
import com.quatavio.game.yuewan.util.CacheManager
import com.quatavio.game.yuewan.util.CommonUtils
import com.quatavio.game.yuewan.util.EnableStateUtil
import com.quatavio.game.yuewan.widget.dialog.ImageCodeDialog
import com.quatavio.game.yuewan.widget.dialog.ImageCodeEventListener

import kotlinx.android.synthetic.main.activity_password_login.*

import org.json.JSONException

class PasswordLoginActivity : ThreeLoginActivity() {

    /**
     * Kept as a field so onActivityResult can pass the Weibo result back to it; it stays null
     * until sinaLogin has run.
     */
    private var mSsoHandler: SsoHandler? = null

    /**
     * Created on the first image-code reply and then reused, so a refresh updates the same dialog
     * rather than opening a second one.
     */
    private var imageCodeDialog: ImageCodeDialog? = null


    /**
     * 获取验证码
     */
    private fun getImageCode() {
        val map = mapOf("type" to "IMG_USER_LOGIN")
        // The reply is handled in onSuccess under "user/refreshImgCode", which fills and shows the
        // dialog.
        onGet("user/refreshImgCode", map)
    }


    /**
     * 查询登录是否需要图片验证码
     */
    private fun getImageCodeSwitch() {
        // Spaces are removed before sending, so "138 0000 0000" becomes "13800000000", the same
        // form login and the click check use.
        val phoneNumber = mobile_phone_number_et.text.toString().replace(" ", "")

        val params = HashMap<String, String>()
        params["mobile"] = phoneNumber
        // onSuccess reads the reply as a Boolean that decides between fetching an image code and
        // logging in without one.
        onForm("user/imgCodeSwitch", params)
    }

    private fun initView() {

        getRight().visibility = View.GONE
        title_view.text = getString(R.string.login)

        EnableStateUtil.proxy(login_bt, mobile_phone_number_et, login_password_et)

    }


    private fun listener() {
        forget_password_tv.setOnClickListener(this)
        login_bt.setOnClickListener(this)
        wechat_iv.setOnClickListener(this)
        sina_iv.setOnClickListener(this)
        qq_iv.setOnClickListener(this)
    }

    private fun sinaLogin() {
        // Returns before the SDK is set up, so nothing is registered when the client is missing.
        if (!WbSdk.isWbInstall(this@PasswordLoginActivity)) {
            showToast("请安装微博客户端~")
            return
        }
        val mWbAuthListener = object : WbAuthListener {
            override fun onSuccess(oauth2AccessToken: Oauth2AccessToken?) {
                oauth2AccessToken?.run {

                    // A null token or an invalid session sends no request and shows no message.
                    if (isSessionValid) {
                        val loginReq = LoginReq()
                        loginReq.channel = "microBlog"
                        // The access token string goes in the openId field of the login request.
                        loginReq.openId = oauth2AccessToken.token
                        loginReq.pushToken = JPushInterface.getRegistrationID(this@PasswordLoginActivity)
                        onPost("user/login", loginReq)
                    }

                }
            }

            override fun cancel() {
                showToast("授权失败")
            }

            override fun onFailure(message: WbConnectErrorMessage?) {
                showToast("授权失败")
            }
        }
        // The SDK is set up again on every tap, just before authorize runs.
        WbSdk.install(
            this@PasswordLoginActivity,
            AuthInfo(this@PasswordLoginActivity, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", "")
        )
        // Each tap replaces the handler, so onActivityResult always forwards to the most recent
        // one.
        mSsoHandler = SsoHandler(this@PasswordLoginActivity)
        mSsoHandler?.authorize(mWbAuthListener)
    }

    /**
     * imgCode is null when the server says no image code is needed, or the text typed in the
     * dialog otherwise; the phone and password are cleaned the same way as in the click check.
     */
    fun login(imgCode: String?) {
        val phoneNumber = mobile_phone_number_et.text.toString().replace(" ", "")

        val password = login_password_et.text.toString().trim()

        val loginReq = LoginReq()
        loginReq.channel = "phone"
        loginReq.code = imgCode
        loginReq.mobile = phoneNumber
        loginReq.pwd = password
        loginReq.pushToken = JPushInterface.getRegistrationID(this@PasswordLoginActivity)
        onPost("user/login", loginReq)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the result to the Weibo handler so its WbAuthListener can fire; before any Weibo
        // login the handler is null and nothing happens.
        mSsoHandler?.authorizeCallBack(requestCode, resultCode, data)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.forget_password_tv -> {
                val intent = Intent(this, RegisterActivity::class.java)
                intent.putExtra("password_login_key", "forget_password")
                startActivity(intent)
            }
            R.id.login_bt -> {
                hideKeyBoard()
                val phoneNumber = mobile_phone_number_et.text.toString().replace(" ", "")

                val password = login_password_et.text.toString().trim()
                // Both checks run before any network call, and a failing check only shows a toast.
                if (!CommonUtils.isPhone(phoneNumber)) {
                    showToast(R.string.please_enter_correct_mobile_phone_number)
                    return
                }
                if (TextUtils.isEmpty(password)) {
                    showToast(R.string.Password_cannot_be_empty)
                    return
                }
                // Login is not sent here; it goes out only after the image-code switch reply
                // arrives.
                getImageCodeSwitch()
            }
            R.id.wechat_iv -> {
                startWeChatLogin()
            }
            R.id.sina_iv -> {
                sinaLogin()
            }
            R.id.qq_iv -> {
                startQQLogin()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_password_login)
        initView()
        listener()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (imageCodeDialog != null) {
            // The dialog is dismissed and cleared only while it is showing; otherwise the
            // reference is kept.
            if (imageCodeDialog!!.isShowing) {
                imageCodeDialog!!.dismiss()
                imageCodeDialog = null
            }
        }
    }

    @Throws(JSONException::class)
    override fun onError(url: String, errorCode: String, errorMsg: String, reqCode: Int) {
        super.onError(url, errorCode, errorMsg, reqCode)
        when (url) {
            "user/login" -> {
                // A "user/login" failure with this error code fetches a fresh image code, which
                // shows the dialog again through the "user/refreshImgCode" branch.
                if (errorCode == "E800029") {
                    getImageCode()
                }
            }
        }

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Routes by the cached login info; if nothing is cached, the screen stays open.
        val loginResp = CacheManager.cacheInstance.loginInfo
        loginResp?.run {
            if (loginResp.replenishInfo) {
                startActivity(Intent(this@PasswordLoginActivity, SexChooseActivity::class.java))
            } else {
                startActivity(Intent(this@PasswordLoginActivity, HomeActivity::class.java))
            }
            finish()
        }
    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when (url) {
            "user/login" -> {
                // Closes the image-code dialog if one was shown for this login.
                imageCodeDialog?.dismiss()
                val loginResp = any as LoginResp
                // The cache is filled before the next screen starts, so that screen can read the
                // token, sex and replenishInfo.
                CacheManager.cacheInstance.loginInfo = loginResp
                CacheManager.cacheInstance.token = loginResp.token
                CacheManager.cacheInstance.sex = loginResp.sex
                CacheManager.cacheInstance.replenishInfo = loginResp.replenishInfo
                showToast(R.string.login_success)
                if (loginResp.replenishInfo) {
                    startActivity(Intent(this, SexChooseActivity::class.java))
                } else {
                    startActivity(Intent(this, HomeActivity::class.java))
                }

                // Closes every open LoginAndRegisterActivity as well as this one, so Back does not
                // return to the login screens.
                ActivityUtils.finishActivity(LoginAndRegisterActivity::class.java)
                finish()
            }
            "user/refreshImgCode" -> {
                val imageCodeResp = any as ImgCodeResp
                // The listener is set again on every reply, and each reply also updates the image.
                if (imageCodeDialog == null) {
                    imageCodeDialog = ImageCodeDialog(this)
                }
                imageCodeDialog!!.setIvImageCode(imageCodeResp)
                imageCodeDialog!!.listener = (object : ImageCodeEventListener {
                    override fun onConfirm(imageCode: String) {
                        // Sends the login with the typed code, then closes the dialog; a failure
                        // with the image-code error opens it again.
                        login(imageCode)
                        imageCodeDialog?.dismiss()
                    }

                    override fun refresh() {
                        // Asks for a new image, which comes back through this same branch.
                        getImageCode()
                    }
                })
                imageCodeDialog!!.show()
            }
            "user/imgCodeSwitch" -> {
                val imgCodeSwitch = any as Boolean
                // true means the server wants an image code first, and false sends the login at
                // once with a null code.
                if (imgCodeSwitch) {
                    getImageCode()
                } else {
                    login(null)
                }
            }
        }
    }
}
