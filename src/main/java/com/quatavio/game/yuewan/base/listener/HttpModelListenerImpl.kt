/*
 * Default HttpModelListener that turns error codes into user feedback. An invalid-token code logs
 * out and opens the login screen, listed codes show fixed toasts, and other codes show the
 * server's message. Success does nothing.
 */
package com.quatavio.game.yuewan.base.listener

import android.content.Context
import android.content.Intent
import android.widget.Toast

import com.quatavio.game.yuewan.http.resp.BaseResp
import com.quatavio.game.yuewan.module.login.LoginAndRegisterActivity
import com.quatavio.game.yuewan.util.CacheManager

class HttpModelListenerImpl(var context: Context) : HttpModelListener {
    override fun onError(url: String, errorCode: String, errorMsg: String, reqCode: Int) {
        // Matching is an exact string comparison, so "E800000" and "500" are separate cases. A
        // code that is not listed, such as "401", falls to the else branch and toasts errorMsg as
        // given.
        when (errorCode) {
            "E800000" -> {//invalid token
                // No toast is shown for this code. logout runs first, and then
                // LoginAndRegisterActivity is started from the stored context.
                CacheManager.cacheInstance.logout()
                context.startActivity(Intent(context, LoginAndRegisterActivity::class.java))
            }

            "-1" -> {
                showToast("网络异常")
            }
            "600" -> {
                showToast("后台服务或接口异常，请联系页面接口提供者~");
            }
            "700" -> {
                showToast("接口返回的数据结构和约定的不一致");
            }
            "500" -> {
                showToast("后台服务或接口异常，请联系页面接口提供者~");
            }
            "E0000" -> {
                showToast("后台服务或接口异常，请联系页面接口提供者~");
            }
            "E0001" -> {
                showToast("后台服务或接口异常，请联系页面接口提供者~");
            }
            "F0000" -> {
                showToast("后台服务或接口异常，请联系页面接口提供者~");
            }
            "404" -> {
                showToast("连接不到服务器接口，服务正在重启，请稍后重试");
            }
            else -> {
                showToast(errorMsg)
            }
        }
    }

    fun showToast(content: String) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show()
    }

    /**
     * Empty body: success results are ignored by this listener.
     */
    override fun onSuccess(url: String, baseResp: BaseResp<*>, reqCode: Int) {

    }
}
