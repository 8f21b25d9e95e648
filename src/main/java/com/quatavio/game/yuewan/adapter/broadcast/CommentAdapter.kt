/*
 * Renders CommentBean entries as rows with avatar, nickname, message text and a gender icon. It
 * also strips the icon from the empty placeholder so only its text remains.
 */
package com.quatavio.game.yuewan.adapter.broadcast

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.ArrayListAdapter
import com.quatavio.game.yuewan.base.CommonViewHolder
import com.quatavio.game.yuewan.bean.CommentBean
import com.quatavio.game.yuewan.util.GlideUtils

class CommentAdapter : ArrayListAdapter<CommentBean>() {
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val commentBean = datas[position]
        // Only CommonViewHolder rows are filled; any other holder passed here is left untouched.
        if (holder is CommonViewHolder) {
            holder.itemView.run {
                // A null avatar is replaced by an empty string before loading, with the dp_8 size
                // resource as the last argument.
                GlideUtils.getMowanImage(
                    context,
                    commentBean.avatar?:"", findViewById(R.id.avatar_view),context.resources.getDimensionPixelSize(R.dimen.dp_8))
                findViewById<TextView>(R.id.nickname_view).text = commentBean.nickname
                findViewById<TextView>(R.id.comment_view).text = commentBean.msg
                // Selected state drives the gender icon: sex 1 leaves it unselected, and every
                // other value, such as 0 or 2, selects it.
                findViewById<ImageView>(R.id.gender_view).isSelected = commentBean.sex != 1
            }
        }


    }

    override fun onCreateItemViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return CommonViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_comment, parent, false)
        )
    }

    override fun onRenderEmptyView(holder: EmptyViewHolder) {
        holder.itemView.run {
            findViewById<TextView>(R.id.view_empty_tv).setCompoundDrawables(null, null, null, null)
        }
    }
}
