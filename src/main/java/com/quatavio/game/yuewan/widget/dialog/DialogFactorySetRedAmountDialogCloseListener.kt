/*
 * Close handler for the red-amount dialog: it only dismisses the dialog in the shared holder, so
 * the amount callback is never invoked here.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.content.Context
import android.view.View
import kotlin.jvm.internal.Ref

internal class DialogFactorySetRedAmountDialogCloseListener(
    private val dialog: Ref.ObjectRef<SelfDialog?>,
    private val activity: Context,
    private val confirmCallback: (String) -> Unit
) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.element!!.dismiss()
    }
}
