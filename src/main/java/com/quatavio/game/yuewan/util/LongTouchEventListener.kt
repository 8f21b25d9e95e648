/*
 * Detects a long press on a view. ACTION_DOWN records the touch point and posts runnable after the
 * system long-press timeout. Moving beyond TOUCH_SLOP on either axis, lifting the finger or
 * cancelling removes the runnable before it fires. Lifting or cancelling always calls
 * onUpListener, whether or not a long press fired. Only ACTION_DOWN returns true, which keeps the
 * rest of the gesture coming to this listener.
 */
package com.quatavio.game.yuewan.util

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

class LongTouchEventListener : View.OnTouchListener {
    /**
     * 判断是否移动过
     */
    var isMove: Boolean? = null
    /**
     * 判断上一次坐标
     */
    var lastX: Float = 0f
    var lastY: Float = 0f
    /**
     * 判断是否为移动状态的最小距离
     */
    var TOUCH_SLOP: Int = 20

    var onUpListener: (() -> Unit)? = null

    var onLontPressListener: (() -> Unit)? = null

    /**
     * Holds the view from the latest onTouch call.
     */
    var v: View? = null


    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        this.v = v
        when(event?.action){
            MotionEvent.ACTION_DOWN -> { // 按下
                isMove = false
                lastX = event!!.x
                lastY = event.y
                v?.postDelayed(runnable,ViewConfiguration.getLongPressTimeout().toLong())
                return true
            }
            MotionEvent.ACTION_MOVE ->{ // 移动
                // Only the first crossing counts. For example, with lastX at 100 and x at 121, the
                // distance is 21, which is above 20, so the touch is marked as a move and the
                // pending long press is cancelled.
                if(isMove == false && (Math.abs(lastX - event!!.x) > TOUCH_SLOP || Math.abs(lastY -event.y) > TOUCH_SLOP)){
                    isMove = true
                    v?.removeCallbacks(runnable)
                }
            }
            MotionEvent.ACTION_CANCEL -> { // 取消
                v?.removeCallbacks(runnable)
                onUpListener?.invoke()
            }
            MotionEvent.ACTION_UP -> { // 抬起
                v?.removeCallbacks(runnable)
                onUpListener?.invoke()
            }
        }
        return false
    }

    /**
     * A single instance is posted and removed, so removeCallbacks matches the pending post.
     */
    var runnable: Runnable = object : Runnable{
        override fun run() {
            onLontPressListener?.invoke()

        }
    }

}
