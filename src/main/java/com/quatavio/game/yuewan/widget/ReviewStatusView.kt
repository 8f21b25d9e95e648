/*
 * Shows an upload message, a review message or a not-passed notice, chosen by an integer status,
 * inside a layout that every constructor inflates into this view.
 */
package com.quatavio.game.yuewan.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.quatavio.game.yuewan.R

class ReviewStatusView : RelativeLayout {
    constructor(context: Context?) : super(context) {
        initView(context)
    }

    private fun initView(context: Context?) {
        // Passing this view as the root attaches the inflated layout's contents directly to it.
        inflate(context, R.layout.custom_review_status, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView(context)
    }

    /**
     * Status 1 shows in_the_review_tv with the in_upload_ing text, 2 through 6 show it with the
     * in_the_review text, and 7 hides it and shows not_pass_tv; any other value leaves both views
     * as they were.
     */
    fun setShowStatus(status: Int) {
        when (status) {
            1 -> {
                findViewById<TextView>(R.id.in_the_review_tv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.in_the_review_tv).text = resources.getString(R.string.in_upload_ing)
                findViewById<TextView>(R.id.not_pass_tv).visibility = View.GONE
            }
            2, 3, 4, 5, 6 -> {
                findViewById<TextView>(R.id.in_the_review_tv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.in_the_review_tv).text = resources.getString(R.string.in_the_review)
                findViewById<TextView>(R.id.not_pass_tv).visibility = View.GONE
            }
            7 -> {
                findViewById<TextView>(R.id.in_the_review_tv).visibility = View.GONE
                findViewById<TextView>(R.id.not_pass_tv).visibility = View.VISIBLE
            }
        }
    }
}
