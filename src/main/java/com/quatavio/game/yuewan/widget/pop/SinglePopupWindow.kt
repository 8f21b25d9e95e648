/*
 * Shows a popup with a single wheel of names taken from DictionaryResp items, reusing a
 * three-wheel layout with two of the wheels hidden. Construction copies each item's name and id
 * into two parallel lists, builds the wheel adapter and selects the starting index. Each wheel
 * change updates currentSalary and indexSalary and enlarges the text of the item now at the
 * center. Confirm passes the current name and the id at the same index to OnSalaryListener.
 * Listeners are attached through setters after construction and read only at click time, and
 * either button dismisses the window.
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

class SinglePopupWindow(context: Activity, salaryList: ArrayList<DictionaryResp>, title: String, currentItem : Int = 0)
    : PopupWindow(context), View.OnClickListener {

    private var context: Context? = null
    private var mSalaryAdapter: AreaAdapter? = null
    private var cancelListener: SinglePopupWindow.CancelListener? = null
    /**
     * Holds display names; salaryIdsList holds the ids at the same positions.
     */
    private var salaryList = ArrayList<String>()
    private val salaryIdsList = ArrayList<String>()
    /**
     * Text sizes in sp: maxTextSize is used for the selected item and minTextSize for all others,
     * both in the adapter and in setTextviewSize.
     */
    private val maxTextSize = 20
    private val minTextSize = 14
    var mSourceSalary: ArrayList<DictionaryResp> = ArrayList()
    private var onSalaryListener: OnSalaryListener? = null


    /**
     * Current selection, seeded from currentItem and then kept up to date by the wheel's change
     * listener.
     */
    private var currentSalary: String? = null
    private var indexSalary = 0

    init {
        this.context = context
        mSourceSalary = salaryList
        // When the list is non-empty, currentItem must be a valid index, because initSalaryList
        // reads salaryList[indexSalary].
        indexSalary = currentItem
        initView(title)
    }

    private fun initSalaryList() {
        salaryList.clear()
        salaryIdsList.clear()
        val len = mSourceSalary.size
        for (i in 0 until len) {
            // A null name or id is stored as an empty string, so salaryList and
            // salaryIdsList stay in step with mSourceSalary.
            salaryList.add(mSourceSalary[i].fieldName ?: "")
            salaryIdsList.add(mSourceSalary[i].fieldId ?: "")
        }
        // For example, with three items and currentItem 1, the second name becomes current;
        // currentItem 3 would throw IndexOutOfBoundsException.
        currentSalary = salaryList[indexSalary]
    }

    private fun initView(title: String) {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_select_age, null)

        val titleTv = view.findViewById<TextView>(R.id.title_tv)
        titleTv.text = title
        // The layout holds three wheels; only year_wv is used, so the day and month wheels are
        // hidden.
        var dayWV : WheelView = view.findViewById(R.id.day_wv)
        dayWV.visibility = View.GONE
        var monthWV : WheelView = view.findViewById(R.id.month_wv)
        monthWV.visibility = View.GONE

        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        animationStyle = com.quatavio.game.yuewan.R.style.AnimBottom
        val dw = ColorDrawable(0x4D030202)
        setBackgroundDrawable(dw)

        // With an empty source list no adapter is set, so later changes on the wheel would fail on
        // mSalaryAdapter!!.
        if (mSourceSalary.size > 0) {
            initSalaryList()
            mSalaryAdapter = AreaAdapter(this.context!!, this.salaryList, this.indexSalary, maxTextSize, minTextSize)
            // Shows five rows, with the adapter and the initial position applied to the same
            // year_wv.
            view.findViewById<WheelView>(com.quatavio.game.yuewan.R.id.year_wv).visibleItems = 5
            view.findViewById<WheelView>(com.quatavio.game.yuewan.R.id.year_wv).viewAdapter = mSalaryAdapter
            view.findViewById<WheelView>(com.quatavio.game.yuewan.R.id.year_wv).currentItem = indexSalary
        }
        view.findViewById<WheelView>(com.quatavio.game.yuewan.R.id.year_wv).addChangingListener(object : OnWheelChangedListener {
            override fun onChanged(wheel: WheelView?, oldValue: Int, newValue: Int) {
                // The item is read through wheel.currentItem rather than newValue.
                currentSalary = mSalaryAdapter!!.getItemText(wheel!!.currentItem) as String

                indexSalary = wheel.currentItem
                // Example: moving onto "B" sets every TextView whose text equals "B" to 20 and all
                // others to 14.
                setTextviewSize(currentSalary!!, mSalaryAdapter!!)

            }
        })

        view.findViewById<WheelView>(com.quatavio.game.yuewan.R.id.year_wv).addScrollingListener(object : OnWheelScrollListener {
            override fun onScrollingStarted(wheel: WheelView?) {
            }

            override fun onScrollingFinished(wheel: WheelView?) {
                // Sizes are applied again after scrolling stops, using the item at the wheel's
                // current position.
                val currentText = mSalaryAdapter!!.getItemText(wheel!!.currentItem) as String
                setTextviewSize(currentText, mSalaryAdapter!!)
            }

        })
        view.findViewById<TextView>(com.quatavio.game.yuewan.R.id.cancel_tv).setOnClickListener(this)
        view.findViewById<TextView>(com.quatavio.game.yuewan.R.id.confirm_tv).setOnClickListener(this)
    }

    /**
     * 设置字体大小
     */
    private fun setTextviewSize(curriteItemText: String, adapter: AreaAdapter) {
        // Items are matched by their text, so if two names are equal, both are enlarged.
        val arrayList = adapter.getTextViews()
        val size = arrayList.size
        for (i in 0 until size) {
            val currentText = arrayList[i] as TextView
            if (curriteItemText == currentText.text.toString()) {
                currentText.textSize = maxTextSize.toFloat()
            } else {
                currentText.textSize = minTextSize.toFloat()
            }
        }

    }

    /**
     * dismiss runs after every click, whichever branch matched.
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            // Nothing is sent when no listener is set or currentSalary is still null, as it is
            // with an empty list.
            com.fensavio.app.R.id.confirm_tv -> onSalaryListener?.takeIf { currentSalary != null }?.let {
                // The id is looked up by indexSalary in salaryIdsList, which only matches if no
                // entries were skipped in initSalaryList.
                it.onClick(currentSalary!!, salaryIdsList[indexSalary])
                Log.e("cy", "" + currentSalary)
            }
            com.fensavio.app.R.id.cancel_tv -> cancelListener?.let {
                it.onClick()
            }
        }
        dismiss()
    }

    /**
     * Can be called after the window is shown, because the listener is only read when a button is
     * clicked.
     */
    fun setCancelListener(cancelListener: SinglePopupWindow.CancelListener) {
        this.cancelListener = cancelListener
    }

    /**
     * 页面点击取消时的监听
     */
    interface CancelListener {
        fun onClick()
    }

    fun setSalaryListener(onSalaryListener: OnSalaryListener) {
        this.onSalaryListener = onSalaryListener
    }

    interface OnSalaryListener {
        fun onClick(salary:String, salaryId:String)
    }

    /**
     * Wraps the same list instance as salaryList and shows each name in the tempValue view of
     * item_date.
     */
    private class AreaAdapter(context: Context, internal var list: ArrayList<String>, currentItem: Int, maxsize: Int, minsize: Int) : AbstractWheelTextAdapter1(context, com.quatavio.game.yuewan.R.layout.item_date, 0, currentItem, maxsize, minsize) {

        init {
            setItemTextResource(com.quatavio.game.yuewan.R.id.tempValue)
        }

        override fun getItem(index: Int, convertView: View?, parent: ViewGroup?): View {
            return super.getItem(index, convertView, parent)
        }

        /**
         * The wheel takes its item count from the list, so the wheel and the id list have the same
         * length.
         */
        override fun getItemsCount(): Int {
            return list.size
        }

        override fun getItemText(index: Int): CharSequence {
            return list[index]
        }
    }
}
