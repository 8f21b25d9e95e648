/*
 * Declares the POST endpoints that Retrofit turns into HTTP calls. Each method takes its request
 * parameters as one string-to-string map. Methods marked FormUrlEncoded with a FieldMap send that
 * map as an application/x-www-form-urlencoded body. Methods with a QueryMap append the map to the
 * URL as query parameters and send an empty POST body. Every method returns an RxJava Observable
 * that wraps the server's reply in BaseResp. Through Retrofit's RxJava call adapter, the request
 * runs only on subscription and runs again for each new subscriber.
 */
package com.quatavio.game.yuewan.http.retrofit.api

import com.quatavio.game.yuewan.http.resp.AddAttentionResp
import com.quatavio.game.yuewan.http.resp.AppointmentOrderVo
import com.quatavio.game.yuewan.http.resp.BaseResp
import com.quatavio.game.yuewan.http.resp.CheckUnreadMsgVo
import com.quatavio.game.yuewan.http.resp.CmsResp
import com.quatavio.game.yuewan.http.resp.CollectionResp
import com.quatavio.game.yuewan.http.resp.LikeResultVo
import com.quatavio.game.yuewan.http.resp.MessageUnreadCountResp
import com.quatavio.game.yuewan.http.resp.MsgSysIncomeResp
import com.quatavio.game.yuewan.http.resp.MsgSysMowanResp
import com.quatavio.game.yuewan.http.resp.MsgSysResp
import com.quatavio.game.yuewan.http.resp.MwFeeSetting
import com.quatavio.game.yuewan.http.resp.MwUserMediaVo
import com.quatavio.game.yuewan.http.resp.ProfileFriendResp
import com.quatavio.game.yuewan.http.resp.ReceivePraiseResp
import com.quatavio.game.yuewan.http.resp.RedVoResp
import com.quatavio.game.yuewan.http.resp.SystemMessageListPageVo
import com.quatavio.game.yuewan.http.resp.SystemMessageResp
import com.quatavio.game.yuewan.http.resp.UserVoResp
import com.quatavio.game.yuewan.http.resp.VideoCountResp
import com.quatavio.game.yuewan.http.resp.WatchRecordResp

import io.reactivex.Observable

import java.util.ArrayList

import kotlin.jvm.JvmSuppressWildcards

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * JvmSuppressWildcards stops Kotlin from writing wildcard generics into the Java signatures that
 * Retrofit reads by reflection, and Retrofit rejects wildcard parameter types. String is final, so
 * the Map<String, String> parameters here get no wildcards either way. The annotation starts to
 * matter once a map's value type is open, such as Any.
 */
@JvmSuppressWildcards
interface FormApi {

    /**
     * This method has no FormUrlEncoded, so Retrofit puts each map entry on the URL as a query
     * parameter. The values show up wherever request URLs are logged, which is not true of the
     * form-body calls.
     */
    @POST("media/unreadMsg/check")
    fun checkUnreadMsg(@QueryMap map:Map<String, String>):Observable<BaseResp<CheckUnreadMsgVo>>

    /**
     * 删除播报
     */
    @FormUrlEncoded
    @POST("media/moments/delete")
    fun postRemoveMoments(@FieldMap map: Map<String, String>): Observable<BaseResp<Any>>

    /**
     * As with checkUnreadMsg, the parameters travel in the query string and the POST body is
     * empty. The reply data is typed Any, so callers can use only the envelope fields of BaseResp.
     */
    @POST("media/moments/enterList/delete")
    fun delEnterList(@QueryMap map: Map<String, String>): Observable<BaseResp<Any>>

    /**
     * Retrofit URL-encodes each key and value into the form body. FormUrlEncoded requires this
     * FieldMap parameter, and an empty map produces an empty form.
     */
    @FormUrlEncoded
    @POST("pay/userRedEnvelope/receiveRedEnvelope")
    fun receiveRed(@FieldMap map: Map<String, String>): Observable<BaseResp<String>>

    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop the base
     * URL's path. With a base URL path of app/, this call goes to /media/user/video, while a path
     * without the slash, such as media/moments/likeList/delete, goes to
     * /app/media/moments/likeList/delete.
     */
    @POST("/media/user/video")
    fun getVoiceChatBackground(@QueryMap map: Map<String, String>): Observable<BaseResp<MwUserMediaVo>>

    /**
     * This is a form post on the same pay/userRedEnvelope prefix as receiveRed. It returns a
     * RedVoResp object, while receiveRed returns only a string.
     */
    @FormUrlEncoded
    @POST("pay/userRedEnvelope/findRedEnvelope")
    fun checkRed(@FieldMap map: Map<String, String>): Observable<BaseResp<RedVoResp>>

    /**
     * 点赞列表一键删除
     */
    @POST("media/moments/likeList/delete")
    fun clearLikeList(@QueryMap map: Map<String, String>): Observable<BaseResp<Any>>

    /**
     * Although the method name says post, the parameters ride in the query string like the other
     * QueryMap calls, and the reply is parsed as MwFeeSetting.
     */
    @POST("pay/feeSetting/findFeeSetting")
    fun postFeeSetting(@QueryMap map: Map<String, String>): Observable<BaseResp<MwFeeSetting>>
    //点赞
    @FormUrlEncoded
    @POST("media/moments/thumbUp")
    fun PostThumbUp(@FieldMap map: Map<String, String>): Observable<BaseResp<LikeResultVo>>
    /**
     * The location goes out as query parameters. Because the map holds only strings, callers must
     * format any numeric coordinate as text before the call.
     */
    @POST("user/update/location")
    fun updateLatLng(@QueryMap map: Map<String, String>): Observable<BaseResp<Any>>
    //添加或取消好友提醒
    @POST("user/friend/remind")
    fun getFriendRemindState(@QueryMap map: Map<String, String>):Observable<BaseResp<ArrayList<Any>>>
    /**
     * This call types its list items as String, while getFriendRemindState above types them as
     * Any. Elements from that other call therefore need casting before use.
     */
    @POST("user/friend/closeRemindFriend")
    fun closeFriendRemindList(@QueryMap map: Map<String, String>):Observable<BaseResp<ArrayList<String>>>
    /**
     * The path points at deFriend under user/feedback, and the parameters go in the query string.
     */
    @POST("user/feedback/deFriend")
    fun friend(@QueryMap map: Map<String, String>):Observable<BaseResp<String>>

    /**
     * The AppointmentOrderVo reply is wrapped in BaseResp. The parameters go in the query string,
     * not in a form body.
     */
    @POST("pay/user/appointmentOrder/findAppointmentOrder")
    fun checkAppointmentOrder(@QueryMap map: Map<String, String>):
            Observable<BaseResp<AppointmentOrderVo>>

    //分享成功事件
    @POST("media/shareConfig/shareEvent")
    fun getShareCount(@QueryMap map: Map<String, String>): Observable<BaseResp<Any>>

    /**
     * goAttention and goCancelAttention share the user/friend prefix and differ only in the last
     * path segment. Both send their map as form fields.
     */
    @FormUrlEncoded
    @POST("user/friend/attention")
    fun goAttention(@FieldMap map: Map<String, String>): Observable<BaseResp<Any>>
    /**
     * This mirrors goAttention with the same form encoding, and its reply data is also typed Any.
     */
    @FormUrlEncoded
    @POST("user/friend/cancelAttention")
    fun goCancelAttention(@FieldMap map: Map<String, String>): Observable<BaseResp<Any>>

    /**
     * 个人页面信息
     */
    @POST("user/friend/profile")
    fun profile(@QueryMap map: Map<String, String>):Observable<BaseResp<ProfileFriendResp>>


    /**
     * The leading slash resolves this path from the host root, as with getVoiceChatBackground. The
     * reply is a SystemMessageListPageVo inside BaseResp.
     */
    @FormUrlEncoded
    @POST("/message/sys/msg/v2viewMes")
    fun checkApply(@FieldMap obj : Map<String, String>):
            Observable<BaseResp<SystemMessageListPageVo>>


    /**
     * This returns a Boolean flag inside BaseResp. The image code itself is fetched by
     * refreshImgCode in GetApi.
     */
    @FormUrlEncoded
    @POST("user/imgCodeSwitch")
    fun imageCodeSwitch(@FieldMap obj:Map<String, String>):Observable<BaseResp<Boolean>>

    /**
     * Sending the phone number as form fields keeps it out of the URL, unlike the QueryMap calls
     * in this interface.
     */
    @FormUrlEncoded
    @POST("user/sendMobileCode")
    fun sendMobileCode(@FieldMap obj:Map<String, String>):Observable<BaseResp<String>>

    /**
     * The phone number and SMS code travel in the form body for the same reason, and the reply is
     * a plain string in BaseResp.
     */
    @FormUrlEncoded
    @POST("api/user/fegin/verificationPhoneAndSmsCode")
    fun verificationPhoneSmsCode(@FieldMap obj:Map<String, String>):Observable<BaseResp<String>>
    /**
     * 获得系统消息
     */

    @FormUrlEncoded
    @POST("api/user/my/getSysMessage")
    fun getSystemMessage(@FieldMap obj: Map<String, String>): Observable<BaseResp<SystemMessageResp>>

    /**
     * 拉黑用户
     */
    @FormUrlEncoded
    @POST("api/user/settings/pullBlack")
    fun pullBlack(@FieldMap obj: Map<String, String>): Observable<BaseResp<Boolean>>

    /**
     * 绑定手机号
     */
    @FormUrlEncoded
    @POST("api/user/settings/bindMobile")
    fun bindMobile(@FieldMap obj: Map<String, String>): Observable<BaseResp<Boolean>>

    /**
     * FormUrlEncoded still applies to this method even though a comment line sits between it and
     * the POST annotation.
     */
    @FormUrlEncoded
    //我的审核
    @POST("api/user/settings/identityVerificationApp")
    fun identityVerification(@FieldMap obj: Map<String, String>): Observable<BaseResp<String>>

    /**
     * 收到评论
     */
    @FormUrlEncoded
    @POST("api/user/my/newComment")
    fun getComment(@FieldMap obj: Map<String, String>): Observable<BaseResp<ReceivePraiseResp>>

    /**
     * 总未读消息数
     */
    @FormUrlEncoded
    @POST("api/user/my/getUnread")
    fun getUnread(@FieldMap obj: Map<String, String>): Observable<BaseResp<MessageUnreadCountResp>>

    /**
     * 系统消息总览
     */
    @FormUrlEncoded
    @POST("message/sys/overview")
    fun msgSys(@FieldMap map: Map<String, String>): Observable<BaseResp<MutableList<MsgSysResp>>>

    /**
     * 系统魔玩消息
     */
    @FormUrlEncoded
    @POST("message/sys/msg")
    fun msgSysMowan(@FieldMap map: Map<String, String>): Observable<BaseResp<MutableList<MsgSysMowanResp>>>

    /**
     * 系统收益消息
     */
    @FormUrlEncoded
    @POST("message/sys/msgSy")
    fun msgSysIncome(@FieldMap map: Map<String, String>): Observable<BaseResp<MutableList<MsgSysIncomeResp>>>

    /**
     * 清除系统消息
     */
    @FormUrlEncoded
    @POST("message/sys/msg/clean")
    fun msgClean(@FieldMap map: Map<String, String>): Observable<BaseResp<String>>


    /**
     * Cms详情
     */
    @FormUrlEncoded
    @POST("api/user/cms/getDtl")
    fun getCmsDetail(@FieldMap map: Map<String, String>): Observable<BaseResp<String>>

    /**
     * 获取Cms频道
     */
    @FormUrlEncoded
    @POST("api/user/cms/getChannel")
    fun getCms(@FieldMap map: Map<String, String>): Observable<BaseResp<MutableList<CmsResp>>>

    /**
     * 删除观看记录列表
     */
    @FormUrlEncoded
    @POST("api/count/messageCentre/deleteplayRecord")
    fun deleteWatchRecord(@FieldMap map: Map<String, String>): Observable<BaseResp<String>>


    /**
     * 删除播报信息
     */
    @FormUrlEncoded
    @POST("api/media/uservideo/delvideoinfo")
    fun deleteVideo(@FieldMap map: Map<String, String>): Observable<BaseResp<String>>


    /**
     * 收到的点赞
     */
    @FormUrlEncoded
    @POST("api/user/my/newLike")
    fun getReceivePraise(@FieldMap map: Map<String, String>): Observable<BaseResp<ReceivePraiseResp>>


    /**
     * 观看记录
     */

    @FormUrlEncoded
    @POST("api/count/messageCentre/playRecord")
    fun getWatchRecord(@FieldMap map: Map<String, String>): Observable<BaseResp<WatchRecordResp>>


    /**
     * 关注列表
     */

    @FormUrlEncoded
    @POST("api/user/my/focusList")
    fun getAttention(@FieldMap map: Map<String, String>): Observable<BaseResp<AddAttentionResp>>


    /**
     * 收藏
     */

    @FormUrlEncoded
    @POST("api/count/messageCentre/myFavorite")
    fun getCollection(@FieldMap map: Map<String, String>): Observable<BaseResp<CollectionResp>>

    /**
     * 播报数量
     */

    @FormUrlEncoded
    @POST("api/media/uservideo/getvideocount")
    fun getVideoCount(@FieldMap map: Map<String, String>): Observable<BaseResp<VideoCountResp>>

    /**
     * 删除收藏
     */

    @FormUrlEncoded
    @POST("api/count/messageCentre/deleteMyFavorite")
    fun deleteItemCollection(@FieldMap map: Map<String, String>): Observable<BaseResp<String>>

    /**
     * 获取个人信息
     */

    @FormUrlEncoded
    @POST("user/profile")
    fun getInfo(@FieldMap map: Map<String, String>): Observable<BaseResp<UserVoResp>>

}
