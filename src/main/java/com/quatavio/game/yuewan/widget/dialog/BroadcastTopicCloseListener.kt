/*
 * Closes the topic dialog on click, tolerating an empty or wrongly typed dialog ref.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.view.View
import kotlin.jvm.internal.Ref

class BroadcastTopicCloseListener(
        private val dialog: Ref.ObjectRef<Any?>
) : View.OnClickListener{
    override fun onClick(view: View?) {
        // Any exception from the cast or from dismiss is printed and swallowed, so the click never
        // raises an error.
        try {
            (dialog.element as SelfDialog).dismiss()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

}
