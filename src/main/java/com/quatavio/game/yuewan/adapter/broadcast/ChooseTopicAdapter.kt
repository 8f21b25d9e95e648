/*
 * Lists DictionaryVo topics with an icon and label, and forwards a tapped row straight to the
 * OnChooseTopicListener given to the constructor. No selection is stored in the adapter, so each
 * tap is a single immediate choice.
 */
package com.quatavio.game.yuewan.adapter.broadcast

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.ArrayListAdapter
import com.quatavio.game.yuewan.base.CommonViewHolder
import com.quatavio.game.yuewan.http.resp.DictionaryVo
import com.quatavio.game.yuewan.util.GlideUtils
import com.quatavio.game.yuewan.widget.dialog.DialogFactory

/**
 * 单行选中
 */
class ChooseTopicAdapter(var chooseTopicListener: DialogFactory.OnChooseTopicListener) : ArrayListAdapter<DictionaryVo>() {
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = datas[position]
        holder.itemView.run {
            findViewById<TextView>(R.id.label_view).text = item.fieldName
            // A null fieldIcon is passed as an empty string so the loader always receives a
            // non-null path.
            GlideUtils.loadCenterCropImages(context, findViewById(R.id.icon_view), item.fieldIcon?:"")
            this.setOnClickListener {
                chooseTopicListener.onChoose(item)
            }
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return CommonViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_topic, parent, false))
    }

    /**
     * An empty topic list shows no placeholder row.
     */
    override fun isShowEmptyView(): Boolean {
        return false
    }
}
