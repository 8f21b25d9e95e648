/*
 * Keeps a list, title and listener, and builds a fresh SinglePopupWindow from them on each
 * showSalaryPopupWindow call. After showing the popup at the bottom, it attaches a listener that
 * forwards each confirmed name and id to its own OnSalaryListener.
 */
package com.quatavio.game.yuewan.widget.pop

import android.app.Activity
import android.app.ProgressDialog
import android.view.Gravity
import android.view.View
import com.quatavio.game.yuewan.http.resp.DictionaryResp

class SingleSelectPopHelper(context: Activity, salaryList: ArrayList<DictionaryResp>, listener: OnSalaryListener, title : String) {

    private var progressDialog: ProgressDialog? = null
    private var singlePopWindow: SinglePopupWindow? = null
    var salaryList: ArrayList<DictionaryResp> = ArrayList()
    private var mActivity: Activity? = null
    private var mListener: OnSalaryListener? = null
    var title : String? = null
    /**
     * Read only when the popup is created; a confirmed selection does not update it.
     */
    var currentIndex = 0


    init {
        this.salaryList = salaryList
        mActivity = context
        mListener = listener
        this.title = title
    }

    private fun setListener() {
        singlePopWindow!!.setSalaryListener(object : SinglePopupWindow.OnSalaryListener {
            override fun onClick(salary: String, salaryId: String) {
                if (mListener != null) {
                    mListener!!.onSalaryResponse(salary, salaryId)
                }
            }
        })
    }

    fun showSalaryPopupWindow(parent: View) {
        // title!! holds because init stores the non-null constructor argument.
        singlePopWindow = SinglePopupWindow(mActivity!!, salaryList, title!!, currentIndex)
        singlePopWindow!!.showAtLocation(parent, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        // Attaching the listener after showAtLocation works because the window reads it only when
        // confirm is clicked.
        setListener()
    }

    interface OnSalaryListener {
        fun onSalaryResponse(salary: String, salaryId: String)
    }
}
