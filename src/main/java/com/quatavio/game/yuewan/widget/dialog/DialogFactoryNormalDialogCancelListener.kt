/*
 * Click handler for a dialog's cancel button: it dismisses the dialog held in the shared Ref
 * holder, then calls the optional cancel callback.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.view.View
import kotlin.jvm.internal.Ref

internal class DialogFactoryNormalDialogCancelListener(
    private val title: String,
    private val content: String,
    private val leftBtn: String,
    private val rightBtn: String,
    private val dialog: Ref.ObjectRef<SelfDialog?>,
    private val cancelCallback: DialogFactory.OnConfirmClickListener?,
    private val confirmCallback: DialogFactory.OnConfirmClickListener?
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // If the holder is still empty or dismiss throws, the trace is printed and the cancel
        // callback still runs.
        try {
            dialog.element!!.dismiss()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        cancelCallback?.onClick()
    }
}
