/*
 * Shows and edits the user's notification preferences. Six switches are backed by the server. A
 * get request loads them and showPrivate draws them from the cached response. Each tap on one of
 * them posts an update with only that field, and a successful update triggers a fresh get so the
 * screen redraws. The vibrate and sound switches never touch the server; they read and write the
 * shared model held by DemoHelper. onCreate attaches the listeners before starting the first
 * fetch.
 */
package com.quatavio.game.yuewan.module.setting

import android.os.Bundle
import android.widget.Switch
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.base.listener.HttpListener
import com.quatavio.game.yuewan.easeui_expand.DemoHelper
import com.quatavio.game.yuewan.http.resp.UserPrivateResp

class PushSettingActivity : HttpActivity() {

    /**
     * Holds the last settings returned by the get request. It stays null until that request
     * succeeds.
     */
    private var bean: UserPrivateResp? = null

    private fun getPrivate(){
        // The result comes back through onSuccess, which matches on this same path string, so the
        // two must stay identical.
        onGet("user/private/setting/get")
    }

    private fun initListener(){
        // These are click listeners rather than checked-change listeners, so they fire only on
        // user taps. When showPrivate sets isChecked in code, no update is posted.
        findViewById<Switch>(R.id.chat_msg_notify_switch).setOnClickListener {
            val resp = UserPrivateResp()
            // Only the tapped field is filled in. "1" means on and "0" means off, the same
            // encoding showPrivate tests for.
            resp.chatPush = if (findViewById<Switch>(R.id.chat_msg_notify_switch).isChecked) "1" else "0"
            updatePrivate(resp)
        }
        findViewById<Switch>(R.id.broadcast_notify_switch).setOnClickListener {
            val resp = UserPrivateResp()
            resp.momentJoinPush = if (findViewById<Switch>(R.id.broadcast_notify_switch).isChecked) "1" else "0"
            updatePrivate(resp)
        }
        findViewById<Switch>(R.id.praise_notify_switch).setOnClickListener {
            val resp = UserPrivateResp()
            resp.likePush = if (findViewById<Switch>(R.id.praise_notify_switch).isChecked) "1" else "0"
            updatePrivate(resp)
        }
        findViewById<Switch>(R.id.comment_notify_switch).setOnClickListener {
            val resp = UserPrivateResp()
            resp.commentPush = if (findViewById<Switch>(R.id.comment_notify_switch).isChecked) "1" else "0"
            updatePrivate(resp)
        }
        findViewById<Switch>(R.id.new_broadcast_notify_switch).setOnClickListener {
            val resp = UserPrivateResp()
            resp.newMomentPush = if (findViewById<Switch>(R.id.new_broadcast_notify_switch).isChecked) "1" else "0"
            updatePrivate(resp)
        }
        findViewById<Switch>(R.id.request_allow_notify_switch).setOnClickListener {
            val resp = UserPrivateResp()
            resp.albumGrantPush = if (findViewById<Switch>(R.id.request_allow_notify_switch).isChecked) "1" else "0"
            updatePrivate(resp)
        }

        // Stores the new state in the shared model, then reads it back into the switch so the
        // switch shows whatever the model actually kept. Assigning an unchanged value does not
        // fire this listener again.
        findViewById<Switch>(R.id.vibrate_notify_switch).setOnCheckedChangeListener { buttonView, isChecked ->
            //重置isChecked 确保受到全局控制并在App中体现
            DemoHelper.getInstance().model.settingMsgVibrate = isChecked
            findViewById<Switch>(R.id.vibrate_notify_switch).isChecked = DemoHelper.getInstance().model.settingMsgVibrate
        }
        findViewById<Switch>(R.id.voice_notify_switch).setOnCheckedChangeListener { buttonView, isChecked ->
            //重置isChecked 确保受到全局控制并在App中体现
            DemoHelper.getInstance().model.settingMsgSound = isChecked
            findViewById<Switch>(R.id.voice_notify_switch).isChecked = DemoHelper.getInstance().model.settingMsgSound
        }
    }

    private fun showPrivate(){
        // Any value other than "1", including a null bean, leaves the switch off.
        findViewById<Switch>(R.id.chat_msg_notify_switch).isChecked = bean?.chatPush == "1"
        findViewById<Switch>(R.id.broadcast_notify_switch).isChecked = bean?.momentJoinPush == "1"
        findViewById<Switch>(R.id.praise_notify_switch).isChecked = bean?.likePush == "1"
        findViewById<Switch>(R.id.comment_notify_switch).isChecked = bean?.commentPush == "1"
        findViewById<Switch>(R.id.new_broadcast_notify_switch).isChecked = bean?.newMomentPush == "1"
        findViewById<Switch>(R.id.request_allow_notify_switch).isChecked = bean?.albumGrantPush == "1"
    }

    private fun updatePrivate(user: UserPrivateResp){
        onPost("user/private/setting/update", user)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push_setting)
        title_view.text = getString(R.string.push_msg_setting)
        initListener()
        getPrivate()
        // Runs after initListener, so if this changes the switch, the listener above fires and
        // stores the same model value back.
        findViewById<Switch>(R.id.vibrate_notify_switch).isChecked = DemoHelper.getInstance().model.settingMsgVibrate
        findViewById<Switch>(R.id.voice_notify_switch).isChecked = DemoHelper.getInstance().model.settingMsgSound
    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when(url){
            "user/private/setting/get" ->  {
                bean = any as UserPrivateResp
                showPrivate()
            }
            "user/private/setting/update" -> {
                // Refetching after an update makes the switches end up showing what the server
                // stored, not just the local tap.
                getPrivate()
            }
        }
    }
}
