/*
 * Makes an image view square by measuring it with its width constraint for both dimensions.
 */
package com.quatavio.game.yuewan.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An ImageView whose height equals its width.
 */
class SquareImageView : AppCompatImageView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec is passed as the height spec too, so the height gets the same constraint
        // as the width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
