/*
 * Shows two stacked texts from the custom_two_vertical_textview layout. Its tv1 and tv2 views take
 * their text from the topText and bottomText attributes, or later from setTv1.
 */
package com.quatavio.game.yuewan.widget

import android.content.Context
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.quatavio.game.yuewan.R

class TwoVerticalTextView : LinearLayout {

    constructor(context: Context?) : super(context) {
        init()
    }

    private fun init() {
        // Inflated with no parent and then added, so the layout's root gets this LinearLayout's
        // default layout params instead of the ones in its XML.
        val view = View.inflate(context, R.layout.custom_two_vertical_textview, null)
        addView(view)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        val a = context!!.theme.obtainStyledAttributes(attrs, R.styleable.TwoVerticalTextView, 0, 0)
        // init must run before initByAttributes, because the lookups of R.id.tv1 and tv2 only find
        // the views once the layout has been added.
        init()
        initByAttributes(a)
        a.recycle()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val a = context!!.theme.obtainStyledAttributes(attrs, R.styleable.TwoVerticalTextView, 0, 0)
        init()
        initByAttributes(a)
        a.recycle()
    }


    private fun initByAttributes(a: TypedArray?) {
        a?.apply {
            val tv1 = getString(R.styleable.TwoVerticalTextView_topText)
            // A missing or empty attribute leaves the text set in the layout file.
            if (!TextUtils.isEmpty(tv1)) {
                val tv = findViewById<TextView>(R.id.tv1)
                tv.text = tv1
            }
            val tv2 = getString(R.styleable.TwoVerticalTextView_bottomText)
            if (!TextUtils.isEmpty(tv2)) {
                val tv = findViewById<TextView>(R.id.tv2)
                tv.text = tv2
            }
        }

    }

    fun setTv1(str: String) {
        findViewById<TextView>(R.id.tv1).text = str
    }
}
