/*
 * Binds each withdrawal log record to one row of the item_withdraw_list layout: the library calls
 * convert for each row it shows, passing that row's holder and record.
 */
package com.quatavio.game.yuewan.widget.adapter

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.http.resp.UserWithdrawCoinLogVo
import com.quatavio.game.yuewan.util.DateFormatUtil

class WithdrawMowanCoinListAdapter(data: MutableList<UserWithdrawCoinLogVo>?) :
    BaseQuickAdapter<UserWithdrawCoinLogVo, BaseViewHolder>(R.layout.item_withdraw_list, data) {

    override fun convert(helper: BaseViewHolder?, item: UserWithdrawCoinLogVo?) {
        helper?.itemView?.apply {
            // A null item leaves the row's views exactly as they were.
            if (item != null) {
                findViewById<TextView>(R.id.item_withdraw_time).text = DateFormatUtil.timeToString(item.gmtCreated)
                findViewById<TextView>(R.id.item_withdraw_money).text = item.applyAmt
                // The status text and its colour are the same for every record; nothing in the
                // item changes them.
                findViewById<TextView>(R.id.item_withdraw_status).text = mContext.getString(R.string.withdraw_pass)
                findViewById<TextView>(R.id.item_withdraw_status).setTextColor(
                        ContextCompat.getColor(mContext,R.color.color_04D49A))
            }

        }
    }
}
