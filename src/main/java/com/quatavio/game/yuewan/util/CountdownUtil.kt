/*
 * Runs a 100-step countdown on a background thread and delivers each step and the finish to
 * listeners through a Handler on the thread that called startCountdown. The worker sleeps
 * countdownTime/100 ms per step, posting what=1 with the step number, then posts what=2 with the
 * final count; setting isFinish stops it early.
 */
package com.quatavio.game.yuewan.util

import android.os.Handler
import android.os.Message

class CountdownUtil() {

    /**
     * Handler() binds to the Looper of the thread calling startCountdown, so that thread needs one
     * and both listeners run there.
     */
    lateinit var handler: CountdownHandle
    // 是否完结
    var isFinish = false
    var countdownTime = 2000L
    var countdownProgressListener: ((position: Int) -> Unit)? = null
    var countdownCompleteListener: ((position: Int) -> Unit)? = null

    fun startCountdown(){
        handler = CountdownHandle()
        Thread(CountdownRunnable()).start()
    }

    inner class CountdownHandle: Handler() {
        override fun handleMessage(msg: Message?) {
            if(msg != null) {
                if (msg.what == 1) {
                    if (countdownProgressListener != null) {
                        countdownProgressListener!!.invoke(msg.arg1)
                    }
                }else if(msg.what == 2){
                    if (countdownCompleteListener != null) {
                        countdownCompleteListener!!.invoke(msg.arg1)
                    }
                }
            }
        }
    }

    inner class CountdownRunnable: Runnable {
        var count = 0
        /**
         * Computed when the runnable is built inside startCountdown, so countdownTime must be set
         * before that call; 2000 gives 20 ms ticks.
         */
        var sleepTime = countdownTime /100
        override fun run() {
            do { //循环到完结
                Thread.sleep(sleepTime)
                val message = Message()
                message.what = 1
                count++
                message.arg1 = count
                handler.sendMessage(message)
            }while (count < 100 && !isFinish)
            val message = Message()
            // The completion message carries 100 on a full run, or the smaller count reached when
            // stopped early.
            message.what = 2
            message.arg1 = count
            handler.sendMessage(message)
        }
    }


}
