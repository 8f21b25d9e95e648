/*
 * Shows a popup with a single wheel of salary option names taken from a dictionary list. It reuses
 * the age-picker layout and hides its day and month wheels. Names and ids are kept in two parallel
 * lists, so the wheel position also selects the matching id. The wheel's change and scroll-end
 * listeners track the current text and position and enlarge the matching item. A confirm tap
 * passes the chosen name and id to the salary listener, a cancel tap calls the cancel listener,
 * and either tap dismisses the window.
 */
package com.quatavio.game.yuewan.widget.pop

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.http.resp.DictionaryResp
import com.quatavio.game.yuewan.widget.wheelview.OnWheelChangedListener
import com.quatavio.game.yuewan.widget.wheelview.OnWheelScrollListener
import com.quatavio.game.yuewan.widget.wheelview.WheelView
import com.quatavio.game.yuewan.widget.wheelview.adapter.AbstractWheelTextAdapter1

import java.util.ArrayList

/**
 * Describe: 年薪
 */

class SalaryPopupWindow(private var context: Activity, salaryList: ArrayList<DictionaryResp>) : PopupWindow(context), View.OnClickListener {

    /**
     * Created only when the source list is non-empty, yet both wheel listeners dereference it with
     * !!.
     */
    private var mSalaryAdapter: AreaAdapter? = null

    private var onSalaryListener: OnSalaryListener? = null

    private var cancelListener: CancelListener? = null

    /**
     * Text at the wheel's current position. It starts as the first name and is the value reported
     * on confirm.
     */
    private var currentSalary: String? = null

    /**
     * Wheel position. It is the adapter's initial highlighted item and the index into
     * salaryIdsList on confirm.
     */
    private var indexSalary = 0

    /**
     * Holds the display names. Position i here and in salaryIdsList always come from the same
     * source entry.
     */
    private var salaryList: ArrayList<String> = ArrayList()

    private var salaryIdsList: ArrayList<String> = ArrayList()

    private val maxTextSize = 20
    private val minTextSize = 14
    /**
     * Replaced in init by the constructor list, which initView then reads.
     */
    var mSourceSalary: ArrayList<DictionaryResp> = ArrayList()

    init {
        // Must be assigned before initView runs, because initView checks this list's size to
        // decide whether to build the wheel.
        mSourceSalary = salaryList
        this.initView()
    }

    //设置薪资列表
    private fun initSalaryList() {
        // Clearing first keeps a repeated rebuild from appending duplicate entries.
        salaryList.clear()
        salaryIdsList.clear()
        for (i in mSourceSalary.indices) {
            // A null fieldName or fieldId becomes "", so both lists always stay the same length.
            salaryList.add(mSourceSalary[i].fieldName ?: "")
            salaryIdsList.add(mSourceSalary[i].fieldId ?: "")
        }
        // Safe to index only because initView calls this method when the source list has at least
        // one entry.
        currentSalary = salaryList[0]
    }

    private fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_select_age, null)
        view.findViewById<TextView>(R.id.title_tv).text = context?.getString(R.string.edit_info_revenue)
        view.findViewById<WheelView>(R.id.day_wv).visibility = View.GONE
        view.findViewById<WheelView>(R.id.month_wv).visibility = View.GONE
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        animationStyle = R.style.AnimBottom
        setBackgroundDrawable(ColorDrawable(0x4D030202))
        // With an empty source list, no adapter is built and the wheel gets no items.
        if (mSourceSalary.size > 0) {
            initSalaryList()
            mSalaryAdapter = AreaAdapter(context, salaryList, indexSalary, maxTextSize, minTextSize)
            view.findViewById<WheelView>(R.id.year_wv).visibleItems = 5
            view.findViewById<WheelView>(R.id.year_wv).viewAdapter = mSalaryAdapter
            view.findViewById<WheelView>(R.id.year_wv).currentItem = indexSalary
        }

        view.findViewById<WheelView>(R.id.year_wv).addChangingListener(object : OnWheelChangedListener {
            override fun onChanged(wheel: WheelView?, oldValue: Int, newValue: Int) {
                // Reads the text at the wheel's current item rather than using newValue, then
                // updates both the reported text and the index.
                val mCurrentText = mSalaryAdapter!!.getItemText(wheel!!.currentItem) as String
                currentSalary = mCurrentText
                indexSalary = wheel.currentItem
                setTextviewSize(mCurrentText, mSalaryAdapter!!)
            }

        })
        view.findViewById<WheelView>(R.id.year_wv).addScrollingListener(object : OnWheelScrollListener {
            override fun onScrollingFinished(wheel: WheelView?) {
                // Repeats the sizing when scrolling stops, so the enlarged item matches where the
                // wheel settled.
                val mCurrentText = mSalaryAdapter!!.getItemText(wheel!!.currentItem) as String
                setTextviewSize(mCurrentText, mSalaryAdapter!!)
            }

            override fun onScrollingStarted(wheel: WheelView?) {

            }
        })

        view.findViewById<TextView>(R.id.cancel_tv).setOnClickListener(this)
        view.findViewById<TextView>(R.id.confirm_tv).setOnClickListener(this)
    }

    /**
     * Matches items by their text, not by position. With names A, B and C and B current, B gets
     * size 20 and A and C get size 14. Duplicate names would all be enlarged. Only the TextViews
     * the adapter currently holds are resized.
     */
    private fun setTextviewSize(curriteItemText: String, adapter: AreaAdapter) {
        val arrayList = adapter.getTextViews()
        val size = arrayList.size
        var currentText: String
        for (i in 0 until size) {
            val textvew = arrayList[i] as TextView
            currentText = textvew.text.toString()
            if (curriteItemText == currentText) {
                textvew.textSize = maxTextSize.toFloat()
            } else {
                textvew.textSize = minTextSize.toFloat()
            }
        }
    }

    /**
     * On confirm, the listener is called only if it is set and the index is inside the id list.
     * For example, index 2 with three ids sends salaryIdsList[2].
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            com.fensavio.app.R.id.confirm_tv ->
                if (onSalaryListener != null && currentSalary != null && indexSalary < salaryIdsList.size) {
                    onSalaryListener!!.onClick(currentSalary!!, salaryIdsList[indexSalary])
                    Log.e("cy", "" + currentSalary)
                }
            com.fensavio.app.R.id.cancel_tv -> if (cancelListener != null) {
                cancelListener!!.onClick()
            }
        }
        // Runs for every click routed here, whichever branch matched.
        dismiss()
    }

    fun setCancelListener(cancelListener: CancelListener) {
        this.cancelListener = cancelListener
    }

    fun setSalaryListener(onSalaryListener: OnSalaryListener) {
        this.onSalaryListener = onSalaryListener
    }


    /**
     * Each wheel row is inflated from item_date, and its text goes into tempValue. The row count
     * and texts come from the list passed in.
     */
    private inner class AreaAdapter(context1: Context, internal var list: ArrayList<String>, currentItem: Int, maxsize: Int, minsize: Int) : AbstractWheelTextAdapter1(context1, R.layout.item_date, 0, currentItem, maxsize, minsize) {

        init {
            setItemTextResource(R.id.tempValue)
        }

        override fun getItem(index: Int, convertView: View?, parent: ViewGroup?): View {
            return super.getItem(index, convertView, parent)
        }

        override fun getItemsCount(): Int {
            return list.size
        }

        override fun getItemText(index: Int): CharSequence {
            return list[index]
        }
    }

    /**
     * Receives the chosen name and its id from the same position.
     */
    interface OnSalaryListener {
        fun onClick(salary: String, salaryId: String)
    }

    interface CancelListener {
        fun onClick()
    }
}
