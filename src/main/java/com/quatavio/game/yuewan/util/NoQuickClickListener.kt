/*
 * Passes a click on to onNoQucikClick only if more than 1000 ms have passed since the last
 * accepted click.
 */
package com.quatavio.game.yuewan.util

import android.view.View

abstract class NoQuickClickListener : View.OnClickListener {

    val MIN_CLICK_DELAY_TIME: Int = 1000
    private var lastClickTime: Long = 0

    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // Dropped clicks do not reset the timer. For example, if a click is accepted at 5000 ms, a
        // click at 5800 is dropped (a gap of 800) and a click at 6001 is accepted.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime
            onNoQucikClick(v)
        }
    }

    abstract fun onNoQucikClick(v: View?)
}
