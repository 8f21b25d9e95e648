/*
 * Builds Hyphenate text messages whose custom attributes mark them as order or safety-tip
 * messages. Every public send ends in sendTxtmsg, which stamps the current user's avatar and
 * nickname from CacheManager and then passes the message to the chat manager.
 */
package com.quatavio.game.yuewan.util

import android.content.Context
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.quatavio.game.yuewan.R

class EaseMessageUtils {
    companion object {
        //发送订单消息
        fun sendPayOrderMsg(toChatUserName: String, amount: String, orderId: String) {
            // The body is the fixed text "0"; the amount and order id travel only in the
            // attributes.
            val message = EMMessage.createTxtSendMessage("0", toChatUserName)
            message.setAttribute("chatExtKey", "chatExtOrder");
            message.setAttribute("chatExtValue", amount);
            message.setAttribute("chatOrderIDKey", orderId);
            sendTxtmsg(message)
        }

        //发送订单提示消息
        fun sendPayOrderSecureTipMsg(toChatUserName: String, context: Context) {
            sendSecureTipMsg(toChatUserName, context.getString(R.string.tip_pay_order_secure))
        }

        //发送安全提示消息
        fun sendSecureTipMsg(toChatUserName: String, text: String) {
            val message = EMMessage.createTxtSendMessage(text, toChatUserName)
            message.setAttribute("chatExtKey", "chatExtSafeTip");
            sendTxtmsg(message)
        }

        fun sendTxtmsg(message: EMMessage) {
            // Sender attributes have to be set here, before sendMessage on the last line hands the
            // message off.
            message.setAttribute("avatar", CacheManager.cacheInstance.userVoResp.avatar)
            message.setAttribute("nickName", CacheManager.cacheInstance.userVoResp.nickname)
            EMClient.getInstance().chatManager().sendMessage(message)
        }
    }
}
