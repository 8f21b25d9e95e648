/*
 * Closes the identity dialog on click, ignoring an empty or wrongly typed dialog ref.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.view.View
import kotlin.jvm.internal.Ref

class IdentifyDismissClickListener(
        private val dialog: Ref.ObjectRef<Any?>
) : View.OnClickListener{
    override fun onClick(view: View?) {
        // Exceptions are printed and swallowed, so the click never fails here.
        try {
            (dialog.element as SelfDialog).dismiss()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

}
