/*
 * Inflates a layout with three TextViews into this RelativeLayout and shows exactly one of them
 * for an integer status of 0, 1 or 2. Every constructor inflates the layout first and then resets
 * the view to status 0. A StatusChangedListener can be stored through setListener.
 */
package com.quatavio.game.yuewan.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.quatavio.game.yuewan.R

/**
 * 关注点击事件View
 */
class AttentionClickEventView : RelativeLayout{

    private var mListener: StatusChangedListener?=null

    constructor(context: Context?) : super(context) {
        initView(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context?) {
        View.inflate(context,R.layout.custom_attention_click_event,this)
        // Starts in state 0, so only the add-attention text shows until setShowStatus is called
        // with 1 or 2.
        setShowStatus(0)
    }

    fun setListener(listener: StatusChangedListener){
        mListener=listener
    }

    interface StatusChangedListener {
        fun statusChange(newStatus: Int)
    }

    /**
     * Each branch makes one TextView VISIBLE and the other two GONE. A value other than 0, 1 or 2
     * matches no branch and leaves the current visibility unchanged. The views are looked up by id
     * on every call, so the layout must already be inflated, which initView does before its own
     * call.
     */
    fun setShowStatus(status: Int) {
        when (status) {
            0 -> {
                findViewById<TextView>(R.id.add_attention_tv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.attention_has_been_tv).visibility = View.GONE
                findViewById<TextView>(R.id.attention_each_other_tv).visibility = View.GONE
            }
            1 -> {
                findViewById<TextView>(R.id.add_attention_tv).visibility = View.GONE
                findViewById<TextView>(R.id.attention_has_been_tv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.attention_each_other_tv).visibility = View.GONE
            }
            2 -> {
                findViewById<TextView>(R.id.add_attention_tv).visibility = View.GONE
                findViewById<TextView>(R.id.attention_has_been_tv).visibility = View.GONE
                findViewById<TextView>(R.id.attention_each_other_tv).visibility = View.VISIBLE
            }
        }
    }

}
