/*
 * Lets the user change their password. A tap on the save view reads the current and new password
 * fields, checks them and posts both to user/updatePwd; only a successful reply shows a toast and
 * closes the screen.
 */
package com.quatavio.game.yuewan.module.user

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.util.Utils

class RevisePwdActivity : HttpActivity() {
    var newPwd: String = ""
    var pwd: String = ""
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_revise_pwd)
        initView()
        initListener()
    }

    fun initView() {
        title_view.text = getString(R.string.setting_re_pwd)
    }

    fun initListener() {
        // The activity itself handles the click in its onClick override.
        findViewById<TextView>(R.id.pwd_save).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.getId()) {
            com.fensavio.app.R.id.pwd_save -> {
                pwd = findViewById<EditText>(R.id.pwd_edt).getText().toString()
                // newPwd is read from pwd_current_edt and pwd from pwd_edt, as the ids stand.
                newPwd = findViewById<EditText>(R.id.pwd_current_edt).getText().toString()
                if (TextUtils.isEmpty(pwd)) {
                    showToast(getString(R.string.pwd_hint))
                    return
                }
                if (TextUtils.isEmpty(newPwd)) {
                    showToast(getString(R.string.pwd_new_hint))
                    return
                }
                // Only the new password must match Utils.registerPwdPatten; the current one only
                // has to be non-empty.
                if (!Utils.registerPwdPatten(newPwd)) {
                    showToast(R.string.please_pwd_hint)
                    return
                }
                updatePwd()
            }
            else -> {}
        }
    }

    private fun updatePwd() {
        // Both values go to the server under the keys newPwd and pwd.
        val map = mapOf("newPwd" to newPwd, "pwd" to pwd)
        onPost("user/updatePwd", map)
    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when (url) {
            "user/updatePwd" -> {
                showToast("修改密码成功")
                finish()
            }
            else -> {}
        }
    }
}
