/*
 * Builds a new area popup from the stored list at the bottom of the given view, then gives it the
 * caller's area listener. Each call replaces the previous window reference.
 */
package com.quatavio.game.yuewan.widget.pop

import android.app.Activity
import android.app.ProgressDialog
import android.view.Gravity
import android.view.View

import com.quatavio.game.yuewan.http.resp.ChildrenBean

/**
 * Describe: 选择地区的帮助类
 */
class SelectAreaPopHelper(private var mActivity: Activity?, private var mList: List<ChildrenBean>, private var mListener: AreaPopupWindow.OnAreaListener) {


    private var progressDialog: ProgressDialog? = null
    var areaPopWindow: AreaPopupWindow? = null

    private fun setListener() {
        areaPopWindow!!.setAreaListener(mListener)
    }

    fun showAreaPopupWindow(parent: View) {
        // Needs a non-null activity. The window is created on every call.
        areaPopWindow = AreaPopupWindow(mActivity!!, mList)
        areaPopWindow!!.showAtLocation(parent, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        setListener()
    }
}
