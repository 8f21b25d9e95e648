/*
 * Login landing screen that sends the user to password login, registration or a third-party login,
 * then routes them onward once the server accepts a login. Taps on the login buttons and icons all
 * go through onClick. WeChat and QQ login are inherited from ThreeLoginActivity. Weibo login is
 * run here: sinaLogin creates mSsoHandler, onActivityResult passes the Weibo client's result back
 * to it, and a valid token is posted to "user/login". The reply arrives in onSuccess, which caches
 * the session and picks the next screen. On first launch, a notice dialog blocks the screen until
 * the user agrees, and that choice is saved under the "notice" preference.
 */
package com.quatavio.game.yuewan.module.login

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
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
import com.quatavio.game.yuewan.base.listener.HttpListener
import com.quatavio.game.yuewan.home.HomeActivity
import com.quatavio.game.yuewan.http.req.LoginReq
import com.quatavio.game.yuewan.http.resp.LoginResp
import com.quatavio.game.yuewan.module.user.SexChooseActivity
import com.quatavio.game.yuewan.util.CacheManager
import com.quatavio.game.yuewan.util.SPUtils
import com.quatavio.game.yuewan.util.UpdateUtil
import com.quatavio.game.yuewan.web.WebActivity
import com.quatavio.game.yuewan.widget.dialog.AgreementNoticeDialog

class LoginAndRegisterActivity : ThreeLoginActivity() {

    /**
     * Assigned only in sinaLogin and read in onActivityResult, so activity results are dropped
     * until a Weibo login has been started at least once.
     */
    private var mSsoHandler: SsoHandler? = null
    private fun initView() {
        // Resets the cached last-chosen sex to 0 every time the view is built.
        CacheManager.cacheInstance.run {
            lastSex = 0
        }
        //文字变色
        SpanUtils.with(findViewById<TextView>(R.id.tv_agreement))
                .append(getString(R.string.agree_to_deal))
                .setForegroundColor(resources.getColor(R.color.color_FFFFFF))
                .append(getString(R.string.web_view_agreement))
                .setForegroundColor(resources.getColor(R.color.color_FFFFFF))
                .setClickSpan(object : ClickableSpan() {
                    // Opens WebActivity with a page title in "name" and an address in "url"; the
                    // two clickable spans differ only in these two extras.
                    override fun onClick(widget: View) {
                        val intent = Intent(this@LoginAndRegisterActivity, WebActivity::class.java)
                        intent.putExtra("name", getString(R.string.web_view_agreement_title))
                        intent.putExtra("url", "https://share.example/#/userAgreement")
                        startActivity(intent)
                    }

                    // Keeps the link text white with no underline or shadow, so it looks the same
                    // as the plain agreement text around it.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = resources.getColor(R.color.color_FFFFFF)
                        ds.isUnderlineText = false
                        ds.clearShadowLayer()
                    }
                })
                .append(getString(R.string.and))
                .setForegroundColor(resources.getColor(R.color.color_FFFFFF))
                .append(getString(R.string.agreement2))
                .setForegroundColor(resources.getColor(R.color.color_FFFFFF))
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        val intent = Intent(this@LoginAndRegisterActivity, WebActivity::class.java)
                        intent.putExtra("name", getString(R.string.agreement2_title))
                        intent.putExtra("url", "https://share.example/#/privacyAgreement")
                        startActivity(intent)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = resources.getColor(R.color.color_FFFFFF)
                        ds.isUnderlineText = false
                        ds.clearShadowLayer()
                    }
                })
                .create()
    }

    /**
     * A null view yields a null id, which matches no branch, so only the base class handling runs.
     */
    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            com.fensavio.app.R.id.btn_login -> {
                startActivity(Intent(this@LoginAndRegisterActivity, PasswordLoginActivity::class.java))
            }
            com.fensavio.app.R.id.btn_register -> {
                val intent = Intent(this, RegisterActivity::class.java)
                // Marks the screen as opened for registration through the "password_login_key"
                // extra.
                intent.putExtra("password_login_key", "register")
                startActivity(intent)
            }
            com.fensavio.app.R.id.iv_wechat -> {
                startWeChatLogin()
            }
            com.fensavio.app.R.id.iv_qq -> {
                startQQLogin()
            }
            com.fensavio.app.R.id.iv_wb -> {
                sinaLogin()
            }
        }
    }


    /**
     * All five views share this activity as their listener, which is why onClick tells them apart
     * by view id.
     */
    private fun listener() {
        findViewById<Button>(R.id.btn_login).setOnClickListener(this)
        findViewById<Button>(R.id.btn_register).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_wechat).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_wb).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_qq).setOnClickListener(this)
    }

    private fun showNotice() {
        // Once the user has agreed, the flag is true and the dialog is never shown again.
        if (SPUtils.getBoolean("notice")) {
            return
        }
        val dialog = AgreementNoticeDialog()
        // Back and outside taps cannot dismiss the dialog, so the only ways out are agree or
        // disagree.
        dialog.isCancelable = false
        dialog.listener = (object : AgreementNoticeDialog.AgreeListener {
            override fun agree() {
                dialog.dismiss()
                SPUtils.putValue("notice", true)
            }

            override fun disAgree() {
                dialog.dismiss()
                // Disagreeing closes the screen without saving the flag, so the notice appears
                // again on the next launch.
                finish()
            }
        })
        // showNow commits the fragment at once rather than queueing the transaction.
        dialog.showNow(supportFragmentManager, "noticeDialog")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android requires window features to be requested before setContentView; calling this
        // after the content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        //隐藏状态栏
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_login_and_register)

        // On API 19 and above the status bar turns translucent, and fitsSystemWindows pads the
        // content so it is not drawn under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.fitsSystemWindows = true
        }
        showActionBar(false)
        initView()
        // Any permission this version check requests returns through onRequestPermissionsResult,
        // which forwards it to UpdateUtil.permissionHelper.
        UpdateUtil.queryVersionByApp(this) {
        }
        initView()
        listener()
        showNotice()
    }

    private fun sinaLogin() {
        // Authorization needs the Weibo client, so without it the flow stops with a toast.
        if (!WbSdk.isWbInstall(this)) {
            showToast("请安装微博客户端~")
            return
        }
        // The app info must be registered before an SsoHandler is created and authorize is called.
        WbSdk.install(
            this, AuthInfo(
                this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", ""
            )
        )
        // Each tap replaces the previous handler, so only the latest authorization receives
        // results.
        mSsoHandler = SsoHandler(this)
        mSsoHandler?.let {
            it.authorize(object : WbAuthListener {
                override fun onSuccess(token: Oauth2AccessToken?) {
                    // A missing or expired token ends the flow silently, with no toast.
                    if (token == null || !token.isSessionValid) {
                        return
                    }
                    // The Weibo access token is sent as openId on channel "microBlog", along with
                    // the push registration id, so the server can link push messages to this
                    // login.
                    LoginReq().apply {
                        channel = "microBlog"
                        openId = token.token
                        pushToken = JPushInterface.getRegistrationID(this@LoginAndRegisterActivity)
                        onPost("user/login", this)
                    }
                }

                override fun cancel() {
                    showToast("授权失败")
                }

                override fun onFailure(p0: WbConnectErrorMessage?) {
                    showToast("授权失败")
                }
            })
        }
    }

    /**
     * The Weibo result reaches WbAuthListener only if it is forwarded to mSsoHandler here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mSsoHandler?.authorizeCallBack(requestCode, resultCode, data)
    }

    /**
     * Back clears the cached token, logs out of the cache and any QQ session, then exits the whole
     * app instead of returning to a previous screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        CacheManager.cacheInstance.run {
            token = ""
            logout()
        }
        if (null != mTencent) mTencent?.logout(this)
        AppUtils.exitApp()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        UpdateUtil.permissionHelper?.requestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Only "user/login" is handled here. The payload is cast to LoginResp, so a response of any
     * other type would throw ClassCastException.
     */
    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when (url) {
            "user/login" -> {
                val loginResp = any as LoginResp
                CacheManager.cacheInstance.apply {
                    loginInfo = loginResp
                    token = loginResp.token
                    sex = loginResp.sex
                    replenishInfo = loginResp.replenishInfo
                }
                showToast(R.string.login_success)
                //三方登录需补充信息（性别）时先去选择性别
                if (loginResp.replenishInfo) {
                    startActivity(Intent(this@LoginAndRegisterActivity, SexChooseActivity::class.java))
                } else {
                    startActivity(Intent(this@LoginAndRegisterActivity, HomeActivity::class.java))
                }
                // Finishes every LoginAndRegisterActivity in the task, not just this instance, so
                // back from the next screen cannot return to login.
                ActivityUtils.finishActivity(LoginAndRegisterActivity::class.java)
                finish()
            }
        }
    }
}
