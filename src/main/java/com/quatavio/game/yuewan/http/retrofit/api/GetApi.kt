/*
 * Declares mostly GET endpoints for the same Retrofit client. Each map argument becomes URL query
 * parameters, and methods without a map send none. A few POST methods send form bodies, used for
 * password data. download returns a raw ResponseBody from any URL instead of a BaseResp envelope.
 * Paths with and without a leading slash are mixed here. For example, getRegionChilds uses
 * user/region/child and getRegionChild uses /user/region/child, so the two reach the same URL only
 * when the base URL has no path of its own.
 */
package com.quatavio.game.yuewan.http.retrofit.api

import com.quatavio.game.yuewan.bean.BannerBean
import com.quatavio.game.yuewan.bean.RegionVo
import com.quatavio.game.yuewan.http.resp.AudioInfoResp
import com.quatavio.game.yuewan.http.resp.BaseResp
import com.quatavio.game.yuewan.http.resp.BlacklistResp
import com.quatavio.game.yuewan.http.resp.BroadcastListVo
import com.quatavio.game.yuewan.http.resp.ChildrenBean
import com.quatavio.game.yuewan.http.resp.DictionaryResp
import com.quatavio.game.yuewan.http.resp.DictionaryVo
import com.quatavio.game.yuewan.http.resp.ImgCodeResp
import com.quatavio.game.yuewan.http.resp.InvitationCodeRes
import com.quatavio.game.yuewan.http.resp.MediaOssResp
import com.quatavio.game.yuewan.http.resp.MwShareConfigVo
import com.quatavio.game.yuewan.http.resp.ProvinceResp
import com.quatavio.game.yuewan.http.resp.ReportTypeResp
import com.quatavio.game.yuewan.http.resp.UserInfoResp
import com.quatavio.game.yuewan.http.resp.UserPrivateResp
import com.quatavio.game.yuewan.http.resp.VersionDtoResp

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Unlike FormApi, this interface has no JvmSuppressWildcards. Its Map<String, String> parameters
 * still compile to wildcard-free Java types because String is final.
 */
interface GetApi {


    /**
     * 重置密码
     */
    @FormUrlEncoded
    @POST("api/user/fegin/forgetPassword")
    fun forgetPassword(@FieldMap map: Map<String, String>): Observable<BaseResp<String>>

    /**
     * 发送验证码
     */
    @GET("api/user/fegin/sendRegisterMobileCode")
    fun sendVerificationCode(@QueryMap map: Map<String, String>): Observable<BaseResp<String>>

    /**
     * 检测邀请码
     */
    @GET("user/viewInviteCode")
    fun checkInvitationCode(): Observable<BaseResp<InvitationCodeRes>>

    /**
     * 获取活体的权限
     */
    @GET("/user/dictionary/system/setting/liveDetection")
    fun getLivenessType(): Observable<BaseResp<String>>

    /**
     * This call takes no parameters. Its leading slash resolves the path from the host root, and
     * the reply is a Boolean setting inside BaseResp.
     */
    @GET("/user/dictionary/system/setting/share")
    fun settingShare(): Observable<BaseResp<Boolean>>

    /*----------------------------------查询配置--------------------------------------------*/

    /**
     * 判断字段字典系数是否存在true 通过code
     */
    @GET("user/dictionary/fieldValIsTrue")
    fun getDicTrue(@QueryMap map: Map<String, String>): Observable<BaseResp<java.util.ArrayList<DictionaryVo>>>

    /**
     * This is a GET, so every map entry becomes a query parameter. The reply is parsed as
     * MwShareConfigVo even though the method name mentions cash.
     */
    @GET("media/shareConfig/getEnableShareConfig")
    fun getCashConfig(@QueryMap map: Map<String, String>): Observable<BaseResp<MwShareConfigVo>>

    /**
     * 省市区树
     */
    @GET("api/system/systemRegion/getRegionCountyTree")
    fun getProvience(@QueryMap map: Map<String, String>): Observable<BaseResp<ProvinceResp>>


    /**
     * 获取OSS令牌
     */
    @GET("media/oss/token")
    fun getOssToken(): Observable<BaseResp<MediaOssResp>>

    /**
     * 城市列表
     */
    @GET("user/region/child")
    fun getRegionChilds(@QueryMap map: Map<String, String>): Observable<BaseResp<java.util.ArrayList<RegionVo>>>

    /**
     * 刷新图片验证码
     */

    @GET("user/refreshImgCode")
    fun refreshImgCode(@QueryMap map: Map<String, String>): Observable<BaseResp<ImgCodeResp>>

    /**
     * 退出登录
     */

    @GET("api/user/fegin/loginOut")
    fun loginOut(@QueryMap map: Map<String, String>): Observable<BaseResp<String>>

    /**
     * 轮播图
     */

    @GET("/media/banner/index")
    fun getBanners(@QueryMap map: Map<String, String>): Observable<BaseResp<MutableList<BannerBean>>>

    /**
     * 个人信息
     */

    @GET("api/user/member/detail")
    fun getUserInfo(@QueryMap map: Map<String, String>): Observable<BaseResp<UserInfoResp>>

    /**
     * 下载文件
     */
    @Streaming
    @GET
    fun download(@Url url: String): Observable<ResponseBody>

    /**
     * 取消关注用户
     */
    @GET("api/user/member/unFocus")
    fun unFocusUser(@QueryMap map: Map<String, String>): Observable<BaseResp<String>>

    /**
     * 关注用户
     */
    @GET("api/user/member/focusOn")
    fun focusOnUser(@QueryMap map: Map<String, String>): Observable<BaseResp<String>>

    /**
     * 每日埋点
     */
    @GET("api/count/userActive/doDayPointBury")
    fun pointBury(@QueryMap map: Map<String, String>): Observable<BaseResp<String>>

    /**
     * 黑名单列表
     */
    @GET("api/user/settings/getBlackListByUserId")
    fun getBlackList(@QueryMap map: Map<String, String>): Observable<BaseResp<BlacklistResp>>

    /**
     * 获取语音下载链接
     */
    @GET("api/media/service/download")
    fun serviceDownload(@QueryMap map: Map<String, String>): Observable<BaseResp<AudioInfoResp>>

    /**
     * 举报类型
     */
    @GET("api/check/reportType")
    fun getReportType(@QueryMap map: Map<String, String>): Observable<BaseResp<ReportTypeResp>>

    /**
     * 字典
     */
    @GET("user/dictionary/field")
    fun fieldDictionary(@QueryMap map: Map<String, String>): Observable<BaseResp<MutableList<DictionaryResp>>>

    /**
     * 地区子级
     */
    @GET("/user/region/child")
    fun getRegionChild(@QueryMap map: Map<String, String>): Observable<BaseResp<List<ChildrenBean>>>

    /**
     * 地区树
     */
    @GET("user/region/tree")
    fun getRegionTree(): Observable<BaseResp<List<ChildrenBean>>>


    /**
     * 未读消息数
     */
    @GET("message/countUnReadMsg")
    fun getUnreadMsg(@QueryMap map: Map<String, String>): Observable<BaseResp<Int>>

    /**
     * 版本信息
     */
    @GET("/system/version/queryVersionByApp")
    fun queryVersionByApp(@QueryMap map: Map<String, String>): Observable<BaseResp<VersionDtoResp>>

    /***
     * 获取当前用户隐私信息
     */
    @GET("user/private/setting/get")
    fun getPrivate(): Observable<BaseResp<UserPrivateResp>>

    /**
     * The password fields go in the form body, so they stay out of the URL and its logs.
     */
    @FormUrlEncoded
    @POST("api/user/fegin/updatePassword")
    fun updatePassword(@FieldMap obj: Map<String, String>): Observable<BaseResp<String>>

    /**
     * The leading slash resolves this path from the host root. The parameters, including any
     * identity data the caller puts in the map, travel in the query string, and the reply is a
     * single string.
     */
    @GET("/user/audit/faceIdSign")
    fun getFaceToken(@QueryMap obj: Map<String, String>): Observable<BaseResp<String>>

    /**
     * The map entries select the item through query parameters. The reply is one BroadcastListVo
     * inside BaseResp, not a list.
     */
    @GET("media/moments/findOne")
    fun getOneBroadcast(@QueryMap obj: Map<String, String>) : Observable<BaseResp<BroadcastListVo>>


}
