/*
 * Formats nullable numbers and numeric strings for display, each with its own fallback for missing
 * input.
 */
package com.quatavio.game.yuewan.util

import android.text.TextUtils
import java.text.DecimalFormat

object FormatUtil {

    fun getIntFormat(value: Double?): String {
        return if (value == null) "0" else String.format("%.0f", value)
    }

    fun getDoubleFormat(value: Double?): String {
        // A null Double gives "0" from getIntFormat but an empty string here and in
        // getFloatFormat.
        return if (value == null) "" else String.format("%.2f", value)
    }


    fun getFloatFormat(value: Double?): String {
        return if (value == null) "" else String.format("%.1f", value)
    }

    fun stringToDouble(value: String?): Double {
        return if (TextUtils.isEmpty(value)) 0.0 else value!!.toDouble()
    }

    fun getIntFormat(value: String?): String {
        // %.0f rounds to a whole number, so "2.6" gives "3".
        return if (value == null) "0" else String.format("%.0f", value.toDouble())
    }

    fun getDoubleFormat(value: String?): String {
        // #.## keeps up to two decimals and drops trailing zeros, so "3.10" gives "3.1" and "3.0"
        // gives "3".
        return if (value == null) "0" else DecimalFormat("#.##").format(value.toDouble())
    }

    fun getFloatFormat(value: String?): String {
        return if (TextUtils.isEmpty(value)) "" else String.format("%.1f", value!!.toDouble())
    }
}
