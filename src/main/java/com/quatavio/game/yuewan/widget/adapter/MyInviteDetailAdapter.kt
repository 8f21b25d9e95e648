/*
 * Binds each reward log entry to an invite-detail row that shows a reward type label, a creation
 * time, an amount and a cash-out status badge. convert skips binding when the holder or item is
 * null. Otherwise it hands text and styling to bindItem and then wires the rl_top layout to
 * clickItemCallback. getReward and getRewardType turn raw fields into display strings through
 * mContext and string resources.
 */
package com.quatavio.game.yuewan.widget.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.http.resp.RewardLogVoResp
import com.quatavio.game.yuewan.util.FormatUtil

class MyInviteDetailAdapter (data: MutableList<RewardLogVoResp>?) :
    BaseQuickAdapter<RewardLogVoResp, BaseViewHolder>(R.layout.item_my_invite_detail, data) {
    /**
     * Set by the caller. It receives the bound item and the holder's adapterPosition read at click
     * time, which can differ from the position at bind time after list changes.
     */
    var clickItemCallback: ((RewardLogVoResp, position: Int) -> Unit)? = null

    private fun bindItem(holder: BaseViewHolder, data: RewardLogVoResp) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.mine_invite_type).text = context.getString(R.string.mine_invite_type, getRewardType(data.rewardType))
            findViewById<TextView>(R.id.mine_invite_time).text = context.getString(R.string.mine_invite_time, data.gmtCreated.toString())
            findViewById<TextView>(R.id.mine_invite_amounts).text = getReward(data)
            // Status 0 gets the not-cashed-out text, the grey colour and its background. Any other
            // value, including null, takes the cashed-out style. Both branches set all three
            // properties, so a recycled row never keeps the previous item's badge.
            if (data.rewardStatus == 0) {
                findViewById<TextView>(R.id.mine_invite_cash_out).text = context.getString(R.string.mine_invite_not_cash_out)
                findViewById<TextView>(R.id.mine_invite_cash_out).setTextColor(ContextCompat.getColor(context,R.color.color_999999))
                findViewById<TextView>(R.id.mine_invite_cash_out).setBackgroundResource(R.drawable.shape_cash_out_not_bg)
            } else {
                findViewById<TextView>(R.id.mine_invite_cash_out).text = context.getString(R.string.mine_invite_cash_out)
                findViewById<TextView>(R.id.mine_invite_cash_out).setTextColor(ContextCompat.getColor(context,R.color.color_FEAB2C))
                findViewById<TextView>(R.id.mine_invite_cash_out).setBackgroundResource(R.drawable.shape_cash_out_bg)
            }
        }
    }

    /**
     * Uses the FormatUtil-formatted balance only when rewardBalance is non-null and above zero. A
     * balance of 1.5 goes through mine_invite_amounts, while a null, 0 or negative balance falls
     * back to mine_invite_amounts_mowanbi with rewardCoin.
     */
    fun getReward(data: RewardLogVoResp):String {
        if (data.rewardBalance != null) {
            if (data.rewardBalance!! > 0) {
                return mContext.getString(R.string.mine_invite_amounts, FormatUtil.getDoubleFormat(data.rewardBalance))
            }
        }
        return mContext.getString(R.string.mine_invite_amounts_mowanbi, data.rewardCoin)
    }

    /**
     * Treats rewardType as a 1-based index into the income_details_rebates array. With three
     * entries, type 1 gives entry 0 and type 3 gives entry 2, while null, 0, negatives or 4 give
     * an empty string.
     */
    fun getRewardType(rewardType: Int?): String {
        val list: Array<String> = mContext.resources.getStringArray(R.array.income_details_rebates)
        return  if (rewardType == null || rewardType < 1 || rewardType > list.size) "" else list[rewardType - 1]
    }

    override fun convert(helper: BaseViewHolder?, item: RewardLogVoResp?) {
        val itemView: View? = helper?.itemView
        if (itemView != null && helper != null && item != null) {
            bindItem(helper, item)
            // Replaced on every bind, so the captured item always matches the data currently shown
            // in this recycled view.
            itemView.findViewById<LinearLayout>(R.id.rl_top).setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View) {
                    clickItemCallback?.invoke(item, helper.adapterPosition)
                }

            })
        }
    }
}
