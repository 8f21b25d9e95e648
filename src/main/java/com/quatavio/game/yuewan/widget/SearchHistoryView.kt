/*
 * Lays out search history strings as single-line text chips that flow left to right and wrap onto
 * new rows. setData rebuilds the children and wires each chip's click to the listener with its
 * index and text. onMeasure and onLayout apply the same wrap rule, one to size the group and one
 * to place the chips, so the two must stay in step if either changes.
 */
package com.quatavio.game.yuewan.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quatavio.game.yuewan.R

class SearchHistoryView : ViewGroup {
    var listener: HistoryViewItemClickListener? = null
    /**
     * Returns an empty list until setData has been called.
     */
    val datas: List<String>
        get() = if (null == datasList) ArrayList() else datasList!!

    private var datasList: List<String>? = null

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val childCount = childCount
        val width = width
        // The same dimension serves as the horizontal gap between chips and the vertical gap
        // between rows.
        val padding = resources.getDimensionPixelSize(R.dimen.dp_10)
        var left = 0
        var top = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight
            // Wraps against this view's own width, and the row advance uses the height of the chip
            // that wraps.
            if (left + childWidth > width) {
                top += childHeight + padding
                left = 0
            }
            child.layout(left, top, left + childWidth, top + childHeight)
            left += childWidth + padding
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val padding = resources.getDimensionPixelSize(R.dimen.dp_10)
        val childCount = childCount
        var left = 0
        var top = 0
        var childHeight = 0
        for (i in 0 until childCount) {
            var child = getChildAt(i)
            // Each chip is measured against the group's spec, so its default wrap-content params
            // cap it at the available width and long text is ellipsized.
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            val childWidth = child.measuredWidth
            childHeight = child.measuredHeight
            // The wrap test counts the gap that onLayout adds, so the measured rows match the
            // laid-out ones.
            if (left + childWidth > width) {
                top += childHeight + padding
                left = 0
            }
            left += childWidth + padding
        }
        // Height adds only the last chip's height plus one gap, so with no children it is just the
        // gap; with width 300, gap 10 and three 120-wide chips, two fit on the first row (ending
        // at 250), the third wraps, and the height is h+10+h+10.
        setMeasuredDimension(width, top + childHeight + padding)
    }

    fun setData(data: List<String>) {
        removeAllViews()
        datasList = data
        val size = data.size
        for (i in 0 until size) {
            val textView = TextView(context)
            textView.text = data[i]
            textView.maxLines = 1
            textView.ellipsize = TextUtils.TruncateAt.END
            textView.setTextColor(resources.getColor(R.color.color_333333))
            textView!!.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.sp_14).toFloat()
            )
            textView.background = resources.getDrawable(R.drawable.background_search_history_item)
            textView?.setPadding(
                resources.getDimensionPixelOffset(R.dimen.dp_13),
                resources.getDimensionPixelOffset(R.dimen.dp_4),
                resources.getDimensionPixelOffset(R.dimen.dp_13),
                resources.getDimensionPixelOffset(R.dimen.dp_4)
            )
            // The callback reports the loop index and the string from the list passed to this
            // call.
            textView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (null != listener) listener!!.onHistoryClick(i, data[i])
                }
            })
            addView(textView)
        }
    }

    fun setHistoryViewListener(listener: HistoryViewItemClickListener) {
        this.listener = listener
    }

    interface HistoryViewItemClickListener {
        fun onHistoryClick(position: Int, text: String)
    }
}
