/*
 * Shows a bottom popup listing salary dictionary entries and forwards the chosen salary text and
 * id to the caller's OnSalaryListener. Every show builds a new SalaryPopupWindow and then attaches
 * the forwarding listener.
 */
package com.quatavio.game.yuewan.widget.pop

import android.app.Activity
import android.app.ProgressDialog
import android.view.Gravity
import android.view.View

import com.quatavio.game.yuewan.http.resp.DictionaryResp

class SelectSalaryPopHelper(context: Activity, salaryList: ArrayList<DictionaryResp>, listener: OnSalaryListener) {

    private var mListener: OnSalaryListener? = null
    private var mActivity: Activity? = null
    private var salaryPopWindow: SalaryPopupWindow? = null
    private var progressDialog: ProgressDialog? = null
    var salaryList: ArrayList<DictionaryResp> = ArrayList()

    /**
     * Requires salaryPopWindow to exist; called only after showSalaryPopupWindow has created it.
     */
    private fun setListener() {
        // Wraps the callback so the popup's selection reaches mListener; with no listener the
        // click is dropped.
        salaryPopWindow!!.setSalaryListener(object : SalaryPopupWindow.OnSalaryListener {
            override fun onClick(salary: String, salaryId: String) {
                if (mListener != null) {
                    mListener?.onSalaryResponse(salary, salaryId)
                }

            }
        })
    }

    init {
        mActivity = context
        this.salaryList = salaryList
        mListener = listener

    }


    interface OnSalaryListener {
        fun onSalaryResponse(salary: String, salaryId: String)
    }

    /**
     * Creates the popup before setListener, because setListener needs it to exist; the window
     * appears bottom-centre of parent's window.
     */
    fun showSalaryPopupWindow(parent: View) {
        salaryPopWindow = SalaryPopupWindow(mActivity!!, salaryList)
        salaryPopWindow?.showAtLocation(parent, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        setListener()
    }
}
