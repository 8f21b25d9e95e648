/*
 * Keeps an image view's height at a percentage of its width, with the percentage read from the
 * ratio attribute or set at runtime.
 */
package com.quatavio.game.yuewan.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.quatavio.game.yuewan.R

class RatioImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    AppCompatImageView(context, attrs) {
    private var mRatio = 45 // 默认高度为宽度的45%

    init {
        scaleType = ImageView.ScaleType.CENTER_CROP
        val ta = context.obtainStyledAttributes(
            attrs,
            R.styleable.RatioImageView
        )
        mRatio = ta.getInt(R.styleable.RatioImageView_ratio, mRatio)
        ta.recycle()
    }

    fun getRatio(): Int {
        return mRatio
    }

    fun setRatio(ratio: Int) {
        mRatio = ratio
        // Only redraws; the height itself is corrected in the next onDraw.
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = width
        val height = height
        // A zero width gives a target height of 0, so a mismatch still resets the height to
        // 0.
        val targetHeight = width * mRatio / 100
        if (height != targetHeight) {
            val lp = layoutParams
            lp.height = targetHeight
            // Reassigning the params requests a new layout, after which the next draw finds the
            // heights equal and leaves them alone.
            layoutParams = lp
        }
    }
}
