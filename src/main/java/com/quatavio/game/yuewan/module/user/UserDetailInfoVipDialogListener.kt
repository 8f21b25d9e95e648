/*
 * Dismisses its AlertDialog on any click and ignores the view passed to onClick.
 */
package com.quatavio.game.yuewan.module.user

import android.app.AlertDialog
import android.view.View

internal class UserDetailInfoVipDialogListener(private val dialog: AlertDialog): View.OnClickListener {

    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
