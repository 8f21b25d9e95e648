/*
 * Registers the storage token endpoint and the cached login token with OssHanlderFactory. When the
 * error callback reports code E800000, it clears the cached session and opens the login and
 * register screen. Every other error code is ignored.
 */
package com.quatavio.game.yuewan.util

import android.content.Intent
import android.content.Context

import com.valvovik.lib.ali_oss.OssHanlderFactory
import com.quatavio.game.yuewan.module.login.LoginAndRegisterActivity

object OssUploadFile {

    fun getOss(context: Context) {

        OssHanlderFactory.updateParam(context, "https://api.sample.example//media/oss/token", HashMap<String, String>(),
            mapOf(Pair("token", CacheManager.cacheInstance.token)),
            object : OssHanlderFactory.OnErrorListener {
                override fun onError(code: String, msg: String?) {
                    if (code == "E800000") {
                        // The session is cleared before the login screen starts, so that screen
                        // sees a logged-out cache.
                        CacheManager.cacheInstance.logout()
                        var intent = Intent(context, LoginAndRegisterActivity::class.java)
                        context.startActivity(intent)
                    }
                }
            })
    }
}
