/*
 * Wraps the custom_userinfo_item layout as a row with a title and a summary. The userInfoTitle and
 * userInfoSummary attributes fill them, and getSummary and setSummary read and replace the
 * summary.
 */
package com.quatavio.game.yuewan.widget

import android.content.Context
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.quatavio.game.yuewan.R

class UserInfoItem : RelativeLayout {

    private var mTitle: TextView? = null
    private var mSummary: TextView? = null

    /**
     * This constructor calls init without reading any attributes, so mTitle and mSummary are
     * set for getSummary and setSummary.
     */
    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        val a = context!!.theme.obtainStyledAttributes(attrs, R.styleable.UserInfoItem, 0, 0)
        init()
        initByAttributes(a)
        a.recycle()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val a = context!!.theme.obtainStyledAttributes(attrs, R.styleable.UserInfoItem, 0, 0)
        init()
        initByAttributes(a)
        a.recycle()
    }

    private fun init() {
        val view = View.inflate(context, R.layout.custom_userinfo_item, null)
        // Set by hand because inflating without a parent drops the root's XML layout params; the
        // row fills the width and wraps its height.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(view)
        // Cached here so later calls skip lookups; getSummary and setSummary rely on init having
        // run, which every constructor does.
        mTitle = findViewById(R.id.userinfo_title_tv)
        mSummary = findViewById(R.id.userinfo_summary_tv)
    }

    private fun initByAttributes(a: TypedArray?) {
        val title = a?.getString(R.styleable.UserInfoItem_userInfoTitle)
        if (!TextUtils.isEmpty(title)) {
            mTitle!!.text = title
        }
        val summary = a?.getString(R.styleable.UserInfoItem_userInfoSummary)
        if (!TextUtils.isEmpty(summary)) {
            mSummary!!.text = summary
        }

    }

    fun getSummary(): String {
        // Trims surrounding whitespace, so a summary of "  abc " returns "abc".
        return  mSummary!!.text.toString().trim()
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // Every listener, even null, is wrapped, so super always receives a non-null listener; a
        // click then forwards to l, and does nothing when l is null.
        super.setOnClickListener(MyOnClickListener(l))
    }

    fun setSummary(summary: String) {
        mSummary!!.text = summary
    }

    inner class MyOnClickListener(var mListener: OnClickListener?) : OnClickListener {
        override fun onClick(v: View) {
            mListener?.onClick(v)
        }
    }
}
