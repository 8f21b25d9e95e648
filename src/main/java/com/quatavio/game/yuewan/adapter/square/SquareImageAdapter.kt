/*
 * Shows image URLs as square thumbnails loaded through GlideUtils. Nothing is shown when the list
 * is empty, because the empty-state view is turned off.
 */
package com.quatavio.game.yuewan.adapter.square

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.ArrayListAdapter
import com.quatavio.game.yuewan.base.CommonViewHolder
import com.quatavio.game.yuewan.util.GlideUtils
import com.quatavio.game.yuewan.widget.SquareImageView

class SquareImageAdapter : ArrayListAdapter<String>() {
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val url = datas[position] as String
        holder.itemView.apply {
            // A fixed resize query is appended to the stored URL before loading, so each thumbnail
            // requests a reduced image rather than the full-size one.
            GlideUtils.loadImage(context, findViewById<SquareImageView>(R.id.image_view), "${url}?x-oss-process=image/resize,m_lfit,h_250,w_250")

            setOnClickListener {  }
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        // The view is inflated without attaching it to the parent, because RecyclerView adds the
        // view itself.
        return CommonViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_square_image_adapter, parent, false))
    }

    override fun isShowEmptyView(): Boolean {
        return false
    }
}
