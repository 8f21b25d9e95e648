/*
 * Draws a row of filled dots with the selected one in white and the rest in color_black_33.
 * setCount changes the number of dots and resets the selection, while setSelectedIndex only
 * repaints. With one dot or none, the view measures to zero size.
 */
package com.quatavio.game.yuewan.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.quatavio.game.yuewan.R

class IndicatorView : View {

    private var paint = Paint()
    private var radius = 0

    private var count = 0

    private var selectedIndex = 0

    constructor(context: Context?) : super(context) {
        paint.style = Paint.Style.FILL
        paint.color = Color.WHITE
        paint.isAntiAlias = true
        radius = resources.getDimensionPixelSize(R.dimen.dp_3)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        paint.style = Paint.Style.FILL
        paint.color = Color.WHITE
        paint.isAntiAlias = true
        radius = resources.getDimensionPixelSize(R.dimen.dp_3)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Centers start one pixel in and step by four radii, which leaves two radii between dots:
        // with radius 3 and count 3 they sit at x 4, 16 and 28.
        var centerX = radius + 1
        val centerY = radius + 1
        for (index in 0 until count) {
            if (index == selectedIndex) {
                paint.color = Color.WHITE
            } else {
                paint.color = ContextCompat.getColor(context, R.color.color_black_33)
            }
            canvas.drawCircle(centerX.toFloat(), centerY.toFloat(), radius.toFloat(), paint)
            centerX += (radius shl 2)
        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (count <= 1) {
            setMeasuredDimension(0, 0)
            return
        }

        // Each dot takes two diameters, minus the trailing gap, plus two pixels: radius 3 and
        // count 3 give width 5 × 6 + 2 = 32 and height 8.
        val width = (2 * count - 1) * radius * 2 + 2
        val height = radius * 2 + 2
        setMeasuredDimension(width, height)
    }

    fun setCount(count: Int) {
        this.count = count
        selectedIndex = 0
        // A new count changes the measured width, so a layout pass is needed, not just a redraw.
        requestLayout()
    }

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        // postInvalidate can be called from threads other than the UI thread.
        postInvalidate()
    }

}
