/*
 * Binds rows for requests the current user has sent. Each row shows an HTML-formatted sentence
 * containing the other user's nickname, the creation time and the avatar. The rows have no click
 * handling or status logic.
 */
package com.quatavio.game.yuewan.adapter.message

import android.text.Html
import android.text.TextUtils
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.http.resp.MsgSysMowanResp
import com.quatavio.game.yuewan.util.TimeUtils

class MyApplyMessageAdapter : BaseQuickAdapter<MsgSysMowanResp, BaseViewHolder>
        (R.layout.item_my_apply_message){
    override fun convert(helper: BaseViewHolder, item: MsgSysMowanResp) {
        // The nickname is escaped so it cannot add markup to the HTML template
        helper.setText(com.fensavio.app.R.id.tv_content,
            Html.fromHtml(mContext.getString(R.string.apply_check_album, item.nickName?.let { TextUtils.htmlEncode(it) })))
        // gmtCreated is in seconds and is scaled by 1000 to milliseconds for formatting.
        helper.setText(com.fensavio.app.R.id.tv_date, TimeUtils.timeToString(item.gmtCreated.times(1000), "yyyy.MM.dd HH:mm:ss"))
        val avatar = helper.getView<ImageView>(com.fensavio.app.R.id.iv_photo)
        avatar?.apply {
            // A failed or pending avatar load shows the same default drawable.
            val options = RequestOptions
                .placeholderOf(R.drawable.pic_mowan_b)
                .error(R.drawable.pic_mowan_b)
            Glide.with(mContext)
                .load(item.headUrl)
                .apply(options)
                .into(avatar)
        }

    }
}
