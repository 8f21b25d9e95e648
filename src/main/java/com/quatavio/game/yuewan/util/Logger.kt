/*
 * Sends debug, error and info messages to Android Log under one tag, but only while IS_DEBUG is
 * true. It starts false, so nothing is logged until a caller turns it on.
 */
package com.quatavio.game.yuewan.util

import android.util.Log

/**
 * 日志工具类
 */
object Logger {

    private val TAG = Logger::class.java.simpleName
    var IS_DEBUG = false


    fun d(msg: String) {

        if (IS_DEBUG) {
            Log.d(TAG, msg)
        }
    }

    fun e(msg: String) {
        if (IS_DEBUG) {
            Log.e(TAG, msg)
        }
    }

    fun i(msg: String) {
        if (IS_DEBUG) {
            Log.i(TAG, msg)
        }
    }

}
