/*
 * A bottom popup with two wheel pickers, one for height and one for weight, filled from two lists
 * of dictionary entries. The constructor copies each entry's fieldName into a display list and its
 * fieldVal into an id list at the same position, then builds both wheels. Turning a wheel updates
 * the chosen text and index and enlarges the matching item's text. A confirm tap reports the
 * chosen names and ids to OnLookListener, a cancel tap calls CancelListener, and the popup then
 * closes. Listeners must be set before a tap to receive it.
 */
package com.quatavio.game.yuewan.widget.pop

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.http.resp.DictionaryResp
import com.quatavio.game.yuewan.widget.wheelview.OnWheelScrollListener
import com.quatavio.game.yuewan.widget.wheelview.WheelView
import com.quatavio.game.yuewan.widget.wheelview.adapter.AbstractWheelTextAdapter1

/**
 * 完善资料-身高体重选择框
 */
class LookPopupWindow(private val mContext: Activity, heightList: ArrayList<DictionaryResp>, weightList: ArrayList<DictionaryResp>) : PopupWindow(mContext), OnClickListener {

    /**
     * Receives the chosen height and weight on confirm; while null, confirm only closes the popup.
     */
    private var onLookListener: OnLookListener? = null

    private var cancelListener: CancelListener? = null

    private var mHeightAdapter: AreaAdapter? = null

    private var mWeightAdapter: AreaAdapter? = null

    /**
     * Text currently chosen on the height wheel; stays null until initHeight runs on a non-empty
     * list.
     */
    private var currentHeight: String? = null

    private var currentWeight: String? = null

    /**
     * Display names for the height wheel; heightIdsList holds the matching ids at the same
     * indexes.
     */
    private val heighList = ArrayList<String>()

    private val weightList = ArrayList<String>()
    private val heightIdsList = ArrayList<String>()
    private val weighIdsList = ArrayList<String>()
    /**
     * Wheel position of the chosen height, used on confirm to pick the id from heightIdsList.
     */
    private var indexHeight: Int = 0

    private var indexWeight: Int = 0

    /**
     * Text sizes in sp: 20 for the chosen item and 14 for the others.
     */
    private val maxTextSize = 20
    private val minTextSize = 14

    var mSourceHeightList = ArrayList<DictionaryResp>()
    var mSourceWeightList = ArrayList<DictionaryResp>()

    /**
     * The fields above are initialised before this block runs, so initView sees empty name lists
     * and both indexes at 0.
     */
    init {

        this.mSourceHeightList = heightList
        this.mSourceWeightList = weightList
        initView()
    }

    /**
     * Rebuilds the height names and ids from mSourceHeightList and preselects the first name,
     * matching index 0.
     */
    private fun initHeight() {
        heighList.clear()
        heightIdsList.clear()
        for (i in mSourceHeightList.indices) {
            heighList.add(mSourceHeightList[i].fieldName ?: "")
            heightIdsList.add(mSourceHeightList[i].fieldVal ?: "")
        }
        if (heighList.size > 0) {
            currentHeight = heighList[0]
        }
    }




    private fun initView() {
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_select_age, null)
        val tv_title = contentView.findViewById<TextView>(R.id.title_tv)
        tv_title.text = mContext.getString(R.string.edit_info_looks)

        val dayWheelView = contentView.findViewById<WheelView>(R.id.day_wv)
        // The layout has three wheels; the day wheel is hidden, and the year and month wheels show
        // height and weight.
        dayWheelView.visibility = View.GONE

        setContentView(contentView)
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        setFocusable(true)
        animationStyle = R.style.AnimBottom
        setBackgroundDrawable(ColorDrawable(0x4D030202))
        // A wheel gets no adapter when its source list is empty.
        if (mSourceHeightList.size > 0) {
            initHeight()
            // The adapter starts at indexHeight, still 0 here, so the first height is shown as
            // chosen.
            mHeightAdapter = AreaAdapter(mContext, heighList, indexHeight, maxTextSize, minTextSize)
            contentView.findViewById<WheelView>(R.id.year_wv).visibleItems = 5
            contentView.findViewById<WheelView>(R.id.year_wv).viewAdapter = mHeightAdapter
            contentView.findViewById<WheelView>(R.id.year_wv).currentItem = indexHeight
        }
        if (mSourceWeightList.size > 0) {
            initWeight()
            mWeightAdapter = AreaAdapter(mContext, weightList, indexWeight, maxTextSize, minTextSize)

            contentView.findViewById<WheelView>(R.id.month_wv).visibleItems = 5 // Scroll
            // count
            contentView.findViewById<WheelView>(R.id.month_wv).viewAdapter = mWeightAdapter
            contentView.findViewById<WheelView>(R.id.month_wv).currentItem = indexWeight
        }



        // Keeps currentHeight and indexHeight in step with the wheel while it moves, so confirm
        // reads the last position.
        contentView.findViewById<WheelView>(R.id.year_wv).addChangingListener { wheel, oldValue, newValue ->
            val curriteItemText = mHeightAdapter!!.getItemText(
                wheel.currentItem
            ) as String
            currentHeight = curriteItemText.toString()
            indexHeight = wheel.currentItem
            setTextviewSize(curriteItemText, mHeightAdapter!!)
        }

        contentView.findViewById<WheelView>(R.id.month_wv).addChangingListener { wheel, oldValue, newValue ->
            val curriteItemText = mWeightAdapter!!.getItemText(
                wheel.currentItem
            ) as String
            currentWeight = curriteItemText.toString()
            indexWeight = wheel.currentItem
            setTextviewSize(curriteItemText, mWeightAdapter!!)
        }



        // Applies the text sizes again once scrolling stops, when the wheel has settled on its
        // final item.
        contentView.findViewById<WheelView>(R.id.year_wv).addScrollingListener(object : OnWheelScrollListener {

            override fun onScrollingStarted(wheel: WheelView?) {
            }

            override fun onScrollingFinished(wheel: WheelView?) {
                val curriteItemText = mHeightAdapter!!.getItemText(
                    wheel!!.currentItem
                ) as String
                setTextviewSize(curriteItemText, mHeightAdapter!!)
            }
        })
        contentView.findViewById<WheelView>(R.id.month_wv).addScrollingListener(object : OnWheelScrollListener {
            override fun onScrollingStarted(wheel: WheelView?) {
            }

            override fun onScrollingFinished(wheel: WheelView?) {
                val curriteItemText = mWeightAdapter!!.getItemText(
                    wheel!!.currentItem
                ) as String
                setTextviewSize(curriteItemText, mWeightAdapter!!)
            }
        })



        // Both buttons go to onClick below, which tells them apart by view id.
        contentView.findViewById<TextView>(R.id.cancel_tv).setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.confirm_tv).setOnClickListener(this)
    }

    /**
     * Same as initHeight, for the weight wheel.
     */
    private fun initWeight() {
        weightList.clear()
        weighIdsList.clear()
        for (i in mSourceWeightList.indices) {
            weightList.add(mSourceWeightList[i].fieldName ?: "")
            weighIdsList.add(mSourceWeightList[i].fieldVal ?: "")
        }
        if (weightList.size > 0) {
            currentWeight = weightList[0]
        }
    }

    /**
     * 设置字体大小
     */
    private fun setTextviewSize(curriteItemText: String, adapter: AreaAdapter) {
        // Text views come from the adapter and are matched by their text, not by position. If
        // "170" is chosen and the views show "169", "170" and "171", only "170" gets 20 sp and the
        // others 14 sp. Duplicate names would all be enlarged.
        val arrayList = adapter.getTextViews()
        val size = arrayList.size
        var currentText: TextView
        for (i in 0 until size) {
            currentText = arrayList[i] as TextView
            if (curriteItemText == currentText.text.toString()) {
                currentText.setTextSize(maxTextSize.toFloat())
            } else {
                currentText.setTextSize(minTextSize.toFloat())
            }

        }
    }

    override fun onClick(v: View?) {

        when (v?.id) {
            // A null name or id is kept as an empty string, so names and ids stay aligned;
            // indexHeight and indexWeight index the id lists by wheel position.
            com.fensavio.app.R.id.confirm_tv -> {
                // getOrNull gives null when the index is past the end of an id list, so no choice
                // is reported in that case.
                val heightId = heightIdsList.getOrNull(indexHeight)
                val weightId = weighIdsList.getOrNull(indexWeight)
                if (onLookListener != null && currentHeight != null && currentWeight != null
                    && heightId != null && weightId != null) {

                    // Both wheels must have been filled: currentHeight and currentWeight stay null
                    // when their source list is empty or has no names, and then no choice is
                    // reported.
                    onLookListener!!.onClick(currentHeight!!, heightId,
                        currentWeight!!, weightId)

                   Log.e("cy", currentHeight!! + currentWeight!!)
                }
            }
            com.fensavio.app.R.id.cancel_tv -> {
                if (cancelListener != null)
                    cancelListener!!.onClick()
            }
        }
        // Runs for every click, so the popup closes on confirm and cancel whether or not a
        // listener was called.
        dismiss()
    }

    /**
     * Wheel adapter over a list of strings; each item uses the item_date layout, and the sizes and
     * start index are passed to the base class.
     */
    private inner class AreaAdapter(context: Context, internal var list: ArrayList<String>, currentItem: Int, maxsize: Int, minsize: Int) : AbstractWheelTextAdapter1(context, R.layout.item_date, 0,currentItem,maxsize,minsize) {

        init {
            // Tells the base adapter which view inside item_date gets the item's text.
            setItemTextResource(R.id.tempValue)
        }

        override fun getItem(index: Int, cachedView: View?, parent: ViewGroup?): View {
            return super.getItem(index, cachedView, parent)
        }

        override fun getItemsCount(): Int {
            return list.size
        }

        /**
         * Throws for an index outside the list; the wheels only ask for indexes below
         * getItemsCount.
         */
        override fun getItemText(index: Int): CharSequence {
            return list[index]
        }

    }


    /**
     * Replaces any earlier listener; only one receives the confirm result.
     */
    fun setLookListener(onLookListener: OnLookListener) {
        this.onLookListener = onLookListener
    }


    /**
     * Gets the chosen names with the fieldVal ids at the same wheel positions.
     */
    interface OnLookListener {
        fun onClick(
            height: String, heightId: String,
            weight: String, weightId: String
        )
    }



    /**
     * Called on cancel before the popup closes.
     */
    fun setCancelListener(cancelListener: CancelListener) {
        this.cancelListener = cancelListener
    }

    interface CancelListener {
        fun onClick()
    }
}
