/*
 * Shows a bottom popup with three linked wheels that pick a province, a city in that province and
 * a county in that city, all taken from a nested ChildrenBean tree. Each level keeps a list of
 * names and a list of ids at matching positions. Each AreaAdapter holds its name list by
 * reference, so the init methods refill that list in place and then notify the adapter. Turning a
 * higher wheel resets the lower indexes to 0, rebuilds the lower lists and moves to the names
 * saved in CacheManager when they are present. Confirm passes the chosen names and ids to
 * OnAreaListener, and both buttons normally dismiss the popup.
 */
package com.quatavio.game.yuewan.widget.pop

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.http.resp.ChildrenBean
import com.quatavio.game.yuewan.util.CacheManager
import com.quatavio.game.yuewan.widget.wheelview.OnWheelChangedListener
import com.quatavio.game.yuewan.widget.wheelview.OnWheelScrollListener
import com.quatavio.game.yuewan.widget.wheelview.WheelView
import com.quatavio.game.yuewan.widget.wheelview.adapter.AbstractWheelTextAdapter1

class AreaPopupWindow(context: Activity, list: List<ChildrenBean>) : PopupWindow(context),
    View.OnClickListener {
    /**
     * Name lists the wheels show; each one is the same object its AreaAdapter reads, so these
     * lists are cleared and refilled rather than replaced.
     */
    private val arry_province = ArrayList<String>()
    private val arry_city = ArrayList<String>()
    private val arry_county = ArrayList<String>()
    /**
     * Ids at the same positions as the name lists; a null id in the data is stored as "".
     */
    private val arry_province_ids = ArrayList<String>()
    private val arry_city_ids = ArrayList<String>()
    private val arry_county_ids = ArrayList<String>()
    private val context: Context

    /**
     * Positions in the current lists; confirm looks up the ids at these positions, so they must
     * follow the wheels.
     */
    private var indexProvince = 0
    private var indexCity = 0
    private var indexCounty = 0
    lateinit var popupView: View
    /**
     * Text sizes in sp: the selected item uses the larger size and every other visible item uses
     * the smaller one.
     */
    private val maxTextSize = 20
    private val minTextSize = 14

    private var mProvinceAdapter: AreaAdapter? = null
    private var mCityAdapter: AreaAdapter? = null
    private var mCountydapter: AreaAdapter? = null
    private var onAreaListener: OnAreaListener? = null

    /**
     * Names of the current selection; currentCounty stays null when the chosen city has no
     * districts.
     */
    private var currentProvince: String? = null
    private var currentCity: String? = null
    private var currentCounty: String? = null
    private var cancelListener: CancelListener? = null
    /**
     * Optional hooks; they are called after the popup applies its own text sizing, once a scroll
     * has finished.
     */
    var provinceScrollListener: OnWheelScrollListener? = null
    var cityScrollListener: OnWheelScrollListener? = null
    var countyScrollListener: OnWheelScrollListener? = null

    /**
     * Rebuilds the county lists for the given province and city, then prefers the cached county.
     */
    private fun initCounty(indexProvince: Int, indexCity: Int) {
        arry_county.clear()
        arry_county_ids.clear()
        currentCounty = null
        // If the province or city has no children, this returns with empty lists and a null
        // county, and indexCounty keeps its earlier value.
        if (mList[indexProvince].items.isNullOrEmpty()){
            return
        }
        if (mList[indexProvince].items!![indexCity].items.isNullOrEmpty()){
            return
        }
        // A null districtName fails on !!, while a null district id is stored as "".
        for (i in 0 until mList[indexProvince].items!![indexCity].items!!.size) {
            arry_county.add(mList[indexProvince].items!![indexCity].items!![i].districtName!!)
            arry_county_ids.add(mList[indexProvince].items!![indexCity].items!![i].district?:"")
        }
        currentCounty = arry_county[0]

        // The loop does not stop at the first match, so the last matching name wins; with no
        // match, indexCounty keeps its earlier value (0 after a wheel change).
        if (!TextUtils.isEmpty(CacheManager.cacheInstance.county)) {
            for (i in arry_county.indices){
                if (arry_county[i] == CacheManager.cacheInstance.county){
                    this.indexCounty = i
                    this.currentCounty = arry_county[i]
                }
            }
        }
    }

    /**
     * Fills the province lists from the top level of mList and prefers the cached province; as
     * with counties, the last match wins.
     */
    private fun initProvince() {
        arry_province.clear()
        arry_province_ids.clear()
        for (i in mList.indices) {
            arry_province.add(mList[i].provinceName!!)
            arry_province_ids.add(mList[i].province ?: "")
        }
        // mList must not be empty, or reading index 0 fails.
        currentProvince = arry_province[0]
        if (!TextUtils.isEmpty(CacheManager.cacheInstance.province)) {
            for (i in arry_province.indices){
                if (arry_province[i] == CacheManager.cacheInstance.province){
                    this.indexProvince = i
                    this.currentProvince = arry_province[i]
                }
            }
        }
    }

    /**
     * The lists are built before the adapters are created, because each adapter takes its starting
     * index from indexProvince, indexCity and indexCounty.
     */
    private fun initView() {
        popupView = LayoutInflater.from(context).inflate(R.layout.pop_select_age, null)
        contentView = popupView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        animationStyle = R.style.AnimBottom
        setBackgroundDrawable(ColorDrawable(0x4D030202))
        initProvince()
        initCity(indexProvince)
        initCounty(indexProvince, indexCity)
        mProvinceAdapter =
            AreaAdapter(context, arry_province, indexProvince, maxTextSize, minTextSize)
        // year_wv carries provinces, month_wv carries cities and day_wv carries counties.
        popupView.findViewById<WheelView>(R.id.year_wv).visibleItems = 5
        popupView.findViewById<WheelView>(R.id.year_wv).viewAdapter =
            mProvinceAdapter
        popupView.findViewById<WheelView>(R.id.year_wv).currentItem = indexProvince
        mCityAdapter =
            AreaAdapter(context, arry_city, indexCity, maxTextSize, minTextSize)
        popupView.findViewById<WheelView>(R.id.month_wv).visibleItems = 5
        popupView.findViewById<WheelView>(R.id.month_wv).viewAdapter =
            mCityAdapter
        popupView.findViewById<WheelView>(R.id.month_wv).currentItem = indexCity
        mCountydapter =
            AreaAdapter(context, arry_county, indexCounty, maxTextSize, minTextSize)
        popupView.findViewById<WheelView>(R.id.day_wv).visibleItems = 5
        popupView.findViewById<WheelView>(R.id.day_wv).viewAdapter =
            mCountydapter
        popupView.findViewById<WheelView>(R.id.day_wv).currentItem = indexCounty
        // A province change cascades down: the city and county lists are rebuilt for the new
        // province.
        popupView.findViewById<WheelView>(R.id.year_wv).addChangingListener(
            object : OnWheelChangedListener {

                override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
                    val currentText = mProvinceAdapter!!
                        .getItemText(wheel.currentItem) as String
                    currentProvince = currentText
                    indexProvince = wheel.currentItem
                    // Example: moving from province 2, city 3, county 4 to province 5 sets both
                    // lower indexes to 0; initCity may then move indexCity to the cached city, and
                    // initCounty builds the counties for that city.
                    indexCity = 0
                    indexCounty = 0
                    initCity(indexProvince)
                    initCounty(indexProvince, indexCity)
                    setTextviewSize(
                        currentText, mProvinceAdapter!!
                    )
                }
            })
        // A city change rebuilds only the counties and moves the county wheel.
        popupView.findViewById<WheelView>(R.id.month_wv).addChangingListener(object :
            OnWheelChangedListener {
            override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
                val currentText = mCityAdapter!!
                    .getItemText(wheel.currentItem) as String
                currentCity = currentText
                indexCity = wheel.currentItem
                indexCounty = 0
                initCounty(indexProvince, indexCity)
                mCountydapter!!.notifyDataInvalidatedEvent()
                // indexCounty is 0 here unless initCounty found the cached county in the new list.
                popupView.findViewById<WheelView>(R.id.day_wv).currentItem = indexCounty
                setTextviewSize(currentText, mCityAdapter!!)
            }
        })
        // A county change only records the name and position.
        popupView.findViewById<WheelView>(R.id.day_wv).addChangingListener(object :
            OnWheelChangedListener {
            override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
                val currentText = mCountydapter!!
                    .getItemText(wheel.currentItem) as String
                currentCounty = currentText
                indexCounty = wheel.currentItem
                setTextviewSize(currentText, mCountydapter!!)
            }
        })
        // When a scroll ends, the highlight is applied again to the item that settled in the
        // middle, and then the outside hook is called.
        popupView.findViewById<WheelView>(R.id.year_wv).addScrollingListener(object :
            OnWheelScrollListener {
            override fun onScrollingStarted(wheel: WheelView?) {
                provinceScrollListener?.onScrollingStarted(wheel)
            }

            override fun onScrollingFinished(wheel: WheelView?) {
                val currentText = mProvinceAdapter!!
                    .getItemText(wheel!!.currentItem) as String
                setTextviewSize(currentText, mProvinceAdapter!!)
                provinceScrollListener?.onScrollingFinished(wheel)
            }
        })
        popupView.findViewById<WheelView>(R.id.month_wv).addScrollingListener(object :
            OnWheelScrollListener {
            override fun onScrollingStarted(wheel: WheelView?) {
                cityScrollListener?.onScrollingStarted(wheel)
            }

            override fun onScrollingFinished(wheel: WheelView?) {
                val currentText = mCityAdapter!!
                    .getItemText(wheel!!.currentItem) as String
                setTextviewSize(currentText, mCityAdapter!!)
                cityScrollListener?.onScrollingFinished(wheel)
            }
        })
        popupView.findViewById<WheelView>(R.id.day_wv).addScrollingListener(object :
            OnWheelScrollListener {
            override fun onScrollingStarted(wheel: WheelView?) {
                countyScrollListener?.onScrollingStarted(wheel)
            }

            override fun onScrollingFinished(wheel: WheelView?) {
                val currentText = mCountydapter!!
                    .getItemText(wheel!!.currentItem) as String
                setTextviewSize(currentText, mCountydapter!!)
                countyScrollListener?.onScrollingFinished(wheel)
            }
        })
        // Both buttons are handled in onClick, which dismisses the popup afterwards.
        popupView.findViewById<TextView>(R.id.cancel_tv).setOnClickListener(this)
        popupView.findViewById<TextView>(R.id.confirm_tv).setOnClickListener(this)
    }

    /**
     * 设置字体大小
     */
    private fun setTextviewSize(
        curriteItemText: String,
        adapter: AreaAdapter
    ) {
        // Only the item views the adapter currently holds are resized; if two names are equal,
        // both get the larger size.
        val arry = adapter.textViews
        val size = arry.size
        var textvew: TextView
        for (i in 0 until size) {
            textvew = arry[i] as TextView
            if (curriteItemText == textvew.text.toString()) {
                textvew.textSize = maxTextSize.toFloat()
            } else {
                textvew.textSize = minTextSize.toFloat()
            }
        }
    }

    /**
     * Keeps a reference to the caller's list, so changes made in place appear after a notify call;
     * each name goes into the tempValue view of item_date.
     */
    private inner class AreaAdapter(
        context: Context,
        list: ArrayList<String>,
        currentItem: Int,
        maxsize: Int,
        minsize: Int
    ) :
        AbstractWheelTextAdapter1(context, R.layout.item_date, 0, currentItem, maxsize, minsize) {
        internal var list: ArrayList<String>
        override fun getItem(index: Int, cachedView: View?, parent: ViewGroup?): View {
            return super.getItem(index, cachedView, parent)
        }

        /**
         * index must be inside the list; the wheel listeners pass the wheel's currentItem.
         */
        override fun getItemText(index: Int): CharSequence {
            return list[index]
        }

        override fun getItemsCount(): Int {
            return list.size
        }

        override fun notifyDataChangedEvent() {
            super.notifyDataChangedEvent()
        }

        override fun notifyDataInvalidatedEvent() {
            super.notifyDataInvalidatedEvent()
        }

        init {
            this.list = list
            setItemTextResource(R.id.tempValue)
        }
    }

    /**
     * Unlike initCounty, a null city name is stored as an empty string instead of throwing. The
     * cached city moves both the adapter's highlight index and indexCity, so confirm reports the
     * city at indexCity.
     */
    fun initCity(indexProvince: Int) {
        // A late reply for a province the wheel has already left is kept on that province only.
        if (indexProvince != this.indexProvince) return
        arry_city.clear()
        arry_city_ids.clear()
        if (mCityAdapter != null) {
            mCityAdapter!!.notifyDataInvalidatedEvent()
        }
        // A province with no cities leaves both city lists empty, and the wheel is not moved.
        if (mList[indexProvince].items.isNullOrEmpty()){
            return
        }
        for (childrenBean in mList[indexProvince].items!!) {
            arry_city.add(childrenBean.cityName ?: "")
            arry_city_ids.add(childrenBean.id ?: "")
        }
        // The list is not empty at this point, because the empty case returned above.
        currentCity = arry_city[0]
        if (!TextUtils.isEmpty(CacheManager.cacheInstance.city)) {
            // indexOf returns the first match; a cached city missing from this province gives -1,
            // which is mapped to 0, so the first city is chosen.
            val index = arry_city.indexOf(CacheManager.cacheInstance.city).let {
                if (it == -1) {
                    0
                } else {
                    it
                }
            }
            currentCity = arry_city[index]
            indexCity = index
            mCityAdapter?.setCurrentIndex(index)
        }
        // Moves the city wheel to the reported city, and redraws it after its list is refilled in
        // place; the adapter holds the same list object, so no new adapter is needed.
        popupView.findViewById<WheelView>(R.id.month_wv).currentItem = indexCity
        popupView.findViewById<WheelView>(R.id.month_wv).postInvalidate()
    }

    /**
     * Confirm sends the chosen names and ids; cancel calls its own listener; both then dismiss.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.confirm_tv -> {
                if (onAreaListener != null) {
                    val countyId = arry_county_ids.getOrNull(indexCounty)
                    val provinceId = arry_province_ids.getOrNull(indexProvince)
                    // With no city id at indexCity, for example in a province with no cities, this
                    // returns before dismiss: the listener is not called and the popup stays open.
                    // provinceId and countyId are passed on even when they are null.
                    val cityId = arry_city_ids.getOrNull(indexCity) ?: return
                    onAreaListener!!.onClick(
                        currentProvince, provinceId,
                        currentCity, cityId,
                        currentCounty, countyId
                    )
                    Log.e("cy", currentProvince + currentCity + currentCounty)
                }
            }
            // A click from any other view dismisses the popup without calling a listener.
            R.id.cancel_tv -> if (cancelListener != null) {
                cancelListener!!.onClick()
            }
        }
        dismiss()
    }

    fun setAreaListener(areaListen: OnAreaListener?) {
        onAreaListener = areaListen
    }

    private val mList: List<ChildrenBean>

    interface OnAreaListener {
        fun onClick(
            province: String?,
            provinceId: String?,
            city: String?,
            cityId: String?,
            county: String?,
            countyId: String?
        )
    }

    interface CancelListener {
        fun onClick()
    }

    fun setCancelListener(listener: CancelListener) {
        cancelListener = listener
    }

    /**
     * Returns the same list that was passed to the constructor.
     */
    val dataList: List<ChildrenBean>?
        get() = mList

    /**
     * context and mList are set before initView, which reads both of them.
     */
    init {
        this.context = context
        mList = list
        initView()
    }
}
