/*
 * Click listener that dismisses the AlertDialog it was built with on any click.
 */
package com.quatavio.game.yuewan.module.user

import android.app.AlertDialog
import android.view.View

internal class UserDetailInfoAuthDialogListener(private val dialog: AlertDialog): View.OnClickListener {

    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
