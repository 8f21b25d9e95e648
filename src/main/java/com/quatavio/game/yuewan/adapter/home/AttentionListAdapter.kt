/*
 * Shows a list of users in a RecyclerView using one of two row layouts, with the screen mode kept
 * in type deciding what taps do and how the empty state looks. onBindItemViewHolder takes each
 * AttentionListBean from the base adapter's datas and sends it to handleMaleInfo or
 * handleFemaleInfo according to the holder class. Both fill in the avatar, online tag, distance
 * and badges, and wire taps to the user-detail screen, a photo preview or the
 * OnAttentionActionListener. The listener only reports taps; the attentionActionSuccess overloads
 * flip isAttention in datas and redraw the row. Click handlers cast the view context to
 * HttpActivity, so the adapter expects to be shown inside one.
 */
package com.quatavio.game.yuewan.adapter.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dmcbig.mediapicker.entity.Media
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.ArrayListAdapter
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.bean.AttentionListBean
import com.quatavio.game.yuewan.constant.IntentConstants
import com.quatavio.game.yuewan.module.user.UserDetailInfoActivity
import com.quatavio.game.yuewan.util.CacheManager
import com.quatavio.game.yuewan.util.DistanceTransUtils
import com.quatavio.game.yuewan.util.GlideUtils

/**
 * The constructor argument is the screen mode, not a view type; it defaults to TYPE_LIKE_USER and
 * is copied into the type field by init.
 */
class AttentionListAdapter(type: Int = TYPE_LIKE_USER) : ArrayListAdapter<AttentionListBean>() {

    /**
     * The 1000 here is replaced in init before any method can read it, so the mode always comes
     * from the constructor argument.
     */
    var type = 1000
    /**
     * When null, attention taps are ignored: the safe call skips the call, and its arguments,
     * including the uniqueId!! check, are never evaluated.
     */
    var onAttentionActionListener: OnAttentionActionListener? = null

    /**
     * The values are consecutive from 1000: MALE 1000, FEMALE 1001, LIKE_USER 1002, ATTENTION
     * 1003, SEARCH_USER 1004, BROADCAST_ENTER 1005. TYPE_MALE also serves as the row view type, so
     * it must stay distinct from the base class's TYPE_EMPTY_DATA_ITEM.
     */
    companion object {
        /**
         * These are vars computed once when the class loads, so reassigning TYPE_MALE later would
         * not shift the values that follow it.
         */
        var TYPE_MALE = 1000
        var TYPE_FEMALE = TYPE_MALE + 1
        var TYPE_LIKE_USER = TYPE_FEMALE + 1
        var TYPE_ATTENTION = TYPE_LIKE_USER + 1
        var TYPE_SEARCH_USER = TYPE_ATTENTION + 1
        var TYPE_BROADCAST_ENTER = TYPE_SEARCH_USER + 1

    }

    init {
        this.type = type
    }

    /**
     * The parameter type shadows the field here; it is the RecyclerView view type, not the screen
     * mode.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        // TYPE_MALE gets the item_male_attention_list layout; any other view type that reaches
        // this method gets the female layout and holder.
        return if (type == TYPE_MALE) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_male_attention_list, parent, false)
            MaleAttentionHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_female_attention_list, parent, false)
            FemaleAttentionHolder(itemView)
        }
    }

    /**
     * For any non-empty list, every position returns TYPE_MALE, so data rows are built as
     * MaleAttentionHolder by onCreateItemViewHolder. A size of zero returns the base class's
     * empty-row type instead.
     */
    override fun getItemViewHolderType(position: Int, itemSize: Int): Int {
        return if (itemSize == 0) {
            TYPE_EMPTY_DATA_ITEM
        } else TYPE_MALE
    }

    /**
     * The holder's class, not the screen mode, picks the bind routine. The cast in the else branch
     * assumes only the two holder classes from this adapter reach this method.
     */
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = datas[position]

        if (holder is MaleAttentionHolder) {
            handleMaleInfo(holder, item, position)
        } else {
            handleFemaleInfo(holder as FemaleAttentionHolder, item, position)
        }

    }

    @SuppressLint("SetTextI18n")
    private fun handleFemaleInfo(holder: FemaleAttentionHolder, item: AttentionListBean, position: Int) {
        val view = holder.itemView

        // A gender value of 1 uses the woman icon as placeholder and error image; every other
        // value, including null, uses the man icon.
        val defaultImageID = if (item.gender == 1) R.drawable.ws_icon_woman else R.drawable.ws_icon_man
        val options = RequestOptions()
            .centerCrop()
            .placeholder(defaultImageID)
            .error(defaultImageID)

        Glide.with(view.context)
            .load(item.headerUrl.toString())
            .apply(options)
            .into(view.findViewById<ImageView>(R.id.male_image_view))

        // mediaType 0 takes priority and shows the play icon. Otherwise mediaMulti 1 shows the
        // multi-picture icon, and anything else clears the image with resource 0.
        if (item.mediaType == 0) {
            view.findViewById<ImageView>(R.id.male_media_multi_img)
                .setImageResource(R.drawable.pic_icon_play)
        } else if (item.mediaMulti == 1) {
            //多张
            view.findViewById<ImageView>(R.id.male_media_multi_img)
                .setImageResource(R.drawable.sy_icon_tp)
        } else {
            //1张
            view.findViewById<ImageView>(R.id.male_media_multi_img).setImageResource(0)
        }


        val distance = item.distance?.toDoubleOrNull()
        view.findViewById<TextView>(R.id.distance_tag_view).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.distance_tag_view).text = DistanceTransUtils.trans(view.context, distance, item.isShowDistance)

        // The when takes only the first true branch, so a user who is both VIP and identified gets
        // only vip_tag_tv made visible here.
        when {
            item.isVip -> view.findViewById<TextView>(R.id.vip_tag_tv).visibility = View.VISIBLE
            item.isIdentify -> view.findViewById<TextView>(R.id.real_tag_tv).visibility = View.VISIBLE
        }

        view.findViewById<TextView>(R.id.online_tag_view).let {
            // A null or blank stealthVal hides the tag; any other text is shown as-is.
            it.visibility = if (!item.stealthVal.isNullOrBlank()) View.VISIBLE else View.GONE
        }
        view.findViewById<TextView>(R.id.online_tag_view).let {
            it.text = item.stealthVal
        }
        // Only text equal to the localized online string gets the green style; every other status,
        // such as a last-seen text, gets the grey style.
        if (item.stealthVal == view.resources.getString(R.string.online)) {
            view.findViewById<TextView>(R.id.online_tag_view).setTextColor(ContextCompat.getColor(view.context, R.color.color_6CC497))
            view.findViewById<TextView>(R.id.online_tag_view)
                .setBackgroundResource(R.drawable.so_r10_e5ffef)
        } else {
            view.findViewById<TextView>(R.id.online_tag_view).setTextColor(ContextCompat.getColor(view.context, R.color.color_666666))
            view.findViewById<TextView>(R.id.online_tag_view)
                .setBackgroundResource(R.drawable.so_r10_ededed)
        }
        view.findViewById<TextView>(R.id.male_nick_view).text = item.nickName

        // Each of the three tag slots is shown only when its index exists and is not blank. For
        // example, tags ["a", ""] shows slot one with "a" and hides slots two and three.
        if (item.tags.size > 0 && !item.tags[0].isNullOrBlank()) {
            view.findViewById<TextView>(R.id.male_tag1_view).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.male_tag1_view).text = item.tags[0]
        } else {
            view.findViewById<TextView>(R.id.male_tag1_view).visibility = View.GONE
        }
        if (item.tags.size > 1 && !item.tags[1].isNullOrBlank()) {
            view.findViewById<TextView>(R.id.male_tag2_view).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.male_tag2_view).text = item.tags[1]
        } else {
            view.findViewById<TextView>(R.id.male_tag2_view).visibility = View.GONE
        }
        if (item.tags.size > 2 && !item.tags[2].isNullOrBlank()) {
            view.findViewById<TextView>(R.id.male_tag3_view).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.male_tag3_view).text = item.tags[2]
        } else {
            view.findViewById<TextView>(R.id.male_tag3_view).visibility = View.GONE
        }

        // position and item are captured at bind time. If isAttention is true the tap reports
        // onAttentionCancel, otherwise onAttention. A null uniqueId throws here once a listener is
        // set.
        view.findViewById<LinearLayout>(R.id.male_attention_view).setOnClickListener {
            when {
                item.isAttention -> {
                    onAttentionActionListener?.onAttentionCancel(position, item.uniqueId!!)

                }
                else -> {
                    onAttentionActionListener?.onAttention(position, item.uniqueId!!)
                }
            }
        }

        // In search mode no avatar tap handler is attached by this method, so avatar taps fall
        // through to whatever handler the view already has.
        if (type != TYPE_SEARCH_USER) {
            view.findViewById<ImageView>(R.id.male_image_view).setOnClickListener {

                // In broadcast-enter and like-user modes, tapping the avatar opens the profile.
                // The other modes that reach this point open a one-image preview instead.
                if (type == TYPE_BROADCAST_ENTER || type == TYPE_LIKE_USER) {
                    // Profiles of users whose gender matches the cached own sex are not opened; a
                    // gender-specific toast is shown instead.
                    if (item.gender == CacheManager.cacheInstance.sex) {
                        (view.context as HttpActivity).showToast(if (item.gender == 1) R.string.toast_check_user_permission_male_show_details else R.string.toast_check_user_permission_female_show_details)
                    } else {
                        val intent = Intent(view.context, UserDetailInfoActivity::class.java)
                        val bundle = Bundle()
                        // UserDetailInfoActivity reads the user id under "key_user_id"; the result
                        // comes back to the hosting HttpActivity under the UserDetailInfoActivity
                        // request code.
                        bundle.putString("key_user_id", item.uniqueId)
                        intent.putExtras(bundle)
                        (view.context as HttpActivity).startActivityForResult(intent, IntentConstants.ActivityRequestCode.UserDetailInfoActivity)
                    }
                } else {
                    // With no header URL there is nothing to preview, so the tap does nothing.
                    if (TextUtils.isEmpty(item.headerUrl)) {
                        return@setOnClickListener
                    }
                    // The preview list holds just this avatar as a Media of kind 2, and the same
                    // object is passed as the current item so the preview opens on it.
                    var mCurrentMedia = Media(item.headerUrl, 2)
                    val previewList = ArrayList<Media>()
                    previewList.add(mCurrentMedia)
                    IntentConstants.openPreviewCheckPermissionActivity(
                        view.context,
                        previewList,
                        mCurrentMedia,
                        item.uniqueId,
                        item.headerUrl
                    )
                }


            }
        }

        // Tapping anywhere else on the row applies the same same-gender toast or profile-open rule
        // in every mode, including search.
        view.setOnClickListener {
            if (item.gender == CacheManager.cacheInstance.sex) {
                (view.context as HttpActivity).showToast(if (item.gender == 1) R.string.toast_check_user_permission_male_show_details else R.string.toast_check_user_permission_female_show_details)
            } else {
                val intent = Intent(view.context, UserDetailInfoActivity::class.java)
                val bundle = Bundle()
                bundle.putString("key_user_id", item.uniqueId)
                intent.putExtras(bundle)
                (view.context as HttpActivity).startActivityForResult(intent, IntentConstants.ActivityRequestCode.UserDetailInfoActivity)
            }
        }
    }


    @SuppressLint("SetTextI18n")
    private fun handleMaleInfo(holder: MaleAttentionHolder, item: AttentionListBean, position: Int) {
        val view = holder.itemView

        // The URL gets an image-processing query that asks the server for a 200 by 200 filled
        // crop. dp_8 is passed as a pixel size to GlideUtils.getMowanImage.
        view.context.let {
            GlideUtils.getMowanImage(
                it,
                "${item.headerUrl}?x-oss-process=image/resize,m_fill,h_200,w_200",
                view.findViewById(R.id.female_header_view),
                view.context.resources.getDimensionPixelSize(R.dimen.dp_8)
            )
        }

        view.findViewById<TextView>(R.id.female_nick_view).text = item.nickName ?: view.context.getString(R.string.Not_Set)


        // Both badge slots are cleared first so that a recycled row does not keep badges from its
        // previous user.
        view.findViewById<ImageView>(R.id.identify_view1).setImageResource(0)
        view.findViewById<ImageView>(R.id.identify_view2).setImageResource(0)
        // Badges fill the slots left to right with no gap. A male user who is VIP but not real
        // shows VIP in slot one; a female user with goddess 0 and real 1 shows the real badge in
        // slot one and leaves slot two empty.
        if (item.gender == 1) {
            //男性
            if (item.real == 1) {
                view.findViewById<ImageView>(R.id.identify_view1).setImageResource(R.drawable.ic_tag_real)
                if (item.isVip) {
                    view.findViewById<ImageView>(R.id.identify_view2).setImageResource(R.drawable.ic_tag_vip)
                }
            } else {
                if (item.isVip) {
                    view.findViewById<ImageView>(R.id.identify_view1).setImageResource(R.drawable.ic_tag_vip)
                }
            }
        } else {
            //女性
            if (item.goddess == 1) {
                view.findViewById<ImageView>(R.id.identify_view1).setImageResource(R.drawable.ic_tag_godness)
                if (item.real == 1) {
                    view.findViewById<ImageView>(R.id.identify_view2).setImageResource(R.drawable.ic_tag_real)
                }
            } else {
                if (item.real == 1) {
                    view.findViewById<ImageView>(R.id.identify_view1).setImageResource(R.drawable.ic_tag_real)
                }
            }
        }


        view.findViewById<TextView>(R.id.female_tag1_view).text = item.cityName ?: view.context.getString(R.string.unknown_tips)

        // The age gets the 岁 suffix and is joined to the constellation with a dot. Age 25 with no
        // constellation gives "25岁·" followed by the Not_Set string.
        val ageString = if (item.age == null) {
            view.context.getString(R.string.unknown_tips)
        } else {
            "${item.age}岁"
        }
        view.findViewById<TextView>(R.id.female_tag2_view).text = "$ageString·${item.constellation ?: view.context.getString(R.string.Not_Set)}"

        view.findViewById<TextView>(R.id.female_tag3_view).text = item.job ?: view.context.getString(R.string.Not_Set)

        // The album marker shows only when albumType is exactly 1.
        view.findViewById<TextView>(R.id.album_view).visibility =
            if (item.albumType == 1) View.VISIBLE else View.GONE

        view.findViewById<TextView>(R.id.female_online_view).let {
            it.visibility = if (!item.stealthVal.isNullOrBlank()) View.VISIBLE else View.GONE
        }
        view.findViewById<TextView>(R.id.female_online_view).let {
            it.text = item.stealthVal
        }
        if (item.stealthVal == view.resources.getString(R.string.online)) {
            view.findViewById<TextView>(R.id.female_online_view)
                .setTextColor(ContextCompat.getColor(view.context, R.color.color_6CC497))
            view.findViewById<TextView>(R.id.female_online_view)
                .setBackgroundResource(R.drawable.so_r10_e5ffef)
        } else {
            view.findViewById<TextView>(R.id.female_online_view)
                .setTextColor(ContextCompat.getColor(view.context, R.color.color_666666))
            view.findViewById<TextView>(R.id.female_online_view)
                .setBackgroundResource(R.drawable.so_r10_ededed)
        }

        // This layout always reports onAttention, whatever the value of isAttention.
        view.findViewById<LinearLayout>(R.id.female_attention_view).setOnClickListener {
            onAttentionActionListener?.onAttention(position, item.uniqueId!!)
        }

        val tagsBuffer = StringBuilder()
        for (tag in item.tags) {
            tagsBuffer.append(tag).append("▪")
        }
        val distance = item.distance?.toDoubleOrNull()
        view.findViewById<TextView>(R.id.female_distance_view).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.female_distance_view).text = DistanceTransUtils.trans(view.context, distance, item.isShowDistance)

        // This handler uses the same gender rule as the other layout, but starts the activity
        // through a plain Activity cast. The toast path still needs the context to be an
        // HttpActivity.
        holder.itemView.setOnClickListener {
            if (item.gender == CacheManager.cacheInstance.sex) {
                (view.context as HttpActivity).showToast(if (item.gender == 1) R.string.toast_check_user_permission_male_show_details else R.string.toast_check_user_permission_female_show_details)
            } else {
                val intent = Intent(view.context, UserDetailInfoActivity::class.java)
                val bundle = Bundle()
                bundle.putString("key_user_id", item.uniqueId)
                intent.putExtras(bundle)
                (view.context as Activity).startActivityForResult(intent, IntentConstants.ActivityRequestCode.UserDetailInfoActivity)
            }
        }
    }

    /**
     * Flips the flag at an adapter position that must be valid in datas, then redraws only that
     * row so its next bind reflects the new state.
     */
    fun attentionActionSuccess(position: Int) {
        datas[position].isAttention = !datas[position].isAttention
        notifyItemChanged(position)
    }

    /**
     * A null id or an empty list does nothing. Otherwise only the first row whose uniqueId matches
     * is flipped and redrawn; later duplicates are left as they are.
     */
    fun attentionActionSuccess(userId: String?) {
        userId?.let {
            if (datas.isEmpty()) {
                return
            }
            for (i in datas.indices) {
                val item = datas[i]
                if (item.uniqueId == userId) {
                    datas[i].isAttention = !datas[i].isAttention
                    notifyItemChanged(i)
                    break
                }
            }
        }
    }

    /**
     * The base rendering runs first, then the icon and message are replaced per mode and the
     * action view is hidden. Search mode has no branch and keeps the base empty view.
     */
    override fun onRenderEmptyView(holder: ArrayListAdapter.EmptyViewHolder) {
        super.onRenderEmptyView(holder)
        val view = holder.itemView
        when (type) {
            TYPE_ATTENTION -> {
                view.findViewById<TextView>(R.id.view_empty_tv).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.dt_icon, 0, 0)
                view.findViewById<TextView>(R.id.view_empty_tv).setText(R.string.label_no_attention)
                view.findViewById<TextView>(R.id.view_empty_action).let {
                    it.visibility = View.GONE
                }
            }
            TYPE_MALE, TYPE_FEMALE -> {
                view.findViewById<TextView>(R.id.view_empty_tv).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_icon, 0, 0)
                view.findViewById<TextView>(R.id.view_empty_tv).setText(R.string.label_no_wumen)
                view.findViewById<TextView>(R.id.view_empty_action).let {
                    it.visibility = View.GONE
                }
            }
            TYPE_LIKE_USER -> {
                view.findViewById<TextView>(R.id.view_empty_tv).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.dz_icon, 0, 0)
                view.findViewById<TextView>(R.id.view_empty_tv).setText(R.string.label_no_like)
                view.findViewById<TextView>(R.id.view_empty_action).let {
                    it.visibility = View.GONE
                }
            }
            TYPE_BROADCAST_ENTER -> {
                view.findViewById<TextView>(R.id.view_empty_tv).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.qs_icon, 0, 0)
                view.findViewById<TextView>(R.id.view_empty_tv).setText(R.string.label_no_enter)
                view.findViewById<TextView>(R.id.view_empty_action).let {
                    it.visibility = View.GONE
                }
            }
        }
    }

    /**
     * position is the bind-time adapter position, and uniqueId is the row's non-null user id.
     */
    interface OnAttentionActionListener {
        fun onAttention(position: Int, uniqueId: String)
        fun onAttentionCancel(position: Int, uniqueId: String)
    }

    class FemaleAttentionHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class MaleAttentionHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Returning true lets an empty list show the placeholder row rendered by onRenderEmptyView.
     */
    override fun isShowEmptyView(): Boolean {
        return true
    }

}
