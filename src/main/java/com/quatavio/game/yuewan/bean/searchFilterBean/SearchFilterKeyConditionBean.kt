/*
 * Single-choice condition filter item. It draws one checkable chip per string in conditional
 * inside a TagLayout and keeps the index of the checked chip in position. position is the live
 * selection, while value holds the text that was committed by onResetOrConfirm. A tap unchecks the
 * previously checked chip through tv, so at most one chip stays checked, and the change is
 * reported through conditionCallback.
 */
package com.quatavio.game.yuewan.bean.searchFilterBean

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.adapter.searchFilter.SearchFilteringAdapter
import com.quatavio.game.yuewan.util.WindowsUtil
import com.quatavio.game.yuewan.widget.TagLayout

open class SearchFilterKeyConditionBean : SearchFilterBean() {

    var conditional = ArrayList<String>()

    var value: String = ""

    var position: Int = -1

    var conditionCallback: ((SearchFilteringAdapter, Int, Boolean) -> Unit)? = null
    var warningStr: String = ""

    var tv: TextView? = null

    /**
     * This key is used in the shared layout map, which keeps one layout per type, so it must not
     * collide with another filter type.
     */
    override fun getItemType(): Int = 2

    override fun getItemLayout(): Int {
        return R.layout.item_search_filter_key_condition
    }

    override fun getInputValue(): String? {
        // An empty value is reported as null, unlike the base default of "".
        return if (TextUtils.isEmpty(value)) null else this.value
    }

    override fun getSelectedPosition(): Int {
        return this.position
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, adapter: SearchFilteringAdapter) {
        val itemView = viewHolder.itemView
        itemView.findViewById<TextView>(R.id.nameTV).text = name
        itemView.findViewById<TextView>(R.id.nameTV).visibility = if (TextUtils.isEmpty(name)) View.GONE else View.VISIBLE
        itemView.findViewById<TextView>(R.id.warningTV).text = warningStr
        itemView.findViewById<TextView>(R.id.warningTV)
            .visibility = if (!TextUtils.isEmpty(warningStr)) View.VISIBLE else View.GONE

        // The chips are cleared before rebuilding because holders are rebound, and otherwise chips
        // would pile up on each bind.
        itemView.findViewById<TagLayout>(R.id.conditions).removeAllViews()

        conditional.forEachIndexed { index, s ->
            val checkBox =
                LayoutInflater.from(itemView.context).inflate(getConditionItemLayout(), null, false) as CheckBox
            val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val margin = WindowsUtil.dip2px(itemView.context!!, 5f)
            lp.setMargins(
                margin,
                margin,
                margin,
                margin
            )
            checkBox.text = s
            checkBox.isChecked = position == index
            if (checkBox.isChecked){
                // Remembering the checked chip lets a later tap on another chip uncheck it.
                this.tv = checkBox
            }
            checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                if (buttonView.isPressed) {
                    if (tv != null) {
                        (tv as CheckBox).isChecked = false
                    }
                    if (isChecked) {
                        position = index
                        tv = checkBox
                    } else {
                        position = -1
                        tv = null
                    }
                    // For example, tapping chip 2 calls the callback with (adapter, 2, true).
                    // Tapping that chip again calls it with (adapter, 2, false) and resets
                    // position to -1.
                    conditionCallback?.invoke(adapter, index, isChecked)
                }
            }
            itemView.findViewById<TagLayout>(R.id.conditions).addView(checkBox, lp)
        }

    }

    override fun onResetOrConfirm(isConfirm: Boolean) {
        // Confirm keeps the live selection, and reset drops it.
        position = if (isConfirm) {
            position
        } else {
            -1
        }
        // For example, with conditional ["A","B"] and position 1, value becomes "B", while after a
        // reset it becomes "".
        value = if (position < 0) "" else conditional[position]
    }

    /**
     * Subclasses may swap the chip layout, but its root must be a CheckBox or the cast in
     * onBindViewHolder throws.
     */
    open fun getConditionItemLayout(): Int {
        return R.layout.item_search_filter_key_condition_tv
    }
}
