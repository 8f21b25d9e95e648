/*
 * Tells a listener when the user drags downward while the list is already at its top. ACTION_DOWN
 * records a start Y only at the top, ACTION_MOVE measures from it, and every event still goes to
 * the base class so scrolling works as usual.
 */
package com.quatavio.game.yuewan.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.quatavio.game.yuewan.util.Logger

class PushRecyclerView : RecyclerView {
    private var listener: OnRecycleViewPushListener? = null
    var lastY = 0f

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private val isTop: Boolean
        private get() = !canScrollVertically(-1)

    public override fun onTouchEvent(e: MotionEvent?): Boolean {
        when (e?.action) {
            MotionEvent.ACTION_DOWN -> {
                if (isTop) lastY = e!!.rawY else lastY = 0f
            }
            MotionEvent.ACTION_MOVE -> {
                if (isTop) {
                    // A zero lastY means no start was recorded, so a drag that reaches the top
                    // mid-gesture starts from its first move there.
                    if (lastY == 0f) lastY = e!!.rawY
                    val deltaY = e!!.rawY - lastY
                    Logger.e("deltaY:" + deltaY.toString())
                    // Fires on every move past the threshold: a start at rawY 500 and a move to
                    // 535 give 35, which is over 30 pixels.
                    if (deltaY > 30 && listener != null) {
                        if (listener != null) listener!!.onRecycleViewPush()
                    }
                }
            }
        }
        return super.onTouchEvent(e)
    }

    interface OnRecycleViewPushListener {
        fun onRecycleViewPush()
    }

    fun setListener(listener: OnRecycleViewPushListener) {
        this.listener = listener
    }
}
