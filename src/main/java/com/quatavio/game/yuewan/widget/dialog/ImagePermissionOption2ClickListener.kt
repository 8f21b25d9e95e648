/*
 * Reports choice 2 to the optional permission listener before closing the dialog, so the listener
 * runs even if the dismiss cast fails.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.view.View
import kotlin.jvm.internal.Ref

class ImagePermissionOption2ClickListener(
        private val listener: DialogFactory.OnPermissionListener?,
        private val dialog: Ref.ObjectRef<Any?>
) : View.OnClickListener{
    override fun onClick(view: View?) {
        listener?.onPermissionSelect(2)
        (dialog.element as SelfDialog).dismiss()
    }

}
