/*
 * A horizontally scrolling strip of indicator dots, with one view inflated from item_dot per page,
 * inside a single LinearLayout. addDots appends the dots and selects the first one. animateToTab
 * then marks only the dot at the given position as selected. It also scrolls so that the selected
 * dot stays in view, along with the dot after it where there is one.
 */
package com.quatavio.game.yuewan.widget.banner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

import com.quatavio.game.yuewan.R

class DotView : HorizontalScrollView {

    /**
     * Holds every dot. Its child index is the position that animateToTab receives.
     */
    private val rootLayout = LinearLayout(context)

    constructor() : this(null, null)

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        addView(rootLayout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT))
    }


    fun addDots(count: Int) {
        // A count of zero skips both adding and selecting. Existing dots are never removed, so a
        // second call appends to the first set.
        if(count == 0){
            return
        }
        for (i in 0 until count) {
            val dot = LayoutInflater.from(context).inflate(R.layout.item_dot, null)

            rootLayout.addView(dot, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT))
        }
        animateToTab(0)
    }


    fun animateToTab(position: Int) {
        val count = rootLayout.childCount

        //  更新所有子View
        if (position < 0 || position >= count) return
        //  item宽度
        var width = 0
        for (i in 0 until count) {
            val tabView = rootLayout.getChildAt(i)
            //  设置每个item的点选状态
            tabView.isSelected = i == position
            // The scroll width comes from the last dot's measured width, so every dot is taken to
            // be the same width. Before layout this width is 0, and the strip scrolls back to 0.
            width = tabView.measuredWidth
        }

        //  获取scrollView宽度
        val srcWidth = getWidth()
        // Example: dots 20 wide, a strip 100 wide and 10 dots. Position 6 gives 100 < 140, so it
        // scrolls to 20*8-100 = 60, which shows dots 3 to 7. Position 9 falls to the else branch
        // and scrolls to 200-100 = 100, the end of the strip.
        if (srcWidth < width * (position + 1)) {
            if (position < count - 2) {
                val scrollTo = width * (position + 2) - srcWidth
                smoothScrollTo(scrollTo, 0)
            } else {
                val scrollTo = width * count - srcWidth
                smoothScrollTo(scrollTo, 0)
            }

        } else {
            smoothScrollTo(0, 0)
        }

    }

}
