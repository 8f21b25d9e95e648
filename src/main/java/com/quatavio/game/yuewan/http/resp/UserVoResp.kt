/*
 * Holds one user's profile as read from an HTTP response body, with each property filled by Gson
 * from the JSON key of the same name. Most fields are nullable strings kept as the server sends
 * them, even numeric-looking ones such as height, weight and visit counts, so callers must parse
 * them where needed. inviteUser nests a FriendVo and tags holds a list of UserTagBean, which Gson
 * fills recursively. Instances are plain mutable holders with no behaviour beyond the generated
 * data-class equals, hashCode, copy and toString.
 */
package com.quatavio.game.yuewan.http.resp

import com.google.gson.annotations.SerializedName
import com.quatavio.game.yuewan.bean.UserTagBean

data class UserVoResp(
    @SerializedName("annualSalary")
    var annualSalary : String? = null,
    @SerializedName("areaName")
    var areaName : String? = null,
    @SerializedName("auditStatus")
    var auditStatus : String? = null,
    @SerializedName("avatar")
    var avatar : String? = null,
    @SerializedName("birthday")
    var birthday : Long,
    @SerializedName("cityName")
    var cityName : String? = null,
    @SerializedName("gmtAudit")
    var gmtAudit : String? = null,
    @SerializedName("height")
    var height : String? = null,
    @SerializedName("id")
    var id : String? = null,
    @SerializedName("introduction")
    var introduction : String? = null,
    @SerializedName("job")
    var job : String? = null,
    @SerializedName("mobile")
    var mobile : String? = null,
    @SerializedName("nickname")
    var nickname : String? = null,
    @SerializedName("parentId")
    var parentId : String? = null,
    @SerializedName("pid")
    var pid : String? = null,
    @SerializedName("provinceName")
    var provinceName : String? = null,
    @SerializedName("qq")
    var qq : String? = null,
    @SerializedName("realname")
    var realname : String? = null,
    @SerializedName("inviteCode")
    var inviteCode : String? = null,
    @SerializedName("regionId")
    var regionId : String? = null,
    @SerializedName("sex")
    var sex : Int,
    @SerializedName("broadcastFee")
    var broadcastFee : String? = null,
    @SerializedName("stealth")
    var stealth : String? = null,
    @SerializedName("token")
    var token : String? = null,
    @SerializedName("userType")
    var userType : String? = null,
    @SerializedName("wechat")
    var wechat : String? = null,
    @SerializedName("weight")
    var weight : String? = null,
    @SerializedName("wxOpenId")
    var wxOpenId : String? = null,
    @SerializedName("visitCnt")
    var visitCnt : String? = null,
    @SerializedName("countViewMedia")
    var countViewMedia : String? = null,
    @SerializedName("inviteUser")
    var inviteUser : FriendVo? = null,
    @SerializedName("constellation")
    var constellation : String? = null,
    @SerializedName("friendCats")
    var friendCats : String? = null,
    @SerializedName("expectedCats")
    var expectedCats : String? = null,

    var age: Int = 0,

    var tags: List<UserTagBean>? = null,

    /**
     * 是否是真实用户 0非真实用户 1真实用户
     */
    var real:Int = 0,
    /**
     * 是否是女神
     */
    var goddess:Int = 0,

    var vip:Int? = null,

    var albumType:Int? = null,
)
