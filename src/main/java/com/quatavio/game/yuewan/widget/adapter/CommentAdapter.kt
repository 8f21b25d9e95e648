/*
 * Shows UserTagBean tags in item_tag_list rows with each tag's name, selected state and count; the
 * constructor supplies no list.
 */
package com.quatavio.game.yuewan.widget.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.bean.UserTagBean

/**
 * T 自定义的bean
 * K 继承自BaseViewHolder
 */
class CommentAdapter : BaseQuickAdapter<UserTagBean, BaseViewHolder>(R.layout.item_tag_list) {

    override fun convert(helper: BaseViewHolder?, item: UserTagBean?) {
        helper?.itemView?.apply {
            findViewById<TextView>(R.id.tag_tv).text = item?.name
            findViewById<TextView>(R.id.tag_tv).isSelected = item?.selected ?: false
            // If item or num is null, Kotlin's toString on null puts the text "null" in the view.
            findViewById<TextView>(R.id.num_tv).text = (item?.num ?: null).toString()
        }
    }
}
