/*
 * Login response model whose properties are each bound to a same-named JSON key through Gson's
 * @SerializedName, so renaming a Kotlin property does not change the key it reads. Gson can build
 * the object without running this constructor, so a key missing from the JSON may leave null in a
 * property declared non-null.
 */
package com.quatavio.game.yuewan.http.resp

import com.google.gson.annotations.SerializedName

/**
 * As a data class it gets equals, hashCode, copy and a toString that prints every property, token
 * and password included.
 */
data class LoginResp(
    @SerializedName("annualSalary")
    var annualSalary: String,
    @SerializedName("auditStatus")
    var auditStatus: Int,
    @SerializedName("birthday")
    var birthday: String,
    @SerializedName("cityName")
    var cityName: String,
    @SerializedName("height")
    var height: String,
    @SerializedName("introduction")
    var introduction: String,
    @SerializedName("job")
    var job: String,
    @SerializedName("password")
    var password: String,
    @SerializedName("provinceName")
    var provinceName: String,
    @SerializedName("qq")
    var qq: String,
    @SerializedName("regionId")
    var regionId: Int,
    @SerializedName("replenishInfo")
    var replenishInfo: Boolean,
    @SerializedName("sex")
    var sex: Int,
    @SerializedName("subAccounts")
    var subAccounts: List<Account>,
    @SerializedName("token")
    var token: String,
    @SerializedName("userType")
    var userType: Int,
    @SerializedName("username")
    var username: String,
    @SerializedName("wechat")
    var wechat: String,
    @SerializedName("weight")
    var weight: Int,
    @SerializedName("inviteCode")
    var inviteCode: String
)
