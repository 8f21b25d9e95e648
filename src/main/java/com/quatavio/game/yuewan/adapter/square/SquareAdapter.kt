/*
 * Binds a list of SquareBean items into RecyclerView rows showing avatar, nickname, badge, time,
 * an image grid, like state and location. Row clicks are passed out through listener fields: like
 * clicks go to onThumbUpListenr, and delete and report actions from the share dialog go to
 * onDeleteListener and onReportListener. The host then calls thumbInfo or informThumbInfo to
 * change an item's like state and refresh its row. likePosition is shared state, written by the
 * like click and read by thumbInfo when it gets no position. When the list is empty, a customised
 * empty view is rendered instead.
 */
package com.quatavio.game.yuewan.adapter.square

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.ArrayListAdapter
import com.quatavio.game.yuewan.base.CommonViewHolder
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.bean.ShareModel
import com.quatavio.game.yuewan.bean.SquareBean
import com.quatavio.game.yuewan.constant.IntentConstants
import com.quatavio.game.yuewan.module.square.LikeUserListActivity
import com.quatavio.game.yuewan.module.user.UserDetailInfoActivity
import com.quatavio.game.yuewan.util.CacheManager
import com.quatavio.game.yuewan.util.LikeCountTransUtil
import com.quatavio.game.yuewan.util.SquareTimeTransUtil
import com.quatavio.game.yuewan.widget.dialog.DialogFactory

import kotlinx.android.synthetic.main.item_square_adapter.view.*

open class SquareAdapter : ArrayListAdapter<SquareBean>() {
    // A null or blank value shows the publish action in the empty view, and any other value hides
    // it.
    var userId: String? = null
    // Holds the row position of the last like click, so that thumbInfo() called with no argument
    // updates that row.
    var likePosition = 0
    var onThumbUpListenr: OnThumbUpListenr? = null

    interface OnThumbUpListenr {
        fun onThumbUp(position: Int, uniqueId: String?)
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return CommonViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_square_adapter, parent, false)
        )
    }

    //修改动态点赞数
    fun thumbInfo(position: Int? = null) {
        // A null argument falls back to likePosition. pos is used both as the datas index and as
        // the notified adapter position, with no extra-item offset added, unlike informThumbInfo.
        var pos = position ?: likePosition
        datas[pos]!!.isLike = !datas[pos]!!.isLike
        // The flag is flipped first, so the count follows the new state. For example, isLike false
        // with count 5 becomes true with 6, and a second call returns it to false with 5.
        datas[pos]!!.likeCount =
            if (datas[pos]!!.isLike) datas[pos]!!.likeCount + 1 else datas[pos]!!.likeCount - 1
        notifyItemChanged(pos)
    }

    //修改动态点赞数 (提醒)
    fun informThumbInfo(momentId: String, count: Long, isLike: Boolean, status: Int) {
        // Scans for the first item whose uniqueId equals momentId. If none matches, nothing
        // changes and no row is refreshed.
        if (datas.isEmpty()) return
        for (index in 0 until datas.size) {
            if (datas[index].uniqueId == momentId) {
                // Only status 1 overwrites the count and flag with the given values. Any other
                // status just rebinds the matching row unchanged.
                if (status == 1) {
                    datas[index].likeCount = count.toInt()
                    datas[index].isLike = isLike
                }
                // The notified position is shifted by getExtraItemCount(). For example, data index
                // 2 with one extra item notifies adapter position 3.
                notifyItemChanged(index + getExtraItemCount())
                break
            }
        }
    }

    public override fun isShowEmptyView(): Boolean {
        return true
    }

    // Fills the shared empty layout with this list's message and icon. The action button depends
    // on userId.
    override fun onRenderEmptyView(holder: ArrayListAdapter.EmptyViewHolder) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.view_empty_tv).setText(R.string.label_not_pub_square)
            findViewById<TextView>(R.id.view_empty_tv).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.dt_icon, 0, 0)
            if (userId.isNullOrBlank()) {
                findViewById<TextView>(R.id.view_empty_action).visibility = View.VISIBLE
                findViewById<TextView>(R.id.view_empty_action).setText(R.string.btn_pub_square)
            } else {
                findViewById<TextView>(R.id.view_empty_action).visibility = View.GONE
            }
        }
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = datas[position]
        when (holder) {
            is CommonViewHolder -> holder.itemView.apply {
                btn_user_info.setOnClickListener {
                    // The profile opens only when the item's sex differs from the cached user's
                    // sex, and the host handles the result under the UserDetailInfoActivity
                    // request code. Otherwise a toast is shown, and its text is chosen by the
                    // item's sex. Both branches cast context to HttpActivity.
                    if (data.sex != CacheManager.cacheInstance.sex) {
                        (context as HttpActivity).startActivityForResult(
                            Intent(
                                context,
                                UserDetailInfoActivity::class.java
                            ).apply {
                                putExtras(Bundle().apply {
                                    putString("key_user_id", data.userId)
                                })
                            }, IntentConstants.ActivityRequestCode.UserDetailInfoActivity
                        )
                    } else {
                        (context as HttpActivity).showToast(
                            when (data.sex) {
                                1 -> R.string.toast_check_user_permission_male_show_details
                                else -> R.string.toast_check_user_permission_female_show_details
                            }
                        )
                    }
                }

                // Sex 1 gets the woman icon and every other value gets the man icon. The same
                // drawable serves as both the loading and the error image.
                val placeholder = when (data.sex) {
                    1 -> R.drawable.ws_icon_woman
                    else -> R.drawable.ws_icon_man
                }
                Glide.with(context).load(data.headerUrl).apply(
                    RequestOptions()
                        .centerCrop()
                        .placeholder(placeholder)
                        .error(placeholder)
                ).into(avatar_view)

                nickname_view.text = data.nickName
                // Visibility is reset to VISIBLE on every bind, so a GONE set for an earlier item
                // in this recycled row does not carry over.
                identify_view.visibility = View.VISIBLE
                // For sex 1, the badge shows enabled and unselected only when isVIP is 1, and is
                // hidden otherwise. For any other sex, auditStatus "2" shows it enabled and
                // selected; otherwise it stays visible but disabled.
                when (data.sex) {
                    1 -> {
                        if (data.isVIP == 1) {
                            identify_view.isEnabled = true
                            identify_view.isSelected = false
                        } else {
                            identify_view.isEnabled = false
                            identify_view.visibility = View.GONE
                        }
                    }
                    else -> {
                        if (data.auditStatus == "2") {
                            identify_view.isEnabled = true
                            identify_view.isSelected = true
                        } else {
                            identify_view.isEnabled = false
                        }
                    }
                }

                // A null pubTime is passed as 0L. The current time is passed alongside, so the
                // label is computed relative to now.
                pub_time_view.text = SquareTimeTransUtil.getTransStr(
                    context,
                    data.pubTime ?: 0L,
                    System.currentTimeMillis()
                )

                // 先加载分享图标，加载完成后弹出分享对话框
                btn_action.setOnClickListener {
                    val activity = context as HttpActivity
                    // A fixed icon is preloaded as a 60x60 bitmap, and the share dialog is built
                    // only once it is ready. On a load failure the listener returns true and does
                    // nothing, so no dialog appears.
                    Glide.with(this).asBitmap()
                        .addListener(object : RequestListener<Bitmap> {
                            override fun onResourceReady(
                                resource: Bitmap?,
                                model: Any?,
                                target: Target<Bitmap>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                // nickName, content and uniqueId are asserted non-null here, so a
                                // null in any of them throws when the icon finishes loading. The
                                // share link is built from uniqueId.
                                val shareModel = ShareModel(
                                    0,
                                    data.nickName!!,
                                    data.content!!,
                                    resource,
                                    "https://share.example/#/shareDetails?momentId=" + data.uniqueId,
                                    data.uniqueId!!
                                )
                                val dialog = DialogFactory.getShareDialog(
                                    context,
                                    CacheManager.cacheInstance.sharePermissionStatus,
                                    true,
                                    data.isSelf,
                                    false,
                                    shareModel,
                                    onReportListener,
                                    object : DialogFactory.OnDeleteListener {
                                        override fun onDelete(shareModel: ShareModel) {
                                            // Forwards the row position captured at bind time
                                            // together with the id carried by the shared model.
                                            onDeleteListener?.onDelete(position, shareModel.unitqueId)
                                        }
                                    }
                                )
                                // Any exception thrown while showing the dialog is printed and not
                                // rethrown.
                                try {
                                    dialog.show()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                // Returning true tells Glide the resource was handled, so it is
                                // not delivered to a target.
                                return true
                            }

                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Bitmap>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                return true
                            }
                        })
                        .load("https://cdn.example/source/logo.png").preload(60, 60)
                }

                like_count_container.setOnClickListener {
                    // The position is stored before the callback, so the host can later call
                    // thumbInfo() without arguments.
                    likePosition = position
                    onThumbUpListenr?.onThumbUp(position, data.uniqueId!!)
                }
                check_like_view.setOnClickListener {
                    // Opens the list of users who liked this item, passing its uniqueId. This
                    // button is only visible on the user's own items.
                    context.startActivity(Intent(context, LikeUserListActivity::class.java).apply {
                        putExtra(LikeUserListActivity.KEY_MOMENT_ID, data.uniqueId)
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    })
                }

                // The nested grid reuses any existing layout manager and adapter. The span lookup
                // is still replaced on each bind, because it captures the current item's image
                // list.
                image_views.apply {
                    var lm = layoutManager
                    if (lm == null) {
                        lm = GridLayoutManager(context, 6, GridLayoutManager.VERTICAL, false)
                    }
                    (lm as GridLayoutManager).spanSizeLookup =
                            object : GridLayoutManager.SpanSizeLookup() {
                                override fun getSpanSize(position: Int): Int {
                                    // The grid has 6 spans. Three images get 2 spans each and fill
                                    // one row of three. Any other count gets 3 spans each, two per
                                    // row, so four images form a 2x2 grid.
                                    var spanSize = 3
                                    data.imageUrls?.let {
                                        if (it.size == 3) {
                                            spanSize = 2
                                        }
                                    }
                                    return spanSize
                                }
                            }
                    layoutManager = lm
                    var adapter = adapter
                    if (adapter == null) {
                        adapter = SquareImageAdapter()
                        this.adapter = adapter
                    }
                    (adapter as SquareImageAdapter).apply {
                        // The adapter is cleared first so a recycled row does not keep the
                        // previous item's images. At most the first four URLs are added.
                        clean()
                        addAll(
                            if (data.imageUrls.size > 4) {
                                data.imageUrls.subList(0, 4)
                            } else {
                                data.imageUrls
                            }
                        )
                    }
                }
                content_view.text = data.content
                like_count_view.text = LikeCountTransUtil.getTransStr(data.likeCount)
                check_like_view.visibility = if (data.isSelf) View.VISIBLE else View.GONE
                like_count_container.isSelected = data.isLike
                // Only the visibility depends on address being non-blank; the text is assigned in
                // every case.
                if (!data.address.isNullOrBlank()) {
                    location_view.visibility = View.VISIBLE
                } else {
                    location_view.visibility = View.GONE
                }
                location_view.text = data.address
            }
        }
    }

    /**
     * SquareAdapter 删除动态的回调
     */
    interface OnDeleteListener {
        /**
         * Receives the row position and the item's id when deletion is chosen in the share dialog.
         */
        fun onDelete(position: Int, uniqueId: String?)
    }

    /**
     * 删除动态
     */
    var onDeleteListener: OnDeleteListener? = null

    /**
     * 举报动态的回调
     */
    var onReportListener: DialogFactory.OnReportListener? = null
}
