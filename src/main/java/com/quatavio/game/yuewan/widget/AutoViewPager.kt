/*
 * A ViewPager that moves forward one page every DELAY_VALUE milliseconds by posting a Runnable on
 * the view's handler. It wraps from the last page back to the first. A touch down pauses the
 * cycle, a touch up or cancel resumes it, and detaching removes the pending post. start() has to
 * be called once an adapter with more than one page is set.
 */
package com.quatavio.game.yuewan.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class AutoViewPager : ViewPager {

    internal var currentIndex: Int = 0
    internal val DELAY_VALUE = 3000L

    constructor(context: Context?) : super(context!!) {}

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {}

    override fun onDetachedFromWindow() {
        stop()
        super.onDetachedFromWindow()
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> stop()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> start()
        }
        return super.onTouchEvent(ev)
    }

    private val runnable = object : Runnable {
        override fun run() {
            currentIndex = currentItem
            // With 4 pages and currentItem 3 the next index is 0; otherwise it is currentItem + 1.
            if (currentIndex == adapter!!.getCount() - 1) {
                currentIndex = 0
            } else {
                currentIndex++
            }
            setCurrentItem(currentIndex)
            // The handler is null while the view is not attached to a window, and then nothing is
            // reposted. Otherwise the runnable requeues itself until stop removes it.
            if (handler != null) {
                handler.postDelayed(this, DELAY_VALUE)
            }
        }
    }

    fun start() {
        if (adapter != null) {
            if (adapter!!.getCount() > 1) {
                // Clearing any pending post first keeps a single runnable in the queue, so
                // repeated start calls don't shorten the interval.
                stop()
                if (handler != null) {
                    handler.postDelayed(runnable, DELAY_VALUE)
                }
            }
        }
    }


    fun stop() {
        if (handler != null) {
            handler.removeCallbacks(runnable)
        }
    }


}
