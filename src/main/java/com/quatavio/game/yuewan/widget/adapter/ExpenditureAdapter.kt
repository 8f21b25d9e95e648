/*
 * Binds payment log entries to item_expenditure rows of a BaseQuickAdapter list. convert writes
 * the amount with a leading minus, and the unit and formatting depend on paymentType. It also sets
 * the payment method name, a time string from gmtCreated, and a description chosen by spendType,
 * several of which include the spender's nickname.
 */
package com.quatavio.game.yuewan.widget.adapter

import android.text.Html
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.http.resp.PayLogResp
import com.quatavio.game.yuewan.util.FormatUtil
import com.quatavio.game.yuewan.util.SquareTimeTransUtil

/**
 * 明细
 */
class ExpenditureAdapter(data: MutableList<PayLogResp>?) :
    BaseQuickAdapter<PayLogResp, BaseViewHolder>(R.layout.item_expenditure, data) {

    override fun convert(helper: BaseViewHolder?, item: PayLogResp?) {
        helper?.itemView?.apply {
            // Only paymentType "5" shows Veil币 and passes paidAmt through FormatUtil.getIntFormat;
            // every other type shows paidAmt unformatted in 元.
            if (item?.paymentType == "5") {
                findViewById<TextView>(R.id.item_money_tv).text = "-" + FormatUtil.getIntFormat(item.paidAmt) + "Veil币"
            } else {
                findViewById<TextView>(R.id.item_money_tv).text = "-" + item?.paidAmt + "元"
            }
            // The red colour is set on every row whatever the paymentType, to match the minus sign
            // that both branches add.
            findViewById<TextView>(R.id.item_money_tv).setTextColor(mContext.resources.getColor(R.color.color_FF1E1E))
            findViewById<TextView>(R.id.item_pay_way_tv).text = item?.paymentTypeCn
            // A missing gmtCreated falls back to 0, and the current clock is passed as the second
            // argument to getTransStr.
            findViewById<TextView>(R.id.item_time_tv).text =
                SquareTimeTransUtil.getTransStr(mContext, item?.gmtCreated?.toLong() ?: 0, System.currentTimeMillis())
            // Only spendType values "1" to "9" set the description. "1" and "5" reuse the coin log
            // strings cash_view_01 and cash_view_09, "8" uses a plain string, and the others
            // insert spendUserNickname into an HTML resource.
            when (item?.spendType) {
                "1" -> findViewById<TextView>(R.id.item_payment_type).text = mContext.getString(R.string.cash_view_01)
                "2" -> findViewById<TextView>(R.id.item_payment_type).text =
                    Html.fromHtml(mContext.getString(R.string.cash_spend_type_02, item.spendUserNickname))
                "3" -> findViewById<TextView>(R.id.item_payment_type).text =
                    Html.fromHtml(mContext.getString(R.string.cash_spend_type_03, item.spendUserNickname))
                "4" -> findViewById<TextView>(R.id.item_payment_type).text =
                    Html.fromHtml(mContext.getString(R.string.cash_spend_type_04, item.spendUserNickname))
                "5" -> findViewById<TextView>(R.id.item_payment_type).text = mContext.getString(R.string.cash_view_09)
                "6" -> findViewById<TextView>(R.id.item_payment_type).text =
                    Html.fromHtml(mContext.getString(R.string.cash_spend_type_06, item.spendUserNickname))
                "7" -> findViewById<TextView>(R.id.item_payment_type).text =
                    Html.fromHtml(mContext.getString(R.string.cash_spend_type_07, item.spendUserNickname))
                "8" -> findViewById<TextView>(R.id.item_payment_type).text =
                    mContext.getString(R.string.cash_spend_type_08)
                "9" -> findViewById<TextView>(R.id.item_payment_type).text =
                    Html.fromHtml(mContext.getString(R.string.cash_spend_type_09, item.spendUserNickname))
            }
        }
    }
}
