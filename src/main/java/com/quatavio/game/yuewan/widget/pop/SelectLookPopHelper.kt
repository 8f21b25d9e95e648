/*
 * Keeps height and weight dictionary lists and shows a look popup built from them at the bottom of
 * a view. The popup's four chosen values (height, height id, weight and weight id) are relayed
 * unchanged to the caller's listener. A new window is created each time it is shown.
 */
package com.quatavio.game.yuewan.widget.pop

import android.app.Activity
import android.app.ProgressDialog
import android.view.Gravity
import android.view.View

import com.quatavio.game.yuewan.http.resp.DictionaryResp

import java.util.ArrayList

/**
 * Describe: 选择颜值的帮助类
 */
class SelectLookPopHelper(context: Activity, heightList: ArrayList<DictionaryResp>, weightList: ArrayList<DictionaryResp>, listener: OnLookListener) {
    /**
     * Public and replaceable, and read only when the popup is shown, so a new list takes effect on
     * the next show.
     */
    var heighList = ArrayList<DictionaryResp>()
    var weightList = ArrayList<DictionaryResp>()
    private var mActivity: Activity? = null
    private var mListener: OnLookListener? = null

    private var progressDialog: ProgressDialog? = null
    private var lookPopWindow: LookPopupWindow? = null

    init {
        this.mActivity = context
        this.heighList = heightList
        this.weightList = weightList
        this.mListener = listener
    }

    private fun setListener() {
        // Forwards all four values in the same order, and does nothing when mListener is null.
        lookPopWindow!!.setLookListener(object : LookPopupWindow.OnLookListener {
            override fun onClick(height: String, heightId: String, weight: String, weightId: String) {
                if (mListener != null) {
                    if (mListener != null) {
                        mListener!!.onLookResponse(height, heightId, weight, weightId)
                    }
                }
            }

        })
    }

    fun showLookPopupWindow(parent: View) {
        // Relies on the activity set in init. The lists are passed as they are at this moment.
        lookPopWindow = LookPopupWindow(mActivity!!, heighList, weightList)
        lookPopWindow!!.showAtLocation(parent, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        // The listener is attached only after the window is shown.
        setListener()
    }

    interface OnLookListener {
        fun onLookResponse(height: String, heightId: String, weight: String, weightId: String)
    }

}
