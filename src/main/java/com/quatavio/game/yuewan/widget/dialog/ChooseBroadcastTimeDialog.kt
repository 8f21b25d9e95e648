/*
 * Shows a bottom-anchored, full-width dialog with a wheel of broadcast time slots and reports the
 * chosen slot's text through onChooseListener. The slots come from a string array resource; if
 * chooseDate is today, the earliest slots are removed according to the current hour. initView runs
 * from onViewCreated, so chooseDate must be set before then. It fills TimeAdapter, selects the
 * slot matching the "key_data" argument, and adds wheel listeners that enlarge the selected slot's
 * text.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.widget.wheelview.OnWheelChangedListener
import com.quatavio.game.yuewan.widget.wheelview.OnWheelScrollListener
import com.quatavio.game.yuewan.widget.wheelview.WheelView
import com.quatavio.game.yuewan.widget.wheelview.adapter.AbstractWheelTextAdapter1

import java.util.Calendar
import java.util.Date

/**
 * description: 播报发布时选择显示时间
 */
class ChooseBroadcastTimeDialog : DialogFragment() {

    /**
     * Called after the dialog dismisses, with the text of the slot under the wheel's current item.
     */
    var onChooseListener: OnChooseListener? = null
    lateinit var timeAdapter: TimeAdapter
    /**
     * Must be assigned before the view is created, because initView reads it.
     */
    lateinit var chooseDate: Date
    private val maxTextSize = 20
    private val minTextSize = 14

    private fun initView() {

        requireView().findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }
        // Dismisses first, then reads the wheel's current item and passes that slot's text to the
        // listener.
        requireView().findViewById<TextView>(R.id.btn_ok).setOnClickListener {
            dismiss()
            onChooseListener?.onChoose(timeAdapter.getItemText(requireView().findViewById<WheelView>(R.id.time_list_view).currentItem) as String)
        }

        val rawArray = resources.getStringArray(R.array.broadcast_pub_time_array)
        val timeList = StringArrayList()
        timeList.addAll(rawArray)

        val todayCalendar = Calendar.getInstance()

        val chooseCalendar = Calendar.getInstance()
        chooseCalendar.time = chooseDate

        // For today, drop the time slots that have already passed
        if (todayCalendar.get(Calendar.YEAR) == chooseCalendar.get(Calendar.YEAR)
                && todayCalendar.get(Calendar.MONTH) == chooseCalendar.get(Calendar.MONTH)
                && todayCalendar.get(Calendar.DATE) == chooseCalendar.get(Calendar.DATE)
        ) {

            // Before 12 nothing is removed. At 12 one slot goes, from 13 to 17 two, from 18 to 21
            // three, and at 22 or 23 four, because removeRange's end index is exclusive; for
            // example, at 15:00 indices 0 and 1 are dropped.
            when (todayCalendar.get(Calendar.HOUR_OF_DAY)) {
                12 -> timeList.removeAt(0)
                in 13..17 -> timeList.removeIndex(0, 2)
                in 18..21 -> timeList.removeIndex(0, 3)
                in 22..23 -> timeList.removeIndex(0, 4)
            }

        }


        val tempArray = timeList.toTypedArray()

        timeAdapter = TimeAdapter(requireContext(), tempArray, 0, maxTextSize, minTextSize)
        requireView().findViewById<WheelView>(R.id.time_list_view).viewAdapter = timeAdapter

        var targetIndex = 0
        // Searches the trimmed list for a slot equal to the key_data value; with no match, the
        // wheel stays on index 0.
        arguments?.run {
            val preselectedTime = if (containsKey("key_data")) get("key_data") else null

            // This leaves only the run block, so the current item and both listeners are still
            // set when key_data is missing or null.
            if (preselectedTime == null) return@run
            for (index in 0 until tempArray.size) {
                if (preselectedTime == tempArray[index]) {
                    targetIndex = index
                    break
                }
            }
        }
        requireView().findViewById<WheelView>(R.id.time_list_view).currentItem = targetIndex

        // Both listeners resize the texts: one when a scroll stops and one on each item change.
        requireView().findViewById<WheelView>(R.id.time_list_view).addScrollingListener(object : OnWheelScrollListener {
            override fun onScrollingStarted(wheel: WheelView?) {
            }

            override fun onScrollingFinished(wheel: WheelView?) {
                val timeAdapter = this@ChooseBroadcastTimeDialog.timeAdapter
                val curriteItemText = timeAdapter.getItemText(wheel!!.currentItem) as String
                setTextviewSize(curriteItemText, timeAdapter)
            }

        })

        requireView().findViewById<WheelView>(R.id.time_list_view).addChangingListener { wheel, _, _ ->
            val timeAdapter = this@ChooseBroadcastTimeDialog.timeAdapter
            val curriteItemText = timeAdapter.getItemText(wheel.currentItem) as String
            setTextviewSize(curriteItemText, timeAdapter)
        }

    }

    /**
     * Sets every text view that shows the given slot text to maxTextSize (20) and every other one
     * to minTextSize (14); views are matched by text, not by position.
     */
    private fun setTextviewSize(curriteItemText: String, adapter: TimeAdapter) {
        val arrayList = adapter.textViews
        val size = arrayList!!.size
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Requests no title before the layout is inflated, since a window feature has to be
        // requested before content is added.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_choose_broadcast_time, container)
    }

    /**
     * Done in onStart, when the dialog window exists: a transparent background, bottom gravity and
     * full width.
     */
    override fun onStart() {
        super.onStart()
        val dialog = requireDialog()
        val window = dialog.window
        window?.setBackgroundDrawableResource(R.color.color_transparent)
        val wlp = window?.attributes
        wlp?.gravity = Gravity.BOTTOM
        wlp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = wlp
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
    }

    /**
     * Serves the slot array to the wheel; the item count and item text both come from list, and
     * the sizes go to the base class.
     */
    inner class TimeAdapter internal constructor(
            context: Context,
            internal var list: Array<String>,
            currentItem: Int,
            maxsize: Int,
            minsize: Int) : AbstractWheelTextAdapter1(context, R.layout.item_date, 0, currentItem, maxsize, minsize) {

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

        override fun notifyDataChangedEvent() {
            super.notifyDataChangedEvent()
        }

        override fun notifyDataInvalidatedEvent() {
            super.notifyDataInvalidatedEvent()
        }

    }

    interface OnChooseListener {

        fun onChoose(time: String)
    }

    /**
     * Subclassing exposes ArrayList.removeRange, which is protected, so that a run of leading
     * slots can be dropped in one call.
     */
    class StringArrayList : java.util.ArrayList<String>() {

        fun removeIndex(fromIndex: Int, toIndex: Int) {
            removeRange(fromIndex, toIndex)
        }
    }

}
