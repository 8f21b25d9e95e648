/*
 * Fills each system message row with its title, formatted creation time and message body.
 */
package com.quatavio.game.yuewan.adapter.user

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.http.resp.SystemMessageBean
import com.quatavio.game.yuewan.util.DateFormatUtil
import kotlinx.android.synthetic.main.item_system_message.view.*

/**
 * 系统消息列表适配器
 */
class SystemMessageAdapter(dataList: MutableList<SystemMessageBean>?) :
    BaseQuickAdapter<SystemMessageBean, BaseViewHolder>(R.layout.item_system_message,dataList) {

    // Both holder and item are nullable here, and if either is null the row is left unbound, so a
    // recycled view keeps whatever it showed last.
    override fun convert(helper: BaseViewHolder?, item: SystemMessageBean?) {
        val itemView = helper?.itemView
        if (itemView != null && item != null) {
            bindInfo(helper!!, itemView, item)
        }
    }

    private fun bindInfo(helper: BaseViewHolder, itemView: View, item: SystemMessageBean) {
        itemView.system_message_title_tv.text = item.messageTite
        // gmtCreated is turned into display text by DateFormatUtil.formatFilterDate, which decides
        // the format.
        itemView.system_message_time_tv.text= DateFormatUtil.formatFilterDate(item.gmtCreated)
        itemView.system_message_content_tv.text= item.message
    }

}
