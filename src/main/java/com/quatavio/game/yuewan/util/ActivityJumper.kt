/*
 * Opens app screens through explicit intents built from the given context. The chat and
 * user-detail helpers check the user id first and show a toast instead of navigating when it is
 * empty. Chat also refuses the signed-in user's own id. With a null context, none of the helpers
 * starts anything.
 */
package com.quatavio.game.yuewan.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.hyphenate.chat.EMClient
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.constant.IntentConstants
import com.quatavio.game.yuewan.module.chat.ChatActivity
import com.quatavio.game.yuewan.module.user.UserDetailInfoActivity
import com.quatavio.game.yuewan.module.user.UserLivenessActivity
import com.quatavio.game.yuewan.module.user.VipCenterActivity

object ActivityJumper {

    fun toAuthActivity(context: Context?) {
        val intent = Intent(context, UserLivenessActivity::class.java)
        context?.startActivity(intent)
    }

    fun toChatActivity(context: Context?, userId: String) {
        if (TextUtils.isEmpty(userId)){
            ToastUtils.showToast("聊天对象的用户ID为空~")
            return
        }
        // The id is compared with the one the chat SDK reports as signed in, so an account cannot
        // open a chat with itself.
        if (EMClient.getInstance().currentUser == userId) {
            ToastUtils.showToast(R.string.Cant_chat_with_yourself)
            return
        }
        val intent = Intent(context, ChatActivity::class.java)
        intent.putExtra("userId", userId)
        context?.startActivity(intent)
    }

    fun toUserDetailActivity(context: Context?,userId:String?) {
        if (context!=null){
            if (TextUtils.isEmpty(userId)){
                ToastUtils.showToast("用户ID为空~")
                return
            }
            // This needs an Activity context: the cast throws for any other Context, and the
            // result returns to that Activity under the UserDetailInfoActivity request code.
            var intent = Intent(context, UserDetailInfoActivity::class.java)
            intent.putExtra("key_user_id",userId)
            (context as Activity).startActivityForResult(intent,IntentConstants.ActivityRequestCode.UserDetailInfoActivity)
        }
    }

    fun toVipCenterActivity(context: Context?) {
        val intent = Intent(context, VipCenterActivity::class.java)
        context?.startActivity(intent)
    }
}
