/*
 * Binds a list of BroadcastEnter records into apply-message rows. Each row shows the applicant's
 * avatar, a formatted time and an HTML-styled line built from their nickname. A row has two tap
 * targets: the check button opens UserDetailInfoActivity for the applicant, and the content text
 * opens a one-item photo preview through IntentConstants when the record carries a photo. The
 * ll_action area is hidden on every bind. An empty list falls back to a text-and-icon placeholder
 * with its action button hidden.
 */
package com.quatavio.game.yuewan.adapter.broadcast

import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dmcbig.mediapicker.entity.Media
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.ArrayListAdapter
import com.quatavio.game.yuewan.base.CommonViewHolder
import com.quatavio.game.yuewan.constant.IntentConstants
import com.quatavio.game.yuewan.http.resp.BroadcastEnter
import com.quatavio.game.yuewan.module.user.UserDetailInfoActivity
import com.quatavio.game.yuewan.util.GlideUtils
import com.quatavio.game.yuewan.util.TimeUtils

class BroadcastEnterAdapter : ArrayListAdapter<BroadcastEnter>() {

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = datas[position]

        holder.itemView.apply {
            findViewById<LinearLayout>(R.id.ll_action).visibility = View.GONE
            // The nickname is inserted into the apply_enter_broadcast string and the result is
            // parsed as HTML, so markup in the resource renders as styled text.
            findViewById<TextView>(R.id.tv_content).text = Html.fromHtml(holder.itemView.context.getString(R.string.apply_enter_broadcast, item.nickname))

            // createTime is multiplied by 1000 before formatting, so a stored 1500 reaches
            // TimeUtils as 1500000.
            findViewById<TextView>(R.id.tv_date).text = TimeUtils.timeToString(item.createTime * 1000, "yyyy.MM.dd HH:mm:ss")
            GlideUtils.getMowanIconImage(holder.itemView.context, item.avatar, findViewById(R.id.iv_photo), resources.getDimensionPixelSize(R.dimen.dp_6))

            findViewById<TextView>(R.id.tv_check).setOnClickListener {
                val mIntent = Intent(holder.itemView.context, UserDetailInfoActivity::class.java)
                mIntent.putExtra("key_user_id",item.userId)
                holder.itemView.context.startActivity(mIntent)
            }

            findViewById<TextView>(R.id.tv_content).setOnClickListener {
                // For records without a photo the tap has no effect, and no Media is built.
                if(TextUtils.isEmpty(item.photo)){
                    return@setOnClickListener
                }
                val media = Media(item.photo, 2)
                media.viewType = 2
                media.comeFrom = 1
                media.id = item.id.toInt()
                media.viewStatus = item.readFlag
                // The preview gets a list holding only this media, plus the same media passed as
                // the current item, along with the applicant's id and photo.
                var media1: ArrayList<Media> = ArrayList()
                media1.add(media)
                IntentConstants.openPreviewCheckPermissionActivity(holder.itemView.context,media1,media,item.userId,item.photo)
            }
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return CommonViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_apply_message, parent, false))
    }

    override fun onRenderEmptyView(holder: EmptyViewHolder) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.view_empty_tv).setText(R.string.empty_data)
            findViewById<TextView>(R.id.view_empty_tv).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.xx_icon, 0, 0)
            val empty_action_view: TextView = findViewById(R.id.view_empty_action)
            empty_action_view.visibility = View.GONE
        }
    }


}
