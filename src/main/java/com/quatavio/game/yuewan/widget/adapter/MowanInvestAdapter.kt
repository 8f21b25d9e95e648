/*
 * Binds coin-package rows: convert passes each non-null MwCoinConfigVo and its index to bindInfo,
 * which fills the count and price texts. A tap on the current-price text records that index in
 * selectIndex, then hands the item to onItemClickListener.
 */
package com.quatavio.game.yuewan.widget.adapter

import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.bean.MwCoinConfigVo

class MowanInvestAdapter(data: MutableList<MwCoinConfigVo?>?) :
        BaseQuickAdapter<MwCoinConfigVo?, BaseViewHolder?>(R.layout.item_mowan_invest, data) {

    /**
     * Stays -1 until a current-price tap, then holds the index that convert computed for the
     * tapped item.
     */
    var selectIndex = -1

    private fun bindInfo(itemView: View, item: MwCoinConfigVo, position: Int) {
        itemView.findViewById<TextView>(R.id.mowanCountTv)
                .text = item.coinNum

        if (!TextUtils.isEmpty(item.originalPrice)) {
            itemView.findViewById<TextView>(R.id.priceTv)
                    .text = item.originalPrice
            // The strike-through is added to the TextView's other paint flags.
            itemView.findViewById<TextView>(R.id.priceTv)
                    .paintFlags = itemView.findViewById<TextView>(R.id.priceTv).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            itemView.findViewById<TextView>(R.id.priceTv)
                    .visibility = View.INVISIBLE
        }

        itemView.findViewById<TextView>(R.id.rebatePriceTv)
                .text = item.currentPrice

        itemView.findViewById<TextView>(R.id.rebatePriceTv)
                .setOnClickListener {
                    selectIndex = position
                    onItemClickListener?.invoke(item)
                }

        // Runs after the originalPrice branch, so this check alone decides the final priceTv
        // visibility. preferentialPrice must parse as a number: for example, "0.00" hides the view
        // and "5" shows it.
        if (!TextUtils.isEmpty(item.preferentialPrice) && item.preferentialPrice!!.toDouble() > 0.00) {
            itemView.findViewById<TextView>(R.id.priceTv)
                    .visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextView>(R.id.priceTv)
                    .visibility = View.INVISIBLE
        }
    }

    override fun convert(helper: BaseViewHolder?, item: MwCoinConfigVo?) {
        helper?.apply {
            itemView?.let {
                if (item != null) {
                    // indexOf returns the first equal element, so duplicate items all get the
                    // first one's index.
                    bindInfo(it, item, data.indexOf(item))
                }
            }
        }
    }

    /**
     * Receives the tapped item. While this is null, taps only update selectIndex.
     */
    var onItemClickListener: ((MwCoinConfigVo?) -> Unit)? = null
}
