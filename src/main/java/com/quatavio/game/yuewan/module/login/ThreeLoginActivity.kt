/*
 * Runs third-party login through QQ or WeChat and posts the resulting identity to the app's login
 * endpoint. For QQ, startQQLogin either starts an SDK login, whose result returns through
 * onActivityResult into loginListener, or reuses a valid session. Both routes reach
 * updateUserInfo, which fetches the profile and hands it to mHandler as message 0. mHandler keeps
 * the profile in userIfo and builds a LoginReq from it, loginType and openId before calling
 * onPost. startWeChatLogin only sends an authorization request to the WeChat app.
 */
package com.quatavio.game.yuewan.module.login

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils

import cn.jpush.android.api.JPushInterface

import com.hyphenate.chat.EMClient
import com.tencent.connect.UserInfo
import com.tencent.connect.auth.QQToken
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.http.req.LoginReq
import com.quatavio.game.yuewan.util.Logger

import org.json.JSONException
import org.json.JSONObject

/**
 * Open so that screens offering these login buttons can extend it and call the start methods.
 */
open class ThreeLoginActivity : HttpActivity() {
    private var mInfo: UserInfo? = null
    var openId: String? = null

    var userIfo: JSONObject? = null

    /**
     * Each start method sets this before its login begins, so the handler sends the channel of the
     * most recently started login.
     */
    var loginType = "weChat"
    
    /**
     * Used both for Tencent.login and for onActivityResultData, and reached only with a non-empty
     * response.
     */
    var loginListener: IUiListener = object : BaseUiListener() {
        override fun doComplete(values: JSONObject) {
            initOpenidAndToken(values)
            updateUserInfo()
        }
    }

    /**
     * getString throws when a key is missing, and the catch then ends the method without giving
     * the token to mTencent.
     */
    private fun initOpenidAndToken(jsonObject: JSONObject) {
        try {
            val token = jsonObject.getString("access_token")
            val expires = jsonObject.getString("expires_in")
            openId = jsonObject.getString("openid")
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                && !TextUtils.isEmpty(openId)
            ) {
                // Relies on startQQLogin having created mTencent before any QQ result arrives.
                mTencent!!.setAccessToken(token, expires)
                mTencent!!.setOpenId(openId)
            }
        } catch (e: Exception) {
        }
    }

    private fun updateUserInfo() {
        // Without a valid session no profile is fetched and no login request is posted.
        if (mTencent != null && mTencent!!.isSessionValid) {
            val listener: IUiListener = object : IUiListener {
                override fun onError(e: UiError) {}
                override fun onComplete(response: Any) {

                    // The profile goes through mHandler, so the LoginReq is built and posted on
                    // the handler's thread.
                    val msg = Message()
                    msg.obj = response
                    msg.what = 0
                    mHandler.sendMessage(msg)
                }

                override fun onCancel() {}
            }
            val qqToken: QQToken = mTencent!!.qqToken
            mInfo = UserInfo(this, qqToken)
            mInfo!!.getUserInfo(listener)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the QQ login activity result to the SDK, which then calls loginListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, loginListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Signs out of any EMClient session each time this screen is created.
        EMClient.getInstance().logout(true)
    }



    private open inner class BaseUiListener : IUiListener {
        override fun onComplete(response: Any) {
            val jsonObject = response as JSONObject
            // An empty response ends here, so no profile is fetched and no login request is sent.
            if (jsonObject.length() == 0) {
                return
            }
            doComplete(jsonObject)
        }



        override fun onError(e: UiError) {
            Logger.i("onError")
        }

        override fun onCancel() {
            Logger.i("onCancel")
        }

        open fun doComplete(values: JSONObject) {}
    }

    @Throws(JSONException::class)
    override fun onError(url: String, errorCode: String, errorMsg: String, reqCode: Int) {
        super.onError(url, errorCode, errorMsg, reqCode)
        when (url) {
            "api/user/fegin/userThreeLogin" -> {
                when ((userIfo as JSONObject).getString("gender")) {
                    "男" -> {
                    }
                    "女" -> {
                    }
                }
                when (errorCode) {
                    "FA201" -> {
                    }
                }
            }
        }
    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
    }

    internal var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 0) {
                // Assumes the getUserInfo response is a JSONObject, and keeps it so onError can
                // read it later.
                userIfo = msg.obj as JSONObject
                Logger.i(userIfo.toString() + "dfad")
                val loginReq = LoginReq()
                loginReq.nickname = userIfo?.optString("nickname")
                loginReq.channel = loginType
                loginReq.openId = openId
                loginReq.pushToken = JPushInterface.getRegistrationID(this@ThreeLoginActivity)
                // The outcome of this request comes back through onSuccess or onError.
                onPost("user/login", loginReq)
            }
        }
    }
    companion object {
        /**
         * Shared by every instance, and replaced on each call to startQQLogin.
         */
        var mTencent: Tencent? = null
    }
    fun startQQLogin(){
        loginType = "QQ"
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this)
        // A still-valid session skips the login screen and reuses its openId.
        if (!mTencent!!.isSessionValid()) {
            mTencent!!.login(this, "all", loginListener)
        } else {
            openId = mTencent!!.openId
            updateUserInfo()
        }
    }

    fun startWeChatLogin() {
        loginType = "weChat"
        //微信登陆
        val wxApi: IWXAPI = WXAPIFactory.createWXAPI(mContext, null)
        wxApi.registerApp("YOUR_WECHAT_APP_ID")
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo_test"
        // Without the WeChat app installed, no request is sent and only a toast is shown.
        if (wxApi.isWXAppInstalled) {
            wxApi.sendReq(req)
        } else {
            showToast("没有微信或微信版本太低")
        }
    }
}
