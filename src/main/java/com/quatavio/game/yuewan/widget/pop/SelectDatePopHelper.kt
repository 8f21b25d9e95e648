/*
 * Opens a date popup at the bottom of a view. The picked date is turned into a zero-padded
 * year-month-day string and an age, both passed to the caller's listener. The age is the year of
 * currentTimeStamp minus the picked year, so month and day are ignored.
 */
package com.quatavio.game.yuewan.widget.pop

import android.app.Activity
import android.app.ProgressDialog
import android.view.Gravity
import android.view.View

import com.quatavio.game.yuewan.util.DateFormatUtil

/**
 * Describe: 选择时间的帮助类
 */
class SelectDatePopHelper(private var mActivity: Activity?, private var currentTimeStamp: Long, listener: OnAgeListener, private var title: String? = null) {

    private var mListener: OnAgeListener? = listener
    private var datePopWindow: DatePopupWindow? = null
    private var progressDialog: ProgressDialog? = null

    /**
     * Passed to the window's constructor, so it must be set before showDatePopupWindow.
     */
    var defaultYear: Int? = null
    private fun setListener() {
        datePopWindow!!.setDateListener(object : DatePopupWindow.OnDateListener {
            override fun onClick(year: Int, month: Int, day: Int) {
                // Uses only the year part of the timestamp. The age is therefore a whole-year
                // difference, and it can be negative if a later year is picked.
                val currentYear = DateFormatUtil.TimestampToYear(currentTimeStamp)
                if (mListener != null) {
                    var monthStr = "$month"
                    var dayStr = "$day"
                    // Pads single digits, so month 3 and day 7 become "03" and "07".
                    if (month < 10) {
                        monthStr = "0$month"
                    }
                    if (day < 10) {
                        dayStr = "0$day"
                    }
                    mListener!!.onAgeResponse("$year-$monthStr-$dayStr", currentYear - year)
                }
            }

        })
    }

    fun showDatePopupWindow(parent: View) {
        datePopWindow = DatePopupWindow(mActivity!!, currentTimeStamp, title, defaultYear)
        // The title also goes to the constructor, and setTitle is called again only when it is
        // non-null.
        if (title != null) {
            datePopWindow!!.setTitle(title)
        }
        datePopWindow!!.showAtLocation(parent, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        // The date listener is attached after the window is shown.
        setListener()
    }

    interface OnAgeListener {
        fun onAgeResponse(birthday: String, age: Int)
    }
}
