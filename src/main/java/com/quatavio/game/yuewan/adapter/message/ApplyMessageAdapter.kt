/*
 * Binds rows that show another user's request to the current user. Each row has the sender's
 * nickname and message text, the creation time, an avatar and a status-dependent action area.
 * convert wires three kinds of taps. The check label opens the sender's profile by item.from. The
 * content text opens a preview of item.photo. The agree and refuse buttons, shown only while
 * status is 0, forward the item to the externally assigned OnChooseListener. Deciding what an
 * agree or refuse means is left to that listener's owner.
 */
package com.quatavio.game.yuewan.adapter.message

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dmcbig.mediapicker.entity.Media
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.constant.IntentConstants
import com.quatavio.game.yuewan.http.resp.MsgSysMowanResp
import com.quatavio.game.yuewan.module.user.UserDetailInfoActivity
import com.quatavio.game.yuewan.util.TimeUtils

/**
 * Each item is drawn into R.layout.item_apply_message.
 */
class ApplyMessageAdapter : BaseQuickAdapter<MsgSysMowanResp, BaseViewHolder>
    (R.layout.item_apply_message) {

    /**
     * Set by the hosting screen; while it is null, agree and refuse taps are silently ignored
     * through the safe call.
     */
    var listener: OnChooseListener? = null

    /**
     * Runs on every bind of a recycled row, so each listener and text below is reassigned to point
     * at the current item rather than a previous one.
     */
    override fun convert(helper: BaseViewHolder, item: MsgSysMowanResp) {
        val llAction = helper.getView<LinearLayout>(com.fensavio.app.R.id.ll_action)
        val tvCheck = helper.getView<TextView>(com.fensavio.app.R.id.tv_check)
        val tvContent = helper.getView<TextView>(com.fensavio.app.R.id.tv_content)

        //查看用户
        tvCheck.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?){
                val intent = Intent(mContext, UserDetailInfoActivity::class.java)
                // The profile screen reads the user id under the "key_user_id" extra key.
                intent.putExtra("key_user_id", item.from)
                mContext.startActivity(intent)
            }
        })

        //查看链接图片
        tvContent.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Rows with a null or empty photo do nothing on tap.
                if (TextUtils.isEmpty(item.photo)) return
                val media = Media(item.photo, 2)
                media.viewType = 2
                media.comeFrom = 2
                // A null readFlag falls back to 0.
                media.viewStatus = item.readFlag ?: 0
                // The item's id is converted to Int for the Media object.
                media.id = item.id.toInt()
                val lst = ArrayList<Media>()
                lst.add(media)
                // Passes a one-element list plus that same element as the current item, with the
                // sender and photo for the permission check.
                IntentConstants.openPreviewCheckPermissionActivity(mContext, lst, media,
                    item.from, item.photo)
            }
        })
        // Status 0 shows the action row; 1, 2 and 3 hide it and turn the check label into a result
        // text; any other value leaves these views as the recycled row had them.
        when (item.status) {
            0 -> {
                llAction.visibility = View.VISIBLE
                tvCheck.text = mContext.getString(R.string.go_check)
                tvCheck.setTextColor(mContext.resources.getColor(R.color.color_666666))

                // The agree button text is formatted with item.day.
                helper.setText(R.id.tv_agree, mContext.resources
                    .getString(R.string.agree_check, item.day))
                val tvAgree = helper.getView<TextView>(R.id.tv_agree)
                val tvRfuse = helper.getView<TextView>(R.id.tv_refuse)
                // Both choices hand the same item back; only the Boolean tells agree (true) from
                // refuse (false).
                tvAgree.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        listener?.onChoose(true, item)
                    }
                })
                tvRfuse.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        listener?.onChoose(false,item)
                    }

                })
            }
            1 -> {
                llAction.visibility = View.GONE
                tvCheck.text = mContext.getString(R.string.Has_agreed_to)
                tvCheck.setTextColor(mContext.resources.getColor(R.color.color_663DFB))
            }
            2 -> {
                llAction.visibility = View.GONE
                tvCheck.text = mContext.getString(R.string.Has_refused_to)
                tvCheck.setTextColor(mContext.resources.getColor(R.color.color_666666))
            }
            3 -> {
                llAction.visibility = View.GONE
                tvCheck.text = mContext.getString(R.string.Has_overdue)
                tvCheck.setTextColor(mContext.resources.getColor(R.color.color_666666))
            }
        }
        // gmtCreated is in seconds and is multiplied to milliseconds, e.g. 1700000000 becomes
        // 1700000000000, before formatting with seconds precision.
        helper.setText(com.fensavio.app.R.id.tv_date, TimeUtils.timeToString(item.gmtCreated.times(1000), "yyyy.MM.dd HH:mm:ss"))
        // Each setForegroundColor colors the text appended just before it, so the nickname gets
        // one color and the fixed message another; a null nickname leaves only the message.
        SpanUtils.with(tvContent)
            .append(item.nickName ?: "")
            .setForegroundColor(mContext.resources.getColor(R.color.color_663DFB))
            .append(mContext.getString(R.string.apply_check_album_to_you))
            .setForegroundColor(mContext.resources.getColor(R.color.color_666666))
            .create()

        val avatar = helper.getView<ImageView>(com.fensavio.app.R.id.iv_photo)
        // The same drawable serves as placeholder while loading and as fallback when loading
        // fails.
        avatar?.apply {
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
