/*
 * Shows a user's album as a grid of photo and video tiles backed by `data`, plus one trailing add
 * tile while fewer than MAX_COUNT items exist. Binding a video tile starts a background
 * MediaPlayer probe. The probe sends its duration back through `handler`, which finds the item by
 * identity and rebinds only that row. In isCancel mode each tile gets a selection box that adds or
 * removes its item in MyAlbumActivity.mSubList. itemMove reorders data for dragging, and tapping a
 * tile rebuilds picList through getNewPicList before opening the preview screen.
 */
package com.quatavio.game.yuewan.widget.adapter

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.dmcbig.mediapicker.entity.Media
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.http.resp.UserMediaResp
import com.quatavio.game.yuewan.module.user.MyAlbumActivity
import com.quatavio.game.yuewan.module.user.PreviewPhoneViewActivity
import com.quatavio.game.yuewan.util.GlideUtils
import com.quatavio.game.yuewan.util.TimeUtils
import java.util.Collections

class MyAlbumAdapter(val context: Context, var data: ArrayList<UserMediaResp>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type codes returned by getItemViewType and checked again in onCreateViewHolder and
     * onBindViewHolder.
     */
    private val TYPE_NORMAL_VIEW = 10
    private val TYPE_ADD_VIEW = 11
    private val MAX_COUNT = 20
    var addListener: AddListener? = null

    var isEdit = false
    /**
     * Selection mode flag, read on every bind by isVisibleChooseTv.
     */
    var isCancel = false
    /**
     * The same list instance is cleared and refilled by each getNewPicList call, so anyone holding
     * it sees it change.
     */
    var picList: ArrayList<Media> = ArrayList()

    /**
     * One extra row for the add tile, dropped once data holds MAX_COUNT or more; e.g. 19 items
     * give 20 rows, and 20 items also give 20 rows.
     */
    private val extraItemCount: Int
        get() = if (data.size >= MAX_COUNT) {
            0
        } else {
            1
        }

    /**
     * Outside isCancel the selection overlay is hidden. Inside it, the checkbox mirrors
     * item.isSelected, and a click flips the flag and keeps MyAlbumActivity.mSubList in step with
     * it.
     */
    private fun isVisibleChooseTv(holder: RecyclerView.ViewHolder, item: UserMediaResp) {
        val itemView = holder.itemView
        if (isCancel) {
            itemView.findViewById<TextView>(R.id.item_album_choose_tv).isSelected =
                item.isSelected
            // The listener is set again on every bind, so a recycled view toggles the item it now
            // shows rather than the one it showed before.
            itemView.findViewById<LinearLayout>(R.id.item_album_ll)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        item.isSelected = !item.isSelected
                        itemView.findViewById<TextView>(R.id.item_album_choose_tv).isSelected =
                            item.isSelected
                        if (item.isSelected) {
                            MyAlbumActivity.mSubList.add(item)
                        } else {
                            MyAlbumActivity.mSubList.remove(item)
                        }
                    }
                })

            // Only viewType 0 or 1 shows the overlay; other values keep it hidden, although the
            // click listener above is still attached.
            if (item.viewType in 0..1) {
                itemView.findViewById<LinearLayout>(R.id.item_album_ll).visibility = View.VISIBLE
            } else {
                itemView.findViewById<LinearLayout>(R.id.item_album_ll).visibility = View.GONE
            }
        } else {
            itemView.findViewById<LinearLayout>(R.id.item_album_ll).visibility = View.GONE
        }
    }

    /**
     * Converts each data entry, in order, into a Media, so picList indices match the positions of
     * the normal tiles. An empty id becomes -1, and a non-numeric id makes parseInt throw.
     */
    fun getNewPicList(): ArrayList<Media> {
        picList.clear()
        for (resp in data) {
            val id = if (!TextUtils.isEmpty(resp.id)) {
                Integer.parseInt(resp.id)
            } else {
                -1
            }
            // 3 = 视频, 2 = 图片
            val media =
                Media(resp.mediaUrl, if (resp.mediaType == "1") 3 else 2, id)
            // Null amount, viewType and viewStatus default to zero.
            media.amount = resp.amount ?: 0.0
            media.viewType = resp.viewType ?: 0
            media.viewStatus = resp.viewStatus ?: 0
            picList.add(media)
        }
        return picList
    }

    /**
     * Built with the no-argument Handler constructor, so messages run on the Looper of the thread
     * that creates the adapter. It receives what == 1 results from getVideoDuration, where the
     * duration is in milliseconds.
     */
    internal var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                val data = msg.data
                val i = data.getInt("duration")
                val item = msg.obj as UserMediaResp
                // The probed item is looked up again by identity, since data may have been
                // reordered or shrunk before this message arrives.
                val position = this@MyAlbumAdapter.data.indexOfFirst { it === item }
                // If the item has left data, the result is dropped and nothing is rebound.
                if (position >= 0) {
                    item.duration = i
                    notifyItemChanged(position)
                }
            }
        }
    }

    /**
     * A probe starts only while the item's duration is null, so the rebind the handler triggers
     * does not probe again. Binds that happen before the first result arrives each start another
     * thread.
     */
    private fun getVideoDuration(url: String?, position: Int) {
        if (this@MyAlbumAdapter.data[position].duration == null) {
            // The item object is captured before the thread starts, so the result refers to it
            // even if its position changes meanwhile.
            val item = this@MyAlbumAdapter.data[position]
            // 视频资源，开启线程获取视频时长
            Thread(object : Runnable {
                override fun run() {
                    var player = MediaPlayer()
                    try {
                        player.setDataSource(url)
                        player.prepare()
                        val msg = Message.obtain()
                        msg.what = 1
                        val bundle = Bundle()
                        bundle.putInt("duration", player.duration)
                        msg.data = bundle
                        msg.obj = item
                        handler.sendMessage(msg)
                    } catch (e: Exception) {
                    } finally {
                        // The player is released on success or failure. On failure no message is
                        // sent and duration stays null, so the next bind probes again.
                        player.release()
                    }
                }
            }).start()
        }
    }

    private fun isIntentAvailable(context: Context, intent: Intent): Boolean {
        val packageManager = context.packageManager
        return packageManager.queryIntentActivities(intent, 0).size > 0
    }

    override fun getItemCount(): Int {
        return data.size + extraItemCount
    }

    override fun getItemViewType(position: Int): Int {
        // Every position past the last data index is the add tile.
        return if (position < data.size) {
            TYPE_NORMAL_VIEW
        } else {
            TYPE_ADD_VIEW
        }
    }

    /**
     * 拖拽的时候相应的交换数据和moved异常处理
     */
    fun itemMove(fromPosition: Int, toPosition: Int) {
        // Moves onto or past the add tile are ignored, so the add tile stays last.
        if (toPosition >= data.size) {
            //这里也限制左滑的情况：往data.size()之后的移动
            return
        }
        //以下为了拖拽时候的显示做的处理
        if (fromPosition < toPosition) {
            // Bubbles the item one step at a time so the items in between shift by one; e.g.
            // moving from 1 to 3 in [a,b,c,d] swaps (1,2), then (2,3), giving [a,c,d,b].
            for (i in fromPosition until toPosition) {
                Collections.swap(data, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(data, i, i - 1)
            }
        }
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = holder.itemViewType
        if (viewType == TYPE_NORMAL_VIEW) {
            val itemView = holder.itemView
            val item = data[position]
            isVisibleChooseTv(holder, item)
            val path: String
            if (item.mediaType == "1") {//1=视频
                // Duration is held in milliseconds and converted to whole seconds for secToTim;
                // e.g. 65000 becomes 65.
                if (item.duration != null) {
                    itemView.findViewById<TextView>(R.id.item_album_duration).text =
                        TimeUtils.secToTim(item.duration!!.toLong() / 1000)
                } else {
                    // Clears any duration text left over from a recycled video tile.
                    itemView.findViewById<TextView>(R.id.item_album_duration).text = ""
                }
                getVideoDuration(item.mediaUrl, position)
                itemView.findViewById<LinearLayout>(R.id.item_album_play_ll).visibility =
                    View.VISIBLE
                // The thumbnail URL is the media URL plus a processing query; videos and images
                // use different queries.
                path = item.mediaUrl + "?x-oss-process=video/snapshot,t_20,f_jpg,ar_auto,w_100,h_100"
            } else {//2=图片
                path = item.mediaUrl + "?x-oss-process=image/resize,m_fill,h_100,w_100"
                itemView.findViewById<LinearLayout>(R.id.item_album_play_ll).visibility = View.GONE
            }
            RequestOptions.placeholderOf(R.mipmap.icon_default_avatar).error(R.mipmap.icon_default_avatar)
            GlideUtils.getMowanImage(
                itemView.context,
                path,
                itemView.findViewById<ImageView>(R.id.item_album_img_iv),
                itemView.resources.getDimensionPixelSize(R.dimen.dp_8)
            )
            // Badge and label depend on viewType, independent of media type.
            setPicDesc(itemView, item)
            itemView.findViewById<ImageView>(R.id.item_album_img_iv).setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View?): Boolean {
                    // Sets edit mode and rebinds every row.
                    isEdit = true
                    notifyDataSetChanged()
                    return true
                }
            })

            itemView.findViewById<ImageView>(R.id.item_album_img_iv).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Reads the position at click time rather than the bound position, so moves
                    // since binding are respected; while the holder has no position, the tap is
                    // ignored.
                    val pos = holder.adapterPosition
                    if (pos == RecyclerView.NO_POSITION) return
                    var intent = Intent(itemView.context, PreviewPhoneViewActivity::class.java)
                    intent.putExtra("pre_raw_List", getNewPicList())
                    // picList[pos] relies on getNewPicList having just rebuilt picList from
                    // data. Pos is the holder's current adapter position.
                    intent.putExtra("media", picList[pos])
                    // The cast below needs the view's context to be a MyAlbumActivity; any other
                    // host makes it throw ClassCastException.
                    intent.putExtra("album_type", "1001")
                    (itemView.context as MyAlbumActivity).startActivityForResult(intent, 100)
                }
            })
        } else if (viewType == TYPE_ADD_VIEW) {
            // Clears the add tile's image on every bind.
            holder.itemView.findViewById<ImageView>(R.id.image_view).setImageBitmap(null)
            // The tap is forwarded to addListener if one is set; with none set, nothing happens.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (addListener != null) {
                        addListener!!.add()
                    }
                }
            })
        }
    }

    /**
     * Both view types use MyAlbumViewHolder and differ only in the inflated layout;
     * onBindViewHolder tells them apart by itemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == TYPE_NORMAL_VIEW) {
            viewHolder = MyAlbumViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_my_album, parent, false)
            )
        } else {
            viewHolder = MyAlbumViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_ablum_add_btn_view, parent, false)
            )
        }
        return viewHolder
    }

    inner class MyAlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Drops duration messages already queued; a probe thread still running can still post a
        // message after this.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * viewType 1 shows the red-pic label and icon, 2 shows the burn label and icon, and any other
     * value, null included, hides both. Every branch sets visibility, so a recycled view never
     * keeps a previous badge.
     */
    fun setPicDesc(itemView: View, item: UserMediaResp) {
        when (item.viewType) {
            1 -> {
                itemView.findViewById<TextView>(R.id.picdesc_tv).text =
                    context.getString(R.string.ta_red_pic)
                itemView.findViewById<ImageView>(R.id.picDescImg)
                    .setImageResource(R.drawable.icon_bg_hbxc)
                itemView.findViewById<ImageView>(R.id.picDescImg).visibility =
                    View.VISIBLE
                itemView.findViewById<TextView>(R.id.picdesc_tv).visibility =
                    View.VISIBLE
            }
            2 -> {
                itemView.findViewById<TextView>(R.id.picdesc_tv).text =
                    context.getString(R.string.ta_burn_pic)
                itemView.findViewById<ImageView>(R.id.picDescImg)
                    .setImageResource(R.drawable.icon_bg_yhjf)
                itemView.findViewById<ImageView>(R.id.picDescImg).visibility =
                    View.VISIBLE
                itemView.findViewById<TextView>(R.id.picdesc_tv).visibility =
                    View.VISIBLE
            }
            else -> {
                itemView.findViewById<ImageView>(R.id.picDescImg).visibility =
                    View.GONE
                itemView.findViewById<TextView>(R.id.picdesc_tv).visibility =
                    View.GONE
            }
        }
    }

    /**
     * Implemented by the host and called when the add tile is tapped.
     */
    interface AddListener {
        fun add()
    }
}
