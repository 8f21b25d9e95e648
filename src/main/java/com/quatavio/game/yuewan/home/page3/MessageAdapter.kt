package com.quatavio.game.yuewan.home.page3

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.module.chat.ChatActivity

/**
 * Rows carry no bound data: the list only sets how many rows exist.
 */
class MessageAdapter(
    private val context: Context,
    private val data:List<String>
) :RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    override fun getItemCount(): Int {
        return data.size
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder.itemView) {
            // Every row opens the same chat, always passing userId "49" whatever the row position.
            setOnClickListener {
                context.startActivity(Intent(context, ChatActivity::class.java).putExtra("userId","49"))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view= LayoutInflater.from(context).inflate(R.layout.item_msg,parent,false)
        return ViewHolder(view)
    }

    /**
     * Holds nothing beyond the inflated item view, so binding only attaches the click listener.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }

}
