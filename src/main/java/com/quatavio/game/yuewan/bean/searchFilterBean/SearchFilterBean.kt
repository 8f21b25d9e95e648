/*
 * Base for search filter items. Each subclass reports an item type and a layout id, and
 * constructing an instance records that pair in a shared static map. onCreateViewHolder reads this
 * map to inflate the holder for a type, so an instance of each type must exist before the adapter
 * asks for that type. Subclasses bind their views, expose their values and react to reset or
 * confirm, and refreshView redraws through whatever adapter was assigned.
 */
package com.quatavio.game.yuewan.bean.searchFilterBean

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quatavio.game.yuewan.adapter.searchFilter.SearchFilteringAdapter

import java.util.Date

abstract class SearchFilterBean {

    companion object {

        var layoutMap: HashMap<Int, Int> = HashMap()

        fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): RecyclerView.ViewHolder = LayoutInflater.from(viewGroup.context).let {
            // This throws NullPointerException when no instance of this type has been constructed
            // yet.
            val layoutId = layoutMap[type]!!
            BaseViewHolder(it.inflate(layoutId, viewGroup, false))
        }
    }


    /**
     * This runs in the base constructor before subclass fields are set. Overrides of getItemType
     * and getItemLayout must therefore return constants and not read subclass state.
     */
    init {
        // register the layout used for this item type
        layoutMap[getItemType()] = getItemLayout()
    }

    var name: String
    var key: String

    var adapter: SearchFilteringAdapter? = null

    constructor() {
        this.name = ""
        this.key = ""
    }

    abstract fun getItemType(): Int

    abstract fun getItemLayout(): Int

    open fun getStartDateValue(): String? = null
    open fun getEndDateValue(): String? = null

    open fun getStartDateTimeValue(): Date? = null
    open fun getEndDateTimeValue(): Date? = null

    open fun getInputValue(): String? = ""

    /**
     * -1 means that nothing is selected.
     */
    open fun getSelectedPosition(): Int = -1

    abstract fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, adapter: SearchFilteringAdapter)

    open fun refreshView() {
        adapter?.notifyDataSetChanged()
    }

    abstract fun onResetOrConfirm(isConfirm: Boolean)

    /**
     * By default the callback is allowed on both reset and confirm.
     */
    open fun isCanCallback(isConfirm: Boolean): Boolean {
        return true
    }
}
