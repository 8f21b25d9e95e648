/*
 * Closes the dialog held in centerDialog when clicked. The ref is read only at click time, so it
 * may be filled in after this listener is built.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.content.Context
import android.view.View
import kotlin.jvm.internal.Ref

class ActivationFeeDismissClickListener(
        private val title: String,
        private val centerDialog: Ref.ObjectRef<Any?>,
        private val context: Context
) : View.OnClickListener{
    /**
     * centerDialog.element must be a SelfDialog by the time of the click, or the cast throws.
     */
    override fun onClick(view: View?) {
        (centerDialog.element as SelfDialog).dismiss()
    }

}
