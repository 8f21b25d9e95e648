/*
 * A TextView holding an integer length that starts at -1 and is set by setLength or by the first
 * attribute of the RatioImageView styleable.
 */
package com.quatavio.game.yuewan.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.TextView

import com.quatavio.game.yuewan.R

open class LimitTextView : TextView {

    private var length = -1

    fun getLength(): Int = length

    fun setLength(length: Int) {
        this.length = length
    }

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        var typedArray: TypedArray? = context?.obtainStyledAttributes(
                attrs,
                R.styleable.RatioImageView
        )
        // With no context or no attribute, the -1 default stays.
        length = typedArray?.getInt(0, length) ?: length
        typedArray?.recycle()
    }

    fun setText(text: String?) {
    }
}
