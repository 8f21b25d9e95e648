/*
 * Sends form-style requests. The url picks one method of RetrofitManager's formApi, which builds a
 * call from the parameter map, and the call goes to HttpUtils.http with this model as its
 * HttpCallback. Results come back through onResponse and onFailure, which hand them, together with
 * the constructor's listener, to HttpUtils.handleResponse or handleFailure. The shorter doForm
 * overloads chain into the three-argument one, filling in a null body and reqCode 0. Nothing is
 * sent for a url that has no branch.
 */
package com.quatavio.game.yuewan.base.model

import com.quatavio.game.yuewan.base.listener.HttpModelListener
import com.quatavio.game.yuewan.base.listener.IHttp
import com.quatavio.game.yuewan.http.HttpUtils
import com.quatavio.game.yuewan.http.retrofit.RetrofitManager
import org.json.JSONException

/**
 * listener is set at construction and is passed on with every response or failure this model
 * forwards.
 */
class HttpFormModel(private var listener: HttpModelListener) : IHttp.IHttpFormModel {

    /**
     * Sends a request with no parameters. The null body becomes an empty map further down, and
     * reqCode ends up as 0.
     */
    override fun doForm(url: String) {
        doForm(url, null)

    }

    @Throws(JSONException::class)
    override fun onFailure(url: String, errorCode: String, errorMsg: String, reqCode: Int) {
        // Passes the failure unchanged, with the listener, to HttpUtils.handleFailure. Any
        // JSONException it throws propagates to the caller.
        HttpUtils.handleFailure(url, errorCode, errorMsg, reqCode, listener)
    }

    @Throws(JSONException::class)
    override fun onResponse(url: String, any: Any, reqCode: Int) {
        // The raw response object goes to HttpUtils.handleResponse together with the listener. The
        // url and reqCode let the listener tell requests apart.
        HttpUtils.handleResponse(url, any, reqCode, listener)
    }

    override fun doForm(url: String, any: Any?) {
        // reqCode defaults to 0, so a caller that needs to tell several replies apart must use the
        // three-argument form.
        doForm(url, any, 0)
    }

    /**
     * Picks the api method for url, builds the call from map and hands it to HttpUtils.http with
     * this model as the HttpCallback, so replies can reach onResponse or onFailure above.
     */
    override fun doForm(url: String, any: Any?, reqCode: Int) {
        // formApi is read from RetrofitManager.retrofitInstance on every call and is not stored.
        var api = RetrofitManager.retrofitInstance.formApi
        // form 参数必须是 Map<String, String>
        val map = (any ?: emptyMap<String, String>()) as Map<String, String>
        // when compares whole strings, case-sensitively, and has no else. A url that is not
        // listed, or one that differs by a leading slash or by letter case, builds no call, so no
        // request is sent and neither onResponse nor onFailure runs for it.
        when (url) {
            "user/profile" -> {
                // Each branch passes its own url literal again, so the string given to
                // HttpUtils.http equals the caller's url.
                HttpUtils.http(
                    "user/profile",
                    api.getInfo(map),
                    reqCode,
                    this
                )
            }
            "user/update/location" -> {
                HttpUtils.http(
                    "user/update/location",
                    api.updateLatLng(map),
                    reqCode,
                    this
                )
            }
            "api/user/fegin/verificationPhoneAndSmsCode" -> {
                HttpUtils.http(
                    "api/user/fegin/verificationPhoneAndSmsCode",
                    api.verificationPhoneSmsCode(map),
                    reqCode,
                    this
                )
            }
            "user/sendMobileCode" -> {
                HttpUtils.http(
                    "user/sendMobileCode",
                    api.sendMobileCode(map),
                    reqCode,
                    this
                )
            }
            "user/friend/closeRemindFriend" -> {
                HttpUtils.http(
                    "user/friend/closeRemindFriend",
                    api.closeFriendRemindList(map),
                    reqCode,
                    this
                )
            }
            "pay/userRedEnvelope/findRedEnvelope" -> {
                HttpUtils.http(
                    "pay/userRedEnvelope/findRedEnvelope",
                    api.checkRed(map),
                    reqCode,
                    this
                )
            }
            "/message/sys/msg/v2viewMes" -> {
                // This key and "/media/user/video" below start with a slash. A caller passing
                // "message/sys/msg/v2viewMes" without the slash matches nothing.
                HttpUtils.http(
                    "/message/sys/msg/v2viewMes",
                    api.checkApply(map),
                    reqCode,
                    this
                )
            }

            "pay/userRedEnvelope/receiveRedEnvelope" -> {
                HttpUtils.http(
                    "pay/userRedEnvelope/receiveRedEnvelope",
                    api.receiveRed(map),
                    reqCode,
                    this
                )
            }
            "pay/user/appointmentOrder/findAppointmentOrder" -> {
                HttpUtils.http(
                    "pay/user/appointmentOrder/findAppointmentOrder",
                    api.checkAppointmentOrder(map),
                    reqCode,
                    this
                )
            }
            "pay/feeSetting/findFeeSetting" -> {
                // Every branch, like this one, passes the caller's reqCode unchanged, so the 0
                // filled in by the shorter overloads reaches HttpUtils.http as 0.
                HttpUtils.http(
                    "pay/feeSetting/findFeeSetting",
                    api.postFeeSetting(map),
                    reqCode,
                    this
                )
            }

            "api/user/my/newComment" -> {
                HttpUtils.http(
                    "api/user/my/newComment",
                    api.getComment(map),
                    reqCode,
                    this
                )
            }
            "user/feedback/deFriend" -> {
                HttpUtils.http(
                    "user/feedback/deFriend",
                    api.friend(map),
                    reqCode,
                    this
                )
            }
            "api/user/settings/identityVerificationApp" -> {
                HttpUtils.http(
                    "api/user/settings/identityVerificationApp",
                    api.identityVerification(map),
                    reqCode,
                    this
                )
            }
            "media/moments/delete" -> {
                // "media/moments/delete" matches only itself. "media/moments/enterList/delete" and
                // "media/moments/likeList/delete" have their own branches further down.
                HttpUtils.http(
                    "media/moments/delete",
                    api.postRemoveMoments(map),
                    reqCode,
                    this
                )
            }


            "user/friend/remind" -> {
                HttpUtils.http(
                    "user/friend/remind",
                    api.getFriendRemindState(map),
                    reqCode,
                    this
                )
            }

            "api/user/my/getUnread" -> {
                HttpUtils.http(
                    "api/user/my/getUnread",
                    api.getUnread(map),
                    reqCode,
                    this
                )
            }
            "api/count/messageCentre/myFavorite" -> {
                HttpUtils.http(
                    "api/count/messageCentre/myFavorite",
                    api.getCollection(map),
                    reqCode,
                    this
                )
            }
            "api/count/messageCentre/playRecord" -> { //个人看过的作品
                // Paired with "api/count/messageCentre/deleteplayRecord" below, whose key spells
                // playRecord with a lower-case p. Callers must use each spelling exactly.
                HttpUtils.http(
                    "api/count/messageCentre/playRecord",
                    api.getWatchRecord(map),
                    reqCode,
                    this
                )
            }

            "api/user/cms/getDtl" -> {
                HttpUtils.http(
                    "api/user/cms/getDtl",
                    api.getCmsDetail(map),
                    reqCode,
                    this
                )
            }

            "api/user/my/getSysMessage" -> {
                HttpUtils.http(
                    "api/user/my/getSysMessage",
                    api.getSystemMessage(map),
                    reqCode,
                    this
                )
            }
            "message/sys/overview" -> { //系统消息
                HttpUtils.http(
                    "message/sys/overview",
                    api.msgSys(map),
                    reqCode,
                    this
                )
            }
            "api/count/messageCentre/deleteMyFavorite" -> {  //删除个人点赞的作品
                HttpUtils.http(
                    "api/count/messageCentre/deleteMyFavorite",
                    api.deleteItemCollection(map),
                    reqCode,
                    this
                )
            }
            "api/count/messageCentre/deleteplayRecord" -> {  //删除个人观看的作品
                HttpUtils.http(
                    "api/count/messageCentre/deleteplayRecord",
                    api.deleteWatchRecord(map),
                    reqCode,
                    this
                )
            }

            "api/user/settings/pullBlack" -> {  //消息拉黑
                HttpUtils.http(
                    "api/user/settings/pullBlack",
                    api.pullBlack(map),
                    reqCode,
                    this
                )
            }
            "message/sys/msgSy" -> {
                HttpUtils.http(
                    "message/sys/msgSy",
                    api.msgSysIncome(map),
                    reqCode,
                    this
                )
            }

            "media/moments/enterList/delete" -> {  //删除报名
                HttpUtils.http(
                    "media/moments/enterList/delete",
                    api.delEnterList(map),
                    reqCode,
                    this
                )
            }
            "media/unreadMsg/check" -> {
                HttpUtils.http(
                    "media/unreadMsg/check",
                    api.checkUnreadMsg(map),
                    reqCode,
                    this
                )
            }
            "user/friend/attention" -> {  //关注
                HttpUtils.http(
                    "user/friend/attention",
                    api.goAttention(map),
                    reqCode,
                    this
                )
            }
            "user/friend/cancelAttention" -> {  //取消关注
                HttpUtils.http(
                    "user/friend/cancelAttention",
                    api.goCancelAttention(map),
                    reqCode,
                    this
                )
            }
            "media/moments/likeList/delete" -> {  //清除点赞
                HttpUtils.http(
                    "media/moments/likeList/delete",
                    api.clearLikeList(map),
                    reqCode,
                    this
                )
            }
            "media/moments/thumbUp" -> {  //点赞
                HttpUtils.http(
                    "media/moments/thumbUp",
                    api.PostThumbUp(map),
                    reqCode,
                    this
                )
            }

            "message/sys/msg/clean" -> {  //清除消息
                // This key comes before "message/sys/msg", but the order does not matter here,
                // because when tests equality and the two keys differ.
                HttpUtils.http(
                    "message/sys/msg/clean",
                    api.msgClean(map),
                    reqCode,
                    this
                )
            }
            "api/user/my/focusList" -> {  //关注列表
                HttpUtils.http(
                    "api/user/my/focusList",
                    api.getAttention(map),
                    reqCode,
                    this
                )
            }
            "api/user/my/newLike" -> {
                HttpUtils.http(
                    "api/user/my/newLike",
                    api.getReceivePraise(map),
                    reqCode,
                    this
                )
            }
            "api/user/cms/getChannel" -> {  //频道
                HttpUtils.http(
                    "api/user/cms/getChannel",
                    api.getCms(map),
                    reqCode,
                    this
                )
            }
            "/media/user/video" -> {
                HttpUtils.http(
                    "/media/user/video",
                    api.getVoiceChatBackground(map),
                    reqCode,
                    this
                )
            }

            "user/imgCodeSwitch" -> {
                // Like any branch, this one can be reached through doForm(url) alone, which sends
                // imageCodeSwitch an empty map.
                HttpUtils.http(
                    "user/imgCodeSwitch",
                    api.imageCodeSwitch(map),
                    reqCode,
                    this
                )

            }

            "api/media/uservideo/getvideocount" -> {
                HttpUtils.http(
                    "api/media/uservideo/getvideocount",
                    api.getVideoCount(map),
                    reqCode,
                    this
                )
            }
            "api/media/uservideo/delvideoinfo" -> {
                HttpUtils.http(
                    "api/media/uservideo/delvideoinfo",
                    api.deleteVideo(map),
                    reqCode,
                    this
                )
            }
            "media/shareConfig/shareEvent" -> {
                HttpUtils.http(
                    "media/shareConfig/shareEvent",
                    api.getShareCount(map),
                    reqCode,
                    this
                )
            }
            "api/user/settings/bindMobile" -> {
                HttpUtils.http(
                    "api/user/settings/bindMobile",
                    api.bindMobile(map),
                    reqCode,
                    this
                )
            }
            "message/sys/msg" -> {
                // "message/sys/overview", "message/sys/msgSy", "message/sys/msg/clean" and
                // "message/sys/msg" are four separate keys, and none of them matches another as a
                // prefix.
                HttpUtils.http(
                    "message/sys/msg",
                    api.msgSysMowan(map),
                    reqCode,
                    this
                )
            }
            "user/friend/profile" -> {
                // "user/friend/profile" is separate from "user/profile" at the top: that one calls
                // getInfo, and this one calls profile.
                HttpUtils.http(
                    "user/friend/profile",
                    api.profile(map),
                    reqCode,
                    this
                )
            }
        }
    }
}
