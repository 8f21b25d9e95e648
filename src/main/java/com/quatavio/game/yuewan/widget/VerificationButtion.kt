/*
 * Turns a text view into a timed resend button. startCountDown saves the current label, disables
 * the view and posts the first tick. The handler then rewrites the label once a second from
 * mCurrentTime, and when the count runs out it posts a reset that re-enables the view and restores
 * the saved label. Detaching from the window cancels any queued tick or reset.
 */
package com.quatavio.game.yuewan.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.quatavio.game.yuewan.R

class VerificationButtion : AppCompatTextView {

    private var mTotalTimes = 0// 总的次数
    private val DEFAULT_TIMES = 60// 默认倒计时次数
    /**
     * Counts down from mTotalTimes; the handler shows the value first and then decrements it.
     */
    var mCurrentTime = 0// 当前剩余的次数
    val MSG_WHAT_COUNT_DOWN = 1
    val MSG_WHAT_RESET = 2
    /**
     * Set by startCountDown and written back by a reset or a detach; it stays null until the first
     * countdown.
     */
    var mText: String? = null// 初始的button text

    /**
     * This constructor skips init and uses the default countdown length.
     */
    constructor(context: Context) : super(context) {
        mTotalTimes = DEFAULT_TIMES
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        val ta: TypedArray =
            context.theme.obtainStyledAttributes(attrs, R.styleable.VerificationButton, 0, 0)
        // When the totalTimes attribute is absent, the countdown length is 60.
        mTotalTimes = ta.getInt(R.styleable.VerificationButton_totalTimes, DEFAULT_TIMES)// 获取xml中设置的属性值，为空则设置默认值
        ta.recycle()
    }

    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            val what: Int = msg.what
            if (what == MSG_WHAT_COUNT_DOWN) {
                // The postfix decrement shows the current value and then lowers it. With
                // mTotalTimes = 3 the label reads 3, 2, 1 one second apart, and the reset comes
                // one second after 1. A total of 0 or less shows that value once and then resets.
                this@VerificationButtion.text =
                    context.getString(R.string.resend_verification_code, mCurrentTime--)
                if (mCurrentTime <= 0) { // 结束倒计时，恢复初始状态
                    sendEmptyMessageDelayed(
                        MSG_WHAT_RESET,
                        1000L
                    )
                } else {
                    sendEmptyMessageDelayed(
                        MSG_WHAT_COUNT_DOWN,
                        1000L
                    )
                }
            } else if (what == MSG_WHAT_RESET) { // 恢复初始状态，开启按钮用于进行下一次倒计时
                isEnabled = true
                text = mText
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pending ticks are dropped on detach. If this happens mid-countdown, the button is
        // restored to its initial state.
        if (mHandler.hasMessages(MSG_WHAT_COUNT_DOWN) || mHandler.hasMessages(MSG_WHAT_RESET)) {
            isEnabled = true
            text = mText
        }
        mHandler.removeMessages(MSG_WHAT_COUNT_DOWN)
        mHandler.removeMessages(MSG_WHAT_RESET)
    }

    fun startCountDown() { // 开始倒计时，发送handler msg开始倒计时，并且设置为不可点击
        // The label is saved before the first tick runs. That tick is only queued here and runs
        // after this method returns, so the label still holds the original text at this point.
        mText = this.text.toString()
        mCurrentTime = mTotalTimes
        mHandler.sendEmptyMessage(MSG_WHAT_COUNT_DOWN)
        isEnabled = false
    }
}
