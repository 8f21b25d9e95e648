/*
 * Real-person (liveness) verification. The face capture is a device and a vendor service that
 * this build does not have, so the screen asks the server for a verification id and then for the
 * verdict on it; the server alone decides whether the user passed. A pass marks the cached user real,
 * which every verification gate reads, and closes the screen; anything else shows the failure toast.
 */
package com.quatavio.game.yuewan.module.user

import android.os.Bundle

import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.http.resp.AliFaceVerifyResp
import com.quatavio.game.yuewan.util.CacheManager

import kotlinx.android.synthetic.main.activity_user_liveness.*

class UserLivenessActivity : HttpActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_liveness)
        title_view.text = getString(R.string.liveness_title)
        liveness_start_bt.setOnClickListener {
            onPost("/user/audit/certifyId", HashMap<String, String>())
        }
    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when (url) {
            "/user/audit/certifyId" -> onPost("/user/audit/verify", mapOf("certifyId" to (any as String)))
            "/user/audit/verify" -> {
                if ((any as AliFaceVerifyResp).passed == "T") {
                    CacheManager.cacheInstance.userVoResp = CacheManager.cacheInstance.userVoResp.apply { real = 1 }
                    showToast(R.string.liveness_pass)
                    finish()
                } else {
                    showToast(R.string.liveness_fail)
                }
            }
        }
    }
}
