/*
 * Turns the raw touch events of one gesture into press, drag and click callbacks on
 * onGuetureListener. The caller passes every MotionEvent of the gesture, in order, to invoke, and
 * the fields keep the down point, the previous point and whether the touch has become a drag
 * between calls. A touch becomes a drag once it has moved 30 pixels or more in straight-line
 * distance from the down point.
 */
package com.quatavio.game.yuewan.base

import android.view.MotionEvent

class FabMainGuesture{
    var downX: Int = 0
    var downY: Int = 0
    var oldX: Int = 0
    var oldY: Int = 0
    var onGuetureListener: OnGuetureListener? = null
    var isFling: Boolean = false
    fun invoke(event: MotionEvent) {
        val x = event.x.toInt()
        val y = event.y.toInt()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isFling = false
                onGuetureListener?.onPress(x, y)
                downX = x
                downY = y
                // 刷新上一次事件的坐标
                oldX = downX
                oldY = downY
            }
            MotionEvent.ACTION_MOVE -> {
                // Example: down at (0,0) and a move to (18,24) gives distance 30, so the drag
                // starts and onScroll reports down (0,0), old (0,0), current (18,24). isFling
                // stays true until the next ACTION_DOWN even if the finger moves back.
                if (Math.sqrt(Math.pow((x - downX).toDouble(), 2.0) + Math.pow((y - downY).toDouble(), 2.0)) >= 30) {
                    isFling = true
                }
                if (isFling) {
                    onGuetureListener?.onScroll(downX, downY, oldX, oldY, x, y)
                }
                oldX = x
                oldY = y
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // After a drag, lifting reports nothing; otherwise a lift within 30 pixels or any
                // cancel counts as a click.
                if (isFling) {
                    return
                }
                if (Math.sqrt(Math.pow((x - downX).toDouble(), 2.0) + Math.pow((y - downY).toDouble(), 2.0)) < 30 || event.action == MotionEvent.ACTION_CANCEL) {
                    onGuetureListener?.onClick()
                }
            }
        }
    }


    /**
     * 手势事件处理监听器.
     */
    interface OnGuetureListener {
        /**
         * 当按下屏幕的时候被调.
         */
        fun onPress(downX: Int, downY: Int)
        /**
         * 当一次未滑动的ACTION_UP或ACTION_CANCEL事件的时候被调.
         */
        fun onClick()
        /**
         * 当滚动的时候被调.
         */
        fun onScroll(downX: Int, downY: Int, oldX: Int, oldY: Int, currentX: Int, currentY: Int)
    }

}
