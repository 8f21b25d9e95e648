/*
 * Shows short toasts from any thread by reusing one Toast built on the app context and posting
 * show to the main looper.
 */
package com.quatavio.game.yuewan.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.quatavio.game.yuewan.MoWanApp

object ToastUtils {
    private val handler = Handler(Looper.getMainLooper())
    
    private var toast: Toast? = null
    
    fun showToast(resId: Int) {
        val message = MoWanApp.instance.getString(resId)
        showToast(message)
    }
    
    fun showToast(msg: String) {
        if (toast == null) {
            toast = Toast.makeText(MoWanApp.instance, msg, Toast.LENGTH_SHORT)
        } else {
            // Later calls only replace the text, so repeated calls reuse one Toast instead of
            // creating more.
            toast?.setText(msg)
        }
        handler.post(object : Runnable {
            override fun run() {
                toast?.show()
            }
            
        })
    }
}
