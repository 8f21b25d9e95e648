/*
 * Click listener that closes the given PopupWindow whenever the clicked view is tapped.
 */
package com.quatavio.game.yuewan.module.user

import android.view.View
import android.widget.PopupWindow

internal class UserDetailInfoPopupDismissListener(private val popupWindow: PopupWindow): View.OnClickListener {

    override fun onClick(view: View?) {
        popupWindow.dismiss()
    }
}
