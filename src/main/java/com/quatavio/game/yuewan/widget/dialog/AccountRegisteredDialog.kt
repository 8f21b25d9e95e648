/*
 * A dialog with two buttons, one to exit the app and one to go to login. Each button dismisses the
 * dialog first and then calls the optional listener. The layout is set from init, so the buttons
 * exist as soon as the dialog is built.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button

import com.quatavio.game.yuewan.R

class AccountRegisteredDialog(context: Context, style: Int = R.style.self_dialog) : Dialog(context, style),
    View.OnClickListener {

    var listener: AccountRegisteredEventListener? = null

    init {
        initView()
    }

    fun initView() {
        setContentView(R.layout.dialog_account_registered)

        findViewById<Button>(R.id.btn_app_exit).setOnClickListener(this)

        findViewById<Button>(R.id.btn_login).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The ids are compared against com.fensavio.app.R. A tap with no listener set only
            // dismisses.
            com.fensavio.app.R.id.btn_app_exit -> {
                dismiss()
                listener?.appExit()
            }
            com.fensavio.app.R.id.btn_login->{
                dismiss()
                listener?.goLogin()
            }
        }
    }

}
