/*
 * Shows VIP privileges as rows of text and icon. Only a row whose icon is R.mipmap.ic_user_more
 * responds to taps, opening a web page through IntentConstants.openWebActivity.
 */
package com.quatavio.game.yuewan.adapter.user

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.bean.VipPrivilegeBean
import com.quatavio.game.yuewan.constant.IntentConstants
import kotlinx.android.synthetic.main.item_vip_privilege.view.*

class VipPrivilegeAdapter(data: MutableList<VipPrivilegeBean>?) :
    BaseQuickAdapter<VipPrivilegeBean, BaseViewHolder>(R.layout.item_vip_privilege, data) {

    private fun bindInfo(useView: View, item: VipPrivilegeBean) {
        useView.vip_privilege_tv.text = item.value
        useView.image_view.setImageResource(item.drawableId)

        useView.setOnClickListener {
            // The icon resource also marks the details row, so the listener on every other row
            // does nothing.
            if (item.drawableId == R.mipmap.ic_user_more) {
                IntentConstants.openWebActivity(
                    mContext,
                    "https://share.vendor.example/#/buyResult1124",
                    "更多详情"
                )
            }
        }
    }

    override fun convert(helper: BaseViewHolder?, item: VipPrivilegeBean?) {
        // Rows that have no holder view or no item are left unbound.
        val itemView = helper?.itemView ?: return
        if (item == null) return
        bindInfo(itemView, item)
    }
}
