/*
 * Copies each date the selector reports into three shared IntRefs, overwriting earlier values, so
 * only the latest year, month and day remain for whoever reads the refs.
 */
package com.quatavio.game.yuewan.widget.dialog

import com.quatavio.game.yuewan.widget.DateSelectorView
import kotlin.jvm.internal.Ref

class BroadcastDateChangeListener(
        private val tempYear: Ref.IntRef,
        private val tempMonth: Ref.IntRef,
        private val tempDay: Ref.IntRef
) : DateSelectorView.OnDateChangeListener{
    override fun onChange(year: Int, month: Int, date: Int) {
        tempYear.element = year
        tempMonth.element = month
        tempDay.element = date
    }

}
