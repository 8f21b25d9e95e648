/*
 * Shows a date picker built from three wheels: year, month and day. The year list comes from the
 * range in minDate and maxDate. Each month and day list is cut to fit that range for the year or
 * month now selected. When a wheel stops scrolling, the wheels below it are rebuilt and the
 * selected text is made larger. Only the day wheel reports the date to onDateChangeListener, and
 * setChooseTime reports it too. Callers must call renderView after any setDuring and before any
 * scrolling or setChooseTime, because the adapters and lists are only filled there.
 */
package com.quatavio.game.yuewan.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.widget.wheelview.OnWheelScrollListener
import com.quatavio.game.yuewan.widget.wheelview.WheelView
import com.quatavio.game.yuewan.widget.wheelview.adapter.AbstractWheelTextAdapter1
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

/**
 * 日期选择器
 */
class DateSelectorView : LinearLayout {

    /**
     * Text sizes passed to every DateAdapter and used by setTextviewSize: 20 for the selected
     * entry and 14 for all others.
     */
    private val mmaxTextSize = 20
    private val mminTextSize = 14

    /**
     * Both range limits are inclusive. renderYear, renderMonth and renderDate read them every time
     * they run, so changes show after the next render.
     */
    var minDate = Calendar.getInstance()
    var maxDate = Calendar.getInstance()
    /**
     * These lists hold plain numbers as strings, such as "3" for March with no leading zero. The
     * wheels index into them, and each DateAdapter holds the same list object, not a copy.
     */
    var years: ArrayList<String> = ArrayList()
    var months: ArrayList<String> = ArrayList()
    var dates: ArrayList<String> = ArrayList()
    /**
     * These are assigned only inside the render methods. Using one earlier, for example from a
     * scroll callback or setChooseTime, throws because the property is not yet set.
     */
    lateinit var dateAdapter: DateAdapter
    lateinit var monthAdapter: DateAdapter
    lateinit var yearAdapter: DateAdapter

    var onDateChangeListener: OnDateChangeListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_date_selector, this, true)
        // Calendar months start at zero, so these set the 1st of February in 1900 and 2099. The
        // time of day stays at the current time.
        minDate.set(1900, 1, 1)
        maxDate.set(2099, 1, 1)

        findViewById<WheelView>(R.id.year_wv).addScrollingListener(object : OnWheelScrollListener {
            override fun onScrollingStarted(wheel: WheelView?) {

            }

            override fun onScrollingFinished(wheel: WheelView?) {
                // A change of year can change which months and days are allowed, so both lists are
                // rebuilt, months first, because renderDate reads the month wheel.
                setTextviewSize(years[findViewById<WheelView>(R.id.year_wv).currentItem], yearAdapter)
                renderMonth()
                renderDate()
            }
        })

        findViewById<WheelView>(R.id.month_wv).addScrollingListener(object : OnWheelScrollListener {
            override fun onScrollingStarted(wheel: WheelView?) {

            }

            override fun onScrollingFinished(wheel: WheelView?) {
                setTextviewSize(months[findViewById<WheelView>(R.id.month_wv).currentItem], monthAdapter)
                renderDate()
            }
        })

        findViewById<WheelView>(R.id.day_wv).addScrollingListener(object : OnWheelScrollListener {
            override fun onScrollingStarted(wheel: WheelView?) {

            }

            override fun onScrollingFinished(wheel: WheelView?) {
                setTextviewSize(dates[findViewById<WheelView>(R.id.day_wv).currentItem], dateAdapter)
                // Months are reported as 1-based numbers taken from the wheel text, for example
                // "12" gives 12.
                onDateChangeListener?.onChange(years[findViewById<WheelView>(R.id.year_wv).currentItem].toInt(), months[findViewById<WheelView>(R.id.month_wv).currentItem].toInt(), dates[findViewById<WheelView>(R.id.day_wv).currentItem].toInt())
            }
        })
    }

    /**
     * The entry whose text equals the given text gets the large size and every other entry gets
     * the small one. The views come from the adapter's textViews and each is cast to TextView.
     */
    private fun setTextviewSize(curriteItemText: String, adapter: DateAdapter) {
        val arrayList = adapter.textViews
        val size = arrayList.size
        var currentText: String

        for (i in 0 until size) {
            val tempView = arrayList[i] as TextView
            currentText = tempView.text.toString()
            if (curriteItemText == currentText) {
                tempView.textSize = mmaxTextSize.toFloat()
            } else {
                tempView.textSize = mminTextSize.toFloat()
            }
        }
    }

    /**
     * 设置最小可选时间和最大可选时间
     */
    fun setDuring(min: Date, max: Date) {
        // A range that is empty or reversed is ignored, so the old range stays. This method only
        // stores the range and does not redraw.
        if (min.compareTo(max) >= 0) return

        minDate.time = min
        maxDate.time = max
    }

    fun setChooseTime(date: Date) {
        // Dates outside the range are dropped with no callback. The wheels are moved to the given
        // date and its text is enlarged.
        if (date.compareTo(minDate.time) < 0 || date.compareTo(maxDate.time) > 0) return
        val cal = Calendar.getInstance()
        cal.time = date
        // The listener fires before the wheels move, with the month changed to 1-based.
        onDateChangeListener?.onChange(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH))

        val year = cal.get(Calendar.YEAR).toString()
        val month = (cal.get(Calendar.MONTH) + 1).toString()
        val day = cal.get(Calendar.DAY_OF_MONTH).toString()
        var size = years.size
        for (j in 0 until size) {
            // If the year is found, the month list is rebuilt for it before months are searched.
            // The same is done for days below. If the year is not found, the months of the year
            // already selected are searched.
            if (year == years[j].toString()) {
                findViewById<WheelView>(R.id.year_wv).setCurrentItem(j, false)
                renderMonth()
                setTextviewSize(year, yearAdapter)
                break
            }
        }
        size = months.size
        for (j in 0 until size) {
            if (month == months[j]) {
                findViewById<WheelView>(R.id.month_wv).setCurrentItem(j, false)
                renderDate()
                setTextviewSize(month, monthAdapter)
                break
            }
        }
        size = dates.size
        for (j in 0 until size) {
            if (day == dates[j]) {
                findViewById<WheelView>(R.id.day_wv).setCurrentItem(j, false)
                setTextviewSize(day, dateAdapter)
                break
            }
        }
    }

    fun renderView() {
        renderYear()
        renderMonth()
        renderDate()
    }

    fun renderYear() {
        years.clear()

        val maxYear = maxDate.get(Calendar.YEAR)
        val minYear = minDate.get(Calendar.YEAR)
        // The range is inclusive, so the default range 1900..2099 gives 200 entries.
        for (i in minYear..maxYear) {
            years.add(i.toString())
        }

        context.let {
            yearAdapter = DateAdapter(it, years, 0, mmaxTextSize, mminTextSize)
            findViewById<WheelView>(R.id.year_wv).setViewAdapter(yearAdapter)
            findViewById<WheelView>(R.id.year_wv).setCurrentItem(0, true)
        }
    }

    fun renderMonth() {
        months.clear()

        val minTime = minDate.time
        val maxTime = maxDate.time
        // This needs years to be filled and the year wheel to point at a valid entry, so
        // renderYear must run first.
        val selectedYear = years[findViewById<WheelView>(R.id.year_wv).currentItem].toInt()
        for (i in 1..12) {
            val curStartDate = GregorianCalendar(selectedYear, i - 1, 1).time
            // The end of month 12 rolls over to January 1 of the next year.
            val curEndDate = GregorianCalendar(if (i == 12) selectedYear + 1 else selectedYear, if (i == 12) 0 else i, 1).time
            // A month is kept if it lies inside the range or holds either limit. For example, with
            // min at Mar 15 2020 and year 2020, March stays because min is between Mar 1 and Apr
            // 1, while January and February are dropped.
            if ((curStartDate.compareTo(minTime) >= 0 && curEndDate.compareTo(maxTime) <= 0)
                    || (minTime.compareTo(curStartDate) >= 0 && minTime.compareTo(curEndDate) <= 0)
                        || (maxTime.compareTo(curStartDate) >= 0 && maxTime.compareTo(curEndDate) <= 0)
            ) {
                months.add(i.toString())
            }
        }

        monthAdapter = DateAdapter(context, months, 0, mmaxTextSize, mminTextSize)
        findViewById<WheelView>(R.id.month_wv).setViewAdapter(monthAdapter)
        findViewById<WheelView>(R.id.month_wv).setCurrentItem(0, true)

        // With a single month the wheel cannot scroll, so days are rebuilt here.
        if (months.size == 1) renderDate()
    }

    fun renderDate() {
        dates.clear()

        val currentDate = Calendar.getInstance()
        val currentMonth = months[findViewById<WheelView>(R.id.month_wv).currentItem].toInt()
        val currentYear = years[findViewById<WheelView>(R.id.year_wv).currentItem].toInt()
        // The 1-based month, used as a zero-based index, points at the next month. For February
        // 2024, set(2024, 2, 1) gives March 1, and going back one day gives Feb 29, so there are
        // 29 days.
        currentDate.set(if (currentMonth == 12) currentYear + 1 else currentYear, if (currentMonth == 12) 0 else currentMonth, 1)//下月第一天，减一天得到本月最后一天
        currentDate.add(Calendar.DATE, -1)
        val minTime = minDate.time
        val maxTime = maxDate.time
        val daysInMonth = currentDate.get(Calendar.DATE)
        for (i in 1..daysInMonth) {
            val curDate = GregorianCalendar(currentYear, currentMonth - 1, i).time
            val nextDate = GregorianCalendar(currentYear, currentMonth - 1, i + 1).time
            // A day is kept if it ends after min and starts no later than max. So with min at Mar
            // 15 10:00, day 15 stays because Mar 16 at midnight is after it.
            if (nextDate.compareTo(minTime) > 0 && curDate.compareTo(maxTime) <= 0) {
                dates.add(i.toString())
            }
        }

        dateAdapter = DateAdapter(context, dates, 0, mmaxTextSize, mminTextSize)
        findViewById<WheelView>(R.id.day_wv).setViewAdapter(dateAdapter)
        findViewById<WheelView>(R.id.day_wv).setCurrentItem(0, true)
    }

    /**
     * Shows each string from list in the R.id.tempValue view of the item_date layout. The item
     * count and the text are read from list each time they are asked for.
     */
    class DateAdapter(context: Context, internal var list: ArrayList<String>, currentItem: Int, maxsize: Int, minsize: Int) : AbstractWheelTextAdapter1(context, R.layout.item_date, 0, currentItem, maxsize, minsize) {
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

    fun interface OnDateChangeListener {
        /**
         * month is 1-based, and date is the day of the month.
         */
        fun onChange(year: Int, month: Int, date: Int)
    }
}
