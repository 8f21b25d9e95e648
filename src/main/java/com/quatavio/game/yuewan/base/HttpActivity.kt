/*
 * Base activity that sends HTTP calls through a presenter and reacts to their results. Every
 * onGet, onPost, onPut and onForm overload ends in a four-argument form. That form can show a
 * shared loading dialog and then passes the request to the HttpPresenter, which is created in
 * onCreate and released in onDestroy. The presenter answers through onSuccess or onError, and both
 * close the dialog. onError also turns error codes into a logout, a toast or the server's message.
 * The class also puts publishing screens behind the cached user's VIP (men) or verification flag
 * (women) and a fee dialog, and offers login checks that open the login screen.
 */
package com.quatavio.game.yuewan.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.listener.HttpListener
import com.quatavio.game.yuewan.base.listener.IHttp
import com.quatavio.game.yuewan.base.presenter.HttpPresenter
import com.quatavio.game.yuewan.module.broadcast.PubBroadcastActivity
import com.quatavio.game.yuewan.module.broadcast.PubStatusActivity
import com.quatavio.game.yuewan.module.login.LoginAndRegisterActivity
import com.quatavio.game.yuewan.util.CacheManager
import com.quatavio.game.yuewan.widget.dialog.CustomDialog
import com.quatavio.game.yuewan.widget.dialog.DialogFactory
import org.json.JSONException

open class HttpActivity : BaseActivity() , HttpListener, IHttp.IHttpView{

    private var progressDialog: CustomDialog?=null
    private  var httpPresenter : IHttp.IHttpPresenter?=null

    /**
     * Counts requests whose loader was shown. It rises only when showLoading really shows the
     * dialog, and dismissLoading keeps it from going below zero.
     */
    private var reqCount = 0 //记录请求次数

    /**
     * Set to the application context in onCreate, so it is null until then and is not tied to this
     * activity's lifetime.
     */
    var mContext : Context?=null
    /**
     * A cached user whose real flag is 1 goes straight to the target screen. Otherwise, if a
     * broadcastFee is cached, a fee dialog opens, and its confirm action starts the target with
     * the fee under key_data. With no cached fee, nothing happens. Both launches use request code
     * 10005 and CLEAR_TOP.
     */
    private fun <T : Activity> onFemaleSendActivation(clas: Class<T>) {
        val userVoResp = CacheManager.cacheInstance.userVoResp
        if (userVoResp != null && userVoResp.real == 1) {
            startActivityForResult(Intent(this@HttpActivity, clas).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }, 10005)
        } else {
            val fee = CacheManager.cacheInstance.userVoResp?.broadcastFee
            if (fee != null) {
                DialogFactory.getFeeSettingDialog_Activation(this@HttpActivity, "去认证",
                        String.format(getString(R.string.pay_check_2), getString(R.string.str_pub), fee)) {
                    startActivityForResult(Intent(this@HttpActivity, clas).apply {
                        putExtra("key_data", fee)
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }, 10005)
                }.apply {
                    // Any exception from show() is printed and swallowed, so it never reaches the
                    // caller.
                    try {
                        show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        }
    }

    private fun <T : Activity> onMaleSendActivation(clas: Class<T>) {

        // A user who is not VIP must go through the fee dialog first, and without a cached fee the
        // method returns without starting anything. VIP users (vip == 1) start the target
        // directly.
        if (CacheManager.cacheInstance.vip != 1) {
            val fee = CacheManager.cacheInstance.userVoResp?.broadcastFee
            if (fee == null) {
                return
            }
            DialogFactory.getFeeSettingDialog_(this@HttpActivity, getString(R.string.str_pub),
                    String.format(getString(R.string.pay_check_2), getString(R.string.str_pub), fee)) {
                startActivityForResult(Intent(this@HttpActivity, clas).apply {
                    putExtra("key_data", fee)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }, 10005)
            }.apply {
                try {
                    this.show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        } else {

            startActivityForResult(Intent(this@HttpActivity, clas).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }, 10005)
        }
    }


    /**
     * Men (cached sex 1) publish through the VIP-or-fee gate, everyone else through verification.
     */
    private fun <T : Activity> onSendActivation(clas: Class<T>) {
        if (CacheManager.cacheInstance.sex == 1) onMaleSendActivation(clas) else onFemaleSendActivation(clas)
    }

    fun goPubStatus() {
        onSendActivation(PubStatusActivity::class.java)
    }

    fun goPubBroadcast() {
        onSendActivation(PubBroadcastActivity::class.java)
    }


    /**
     * When this is false, showLoading does nothing, even if a caller passed showLoading = true.
     */
    var isShowLoading = true


    /**
     * 显示加载框
     */
    fun showLoading() {
        // Each shown request raises reqCount. The dialog is built on first use and then reused for
        // later requests.
        if(isShowLoading){
            reqCount++
            if (progressDialog == null) {
                progressDialog = CustomDialog(this, R.style.CustomDialog)
            }
            progressDialog?.show()
        }
    }


    /**
     * 关闭加载框
     */
    fun dismissLoading() {
        // onSuccess and onError always call this, even for requests that never showed the loader,
        // so the count is clamped at zero.
        reqCount--;
        if (reqCount <= 0) {
            reqCount = 0
        }
        progressDialog?.dismiss()

    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        // After every view-based setContentView, clears the text of the left view returned by
        // getLeft.
        getLeft().setText("")
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = applicationContext
        httpPresenter = HttpPresenter(this)
    }
    override fun onDestroy() {
        progressDialog?.dismiss()
        super.onDestroy()
        httpPresenter?.onDestroy()
        httpPresenter = null
    }

    override fun onResume() {
        super.onResume()
        // onRefresh runs on every resume, including the first one after onCreate, so the screen
        // reloads each time it comes back to the front.
        onRefresh()
    }

    /**
     * The shorter overloads fill in an empty map or request code 0. Callers that must tell
     * responses apart have to use the reqCode forms.
     */
    override fun onForm(url: String, showLoading:Boolean) {
        onForm(url,emptyMap<String, String>(),0,showLoading)
    }

    override fun onGet(url: String, showLoading:Boolean) {
        onGet(url,emptyMap<String, String>(),0,showLoading)
    }

    override fun onPost(url: String, any: Any,showLoading:Boolean) {
        onPost(url,any,0,showLoading)
    }

    override fun onPut(url: String, any: Any,showLoading:Boolean) {
        onPut(url, any, 0,showLoading)
    }

    override fun onForm(url: String, any: Any,showLoading:Boolean) {
        onForm(url,any,0,showLoading)
    }

    override fun onGet(url: String, any: Any,showLoading:Boolean) {
        onGet(url,any,0,showLoading)
    }

    /**
     * If onDestroy has already cleared the presenter, the safe call skips sending the request.
     */
    override fun onPost(url: String, any: Any, reqCode: Int,showLoading:Boolean) {
        if(showLoading){
            showLoading()
        }
        httpPresenter?.onPost(url, any, reqCode)
    }

    override fun onPut(url: String, any: Any, reqCode: Int,showLoading:Boolean) {
        if(showLoading){
            showLoading()
        }
        httpPresenter?.onPut(url, any, reqCode)
    }



    override fun onForm(url: String, any: Any, reqCode: Int,showLoading:Boolean) {
        if(showLoading){
            showLoading()
        }
        httpPresenter?.onForm(url, any, reqCode)
    }

    override fun onGet(url: String, any: Any, reqCode: Int,showLoading:Boolean) {
        if(showLoading){
            showLoading()
        }
        httpPresenter?.onGet(url, any, reqCode)
    }




    @Throws(JSONException::class)
    override fun onError(url: String, errorCode: String, errorMsg: String, reqCode: Int) {
        dismissLoading()
        // E800000 logs the cached user out and opens the login screen. The listed service and
        // network codes show fixed toasts. Any other code shows the errorMsg from the server.
        when (errorCode) {
            "E800000" -> {
                CacheManager.cacheInstance.logout()
                startActivity(Intent(this, LoginAndRegisterActivity::class.java))
            }
            "E0000" -> showToast("后台服务或接口异常，请联系页面接口提供者~")
            "600" -> showToast("后台服务或接口异常，请联系页面接口提供者~")
            "500" -> showToast("后台服务或接口异常，请联系页面接口提供者~")
            "F0000" -> showToast("后台服务或接口异常，请联系页面接口提供者~")
            "E0001" -> showToast("后台服务或接口异常，请联系页面接口提供者~")
            "404" -> showToast("网络异常")
            "-1" -> showToast("网络异常")
            "700" -> showToast("接口返回的数据结构和约定的不一致")
            else -> {
                showToast(errorMsg)
            }
        }
    }

    /**
     * The base version only closes the loader and hides the empty view. Overrides receive the
     * payload in any.
     */
    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        dismissLoading()
        hideEmptyView()
    }


    /**
     * 处理异常的错误码
     */
    fun handleErrorView(errorCode: String) {
        // Shows the empty view for the same codes that onError toasts. E800000 and unknown codes
        // leave the view as it is.
        when (errorCode) {

            "E0000" -> {
                showEmptyView("后台服务或接口异常，请联系页面接口提供者~", R.drawable.yc_icon)
            }

            "E0001" -> {
                showEmptyView("后台服务或接口异常，请联系页面接口提供者~", R.drawable.yc_icon)
            }
            "F0000" -> {
                showEmptyView("后台服务或接口异常，请联系页面接口提供者~", R.drawable.yc_icon)
            }

            "404" -> {
                showEmptyView("网络异常", R.drawable.yc_icon)

            }
            "-1" -> {
                showEmptyView("网络异常", R.drawable.yc_icon)

            }

            "500" -> {
                showEmptyView("后台服务或接口异常，请联系页面接口提供者~", R.drawable.yc_icon)

            }
            "600" -> {
                showEmptyView("后台服务或接口异常，请联系页面接口提供者~", R.drawable.yc_icon)

            }
            "700" -> {
                showEmptyView("接口返回的数据结构和约定不一致", R.drawable.yc_icon)

            }
        }
    }


    fun isLogin(): Boolean {
        return CacheManager.cacheInstance.isLogin
    }

     fun isNotLogin():Boolean{
         return !isLogin()
     }
    /**
     * 检查登录状态，若未登录，则跳转登陆
     * @return true :已登录
     */
    fun checkLogin():Boolean{
        // Returns false after opening the login screen, so callers should stop the action that
        // needed a login.
        if(isLogin()){
            return true
        }else{
            startActivity(Intent(this,LoginAndRegisterActivity::class.java))
            return false
        }
    }
    /**
     * A null value shows the default empty view and returns true. Any non-null value returns false
     * and does not hide the view.
     */
    fun isEmptyView(any: Any?): Boolean {
        if (null == any) {
            showEmptyView()
            return true

        }
        return false

    }

    fun onshareSucess(type: Int) {
        postShareCount(type)
    }
    fun postShareCount(type:Int){
        // Sends the share type to the share-event endpoint as a form field holding its decimal
        // string.
        onForm("media/shareConfig/shareEvent", mapOf("type" to type.toString()))
    }


}
