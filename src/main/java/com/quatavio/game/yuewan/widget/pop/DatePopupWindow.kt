/*
 * Shows a bottom popup with year, month and day wheels and reports the chosen date to a listener
 * on confirm. Construction stores the arguments and runs initView, which fills three string lists,
 * picks start values from the cached birthday or the year list, binds a DateAdapter to each wheel
 * and wires listeners. Change listeners parse the leading digits of each selected entry into
 * currentYear, currentMonth and currentDay, and scroll-finished listeners resize the wheel texts.
 * A click on cancel or confirm calls the matching callback, then dismisses the popup, so callbacks
 * must be set before that click.
 */
package com.quatavio.game.yuewan.widget.pop

import android.annotation.SuppressLint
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
import com.quatavio.game.yuewan.util.CacheManager
import com.quatavio.game.yuewan.util.DateFormatUtil
import com.quatavio.game.yuewan.widget.wheelview.OnWheelChangedListener
import com.quatavio.game.yuewan.widget.wheelview.OnWheelScrollListener
import com.quatavio.game.yuewan.widget.wheelview.WheelView
import com.quatavio.game.yuewan.widget.wheelview.adapter.AbstractWheelTextAdapter1

import java.util.ArrayList

/**
 * 底部选择出现选择生日的pop
 */
class DatePopupWindow(context: Activity, currentTimeStamp: Long,title: String? = null,defaultYear: Int? = null) : PopupWindow(context), View.OnClickListener {
    private val context: Context
    /**
     * Fallback title, kept when the constructor receives a null title.
     */
    private var title: String? = "生日"
    /**
     * Each list holds display strings whose leading digits are parsed back to numbers: years carry
     * four digits before "年", and months and days are zero-padded to two digits.
     */
    private val arry_years = ArrayList<String>()
    private val arry_months = ArrayList<String>()
    private val arry_days = ArrayList<String>()
    /**
     * Values handed to OnDateListener on confirm; month and day are 1-based once initView has read
     * them back from the wheels.
     */
    private var currentYear: Int = 0
    private var currentMonth: Int = 0
    private var currentDay: Int = 0
    /**
     * Index into arry_years, where index 0 is the year of currentTimeStamp and each step is one
     * year earlier, so index equals that year minus the chosen year.
     */
    private var currentYearIndex = 0
    /**
     * Text sizes for the selected entry and for all other entries, used by setTextviewSize and
     * passed to each DateAdapter.
     */
    private val maxTextSize = 20
    private val minTextSize = 14
    private var mYearAdapter: DateAdapter? = null
    private var mMonthAdapter: DateAdapter? = null
    private var mDaydapter: DateAdapter? = null
    private var onDateListener: OnDateListener? = null
    private val currentTimeStamp: Long
    /**
     * Optional year to preselect; initYear uses it only inside the listed range, and a cached
     * birthday above zero overrides it.
     */
    private val defaultYear: Int?
    private var cancelListener: CancelListener? = null

    init {
        this.context = context
        this.currentTimeStamp = currentTimeStamp
        this.defaultYear = defaultYear
        this.title = title ?: this.title
        // initView must run last, because initYear reads currentTimeStamp and defaultYear assigned
        // above.
        initView()
    }


    /**
     * Fills arry_days with 31 entries, "01日" to "31日", whatever month is picked; clearing first
     * keeps a repeated call from duplicating entries.
     */
    private fun initDay() {
        arry_days.clear()
        for (i in 1..31) {

            // The leading zero gives every entry exactly two digits before "日", which the day
            // listener parses with substring(0, 2).
            if (i < 10 ) arry_days.add("0${i}日")
            else arry_days.add("${i}日")

        }

    }

    /**
     * Fills arry_months with "01月" to "12月", zero-padded for the same two-digit parse used by the
     * month listener.
     */
    private fun initMonth() {
        arry_months.clear()
        for (i in 1..12) {

            if (i < 10 ) arry_months.add("0${i}月")
            else arry_months.add("${i}月")

        }

    }

    @SuppressLint("InflateParams")
    private fun initView() {

        val cont = LayoutInflater.from(context).inflate(R.layout.pop_select_age, null)
        val title_tv: TextView = cont.findViewById(R.id.title_tv)
        title_tv.text = title

        val day_wv: WheelView = cont.findViewById(R.id.day_wv)
        day_wv.visibility = View.VISIBLE

        contentView = cont
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        animationStyle = R.style.AnimBottom
        setBackgroundDrawable(ColorDrawable(0x4d030202))

        // The lists must be filled before the start values below index into them.
        initYear()
        initMonth()
        initDay()
        // A cached birthday sets all three start values, and its year replaces any defaultYear
        // index: with timestamp year Y and birthday year Y-30, currentYearIndex becomes 30.
        if (CacheManager.cacheInstance.birthday>0){
            currentYear = DateFormatUtil.TimestampToYear(CacheManager.cacheInstance.birthday)
            currentYearIndex = DateFormatUtil.TimestampToYear(currentTimeStamp) - DateFormatUtil.TimestampToYear(CacheManager.cacheInstance.birthday)
            currentMonth = DateFormatUtil.TimestampToMonth(CacheManager.cacheInstance.birthday)
            currentDay = DateFormatUtil.TimestampToDay(CacheManager.cacheInstance.birthday)

        }else{
            // Without a birthday the year comes from the entry at currentYearIndex (0, or the
            // defaultYear index), while month and day stay 0 until read back below.
            val yearstr = arry_years[currentYearIndex].substring(0, 4)
            currentYear = Integer.parseInt(yearstr)
        }
        mYearAdapter = DateAdapter(context, arry_years, currentYear, maxTextSize, minTextSize)
        val year_wv: WheelView = cont.findViewById(R.id.year_wv)
        year_wv.visibleItems = 5
        year_wv.viewAdapter = mYearAdapter//设置数据
        year_wv.currentItem = currentYearIndex//默认当前年

        setTextviewSize(currentYear.toString(), mYearAdapter!!)
        if (arry_years.size > 0) {
            // Re-reads currentYear from the first four characters of the selected entry, so the
            // confirmed year matches what the wheel shows; this relies on four-digit years.
            val yearstr = arry_years[currentYearIndex].substring(0, 4)
            currentYear = Integer.parseInt(yearstr)
        }
        mMonthAdapter = DateAdapter(context, arry_months, currentMonth, maxTextSize, minTextSize)
        val month_wv: WheelView = cont.findViewById(R.id.month_wv)
        month_wv.visibleItems = 5
        month_wv.viewAdapter = mMonthAdapter//设置数据
        // The month value (1..12) is shifted to a zero-based wheel index. Index 0 is "01月".
        month_wv.currentItem = maxOf(currentMonth - 1, 0)//默认当前月

        setTextviewSize(currentMonth.toString(), mMonthAdapter!!)
        if (arry_months.size > 0) {
            // This reads currentMonth back from the selected wheel entry, so confirm reports the
            // shown month until the wheel is scrolled.
            val monthstr = arry_months[month_wv.currentItem].substring(0, 2)
            currentMonth = Integer.parseInt(monthstr)
        }
        mDaydapter = DateAdapter(context, arry_days, currentDay, maxTextSize, minTextSize)
        day_wv.visibleItems = 5
        day_wv.viewAdapter = mDaydapter
        // The day value (1..31) is shifted to a zero-based wheel index, so a stored day of 31 is
        // the last index, 30.
        day_wv.currentItem = maxOf(currentDay - 1, 0)

        setTextviewSize(currentDay.toString(), mDaydapter!!)
        if (arry_months.size > 0) {
            // This reads currentDay back from the selected day entry. It is checked against the month
            // list size, and both lists are always non-empty.
            val daystr = arry_days[day_wv.currentItem].substring(0, 2)
            currentDay = Integer.parseInt(daystr)
        }

        //设置滚动监听
        //年
        cont.findViewById<WheelView>(R.id.year_wv).addChangingListener(
                object : OnWheelChangedListener {
                    // Reads the text of wheel.currentItem rather than newValue and parses its
                    // first four characters into currentYear.
                    override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
                        val currentText = mYearAdapter!!.getItemText(wheel.currentItem) as String
                        currentYear = Integer.parseInt(currentText.substring(0, 4))
                    }
                })
        //月
        cont.findViewById<WheelView>(R.id.month_wv).addChangingListener(
                object : OnWheelChangedListener {
                    override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
                        val currentText = mMonthAdapter!!.getItemText(wheel.currentItem) as String
                        // Two leading digits become the month, e.g. "07月" gives 7.
                        currentMonth = Integer.parseInt(currentText.substring(0, 2))

                    }
                })

        //日
        cont.findViewById<WheelView>(R.id.day_wv).addChangingListener(
                object : OnWheelChangedListener {
                    override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
                        val currentText = mDaydapter!!.getItemText(wheel.currentItem) as String
                        // Same two-digit parse for the day, e.g. "09日" gives 9.
                        currentDay = Integer.parseInt(currentText.substring(0, 2))
                    }
                })

        //滚动停止后刷新选中项的字体大小
        cont.findViewById<WheelView>(R.id.year_wv).addScrollingListener(
                object : OnWheelScrollListener {
                    override fun onScrollingStarted(wheel: WheelView?) {

                    }

                    // Once scrolling stops, the selected entry's full text, suffix included, is
                    // matched against the adapter's text views so only that one is enlarged.
                    override fun onScrollingFinished(wheel: WheelView?) {
                        val currentText = mYearAdapter!!.getItemText(wheel!!.currentItem) as String
                        setTextviewSize(currentText, mYearAdapter!!)

                    }
                })
        cont.findViewById<WheelView>(R.id.month_wv).addScrollingListener(
                object : OnWheelScrollListener {
                    override fun onScrollingStarted(wheel: WheelView?) {

                    }

                    override fun onScrollingFinished(wheel: WheelView?) {
                        val currentText = mMonthAdapter!!.getItemText(wheel!!.currentItem) as String
                        setTextviewSize(currentText, mMonthAdapter!!)
                    }
                })
        cont.findViewById<WheelView>(R.id.day_wv).addScrollingListener(
                object : OnWheelScrollListener {
                    override fun onScrollingStarted(wheel: WheelView?) {

                    }

                    override fun onScrollingFinished(wheel: WheelView?) {
                        val currentText = mDaydapter!!.getItemText(wheel!!.currentItem) as String
                        setTextviewSize(currentText, mDaydapter!!)
                    }
                })

        // Both buttons route to onClick, which dismisses the popup after handling either one.
        cont.findViewById<TextView>(R.id.cancel_tv).setOnClickListener(this)
        cont.findViewById<TextView>(R.id.confirm_tv).setOnClickListener(this)

    }

    /**
     * 年月份只显示从当前年起前推100年
     */
    private fun initYear() {
        // Lists 101 years from the timestamp's year downward: with year Y, index 0 is "Y年" and
        // index 100 is the year Y-100.
        arry_years.clear()
        val currentYear = DateFormatUtil.TimestampToYear(currentTimeStamp)
        defaultYear?.let {

            // Inside that range defaultYear sets the start index, e.g. Y-25 gives 25; outside it
            // the index stays unchanged, which is 0 on the first call.
            if (it <= currentYear && it >= currentYear - 100) {
                currentYearIndex = currentYear - it
            }
        }
        // count is always 100, so the inclusive loop adds 101 entries.
        val count = currentYear - (currentYear - 100)
        for (i in 0..count) {
            arry_years.add("${currentYear - i}年")
        }
    }

    /**
     * 刷新控件字体显示大小
     */
    private fun setTextviewSize(curriteItemText: String, adapter: DateAdapter) {
        // Each entry of adapter.textViews is cast to TextView and compared by exact text with the
        // given string, getting maxTextSize on a match and minTextSize otherwise.
        val arrayList = adapter.textViews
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
     * 标题
     */
    fun getTitle(): String? {
        return this.title
    }

    /**
     * Only the field changes; the title TextView got its text once, in initView during
     * construction.
     */
    fun setTitle(title: String?) {
        this.title = title
    }

    /**
     * After either branch the popup is dismissed; confirm passes the values last set by initView
     * or by the change listeners.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            com.fensavio.app.R.id.cancel_tv -> {
                cancelListener?.onClick()
            }

            com.fensavio.app.R.id.confirm_tv -> {
                onDateListener?.onClick(currentYear, currentMonth, currentDay)
                Log.e("cy",""+currentYear.toString()+currentMonth+currentDay)
            }

        }
        dismiss()
    }

    fun setCancelListener(cancelListener: CancelListener) {
        this.cancelListener = cancelListener
    }


    fun setDateListener(onDateListener: OnDateListener) {
        this.onDateListener = onDateListener
    }

    interface OnDateListener {
        fun onClick(year: Int, month: Int, day: Int)
    }

    interface CancelListener {
        fun onClick()
    }

    /**
     * Serves the given string list to a wheel by index; the list is the same ArrayList the popup
     * filled, not a copy, and item text goes into the view with id tempValue inside item_date.
     */
    class DateAdapter(context: Context, list: ArrayList<String>, currentItem: Int, maxsize: Int, minsize: Int) : AbstractWheelTextAdapter1(context, R.layout.item_date, 0, currentItem, maxsize, minsize) {
        private var list = ArrayList<String>()

        init {
            this.list = list
            setItemTextResource(R.id.tempValue)
        }

        override fun getItem(index: Int, cachedView: View?, parent: ViewGroup?): View {
            return super.getItem(index, cachedView, parent)
        }

        override fun getItemsCount(): Int {
            return list.size
        }

        /**
         * Indexes the list directly, so index must lie in 0 until getItemsCount().
         */
        override fun getItemText(index: Int): CharSequence {
            return list[index]
        }

        internal fun getList(): ArrayList<String> {
            return list
        }

        /**
         * Swaps only the list reference; this method itself does not redraw any wheel.
         */
        internal fun setList(list: ArrayList<String>) {
            this.list = list
        }
    }

}
