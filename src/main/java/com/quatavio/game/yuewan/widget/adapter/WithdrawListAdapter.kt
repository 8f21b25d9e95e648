/*
 * Binds withdrawal records to rows showing the formatted creation time, the requested amount and a
 * status label with its colour. withdrawStatus is matched as a string code. "1" shows the
 * in-progress text in FEAF27, "2" and "4" share the failure text and color_state, and "3" and "5"
 * share the passed text in 04D49A.
 */
package com.quatavio.game.yuewan.widget.adapter

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.http.resp.WithdrawLogResp
import com.quatavio.game.yuewan.util.DateFormatUtil

class WithdrawListAdapter(data: MutableList<WithdrawLogResp>?) :
    BaseQuickAdapter<WithdrawLogResp, BaseViewHolder>(R.layout.item_withdraw_list, data) {
    override fun convert(helper: BaseViewHolder?, item: WithdrawLogResp?) {
        // Binding is skipped entirely when either the holder or the item is null.
        val itemView: View? = helper?.itemView
        if (itemView != null && item != null) {
            itemView.findViewById<TextView>(R.id.item_withdraw_time).text = DateFormatUtil.timeToString(item.gmtCreated)
            // applyAmt is shown exactly as received, with no formatting applied.
            itemView.findViewById<TextView>(R.id.item_withdraw_money).text = item.applyAmt
            // Matching uses string equality, so a code such as "01" or any unlisted value reaches
            // no branch and sets nothing on the status view.
            when (item.withdrawStatus) {
                "1" -> {
                    itemView.findViewById<TextView>(R.id.item_withdraw_status).text = mContext.getString(R.string.withdraw_progress)
                    itemView.findViewById<TextView>(R.id.item_withdraw_status).setTextColor(ContextCompat.getColor(mContext, R.color.color_FEAF27))
                }
                "2" , "4" -> {
                    itemView.findViewById<TextView>(R.id.item_withdraw_status).text = mContext.getString(R.string.withdraw_fail)
                    itemView.findViewById<TextView>(R.id.item_withdraw_status).setTextColor(ContextCompat.getColor(mContext, R.color.color_state))
                }
                "3", "5" -> {
                    itemView.findViewById<TextView>(R.id.item_withdraw_status).text = mContext.getString(R.string.withdraw_pass)
                    itemView.findViewById<TextView>(R.id.item_withdraw_status).setTextColor(ContextCompat.getColor(mContext, R.color.color_04D49A))
                }
            }

        }
    }
}
