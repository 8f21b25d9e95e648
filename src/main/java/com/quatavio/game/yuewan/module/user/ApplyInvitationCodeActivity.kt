/*
 * Collects a residence location, a message channel, a WeChat code and an optional recommender,
 * then posts them to "user/applyInviteCode" through the HttpActivity request helpers. onCreate
 * inflates the layout, initView wires the button state and the hint, and listener sends button
 * taps to onClick. The screen closes only when the base class reports success for that same URL.
 */
package com.quatavio.game.yuewan.module.user

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.blankj.utilcode.util.AppUtils
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.http.req.RequestInvitationCodeReq
import com.quatavio.game.yuewan.util.EnableStateUtil

class ApplyInvitationCodeActivity : HttpActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_invitation_code)
        initView()
        listener()
    }

    fun initView() {
        title_view.text = getString(R.string.apply_invitation_code)

        // The apply button is proxied together with the three required fields only; the
        // recommender field is left out, and onClick also lets it be empty.
        EnableStateUtil.proxy(
                findViewById<Button>(R.id.btn_apply),
                findViewById<EditText>(R.id.et_live_location),
                findViewById<EditText>(R.id.et_message_channel),
                findViewById<EditText>(R.id.et_wechat_code))

        val etMessageChannel = findViewById<EditText>(R.id.et_message_channel)
        // The hint text is formatted with the app name from AppUtils.
        etMessageChannel.hint = getString(R.string.message_channel_tip, AppUtils.getAppName())
    }

    fun listener() {
        // The activity itself is the listener, so taps arrive in onClick below.
        findViewById<Button>(R.id.btn_apply).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            // Fields are checked in screen order, so only the first empty one gets a toast; values
            // are trimmed first, so input of only spaces counts as empty.
            R.id.btn_apply -> {
                val etLiveLocation = findViewById<EditText>(R.id.et_live_location)
                val live = etLiveLocation.text.toString().trim()
                if (TextUtils.isEmpty(live)) {
                    showToast(R.string.live_location_null)
                    return
                }
                val etMessageChannel = findViewById<EditText>(R.id.et_message_channel)
                val channel = etMessageChannel.text.toString().trim()
                if (TextUtils.isEmpty(channel)) {
                    showToast(R.string.message_channel_null)
                    return
                }
                val etWechatCode = findViewById<EditText>(R.id.et_wechat_code)
                val wxid = etWechatCode.text.toString().trim()
                if (TextUtils.isEmpty(wxid)) {
                    showToast(R.string.wechat_code_null)
                    return
                }
                val etRecommender = findViewById<EditText>(R.id.et_recommender)
                val referral = etRecommender.text.toString().trim()
                // The constructor takes channel, location, recommender and WeChat code in that
                // order, which is not the order the fields were read in.
                val req = RequestInvitationCodeReq(channel, live, referral, wxid)
                onPost("user/applyInviteCode", req)
            }
        }
    }

    override fun onSuccess(url: String, data: Any?, reqCode: Int) {
        super.onSuccess(url, data, reqCode)
        when (url) {
            "user/applyInviteCode" -> finish()
            else -> {

            }
        }
    }


}
