/*
 * Reserves a gap on the right and bottom edges of each grid item and fills those gaps with one
 * solid colour, so the items sit in a ruled grid. getItemOffsets makes the space, and onDraw
 * paints it under the children currently attached.
 */
package com.quatavio.game.yuewan.widget.divider

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Puts a gap of hSpace pixels to the right and vSpace pixels below every item and paints the gaps
 * in color.
 */
class GridDividerItemDecoration(private val hSpace: Int, private val vSpace: Int, color: Int) :
    RecyclerView.ItemDecoration() {

    /**
     * One size serves both gaps.
     */
    constructor(size: Int, color: Int) : this(size, size, color)

    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, hSpace, vSpace)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // The right strip runs down to bottom + vSpace, so it also covers the corner where the
            // two gaps meet; e.g. a child spanning 0..100 by 0..80 with both gaps 4 gets a strip
            // from 100..104 by 0..84.
            c.drawRect(child.right.toFloat(), child.top.toFloat(), (child.right + hSpace).toFloat(), (child.bottom + vSpace).toFloat(), paint)
            c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), (child.bottom + vSpace).toFloat(), paint)
        }
    }
}
