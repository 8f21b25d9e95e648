/*
 * Binds income reminders to two row layouts. An entry with an avatar uses the message row, which
 * shows the content, the time and the sender's picture, and opens the sender's profile when
 * tapped. An entry without one uses the month reward row, which shows the time and a colored title
 * before the content. The type picked in getItemViewType decides which holder onCreateViewHolder
 * builds, and onBindViewHolder then tells the two apart by holder class. The adapter only reads
 * the list it is given.
 */
package com.quatavio.game.yuewan.module.message

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.hyphenate.util.DateUtils
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.CommonViewHolder
import com.quatavio.game.yuewan.http.resp.MsgSysIncomeResp
import com.quatavio.game.yuewan.util.ActivityJumper
import com.quatavio.game.yuewan.util.CacheManager

import kotlinx.android.synthetic.main.item_month_reward_msg.view.*
import kotlinx.android.synthetic.main.item_msg.view.*

import java.util.Date

class MessageIncomeAdapter(private val context: Context, private val data: List<MsgSysIncomeResp>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var TYPE_MSG = 0
        private set
    /**
     * Computed once during construction, which gives 1 while TYPE_MSG is 0.
     */
    val TYPE_MONTH_REWARD = TYPE_MSG + 1
    override fun getItemCount(): Int {
        return data.size
    }

    // Entries without an avatar use the month reward layout
    override fun getItemViewType(position: Int): Int {
        // A null, empty or whitespace-only avatar, such as "  ", counts as blank.
        return if (data[position].avatar.isNullOrBlank()) {
            TYPE_MONTH_REWARD
        } else {
            TYPE_MSG
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_MONTH_REWARD) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_month_reward_msg, parent, false)
            return ViewHolder(view)
        }
        val view = LayoutInflater.from(context).inflate(R.layout.item_msg, parent, false)
        return CommonViewHolder(view)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data[position]
        if (holder is CommonViewHolder) {
            holder.itemView.apply {
                item_msg_time.visibility = View.GONE
                item_msg_action.visibility = View.VISIBLE
                (item_msg_icon.layoutParams as RelativeLayout.LayoutParams).apply {
                    rightMargin = context.resources.getDimensionPixelOffset(R.dimen.dp_5)
                }
                item_msg_title.text = item.content
                // gmtCreated is treated as seconds: multiplying by 1000 gives the milliseconds
                // that Date expects, so 60 becomes 60000.
                item_msg_sub_title.text = DateUtils.getTimestampString(Date(item.gmtCreated * 1000))
                item_msg_sub_title.textSize = 12f
                // The placeholder and error image follow the cached user's sex: 1 picks the man
                // icon, and any other value picks the woman icon.
                val defaultImg = if (CacheManager.cacheInstance.sex == 1) R.drawable.ws_icon_man else R.drawable.ws_icon_woman
                Glide.with(context).load(item.avatar)
                    .apply(RequestOptions().placeholder(defaultImg).error(defaultImg))
                    .into(item_msg_icon)
                setOnClickListener {
                    ActivityJumper.toUserDetailActivity(context, item.userId)
                }
            }
        } else {
            holder.itemView.apply {
                item_msg_date_.text = DateUtils.getTimestampString(Date(item.gmtCreated * 1000))
                val content = SpannableString("${item.title}：${item.content}")
                // The span covers the title plus the full-width colon after it. For a
                // five-character title it colors indexes 0 to 5, since the end index 6 is
                // exclusive.
                content.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_F6AC1E)), 0, item.title.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                item_msg_content_.text = content
            }
        }
    }
}
