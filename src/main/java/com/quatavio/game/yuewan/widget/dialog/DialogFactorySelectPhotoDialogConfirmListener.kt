/*
 * Confirm handler for the photo dialog: it runs the caller's callback first, then dismisses the
 * dialog read from the shared holder.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.view.View
import kotlin.jvm.internal.Ref

internal class DialogFactorySelectPhotoDialogConfirmListener(
    private val listener: DialogFactory.OnConfirmClickListener,
    private val dialog: Ref.ObjectRef<SelfDialog?>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener.onClick()
        dialog.element!!.dismiss()
    }
}
