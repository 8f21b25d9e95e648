/*
 * Holds the media picked for a post and shows each as a thumbnail, followed by an add tile while
 * room remains. getExtraItemCount decides whether the tile exists, getItemViewHolderType maps
 * positions to a row type, and onCreateItemViewHolder turns that type into the holder class that
 * binding branches on. Taps start PickerActivity or PreviewPubImageActivity for result on the
 * hosting HttpActivity, so chosen media come back through that activity, not through this adapter.
 */
package com.quatavio.game.yuewan.adapter.square.pub

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dmcbig.mediapicker.PickerActivity
import com.dmcbig.mediapicker.entity.Media
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.ArrayListAdapter
import com.quatavio.game.yuewan.base.CommonViewHolder
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.constant.IntentConstants
import com.quatavio.game.yuewan.module.broadcast.PreviewPubImageActivity
import com.quatavio.game.yuewan.widget.SquareImageView

import java.io.File

open class ChooseImageAdapter : ArrayListAdapter<Media>() {
    private val TYPE_NORMAL_VIEW = 10
    private val TYPE_ADD_VIEW = 11

    enum class CHOOSE_TYPE {
        IMAGE_ONLY, IMAGE_VIDEO, IMAGE_VIDEO_RECORD
    }

    /**
     * Read at bind time for the add tile's icon and the picker mode, so a change shows only after
     * a rebind.
     */
    var chooseType = CHOOSE_TYPE.IMAGE_VIDEO


    /**
     * Upper bound on chosen items; it also decides when the add tile disappears and how many more
     * the picker may return.
     */
    internal val MAX_COUNT = 4

    class AddViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    // The add button is hidden once the list is full or a video has been chosen
    override fun getExtraItemCount(): Int {
        /**
         * Example: with 4 items the count is 0 and no tile shows. With a single item whose
         * mediaType is 3 at index 0, the count is also 0.
         */
        if (datas.size >= MAX_COUNT || (!datas.isEmpty() && datas[0].mediaType == 3)) {
            return 0
        }
        return 1
    }

    override fun getItemViewHolderType(position: Int, itemSize: Int): Int {
        // The add tile, when present, is the one position equal to itemSize, after all media, so
        // thumbnail positions match datas indices.
        if (position < itemSize) {
            return TYPE_NORMAL_VIEW
        }
        return TYPE_ADD_VIEW
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is AddViewHolder) {
            holder.itemView.apply {
                findViewById<ImageView>(R.id.cover_view).visibility = View.GONE

                findViewById<SquareImageView>(R.id.image_view).setImageResource(
                        if (chooseType == CHOOSE_TYPE.IMAGE_VIDEO || chooseType == CHOOSE_TYPE.IMAGE_VIDEO_RECORD)
                            R.drawable.gb_icon_zp_
                        else
                            R.drawable.gb_icon_zp)

                setOnClickListener {
                    // The row's context must be an HttpActivity, because the picker is started
                    // through a cast to it.
                    val intent = Intent(context, PickerActivity::class.java)
                    // 100 stays for IMAGE_ONLY, and also for IMAGE_VIDEO_RECORD once something is
                    // already chosen. 103 is sent only when record mode starts from an empty list.
                    var selectMode = 100
                    when (chooseType) {
                        CHOOSE_TYPE.IMAGE_VIDEO -> {
                            selectMode = 101
                        }
                        CHOOSE_TYPE.IMAGE_VIDEO_RECORD -> {
                            if (datas.isEmpty()) {
                                selectMode = 103
                            }
                        }
                        else -> {}
                    }
                    intent.putExtra("select_mode", selectMode)
                    intent.putExtra("max_select_size", 188743680L)
                    // Asks the picker only for the remaining room; for example, 4 minus 1 chosen
                    // gives 3.
                    intent.putExtra("max_select_count", MAX_COUNT - datas.size)

                    (context as HttpActivity).startActivityForResult(intent,IntentConstants.ActivityRequestCode.PickerActivity)
                }
            }

        } else if (holder is CommonViewHolder) {
            val media = datas[position]
            holder.itemView.apply {
                findViewById<ImageView>(R.id.cover_view).visibility = if (media.mediaType == 3) View.VISIBLE else View.GONE
                val options = RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.pic_mowan_b)
                        .error(R.drawable.pic_mowan_b)
                // zipPath is preferred when it is non-blank; otherwise the original path is loaded
                // as a local file.
                Glide.with(context)
                        .load(File(
                                if (media.zipPath.isNullOrBlank())
                                    media.path
                                else
                                    media.zipPath))
                        .apply(options)
                        .into(findViewById<SquareImageView>(R.id.image_view))

                setOnClickListener {
                    val intent = Intent(context, PreviewPubImageActivity::class.java)
                    // Passes the full limit rather than the remaining room, together with the
                    // tapped item.
                    intent.putExtra("max_select_count", MAX_COUNT)
                    // The preview screen gets the whole list so it can page through it, and
                    // returns its result on the PreviewPubImageActivity request code.
                    intent.putExtra("pre_raw_List", datas)
                    intent.putExtra("media", media)
                    (context as HttpActivity).startActivityForResult(intent, IntentConstants.ActivityRequestCode.PreviewPubImageActivity)
                }
            }
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return if (type == TYPE_NORMAL_VIEW) {
            CommonViewHolder(LayoutInflater.from(parent.context).inflate(getItemViewLayout(), parent, false))
        } else {
            AddViewHolder(LayoutInflater.from(parent.context).inflate(getItemViewLayout(), parent, false))
        }
    }

    /**
     * Subclasses may override this to supply another layout, which is then used for both row
     * kinds.
     */
    open fun getItemViewLayout(): Int = R.layout.item_view_add_btn_view

    override fun isShowEmptyView(): Boolean {
        return false
    }

}
