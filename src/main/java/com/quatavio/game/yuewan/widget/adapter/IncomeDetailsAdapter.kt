/*
 * Renders each reward-log record as a list row. convert skips rows with a null holder or item and
 * passes the rest to bindItem, which fills the texts and the cash-out badge. It then attaches a
 * click handler that reports the item and its position through clickItemCallback. getReward casts
 * the context to Activity and reads one of its intent extras, so the adapter needs an Activity
 * context.
 */
package com.quatavio.game.yuewan.widget.adapter

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.http.resp.RewardLogVoResp

class IncomeDetailsAdapter(data: MutableList<RewardLogVoResp>?) :
        BaseQuickAdapter<RewardLogVoResp, BaseViewHolder>(R.layout.item_income_detail, data) {

    private fun bindItem(holder: BaseViewHolder, data: RewardLogVoResp) {
        holder.itemView.run {
            // An unknown or null reward type gives an empty label inside the formatted string.
            findViewById<TextView>(R.id.mine_invite_type).text = context.getString(R.string.mine_invite_type,getRewardType(data.rewardType))
            findViewById<TextView>(R.id.mine_invite_time).text = context.getString(R.string.mine_invite_time,data.gmtCreated)
            findViewById<TextView>(R.id.mine_invite_order).text = context.getString(R.string.mine_invite_order,data.id)
            findViewById<TextView>(R.id.mine_invite_origin).text = context.getString(R.string.mine_invite_origin,"${data.nickName}")
            findViewById<TextView>(R.id.mine_invite_amounts).text = getReward(data)
            // status 0 means the reward has not been cashed out yet
            if (data.rewardStatus == 0 ){
                findViewById<TextView>(R.id.mine_invite_cash_out).text = context.getString(R.string.mine_invite_not_cash_out)
                findViewById<TextView>(R.id.mine_invite_cash_out).setTextColor(ContextCompat.getColor(context,R.color.color_999999))
                findViewById<TextView>(R.id.mine_invite_cash_out).setBackgroundResource(R.drawable.shape_cash_out_not_bg)
            }else{
                // A null status or any non-zero status takes this branch and gets the cashed-out
                // text, colour and background.
                findViewById<TextView>(R.id.mine_invite_cash_out).text = context.getString(R.string.mine_invite_cash_out)
                findViewById<TextView>(R.id.mine_invite_cash_out).setTextColor(ContextCompat.getColor(context,R.color.color_FEAB2C))
                findViewById<TextView>(R.id.mine_invite_cash_out).setBackgroundResource(R.drawable.shape_cash_out_bg)

            }
        }
    }

    fun getReward(data: RewardLogVoResp): String {
        // When "key_find_type" is "1", the balance is shown. Any other value, including a missing
        // extra, shows the coin amount with its own format.
        return if ((mContext as Activity).intent.getStringExtra("key_find_type")=="1"){
            mContext.getString(R.string.mine_invite_amounts,"${data.rewardBalance}")
        }else{
            mContext.getString(R.string.mine_invite_amounts_mowanbi,"${data.rewardCoin}")

        }
    }

    fun getRewardType(rewardType: Int?): String {
       val rewardTypes = mContext.resources.getStringArray(R.array.income_details_rebates)
        // Types are 1-based. With a three-entry array, type 1 reads index 0 and type 3 reads index
        // 2, while 0, 4 or null return an empty string.
        if (rewardType != null && rewardType >= 1 && rewardType <= rewardTypes.size) {
            return rewardTypes[rewardType - 1]
        }

        return ""
    }


    override fun convert(helper: BaseViewHolder?, item: RewardLogVoResp?) {
        val itemView = helper?.itemView
        if (helper != null && itemView != null && item != null) {
            bindItem(helper, item)
            itemView.findViewById<LinearLayout>(R.id.rl_top).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The position is read when the click happens, not when the row is bound.
                    clickItemCallback?.invoke(item, helper.adapterPosition)
                }
            })
        }
    }



    /**
     * Null by default, so clicks do nothing until a caller assigns it.
     */
    var clickItemCallback: ((RewardLogVoResp, Int) -> Unit)? = null
}
