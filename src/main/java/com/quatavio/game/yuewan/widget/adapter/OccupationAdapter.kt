/*
 * Shows a left-hand category list in which the row at selectedPosition is highlighted with a white
 * background and a visible indicator image. All other rows are grey with the image hidden. A tap
 * passes the tapped item's children and its adapter position to clickCallback. The adapter never
 * changes selectedPosition itself, so the caller must update it and refresh for the highlight to
 * move.
 */
package com.quatavio.game.yuewan.widget.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.http.resp.DictionaryResp

class OccupationAdapter (data: MutableList<DictionaryResp>?) : BaseQuickAdapter<DictionaryResp, BaseViewHolder>(
    R.layout.item_occupation_left, data) {
    /**
     * Starts at 0, so the first row is highlighted before any tap. It is compared with
     * adapterPosition on every bind.
     */
    var selectedPosition = 0
    var clickCallback: ((List<DictionaryResp>, position: Int) -> Unit)? = null
    override fun convert(helper: BaseViewHolder?, item: DictionaryResp?) {
        if (helper != null && item != null) {
            helper.itemView.findViewById<TextView>(R.id.item_occupation_left_tv).text = item.fieldName
            // Both branches set the background and the visibility, because a recycled view would
            // otherwise keep the previous row's highlight.
            if (selectedPosition ==  helper.adapterPosition) {
                helper.itemView.findViewById<LinearLayout>(R.id.item_occupation_ll).setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.white))
                helper.itemView.findViewById<ImageView>(R.id.item_occupation_iv).visibility=View.VISIBLE
            } else {
                helper.itemView.findViewById<LinearLayout>(R.id.item_occupation_ll).setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_F0F0F0))
                helper.itemView.findViewById<ImageView>(R.id.item_occupation_iv).visibility=View.INVISIBLE
            }
            helper.itemView.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // A tap on an item with null children does nothing, while an empty children
                    // list is still passed on.
                    item.children?.let { it1 ->
                        clickCallback?.invoke(it1,helper.adapterPosition)
                    }
                }
            })
        }
    }
}
