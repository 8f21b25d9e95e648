/*
 * Declares the typed Retrofit endpoints the app calls on its backend for registration and login,
 * invites, search, wallet and payment, withdrawals, messages, media and moments. Each method is
 * one HTTP call. It returns an RxJava Observable that sends nothing until it is subscribed. The
 * reply is decoded into BaseResp parameterized by the payload type. Request data goes one of three
 * ways: as a converter-serialized @Body, as a @QueryMap placed in the URL even on POST, or as a
 * multipart part for image upload. Paths with a leading slash resolve from the host root and the
 * rest resolve relative to the base URL. Both forms reach the same place only when that base URL
 * has no path segment.
 */
package com.quatavio.game.yuewan.http.retrofit.api

import com.quatavio.game.yuewan.bean.MwCoinConfigVo
import com.quatavio.game.yuewan.bean.PaymentTypeVo
import com.quatavio.game.yuewan.bean.StartPayBo
import com.quatavio.game.yuewan.bean.VipPackageBean
import com.quatavio.game.yuewan.http.req.AudaiCommintReq
import com.quatavio.game.yuewan.http.req.ReportReq
import com.quatavio.game.yuewan.http.req.UserInfoReq
import com.quatavio.game.yuewan.http.req.UserLoginReq
import com.quatavio.game.yuewan.http.req.UserMediaReq
import com.quatavio.game.yuewan.http.req.UserRegisterReq
import com.quatavio.game.yuewan.http.resp.AliFaceVerifyResp
import com.quatavio.game.yuewan.http.resp.BaseDataResp
import com.quatavio.game.yuewan.http.resp.BasePayLogResp
import com.quatavio.game.yuewan.http.resp.BaseResp
import com.quatavio.game.yuewan.http.resp.BaseWithdrawLogResp
import com.quatavio.game.yuewan.http.resp.BroadcastEnterPageResp
import com.quatavio.game.yuewan.http.resp.BroadcastListPageVo
import com.quatavio.game.yuewan.http.resp.CoinLogVo
import com.quatavio.game.yuewan.http.resp.CustomerListPageVo
import com.quatavio.game.yuewan.http.resp.DictionaryResp
import com.quatavio.game.yuewan.http.resp.DynamicMessageListPageVo
import com.quatavio.game.yuewan.http.resp.EnterResultVo
import com.quatavio.game.yuewan.http.resp.FriendListDataResp
import com.quatavio.game.yuewan.http.resp.FriendVo
import com.quatavio.game.yuewan.http.resp.IndexSearchResp
import com.quatavio.game.yuewan.http.resp.IndexSearchVo
import com.quatavio.game.yuewan.http.resp.InviteRewardCntVoResp
import com.quatavio.game.yuewan.http.resp.InvitedUserInfo
import com.quatavio.game.yuewan.http.resp.LikeUserListPageVo
import com.quatavio.game.yuewan.http.resp.LoginResp
import com.quatavio.game.yuewan.http.resp.MomentResultVo
import com.quatavio.game.yuewan.http.resp.MwCommissionConfig
import com.quatavio.game.yuewan.http.resp.OperateLicenseVo
import com.quatavio.game.yuewan.http.resp.PayInfoResp
import com.quatavio.game.yuewan.http.resp.RewardLogStatisticalVo
import com.quatavio.game.yuewan.http.resp.RewardLogVoResp
import com.quatavio.game.yuewan.http.resp.SensitiveWordResp
import com.quatavio.game.yuewan.http.resp.SquareHomeListPageVo
import com.quatavio.game.yuewan.http.resp.SystemMessageListPageVo
import com.quatavio.game.yuewan.http.resp.UserLoginResp
import com.quatavio.game.yuewan.http.resp.UserMediaResp
import com.quatavio.game.yuewan.http.resp.UserPrivateResp
import com.quatavio.game.yuewan.http.resp.UserWalletResp
import com.quatavio.game.yuewan.http.resp.UserWithdrawCoinLogVo
import com.quatavio.game.yuewan.http.resp.VipFlagAndPayLogVo
import com.quatavio.game.yuewan.http.resp.WalletLogResp
import com.quatavio.game.yuewan.wxapi.WXReigsterReq

import io.reactivex.Observable

import java.util.ArrayList

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.QueryMap

/**
 * No implementation is written here. Retrofit.create builds a proxy whose methods perform the
 * annotated requests, and each declared generic return type tells the converter what to decode the
 * reply into.
 */
interface PostApi {
    /**
     * 注册
     *@param 用户注册帐号请求数据 [userRegisterReq]
     */
    @POST("api/user/fegin/register")
    fun register(@Body userRegisterReq: UserRegisterReq): Observable<BaseResp<String?>>

    /**
     * 用户登录
     * @param userLoginReq  用户登录的帐号请求数据 [userLoginReq]
     */
    @POST("api/user/fegin/login")
    fun login(@Body userLoginReq: UserLoginReq): Observable<BaseResp<UserLoginResp?>>

    /**
     * 三方登录
     */
    @POST("api/user/fegin/userThreeLogin")
    fun loginThree(@Body userLoginReq: UserLoginReq): Observable<BaseResp<UserLoginResp?>>

    /**
     * 三方注册
     */
    @POST("api/user/fegin/userThreeRegister")
    fun registerThree(@Body wxReigsterReq: WXReigsterReq): Observable<BaseResp<UserLoginResp?>>

    @POST("/user/updateUserInfo")
    fun updateUserInfo(@Body userInfoReq: UserInfoReq): Observable<BaseResp<String>>

    /**
     * A POST method with no body parameter still sends a request with an empty body, so the call
     * carries nothing beyond what the HTTP client adds to every request.
     */
    @POST("/user/startApp")
    fun startApp(): Observable<BaseResp<String>>

    /**
     * The payload is declared as Any. Only the BaseResp wrapper's own fields have a known shape,
     * and any data inside is whatever untyped structure the converter produces.
     */
    @DELETE("/media/user/clearViewFriend")
    fun clearViewFriend(): Observable<BaseResp<Any>>

    @POST("api/system/file/uploadImage")
    @Multipart
    fun uploadFile(@Part file: MultipartBody.Part): Observable<BaseResp<String>>

    @POST("/user/audit/commit")
    fun auditCommit(@Body any: AudaiCommintReq): Observable<BaseResp<String>>

    /**
     * The body is typed Any, so any object the converter can serialize is accepted. The compiler
     * checks nothing about its fields, and the caller alone must match the shape the server
     * expects; the same holds for every other Any body below.
     */
    @POST("user/registerPhone")
    fun registerPhone( @Body any: Any): Observable<BaseResp<LoginResp>>

    @POST("user/login")
    fun loginNew( @Body any: Any): Observable<BaseResp<LoginResp>>

    @POST("/user/invite/index")
    fun getIndexInviteFriends( @Body any: Any): Observable<BaseResp<ArrayList<FriendVo>>> // 邀请好友

    @POST("/user/invite/count")
    fun userInviteCount(): Observable<BaseResp<InviteRewardCntVoResp>> // 邀请奖励统计

    @POST("user/friend/index")
    fun getIndexAttention( @Body any: Any): Observable<BaseResp<ArrayList<FriendVo>>> // 和我关注

    @POST("search/indexSearch/indexSearch")
    fun getIndexSearch( @Body any: Any): Observable<BaseResp<IndexSearchVo>> // 搜索接口

    @POST("search/indexSearch/indexVip")
    fun getIndexVip( @Body any: Any): Observable<BaseResp<CustomerListPageVo>> // VIP接口

    @POST("search/indexSearch/indexGoddess")
    fun getIndexGoddness( @Body any: Any): Observable<BaseResp<CustomerListPageVo>> // 女神接口

    @POST("search/indexSearch/indexNewer")
    fun getIndexNewer( @Body any: Any): Observable<BaseResp<CustomerListPageVo>> // 猜你和我

    @POST("/pay/user/rewardLog/findInvitedUserInfo")
    fun findInvitedUserInfo(@QueryMap map : Map<String, String>): Observable<BaseResp<InvitedUserInfo>>// 查询客户信息

    /**
     * The payload is nested twice: BaseResp wraps a BaseDataResp, which is parameterized by the
     * row type RewardLogVoResp. Callers unwrap both levels to reach the records.
     */
    @POST("/pay/user/rewardLog/findRewardLogPage")
    fun findRewardLogPage( @Body any: Any): Observable<BaseResp<BaseDataResp<RewardLogVoResp>>>// 佣金记录

    @POST("/pay/user/rewardLog/findRewardLogPageByInvitedUserId")
    fun findRewardLogPageByInvitedUserId( @Body any: Any): Observable<BaseResp<BaseDataResp<RewardLogVoResp>>>// 奖励明细记录

    @POST("/pay/user/rewardLog/findRewardLogStatistical")
    fun findRewardLogStatistical( @Body any: Any): Observable<BaseResp<RewardLogStatisticalVo>>// 我的奖励记录


    @POST("/pay/userWallet/findUserWallet")
    fun userWallet( @Body any: Any): Observable<BaseResp<UserWalletResp>>// 钱包信息

    /**
     * Takes no arguments and decodes the payload straight into a List of MwCoinConfigVo rather
     * than a paged wrapper.
     */
    @POST("/pay/user/coinConfig/findCoinConfigList")
    fun findCoinConfigList(): Observable<BaseResp<List<MwCoinConfigVo>>> // 兑换列表

    @POST("/pay/userWallet/findCoinLogPage")
    fun findCoinLogPage( @Body any: Any): Observable<BaseResp<BaseDataResp<CoinLogVo>>> // 兑换列表

    @POST("pay/userWallet/findBalanceLogPage")
    fun findWalletPage( @Body any: Any): Observable<BaseResp<WalletLogResp>> // 零钱明细

    /**
     * Unlike most calls here, the body has the concrete type StartPayBo, so the request fields are
     * fixed by that class. The reply is decoded as PayInfoResp.
     */
    @POST("/pay/pay/startPay")
    fun startPay( @Body any: StartPayBo): Observable<BaseResp<PayInfoResp>> // 发起支付

    @POST("/pay/pay/findPaymentTypeList")
    fun findPaymentTypeList(@QueryMap map : Map<String, String>): Observable<BaseResp<List<PaymentTypeVo>>> // 支付方式

    /**
     * The payment result arrives as a plain String payload, with the lookup key sent in the query
     * string.
     */
    @POST("/pay/userPayLog/findPayLogById")
    fun findPayLogById(@QueryMap map : Map<String, String>): Observable<BaseResp<String>> // 查询支付结果

    @POST("pay/userPayLog/findPayLogPage")
    fun findPayLogByPage( @Body any: Any): Observable<BaseResp<BasePayLogResp>> // 充值记录

    @POST("/pay/userVip/findVipList")
    fun findVipList(): Observable<BaseResp<List<VipPackageBean>>> // VIP套餐

    @POST("pay/userWallet/findVipFlagAndPayLog")
    fun findVipFlagAndPayLog( @Body any: Any): Observable<BaseResp<VipFlagAndPayLogVo>>// VIP支付结果

    @POST("/pay/feeSetting/findWithdrawConfig")
    fun findWithdrawConfig( @Body any: Any): Observable<BaseResp<MwCommissionConfig>>// 提现设置

    @POST("/pay/userWallet/bindingAlipay")
    fun bindingAlipay( @Body any: Any): Observable<BaseResp<String>>// 绑定支付宝

    /**
     * The Map is the whole request body and is serialized by the converter as one object.
     * applyWithdrawCoin, by contrast, sends its map in the URL query string.
     */
    @POST("pay/userWithdraw/applyWithdraw")
    fun applyWithdraw( @Body any: Map<String, String>): Observable<BaseResp<String>>// 申请提现

    @POST("pay/userWithdraw/findWithdrawLogPage")
    fun findWithDrawLog( @Body any: Any): Observable<BaseResp<BaseWithdrawLogResp>>// 提现记录

    @POST("/user/icon/findIconPage")
    fun findIcons(): Observable<BaseResp<List<DictionaryResp>>>

    @POST("pay/userWallet/findOperateLicense")
    fun findOperateLicenseBo( @Body any: Any): Observable<BaseResp<OperateLicenseVo>>// 经纪人牌照信息

    @POST("/pay/userWithdraw/findWithdrawCoinLogPage")
    fun findWithdrawCoinLogPage( @Body any: Any): Observable<BaseResp<BaseDataResp<UserWithdrawCoinLogVo>>>// 金币提现列表

    /**
     * Here the same kind of Map goes into the query string, with an empty body.
     */
    @POST("/pay/userWithdraw/applyWithdrawCoin")
    fun applyWithdrawCoin(@QueryMap map : Map<String, String>): Observable<BaseResp<String>>// 申请金币提现


    /**
     * The reply is decoded as UserWalletResp, the same type that userWallet returns.
     */
    @POST("user/updateUserInfoBySex")
    fun updateUserInfoBySex( @Body any: Any): Observable<BaseResp<UserWalletResp>>// 更新用户性别


    @POST("message/sys/msgSys")
    fun getSystemMessageList( @Body any: Any): Observable<BaseResp<SystemMessageListPageVo>>// 系统消息

    @POST("message/sys/msgGz")
    fun msgSysAttention( @Body any: Any): Observable<BaseResp<List<FriendVo>>>// 关注

    @POST("/message/sys/msg/viewRead")
    fun applyImageRead(@QueryMap map : Map<String, String>): Observable<BaseResp<String>>// 一键已读

    @POST("/media/user/view")
    fun mediaUserView(@QueryMap map : Map<String, String>): Observable<BaseResp<UserMediaResp>>// 非上传用户的资料



    @POST("api/plugin/content/getContent")
    fun getContent(@QueryMap map : Map<String, String>): Observable<BaseResp<SensitiveWordResp>>// 敏感词

    @POST("/media/user/updateViewType")
    fun updateViewType( @Body any: Any): Observable<BaseResp<Any>>// 浏览媒体设置

    @POST("/media/moments/cancel")
    fun cancelMoments( @Body any: Any): Observable<BaseResp<EnterResultVo>>// 取消报名

    @POST("/media/moments/enter")
    fun enterMoments( @Body any: Any): Observable<BaseResp<EnterResultVo>>// 发起报名

    /**
     * The payload is declared nullable, so a successful BaseResp may carry no data and callers
     * must handle null.
     */
    @POST("/media/moments/enterRead")
    fun enterImageRead(@QueryMap map : Map<String, String>): Observable<BaseResp<String?>>// 浏览并支付

    @POST("/user/audit/faceIdVerify")
    fun faceIdVerify( @Body any: Any): Observable<BaseResp<String>>// 主播上传人脸识别信息提交审核

    /**
     * The settings are sent as a UserPrivateResp object; whatever fields that type holds are
     * serialized into the body.
     */
    @POST("user/private/setting/update")
    fun updatePrivate( @Body req: UserPrivateResp): Observable<BaseResp<String>>// 隐私设置

    @POST("user/updatePwd")
    fun updatePwd( @Body any: Any): Observable<BaseResp<String>>// 修改密码

    @POST("user/resetPwd")
    fun resetPwd( @Body any: Any): Observable<BaseResp<String>>// 重置密码

    @POST("user/applyInviteCode")
    fun requestInvitationCode( @Body any: Any): Observable<BaseResp<Any>>// 输入邀请码，登记上下级关系

    @POST("media/user/my")
        fun mediaUser( @Body any: Any): Observable<BaseResp<List<UserMediaResp>>>

    @POST("/media/user/friend")
    fun mediaUserFriend( @Body any: Any): Observable<BaseResp<List<UserMediaResp>>>

    @POST("/media/user/auditGrant")
    fun operateLookPhoto( @Body any: Any): Observable<BaseResp<String>>

    /**
     * The grant check comes back as a Boolean payload, with its parameters sent in the query
     * string.
     */
    @POST("/media/user/checkGrant")
    fun checkLookPhoto(@QueryMap map : Map<String, String>): Observable<BaseResp<Boolean>>

    @POST("/media/user/viewGrant")
    fun askLookPhoto(@QueryMap map : Map<String, String>): Observable<BaseResp<String>>

    /**
     * report and video take the same ReportReq body and differ only in the path they post to.
     */
    @POST("api/check/report/member")
    fun report( @Body reportReq: ReportReq): Observable<BaseResp<String?>>

    @POST("api/check/report/video")
    fun video( @Body reportReq: ReportReq): Observable<BaseResp<String?>>

    @POST("pay/user/appointmentOrder/createAppointmentOrder")
    fun createAppointmentOrder( @Body any: Any): Observable<BaseResp<String>>// 申请线下约会约单

    /**
     * Sends an empty-bodied POST and ignores the payload type.
     */
    @POST("user/stealth/monitor")
    fun userOnlineMonitor(): Observable<BaseResp<Any>>// 用户在线状态

    @POST("/user/audit/certifyId")
    fun getAliFaceCertifyId( @Body any: Any): Observable<BaseResp<String>>// 阿里云请求 CertifyId

    @POST("/user/audit/code")
    fun auditCode( @Body any: Any): Observable<BaseResp<String>>// 发送手机号验证码

    @POST("user/bindPhone")
    fun bindPhone( @Body any: Any): Observable<BaseResp<String>>// 绑定新手机号

    /**
     * Sends its parameters in the query string and decodes the reply as AliFaceVerifyResp.
     * getAliFaceCertifyId, in contrast, posts a body and gets back a String.
     */
    @POST("/user/audit/verify")
    fun aliFaceVerify(@QueryMap map : Map<String, String>): Observable<BaseResp<AliFaceVerifyResp>> // 阿里人脸识别

    /**
     * The parameter is named token but is typed Any and becomes the entire request body. This also
     * applies to the other token parameters below.
     */
    @POST("media/moments/v2/list")
    fun getBroadList(@Body token: Any): Observable<BaseResp<BroadcastListPageVo>>// 获取广播列表

    @POST("media/moments/v2/MyList")
    fun getMyBroadList(@Body token: Any): Observable<BaseResp<BroadcastListPageVo>>// 获取我的广播

    @POST("media/moments/v2/create")
    fun createBroadcast(@Body token: Any): Observable<BaseResp<MomentResultVo>>// 创建广播

    @POST("media/user/delete")
    fun deleteMedia(@Body token: Any): Observable<BaseResp<String>>// 删除媒体

    @POST("pay/userRedEnvelope/createRedEnvelope")
    fun createRed(@Body token: Any): Observable<BaseResp<String>>// 创建红包（广播）

    /**
     * The leading slash makes this path resolve from the host root.
     */
    @POST("/media/moments/enterList")
    fun getEnterList(@Body token: Any): Observable<BaseResp<BroadcastEnterPageResp>>// 获取报名列表

    @POST("media/moments/thumbUpList")
    fun getMomentThumbList(@Body token: Any): Observable<BaseResp<LikeUserListPageVo>>// 获取点赞列表

    /**
     * Posts to media/moments/enterList like getEnterList, but without the leading slash, and
     * decodes the payload as LikeUserListPageVo instead of BroadcastEnterPageResp. The two reach
     * the same URL only when the base URL has no path.
     */
    @POST("media/moments/enterList")
    fun getBroadcastEnterList(@Body token: Any): Observable<BaseResp<LikeUserListPageVo>>// 获取报名列表(不会扣费)

    @POST("media/moments/v2dynamicMes")
    fun getDynamicMessageList(@Body token: Any): Observable<BaseResp<DynamicMessageListPageVo>>// 获取动态消息列表

    /**
     * The whole List is a single body that the converter serializes as a collection, so every item
     * goes up in one request.
     */
    @POST("media/user/upload")
    fun mediaUserUpload(@Body token: List<UserMediaReq>): Observable<BaseResp<Any>>// 魅力全部上传

    /**
     * The query map supplies the parameters and the body is empty. The reply is decoded as
     * FriendListDataResp.
     */
    @POST("user/feedback/deFriendList")
    fun friendList(@QueryMap map : Map<String, String>): Observable<BaseResp<FriendListDataResp>>// 取消关注朋友列表

    @POST("user/feedback/cancelDeFriend")
    fun cancelFriend(@QueryMap map : Map<String, String>): Observable<BaseResp<String>>// 取消拉黑

    @POST("user/feedback/report")
    fun postFeedBackReport( @Body token: Any): Observable<BaseResp<Any>>// 举报反馈

    /**
     * 新增搜索记录
     *
     */
    @POST("api/search/addSearchVideoHistory")
    fun addSearchHistory(@QueryMap map : Map<String, String>): Observable<BaseResp<String>>

    /**
     * 删除搜索记录
     */
    @POST("api/search/deleteSearchVideoHistory")
    fun deleteSearchHistory(@QueryMap map : Map<String, String>): Observable<BaseResp<String>>

    /**
     * Uses a leading slash, so the search path resolves from the host root; the reply is an
     * IndexSearchResp.
     */
    @POST("/search/indexSearch/user/keyword")
    fun getIndexSearchUser( @Body any: Any): Observable<BaseResp<IndexSearchResp>>
    /**
     * Decodes the moments list into SquareHomeListPageVo, whereas media/moments/v2/list returns
     * BroadcastListPageVo.
     */
    @POST("media/moments/list")
    fun postMoments(@Body token: Any) :Observable<BaseResp<SquareHomeListPageVo>>

    /**
     * 关注动作
     */
    @POST("/user/friend/createAction")
    fun  friendCreateAction(@Body token: Any): Observable<BaseResp<Any>>

    /**
     * 和我关注
     */
    @POST("/user/friend/attention/index")
    fun getIndexAttentionMe( @Body any: Any): Observable<BaseResp<ArrayList<FriendVo>>>

    /**
     * Posts the moment body to media/moments/create, a different path from media/moments/v2/create
     * used by createBroadcast.
     */
    @POST("media/moments/create")
    fun pubMoments(@Body token: Any): Observable<BaseResp<Any>>

    @POST("/user/friend/appraise")
    fun friendPraise(@Body token: Any): Observable<BaseResp<String>>


}
