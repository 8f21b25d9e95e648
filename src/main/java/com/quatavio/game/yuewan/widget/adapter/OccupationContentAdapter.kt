/*
 * Shows the right-hand list of dictionary entries as text rows and marks the row at
 * selectedPosition through the TextView's selected state. A tap on the text reports only the
 * entry's fieldName to clickCallback. selectedPosition is not changed here, so the caller sets it
 * and refreshes.
 */
package com.quatavio.game.yuewan.widget.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.http.resp.DictionaryResp

class OccupationContentAdapter (data: MutableList<DictionaryResp>?) : BaseQuickAdapter<DictionaryResp, BaseViewHolder>(
    R.layout.item_occupation_content, data) {
    var selectedPosition = 0
    var clickCallback: ((String?) -> Unit)? = null
    override fun convert(helper: BaseViewHolder?, item: DictionaryResp?) {
        if (helper != null && item != null) {
            helper.itemView.findViewById<TextView>(R.id.item_occupation_content_tv).text = item.fieldName
            // Reassigned on every bind, so recycled rows drop a stale selection. With the default
            // of 0, the first row starts selected.
            helper.itemView.findViewById<TextView>(R.id.item_occupation_content_tv).isSelected = selectedPosition == helper.adapterPosition
            helper.itemView.findViewById<TextView>(R.id.item_occupation_content_tv).setOnClickListener(object:View.OnClickListener{
                override fun onClick(v: View?) {
                    clickCallback?.invoke(item.fieldName)

                }
            })
        }
    }
}
