/*
 * Reports choice 0 to the optional permission listener, then closes the dialog. The listener runs
 * first, so it is notified even if the cast then throws.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.view.View
import kotlin.jvm.internal.Ref

class ImagePermissionNoneClickListener(
        private val listener: DialogFactory.OnPermissionListener?,
        private val dialog: Ref.ObjectRef<Any?>
) : View.OnClickListener{
    override fun onClick(view: View?) {
        listener?.onPermissionSelect(0)
        (dialog.element as SelfDialog).dismiss()
    }

}
