/*
 * Binds activity notifications to list rows. Each row shows the actor's avatar and the creation
 * time. The content line is the actor's nickname, in its own color, followed by one of three fixed
 * phrases chosen by status. Status also decides whether the check label is visible; rows have no
 * click handling here.
 */
package com.quatavio.game.yuewan.adapter.message

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.bean.DynamicMessageBean
import com.quatavio.game.yuewan.util.TimeUtils

class DynamicMessageAdapter : BaseQuickAdapter<DynamicMessageBean, BaseViewHolder>
        (R.layout.item_dynamic_message) {

    override fun convert(helper: BaseViewHolder, item: DynamicMessageBean) {

        val avatar = helper.getView<ImageView>(com.fensavio.app.R.id.iv_photo)
        // The placeholder and the error image are the same drawable, so a missing or broken avatar
        // looks like one still loading.
        avatar?.apply {
            val options = RequestOptions
                .placeholderOf(R.drawable.pic_mowan_b)
                .error(R.drawable.pic_mowan_b)
            Glide.with(mContext)
                .load(item.avatar)
                .apply(options)
                .into(avatar)
        }
        // createTime is in seconds; multiplying by 1000 turns 1700000000 into 1700000000000
        // milliseconds before it is formatted.
        helper.setText(com.fensavio.app.R.id.tv_date, TimeUtils.timeToString(item.createTime.times(1000), "yyyy.MM.dd HH:mm:ss"))
        val content = helper.getView<TextView>(com.fensavio.app.R.id.tv_content)
        val tvCheck = helper.getView<TextView>(com.fensavio.app.R.id.tv_check)
        // Only statuses 1, 2 and 3 are handled; any other value leaves the recycled row's previous
        // content text and check visibility in place.
        when (item.status) {
            1 -> {
                // The nickname falls back to an empty string, and each color applies to the
                // segment appended just before it.
                SpanUtils.with(content)
                    .append(item.nickname ?: "")
                    .setForegroundColor(mContext.resources.getColor(R.color.color_663DFB))
                    .append(mContext.resources.getString(R.string.dynamic_like))
                    .setForegroundColor(mContext.resources.getColor(R.color.color_333333))
                    .create()
                // Statuses 1 and 2 show the check label.
                tvCheck.visibility = View.VISIBLE
            }
            2 -> {
                SpanUtils.with(content)
                    .append(item.nickname ?: "")
                    .setForegroundColor(mContext.resources.getColor(R.color.color_663DFB))
                    .append(mContext.resources.getString(R.string.dynamic_comment))
                    .setForegroundColor(mContext.resources.getColor(R.color.color_333333))
                    .create()
                tvCheck.visibility = View.VISIBLE
            }
            3 -> {
                SpanUtils.with(content)
                    .append(item.nickname ?: "")
                    .setForegroundColor(mContext.resources.getColor(R.color.color_663DFB))
                    .append(mContext.resources.getString(R.string.dynamic_follow))
                    .setForegroundColor(mContext.resources.getColor(R.color.color_333333))
                    .create()
                // Status 3 hides the check label, unlike 1 and 2.
                tvCheck.visibility = View.GONE
            }
        }
    }
}
