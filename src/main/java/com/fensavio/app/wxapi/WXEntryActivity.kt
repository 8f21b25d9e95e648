/*
 * Handles WeChat callbacks for login and sharing. For a login, it trades the returned auth code
 * for an access token, fetches the WeChat profile with that token, then posts a login request to
 * the app server through HttpActivity.onPost. For a share, it posts success or error on the
 * "SHARE_WX" channel and closes. Both OkHttp calls finish on background threads and switch back
 * with runOnUiThread before the next step, so the order is token, profile, app login, then
 * onSuccess or onError. Each failure branch shown here toasts a message and finishes the activity.
 */
package com.fensavio.app.wxapi

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.ActivityUtils
import com.google.gson.Gson
import com.fensavio.app.R
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.common.baserx.RxManager
import com.quatavio.game.yuewan.home.HomeActivity
import com.quatavio.game.yuewan.http.ApiHost
import com.quatavio.game.yuewan.http.req.LoginReq
import com.quatavio.game.yuewan.http.resp.LoginResp
import com.quatavio.game.yuewan.module.login.LoginAndRegisterActivity
import com.quatavio.game.yuewan.module.user.SexChooseActivity
import com.quatavio.game.yuewan.util.CacheManager
import com.quatavio.game.yuewan.util.ShareUtils
import com.quatavio.game.yuewan.util.ToastUtils
import com.quatavio.game.yuewan.wxapi.AccessTokenResp
import com.quatavio.game.yuewan.wxapi.WXUserInfoResp
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class WXEntryActivity : HttpActivity(), IWXAPIEventHandler {
    private var api: IWXAPI? = null
    /**
     * Written on an OkHttp thread in the profile callback and read inside the runOnUiThread block
     * that follows it.
     */
    var wxUserInfoResp: WXUserInfoResp? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wxentry)
        actionBarView.visibility = View.GONE
        // handleIntent parses the launching intent and calls back onReq or onResp on this
        // activity.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        api!!.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the newest callback when an existing instance is
        // reused.
        setIntent(intent)
        api!!.handleIntent(intent, this)
    }

    override fun onResp(baseResp: BaseResp?) {// 处理微信回调：登录授权结果与分享结果
        // A null response throws here rather than being ignored.
        val resp = baseResp!!
        if (resp.type == ConstantsAPI.COMMAND_SENDAUTH) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // The cast holds because the type was checked as COMMAND_SENDAUTH just above.
                val code = (resp as SendAuth.Resp).code
                // The one-time code is exchanged for access_token, openid and unionid; the code is
                // appended without URL encoding.
                val loginURL = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=" + code + "&grant_type=authorization_code"
                val client = OkHttpClient()
                val request = Request.Builder()
                    .url(ApiHost.rewrite(loginURL))
                    .build()
                client.newCall(request).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        runOnUiThread(Runnable {
                            Toast.makeText(
                                this@WXEntryActivity,
                                "授权失败",
                                Toast.LENGTH_SHORT
                            ).show()
                            finish()
                        })
                    }

                    @Throws(IOException::class)
                    override fun onResponse(call: Call, response: Response) {
                        val gson = Gson()
                        val accessTokenResp =
                            gson.fromJson(response.body()?.string(), AccessTokenResp::class.java)
                        // Gson returns null for a null body, and getUserInfo treats a null
                        // response as an auth failure through its openid check.
                        runOnUiThread(Runnable { getUserInfo(accessTokenResp) })
                    }
                })
            } else {
                ToastUtils.showToast("授权失败")
                finish()
            }
        } else {
            // Types other than auth and share match neither branch, so the activity stays open.
            if (resp.type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                // A fresh RxManager is created just to post; the payload is one of ShareUtils' two
                // response constants.
                val rxManager = RxManager()
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    rxManager.post("SHARE_WX", ShareUtils.RESPONSE_SUCCESS)
                } else {
                    rxManager.post("SHARE_WX", ShareUtils.RESPONSE_ERROR)
                }
                finish()
            }
        }
    }

    private fun getUserInfo(accessTokenResp: AccessTokenResp?) {
        val openId = accessTokenResp?.openid
        // A missing or empty openid, e.g. from an error JSON without that field, ends the chain
        // before any profile request.
        if (openId == null || openId.isEmpty()) {
            ToastUtils.showToast("授权失败")
            finish()
            return
        }
        val userInfoURL =
            "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessTokenResp?.access_token + "&openid=" + openId
        val client = OkHttpClient()
        val request = Request.Builder()
            .url(ApiHost.rewrite(userInfoURL))
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread(Runnable {
                    Toast.makeText(
                        this@WXEntryActivity,
                        "获取失败",
                        Toast.LENGTH_SHORT
                    ).show()
                    finish()
                })
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                val gson = Gson()
                // Stored in the field so the UI-thread block below can read the nickname.
                wxUserInfoResp = gson.fromJson(response.body()?.string(), WXUserInfoResp::class.java)
                runOnUiThread(Runnable {
                    val loginReq = LoginReq()
                    loginReq.nickname = wxUserInfoResp?.nickname
                    loginReq.channel = "weChat"
                    // openid and unionid come from the token response, not the profile; only
                    // nickname comes from the profile.
                    loginReq.openId = accessTokenResp?.openid
                    loginReq.unionId = accessTokenResp?.unionid
                    loginReq.pushToken = JPushInterface.getRegistrationID(this@WXEntryActivity)
                    // The server's answer comes back through onSuccess with url "user/login", or
                    // through onError.
                    onPost("user/login", loginReq)
                })
            }
        })
    }

    /**
     * Only responses are handled; requests from WeChat are ignored.
     */
    override fun onReq(req: BaseReq?) {}
    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when (url) {
            "user/login" -> {
                val loginResp =
                    any as LoginResp
                // Session data is cached before the next screen starts, so that screen can read
                // the token and the sex field.
                CacheManager.cacheInstance.loginInfo = loginResp
                CacheManager.cacheInstance.token = loginResp.token
                CacheManager.cacheInstance.sex = loginResp.sex
                CacheManager.cacheInstance.replenishInfo = loginResp.replenishInfo
                showToast(R.string.login_success)
                // When replenishInfo is true, the user first goes to SexChooseActivity; otherwise
                // straight to HomeActivity.
                if (loginResp.replenishInfo) {
                    startActivity(Intent(this, SexChooseActivity::class.java))
                } else {
                    startActivity(Intent(this, HomeActivity::class.java))
                }
                // Closes any open login screen so Back does not return to it after signing in.
                ActivityUtils.finishActivity(LoginAndRegisterActivity::class.java)
                finish()
            }
        }
    }

    override fun onError(url: String, errorCode: String, errorMsg: String, reqCode: Int) {
        // Any error code ends the flow: loading is hidden, the server message is shown and the
        // activity closes.
        dismissLoading()
        if ("FA201" == errorCode) {
        }
        ToastUtils.showToast(errorMsg)
        finish()
    }
}
