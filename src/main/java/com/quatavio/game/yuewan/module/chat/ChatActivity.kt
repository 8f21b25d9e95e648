/*
 * Hosts one chat screen: onCreate reads the peer id from the "userId" extra, hands all extras to a
 * ChatFragment placed in the container, and then posts an action record of type 4 for that peer to
 * "/user/friend/createAction", ignoring the outcome. Back presses go to the fragment. A new intent
 * for the same peer takes the normal path, while one for a different peer replaces this screen. A
 * result of "del_friend" for request code UserDetailInfoActivity closes the chat.
 */
package com.quatavio.game.yuewan.module.chat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.listener.HttpModelListener
import com.quatavio.game.yuewan.base.model.HttpPostModel
import com.quatavio.game.yuewan.constant.IntentConstants
import com.quatavio.game.yuewan.easeui.ui.EaseBaseActivity
import com.quatavio.game.yuewan.easeui.ui.EaseChatFragment
import com.quatavio.game.yuewan.easeui_expand.ui.ChatFragment
import com.quatavio.game.yuewan.http.req.MwUserActionReq
import com.quatavio.game.yuewan.http.resp.BaseResp

class ChatActivity : EaseBaseActivity() {

    /**
     * 聊天对象用户名
     */
    private var toChatUsername: String? = null

    /**
     * Created once per activity, or taken from the container when restored, so the same instance
     * receives the arguments, the container slot and every back press.
     */
    private var chatFragment: EaseChatFragment = ChatFragment()

    /**
     * Runs on every onCreate, so recreating the screen posts again; friendId is null when the
     * "userId" extra is missing.
     */
    public fun friendCreateAction() {
        val req = MwUserActionReq();
        req.friendId = (toChatUsername)
        req.actionType = 4
        HttpPostModel(object : HttpModelListener {
            override fun onError(url: String, errorCode: String, errorMsg: String, reqCode: Int) {
            }

            override fun onSuccess(url: String, baseResp: BaseResp<*>, reqCode: Int) {
            }

        }).doPost("/user/friend/createAction", req);
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == IntentConstants.ActivityRequestCode.UserDetailInfoActivity && resultCode == Activity.RESULT_OK) {
            data?.let {
                val action = it.getStringExtra("key_action")
                when (action) {
                    "del_friend" -> {
                        finish()
                    }
                }
            }
        }
    }


    override fun onBackPressed() {
        // super.onBackPressed is not called, so whether the screen closes is left to the fragment.
        chatFragment.onBackPressed();
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_chat)
        showActionBar(false)
        /**
         * 从 intent 中取得聊天对象用户名
         */
        toChatUsername = intent.extras?.getString("userId")
        // Passes the whole extras bundle, so the fragment sees the same "userId" read above.
        val restored = supportFragmentManager.findFragmentById(R.id.container) as? EaseChatFragment
        if (restored != null) {
            chatFragment = restored
        } else {
            chatFragment.arguments = getIntent().extras;
            supportFragmentManager.beginTransaction().add(R.id.container, chatFragment).commit()
        }
        friendCreateAction();
    }

    override fun onNewIntent(intent: Intent) {
        val username = intent.getStringExtra("userId")
        // When both ids are null they compare equal, so the intent is passed on rather than
        // restarting the screen.
        if (toChatUsername == username)
            super.onNewIntent(intent)
        else {
            // This screen finishes first and a new one starts with the other peer's intent, so the
            // new peer's chat gets its own fragment and its own action post.
            finish()
            startActivity(intent)
        }

    }


}
