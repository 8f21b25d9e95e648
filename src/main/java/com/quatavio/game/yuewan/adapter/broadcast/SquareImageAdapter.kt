/*
 * Shows Media items as square thumbnails and opens a viewer when one is tapped. Each bind checks
 * mediaType: items with value 3 show the cover overlay, load a snapshot thumbnail and open
 * VideoPlayActivity on tap. All other items hide the overlay, load a resized image and open
 * PreviewActivity with the whole list.
 */
package com.quatavio.game.yuewan.adapter.broadcast

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dmcbig.mediapicker.PreviewActivity
import com.dmcbig.mediapicker.VideoPlayActivity
import com.dmcbig.mediapicker.entity.Media
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.ArrayListAdapter
import com.quatavio.game.yuewan.base.CommonViewHolder
import com.quatavio.game.yuewan.util.GlideUtils
import com.quatavio.game.yuewan.widget.SquareImageView

class SquareImageAdapter: ArrayListAdapter<Media>(){
    /**
     * No empty placeholder row is drawn, so an empty list shows nothing.
     */
    override fun isShowEmptyView(): Boolean {
        return false
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return CommonViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_square_image_adapter, parent, false))

    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = datas.get(position)
        val itemView =holder.itemView
        // The overlay visibility is set in both branches because a recycled holder keeps whatever
        // state the previous item left.
        if (data.mediaType == 3) {
            itemView.findViewById<ImageView>(R.id.cover_view).visibility = View.VISIBLE
            GlideUtils.loadCenterCropImages(itemView.context,itemView.findViewById<SquareImageView>(R.id.image_view),data.path + "?x-oss-process=video/snapshot,t_20,f_jpg,ar_auto,w_0,h_0,m_fast")
        } else {
            itemView.findViewById<ImageView>(R.id.cover_view).visibility = View.GONE
            GlideUtils.loadCenterCropImages(itemView.context,itemView.findViewById<SquareImageView>(R.id.image_view),data.path + "?x-oss-process=image/resize,w_300")
        }

        // The listener is replaced on every bind, so it always captures the item that this row
        // currently shows.
        itemView.setOnClickListener {
            if (data.mediaType == 3) {
                val intent = Intent(itemView.context, VideoPlayActivity::class.java)
                intent.putExtra("path", data.path)
                intent.putExtra("album_type", "1001")
                itemView.context.startActivity(intent)
            } else {
                val intent = Intent(itemView.context, PreviewActivity::class.java)
                intent.putExtra("max_select_count", 40)
                // The whole backing list goes along with the tapped item, so the preview can page
                // through every entry.
                intent.putExtra("pre_raw_List", datas)
                intent.putExtra("album_type", "1001")
                intent.putExtra("media", data)
                // If PreviewActivity is already in the task, the activities above it are closed
                // and that instance is reused.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                itemView.context.startActivity(intent)
            }
        }
    }

}
