/*
 * Binds each FriendVo in the attention list to an item_my_attention row and forwards taps to two
 * caller-set callbacks. The base adapter calls convert for each row. convert hands all view
 * filling to bindItem and then attaches the click listeners. Each optional label is either made
 * VISIBLE with new text or set to GONE, so a recycled row does not keep the previous item's
 * labels.
 */
package com.quatavio.game.yuewan.widget.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.http.resp.FriendVo
import com.quatavio.game.yuewan.util.DistanceTransUtils

/**
 * @Description: 我的关注列表适配器
 */
class MyAttentionAdapter(data: MutableList<FriendVo>?) :
    BaseQuickAdapter<FriendVo, BaseViewHolder>(R.layout.item_my_attention, data) {
    /**
     * Fired when the rl_top area is tapped, with the item and its adapter position at tap time.
     */
    var clickItemCallback: ((data: FriendVo, index: Int) -> Unit)? = null
    /**
     * Fired when item_check_sc is tapped; that view's selected state mirrors attention == 1.
     */
    var clickCallback: ((data: FriendVo, index: Int) -> Unit)? = null

    private fun bindItem(holder: BaseViewHolder, data: FriendVo) = with(holder.itemView) {
        // A sex value of 2 gets ws_icon_man as placeholder and error image, and any other value
        // gets ws_icon_woman.
        val options = if (data.sex == 2) {
            RequestOptions().centerCrop().placeholder(R.drawable.ws_icon_man).error(R.drawable.ws_icon_man)
        } else {
            RequestOptions().centerCrop().placeholder(R.drawable.ws_icon_woman)
                .error(R.drawable.ws_icon_woman)
        }
        Glide.with(this.context).load("${data.avatar}").apply(options)
            .into(findViewById<ImageView>(R.id.item_attention_img))
        findViewById<TextView>(R.id.item_attention_name).text = data.nickname
        findViewById<TextView>(R.id.item_check_sc).setSelected(data.attention==1)
        // auditStatus 3 gives enabled and unselected, and 2 gives enabled and selected. Any other
        // value only disables the view and leaves its selected flag as it was.
        if(data.auditStatus==3){
            findViewById<ImageView>(R.id.male_vip_view).isEnabled=true
            findViewById<ImageView>(R.id.male_vip_view).isSelected=false
        }else if(data.auditStatus==2){
            findViewById<ImageView>(R.id.male_vip_view).isEnabled=true
            findViewById<ImageView>(R.id.male_vip_view).isSelected=true
        }else{
            findViewById<ImageView>(R.id.male_vip_view).isEnabled=false
        }
        // Age and job are joined with "▪" only when both exist: age 25 and job "X" give the year
        // tag for 25 followed by "▪X", while age 0 with job "X" gives just "X".
        if (data.age > 0 || !data.job.isNullOrBlank()) {
            findViewById<TextView>(R.id.item_attention_lab01).visibility=View.VISIBLE
            findViewById<TextView>(R.id.item_attention_lab01).text ="${if(data.age>0) String.format(context.getString(R.string.thumb_up_list_tag_year), "${data.age}") else ""}${if(data.job.isNullOrBlank()) "" else "${if(data.age>0) "▪" else ""}${data.job}"}"

        }else{
            findViewById<TextView>(R.id.item_attention_lab01).visibility=View.GONE
        }
        // For example, height "170" and weight 60 give "170▪60kg", and a null height with weight
        // 60 gives "60kg". A non-null but empty height still makes the label visible.
        if ( data.height!=null || data.weight>0) {
            findViewById<TextView>(R.id.item_attention_lab02).visibility=View.VISIBLE
            findViewById<TextView>(R.id.item_attention_lab02).text ="${if(TextUtils.isEmpty(data?.height))"" else data?.height}${if(data.weight>0) "${if(TextUtils.isEmpty(data?.height))"" else "▪"}${data?.weight}kg" else ""}"
        }else{
            findViewById<TextView>(R.id.item_attention_lab02).visibility=View.GONE
        }
        if (!data.annualSalary.isNullOrBlank()) {
            findViewById<TextView>(R.id.item_attention_lab03).visibility=View.VISIBLE
            findViewById<TextView>(R.id.item_attention_lab03).text = String.format(context.getString(R.string.thumb_up_list_tag_annual), "${data.annualSalary}")
        }else{
            findViewById<TextView>(R.id.item_attention_lab03).visibility=View.GONE
        }
        if (!data.stealthVal.isNullOrBlank()) {
            findViewById<TextView>(R.id.item_attention_line_state).text = data.stealthVal
            findViewById<TextView>(R.id.item_attention_line_state).visibility=View.VISIBLE

        }else{
            findViewById<TextView>(R.id.item_attention_line_state).visibility=View.GONE
        }
        // The flag passed to trans is true only when hideDistance is 0.
        findViewById<TextView>(R.id.item_attention_lab04).text = DistanceTransUtils.trans(this.context, data.distance, data?.hideDistance == 0)
    }

    override fun convert(helper: BaseViewHolder?, item: FriendVo?) {
        if (helper != null && item != null) {
            helper.itemView.apply {
                bindItem(helper, item)
                // Listeners are reattached on every bind, so a recycled row reports its current
                // item. adapterPosition is read when the tap happens, not when the row is bound.
                findViewById<TextView>(R.id.item_check_sc).setOnClickListener { clickCallback?.invoke(item, helper.adapterPosition) }
                findViewById<RelativeLayout>(R.id.rl_top).setOnClickListener { clickItemCallback?.invoke(item, helper.adapterPosition) }
            }
        }

    }
}
