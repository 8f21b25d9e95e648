/*
 * Binds broadcast posts held in the inherited datas list into item rows and renders the empty-list
 * view when there are none. Each bind fills the author, tag, time, image grid, counters and
 * activity details, then attaches click handlers. Those handlers either open other screens
 * directly or hand the post's position or uniqueId to the listener fields set by the host. After a
 * server reply, the host calls informEnter, informThumbInfo or removeUserBroadcast; these change
 * the matching beans in place and request a redraw. Every click path that casts context to
 * HttpActivity needs the adapter to live inside an HttpActivity.
 */
package com.quatavio.game.yuewan.adapter.broadcast

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dmcbig.mediapicker.entity.Media
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.ArrayListAdapter
import com.quatavio.game.yuewan.base.CommonViewHolder
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.bean.BroadcastBean
import com.quatavio.game.yuewan.bean.ShareModel
import com.quatavio.game.yuewan.constant.IntentConstants
import com.quatavio.game.yuewan.http.resp.EnterResultVo
import com.quatavio.game.yuewan.module.broadcast.BroadcastDetailActivity
import com.quatavio.game.yuewan.module.broadcast.BroadcastEnterActivity
import com.quatavio.game.yuewan.module.user.UserDetailInfoActivity
import com.quatavio.game.yuewan.util.CacheManager
import com.quatavio.game.yuewan.util.DateFormatUtil
import com.quatavio.game.yuewan.util.GlideUtils
import com.quatavio.game.yuewan.util.LikeCountTransUtil
import com.quatavio.game.yuewan.util.SquareTimeTransUtil
import com.quatavio.game.yuewan.widget.dialog.DialogFactory

class BroadcastAdapter: ArrayListAdapter<BroadcastBean>() {

    /**
     * Callbacks the host sets before binding; each is invoked through a safe call, so any left
     * null makes the matching click do nothing.
     */
    var onEnterListener: OnEnterListener? = null
    var onThumbUpListenr: OnThumbUpListenr? = null
    var onDeleteListener: OnDeleteListener? = null
    var onBlackListener: OnBlackListener? = null
    var onReportListener: DialogFactory.OnReportListener? = null
    var onShareLisener: DialogFactory.OnShareListener? = null
    var onAddListener: OnAddListener? = null

    /**
     * isMine and userId only affect the empty view: isMine picks which message is shown, and
     * userId decides whether the publish button appears.
     */
    var isMine: Boolean = false
    var userId: String? = null
    /**
     * Written with the tapped row's position just before onThumbUp fires, so the host can read
     * which row started the request; nothing in this adapter reads it.
     */
    var likePosition: Int = 0

    /**
     * Returning true lets the base adapter draw an empty view, which onRenderEmptyView fills.
     */
    override fun isShowEmptyView(): Boolean {
        return true
    }

    /**
     * Rows are recycled, so every view this method touches must be set for both outcomes of each
     * condition; otherwise a previous post's state stays visible. Click lambdas capture this
     * bind's bean and position.
     */
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = datas[position]
        if (holder is CommonViewHolder) {
            holder.itemView.apply {

                findViewById<LinearLayout>(R.id.btn_user_info).setOnClickListener {
                    // Tapping the author is blocked with a toast when the post's sex equals the
                    // cached current user's sex; only opposite-sex profiles open. The toast
                    // wording depends on whether that shared sex is 1.
                    if (bean.sex == CacheManager.cacheInstance.sex) {
                        Toast.makeText(context, if (bean.sex == 1) R.string.toast_check_user_permission_male_show_details else R.string.toast_check_user_permission_female_show_details, Toast.LENGTH_SHORT).show()
                    }else{
                        val jumpDetailIntent = Intent(context, UserDetailInfoActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("key_user_id", bean.userId)
                        jumpDetailIntent.putExtras(bundle)
                        (context as HttpActivity).startActivityForResult(jumpDetailIntent, IntentConstants.ActivityRequestCode.UserDetailInfoActivity)
                    }
                }

                //Gender
                findViewById<ImageView>(R.id.gender_view).apply {
                    // The gender icon is selected for every sex value other than 1, so 1 shows the
                    // unselected state and, for example, 2 or 0 shows the selected state.
                    isSelected = bean.sex != 1
                }
                //head
                var headerUrl = bean.headerUrl + "?x-oss-process=image/resize,m_fill,h_200,w_200"
                // context!! is safe here because itemView is attached to a context; the last
                // argument is a corner size in pixels from the dp_8 dimension.
                GlideUtils.getMowanImage(context, headerUrl, findViewById(R.id.avatar_view), context!!.resources.getDimensionPixelSize(R.dimen.dp_8))
                //Name
                findViewById<TextView>(R.id.nickname_view).text = bean.nickName
                //Identity
                findViewById<ImageView>(R.id.identify_view1).setImageResource(0)
                findViewById<ImageView>(R.id.identify_view2).setImageResource(0)
                // Sex 1 can only get the VIP tag in slot one. Otherwise, a goddess gets that tag
                // in slot one and, if real, the real tag in slot two; a non-goddess who is real
                // gets the real tag in slot one.
                if (bean.sex == 1) {
                    if (bean.hasVIP == 1) {
                        findViewById<ImageView>(R.id.identify_view1).setImageResource(R.drawable.ic_tag_vip)
                    }
                } else {
                    if (bean.goddess == 1) {
                        findViewById<ImageView>(R.id.identify_view1).setImageResource(R.drawable.ic_tag_godness)
                        if (bean.real == 1) {
                            findViewById<ImageView>(R.id.identify_view2).setImageResource(R.drawable.ic_tag_real)
                        }
                    } else if (bean.real == 1) {
                        findViewById<ImageView>(R.id.identify_view1).setImageResource(R.drawable.ic_tag_real)
                    }
                }
                //time
                val pubTime = if (bean.pubTime == null) 0L else bean.pubTime!!
                findViewById<TextView>(R.id.pub_time_view).text = SquareTimeTransUtil.getTransStr(context, pubTime, System.currentTimeMillis())

                //share more
                findViewById<LinearLayout>(R.id.btn_action).setOnClickListener {
                    //The host must be an HttpActivity
                    val activity = context as HttpActivity
                    // A 60x60 logo bitmap is preloaded only to serve as the share image. The
                    // dialog is built after the bitmap is ready, so a slow load delays it and a
                    // failed load stops it from showing.
                    Glide.with(this@apply).asBitmap().addListener(object : RequestListener<Bitmap> {
                        override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            // arrangeTime is multiplied by 1000 before formatting, and a null
                            // value becomes 0.
                            val content = String.format(context.getString(R.string.share_str_), DateFormatUtil.formatMonthDate_((bean.arrangeTime ?: 0L) * 1000), bean.cityStr)
                            // The !! on nickName and uniqueId throws inside the callback if either
                            // is null, so the dialog would not appear.
                            val title = bean.nickName!!
                            val shareUrl = "https://share.app-host.example/#/shareDetails?momentId=${bean.uniqueId}"
                            val shareModel = ShareModel(0, title, content, resource, shareUrl, bean.uniqueId!!)

                            // The three booleans after the first argument follow bean.isSelf in
                            // opposite directions, so the user's own post and another user's post
                            // get opposite option sets. isSelf!! throws if the flag is missing.
                            val shareDialog: Dialog = DialogFactory.getShareDialog(this@apply.context,false,!bean.isSelf!!,bean.isSelf!!,!bean.isSelf!!, shareModel, onReportListener, object : DialogFactory.OnDeleteListener{
                                override fun onDelete(shareModel: ShareModel) {
                                    // Forwards this bind's row position and the model's id, so the
                                    // host can drop the row after deleting it.
                                    onDeleteListener?.onDelete(position, shareModel.unitqueId)
                                }
                            },
                                    onShareLisener, object : DialogFactory.OnBlackListener {
                                override fun onBlack() {
                                    onBlackListener?.onBlack(bean.userId)
                                }
                            })
                            // Any exception thrown by show() is printed and swallowed rather than
                            // passed to the caller.
                            try {
                                shareDialog.show()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // Returning true tells Glide the listener consumed the result, so the
                            // preload target is not given the bitmap.
                            return true
                        }

                        // Consumes the failure silently; the user gets no dialog and no message.
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                            return true
                        }
                    }).load("https://assets.app-host.example/source/logo.png").preload(60, 60)
                }

                //like
                findViewById<LinearLayout>(R.id.like_count_container).setOnClickListener {
                    likePosition = position
                    // uniqueId!! throws if the post has no id; the host is expected to answer
                    // later through informThumbInfo.
                    onThumbUpListenr?.onThumbUp(position, bean.uniqueId!!)
                }

                //enter
                findViewById<LinearLayout>(R.id.enter_count_container).setOnClickListener {
                    // The author opens the list of entrants instead of toggling entry; isSelf!!
                    // throws when the flag is null.
                    if (bean.isSelf!!) { //The publisher
                        context.startActivity(Intent(context, BroadcastEnterActivity::class.java).apply {
                            putExtra(BroadcastEnterActivity.KEY_MOMENT_ID, bean.uniqueId)
                        })
                    } else { //Ordinary user operation
                        // Withdrawing skips the sex check, so a user can always leave a post they
                        // already entered.
                        if (bean.isEnter) { //Participated No need to verify the gender restriction and directly quit
                            onEnterListener?.onEnter(bean.uniqueId, bean.isEnter)
                        }else{ //Didn't Participate
                            // Joining uses the same same-sex block as opening the author's
                            // profile.
                            if (bean.sex == CacheManager.cacheInstance.sex) {
                                Toast.makeText(context, if (bean.sex == 1) R.string.toast_check_user_permission_male_enter_broadcast else R.string.toast_check_user_permission_female_enter_broadcast, Toast.LENGTH_SHORT).show()
                            }else{
                                onEnterListener?.onEnter(bean.uniqueId, bean.isEnter)
                            }
                        }
                    }
                }

                //images
                findViewById<RecyclerView>(R.id.image_views).apply {
                    // A recycled row keeps its GridLayoutManager, so it is reused rather than
                    // replaced. A new one has 6 spans.
                    val gridLayoutManager: GridLayoutManager = if (layoutManager != null) {
                        layoutManager as GridLayoutManager
                    } else {
                        GridLayoutManager(context, 6, RecyclerView.VERTICAL, false)
                    }
                    // With 6 spans, exactly three images get span 2 each, filling one row of
                    // three. Any other count gets span 3, so 1 image fills half a row, 2 fill one
                    // row and 4 make a 2x2 grid.
                    val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            return if (bean.imageUrls.size == 3) {
                                2
                            } else {
                                3
                            }
                        }
                    }
                    // The lookup is replaced on every bind because it captures this bean's image
                    // count.
                    gridLayoutManager.setSpanSizeLookup(spanSizeLookup)

                    findViewById<RecyclerView>(R.id.image_views).layoutManager = gridLayoutManager
                    var itemAdapter = findViewById<RecyclerView>(R.id.image_views).adapter
                    if (itemAdapter == null) {
                        itemAdapter = SquareImageAdapter()
                        findViewById<RecyclerView>(R.id.image_views).adapter = itemAdapter
                    }
                    (itemAdapter as SquareImageAdapter).apply {
                        // The nested adapter is reused across binds, so its old items are cleared
                        // before the new ones are added.
                        clean()

                        val currentList = mutableListOf<Media>()
                        bean.imageUrls.forEach { imageUrl ->
                            val media = Media(imageUrl,bean.mediaType)
                            // At most four images are added; a fifth or later URL is ignored even
                            // though the bean still holds it.
                            if (currentList.size < 4){
                                currentList.add(media)
                            }
                        }
                        addAll(currentList)
                    }
                }

                //likeCount
                findViewById<TextView>(R.id.like_count_view).apply {
                    text = LikeCountTransUtil.getTransStr(bean.likeCount)
                    // isLike!! throws if the like state is missing; the selected state drives how
                    // the like counter is drawn.
                    isSelected = bean.isLike!!
                }
                //Location
                findViewById<TextView>(R.id.location_view).apply {
                    // The location text is filled but the view is always hidden.
                    visibility = View.GONE
                    text = bean.address
                }
                //topic
                findViewById<TextView>(R.id.topic_view).apply {
                    // Topic, target and arrange views are reset to visible here because a
                    // messageType 2 bind of a recycled row may have hidden them.
                    visibility = View.VISIBLE
                    text = bean.topic
                }
                //Target person
                findViewById<TextView>(R.id.target_view).apply {
                    visibility = View.VISIBLE
                    // A null or blank target shows the "not care" text inside the target-persons
                    // label.
                    val targetStr = String.format(resources.getString(R.string.broadcast_activity_label_target_persons), if (bean.target.isNullOrBlank()) resources.getString(R.string.broadcast_not_care) else bean.target)
                    text = targetStr
                }
                //Get together
                var arrangeStr = bean.arrageContent
                // Type 1 adds the no-time-limit label before the content, so "X" becomes "<label>,
                // X".
                if (bean.activityTimeType != null && bean.activityTimeType == 1) {
                    arrangeStr = context.getString(R.string.pub_broadcast_activity_label_not_limit_time) + ", " + bean.arrageContent
                }
                // Visibility is decided by the raw arrageContent, not by arrangeStr, so a blank
                // content stays hidden even for type 1.
                if (bean.arrageContent.isNullOrBlank()) {
                    findViewById<TextView>(R.id.arrange_view).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.arrange_view).apply {
                        visibility = View.VISIBLE
                        text = arrangeStr
                    }
                }
                //extra
                findViewById<TextView>(R.id.extra_view).apply {
                    visibility = if (bean.extra.isNullOrBlank()) View.GONE else View.VISIBLE
                    text = bean.extra
                }

                // Reset to visible every bind because messageType 2 below makes it invisible on
                // recycled rows.
                findViewById<LinearLayout>(R.id.enter_count_container).visibility = View.VISIBLE
                //enter
                if (!bean.isSelf!!) {
                    findViewById<TextView>(R.id.enter_count_view).apply {
                        text = if (bean.isEnter) {
                            resources.getString(R.string.cancel_enter_tips)
                        } else {
                            resources.getString(R.string.go_enter_tips)
                        }
                    }
                    findViewById<TextView>(R.id.comment_count_view).apply {
                        text = if (bean.commentCount == 0)
                            context.getString(R.string.comment_tips)
                        else
                            context.getString(R.string.comment_num_tips, bean.commentCount)
                    }
                } else {
                    findViewById<TextView>(R.id.enter_count_view).text = resources.getString(R.string.look_enter_tips)
                    findViewById<TextView>(R.id.comment_count_view).text = if (bean.commentCount == 0)
                        context.getString(R.string.look_comment_tips)
                    else
                        context.getString(R.string.look_comment_num_tips, bean.commentCount)
                }

                findViewById<LinearLayout>(R.id.comment_count_container).setOnClickListener {
                    context.startActivity(Intent(context, BroadcastDetailActivity::class.java).apply {
                        // The whole bean is passed as an extra, so BroadcastBean must be a type
                        // Intent.putExtra accepts.
                        putExtra("key_data", bean)
                    })
                }

                //Message type 2 hides the activity details
                if (bean.messageType == 2) {
                    findViewById<TextView>(R.id.topic_view).visibility = View.GONE
                    findViewById<TextView>(R.id.target_view).visibility = View.GONE
                    findViewById<TextView>(R.id.arrange_view).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.enter_count_container).visibility = View.INVISIBLE
                }

            }
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_broadcast_adapter, parent, false)
        return CommonViewHolder(view)
    }

    /**
     * Linear scan that returns the first bean whose uniqueId equals momentId, or null when none
     * match or the list is empty.
     */
    fun getMomentById(momentId: String): BroadcastBean? {
        datas.forEach { bean ->
            val uniqueId: String? = bean.uniqueId
            if (momentId == uniqueId) {
                return bean
            }
        }
        return null
    }

    /**
     * Updates only the first bean matching resultVo.momentId: flag 1 means entered, any other flag
     * means not entered, and the count replaces enterNum.
     */
    fun informEnter(resultVo: EnterResultVo) {
        if (datas.isEmpty()) return
        datas.forEachIndexed { index, bean ->
            val uniqueId: String? = bean.uniqueId
            if (uniqueId == resultVo.momentId) {
                bean.isEnter = resultVo.flag == 1
                bean.enterNum = resultVo.count
                // The data index is shifted by getExtraItemCount() to get the adapter position;
                // for example, with one extra item, a match at index 2 refreshes position 3.
                notifyItemChanged(getExtraItemCount() + index)
                return
            }
        }
    }

    /**
     * status 1 updates the like count and like state, status 2 updates the comment count, and any
     * other status changes nothing but still refreshes the first matching row. The Long count is
     * narrowed with toInt().
     */
    fun informThumbInfo(momentId: String, count: Long, isLike: Boolean, status: Int) {
        if (datas.isEmpty()) return
        datas.forEachIndexed { index, bean ->
            val uniqueId: String? = bean.uniqueId
            if (uniqueId == momentId) {
                if (status == 1) {
                    bean.likeCount = count.toInt()
                    bean.isLike = isLike
                } else if (status == 2) {
                    bean.commentCount = count.toInt()
                }
                notifyItemChanged(getExtraItemCount() + index)
                return
            }
        }
    }

    /**
     * Matches are collected first and removed afterwards, because removing from datas inside its
     * own forEach would break the iteration. A null userId removes every post whose userId is
     * null.
     */
    fun removeUserBroadcast(userId: String?) {
        var removes = mutableListOf<BroadcastBean>()
        datas.forEach {
            if (it.userId == userId){
                removes.add(it)
            }
        }
        datas.removeAll(removes)
        // A full refresh is used because several non-adjacent rows may have gone.
        notifyDataSetChanged()
    }

    /**
     * The empty view is shared by recycled holders, so each branch sets the text, icon and action
     * visibility.
     */
    override fun onRenderEmptyView(holder: ArrayListAdapter.EmptyViewHolder) {
        holder.itemView.apply {
            // In the isMine case the publish button shows only when userId is null or blank;
            // otherwise it is hidden and only the message and icon remain.
            if (isMine) {
                findViewById<TextView>(R.id.view_empty_tv).apply {
                    text = resources.getString(R.string.label_not_pub_broadcast)
                    setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.dt_icon, 0, 0)
                }

                findViewById<TextView>(R.id.view_empty_action).apply {
                    // The click handler is attached even when the button is hidden; it calls
                    // onAddListener if one is set.
                    setOnClickListener {
                        onAddListener?.add()
                    }
                }
                if (userId.isNullOrBlank()) {
                    findViewById<TextView>(R.id.view_empty_action).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.view_empty_action).text = resources.getString(R.string.btn_pub_broadcast)
                } else {
                    findViewById<TextView>(R.id.view_empty_action).visibility = View.GONE
                }
            } else {
                findViewById<TextView>(R.id.view_empty_tv).apply {
                    text = resources.getString(R.string.empty_data)
                    setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.xx_icon, 0, 0)
                }
                findViewById<TextView>(R.id.view_empty_action).visibility = View.GONE
            }
        }
    }

    /**
     * Called when the empty view's publish button is tapped.
     */
    interface OnAddListener{
        fun add()
    }


    /**
     * Receives the post author's id after the block option in the share dialog is chosen.
     */
    interface OnBlackListener{
        fun onBlack(userId: String?)
    }

    /**
     * Receives the row position captured at bind time, which can be stale if rows moved before the
     * tap.
     */
    interface OnDeleteListener{
        fun onDelete(position: Int,uniqueId:String?)
    }

    /**
     * Receives the tapped row's position and the post id; the same position is also stored in
     * likePosition.
     */
    interface OnThumbUpListenr{
        fun onThumbUp(position: Int,uniqueId: String?)
    }

    /**
     * isEntered is the state before the tap: true asks to withdraw, false asks to join.
     */
    interface OnEnterListener{
        fun onEnter(uniqueId: String?,isEntered:Boolean)
    }

}
