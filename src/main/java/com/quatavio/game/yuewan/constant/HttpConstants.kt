/*
 * Holds the app's network addresses and server result codes as compile-time strings, grouped in
 * one singleton with two nested objects. The top level holds the server root, the share-page
 * routes and the media addresses. Code holds the string result codes and Url holds the endpoint
 * paths. Nothing here runs or keeps state. Every member is a const val, so its value is copied
 * into each use site when compiled, and changing one means recompiling the code that reads it.
 */
package com.quatavio.game.yuewan.constant

object HttpConstants {
    /**
     * Server root, ending in a slash. Url entries without a scheme are paths under it, and they
     * come both with and without a leading slash, so whatever joins them to this root must accept
     * both forms.
     */
    const val BASE_URL = "https://api.example/"
    /**
     * Root of a hash-routed page, where everything after '#/' is a route. Appending the route
     * 'rebate' gives exactly the text of REBATE_STATEMENT_URL, and 'userAgreement' gives
     * Url.USER_AGREEMENT.
     */
    const val SHARE_URL = "https://share.example/#/"
    const val SHARE_LOGO_URL = "https://media.example/source/logo.png"
    const val AUTH_VIDEO_PATH = "https://media.example/source/credit-sample.mp4"
    const val REBATE_STATEMENT_URL = "https://share.example/#/rebate"
    const val SQUARE_SHARE_URL = "https://share.example/#/shareDetails?momentId="
    const val USER_DETAIL_SHARE_URL = "https://share.example/#/homePage?friendId="
    const val UPDATE_URL = "https://update.example/?env=2&"
    const val AUTH_VIDEO_URL = ""

    // 网络请求超时时间
    const val TIME_OUT = 30L






    /**
     * All codes are Strings, including the numeric-looking ones. A response code must be compared
     * as text, so the Int 404 never equals CODE_404.
     */
    object Code{
        const val F0000 = "F0000"
        const val E0000 = "E0000"
        const val E0001 = "E0001"
        /**
         * Any success check has to match this exact text. S9000 is a separate code and does not
         * match it.
         */
        const val SUCCESS = "S0000"
        const val CODE_404 = "404"
        const val CODE_500 = "500"
        const val CODE_600 = "600"
        const val CODE_700 = "700"
        const val NOT_LOGIN = "E800000"
        /**
         * Inside Code, a bare TIME_OUT refers to this String. The outer Long timeout must then be
         * written as HttpConstants.TIME_OUT.
         */
        const val TIME_OUT = "-1"

        const val FA208 = "FA208"
        const val FA601 = "FA601"


        const val S9000 = "S9000"
    }
    /**
     * Mostly paths that follow BASE_URL. USER_AGREEMENT, PRIVACY_AGREEMENT, VIP_MORE and
     * GET_OSS_TOKEN_ are complete addresses with their own host, so they must not be prefixed
     * again.
     */
    object Url{


        /**
         * This entry has no leading slash and the next one has one. Both styles run through the
         * whole object, so an entry's form cannot be assumed from its neighbours.
         */
        const val POST_THUMB_UP = "media/moments/thumbUp"
        const val APPLY_IMAGE_READ = "/message/sys/msg/viewRead"
        const val UPDATE_USER_INFO = "/user/updateUserInfo"
        const val ENTER_MOMENTS = "/media/moments/enter"
        const val CANCEL_MOMENTS = "/media/moments/cancel"
        const val GET_USERINFO = "api/user/member/detail"
        const val GET_CONTENT = "api/plugin/content/getContent"
        const val LOGIN = "api/user/fegin/login"
        const val REGISTER = "api/user/fegin/register"
        const val UPLOAD_FILE = "api/system/file/uploadImage"
        const val UPDATE_PASSWORD = "api/user/fegin/updatePassword"
        const val LOGIN_THREE = "api/user/fegin/userThreeLogin"
        const val REGISTER_THREE = "api/user/fegin/userThreeRegister"
        const val GET_INFO = "user/profile"
        const val GET_ATTENTION = "api/user/my/focusList"
        const val GET_COLLECTION = "api/count/messageCentre/myFavorite"
        const val GET_WATCH_RECORD = "api/count/messageCentre/playRecord"
        const val GET_PRIASE = "api/user/my/newLike"
        const val GET_COMMENT = "api/user/my/newComment"
        const val GET_ONE_BROADCAST = "media/moments/findOne"
        const val GET_SYSTEM_MESSAGE = "api/user/my/getSysMessage"
        const val GET_UNREAD = "api/user/my/getUnread"
        const val GET_CMS = "api/user/cms/getChannel"
        const val GET_CMS_DETAIL = "api/user/cms/getDtl"
        const val GET_CHENNEL_DETAIL = "api/user/cms/api/getDtl"
        const val GET_CASH_SHARE_CONFIG = "media/shareConfig/getEnableShareConfig"
        const val POST_SHARE_EVENT = "media/shareConfig/shareEvent"
        const val GET_LIVENESS_TYPE = "/user/dictionary/system/setting/liveDetection"
        const val ALI_FACE_VERIFY = "/user/audit/verify"
        const val GET_REGION_CHILD = "/user/region/child"
        const val GET_CMS_CHANNEL = "api/user/cms/api/getChannel"
        const val GET_BLACK_LIST = "api/user/settings/getBlackListByUserId"
        const val IDENTITY_VERIFICATION = "api/user/settings/identityVerificationApp"
        const val BINE_MOBILE = "api/user/settings/bindMobile"
        const val FORGET_PASSWORD = "api/user/fegin/forgetPassword"
        const val SEND_VERIFICATION_CODE = "api/user/fegin/sendRegisterMobileCode"
        const val REPORT = "api/check/report/member"
        const val GET_REPORT_TYPE = "api/check/reportType"
        const val FRIEND = "user/feedback/deFriend"
        const val GET_VIDEO_COUNT = "api/media/uservideo/getvideocount"
        const val DELETE_VIDEO = "api/media/uservideo/delvideoinfo"
        const val DELETE_ITEM_COLLECTION = "api/count/messageCentre/deleteMyFavorite"
        const val DELETE_WATCH_RECORD = "api/count/messageCentre/deleteplayRecord"
        const val VERIFICATION_PHONE_SMSCODE = "api/user/fegin/verificationPhoneAndSmsCode"
        const val LOGIN_OUT = "api/user/fegin/loginOut"
        const val MEDIA_DELETE = "media/user/delete"
        const val MEDIA_URER_MY = "media/user/my"
        /**
         * The path text is the same as GET_OSS_TOKEN apart from the leading slash. Changing one
         * does not change the other.
         */
        const val MEDIA_OSS_TOKEN = "/media/oss/token"
        const val MEDIA_USER_UPLOAD = "media/user/upload"
        const val MEDIA_USER_FRIEND = "/media/user/friend"
        const val CLEAR_VIEW_FRIEND = "/media/user/clearViewFriend"
        const val GO_ATTENTION = "user/friend/attention"
        const val USER_FRIEND_ATTENTION = "/user/friend/attention/index"
        const val GO_CANCEL_ATTENTION = "user/friend/cancelAttention"
        const val GET_PROVINCE = "api/system/systemRegion/getRegionCountyTree"
        const val UN_FOCUSON_USER = "api/user/member/unFocus"
        const val FOCUSON_USER = "api/user/member/focusOn"
        const val FEED_BACK_REPORT = "user/feedback/report"
        const val PULL_BLACK = "api/user/settings/pullBlack"

        const val LITTLE_VIDEO_LIKE = "api/count/shortVideo/clickLike"
        const val SHARE_CLICK = "api/count/shortVideo/clickShare"
        const val VIDEO = "api/check/report/video"

        const val SEND_MOBILE_CODE = "user/sendMobileCode"

        /**
         * Differs from UPDATE_PASSWORD, which is a different path, so the two cannot be swapped.
         */
        const val UPDATE_PWD = "user/updatePwd"



        const val REQUEST_INVITATION_CODE = "user/applyInviteCode"
        const val CHECK_INVITATION_CODE = "user/viewInviteCode"

        const val CHECK_UNREAD_MSG = "media/unreadMsg/check"

        const val CHECK_MESSAGE_UNREAD_MSG = "message/countUnReadMsg"


        const val REFRESH_IMG_CODE = "user/refreshImgCode"

        const val IMAGE_CODE_SWICH = "user/imgCodeSwitch"


        const val REGISTER_PHONE = "user/registerPhone"

        /**
         * Same path as GET_REGION_CHILD apart from the leading slash. An edit to one has to be
         * repeated on the other.
         */
        const val REGION_CHILD = "user/region/child"

        const val GET_OSS_TOKEN = "media/oss/token"
        /**
         * Written out as the BASE_URL text followed by MEDIA_OSS_TOKEN. Because it is a literal,
         * it does not follow a change to BASE_URL and must be edited by hand.
         */
        const val GET_OSS_TOKEN_ = "https://api.example//media/oss/token"



        const val BIND_PHONE = "user/bindPhone"


        const val RESET_PWD = "user/resetPwd"

        const val LOGIN_NEW = "user/login"

        const val MSG_SYS = "message/sys/overview"

        const val MSG_SYS_MOWAN = "message/sys/msg"



        const val FRIEND_LIST = "user/feedback/deFriendList"

        const val UPDATE_LAT_LNG = "user/update/location"

        /**
         * The invite index and count share the /user/invite prefix. Moving that prefix means
         * editing both lines.
         */
        const val USER_INVITE_INDEX = "/user/invite/index"
        const val USER_INVITE_COUNT = "/user/invite/count"

        const val MEDIA_VOICE_CHAT_BACKGROUND = "/media/user/video"

        const val POINT_BURY = "api/count/userActive/doDayPointBury"

        const val GET_FRIEND_REMIND = "user/friend/remind"

        const val CANCEL_FRIEND = "user/feedback/cancelDeFriend"

        const val INDEX_ATTENTION = "user/friend/index"

        const val MSG_CLEAN = "message/sys/msg/clean"

        const val MSG_SYS_INCOME = "message/sys/msgSy"

        const val MSG_SYS_MOWAN_NEW = "message/sys/msgSys"

        const val UPDATE_USER_INFO_BY_SEX = "user/updateUserInfoBySex"

        const val MSG_SYS_ATTENTION = "message/sys/msgGz"

        const val OPERATE_LOOK_ASK = "/media/user/auditGrant"
        const val CHECK_LOOK_PHOTO = "/media/user/checkGrant"

        const val INDEX_SEARCH = "search/indexSearch/indexSearch"

        const val INDEX_NEWER = "search/indexSearch/indexNewer"

        const val INDEX_GODDESS = "search/indexSearch/indexGoddess"

        const val INDEX_VIP = "search/indexSearch/indexVip"

        /**
         * Full page address on the share host rather than the API host. It is equal to SHARE_URL
         * followed by 'userAgreement'.
         */
        const val USER_AGREEMENT = "https://share.example/#/userAgreement"

        const val PRIVACY_AGREEMENT = "https://share.example/#/privacyAgreement"

        const val FRIEND_PRAISE = "/user/friend/appraise"

        const val FRIEND_CREATEACTION = "/user/friend/createAction"

        const val GET_ENTER_LIST = "/media/moments/enterList"

        const val CLOSE_FRIEND_REMIND_LIST = "user/friend/closeRemindFriend"

        const val MEDIA_USER_VIEW = "/media/user/view"
        /**
         * Share-host page address of the same form as USER_AGREEMENT. It is equal to SHARE_URL
         * followed by 'buyResult1124'.
         */
        const val VIP_MORE = "https://share.example/#/buyResult1124"

        const val SQUARE_LIST = "media/moments/list"

        const val DEL_ENTER_LIST = "media/moments/enterList/delete"

        const val MY_LIKE_BROADCAST_LIST = "media/moments/v2/MyList"

        const val CLEAR_LIKE_LIST = "media/moments/likeList/delete"

        const val CREATE_BROADCAST = "media/moments/v2/create"

        const val BROADCAST_LIST = "media/moments/v2/list"

        const val GET_DYNAMIC_MESSAGE_LIST = "media/moments/v2dynamicMes"

        const val UPDATE_PRIVATE = "user/private/setting/update"

        const val GET_PRIVATE = "user/private/setting/get"

        const val INDEX_SEARCH_USER = "/search/indexSearch/user/keyword"


        /**
         * Same path as GET_ENTER_LIST apart from the leading slash. DEL_ENTER_LIST extends this
         * path with '/delete'.
         */
        const val BROADCAST_ENTER_LIST = "media/moments/enterList"

        const val UPDATE_VIEW_TYPE = "/media/user/updateViewType"

        const val ENTER_IMAGE_READ = "/media/moments/enterRead"

        const val MOMENTS_THUMB_UP_LIST = "media/moments/thumbUpList"

        const val ADD_MOMENTS = "media/moments/create"

        const val DELETE_MOMMENTS = "media/moments/delete"


        /**
         * Holds the same text as GET_FEE_SETTING. Both names reach one path, but each constant
         * must be edited on its own.
         */
        const val CHAT_FEE = "pay/feeSetting/findFeeSetting"

        const val MEDIA_SERVICE_DOWNLOAD = "api/media/service/download"

        const val FIELD_DICTIONARY = "user/dictionary/field"

        const val DIC_FIELD_VALUE = "user/dictionary/fieldValIsTrue"

        const val PROFILE = "user/friend/profile"

        const val ADD_SEARCH_HISTORY = "api/search/addSearchVideoHistory"

        const val DELETE_SEARCH_HISTORY = "api/search/deleteSearchVideoHistory"

        const val BANNER = "/media/banner/index"

        const val CHECK_APPLY = "/message/sys/msg/v2viewMes"

        const val ASK_LOOK_PHOTO = "/media/user/viewGrant"

        const val CREATE_APPOINTMENT_ORDER = "pay/user/appointmentOrder/createAppointmentOrder"

        const val START_APP = "/user/startApp"

        const val CHECK_APPOINTMENT_ORDER = "pay/user/appointmentOrder/findAppointmentOrder"

        const val SETTING_SHARE = "/user/dictionary/system/setting/share"


        const val FIND_USER_WALLET = "/pay/userWallet/findUserWallet"

        const val START_PAY = "/pay/pay/startPay"

        const val FIND_VIP_LIST = "/pay/userVip/findVipList"

        const val FIND_PAY_LOG_BY_PAGE = "pay/userPayLog/findPayLogPage"

        const val FIND_WITHDRAW_LOGPAGE = "pay/userWithdraw/findWithdrawLogPage"

        const val FIND_WITHDRAW_CONFIG = "/pay/feeSetting/findWithdrawConfig"

        const val APPLY_WITHDRAW = "pay/userWithdraw/applyWithdraw"

        const val APPLY_WITHDRAW_COIN = "/pay/userWithdraw/applyWithdrawCoin"

        const val FIND_COIN_CONFIG_LIST = "/pay/user/coinConfig/findCoinConfigList"

        const val FIND_COIN_LOG_PAGE = "/pay/userWallet/findCoinLogPage"

        const val FIND_PAY_LOG_BY_ID = "/pay/userPayLog/findPayLogById"

        const val FIND_WITHDRAW_COIN_LOG_PAGE = "/pay/userWithdraw/findWithdrawCoinLogPage"

        const val FIND_REWARD_LOG_PAGE = "/pay/user/rewardLog/findRewardLogPage"

        const val FIND_INVITED_USER_INFO = "/pay/user/rewardLog/findInvitedUserInfo"
        const val FIND_REWARD_LOG_STATISTICAL = "/pay/user/rewardLog/findRewardLogStatistical"

        const val FIND_OPERATE_LICENSE = "pay/userWallet/findOperateLicense"
        const val BINDING_ALIPAY = "/pay/userWallet/bindingAlipay"

        const val FACEID_VERIFY = "/user/audit/faceIdVerify"

        const val GET_FACE_LIVENESS = "/user/audit/faceIdSign"

        const val AUDIT_CODE = "/user/audit/code"
        const val FIND_REWARD_LOG_PAGE_BY_ID = "/pay/user/rewardLog/findRewardLogPageByInvitedUserId"
        const val AUDIT_COMMIT = "/user/audit/commit"

        const val USER_ONLINE_MONITOR = "user/stealth/monitor"

        const val FIND_ICON = "/user/icon/findIconPage"

        const val FIND_PAYMENT_TYPE_LIST = "/pay/pay/findPaymentTypeList"

        const val GET_ALI_FACE_CERTIFYID = "/user/audit/certifyId"

        /**
         * The receive, find and create calls share the pay/userRedEnvelope prefix and differ only
         * in the final segment.
         */
        const val RECEIVE_RED = "pay/userRedEnvelope/receiveRedEnvelope"
        const val CHECK_RED = "pay/userRedEnvelope/findRedEnvelope"
        const val CREATE_RED = "pay/userRedEnvelope/createRedEnvelope"

        const val GET_FEE_SETTING = "pay/feeSetting/findFeeSetting"

        const val FIND_VIP_FLAG_LOG = "pay/userWallet/findVipFlagAndPayLog"

        const val FIND_WALLET_PAGE = "pay/userWallet/findBalanceLogPage"

        const val GET_REGION_TREE = "user/region/tree"

        /**
         * Starts with a slash like most of the pay and audit entries above.
         */
        const val QUERY_VERSION_BY_APP = "/system/version/queryVersionByApp"



    }
}
