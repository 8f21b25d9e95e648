/*
 * Lists payment types and tracks one chosen row in selectIndex. On bind, the chosen row's name is
 * coloured B3B3B3 and every other name 333333. A tap stores the row's index, reports the item to
 * onItemClickListener and rebinds every row.
 */
package com.quatavio.game.yuewan.widget.adapter

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.bean.PaymentTypeVo

class PaymentTipsAdapter(data: List<PaymentTypeVo>?) : BaseQuickAdapter<PaymentTypeVo, BaseViewHolder>(R.layout.item_vip_payment, data) {

    /**
     * -1 means nothing is chosen yet, so no index matches and every name starts in the unselected
     * colour.
     */
    var selectIndex = -1

    var onItemClickListener: ((PaymentTypeVo) -> Unit)? = null

    private fun bindInfo(itemView: View, item: PaymentTypeVo, position: Int) {
        itemView.findViewById<TextView>(R.id.paymentNameTv).text = item.paymentTypeCn
        itemView.findViewById<TextView>(R.id.paymentNameTv).setTextColor(ContextCompat.getColor(mContext, if (selectIndex == position) R.color.color_B3B3B3 else R.color.color_333333))
        itemView.setOnClickListener {
            selectIndex = position
            onItemClickListener?.invoke(item)
            // A full refresh is needed because the previously chosen row must also rebind to lose
            // its colour.
            notifyDataSetChanged()
        }
    }

    override fun convert(helper: BaseViewHolder?, item: PaymentTypeVo?) {
        if (helper != null && item != null) {
            // The position comes from indexOf on data, which returns the first element equal to
            // the item, and not from the holder.
            bindInfo(helper.itemView, item, data.indexOf(item))
        }
    }
}
