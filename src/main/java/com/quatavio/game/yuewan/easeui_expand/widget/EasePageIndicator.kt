/*
 * Draws a row of small bars as page markers and marks one of them as selected. setup grows or
 * trims the row to a given count, building each bar in createIndicator, and setItemChecked moves
 * the selected state, which the bar background shows.
 */
package com.quatavio.game.yuewan.easeui_expand.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.easeui_expand.utils.DisplayUtils

/**
 * 页码指示器
 */
class EasePageIndicator : LinearLayout{

    companion object{
        val TAG = "PageIndicator"
    }

    /**
     * Kept in the same order as the child views, so an index here is also the child index that
     * removeViewAt uses.
     */
    private val indicators = arrayListOf<View>()
    var checkedPosition = 0
        private set

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleRes: Int) : super(context, attributeSet, defStyleRes)

    fun setItemChecked(position: Int){
        // Positions out of range are ignored; the old mark is cleared only if it is still in
        // range, because setup may have trimmed it away.
        if(position < indicators.size && position >= 0){
            if(checkedPosition > -1 && checkedPosition < indicators.size){
                indicators[checkedPosition].isSelected = false
            }
            checkedPosition = position
            indicators[checkedPosition].isSelected = true
        }
    }

    fun setup(num: Int) {
        val safeSize = if(num < 0) 0 else num
        val size = safeSize - indicators.size
        if (size > 0) {
            // 长度不够需要新增
            for (index in 0 until size) {
                indicators.add(createIndicator())
            }
        } else {
            // 长度过多需要移除
            for (index in indicators.size - 1 downTo indicators.size + size) {
                indicators.removeAt(index)
                removeViewAt(index)
            }
        }
    }

    /**
     * 创建指示器
     */
    private fun createIndicator(): View{
        val itemWidth = DisplayUtils.dp2px(context, 16f)
        val itemHeight = DisplayUtils.dp2px(context, 4f)
        val itemMargin = DisplayUtils.dp2px(context, 5f)
        val indicator = View(context)
        indicator.layoutParams = ViewGroup.LayoutParams(itemWidth, itemHeight)
        indicator.background = context.resources.getDrawable(R.drawable.em_indicator_selector)
        // The view is added before the cast below because the layout swaps the plain params for
        // its own margin-capable ones; the cast would fail before that swap.
        addView(indicator)
        val lp = indicator.layoutParams as MarginLayoutParams
        lp.setMargins(itemMargin, 0, itemMargin, 0)
        indicator.requestLayout()
        return indicator
    }


}
