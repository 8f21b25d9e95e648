/*
 * Binds coin change records to rows of a BaseQuickAdapter list that uses the item_cash_money
 * layout. For each row, convert loads the avatar with Glide and sets the amount text and colour
 * from changeType. It also formats the creation time with SquareTimeTransUtil and picks a label
 * resource from changeEvent, filling several labels with the spender's nickname. The adapter keeps
 * no state beyond the list given to the constructor.
 */
package com.quatavio.game.yuewan.widget.adapter

import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.http.resp.CoinLogVo
import com.quatavio.game.yuewan.util.SquareTimeTransUtil

/**
 * 金币
 */
class CashMoneyCoinAdapter(data: MutableList<CoinLogVo>?) : BaseQuickAdapter<CoinLogVo, BaseViewHolder>(R.layout.item_cash_money, data) {

    /**
     * BaseQuickAdapter calls this for each visible row, recycled rows included, so it writes every
     * view it touches on each call.
     */
    override fun convert(helper: BaseViewHolder?, item: CoinLogVo?) {
        // Views are found by id inside itemView; a null holder skips the whole binding, and the
        // row keeps what it showed before.
        helper?.itemView?.apply {
            // One drawable serves as both placeholder and error image, so a failed or null avatar
            // shows pic_mowan_b rather than a stale picture.
            val requestOptions = RequestOptions
                .placeholderOf(R.drawable.pic_mowan_b)
                .error(R.drawable.pic_mowan_b)

            // The request is tied to the adapter's mContext, and into() replaces any earlier load
            // on the same recycled ImageView.
            Glide.with(mContext)
                .load(item?.avatar)
                .apply(requestOptions)
                .into(findViewById<ImageView>(R.id.item_money_iv))

            // The selected state is true only for changeType "2", which lets the layout's selector
            // style that row; any other value, null included, clears it.
            findViewById<TextView>(R.id.item_money_price).isSelected = item?.changeType == "2"

            // Type "1" gets a leading plus and color_FF1E1E, so a changeAmt of "50" shows as
            // "+50Veil币". Every other type, null included, falls to the else branch.
            if (item?.changeType == "1") {
                findViewById<TextView>(R.id.item_money_price).text = "+" + item.changeAmt + "Veil币"
                findViewById<TextView>(R.id.item_money_price).setTextColor(mContext.resources.getColor(R.color.color_FF1E1E))
            } else {
                // No sign is added here, so changeAmt appears as it is: "30" becomes "30Veil币",
                // shown in color_04D49A.
                findViewById<TextView>(R.id.item_money_price).text = item?.changeAmt + "Veil币"
                findViewById<TextView>(R.id.item_money_price).setTextColor(mContext.resources.getColor(R.color.color_04D49A))
            }
            // A null record or null gmtCreated becomes 0 before the call, and
            // System.currentTimeMillis() is passed as the second time argument.
            findViewById<TextView>(R.id.item_money_time_tv).text = SquareTimeTransUtil.getTransStr(mContext,
                item?.gmtCreated?.toLong() ?: 0, System.currentTimeMillis())
            // Unlisted changeEvent values clear the name text, so a recycled row does not keep
            // the previous item's label. The string passed to Html.fromHtml has the nickname
            // substituted into it, so markup in a nickname is parsed as HTML.
            when (item?.changeEvent) {
                "1" -> findViewById<TextView>(R.id.item_money_name_tv).text = mContext.getString(R.string.cash_view_01)
                "2" -> findViewById<TextView>(R.id.item_money_name_tv).text =
                    Html.fromHtml(mContext.getString(R.string.cash_view_02, item.spendUserNickname))
                "3" -> findViewById<TextView>(R.id.item_money_name_tv).text =
                    Html.fromHtml(mContext.getString(R.string.cash_view_03, item.spendUserNickname))
                "4" -> findViewById<TextView>(R.id.item_money_name_tv).text = mContext.getString(R.string.cash_view_04)
                "5" -> findViewById<TextView>(R.id.item_money_name_tv).text =
                    Html.fromHtml(mContext.getString(R.string.cash_view_05, item.spendUserNickname))
                "6" -> findViewById<TextView>(R.id.item_money_name_tv).text =
                    Html.fromHtml(mContext.getString(R.string.cash_view_06, item.spendUserNickname))
                "7" -> findViewById<TextView>(R.id.item_money_name_tv).text =
                    Html.fromHtml(mContext.getString(R.string.cash_view_07, item.spendUserNickname))
                "8" -> findViewById<TextView>(R.id.item_money_name_tv).text =
                    Html.fromHtml(mContext.getString(R.string.cash_view_08, item.spendUserNickname))
                "9" -> findViewById<TextView>(R.id.item_money_name_tv).text = mContext.getString(R.string.cash_view_09)
                "13" -> findViewById<TextView>(R.id.item_money_name_tv).text =
                    Html.fromHtml(mContext.getString(R.string.cash_view_13, item.spendUserNickname))
                "14" -> findViewById<TextView>(R.id.item_money_name_tv).text =
                    Html.fromHtml(mContext.getString(R.string.cash_view_14, item.spendUserNickname))
                "15" -> findViewById<TextView>(R.id.item_money_name_tv).text = mContext.getString(R.string.cash_view_15)
                "16" -> findViewById<TextView>(R.id.item_money_name_tv).text =
                    Html.fromHtml(mContext.getString(R.string.cash_view_16, item.spendUserNickname))
                "17" -> findViewById<TextView>(R.id.item_money_name_tv).text = mContext.getString(R.string.cash_view_17)
                "30" -> findViewById<TextView>(R.id.item_money_name_tv).text =
                    Html.fromHtml(mContext.getString(R.string.cash_view_coin_30, item.spendUserNickname))
                "29" -> findViewById<TextView>(R.id.item_money_name_tv).text = mContext.getString(R.string.cash_view_coin_29)
                "26" -> findViewById<TextView>(R.id.item_money_name_tv).text = mContext.getString(R.string.cash_view_coin_26)
                "10" -> findViewById<TextView>(R.id.item_money_name_tv).text = mContext.getString(R.string.cash_view_coin_10)
                else -> findViewById<TextView>(R.id.item_money_name_tv).text = ""
            }
        }

    }
}
