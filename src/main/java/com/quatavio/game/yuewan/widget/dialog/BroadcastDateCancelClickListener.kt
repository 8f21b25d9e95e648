/*
 * Closes the bottom dialog in the shared ref on click; the ref must hold a BottomDialog by then or
 * the cast throws.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.view.View
import kotlin.jvm.internal.Ref

class BroadcastDateCancelClickListener(
        private val dialog: Ref.ObjectRef<Any?>
) : View.OnClickListener{
    override fun onClick(view: View?) {
        (dialog.element as BottomDialog).dismiss()
    }

}
