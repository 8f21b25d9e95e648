/*
 * Binds broadcast entries to list rows, showing the poster's avatar, the creation time and a
 * two-color line. The line has the nickname first, then one of two messages. When regionId is
 * non-empty, that message is formatted with regionId; otherwise a fixed alternative without it is
 * used.
 */
package com.quatavio.game.yuewan.adapter.message

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.http.resp.BroadcastListVo
import com.quatavio.game.yuewan.util.Logger
import com.quatavio.game.yuewan.util.TimeUtils

class RadioMessageAdapter : BaseQuickAdapter<BroadcastListVo, BaseViewHolder>
        (R.layout.item_radio_message){
    override fun convert(helper: BaseViewHolder, item: BroadcastListVo) {
        val avatar = helper.getView<ImageView>(com.fensavio.app.R.id.iv_photo)
        // The same drawable is shown while loading and when the avatar fails to load.
        avatar?.apply {
            val options = RequestOptions
                .placeholderOf(R.drawable.pic_mowan_b)
                .error(R.drawable.pic_mowan_b)
            Glide.with(mContext)
                .load(item.avatar)
                .apply(options)
                .into(avatar)
        }
        // A null createTime becomes 0 before the seconds-to-milliseconds scaling, so it formats as
        // the epoch start rather than throwing.
        helper.setText(com.fensavio.app.R.id.tv_date, TimeUtils.timeToString((item.createTime ?: 0L).times(1000), "yyyy.MM.dd HH:mm:ss"))
        var content = helper.getView<TextView>(com.fensavio.app.R.id.tv_content)
        // Writes the raw regionId to the log on every bind, including null values.
        Logger.i("---" + item.regionId)
        // TextUtils.isEmpty treats both null and "" as empty, and both take the branch without a
        // region.
        if (!TextUtils.isEmpty(item.regionId)){
            // The nickname is colored separately from the message text that follows it; each color
            // covers only the segment appended just before it.
            SpanUtils.with(content)
                .append(item.nickname ?: "")
                .setForegroundColor(mContext.resources.getColor(R.color.color_663DFB))
                .append(mContext.resources.getString(R.string.radio_message_content, item.regionId))
                .setForegroundColor(mContext.resources.getColor(R.color.color_333333))
                .create()
        }else{
            SpanUtils.with(content)
                .append(item.nickname ?: "")
                .setForegroundColor(mContext.resources.getColor(R.color.color_663DFB))
                .append(mContext.resources.getString(R.string.radio_message_content2))
                .setForegroundColor(mContext.resources.getColor(R.color.color_333333))
                .create()
        }
    }
}
