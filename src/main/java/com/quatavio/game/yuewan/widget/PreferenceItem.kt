/*
 * Builds a settings row by inflating a fixed item layout into this RelativeLayout and filling its
 * icon and title from XML attributes. The attribute constructors run init first, which adds the
 * inflated row and caches its ImageView and TextView, then initByAttributes, which writes to those
 * cached views, so swapping the order would dereference null fields. Click listeners set from
 * outside are wrapped before they reach the base view.
 */
package com.quatavio.game.yuewan.widget

import android.content.Context
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.quatavio.game.yuewan.R

class PreferenceItem : RelativeLayout {
    private var mIcon: ImageView? = null
    private var mTitle: TextView? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // Reads the PreferenceItem styleable with no default style; the array is recycled only
        // after both init steps are done with it.
        val array =
            context!!.theme.obtainStyledAttributes(attrs, R.styleable.PreferenceItem, 0, 0)
        init()
        initByAttributes(array)
        array.recycle()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        val array =
            context!!.theme.obtainStyledAttributes(attrs, R.styleable.PreferenceItem, 0, 0)
        init()
        initByAttributes(array)
        array.recycle()
    }

    private fun init() {
        // Inflated without a parent so the match-parent width and wrap-content height set below
        // apply when it is added.
        val v = inflate(context, R.layout.custom_preference_item, null)
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        v.layoutParams = layoutParams
        addView(v)
        mIcon = findViewById<View>(R.id.preference_icon_iv) as ImageView
        mTitle = findViewById<View>(R.id.preference_title_tv) as TextView
    }

    private fun initByAttributes(a: TypedArray) {
        // An empty or missing title keeps the layout's text.
        val title = a.getString(R.styleable.PreferenceItem_preferenceTitle)
        if (!TextUtils.isEmpty(title)) {
            mTitle!!.text = title
        }
        // A resource id of 0 means the attribute was absent, so the layout's own image stays.
        val iconId = a.getResourceId(R.styleable.PreferenceItem_preferenceIcon, 0)
        if (iconId != 0) {
            mIcon!!.setImageResource(iconId)
        }
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        // Even a null listener becomes a non-null wrapper here, and that wrapper's click then does
        // nothing.
        super.setOnClickListener(MyOnClickListener(listener))
    }

    inner class MyOnClickListener(var mListener: OnClickListener?) :
        OnClickListener {
        override fun onClick(v: View) {
            if (mListener != null) {
                mListener!!.onClick(v)
            }
        }

    }
}
