/*
 * Another user's profile, opened with the user id under key_user_id (mostly for request 10002).
 * It shows the profile card and the first album items, reloads the profile on every resume, and
 * offers follow, chat, voice call, appraise, unlock contact, asking to see a private album, and a
 * "more" pop-up with share, report and block. Blocking returns key_action=del_friend with
 * RESULT_OK and closes the screen. Calls need VIP for men and real-person verification for women;
 * contact details need the server's licence, otherwise VIP, verification or a coin payment.
 */
package com.quatavio.game.yuewan.module.user

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.dmcbig.mediapicker.entity.Media
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.bean.ShareModel
import com.quatavio.game.yuewan.bean.StartPayBo
import com.quatavio.game.yuewan.constant.HttpConstants
import com.quatavio.game.yuewan.constant.IntentConstants
import com.quatavio.game.yuewan.easeui_expand.ui.VoiceCallActivity
import com.quatavio.game.yuewan.http.req.FindOperateLicenseBo
import com.quatavio.game.yuewan.http.req.UserTagReq
import com.quatavio.game.yuewan.http.resp.OperateLicenseVo
import com.quatavio.game.yuewan.http.resp.ProfileFriendResp
import com.quatavio.game.yuewan.module.broadcast.UserBroadcastActivity
import com.quatavio.game.yuewan.module.square.ComplaintsActivity
import com.quatavio.game.yuewan.util.CacheManager
import com.quatavio.game.yuewan.util.FormatUtil
import com.quatavio.game.yuewan.widget.adapter.ItsAlbumAdapter
import com.quatavio.game.yuewan.widget.dialog.DialogFactory

import kotlinx.android.synthetic.main.activity_user_detail_info.*

class UserDetailInfoActivity : HttpActivity() {

    // Id of the profile owner, read once from key_user_id; every request below sends it as
    // friendId, and the share link, report and call reuse it.
    var userId: String? = null
    // Latest reply from user/friend/profile, stored by setProfile; while it is null onClick
    // ignores every button, since the follow label, tag dialog and popup all need it.
    var profileFriendResp: ProfileFriendResp? = null
    // Grid of the owner's first album items; setProfile empties and refills it on each profile
    // load.
    private lateinit var albumAdapter: ItsAlbumAdapter

    // onCreate only builds views and listeners and sends no request; the profile is loaded by
    // onRefresh.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_detail_info)
        title_view.text = getString(R.string.user_detail_title)
        userId = intent.getStringExtra(IntentConstants.KEY_USER_ID)
        albumAdapter = ItsAlbumAdapter(this, ArrayList(), false)
        detail_album_rv.layoutManager = GridLayoutManager(this, 4)
        detail_album_rv.adapter = albumAdapter
        // These seven buttons share the activity as listener, so onClick dispatches them by view
        // id; the broadcast link below is wired apart and works even before a profile has loaded.
        for (v in arrayOf(detail_attention_tv, detail_chat_tv, detail_call_tv, detail_appraise_tv,
                detail_contact_tv, detail_ask_tv, detail_more_tv)) {
            v.setOnClickListener(this)
        }
        // TA的广播: the broadcasts of the user shown.
        detail_broadcast_tv.setOnClickListener {
            startActivity(Intent(this, UserBroadcastActivity::class.java).putExtra(UserBroadcastActivity.KEY_USER_ID, userId))
        }
    }

    // Loads the profile, whose reply goes through onSuccess to setProfile; it also runs after a
    // follow or unfollow succeeds, so the button label is only updated from the server's new
    // state.
    override fun onRefresh() {
        onForm("user/friend/profile", mapOf("friendId" to userId))
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        val user = profileFriendResp ?: return
        when (v?.id) {
            // attention "1" means already followed, so the tap cancels; any other value, null
            // included, follows.
            R.id.detail_attention_tv -> onForm(
                if (user.attention == "1") "user/friend/cancelAttention" else "user/friend/attention",
                mapOf("friendId" to userId))
            R.id.detail_chat_tv -> IntentConstants.goChat(this, userId, user.nickname, user.avatar)
            // Goes through the shared voiceCall gate below, the same one other screens use.
            R.id.detail_call_tv -> voiceCall(userId)
            // The dialog starts from the user's current tags (an empty list when there are none),
            // and the chosen tags string is posted as a non-anonymous appraisal, anonymous = 0.
            R.id.detail_appraise_tv -> DialogFactory.showTagDialog(this, user.tags.orEmpty().toMutableList(),
                object : DialogFactory.OnTagListener {
                    override fun onSelectTag(tags: String) {
                        val req = UserTagReq()
                        req.friendId = userId
                        req.tags = tags
                        req.anonymous = 0
                        onPost("/user/friend/appraise", req)
                    }
                })
            // Asks for the contact licence; showContact then decides from the reply whether to
            // show the contact, open a gate dialog or offer payment.
            R.id.detail_contact_tv -> onPost("pay/userWallet/findOperateLicense", FindOperateLicenseBo(userId, "1"))
            // Asks the owner for album access; the server's reply text is shown as a toast.
            R.id.detail_ask_tv -> onPost("/media/user/viewGrant", mapOf("friendId" to userId))
            R.id.detail_more_tv -> showMorePopup(user)
        }
    }

    // Replies are matched by the exact URL string used when posting, leading slash included, so a
    // path changed in one place must be changed in both.
    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when (url) {
            "user/friend/profile" -> setProfile(any as ProfileFriendResp)
            "user/friend/attention", "user/friend/cancelAttention" -> onRefresh()
            "/user/friend/appraise" -> showToast(R.string.user_detail_appraise_done)
            "/media/user/checkGrant" -> detail_ask_tv.visibility = if (any == true) View.GONE else View.VISIBLE
            "/media/user/viewGrant" -> showToast(any as String)
            "pay/userWallet/findOperateLicense" -> showContact(any as OperateLicenseVo)
            "user/feedback/deFriend" -> {
                // The caller gets key_action=del_friend with RESULT_OK before the screen closes,
                // so it can drop this user.
                setResult(Activity.RESULT_OK, Intent().putExtra(IntentConstants.KEY_ACTION, IntentConstants.Action.DEL_FRIEND))
                finish()
            }
        }
    }

    // Fills the whole card from one reply and re-decides the ask button; since it runs on every
    // reload, each step overwrites rather than adds.
    private fun setProfile(user: ProfileFriendResp) {
        profileFriendResp = user
        Glide.with(this).load(user.avatar).into(detail_avatar_iv)
        detail_name_tv.text = user.nickname
        // Empty or null parts are dropped before joining: age "25", no city, job "Designer" gives
        // "25 · Designer".
        detail_info_tv.text = listOf(user.age, user.cityName, user.job).filter { !TextUtils.isEmpty(it) }.joinToString(" · ")
        detail_intro_tv.text = user.introduction
        detail_attention_tv.text = getString(if (user.attention == "1") R.string.user_detail_unfollow else R.string.user_detail_follow)
        val list = ArrayList<Media>()
        user.medias?.forEach {
            // Server media type "1" becomes Media type 3 and any other value 2; a missing id
            // becomes -1.
            val media = Media(it.mediaUrl, if (it.mediaType == "1") 3 else 2, if (TextUtils.isEmpty(it.id)) -1 else it.id!!.toInt())
            // Null paid and viewed fields fall back to 0, 0.0 or false, so the adapter never
            // receives nulls.
            media.amount = it.amount ?: 0.0
            media.viewType = it.viewType ?: 0
            media.viewStatus = it.viewStatus ?: 0
            media.payed = it.payed ?: false
            media.allowView = it.allowView ?: false
            list.add(media)
        }
        // Cleared first so a reload replaces the grid rather than appending to it.
        albumAdapter.clean()
        albumAdapter.addAll(list)
        // Album type 2 means "ask first": the ask button shows until the owner has granted access.
        detail_ask_tv.visibility = View.GONE
        // The button was just hidden, so for album types other than 2 it stays hidden; for type 2
        // only a checkGrant reply that is not true shows it again.
        if (user.albumType == 2) {
            onPost("/media/user/checkGrant", mapOf("friendId" to userId))
        }
    }

    // Checks run in this order: a granted contact wins; otherwise a man (sex 1) needs vipFlag 1 on
    // the licence; anyone else needs real 1; only then is a coin payment offered. Example: sex 1,
    // vipFlag 1, contact false leads to payment.
    private fun showContact(licence: OperateLicenseVo) {
        val me = CacheManager.cacheInstance.userVoResp
        if (licence.contact) {
            // A null wechat shows the label with an empty value.
            detail_contact_tv.text = getString(R.string.user_detail_wechat, licence.wechat ?: "")
        } else if (me.sex == 1 && licence.vipFlag != 1) {
            showGateDialog(R.string.user_detail_vip_contact, true, false)
        } else if (me.sex != 1 && me.real != 1) {
            showGateDialog(R.string.user_detail_auth_tip, false, false)
        } else {
            val body = StartPayBo()
            // Paid and payable amounts both come from the licence's contactFee, and no red
            // envelope or VIP id is applied (both 0).
            body.paidAmt = FormatUtil.stringToDouble(licence.contactFee)
            body.payableAmt = FormatUtil.stringToDouble(licence.contactFee)
            body.redEnvelopeId = 0
            body.spendType = 4
            body.spendUserId = userId!!.toInt()
            body.productName = getString(R.string.one_pay_name)
            body.vipId = 0
            body.orderMag = getString(R.string.user_detail_unlock_contact)
            // On code "0" the licence is asked for again, so the new reply runs through
            // showContact and shows the contact if the server now grants it; any message is shown
            // whatever the code.
            DialogFactory.getCoinPaymentDialog(this, body) {
                if (it.code == "0") {
                    onPost("pay/userWallet/findOperateLicense", FindOperateLicenseBo(userId, "1"))
                }
                if (!TextUtils.isEmpty(it.message)) {
                    showToast(it.message!!)
                }
            }.show(supportFragmentManager, "unlockContact")
        }
    }

    // Full-screen popup with share, report, block and cancel rows; each action row dismisses it
    // before acting.
    private fun showMorePopup(user: ProfileFriendResp) {
        val view = LayoutInflater.from(this).inflate(R.layout.pop_user_more, null)
        val popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view.findViewById<TextView>(R.id.cancel_tv).setOnClickListener(UserDetailInfoPopupDismissListener(popupWindow))
        view.findViewById<TextView>(R.id.share_tv).setOnClickListener {
            popupWindow.dismiss()
            // The share link is the share URL with the user id appended; a null nickname or
            // introduction becomes empty.
            val shareModel = ShareModel(1, user.nickname ?: "", user.introduction ?: "", null,
                HttpConstants.USER_DETAIL_SHARE_URL + userId, userId ?: "")
            DialogFactory.getShareDialog(this, true, false, false, false, shareModel).show()
        }
        view.findViewById<TextView>(R.id.report_tv).setOnClickListener {
            popupWindow.dismiss()
            val intent = Intent(this, ComplaintsActivity::class.java)
            intent.putExtra(ComplaintsActivity.KEY_TYPE, 1)
            intent.putExtra(ComplaintsActivity.KEY_ID, userId)
            // Opens the complaint form with type 1 and this user's id.
            startActivityForResult(intent, IntentConstants.ActivityRequestCode.ComplaintsActivity)
        }
        view.findViewById<TextView>(R.id.black_tv).setOnClickListener {
            popupWindow.dismiss()
            // Blocking needs confirmation; the deFriend reply then returns the result and closes
            // this screen in onSuccess.
            DialogFactory.showAddBlackDialog(this, object : DialogFactory.OnConfirmClickListener {
                override fun onClick() {
                    onForm("user/feedback/deFriend", mapOf("friendId" to userId))
                }
            }).show()
        }
        // The album view only supplies the window to attach to; the popup fills that window.
        popupWindow.showAtLocation(detail_album_rv, Gravity.BOTTOM, 0, 0)
    }
}

/**
 * The call buttons' gate (the profile's and the chat's): a man calls with VIP, a woman once
 * verified; otherwise the dialog leads there.
 */
fun Activity.voiceCall(userId: String?) {
    // Both checks read the cached user: a man (sex 1) needs the cached vip flag to be 1, any other
    // sex needs real 1, which UserLivenessActivity sets on a pass. Example: sex 2 with real 0 gets
    // the verification dialog.
    val me = CacheManager.cacheInstance.userVoResp
    if (me.sex == 1 && CacheManager.cacheInstance.vip != 1) {
        // second = true picks the cancel listener used only by the call gate.
        showGateDialog(R.string.user_detail_vip_call, true, true)
    } else if (me.sex != 1 && me.real != 1) {
        showGateDialog(R.string.user_detail_auth_tip, false, false)
    } else {
        // Starts an outgoing call with the user id as "username" and isComingCall false.
        startActivity(Intent(this, VoiceCallActivity::class.java)
            .putExtra("username", userId).putExtra("isComingCall", false))
    }
}

/**
 * A VIP dialog leads to the VIP centre, an auth dialog to liveness verification; the cancel
 * button only closes it.
 */
private fun Activity.showGateDialog(message: Int, vip: Boolean, second: Boolean) {
    // vip selects where confirm leads; second only matters when vip is true, where it selects the
    // cancel listener.
    val view = LayoutInflater.from(this).inflate(R.layout.dialog_vip_tips, null)
    val dialog = AlertDialog.Builder(this).setMessage(message).setView(view).create()
    view.findViewById<TextView>(R.id.cancel_tv).setOnClickListener(
        if (!vip) UserDetailInfoAuthDialogListener(dialog)
        else if (second) UserDetailInfoVipDialogSecondListener(dialog)
        else UserDetailInfoVipDialogListener(dialog))
    view.findViewById<TextView>(R.id.confirm_tv).setOnClickListener {
        dialog.dismiss()
        if (vip) {
            startActivityForResult(Intent(this, VipCenterActivity::class.java), IntentConstants.ActivityRequestCode.VipCenterActivity)
        } else {
            // If a liveness screen is already in the task, the activities above it are closed
            // instead of a second one being stacked.
            startActivity(Intent(this, UserLivenessActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        }
    }
    dialog.show()
}
