/*
 * Closes the expected-person dialog on click, tolerating an empty or wrongly typed dialog ref.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.view.View
import kotlin.jvm.internal.Ref

class ExpectedPersonCloseListener(
    private val dialog: Ref.ObjectRef<Any?>
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Errors from the cast or dismiss are only printed, so a missing dialog is ignored.
        try {
            (dialog.element as SelfDialog).dismiss()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
