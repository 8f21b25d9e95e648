/*
 * Converts between dp and pixels using a context's density, reads the screen width and the
 * window's visible frame, and hides the soft keyboard for given fields.
 */
package com.quatavio.game.yuewan.util

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * 屏幕尺寸与输入法工具
 */
object WindowsUtil {
    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
     * plus 0.5 gives 28 px.
     */
    fun dip2px(context: Context, dpValue: Float): Int =
        (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()

    /**
     * The reverse of dip2px, rounded the same way: 28 px at density 2.75 is 10.18, which gives 10
     * dp.
     */
    fun px2dip(context: Context, pxValue: Float): Int =
        (pxValue / context.resources.displayMetrics.density + 0.5f).toInt()

    /** The visible part of the activity's window (below the status bar). */
    fun getDisplayRect(activity: Activity): Rect {
        val rect = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(rect)
        return rect
    }

    fun getWindowsWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /**
     * Each field's own window token is passed, so fields in different windows each get their
     * keyboard hidden.
     */
    fun hideInputManager(context: Context, editTexts: Array<EditText>) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        for (editText in editTexts) {
            imm.hideSoftInputFromWindow(editText.windowToken, 0)
        }
    }
}
