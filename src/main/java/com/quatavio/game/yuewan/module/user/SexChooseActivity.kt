/*
 * Lets the user pick a sex from a radio group and submit it after a confirmation dialog.
 * onCheckedChanged records the choice in sexValue, the setup button's onClick checks it, and
 * updateSex shows ChooseSexTipDialog, whose confirm callback posts the value. onSuccess then opens
 * EditPersonalInfoActivity and finishes this screen. The dialog is kept in a field so that
 * onSuccess and onDestroy can dismiss it. Pressing back asks before leaving and, on confirm, also
 * finishes LoginAndRegisterActivity.
 */
package com.quatavio.game.yuewan.module.user

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RadioGroup
import com.blankj.utilcode.util.ActivityUtils
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.module.login.LoginAndRegisterActivity
import com.quatavio.game.yuewan.util.CacheManager
import com.quatavio.game.yuewan.widget.dialog.ChooseSexTipDialog
import com.quatavio.game.yuewan.widget.dialog.ChooseSexTipEventListener
import com.quatavio.game.yuewan.widget.dialog.DialogFactory

class SexChooseActivity : HttpActivity(), RadioGroup.OnCheckedChangeListener {
    /**
     * 0 means nothing is chosen yet; 1 and 2 are the values sent as sex.
     */
    var sexValue = 0
    var dialog: ChooseSexTipDialog? = null

    override fun onBackPressed() {
        val tip = resources.getString(R.string.sex_choose_exit_tip)
        val left_text = resources.getString(R.string.sex_choose_exit_left)
        val right_text = resources.getString(R.string.sex_choose_exit_right)
        // The left action does nothing, so the user stays here; the right action also closes
        // LoginAndRegisterActivity, so both screens are left.
        DialogFactory.showNormalDialog(this, null,
            tip,
            left_text,
            right_text,
            object :
                DialogFactory.OnConfirmClickListener {
                override fun onClick() {
                }
            },
            object :
                DialogFactory.OnConfirmClickListener {
                override fun onClick() {
                    ActivityUtils.finishActivity(LoginAndRegisterActivity::class.java)
                    finish()
                }
            }).show()
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Any other id keeps the previous value, so sexValue only moves away from 0 once a known
        // button is checked.
        sexValue = when (checkedId) {
            R.id.sex_man_rb -> 1
            R.id.sex_woman_rb -> 2
            else -> sexValue
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Submission is refused while sexValue is still 0.
        when (v?.id) {
            com.fensavio.app.R.id.sex_choose_setup -> {
                // 首先判断是否选择了性别
                if (sexValue == 0) {
                    showToast("请选择性别")
                } else {
                    updateSex()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sex_choose)
        initListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A dialog still showing when the activity is destroyed would leak its window.
        dialog?.run {
            if (isShowing) dismiss()
        }
    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when (url) {
            "user/updateUserInfoBySex" -> {
                // The chosen sex is kept, so that a relaunch goes on to the profile rather than back here.
                CacheManager.cacheInstance.sex = sexValue
                // 成功后，进入资料完善页面。
                startActivity(
                    Intent(
                        this,
                        EditPersonalInfoActivity::class.java
                    ).putExtra("IMPROVE_DATA", "1")
                )
                dialog?.run {
                    dismiss()
                }
                finish()
            }
        }
    }

    private fun updateSex() {
        // Each tap replaces the field with a new dialog; the request is only sent from its confirm
        // callback, not here.
        dialog = ChooseSexTipDialog(this)
        dialog?.run {
            listener = (object : ChooseSexTipEventListener {
                override fun confirm() {
                    // 此处提交用户信息
                    onPost(
                        "user/updateUserInfoBySex", mapOf("sex" to sexValue)
                    )
                }
            })
            show()
        }
    }

    fun initListener() {
        // This must run after setContentView, because both views are looked up in that layout.
        findViewById<Button>(R.id.sex_choose_setup).setOnClickListener(this)
        findViewById<RadioGroup>(R.id.sex_rg).setOnCheckedChangeListener(this)
    }
}
