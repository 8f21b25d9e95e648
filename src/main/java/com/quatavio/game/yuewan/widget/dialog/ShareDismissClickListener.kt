/*
 * Closes the share bottom dialog on click, ignoring an empty or wrongly typed ref.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.view.View
import kotlin.jvm.internal.Ref

class ShareDismissClickListener(
        private val bottomDialog: Ref.ObjectRef<Any?>
) : View.OnClickListener{
    override fun onClick(view: View?) {
        // Exceptions from the cast or dismiss are printed and swallowed.
        try {
            (bottomDialog.element as BottomDialog).dismiss()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

}
