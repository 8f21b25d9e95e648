/*
 * Sends GET requests for a fixed set of URL strings by picking the matching Retrofit API call and
 * handing it to HttpUtils.http with this model as the callback target. HttpUtils later calls back
 * into onResponse or onFailure. These forward the result, with the HttpModelListener given at
 * construction, to the shared HttpUtils handlers. The shorter doGet overloads fill in a null
 * parameter object and request code 0, then reach the three-argument doGet. That method does all
 * the routing.
 */
package com.quatavio.game.yuewan.base.model

import com.quatavio.game.yuewan.base.listener.HttpModelListener
import com.quatavio.game.yuewan.base.listener.IHttp
import com.quatavio.game.yuewan.http.HttpUtils
import com.quatavio.game.yuewan.http.retrofit.RetrofitManager
import org.json.JSONException

/**
 * One listener is fixed per instance, so every request made through the same model reports to the
 * same listener.
 */
class HttpGetModel(private val listener: HttpModelListener) : IHttp.IHttpGetModel {

    /**
     * The url and reqCode are the values the request was started with; the held listener is added
     * here because HttpUtils.handleFailure needs it to deliver the result.
     */
    @Throws(JSONException::class)
    override fun onFailure(url: String, errorCode: String, errorMsg: String, reqCode: Int) {
        HttpUtils.handleFailure(url, errorCode, errorMsg, reqCode, listener)
    }

    /**
     * Reached for a successful call; any is the response object, passed on untouched together with
     * the listener.
     */
    @Throws(JSONException::class)
    override fun onResponse(url: String, any: Any, reqCode: Int) {
        HttpUtils.handleResponse(url, any, reqCode, listener)
    }

    /**
     * Supplies null as the parameter object, so this overload only suits routes that ignore any,
     * such as "user/region/tree" or "media/oss/token". A route that casts `any as Map<String,
     * String>` throws when given null.
     */
    override fun doGet(url: String) {
        doGet(url, null)
    }


    /**
     * Request code defaults to 0, so callers that need to tell two calls on the same URL apart
     * must use the three-argument form.
     */
    override fun doGet(url: String, any: Any?) {
        doGet(url, any, 0)
    }

    /**
     * any must be a Map for every route that casts it. Because of generic erasure the cast only
     * checks that it is a Map, not that keys and values are Strings. Example:
     * doGet("media/oss/token", null, 3) calls api.getOssToken() and HttpUtils.http with
     * "media/oss/token" and reqCode 3.
     */
    override fun doGet(url: String, any: Any?, reqCode: Int) {
        // The API object is fetched on every call. Only the matched branch of the when is
        // evaluated, so only that branch's Retrofit call object is built. Each branch passes its
        // own route literal to HttpUtils.http, and that string comes back as url in the callbacks.
        val api = RetrofitManager.retrofitInstance.getApi
        // Matching is exact, so a leading slash makes a different key. "/user/region/child" calls
        // getRegionChild, while "user/region/child" calls getRegionChilds. There is no else
        // branch, so an unknown URL sends nothing and neither callback ever fires. The
        // getRegionCountyTree route always sends an empty map and ignores any.
        when (url) {
            "api/user/member/focusOn" -> HttpUtils.http(
                "api/user/member/focusOn",
                api.focusOnUser(any as Map<String, String>),
                reqCode,
                this
            )
            "api/user/fegin/loginOut" -> HttpUtils.http(
                "api/user/fegin/loginOut",
                api.loginOut(any as Map<String, String>),
                reqCode,
                this
            )
            "api/user/settings/getBlackListByUserId" -> HttpUtils.http(
                "api/user/settings/getBlackListByUserId",
                api.getBlackList(any as Map<String, String>),
                reqCode,
                this
            )
            "api/check/reportType" -> HttpUtils.http(
                "api/check/reportType",
                api.getReportType(any as Map<String, String>),
                reqCode,
                this
            )
            "api/user/member/unFocus" -> HttpUtils.http(
                "api/user/member/unFocus",
                api.unFocusUser(any as Map<String, String>),
                reqCode,
                this
            )
            "api/user/member/detail" -> HttpUtils.http(
                "api/user/member/detail",
                api.getUserInfo(any as Map<String, String>),
                reqCode,
                this
            )
            "api/user/fegin/updatePassword" -> HttpUtils.http(
                "api/user/fegin/updatePassword",
                api.updatePassword(any as Map<String, String>),
                reqCode,
                this
            )
            "api/user/fegin/sendRegisterMobileCode" -> HttpUtils.http(
                "api/user/fegin/sendRegisterMobileCode",
                api.sendVerificationCode(any as Map<String, String>),
                reqCode,
                this
            )
            "api/user/fegin/forgetPassword" -> HttpUtils.http(
                "api/user/fegin/forgetPassword",
                api.forgetPassword(any as Map<String, String>),
                reqCode,
                this
            )
            "api/media/service/download" -> HttpUtils.http(
                "api/media/service/download",
                api.serviceDownload(any as Map<String, String>),
                reqCode,
                this
            )
            "api/count/userActive/doDayPointBury" -> HttpUtils.http(
                "api/count/userActive/doDayPointBury",
                api.pointBury(any as Map<String, String>),
                reqCode,
                this
            )
            "api/system/systemRegion/getRegionCountyTree" -> HttpUtils.http(
                "api/system/systemRegion/getRegionCountyTree",
                api.getProvience(mapOf<String, String>()),
                reqCode,
                this
            )
            "user/region/tree" -> HttpUtils.http(
                "user/region/tree",
                api.getRegionTree(),
                reqCode,
                this
            )
            "/user/region/child" -> HttpUtils.http(
                "/user/region/child",
                api.getRegionChild(any as Map<String, String>),
                reqCode,
                this
            )
            "/user/dictionary/system/setting/share" -> HttpUtils.http(
                "/user/dictionary/system/setting/share",
                api.settingShare(),
                reqCode,
                this
            )
            "/user/audit/faceIdSign" -> HttpUtils.http(
                "/user/audit/faceIdSign",
                api.getFaceToken(any as Map<String, String>),
                reqCode,
                this
            )
            "/user/dictionary/system/setting/liveDetection"->HttpUtils.http("/user/dictionary/system/setting/liveDetection",
                api.getLivenessType(),
                reqCode,
                this)
            "user/private/setting/get"->HttpUtils.http("user/private/setting/get",
                api.getPrivate(),
                reqCode,
                this)
            "/system/version/queryVersionByApp"->HttpUtils.http("/system/version/queryVersionByApp",api.queryVersionByApp(any as Map<String, String>),reqCode,this)
            "media/shareConfig/getEnableShareConfig" -> HttpUtils.http("media/shareConfig/getEnableShareConfig",
                api.getCashConfig(any as Map<String, String>),reqCode,this)
            "media/moments/findOne" -> HttpUtils.http(
                "media/moments/findOne",
                api.getOneBroadcast(any as Map<String, String>),
                reqCode,
                this
            )
            /********************banner*********************/

            "/media/banner/index" -> HttpUtils.http("/media/banner/index", api.getBanners(any as Map<String, String>),reqCode,this)
            "user/dictionary/field" -> HttpUtils.http("user/dictionary/field",api.fieldDictionary(any as Map<String,String>),reqCode,this)
            "user/region/child" -> HttpUtils.http("user/region/child",api.getRegionChilds(any as Map<String,String>),reqCode,this)
            "user/refreshImgCode" -> HttpUtils.http("user/refreshImgCode",api.refreshImgCode(any as Map<String,String>),reqCode,this)
            "user/viewInviteCode" -> HttpUtils.http("user/viewInviteCode",api.checkInvitationCode(),reqCode,this)
            "media/oss/token" -> HttpUtils.http("media/oss/token",api.getOssToken(),reqCode,this)
            "user/dictionary/fieldValIsTrue" -> HttpUtils.http("user/dictionary/fieldValIsTrue",api.getDicTrue(any as Map<String,String>),reqCode,this)
            "message/countUnReadMsg" -> HttpUtils.http("message/countUnReadMsg",api.getUnreadMsg(any as Map<String, String>),reqCode,this)

        }
    }

}
