/*
 * Binds one wallet log entry to each row of a BaseQuickAdapter list: avatar, amount, time and a
 * description of the event. convert reads the entry's changeType to style the amount and its
 * changeEvent to choose a string resource. For some events the entry's nickname is formatted into
 * that resource and the result is parsed as HTML. Every branch writes its views, so a recycled row
 * does not keep text or color from the entry it showed before.
 */
package com.quatavio.game.yuewan.widget.adapter

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.http.resp.WalletLogBean
import com.quatavio.game.yuewan.util.SquareTimeTransUtil

class CashMoneyAdapter(data: MutableList<WalletLogBean>?) :
    BaseQuickAdapter<WalletLogBean, BaseViewHolder>(R.layout.item_cash_money, data) {
    override fun convert(helper: BaseViewHolder?, item: WalletLogBean?) {
        // Nothing is bound when the holder is null.
        var view: View? = helper?.itemView
        if (null != view) {
            // The same drawable is shown while the avatar loads and when loading fails.
            val requestOptions = RequestOptions.placeholderOf(R.drawable.pic_mowan_b)
                .error(R.drawable.pic_mowan_b)
            Glide.with(mContext)
                .load(item?.avatar)
                .apply(requestOptions)
                .into(view.findViewById(R.id.item_money_iv) as ImageView)
            // The selected state marks changeType "2". It is set on every bind, so a recycled row
            // drops it.
            view.findViewById<TextView>(R.id.item_money_price).isSelected=item?.changeType=="2"
            // Only changeType "1" gets a plus sign and the first color, so "1" with an amount of 5
            // shows "+5元". Every other value, null included, shows changeAmt with no prefix in the
            // second color.
            if (item?.changeType == "1") {
                view.findViewById<TextView>(R.id.item_money_price).text =
                    "+${item.changeAmt}元"
                view.findViewById<TextView>(R.id.item_money_price)
                    .setTextColor(mContext.resources.getColor(R.color.color_FF1E1E))
            } else {
                view.findViewById<TextView>(R.id.item_money_price).text =
                    "${item?.changeAmt}元"
                view.findViewById<TextView>(R.id.item_money_price)
                    .setTextColor(mContext.resources.getColor(R.color.color_04D49A))
            }

            // A null gmtCreated is passed as 0. The current time is read on each bind, so the text
            // reflects when the row was last bound rather than a fixed moment.
            view.findViewById<TextView>(R.id.item_money_time_tv).text =
                SquareTimeTransUtil.getTransStr(mContext, item?.gmtCreated?.toLong() ?: 0L,System.currentTimeMillis())
            // 按变动事件类型显示对应描述
            when (item?.changeEvent) {
                "1" -> {
                    // Events 1, 4, 9, 10, 15, 17, 18, 19 and 26 use a fixed string with no
                    // arguments and no HTML parsing.
                    view.findViewById<TextView>(R.id.item_money_name_tv).text =
                        mContext.getString(R.string.cash_view_01)

                }
                "2" -> {
                    // The nickname is substituted into the format string before Html.fromHtml
                    // runs. As a result, markup in the resource is rendered, and the nickname is
                    // parsed together with it.
                    view.findViewById<TextView>(
                        R.id.item_money_name_tv
                    ).text =
                        Html.fromHtml(
                            mContext.getString(
                                R.string.cash_view_02,
                                item?.spendUserNickname
                            )
                        )
                }

                "3" -> {
                    // Event 3 takes the same format-then-parse path as event 2, using its own
                    // resource.
                    view.findViewById<TextView>(
                        R.id.item_money_name_tv
                    ).text =
                        Html.fromHtml(
                            mContext.getString(
                                R.string.cash_view_03,
                                item?.spendUserNickname
                            )
                        )
                }
                "4" -> {
                    view.findViewById<TextView>(R.id.item_money_name_tv).text =
                        mContext.getString(R.string.cash_view_04)

                }
                "5" -> {
                    view.findViewById<TextView>(
                        R.id.item_money_name_tv
                    ).text =
                        Html.fromHtml(
                            mContext.getString(
                                R.string.cash_view_05,
                                item?.spendUserNickname
                            )
                        )
                }

                "6" -> {
                    view.findViewById<TextView>(
                        R.id.item_money_name_tv
                    ).text =
                        Html.fromHtml(
                            mContext.getString(
                                R.string.cash_view_06,
                                item?.spendUserNickname
                            )
                        )
                }
                "7" -> {
                    // Each nickname event has its own resource, so the wording can differ per
                    // event even though the binding code is the same.
                    view.findViewById<TextView>(
                        R.id.item_money_name_tv
                    )
                        .text = Html.fromHtml(
                        mContext.getString(
                            R.string.cash_view_07,
                            item?.spendUserNickname
                        )
                    )
                }
                "8" -> {
                    view.findViewById<TextView>(R.id.item_money_name_tv)
                        .text = Html.fromHtml(
                        mContext.getString(
                            R.string.cash_view_08,
                            item?.spendUserNickname
                        )
                    )
                }
                "9" -> {
                    // Codes 11 and 12 have no branch and land in the else case.
                    view.findViewById<TextView>(R.id.item_money_name_tv).text =
                        mContext.getString(R.string.cash_view_09)
                }
                "10" -> {
                    view.findViewById<TextView>(R.id.item_money_name_tv).text =
                        mContext.getString(R.string.cash_view_10)
                }
                "13" -> {
                    // Codes 13 and 14 go back to the nickname pattern after that gap.
                    view.findViewById<TextView>(
                        R.id.item_money_name_tv
                    )
                        .text = Html.fromHtml(
                        mContext.getString(
                            R.string.cash_view_13,
                            item?.spendUserNickname
                        )
                    )
                }
                "14" -> {
                    view.findViewById<TextView>(
                        R.id.item_money_name_tv
                    )
                        .text = Html.fromHtml(
                        mContext.getString(
                            R.string.cash_view_14,
                            item?.spendUserNickname
                        )
                    )
                }
                "15" -> {
                    view.findViewById<TextView>(R.id.item_money_name_tv).text =
                        mContext.getString(R.string.cash_view_15)
                }
                "16" -> {
                    view.findViewById<TextView>(R.id.item_money_name_tv).text =
                        Html.fromHtml(
                            mContext.getString(
                                R.string.cash_view_16,
                                item?.spendUserNickname
                            )
                        )
                }
                "17" -> {
                    view.findViewById<TextView>(R.id.item_money_name_tv).text =
                        mContext.getString(R.string.cash_view_17)
                }
                "18" -> {
                    view.findViewById<TextView>(R.id.item_money_name_tv).text =
                        mContext.getString(R.string.cash_view_18)
                }
                "19" -> {
                    view.findViewById<TextView>(R.id.item_money_name_tv).text =
                        mContext.getString(R.string.cash_view_19)
                }
                "26" -> {
                    // 26 is the highest code handled; codes 20 to 25 fall through to the else
                    // case.
                    view.findViewById<TextView>(R.id.item_money_name_tv).text =
                        mContext.getString(R.string.cash_view_26)
                }
                else -> {
                    // Clearing the text keeps an unknown or null changeEvent from showing the
                    // description of a row this holder bound earlier.
                    view.findViewById<TextView>(R.id.item_money_name_tv).text = ""
                }
            }

        }
    }
}
