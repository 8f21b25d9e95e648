/*
 * Collects a real name and an ID number and, once camera and storage access are granted, calls
 * startDetectionActivity, which posts both to the ID check. The start button and both input fields are passed together to
 * EnableStateUtil.proxy. On a tap, Android versions below M go straight on, while M and above
 * first ask for both permissions through RxPermissions and show a dialog about missing permissions
 * if either is refused. Any successful request shows the success toast and closes the screen.
 */
package com.quatavio.game.yuewan.module.setting

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText

import com.tbruyelle.rxpermissions2.RxPermissions
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.util.EnableStateUtil
import com.quatavio.game.yuewan.util.PermissionUtil

/**
 *@Description:设置---实名认证
 */
class IdentityAuthActivity : HttpActivity() {
    private fun initView() {
        title_view.text = getString(R.string.identity_auth)
        val start_certification_bt = findViewById<Button>(R.id.start_certification_bt)
        val real_name_et = findViewById<EditText>(R.id.real_name_et)
        val id_number_et = findViewById<EditText>(R.id.id_number_et)
        EnableStateUtil.proxy(start_certification_bt, real_name_et, id_number_et)
    }

    /**
     * Reacts to every successful URL in the same way.
     */
    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        showToast("认证成功")
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_identity_auth)
        initView()
        val start_certification_bt = findViewById<Button>(R.id.start_certification_bt)
        start_certification_bt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Below M, permissions are granted at install time, so no runtime request is
                // needed.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    startDetectionActivity()
                } else {
                    val rxPermissions = RxPermissions(this@IdentityAuthActivity)
                    rxPermissions
                        .request(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        .subscribe { granted ->
                            if (granted) {
                                startDetectionActivity()
                            } else {
                                PermissionUtil.showMissingPermissionDialog(this@IdentityAuthActivity)
                            }
                        }
                }
            }
        })
    }

    internal fun startDetectionActivity() {
        val real_name_et = findViewById<EditText>(R.id.real_name_et)
        val id_number_et = findViewById<EditText>(R.id.id_number_et)
        onForm("api/user/settings/identityVerificationApp", mapOf("realName" to real_name_et.text.toString(), "idCard" to id_number_et.text.toString()))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

}
