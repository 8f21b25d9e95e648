/*
 * Drives one phone-number screen that works in three modes (register, reset password, bind phone),
 * chosen by the "password_login_key" intent extra and kept in value, plus Weibo login alongside
 * the WeChat and QQ logins it inherits. Requests go out through onForm, onPost and onGet, and
 * their results come back to onSuccess or onError keyed by the same path string, so each step is a
 * request followed by a branch on that path. Getting an SMS code is a chain: phone check, then
 * user/imgCodeSwitch, then either straight to user/sendMobileCode or through user/refreshImgCode
 * and the image-code dialog first. value picks the title, the visible sections, the code type
 * strings and the submit endpoint, so it must be read before any of these run.
 */
package com.quatavio.game.yuewan.module.login

import android.content.Intent
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View

import cn.jpush.android.api.JPushInterface

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SpanUtils
import com.sina.weibo.sdk.WbSdk
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.auth.WbAuthListener
import com.sina.weibo.sdk.auth.WbConnectErrorMessage
import com.sina.weibo.sdk.auth.sso.SsoHandler
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.home.HomeActivity
import com.quatavio.game.yuewan.http.req.LoginReq
import com.quatavio.game.yuewan.http.req.PasswordReq
import com.quatavio.game.yuewan.http.req.RegisterPhoneBoReq
import com.quatavio.game.yuewan.http.resp.ImgCodeResp
import com.quatavio.game.yuewan.http.resp.LoginResp
import com.quatavio.game.yuewan.module.user.SexChooseActivity
import com.quatavio.game.yuewan.util.CacheManager
import com.quatavio.game.yuewan.util.CommonUtils
import com.quatavio.game.yuewan.util.EnableStateUtil
import com.quatavio.game.yuewan.util.Utils
import com.quatavio.game.yuewan.web.WebActivity
import com.quatavio.game.yuewan.widget.dialog.AccountRegisteredDialog
import com.quatavio.game.yuewan.widget.dialog.AccountRegisteredEventListener
import com.quatavio.game.yuewan.widget.dialog.ImageCodeDialog
import com.quatavio.game.yuewan.widget.dialog.ImageCodeEventListener

import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : ThreeLoginActivity() {
    // Mode key from the intent; any value other than the three known strings leaves the layout's
    // defaults, sends an empty type to the server and makes the submit button do nothing.
    var value: String? = null
    // Shown when registration fails with E800021; its listener either opens password login or
    // exits the app.
    private var accountRegistered: AccountRegisteredDialog? = null
    // Reused across image-code refreshes, and dismissed once a code is sent, when sending fails
    // with another error, or after login.
    private var imageCodeDialog: ImageCodeDialog? = null

    //第三方微博登陆回调
    private var mSsoHandler: SsoHandler? = null

    // getData must run before initView and listener, because both the view setup and every later
    // request read value.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        getData()
        initView()
        listener()
    }

    private fun getData() {
        value = intent.getStringExtra("password_login_key")
    }

    // The register mode alone shows the agreement text and invite field; bind mode also hides
    // register_layout.
    private fun initView() {
        if (!TextUtils.isEmpty(value) && value == "register") {
            title_view.text = getString(R.string.register)
            tv_agreement.visibility = View.VISIBLE
            initAgreement()
            next_bt.text = getString(R.string.register)
            register_layout.visibility = View.VISIBLE
            invite_layout.visibility = View.VISIBLE
        } else if (!TextUtils.isEmpty(value) && value == "forget_password") {
            title_view.text = getString(R.string.forget_password1)
            next_bt.text = getString(R.string.complete)
            tv_agreement.visibility = View.GONE
            register_layout.visibility = View.VISIBLE
            invite_layout.visibility = View.GONE
        } else if (!TextUtils.isEmpty(value) && value == "bind_phone_number") {
            title_view.text = getString(R.string.bind_mobile_phone_number)
            next_bt.text = getString(R.string.bind)
            tv_agreement.visibility = View.GONE
            register_layout.visibility = View.GONE
            invite_layout.visibility = View.GONE
        }

        //控制按钮的点击事件
        EnableStateUtil.proxy(
            next_bt,
            mobile_phone_number_et,
            verification_code_et,
            register_password_et
        )
    }

    // All five views share this activity's onClick, which tells them apart by id.
    private fun listener() {
        get_verification_code_vb.setOnClickListener(this)
        next_bt.setOnClickListener(this)
        wechat_iv.setOnClickListener(this)
        sina_iv.setOnClickListener(this)
        qq_iv.setOnClickListener(this)
    }

    // Called only in register mode, it builds the agreement line: plain grey text, then two purple
    // links that open WebActivity with a title and page address, then a closing sentence.
    private fun initAgreement() {
        val spanUtils = SpanUtils.with(tv_agreement)
        spanUtils.append(getString(R.string.agree_agreement_and_register2))
            .setForegroundColor(resources.getColor(R.color.color_333333))
            .append(getString(R.string.web_view_agreement))
            .setForegroundColor(resources.getColor(R.color.color_663DFB))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(this@RegisterActivity, WebActivity::class.java)
                    intent.putExtra("name", getString(R.string.web_view_agreement_title))
                    intent.putExtra(
                        "url", "https://share.example/#/userAgreement"
                    )
                    startActivity(intent)
                }

                // super applies the default link colour and underline, so the colour and underline
                // are overridden after that call to keep the purple, underline-free look.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = resources.getColor(R.color.color_663DFB)
                    ds.isUnderlineText = false
                    ds.clearShadowLayer()
                }
            })
            .append(getString(R.string.and))
            .setForegroundColor(resources.getColor(R.color.color_333333))
            .append(getString(R.string.agreement2))
            .setForegroundColor(resources.getColor(R.color.color_663DFB))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(this@RegisterActivity, WebActivity::class.java)
                    intent.putExtra("name", getString(R.string.agreement2_title))

                    intent.putExtra(
                        "url", "https://share.example/#/privacyAgreement"
                    )
                    startActivity(intent)
                }

                // Same override as the first link so both links look alike.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = resources.getColor(R.color.color_663DFB)
                    ds.isUnderlineText = false
                    ds.clearShadowLayer()
                }
            })
            .append(getString(R.string.edit_info_upper_eighteen))
            .create()
    }

    // Sends the SMS code request; imageCode is null when the server reported no image check is
    // needed, and the entered code when it came from the dialog.
    private fun sendMessage(imageCode: String?) {
        var mode = ""
        // Example: value "forget_password" sends type "USER_RESET"; an unknown value sends an
        // empty type.
        mode = when (value) {
            "register" -> {
                "USER_REGISTER"
            }
            "forget_password" -> {
                "USER_RESET"
            }
            "bind_phone_number" -> {
                "USER_BIND_PHONE"
            }
            else -> {
                ""
            }
        }
        // Spaces are removed from the phone number so formatted input such as "138 0000 0000" is
        // sent as digits only; a null image code becomes an empty string.
        val map: Map<String, String> = mapOf(
            "imgCode" to (imageCode ?: ""),
            "mobile" to mobile_phone_number_et.text.toString().replace(" ", ""),
            "type" to mode
        )
        onForm(
            "user/sendMobileCode",
            map
        )

    }

    /**
     * 微博授权登录
     */
    private fun sinaLogin() {
        // Without the Weibo client installed, no authorization is attempted and only a toast is
        // shown.
        if (!WbSdk.isWbInstall(this)) {
            showToast("\u8bf7\u5b89\u88c5\u5fae\u535a\u5ba2\u6237\u7aef~")
            return
        }
        // The SDK is installed on every tap, before the SsoHandler is made, because authorize
        // depends on the AuthInfo registered here.
        WbSdk.install(this, AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", ""))
        // Kept in a field because onActivityResult must pass the Weibo result back to this same
        // handler.
        mSsoHandler = SsoHandler(this)
        mSsoHandler?.authorize(object : WbAuthListener {
            override fun cancel() {
                showToast("\u6388\u6743\u5931\u8d25")
            }

            override fun onFailure(message: WbConnectErrorMessage?) {
                showToast("\u6388\u6743\u5931\u8d25")
            }

            // A null token or an invalid session ends the flow without a message; otherwise the
            // token goes to user/login as openId with channel "microBlog".
            override fun onSuccess(accessToken: Oauth2AccessToken?) {
                if (accessToken != null && accessToken.isSessionValid) {
                    val req = LoginReq()
                    req.channel = "microBlog"
                    req.openId = accessToken.token
                    req.pushToken = JPushInterface.getRegistrationID(this@RegisterActivity)
                    onPost("user/login", req)
                }
            }
        })
    }


    // view is force-unwrapped, so a null view throws here after the parent has handled the click.
    override fun onClick(view: View?) {
        super.onClick(view)
        when (view!!.id) {
            // The phone number is checked on the device first; only a valid number starts the
            // image-code switch request.
            R.id.get_verification_code_vb -> {
                val phoneNumber = mobile_phone_number_et.text.toString().replace(" ", "")
                if (!CommonUtils.isPhone(phoneNumber)) {
                    showToast(R.string.please_enter_correct_mobile_phone_number)
                    return
                }
                getImageCodeSwitch()
            }

            // Checks run in order: phone format, then password pattern; the first failure shows
            // its toast and stops the submit.
            R.id.next_bt -> {
                hideKeyBoard()
                val mobileNumber = mobile_phone_number_et.text.toString().replace(" ", "")
                val smsCode = verification_code_et.text.toString().trim()
                val password = register_password_et.text.toString().trim()
                if (!CommonUtils.isPhone(mobileNumber)) {
                    showToast(R.string.please_enter_correct_mobile_phone_number)
                    return
                }
                // The password rule applies in every mode, bind mode included.
                if (!Utils.registerPwdPatten(password)) {
                    showToast(R.string.please_pwd_hint)
                    return
                }
                // With no else branch, an unknown mode passes validation and sends nothing.
                when (value) {
                    "register" -> {
                        val register = RegisterPhoneBoReq()
                        register.code = smsCode             //验证码
                        register.mobile = mobileNumber   //手机号码
                        register.pwd = password       //密码
                        register.inviteCode = register_invite_et.text.toString().trim() //邀请码
                        register.pushToken = JPushInterface.getRegistrationID(this)     // pushToken
                        onPost("user/registerPhone", register)
                    }

                    "forget_password" -> {
                        // Reset and bind build the same request from code, phone and new password
                        // and differ only in endpoint.
                        onPost("user/resetPwd", PasswordReq(smsCode, mobileNumber, password))
                    }
                    "bind_phone_number" -> {
                        onPost("user/bindPhone", PasswordReq(smsCode, mobileNumber, password))
                    }
                }
            }

            //微信登陆
            R.id.wechat_iv -> startWeChatLogin()

            //新浪登陆
            R.id.sina_iv -> sinaLogin()

            //QQ登陆
            R.id.qq_iv -> startQQLogin()
        }
    }

    /**
     * 获取图形验证码
     */
    fun getImageCode() {
        // Clears the entered code so a new image challenge starts with an empty field.
        verification_code_et.setText(null)

        var type = ""
        // Image-code type follows the same mode mapping as sendMessage, with an "IMG_" prefix,
        // e.g. "register" gives "IMG_USER_REGISTER".
        type = when (value) {
            "register" -> {
                "IMG_USER_REGISTER"
            }
            "forget_password" -> {
                "IMG_USER_RESET"
            }
            "bind_phone_number" -> {
                "IMG_USER_BIND_PHONE"

            }
            else -> {
                ""
            }
        }
        val map: MutableMap<String, String> = HashMap()
        map["type"] = type
        onGet("user/refreshImgCode", map)
    }

    /**
     * 获取图形验证码是否开启接口
     */
    private fun getImageCodeSwitch() {
        val phoneNumber = mobile_phone_number_et.text.toString().replace(" ", "")
        val map: MutableMap<String, String> = HashMap()
        map["mobile"] = phoneNumber
        onForm(
            "user/imgCodeSwitch",
            map
        )
    }

    // Weibo SSO returns through activity results, so without forwarding here the WbAuthListener
    // callbacks would never fire.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (mSsoHandler != null) {
            mSsoHandler!!.authorizeCallBack(requestCode, resultCode, data)
        }
    }


    // Every request result arrives here; url is the same path string used when sending, so each
    // branch matches one request.
    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when (url) {
            "user/registerPhone" -> {
                // Registration response is cached as login info, token, sex and replenishInfo,
                // then always leads to sex selection, whatever replenishInfo says.
                val loginResp = any as LoginResp
                CacheManager.cacheInstance.loginInfo = loginResp

                //存放用户token
                CacheManager.cacheInstance.token = loginResp.token

                //用户性别
                CacheManager.cacheInstance.sex = loginResp.sex

                //是否完善资料
                CacheManager.cacheInstance.replenishInfo = loginResp.replenishInfo
                startActivity(Intent(this, SexChooseActivity::class.java))
                finish()
            }

            "user/sendMobileCode" -> {
                // A sent code closes any open image dialog and starts the button countdown.
                if (imageCodeDialog != null) {
                    imageCodeDialog!!.dismiss()
                }
                get_verification_code_vb.startCountDown()
                showToast(R.string.tip_message_send_ok)
            }
            "user/resetPwd" -> {
                showToast(R.string.change_password_success)
                // After a reset the user is sent back to the login screen and this screen closes.
                val intent = Intent(this, LoginAndRegisterActivity::class.java)
                startActivity(intent)
                finish()
            }

            "user/refreshImgCode" -> {
                val imgCodeResp = any as ImgCodeResp
                // A new dialog is built only when none exists; an existing one, showing or
                // hidden, is reused with the new image.
                if (imageCodeDialog == null) {
                    imageCodeDialog = ImageCodeDialog(this)
                }
                imageCodeDialog!!.setIvImageCode(imgCodeResp)

                // The listener is set again on each response: refresh loops back to getImageCode,
                // and confirm sends the SMS request with the typed code.
                imageCodeDialog!!.listener = (object : ImageCodeEventListener {
                    override fun refresh() {
                        getImageCode()
                    }

                    override fun onConfirm(imgCode: String) {
                        sendMessage(imgCode)
                    }
                })

                imageCodeDialog!!.show()
            }
            "user/bindPhone" -> {
                showToast(R.string.bind_mobile_success)
                startActivity(Intent(this, HomeActivity::class.java))
                finish()
            }

            "user/login" -> {
                // Third-party login ends here, so any open image dialog is closed first.
                if (imageCodeDialog != null) {
                    imageCodeDialog!!.dismiss()
                }

                val loginResp = any as LoginResp
                CacheManager.cacheInstance.loginInfo = loginResp

                //存放用户token
                CacheManager.cacheInstance.token = loginResp.token

                //用户性别
                CacheManager.cacheInstance.sex = loginResp.sex

                //是否完善资料
                CacheManager.cacheInstance.replenishInfo = loginResp.replenishInfo
                showToast(R.string.login_success)
                // replenishInfo true sends the user to sex selection, false straight to home;
                // either way the login screen and this one are finished.
                if (loginResp.replenishInfo) {
                    startActivity(Intent(this, SexChooseActivity::class.java))
                } else {
                    startActivity(Intent(this, HomeActivity::class.java))
                }
                ActivityUtils.finishActivity(LoginAndRegisterActivity::class.java)
                finish()
            }

            "user/imgCodeSwitch" -> {
                // The server's switch answer: true means an image code must be fetched and shown
                // first, false sends the SMS code at once.
                if (any as Boolean) {
                    getImageCode()
                } else {
                    sendMessage(null)
                }
            }

        }
    }

    // Only two requests get extra error handling here beyond what the parent does.
    override fun onError(url: String, errorCode: String, errorMsg: String, reqCode: Int) {
        super.onError(url, errorCode, errorMsg, reqCode)
        when (url) {
            "user/sendMobileCode" -> {

                // On E800029 the flow falls back to fetching an image code, which shows or
                // refreshes the dialog; any other send error just closes it.
                if (errorCode == "E800029") {
                    getImageCode()
                } else {
                    if (imageCodeDialog != null) {
                        imageCodeDialog!!.dismiss()
                    }
                }
            }
            "user/registerPhone" -> {
                // On E800021 a dialog is shown whose actions open password login (closing this
                // screen) or exit the app.
                if (errorCode == "E800021") {
                    accountRegistered = AccountRegisteredDialog(this)
                    accountRegistered!!.listener = (object : AccountRegisteredEventListener {
                        override fun goLogin() {
                            startActivity(
                                Intent(
                                    this@RegisterActivity,
                                    PasswordLoginActivity::class.java
                                )
                            )
                            finish()
                        }

                        override fun appExit() {
                            AppUtils.exitApp()
                        }
                    })
                    accountRegistered!!.show()
                }
            }
        }
    }

}
