/*
 * Flows child views into wrapped rows. onMeasure measures the visible children, then runs the row
 * walk without placing them to get the height; onLayout runs the same walk with placing, so both
 * passes break rows at the same children. Children always carry margin params, which the params
 * overrides guarantee.
 */
package com.quatavio.game.yuewan.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

/**
 * Lays out its children left to right with their margins and wraps to a new row when the next
 * child would pass the width.
 */
class TagLayout : ViewGroup {
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility != GONE) measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
        }
        // The content height from the row walk plus vertical padding, then fitted to the parent's
        // height spec by resolveSize.
        val height = flow(MeasureSpec.getSize(widthMeasureSpec), false) + paddingTop + paddingBottom
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        flow(r - l, true)
    }

    /** Walks the children row by row within the given width, placing them when asked; returns the rows' height. */
    private fun flow(totalWidth: Int, place: Boolean): Int {
        val width = totalWidth - paddingLeft - paddingRight
        var left = 0
        var top = 0
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            val lp = child.layoutParams as MarginLayoutParams
            val w = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val h = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // A child only wraps when the row already holds something, so a child wider than the
            // whole width still gets a row of its own. Example: width 300 with children 120 wide
            // (margins included) puts two at left 0 and 120; the third would reach 360, so it
            // starts a new row below the first row's height.
            if (left + w > width && left > 0) {
                top += rowHeight
                left = 0
                rowHeight = 0
            }
            if (place) {
                val x = paddingLeft + left + lp.leftMargin
                val y = paddingTop + top + lp.topMargin
                child.layout(x, y, x + child.measuredWidth, y + child.measuredHeight)
            }
            left += w
            rowHeight = maxOf(rowHeight, h)
        }
        // The loop only adds a row's height when it breaks, so the last row is added here; with no
        // visible children the result is 0.
        return top + rowHeight
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = MarginLayoutParams(context, attrs)

    override fun generateDefaultLayoutParams(): LayoutParams =
        MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams = MarginLayoutParams(p)

    /**
     * Returning false for other params makes the ViewGroup convert them through
     * generateLayoutParams(p), which keeps the MarginLayoutParams cast in flow valid.
     */
    override fun checkLayoutParams(p: LayoutParams?): Boolean = p is MarginLayoutParams
}
