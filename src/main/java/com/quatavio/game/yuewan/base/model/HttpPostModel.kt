/*
 * Sends the app's POST requests and passes their outcomes to a listener. doPost looks up the url
 * string in a fixed table, calls the matching method on the API object from RetrofitManager to
 * build the request, and gives that request to HttpUtils.http together with a request code and
 * this model. onResponse and onFailure do no work of their own: each one forwards to a HttpUtils
 * handler together with the HttpModelListener given at construction. That listener is the only
 * state the model keeps, so a caller first builds the model with a listener and then calls doPost
 * as often as needed.
 */
package com.quatavio.game.yuewan.base.model

import com.quatavio.game.yuewan.base.listener.HttpModelListener
import com.quatavio.game.yuewan.base.listener.IHttp
import com.quatavio.game.yuewan.bean.StartPayBo
import com.quatavio.game.yuewan.http.HttpUtils
import com.quatavio.game.yuewan.http.req.AudaiCommintReq
import com.quatavio.game.yuewan.http.req.ReportReq
import com.quatavio.game.yuewan.http.req.UserInfoReq
import com.quatavio.game.yuewan.http.req.UserLoginReq
import com.quatavio.game.yuewan.http.req.UserMediaReq
import com.quatavio.game.yuewan.http.req.UserRegisterReq
import com.quatavio.game.yuewan.http.resp.UserPrivateResp
import com.quatavio.game.yuewan.http.retrofit.RetrofitManager
import com.quatavio.game.yuewan.wxapi.WXReigsterReq

import okhttp3.MultipartBody
import org.json.JSONException

/**
 * Implements IHttp.IHttpPostModel both as the sender of requests and as the receiver of their
 * results. The same instance is passed to HttpUtils.http in every route, so results for all
 * endpoints come back through the two callback methods below. Screens can tell the results apart
 * by url and reqCode.
 */
class HttpPostModel constructor(listener: HttpModelListener) : IHttp.IHttpPostModel {
    /**
     * The listener is fixed at construction and never reassigned. Every response and failure
     * reaches it through HttpUtils, so one model serves exactly one listener.
     */
    private val listener: HttpModelListener = listener

    /**
     * A shorter form for callers that do not need to tell requests apart. It fixes the request
     * code at 0, so doPost("user/login", body) behaves exactly like doPost("user/login", body, 0).
     * If several such calls are in flight, their results share reqCode 0 and differ only by url.
     */
    override fun doPost(url: String, any: Any?) {
        // This resolves to the three-argument overload below, so all routing logic stays in one
        // place.
        doPost(url, any, 0)
    }

    /**
     * The annotation declares JSONException so that Java callers know the failure handler may let
     * a JSON parsing error propagate out of HttpUtils.handleFailure instead of catching it here.
     */
    @Throws(JSONException::class)
    override fun onFailure(url: String, errorCode: String, errorMsg: String, reqCode: Int) {
        // Adds the stored listener to the failure details that arrive here: the url, the server or
        // transport error code, the message and the original reqCode. The url and reqCode are the
        // ones given to doPost, so the listener can match a failure to its request.
        HttpUtils.handleFailure(url, errorCode, errorMsg, reqCode, listener)
    }

    /**
     * As with onFailure, JSONException is declared here so that a parsing error inside
     * HttpUtils.handleResponse reaches the caller unchanged.
     */
    @Throws(JSONException::class)
    override fun onResponse(url: String, any: Any, reqCode: Int) {
        // Hands the raw response object to HttpUtils.handleResponse along with the url, reqCode
        // and listener. Any conversion of the payload into a specific type happens there, not in
        // this class.
        HttpUtils.handleResponse(url, any, reqCode, listener)
    }

    /**
     * Chooses the endpoint by an exact string match on url and sends the request. Leading slashes
     * count, so "/media/moments/enterList" and "media/moments/enterList" are separate routes
     * calling getEnterList and getBroadcastEnterList. If no key matches, the when has no else
     * branch: no request is made and no callback fires. Most routes take any with !!, so a null
     * body throws NullPointerException before anything is sent. Routes that use "as SomeType"
     * throw ClassCastException on a wrong type, and NullPointerException on null because the
     * target types are non-null. Some routes, such as "user/stealth/monitor", "/user/startApp" and
     * "/pay/vip/findVipList" style lookups like "/pay/userVip/findVipList", ignore any, so null is
     * accepted there.
     */
    override fun doPost(url: String, any: Any?, reqCode: Int) {
        // The API object is fetched from RetrofitManager on every call rather than cached in a
        // field, so each request uses whatever instance the manager holds at that moment. This
        // line runs before the url is checked, so the lookup also happens for an unknown url that
        // ends up sending nothing.
        val api = RetrofitManager.retrofitInstance.postApi
        // In each branch the api method runs first to build the request value from the body.
        // HttpUtils.http then receives the same url string that selected the branch, plus reqCode
        // and this model, so callbacks report the url exactly as the caller wrote it. Casts to
        // List<UserMediaReq> or Map<String, String> check only the raw List or Map type, because
        // of JVM type erasure. A map holding non-string values therefore passes this cast, and any
        // problem shows up later, when the elements are read. Branches for MultipartBody.Part,
        // StartPayBo, UserLoginReq, UserRegisterReq, WXReigsterReq, ReportReq, AudaiCommintReq,
        // UserInfoReq and UserPrivateResp need the caller to pass exactly that type.
        // "api/user/fegin/login" and "api/user/fegin/userThreeLogin" both take UserLoginReq but
        // call different api methods. To add an endpoint, add a branch that uses the same string
        // twice and the matching api method. A url that also needs a particular body type should
        // cast to that type, as these branches do.
        when (url) {
            /****************获取探索列表******************/
            "search/indexSearch/indexSearch" -> HttpUtils.http("search/indexSearch/indexSearch", api.getIndexSearch(any!!), reqCode, this)
            /****************按关键字搜索用户******************/
            "/search/indexSearch/user/keyword" -> HttpUtils.http("/search/indexSearch/user/keyword", api.getIndexSearchUser(any!!), reqCode, this)
            /*******************获取女神列表***********************/
            "search/indexSearch/indexGoddess" -> HttpUtils.http("search/indexSearch/indexGoddess", api.getIndexGoddness(any!!), reqCode, this)
            /*******************获取vip信息***********************/
            "search/indexSearch/indexVip" -> HttpUtils.http("search/indexSearch/indexVip", api.getIndexVip(any!!), reqCode, this)
            /*******************获取新人列表***********************/
            "search/indexSearch/indexNewer" -> HttpUtils.http("search/indexSearch/indexNewer", api.getIndexNewer(any!!), reqCode, this)
            /*******************获取VIP动态***********************/
            "media/moments/v2dynamicMes" -> HttpUtils.http("media/moments/v2dynamicMes", api.getDynamicMessageList(any!!), reqCode, this)
            /*******************获取VIP留言***********************/
            "/media/moments/enterList" -> HttpUtils.http("/media/moments/enterList", api.getEnterList(any!!), reqCode, this)
            /*******************获取关于我***********************/
            "/user/invite/index" -> HttpUtils.http("/user/invite/index", api.getIndexInviteFriends(any!!), reqCode, this)
            /*******************获取关于我***********************/
            "/user/friend/attention/index" -> HttpUtils.http("/user/friend/attention/index", api.getIndexAttentionMe(any!!), reqCode, this)
            /*******************获取favor头像***********************/
            "media/user/my" -> HttpUtils.http("media/user/my", api.mediaUser(any!!), reqCode, this)
            /*******************更改Privates***********************/
            "user/private/setting/update" -> HttpUtils.http("user/private/setting/update", api.updatePrivate(any as UserPrivateResp), reqCode, this)
            /*******************获取用户主页信息***********************/
            "/media/user/friend" -> HttpUtils.http("/media/user/friend", api.mediaUserFriend(any!!), reqCode, this)
            /*******************删除媒体照片***********************/
            "media/user/delete" -> HttpUtils.http("media/user/delete", api.deleteMedia(any!!), reqCode, this)
            /*******************添加照片***********************/
            "media/user/upload" -> HttpUtils.http("media/user/upload", api.mediaUserUpload(any as List<UserMediaReq>), reqCode, this)
            /*******************更新个人信息***********************/
            "/user/updateUserInfo" -> HttpUtils.http("/user/updateUserInfo", api.updateUserInfo(any as UserInfoReq), reqCode, this)
            /*******************创建意见反馈***********************/
            "user/feedback/report" -> HttpUtils.http("user/feedback/report", api.postFeedBackReport(any!!), reqCode, this)
            /*******************获取广播列表***********************/
            "media/moments/v2/list" -> HttpUtils.http("media/moments/v2/list", api.getBroadList(any!!), reqCode, this)
            /*******************获取我的广播列表***********************/
            "media/moments/v2/MyList" -> HttpUtils.http("media/moments/v2/MyList", api.getMyBroadList(any!!), reqCode, this)
            /*******************获取广播状态***********************/
            "media/moments/enterList" -> HttpUtils.http("media/moments/enterList", api.getBroadcastEnterList(any!!), reqCode, this)
            /*******************创建广播状态***********************/
            "media/moments/v2/create" -> HttpUtils.http("media/moments/v2/create", api.createBroadcast(any!!), reqCode, this)
            /*******************获取广播点赞***********************/
            "media/moments/thumbUpList" -> HttpUtils.http("media/moments/thumbUpList", api.getMomentThumbList(any!!), reqCode, this)
            /*******************获取拉黑列表***********************/
            "user/feedback/deFriendList" -> HttpUtils.http("user/feedback/deFriendList", api.friendList(any as Map<String, String>), reqCode, this)

            /****************取消好友********************/
            "user/feedback/cancelDeFriend" -> HttpUtils.http("user/feedback/cancelDeFriend", api.cancelFriend(any as Map<String, String>), reqCode, this)

            /****************活跃度********************/
            "user/stealth/monitor" -> HttpUtils.http("user/stealth/monitor", api.userOnlineMonitor(), reqCode, this)

            /****************用户根据性别修改********************/
            "user/updateUserInfoBySex" -> HttpUtils.http("user/updateUserInfoBySex", api.updateUserInfoBySex(any!!), reqCode, this)

            /****************用户邀请人数********************/
            "/user/invite/count" -> HttpUtils.http("/user/invite/count", api.userInviteCount(), reqCode, this)

            /***************发送朋友打招呼*************************/
            "/user/friend/createAction" -> HttpUtils.http("/user/friend/createAction", api.friendCreateAction(any!!), reqCode, this)

            /***************发送朋友点赞*************************/
            "/user/friend/appraise" -> HttpUtils.http("/user/friend/appraise", api.friendPraise(any!!), reqCode, this)

            /***************用户钱包信息*************************/
            "/pay/userWallet/findUserWallet" -> HttpUtils.http("/pay/userWallet/findUserWallet", api.userWallet(any!!), reqCode, this)

            /***************用户动态邀请加入*************************/
            "/media/moments/enter" -> HttpUtils.http("/media/moments/enter", api.enterMoments(any!!), reqCode, this)

            /***************取消广播*************************/
            "/media/moments/cancel" -> HttpUtils.http("/media/moments/cancel", api.cancelMoments(any!!), reqCode, this)
            /**
             * 发布广播
             */
            "media/moments/create" -> HttpUtils.http("media/moments/create", api.pubMoments(any!!), reqCode, this)
            /**
             * 清空最新查看的人
             */
            "/media/user/clearViewFriend" -> HttpUtils.http("/media/user/clearViewFriend", api.clearViewFriend(), reqCode, this)
            /**
             * 获取礼物
             */
            "/user/icon/findIconPage" -> HttpUtils.http("/user/icon/findIconPage", api.findIcons(), reqCode, this)

            /**
             * 认证审核
             */
            "/user/audit/commit" -> HttpUtils.http("/user/audit/commit", api.auditCommit(any as AudaiCommintReq), reqCode, this)
            /**
             * 验证码
             */
            "/user/audit/code" -> HttpUtils.http("/user/audit/code", api.auditCode(any!!), reqCode, this)


            /**
             * 广场
             */
            "media/moments/list" -> HttpUtils.http("media/moments/list", api.postMoments(any!!), reqCode, this)
            /**
             * 注册
             */
            "api/user/fegin/register" -> HttpUtils.http("api/user/fegin/register", api.register(any as UserRegisterReq), reqCode, this)

            /**
             * 登录
             */
            "api/user/fegin/login" -> HttpUtils.http("api/user/fegin/login", api.login(any as UserLoginReq), reqCode, this)

            /**
             * 手机号登录
             */
            "user/login" -> HttpUtils.http("user/login", api.loginNew(any!!), reqCode, this)

            /**
             * 修改密码
             */
            "user/updatePwd" -> HttpUtils.http("user/updatePwd", api.updatePwd(any!!), reqCode, this)

            /**
             * 重置密码
             */
            "user/resetPwd" -> HttpUtils.http("user/resetPwd", api.resetPwd(any!!), reqCode, this)

            /**
             * 三方登录
             */
            "api/user/fegin/userThreeLogin" -> HttpUtils.http("api/user/fegin/userThreeLogin", api.loginThree(any as UserLoginReq), reqCode, this)

            /**
             * 获取支付方式列表
             */
            "/pay/pay/findPaymentTypeList" -> HttpUtils.http("/pay/pay/findPaymentTypeList", api.findPaymentTypeList(any as Map<String, String>), reqCode, this)

            /**
             * 支付接口
             */
            "/pay/pay/startPay" -> HttpUtils.http("/pay/pay/startPay", api.startPay(any as StartPayBo), reqCode, this)

            /**
             * 关于我（最近来访）
             */
            "/media/user/view" -> HttpUtils.http("/media/user/view", api.mediaUserView(any as Map<String, String>), reqCode, this)

            /**
             * 微信注册信息
             */
            "api/user/fegin/userThreeRegister" -> HttpUtils.http("api/user/fegin/userThreeRegister", api.registerThree(any as WXReigsterReq), reqCode, this)

            /**
             * 我的关注
             */
            "user/friend/index" -> HttpUtils.http("user/friend/index", api.getIndexAttention(any!!), reqCode, this)

            /**
             * 我的钱包--提交提现
             */
            "pay/userWithdraw/applyWithdraw" -> HttpUtils.http("pay/userWithdraw/applyWithdraw", api.applyWithdraw(any as Map<String, String>), reqCode, this)

            /**
             * 我的钱包--提现记录
             */
            "pay/userWithdraw/findWithdrawLogPage" -> HttpUtils.http("pay/userWithdraw/findWithdrawLogPage", api.findWithDrawLog(any!!), reqCode, this)

            /**
             * 我的钱包--交易明细
             */
            "pay/userWallet/findBalanceLogPage" -> HttpUtils.http("pay/userWallet/findBalanceLogPage", api.findWalletPage(any!!), reqCode, this)

            /**
             * 我的钱包--交易明细
             */
            "/pay/userWallet/findCoinLogPage" -> HttpUtils.http("/pay/userWallet/findCoinLogPage", api.findCoinLogPage(any!!), reqCode, this)

            /**
             * VIP交易记录
             */
            "pay/userPayLog/findPayLogPage" -> HttpUtils.http("pay/userPayLog/findPayLogPage", api.findPayLogByPage(any!!), reqCode, this)

            /**
             * VIP列表
             */
            "/pay/userVip/findVipList" -> HttpUtils.http("/pay/userVip/findVipList", api.findVipList(), reqCode, this)

            /**
             * 提现比例
             */
            "/pay/feeSetting/findWithdrawConfig" -> HttpUtils.http("/pay/feeSetting/findWithdrawConfig", api.findWithdrawConfig(any!!), reqCode, this)

            /**
             * 绑定支付宝
             */
            "/pay/userWallet/bindingAlipay" -> HttpUtils.http("/pay/userWallet/bindingAlipay", api.bindingAlipay(any!!), reqCode, this)

            /**
             * 获取系统消息列表
             */
            "message/sys/msgSys" -> HttpUtils.http("message/sys/msgSys", api.getSystemMessageList(any!!), reqCode, this)
            /**
             * 查询通过ID查询支付信息
             */
            "/pay/userPayLog/findPayLogById" -> HttpUtils.http("/pay/userPayLog/findPayLogById", api.findPayLogById(any as Map<String, String>), reqCode, this)
            /**
             * VIP信息
             */
            "pay/userWallet/findVipFlagAndPayLog" -> HttpUtils.http("pay/userWallet/findVipFlagAndPayLog", api.findVipFlagAndPayLog(any!!), reqCode, this)

            /**
             * 获取加密串
             */
            "/user/audit/certifyId" -> HttpUtils.http("/user/audit/certifyId", api.getAliFaceCertifyId(any!!), reqCode, this)

            /**
             * 提交活体检测认证
             */
            "/user/audit/faceIdVerify" -> HttpUtils.http("/user/audit/faceIdVerify", api.faceIdVerify(any!!), reqCode, this)
            /**
             * 第三方上行照片和状态
             */
            "/user/audit/verify" -> HttpUtils.http("/user/audit/verify", api.aliFaceVerify(any as Map<String, String>), reqCode, this)

            /**
             * 上传图⽚已读
             */
            "/media/moments/enterRead" -> HttpUtils.http("/media/moments/enterRead", api.enterImageRead(any as Map<String, String>), reqCode, this)

            /**
             * 设置⽣人/熟⼈模式
             */
            "/media/user/updateViewType" -> HttpUtils.http("/media/user/updateViewType", api.updateViewType(any!!), reqCode, this)

            /**
             * 创建红包
             */
            "pay/userRedEnvelope/createRedEnvelope" -> HttpUtils.http("pay/userRedEnvelope/createRedEnvelope", api.createRed(any!!), reqCode, this)


            /**
             * 申请提现⾦币
             */
            "/pay/userWithdraw/applyWithdrawCoin" -> HttpUtils.http("/pay/userWithdraw/applyWithdrawCoin", api.applyWithdrawCoin(any as Map<String, String>), reqCode, this)

            /**
             * 提现⾦币记录
             */
            "/pay/userWithdraw/findWithdrawCoinLogPage" -> HttpUtils.http("/pay/userWithdraw/findWithdrawCoinLogPage", api.findWithdrawCoinLogPage(any!!), reqCode, this)


            /**
             * 申请查看自轻媒体
             */
            "/media/user/viewGrant" -> HttpUtils.http("/media/user/viewGrant", api.askLookPhoto(any as Map<String, String>), reqCode, this)

            /**
             * 可查看自轻媒体限制
             */
            "/media/user/checkGrant" -> HttpUtils.http("/media/user/checkGrant", api.checkLookPhoto(any as Map<String, String>), reqCode, this)

            /**
             * 审核查看自轻媒体申请
             */
            "/media/user/auditGrant" -> HttpUtils.http("/media/user/auditGrant", api.operateLookPhoto(any!!), reqCode, this)


            /**
             * 删除搜索历史
             */
            "api/search/deleteSearchVideoHistory" -> HttpUtils.http("api/search/deleteSearchVideoHistory", api.deleteSearchHistory(any as Map<String, String>), reqCode, this)

            /**
             * 添加搜索历史视频
             */
            "api/search/addSearchVideoHistory" -> HttpUtils.http("api/search/addSearchVideoHistory", api.addSearchHistory(any as Map<String, String>), reqCode, this)

            /**
             * 上传⽂件
             */
            "api/system/file/uploadImage" -> HttpUtils.http("api/system/file/uploadImage", api.uploadFile(any as MultipartBody.Part), reqCode, this)

            /**
             * 上报视频/私密提交审核接⼝
             */
            "api/check/report/video" -> HttpUtils.http("api/check/report/video", api.video(any as ReportReq), reqCode, this)
            /**
             * 举报用户
             */
            "api/check/report/member" -> HttpUtils.http("api/check/report/member", api.report(any as ReportReq), reqCode, this)
            /**
             * 用户更换手机号登录
             */
            "user/bindPhone" -> HttpUtils.http("user/bindPhone", api.bindPhone(any!!), reqCode, this)
            /**
             * 用户提交邀请码接口
             */
            "user/applyInviteCode" -> HttpUtils.http("user/applyInviteCode", api.requestInvitationCode(any!!), reqCode, this)
            /**
             * 获取内容接口
             */
            "api/plugin/content/getContent" -> HttpUtils.http("api/plugin/content/getContent", api.getContent(any as Map<String, String>), reqCode, this)

            /**
             * 用户获取手机号码
             */
            "user/registerPhone" -> HttpUtils.http("user/registerPhone", api.registerPhone(any!!), reqCode, this)

            /**
             * 创建约玩单
             */
            "pay/user/appointmentOrder/createAppointmentOrder" -> HttpUtils.http("pay/user/appointmentOrder/createAppointmentOrder", api.createAppointmentOrder(any!!), reqCode, this)

            /**
             * 启动App
             */
            "/user/startApp" -> HttpUtils.http("/user/startApp", api.startApp(), reqCode, this)

            /**
             * 查找获取礼物列表
             */
            "/pay/user/rewardLog/findRewardLogPage" -> HttpUtils.http("/pay/user/rewardLog/findRewardLogPage", api.findRewardLogPage(any!!), reqCode, this)

            /**
             * 获取直接介绍列表
             */
            "/pay/user/rewardLog/findRewardLogPageByInvitedUserId" -> HttpUtils.http("/pay/user/rewardLog/findRewardLogPageByInvitedUserId", api.findRewardLogPageByInvitedUserId(any!!), reqCode, this)

            /**
             * 获取被邀请用户信息
             */
            "/pay/user/rewardLog/findInvitedUserInfo" -> HttpUtils.http("/pay/user/rewardLog/findInvitedUserInfo", api.findInvitedUserInfo(any as Map<String, String>), reqCode, this)

            /**
             * 获取韭菜统计情况
             */
            "/pay/user/rewardLog/findRewardLogStatistical" -> HttpUtils.http("/pay/user/rewardLog/findRewardLogStatistical", api.findRewardLogStatistical(any!!), reqCode, this)

            /**
             * 获取运营许可
             */
            "pay/userWallet/findOperateLicense" -> HttpUtils.http("pay/userWallet/findOperateLicense", api.findOperateLicenseBo(any!!), reqCode, this)

            /**
             * 获取关注动态消息
             */
            "message/sys/msgGz" -> HttpUtils.http("message/sys/msgGz", api.msgSysAttention(any!!), reqCode, this)

            /**
             * 获取用户照片状态
             */
            "/message/sys/msg/viewRead" -> HttpUtils.http("/message/sys/msg/viewRead", api.applyImageRead(any as Map<String, String>), reqCode, this)

            /**
             * 获取礼物配置
             */
            "/pay/user/coinConfig/findCoinConfigList" -> HttpUtils.http("/pay/user/coinConfig/findCoinConfigList", api.findCoinConfigList(), reqCode, this)

        }
    }
}
