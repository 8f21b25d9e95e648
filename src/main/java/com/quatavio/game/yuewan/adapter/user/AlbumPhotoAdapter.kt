/*
 * Binds a user's album grid, where each UserMediaResp becomes either a thumbnail cell (itemType
 * ITEM_TYPE_COMMON) or an add cell. Thumbnails load through Glide with a shared placeholder and
 * error image. They show a label and badge when viewType is 1 or 2, and a play icon when mediaType
 * is "1". The last thumbnail turns into a "more" cell when lastText is non-empty. Clicks go to the
 * shared listener as check, more or add, and each branch sets the visibility of every view it
 * uses, because a recycled holder may still carry another cell type's state.
 */
package com.quatavio.game.yuewan.adapter.user

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.http.resp.UserMediaResp
import com.quatavio.game.yuewan.receiver.ReceiverFactory
import kotlinx.android.synthetic.main.item_album_photo.view.*

class AlbumPhotoAdapter : BaseQuickAdapter<UserMediaResp, BaseViewHolder>(R.layout.item_album_photo) {

    var listener: AlbumPhotoEventListener? = null
    // When non-empty, the last thumbnail shows this text and its click calls more() instead of
    // check(); null or empty leaves the last cell an ordinary thumbnail.
    var lastText: String? = null

    override fun convert(helper: BaseViewHolder, item: UserMediaResp) {
        val mImage: ImageView = helper.getView(R.id.iv_album_photo)
        val mMore: TextView = helper.getView(R.id.tv_more)
        val mAdd: ImageView = helper.getView(R.id.iv_add)
        val ivVideo: ImageView = helper.getView(R.id.iv_video)


        // Any itemType other than ITEM_TYPE_COMMON, ITEM_TYPE_ADD included, is drawn as the add
        // cell.
        if (item.itemType == ITEM_TYPE_COMMON) {
            val options = RequestOptions
                .placeholderOf(R.drawable.pic_mowan_b)
                .error(R.drawable.pic_mowan_b)
            mImage.visibility = View.VISIBLE
            /**
             * 处理红包图片和阅后即焚图片
             *
             */
            if (item.viewType != null && item.viewType == 1) {
                // The label text comes from ReceiverFactory.context, not mContext; if that context
                // is null, setText receives null.
                helper.itemView.picdesc_tv.setText(ReceiverFactory.context?.getString(R.string.ta_red_pic))
                helper.itemView.picDescImg.setImageResource(R.drawable.icon_bg_hbxc)
                helper.itemView.picDescImg.visibility = View.VISIBLE
                helper.itemView.picdesc_tv.visibility = View.VISIBLE
            } else if (item.viewType != null && item.viewType == 2) {
                helper.itemView.picdesc_tv.setText(ReceiverFactory.context?.getString(R.string.ta_burn_pic))
                helper.itemView.picDescImg.setImageResource(R.drawable.icon_bg_yhjf)
                helper.itemView.picDescImg.visibility = View.VISIBLE
                helper.itemView.picdesc_tv.visibility = View.VISIBLE
            } else {
                helper.itemView.picDescImg.visibility = View.GONE
                helper.itemView.picdesc_tv.visibility = View.GONE
            }

            /**
             * 如果是视频则加载第一帧
             *
             * ?x-oss-process=image/resize,m_fill,h_100,w_100
            “m_fill”表示自适应裁剪，即以指定的宽w和高h为输出的宽高，缩略图小于指定的宽高时不会进行放大。
            “m_lfit”表示自适应缩放，即以指定的宽w和高h为限制输出缩略图的内切矩形宽高。
             */
            val mUrl =
                if (item.mediaType == "1") item.mediaUrl + "?x-oss-process=video/snapshot,t_20,f_jpg,ar_auto,w_100,h_100"
                else item.mediaUrl + "?x-oss-process=image/resize,m_fill,h_100,w_100"
            Glide.with(mContext)
                .load(mUrl)
                .apply(options)
                .into(mImage)

            // Only the final position can become the more cell: with 6 items, position 5 is
            // checked against lastText and positions 0 to 4 take the else branch.
            if (helper.layoutPosition == itemCount - 1) {
                if (TextUtils.isEmpty(lastText)) {
                    mMore.visibility = View.GONE
                    ivVideo.visibility = if (item.mediaType == "1") View.VISIBLE else View.GONE
                    // layoutPosition is read when the click happens, not at bind time, so the
                    // reported position stays correct after items shift.
                    mImage.setOnClickListener {
                        listener?.check(this, helper.layoutPosition)
                    }
                } else {
                    mMore.visibility = View.VISIBLE
                    mMore.text = lastText
                    ivVideo.visibility = View.GONE
                    mImage.setOnClickListener {
                        listener?.more()
                    }
                }
            } else {
                mMore.visibility = View.GONE
                ivVideo.visibility = if (item.mediaType == "1") View.VISIBLE else View.GONE
                mImage.setOnClickListener {
                    listener?.check(this, helper.layoutPosition)
                }
            }
            mAdd.visibility = View.GONE

        } else {
            ivVideo.visibility = View.GONE
            mImage.visibility = View.GONE
            mMore.visibility = View.GONE
            helper.itemView.picDescImg.visibility = View.GONE
            helper.itemView.picdesc_tv.visibility = View.GONE
            mAdd.visibility = View.VISIBLE
            mAdd.setOnClickListener {
                listener?.add()
            }
        }
    }

    companion object {
        const val ITEM_TYPE_COMMON = 1
        const val ITEM_TYPE_ADD = 2
    }
}
