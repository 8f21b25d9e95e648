/*
 * Sets a password for registration or for password recovery, using the phone number, verification
 * code and mode passed in the starting Intent. The mode, "register" or "forget_password", sets the
 * button label and decides which request the button sends. After either request succeeds, the
 * screen closes and LoginAndRegisterActivity opens.
 */
package com.quatavio.game.yuewan.module.login

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.http.req.UserRegisterReq
import com.quatavio.game.yuewan.util.EnableStateUtil
import com.quatavio.game.yuewan.web.WebActivity

import kotlinx.android.synthetic.main.activity_setting_password.*

/**
 * 设置密码
 */
class SettingPasswordActivity : HttpActivity() {

    // The mode read from the "password_login_key" extra; any other value sends no request when the
    // button is tapped.
    var value: String? = null

    var phone: String? = null

    var verificationCode: String? = null

    private fun getData() {
        value = intent.getStringExtra("password_login_key")
        phone = intent.getStringExtra("register_key")
        verificationCode = intent.getStringExtra("verification_code")
    }

    private fun initView() {
        title_view.text = getString(R.string.setting_password)
        // A null or empty phone extra is shown as an empty string.
        mobile_phone_number_tv.text = if (TextUtils.isEmpty(phone)) {
            ""
        } else phone


        // For any other mode the button keeps its label from the layout.
        if (!TextUtils.isEmpty(value) && value == "register") {
            complete_bt.text = getString(R.string.agree_agreement_and_register)
        } else if (!TextUtils.isEmpty(value) && value == "forget_password") {
            complete_bt.text = getString(R.string.complete)
        }
        EnableStateUtil.proxy(complete_bt, setting_login_password_et)
    }

    private fun listener() {
        agreement1_tv.setOnClickListener {
            startActivity(Intent(mContext, WebActivity::class.java).putExtra("url", "https://share.service.example/#/userAgreement"))
        }
        agreement2_tv.setOnClickListener {
            startActivity(Intent(mContext, WebActivity::class.java).putExtra("url", "https://share.service.example/#/privacyAgreement"))
        }
        complete_bt.setOnClickListener {
            val password = setting_login_password_et.text.toString()
            val trimPassword = password.trim()
            // The length is checked after trimming, so "abc12 " becomes "abc12", which is 5
            // characters and rejected; the trimmed value is what gets sent.
            if (trimPassword.length<6) {
                showToast("密码应多于6位")
                return@setOnClickListener
            }
            if (!TextUtils.isEmpty(value) && value == "register") {
                onPost("api/user/fegin/register", UserRegisterReq(phone, trimPassword, verificationCode, 2, 1, 1))
            } else if (!TextUtils.isEmpty(value) && value == "forget_password") {
                // The recovery request sends the phone, the new password and the SMS code as GET
                // parameters.
                val params = mapOf("mobile" to phone, "newPwd" to trimPassword, "smsCode" to verificationCode)
                onGet("api/user/fegin/forgetPassword", params)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_password)
        getData()
        initView()
        listener()
    }


    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when (url) {
            "api/user/fegin/register", "api/user/fegin/forgetPassword" -> {
                showToast(R.string.set_password_success)
                finish()
                val intent = Intent(this, LoginAndRegisterActivity::class.java)
                startActivity(intent)
            }
        }
    }
}
