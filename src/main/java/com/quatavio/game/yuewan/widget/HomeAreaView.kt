/*
 * Lets the user pick a province and then a city from two RecyclerView lists, and reports choices
 * through a listener. The host loads the data: loadProvinces and each province tap call onLoad
 * with a code, and the host answers with initProvinces or initCities. ProvinceAdapter holds the
 * CityAdapter so that a new province tap clears the old cities and city choice. The confirm button
 * calls onChoose, after which the host reads provinceRegion and cityRegion.
 */
package com.quatavio.game.yuewan.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.ArrayListAdapter
import com.quatavio.game.yuewan.base.CommonViewHolder
import com.quatavio.game.yuewan.bean.RegionVo

class HomeAreaView : LinearLayout {

    /**
     * onLoad asks for the children of a region code, and onChoose fires on the confirm button.
     */
    interface OnChooseDistrictListener {
        fun onLoad(district: String)
        fun onChoose()
    }

    var provinceAdapter = ProvinceAdapter()

    var cityAdapter = CityAdapter()

    /**
     * The setter hands the listener to both adapters, which the field initializers above have
     * already built, so row taps reach the same listener.
     */
    var onChooseDistrictListener: OnChooseDistrictListener? = null

        set(value) {
            field = value
            provinceAdapter.onChooseDistrictListener = value
            cityAdapter.onChooseDistrictListener = value
        }

    val provinceRegion: RegionVo?
        get() = provinceAdapter.regionVo

    val cityRegion: RegionVo?
        get() = cityAdapter.regionVo

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_home_area, this)

        findViewById<RecyclerView>(R.id.province_list_view).let { recyclerView ->
            recyclerView.adapter = provinceAdapter
            // Wiring the city adapter into the province adapter lets province taps reset the city
            // list.
            provinceAdapter.cityAdapter = cityAdapter
        }
        findViewById<RecyclerView>(R.id.city_list_view).adapter = cityAdapter
        findViewById<TextView>(R.id.btn_sure).setOnClickListener {
            onChooseDistrictListener?.onChoose()
        }
    }

    /**
     * A null list leaves the current provinces untouched, while a non-null one replaces them.
     */
    fun initProvinces(provinces: List<RegionVo>?) {
        provinces?.let {
            provinceAdapter.clean()
            provinceAdapter.addAll(it)
        }
    }

    fun loadProvinces() {
        // Asks the listener for the top-level list with the code "0".
        onChooseDistrictListener?.onLoad("0")
    }

    /**
     * Unlike initProvinces, a null list still empties the cities.
     */
    fun initCities(cities: List<RegionVo>?) {
        cityAdapter.clean()
        cities?.let { cityAdapter.addAll(it) }
    }

    class ProvinceAdapter : ArrayListAdapter<RegionVo>() {

        var regionVo: RegionVo? = null
        var cityAdapter: CityAdapter? = null
        var onChooseDistrictListener: OnChooseDistrictListener? = null

        override fun getItemViewHolderType(position: Int, itemSize: Int): Int {
            return super.getItemViewHolderType(position, itemSize)
        }


        override fun onCreateItemViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
            return CommonViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                            R.layout.item_choose_province,
                            parent,
                            false
                    )
            )
        }

        override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val region = datas[position]
            if (holder is CommonViewHolder) {
                holder.itemView.apply {
                    findViewById<TextView>(R.id.province_view).text = region.provinceName
                    // A row is highlighted only when something is selected and its id equals the
                    // selection's id.
                    findViewById<TextView>(R.id.province_view).isSelected = regionVo != null && regionVo?.id == region.id
                    findViewById<TextView>(R.id.province_view).setOnClickListener {
                        // The old city choice belongs to the previous province, so it is dropped
                        // and the list emptied before new cities are asked for.
                        cityAdapter?.regionVo = null
                        cityAdapter?.clean()
                        regionVo = region
                        // Rebinds every row so the old highlight goes away and the new one shows.
                        notifyDataSetChanged()

                        // A province code of "-1" loads no cities, so the city list stays empty;
                        // any other tap needs a non-null province, or the !! throws.
                        if (regionVo?.province != "-1") {
                            onChooseDistrictListener?.onLoad(region.province!!)
                        }
                    }
                }
            }
        }

        override fun isShowEmptyView(): Boolean {
            return false
        }
    }

    class CityAdapter : ArrayListAdapter<RegionVo>() {

        var regionVo: RegionVo? = null
        var onChooseDistrictListener: OnChooseDistrictListener? = null

        override fun getItemViewHolderType(position: Int, itemSize: Int): Int {
            return super.getItemViewHolderType(position, itemSize)
        }


        override fun onCreateItemViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
            return CommonViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                            R.layout.item_choose_city,
                            parent,
                            false
                    )
            )
        }

        override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val region = datas[position]
            if (holder is CommonViewHolder) {
                holder.itemView.apply {
                    findViewById<TextView>(R.id.city_view).text = region.cityName
                    findViewById<TextView>(R.id.city_view).isSelected = regionVo != null && regionVo?.id == region.id
                    findViewById<TextView>(R.id.city_view).setOnClickListener {
                        // Only the choice and highlight change here, and no listener call is made.
                        regionVo = region
                        notifyDataSetChanged()
                    }
                }
            }

        }

        override fun isShowEmptyView(): Boolean {
            return false
        }
    }

}
