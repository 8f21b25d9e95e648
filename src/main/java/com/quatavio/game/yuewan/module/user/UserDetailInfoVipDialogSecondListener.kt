/*
 * Click listener whose only action is to dismiss the AlertDialog passed at construction.
 */
package com.quatavio.game.yuewan.module.user

import android.app.AlertDialog
import android.view.View

internal class UserDetailInfoVipDialogSecondListener(private val dialog: AlertDialog): View.OnClickListener {

    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
