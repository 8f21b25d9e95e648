/*
 * Fills each system message row with its title, its body and a creation date. The timestamp is
 * converted from seconds to milliseconds and shown without the time of day.
 */
package com.quatavio.game.yuewan.adapter.message

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.http.resp.MsgSysMowanResp
import com.quatavio.game.yuewan.util.TimeUtils

class MessageSysAdapter : BaseQuickAdapter<MsgSysMowanResp, BaseViewHolder>
    (R.layout.layout_message_sys) {
    override fun convert(helper: BaseViewHolder?, item: MsgSysMowanResp) {
        helper?.setText(R.id.message_sys_title, item.title)
        helper?.setText(R.id.message_sys_sub_title, item.content)
        // A value of 1700000000 seconds becomes 1700000000000 ms, and the pattern shows only year,
        // month and day.
        helper?.setText(R.id.message_sys_time, TimeUtils.timeToString(item.gmtCreated.times(1000), "yyyy.MM.dd"))
    }
}
