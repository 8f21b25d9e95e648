/*
 * Lists VIP packages with name, current price, struck-through original price and a hot badge when
 * hotFlag is 1. Only one package counts as chosen, tracked by index. Tapping a row stores its
 * position in selectIndex, rebinds every row and then notifies onPackageClickListener, and
 * selectItem returns the package at that index. The chosen row's layout is disabled, so further
 * taps on it do not fire.
 */
package com.quatavio.game.yuewan.adapter.user

import android.graphics.Paint
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.bean.VipPackageBean
import com.quatavio.game.yuewan.util.FormatUtil
import kotlinx.android.synthetic.main.item_vip_package.view.*

/**
 * VIP 充值套餐
 */
class VipPackageAdapter(dataList: MutableList<VipPackageBean>?) :
        BaseQuickAdapter<VipPackageBean, BaseViewHolder>(R.layout.item_vip_package, dataList) {

    // Position in data of the chosen package, starting at the first entry; selectItem indexes data
    // with it directly, so it must stay below data.size when the list changes.
    var selectIndex = 0

    var onPackageClickListener: (() -> Unit)? = null

    override fun convert(helper: BaseViewHolder?, item: VipPackageBean?) {
        val itemView = helper?.itemView
        if (itemView != null && item != null) {
            // indexOf returns the first equal element, so two equal packages would both bind with
            // the first one's position.
            val position: Int = data.indexOf(item)
            bindInfo(itemView, item, position)
        }
    }

    private fun bindInfo(itemView: View, item: VipPackageBean, position: Int) {
        itemView.nameTv.text = item.name
        val priceStr = "¥" + FormatUtil.getDoubleFormat(item.currentPrice)
        itemView.priceTv.text = getPriceText(priceStr)
        val originalPriceStr = "¥" + FormatUtil.getDoubleFormat(item.originalPrice)
        itemView.originalPriceTv.text = originalPriceStr
        itemView.originalPriceTv.paintFlags = itemView.originalPriceTv.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        itemView.vip_package_hot_tv.visibility =
            if (item.hotFlag != null && item.hotFlag == 1) View.VISIBLE else View.GONE

        itemView.vip_package_layout.isEnabled = selectIndex != position

        itemView.vip_package_layout.setOnClickListener {
            selectIndex = position
            notifyDataSetChanged()
            onPackageClickListener?.invoke()
        }
    }

    fun getPriceText(price: String): SpannableString {
        val strSPan = SpannableString(price)
        // The first character, the "¥" prefix, is sized 12dp and every later character 20dp, so
        // the sign renders smaller than the amount.
        strSPan.setSpan(AbsoluteSizeSpan(12, true), 0, 1, 18)
        strSPan.setSpan(AbsoluteSizeSpan(20, true), 1, price.length, 18)
        return strSPan
    }

    fun selectItem(): VipPackageBean? {
        // Empty data yields null rather than an out-of-range index.
        if (data.isEmpty()) return null
        return data[selectIndex]
    }
}
