/*
 * Gson maps each JSON key named in @SerializedName onto the matching property of one account
 * record.
 */
package com.quatavio.game.yuewan.http.resp

import com.google.gson.annotations.SerializedName

/**
 * Every property has a non-null type, but Gson fills them by reflection, so a key absent from the
 * JSON can still leave null here.
 */
data class Account(
    @SerializedName("annualSalary")
    var annualSalary: String,
    @SerializedName("auditStatus")
    var auditStatus: Int,
    @SerializedName("avatar")
    var avatar: String,
    @SerializedName("cityName")
    var cityName: String,
    @SerializedName("height")
    var height: String,
    @SerializedName("id")
    var id: Int,
    @SerializedName("job")
    var job: String,
    @SerializedName("nickname")
    var nickname: String,
    @SerializedName("parentId")
    var parentId: Int,
    @SerializedName("provinceName")
    var provinceName: String,
    @SerializedName("sex")
    var sex: Int,
    @SerializedName("stealth")
    var stealth: Int,
    @SerializedName("weight")
    var weight: String
)
