/*
 * Shows blocked friends, one row per FriendListResp, with the avatar loaded by Glide (the default
 * avatar covers loading and errors) and the nickname. A tap on the row reports that item and its
 * current adapter position to clickCallback.
 */
package com.quatavio.game.yuewan.adapter.user

import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.http.resp.FriendListResp
import kotlinx.android.synthetic.main.item_black_list.view.*

class BlackListAdapter(data: MutableList<FriendListResp>?) :
    BaseQuickAdapter<FriendListResp, BaseViewHolder>(R.layout.item_black_list, data) {

    // Assigned by the owner; while null, row taps do nothing.
    var clickCallback: ((FriendListResp, Int) -> Unit)? = null

    override fun convert(helper: BaseViewHolder?, item: FriendListResp) {
        val itemView = helper?.itemView
        // helper is nullable in this override, and a null holder binds nothing.
        if (itemView != null) {
            bindInfo(itemView, item)
            itemView.setOnClickListener {
                // adapterPosition is read at tap time, so it reflects later inserts and removals.
                clickCallback?.invoke(item, helper!!.adapterPosition)
            }
        }
    }

    private fun bindInfo(itemView: View, item: FriendListResp) {
        val options = RequestOptions
            .placeholderOf(R.mipmap.icon_default_avatar)
            .error(R.mipmap.icon_default_avatar)
        Glide.with(mContext).load(item.avatar).apply(options).into(itemView.item_black_avatar_civ)
        itemView.item_black_name_tv.text = item.nickname
    }
}
