/*
 * Shows dictionary options as toggleable text, with selected items tinted color_663DFB and all
 * others color_666666.
 */
package com.quatavio.game.yuewan.adapter.user

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.http.resp.DictionaryResp

class MultiSelectAdapter : BaseQuickAdapter<DictionaryResp, BaseViewHolder>(R.layout.item_multi_select) {

    override fun convert(helper: BaseViewHolder, item: DictionaryResp) {
        val mTvItem: TextView = helper.getView(R.id.tv_item)
        mTvItem.text = item.fieldName

        if (item.selected) {
            mTvItem.setTextColor(mContext.resources.getColor(R.color.color_663DFB))
        } else {
            mTvItem.setTextColor(mContext.resources.getColor(R.color.color_666666))
        }

        mTvItem.setOnClickListener {
            // The selected flag lives on the DictionaryResp itself, so callers read selections
            // back from the adapter's data; the full redraw then repaints the color.
            item.selected = !item.selected
            notifyDataSetChanged()
        }
    }
}
