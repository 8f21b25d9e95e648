/*
 * Displays a list of Media thumbnails and lets the user tap into a preview or a full album screen.
 * Two lists work together: data decides how many cells exist, while originalList keeps every item
 * added and is what binding and both click handlers read. When addAll caps the display at eight
 * items it sets showMore, which turns the eighth cell into a "more" cell showing how many items
 * remain. The user id and avatar passed on each tap are read from the hosting activity at click
 * time.
 */
package com.quatavio.game.yuewan.widget.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dmcbig.mediapicker.entity.Media
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.constant.IntentConstants
import com.quatavio.game.yuewan.module.user.ItsAlbumActivity
import com.quatavio.game.yuewan.module.user.UserDetailInfoActivity
import com.quatavio.game.yuewan.util.GlideUtils

/**
 * data is what the RecyclerView counts. The initial data is copied into originalList as is, so the
 * eight-item cap applies only to lists passed through addAll.
 */
class ItsAlbumAdapter(val context: Activity, var data: ArrayList<Media>,var showAll:Boolean=true) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder to pick a
     * layout.
     */
    private val MAIN_PAGE = 0
    private val MORE_PAGE = 1

    /**
     * Set by addAll when it caps a list and cleared only by clean; while true, position 7 is bound
     * as the "more" cell.
     */
    private var showMore:Boolean=false
    private var originalList=ArrayList<Media>()
    init {
        originalList.addAll(data)
    }

    /**
     * An empty list returns before any refresh. Example with showAll false and 12 items:
     * originalList gains 12, data gains the first 8 and showMore becomes true, so 8 cells show and
     * the last reads "5+". A list of 8 or fewer, or any list when showAll is true, is appended
     * whole.
     */
    fun addAll(list: List<Media>) {
        if (list.isEmpty()) {
            return
        }

        // The full list is always kept here so the preview and album screens receive every item,
        // not just the displayed ones.
        originalList.addAll(list)
        // Only eight items are displayed; the eighth one turns into the "more" entry
        if (list.size>8&&!showAll){
            data.addAll(list.subList(0,8))
            showMore=true
        }else{
            data.addAll(list)
        }

        notifyDataSetChanged()
    }

    /**
     * Empties both lists and resets showMore so the next addAll starts from a blank state.
     */
    fun clean() {
        data.clear()
        originalList.clear()
        showMore=false
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Position 7 is the eighth cell, the one addAll reserves for the "more" entry.
     */
    override fun getItemViewType(position: Int): Int {
        if (showMore){
            if (position==7){
                return MORE_PAGE
            }
        }

        return MAIN_PAGE
  }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MyAlbumViewHolder -> {
                val itemView = holder.itemView
                // Regular cells read from originalList at the same position; positions 0 to 6
                // match data because data holds a leading slice of the added items.
                val item = originalList[position]
                setPicDesc(itemView, item)
                // Filled in only inside the click handler. Hosts other than the two checked
                // activities leave both as empty strings.
                var userId = ""
                var userAvatar=""
                itemView.findViewById<ImageView>(R.id.item_album_img_iv).setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(p0: View?) {
                        var context1 = itemView.context
                        if (context1 is ItsAlbumActivity) {
                            userId = context1.userId
                            userAvatar=context1.userAvatar
                        }else if (context1 is UserDetailInfoActivity){
                            // Null id or avatar on the detail screen become empty strings.
                            userId=context1.userId?:""
                            userAvatar=context1.profileFriendResp?.avatar?:""
                        }

                        // Passes the whole list along with the tapped item.
                        IntentConstants.openPreviewCheckPermissionActivity(
                            itemView.context,
                            originalList,
                            originalList[position],
                            userId,
                            userAvatar
                        )
                    }

                })
            }

            else -> {
                val itemView = holder.itemView
                // Seven thumbnails appear before this cell, so the label counts the rest. For
                // example, 12 items gives "5+".
                itemView.findViewById<TextView>(R.id.more_tv).text=(originalList.size-7).toString()+"+"
                var userId = ""
                var userAvatar=""
                itemView.findViewById<TextView>(R.id.more_tv).setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(p0: View?) {

                        var context1 = itemView.context
                        if (context1 is ItsAlbumActivity) {
                            userId = context1.userId
                            userAvatar=context1.userAvatar
                        }else if (context1 is UserDetailInfoActivity){
                            userId=context1.userId?:""
                            userAvatar=context1.profileFriendResp?.avatar?:""
                        }

                        // Opens the album screen with every stored item rather than the truncated
                        // display list.
                        IntentConstants.openItsAlbumActivity(
                            itemView.context,
                            originalList,
                            userId,
                            userAvatar
                        )
                    }
                })
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {

        // Only MORE_PAGE gets the "more" layout; every other type gets the thumbnail layout.
        if (type == MORE_PAGE) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_album_more, parent, false)


            return MoreAlbumViewHolder(view)
        } else {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_its_album, parent, false)


            return MyAlbumViewHolder(view)
        }

    }

    /**
     * Neither holder caches views, so binding looks them up with findViewById each time.
     */
    inner class MyAlbumViewHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class MoreAlbumViewHolder(view: View) : RecyclerView.ViewHolder(view)

    fun setPicDesc(itemView: View, item: Media) {
        val url: String
        /**
         * The query string asks the storage server for a 100 by 100 thumbnail. mediaType 3 gets
         * the snapshot parameters instead, which request a JPG frame.
         */
        if (item.mediaType == 3) {
            url = item.path + "?x-oss-process=video/snapshot,t_20,f_jpg,ar_auto,w_100,h_100"

        } else {
            url = item.path + "?x-oss-process=image/resize,m_fill,h_100,w_100"

        }
        /**
         * The badge is hidden first so a recycled cell does not keep the previous item's badge;
         * viewTypes 1 and 2 show it again.
         */
        itemView.findViewById<ImageView>(R.id.picDescImg).visibility = View.GONE
        when (item.viewType) {
            1 -> {
                itemView.findViewById<TextView>(R.id.picDesc).text =
                    itemView.context.getString(R.string.ta_red_pic)
                itemView.findViewById<TextView>(R.id.picDesc).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.picDescImg)
                    .setImageResource(R.drawable.icon_bg_hbxc)
                itemView.findViewById<ImageView>(R.id.picDescImg).visibility = View.VISIBLE
                // Unpaid items load through the blurred loader and paid items load sharp. Both
                // calls pass the dp_8 dimension in pixels.
                if (!item.payed) {
                    GlideUtils.getMowanBlurImage(
                        itemView.context,
                        url,
                        itemView.findViewById(R.id.item_album_img_iv),
                        itemView.resources.getDimensionPixelSize(R.dimen.dp_8)
                    )
                } else {
                    GlideUtils.getMowanImage(
                        itemView.context,
                        url,
                        itemView.findViewById(R.id.item_album_img_iv),
                        itemView.resources.getDimensionPixelSize(R.dimen.dp_8)
                    )
                }

            }

            2 -> {

                itemView.findViewById<TextView>(R.id.picDesc).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.picDescImg).visibility = View.VISIBLE
                // viewStatus 0 picks one badge and text, and any other value picks the other. The
                // image is blurred in both cases.
                if (item.viewStatus == 0) {
                    itemView.findViewById<ImageView>(R.id.picDescImg)
                        .setImageResource(R.drawable.icon_bg_yhjf)
                    itemView.findViewById<TextView>(R.id.picDesc).text =
                        itemView.context.getString(R.string.ta_burn_pic)
                } else {
                    itemView.findViewById<ImageView>(R.id.picDescImg)
                        .setImageResource(R.drawable.icon_bg_yf)
                    itemView.findViewById<TextView>(R.id.picDesc).text =
                        itemView.context.getString(R.string.ta_burned_pic)
                }
                GlideUtils.getMowanBlurImage(
                    itemView.context,
                    url,
                    itemView.findViewById(R.id.item_album_img_iv),
                    itemView.resources.getDimensionPixelSize(R.dimen.dp_8)
                )
            }

            else -> {
                // Any other viewType hides the text and loads the image without blur.
                itemView.findViewById<TextView>(R.id.picDesc).visibility = View.GONE
                GlideUtils.getMowanImage(
                    itemView.context,
                    url,
                    itemView.findViewById(R.id.item_album_img_iv),
                    itemView.resources.getDimensionPixelSize(R.dimen.dp_8)
                )
            }

        }

    }

}
