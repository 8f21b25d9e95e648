package com.quatavio.game.yuewan.home.page3

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.util.DateUtils
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.constant.IntentConstants
import com.quatavio.game.yuewan.util.CacheUtils
import java.util.Date

/**
 * One row per IM conversation: the other user, the last message and its time.
 */
class MessageAdapter(
    private val context: Context,
    private val data:List<EMConversation>
) :RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    override fun getItemCount(): Int {
        return data.size
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val userId = data[position].conversationId()
        val last = data[position].allMessages.lastOrNull()
        with(holder.itemView) {
            // The name and avatar come with the other user's messages, else from what the chat screens cached.
            val theirs = data[position].allMessages.lastOrNull { it.from == userId }
            val name = theirs?.getStringAttribute("nickName", null) ?: CacheUtils.getNickName(userId)
            val avatar = theirs?.getStringAttribute("avatar", null) ?: CacheUtils.getAvatar(userId)
            findViewById<TextView>(R.id.item_msg_title).text = name
            findViewById<TextView>(R.id.item_msg_sub_title).text = (last?.body as? EMTextMessageBody)?.message
            findViewById<TextView>(R.id.item_msg_time).text = last?.let { DateUtils.getTimestampString(Date(it.msgTime)) }
            // Each row opens the chat with its own user, under the row's name and avatar.
            setOnClickListener {
                IntentConstants.goChat(context, userId, name, avatar)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view= LayoutInflater.from(context).inflate(R.layout.item_msg,parent,false)
        return ViewHolder(view)
    }

    /**
     * Holds nothing beyond the inflated item view; binding reads the rows' views by id.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }

}
