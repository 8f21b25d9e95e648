/*
 * Base fragment that sends HTTP requests through a presenter, which exists only between onCreate
 * and onDestroy, and shows the host activity's loading indicator first when asked. The shorter
 * onGet/onPost/onPut/onForm overloads fill in an empty parameter map and request code 0, then
 * reach the four-argument versions that call the presenter. Results come back through onSuccess
 * and onError, and both dismiss loading first. onError turns error codes into toasts, and one code
 * logs the user out. The fragment also calls onRefresh each time it becomes visible, and it reads
 * login state from CacheManager.
 */
package com.quatavio.game.yuewan.base

import android.content.Intent
import android.os.Bundle

import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.listener.HttpListener
import com.quatavio.game.yuewan.base.listener.IHttp
import com.quatavio.game.yuewan.base.presenter.HttpPresenter
import com.quatavio.game.yuewan.module.login.LoginAndRegisterActivity
import com.quatavio.game.yuewan.util.CacheManager

abstract class HttpFragment : BaseFragment(), HttpListener, IHttp.IHttpView {

    /**
     * Null before onCreate and after onDestroy; requests use ?. so calls outside that window send
     * nothing.
     */
    private var httpPresenter: IHttp.IHttpPresenter? = null

    /**
     * Checked by showLoading on top of each request's flag; setting it false hides the indicator
     * even when a request passes showLoading = true.
     */
    var isShowLoading = true

    /**
     * Lets a caller guard an action with one check: when not logged in, it opens the login screen
     * and returns false so the caller can stop.
     */
    fun checkLogin(): Boolean {
        if (isLogin()) {
            return true
        }
        startActivity(Intent(context,LoginAndRegisterActivity::class.java))
        return false
    }

    fun dismissLoading() {
        // The host activity must be an HttpActivity for this cast to succeed.
        if (activity != null) {
            (activity!! as HttpActivity).dismissLoading()
        }
    }

    /**
     * 不同的接口异常单独处理
     * @param errorCode String
     */
    fun handleErrorView(errorCode: String) {
        // Unlisted codes, E800000 among them, leave the view unchanged; onError handles toasts and
        // logout separately.
        when (errorCode) {
            "-1",
            "404" -> showEmptyView(
                "网络异常",
                R.drawable.yc_icon
            )
            "500",
            "600",
            "E0000",
            "E0001",
            "F0000" -> showEmptyView(
                "后台服务或接口异常，请联系页面接口提供者~",
                R.drawable.yc_icon
            )
            "700" -> showEmptyView(
                "接口返回的数据结构和约定的不一致",
                R.drawable.yc_icon
            )
        }
    }

    /**
     * Shows the default empty view on null and returns true, so a caller can write if
     * (isEmptyView(data)) return.
     */
    fun isEmptyView(any: Any?): Boolean {
        if (any == null) {
            showEmptyView()
            return true
        }
        return false
    }

    fun isLogin(): Boolean {
        return CacheManager.cacheInstance.isLogin
    }

    fun isNotLogin(): Boolean {
        return !isLogin()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter gets this fragment as its view, so its results arrive in onSuccess and
        // onError here.
        httpPresenter = HttpPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the reference after releasing the presenter turns any later request call into a
        // no-op.
        httpPresenter?.onDestroy()
        httpPresenter = null
    }

    override fun onError(url: String, errorCode: String, errorMsg: String, reqCode: Int) {
        // Runs before any branch, so a failed request never leaves the indicator showing.
        dismissLoading()
        when (errorCode) {
            "E800000" -> run {
                // Clears the cached login before opening the login screen, so isLogin() returns
                // false afterwards.
                CacheManager.cacheInstance.logout()
                startActivity(Intent(context,LoginAndRegisterActivity::class.java))
            }
            "-1",
            "404" -> run {
                showToast("网络异常")
            }
            "500",
            "600",
            "E0000",
            "E0001",
            "F0000" -> run {
                showToast("后台服务或接口异常，请联系页面接口提供者~")
            }
            "700" -> run {
                showToast("接口返回的数据结构和约定的不一致")
            }
            else -> showToast(errorMsg)
        }
    }

    override fun onForm(url: String, showLoading: Boolean) {
        // An empty map and request code 0 let callers with no parameters or code share the full
        // overload.
        onForm(url, mapOf<String,Any>(), 0, showLoading)
    }

    override fun onGet(url: String, showLoading: Boolean) {
        onGet(url, mapOf<String, Any>(), 0, showLoading)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // onResume skips hidden fragments, and this covers show(), so each time the fragment
        // becomes visible it refreshes once.
        if (!hidden) {
            onRefresh()
        }
    }

    override fun onPost(url: String, any: Any, showLoading: Boolean) {
        onPost(url, any, 0, showLoading)
    }

    override fun onPut(url: String, any: Any, showLoading: Boolean) {
        onPut(url, any, 0, showLoading)
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            onRefresh()
        }
    }

    /**
     * Overrides that skip super leave the loading indicator and empty view as they were.
     */
    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        dismissLoading()
        hideEmptyView()
    }

    fun showLoading() {
        // Both must hold: the global switch and a live host activity.
        if (isShowLoading && activity != null) {
            (activity!! as HttpActivity).showLoading()
        }
    }

    override fun onForm(url: String, any: Any, showLoading: Boolean) {
        onForm(url, any, 0, showLoading)
    }

    override fun onGet(url: String, any: Any, showLoading: Boolean) {
        onGet(url, any, 0, showLoading)
    }

    /**
     * The indicator goes up before the request is handed off, and onSuccess or onError takes it
     * down.
     */
    override fun onPost(url: String, any: Any, reqCode: Int, showLoading: Boolean) {
        if (showLoading) {
            showLoading()
        }
        httpPresenter?.onPost(url, any, reqCode)
    }

    override fun onPut(url: String, any: Any, reqCode: Int, showLoading: Boolean) {
        if (showLoading) {
            showLoading()
        }
        httpPresenter?.onPut(url, any, reqCode)
    }

    override fun onForm(url: String, any: Any, reqCode: Int, showLoading: Boolean) {
        if (showLoading) {
            showLoading()
        }

        httpPresenter?.onForm(url, any, reqCode)
    }

    override fun onGet(url: String, any: Any, reqCode: Int, showLoading: Boolean) {
        if (showLoading) {
            showLoading()
        }
        httpPresenter?.onGet(url, any, reqCode)
    }

}
