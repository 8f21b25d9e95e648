/*
 * Shows user tags as toggleable rows with a name, a selected state and a num count. Construction
 * clears every item's flag to match the empty selectList. Each tap then flips both the item's flag
 * and the presence of its code in selectList. Callers read the current choice from selectList.
 */
package com.quatavio.game.yuewan.widget.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.bean.UserTagBean

class TagAdapter(data: MutableList<UserTagBean>?) : BaseQuickAdapter<UserTagBean, BaseViewHolder>(R.layout.item_tag_list, data) {
    var selectList: ArrayList<String> = ArrayList()
    /**
     * Only items passed to the constructor are cleared here. Items added later keep whatever flag
     * they carry.
     */
    init {
        data?.run {
            if (!isNullOrEmpty()) {
                forEach { other ->
                    other.selected = false }
            }
        }
    }
    override fun convert(helper: BaseViewHolder?, item: UserTagBean?) {
        helper?.itemView?.apply {
            findViewById<TextView>(R.id.tag_tv).text = item?.name
            findViewById<TextView>(R.id.tag_tv).isSelected = item?.selected ?: false
            // A null num, or a null item, shows the text "null", because toString on a nullable
            // value yields that string.
            findViewById<TextView>(R.id.num_tv).text = item?.num.toString()
            setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    item?.selected = !item?.selected!!
                    notifyDataSetChanged()
                    // A code already in the list is removed at its first index and an absent code
                    // is appended, so repeated taps alternate between the two.
                    if (selectList.contains(item?.code)) {
                        selectList.remove(selectList.get(selectList.indexOf(item?.code)))
                    } else {
                        selectList.add(item?.code!!)
                    }
                }

            })
        }
    }
}
