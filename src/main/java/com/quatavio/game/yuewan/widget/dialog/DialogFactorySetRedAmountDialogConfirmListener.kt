/*
 * Confirm handler for the red-amount dialog: it reads the typed amount, checks it with
 * Utils.zeroMatcher, and only then closes the dialog and passes the raw text on.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.content.Context
import android.view.View
import android.widget.EditText
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.util.ToastUtils
import com.quatavio.game.yuewan.util.Utils
import kotlin.jvm.internal.Ref

internal class DialogFactorySetRedAmountDialogConfirmListener(
    private val view: View,
    private val dialog: Ref.ObjectRef<SelfDialog?>,
    private val activity: Context,
    private val confirmCallback: (String) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val amountEdt = view.findViewById<EditText>(R.id.album_amount_tv)
        val amount = amountEdt.text.toString()
        // On rejection a hint toast is shown, and the dialog stays open for correction.
        if (!Utils.zeroMatcher(amount)) {
            ToastUtils.showToast(activity.getString(R.string.album_red_money_hint))
            return
        }
        // The dialog is dismissed before the callback runs, so the callback sees it already
        // closed.
        dialog.element!!.dismiss()
        confirmCallback(amount)
    }
}
