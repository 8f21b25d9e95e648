/*
 * Renders a list of followed users and falls back to an empty-state row when the list is empty.
 * Each row shows an avatar, a badge, an online tag, up to three tags and a follow toggle. A tap on
 * the toggle is only reported through onAttentionActionListener. The row changes only when the
 * caller later calls one of the attentionActionSuccess overloads, which flip isAttention and
 * refresh the row.
 */
package com.quatavio.game.yuewan.adapter.home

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
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.ArrayListAdapter
import com.quatavio.game.yuewan.bean.AttentionListBean

class ArtistListAdapter : ArrayListAdapter<AttentionListBean>() {

    /**
     * Receives follow and unfollow taps; while it is null, taps do nothing.
     */
    var onAttentionActionListener: OnAttentionActionListener? = null

    override fun isShowEmptyView(): Boolean = true

    /**
     * Returns the empty-data type when there are no items, paired with isShowEmptyView returning
     * true; otherwise the base class picks the type.
     */
    override fun getItemViewHolderType(position: Int, itemSize: Int): Int {
        if (itemSize == 0) {
            return TYPE_EMPTY_DATA_ITEM;
        }
        return super.getItemViewHolderType(position, itemSize)
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return ArtistHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_artist_list, parent, false))
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = datas[position]
        handleArtistInfo(holder as ArtistHolder, data, position)
    }

    /**
     * Replaces the default empty-state icon and text and hides the empty view's action button.
     */
    override fun onRenderEmptyView(holder: EmptyViewHolder) {
        super.onRenderEmptyView(holder)
        holder.itemView.apply {
            findViewById<TextView>(R.id.view_empty_tv).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.dt_icon, 0, 0)
            findViewById<TextView>(R.id.view_empty_tv).setText(R.string.label_no_attention)
            findViewById<TextView>(R.id.view_empty_action).visibility = View.GONE
        }
    }

    private fun handleArtistInfo(
            holder: ArtistHolder,
            data: AttentionListBean,
            position: Int,
    ) {
        holder.itemView.apply {
            // A gender of 1 selects ws_icon_woman as the placeholder and error image; any other
            // value selects ws_icon_man.
            val headerDefaultDrawable = if (data.gender == 1) R.drawable.ws_icon_woman else R.drawable.ws_icon_man
            val options = RequestOptions()
                    .centerCrop()
                    .placeholder(headerDefaultDrawable)
                    .error(headerDefaultDrawable)
            Glide.with(holder.itemView.context)
                    .load(data.headerUrl.toString())
                    .apply(options)
                    .into(findViewById<ImageView>(R.id.male_image_view))
            // Visibility is reset first because a recycled row may have hidden the badge. The
            // resulting states are: VIP gives enabled and unselected; not VIP but identified gives
            // enabled and selected; neither gives disabled, and for gender 1 the badge is also
            // hidden.
            findViewById<ImageView>(R.id.male_vip_view).visibility = View.VISIBLE
            if (data.isVip) {
                findViewById<ImageView>(R.id.male_vip_view).isEnabled = true
                findViewById<ImageView>(R.id.male_vip_view).isSelected = false
            } else {
                if (data.isIdentify) {
                    findViewById<ImageView>(R.id.male_vip_view).isEnabled = true
                    findViewById<ImageView>(R.id.male_vip_view).isSelected = true
                } else {
                    findViewById<ImageView>(R.id.male_vip_view).isEnabled = false
                    if (data.gender == 1) {
                        findViewById<ImageView>(R.id.male_vip_view).visibility = View.GONE
                    }
                }
            }
            // The tag shows only for a non-blank stealthVal. Text equal to the online string gets
            // the green style, and any other text gets the grey one.
            findViewById<TextView>(R.id.online_tag_view).visibility = if (!data.stealthVal.isNullOrBlank()) View.VISIBLE else View.GONE
            if (data.stealthVal == resources.getString(R.string.online)) {
                findViewById<TextView>(R.id.online_tag_view).setTextColor(ContextCompat.getColor(context, R.color.color_6CC497))
                findViewById<TextView>(R.id.online_tag_view).setBackgroundResource(R.drawable.so_r10_e5ffef)
            } else {
                findViewById<TextView>(R.id.online_tag_view).setTextColor(ContextCompat.getColor(context, R.color.color_666666))
                findViewById<TextView>(R.id.online_tag_view).setBackgroundResource(R.drawable.so_r10_ededed)
            }
            findViewById<TextView>(R.id.online_tag_view).text = data.stealthVal
            findViewById<TextView>(R.id.male_nick_view).text = data.nickName
            // Each of the three tag slots shows only if that index exists and its text is
            // non-blank. For example, tags ["a", ""] shows the first slot and hides the second and
            // third.
            if (data.tags.size > 0 && !data.tags.get(0).isNullOrBlank()) {
                findViewById<TextView>(R.id.male_tag1_view).visibility = View.VISIBLE
                findViewById<TextView>(R.id.male_tag1_view).text = data.tags.get(0)
            } else {
                findViewById<TextView>(R.id.male_tag1_view).visibility = View.GONE
            }
            if (data.tags.size > 1 && !data.tags.get(1).isNullOrBlank()) {
                findViewById<TextView>(R.id.male_tag2_view).visibility = View.VISIBLE
                findViewById<TextView>(R.id.male_tag2_view).text = data.tags.get(1)
            } else {
                findViewById<TextView>(R.id.male_tag2_view).visibility = View.GONE
            }
            if (data.tags.size > 2 && !data.tags.get(2).isNullOrBlank()) {
                findViewById<TextView>(R.id.male_tag3_view).visibility = View.VISIBLE
                findViewById<TextView>(R.id.male_tag3_view).text = data.tags.get(2)
            } else {
                findViewById<TextView>(R.id.male_tag3_view).visibility = View.GONE
            }
            findViewById<LinearLayout>(R.id.male_attention_view).isSelected = data.isAttention
            // position is captured at bind time, and uniqueId must be non-null because !! throws
            // otherwise. isAttention is read when the tap happens, so the call follows the item's
            // current state.
            findViewById<LinearLayout>(R.id.male_attention_view).setOnClickListener {
                if (data.isAttention) {
                    onAttentionActionListener?.onAttentionCancel(position, data.uniqueId!!)
                } else {
                    onAttentionActionListener?.onAttention(position, data.uniqueId!!)
                }
            }
        }
    }

    /**
     * Flips isAttention on the first item whose uniqueId equals userId and refreshes that row. The
     * return inside the inline forEach leaves the whole method, so later duplicates stay
     * untouched. A null id, an empty list or no match does nothing.
     */
    fun attentionActionSuccess(userId: String?) {
        if (userId != null) {
            if (datas.isNullOrEmpty()) {
                return
            }
            datas.withIndex().forEach { element ->
                if (element.value.uniqueId == userId) {
                    element.value.isAttention = !element.value.isAttention
                    notifyItemChanged(element.index)
                    return
                }
            }
        }
    }

    /**
     * Flips isAttention at the given index and refreshes that row; position must be within datas.
     */
    fun attentionActionSuccess(position: Int) {
        val data = datas[position]
        data.isAttention = !data.isAttention
        notifyItemChanged(position)
    }

    /**
     * A plain holder; every view is looked up by id on each bind.
     */
    private class ArtistHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Both callbacks receive the row position from bind time and the item's uniqueId, so the
     * caller can use either attentionActionSuccess overload.
     */
    interface OnAttentionActionListener {

        fun onAttention(position: Int, uniqueId: String)

        fun onAttentionCancel(position: Int, uniqueId: String)

    }

}
