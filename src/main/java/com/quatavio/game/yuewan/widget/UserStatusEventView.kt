/*
 * Shows exactly one of four relationship buttons from the custom_user_status_event layout and
 * reports clicks as status codes 0 to 3. initView inflates the layout, shows the status-0 button
 * through setShowStatus and wires the four click handlers. A click only passes the button's code
 * to the listener's statusChange. It does not switch the visible button, so the caller must update
 * the display with setShowStatus.
 */
package com.quatavio.game.yuewan.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.quatavio.game.yuewan.R

class UserStatusEventView : RelativeLayout {

    private var mListener: UserStatusEventView.StatusChangedListener? = null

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
        // Passing this as the root attaches the layout's views directly to this view, so the
        // findViewById calls below can find them.
        View.inflate(context, R.layout.custom_user_status_event, this)
        // Starts with only account_editor_tv visible.
        setShowStatus(0)
        listener()
    }

    private fun listener() {
        findViewById<TextView>(R.id.account_editor_tv).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                // mListener!! throws if a button is clicked before setListener; each code passed
                // matches the setShowStatus branch that shows that button.
                mListener!!.statusChange(0)
            }
        })
        findViewById<TextView>(R.id.account_attention_tv).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                mListener!!.statusChange(1)
            }
        })
        findViewById<TextView>(R.id.account_has_attention_tv).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                mListener!!.statusChange(2)
            }
        })
        findViewById<TextView>(R.id.account_each_other_tv).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                mListener!!.statusChange(3)
            }
        })
    }

    /**
     * Holds one listener; a later call replaces the earlier one.
     */
    fun setListener(listener: StatusChangedListener) {
        mListener = listener
    }

    fun setShowStatus(status: Int) {
        // Each branch makes one button VISIBLE and the other three GONE, so the hidden ones take
        // no space. A status outside 0 to 3 matches no branch and leaves the current visibility
        // unchanged.
        when (status) {
            0 -> {
                findViewById<TextView>(R.id.account_editor_tv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.account_attention_tv).visibility = View.GONE
                findViewById<TextView>(R.id.account_has_attention_tv).visibility = View.GONE
                findViewById<TextView>(R.id.account_each_other_tv).visibility = View.GONE
            }
            1 -> {
                findViewById<TextView>(R.id.account_editor_tv).visibility = View.GONE
                findViewById<TextView>(R.id.account_attention_tv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.account_has_attention_tv).visibility = View.GONE
                findViewById<TextView>(R.id.account_each_other_tv).visibility = View.GONE
            }
            2 -> {
                findViewById<TextView>(R.id.account_editor_tv).visibility = View.GONE
                findViewById<TextView>(R.id.account_attention_tv).visibility = View.GONE
                findViewById<TextView>(R.id.account_has_attention_tv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.account_each_other_tv).visibility = View.GONE
            }
            3 -> {
                findViewById<TextView>(R.id.account_editor_tv).visibility = View.GONE
                findViewById<TextView>(R.id.account_attention_tv).visibility = View.GONE
                findViewById<TextView>(R.id.account_has_attention_tv).visibility = View.GONE
                findViewById<TextView>(R.id.account_each_other_tv).visibility = View.VISIBLE
            }
        }
    }

    interface StatusChangedListener {
        /**
         * status 0 编辑资料
         * status 1 关注
         * status 2 已关注
         * status 3 互相关注
         */
        fun statusChange(status: Int)
    }
}
