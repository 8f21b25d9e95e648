/*
 * Confirms the date picker: closes the bottom dialog, then passes the year, month and day now in
 * the shared refs to the caller's listener.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.view.View
import com.quatavio.game.yuewan.widget.DateSelectorView
import kotlin.jvm.internal.Ref

class BroadcastDateConfirmClickListener(
        private val dialog: Ref.ObjectRef<Any?>,
        private val onDateChangeListener: DateSelectorView.OnDateChangeListener,
        private val tempYear: Ref.IntRef,
        private val tempMonth: Ref.IntRef,
        private val tempDay: Ref.IntRef
) : View.OnClickListener{
    override fun onClick(view: View?) {
        (dialog.element as BottomDialog).dismiss()
        // The refs are read at click time, so if they are the ones BroadcastDateChangeListener
        // writes, two scrolls before confirming report only the second date. If the dismiss cast
        // throws, this call never happens.
        onDateChangeListener.onChange(tempYear.element, tempMonth.element, tempDay.element)
    }

}
