/*
 * Lists payment types as rows with a selection mark. Tapping a row makes it the one selected row,
 * stores its payment type in CacheManager.cacheInstance.payWay and redraws every row. selectItem
 * then returns the chosen entry to the caller.
 */
package com.quatavio.game.yuewan.adapter.user

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.bean.PaymentTypeVo
import com.quatavio.game.yuewan.util.CacheManager
import kotlinx.android.synthetic.main.item_vip_payment.view.*

class VipPaymentAdapter(data: MutableList<PaymentTypeVo>?) :
    BaseQuickAdapter<PaymentTypeVo, BaseViewHolder>(R.layout.item_vip_payment, data) {

    // Index into data of the selected row. Each row compares its own position to this value when
    // it is bound.
    var selectIndex = 0

    private fun bindInfo(useView: View, item: PaymentTypeVo, position: Int) {
        useView.paymentNameTv.text = item.paymentTypeCn
        val drawable = if (selectIndex == position) R.drawable.pay_choose else R.drawable.pay_choose_a
        useView.paymentNameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0)

        useView.setOnClickListener {
            // For example, tapping row 2 sets this to 2, and the full refresh below rebinds every
            // row so that row 2 shows pay_choose and the others show pay_choose_a. A null
            // paymentType leaves payWay unchanged.
            selectIndex = position
            item.paymentType?.let {
                CacheManager.cacheInstance.payWay = it
            }
            notifyDataSetChanged()
        }
    }

    fun selectItem(): PaymentTypeVo? {
        if (data.isNullOrEmpty()) {
            return null
        }
        return data[selectIndex]
    }

    override fun convert(helper: BaseViewHolder?, item: PaymentTypeVo?) {
        val itemView = helper?.itemView ?: return
        if (item == null) return
        bindInfo(itemView, item, data.indexOf(item))
    }
}
