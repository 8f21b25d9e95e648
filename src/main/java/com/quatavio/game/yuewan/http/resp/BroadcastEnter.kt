/*
 * Holds one BroadcastEnter record as a Kotlin data class, so equals, hashCode, toString and copy
 * all cover its twenty-two constructor properties.
 */
package com.quatavio.game.yuewan.http.resp

/**
 * Every property is a non-null var, so callers can change any field in place.
 */
data class BroadcastEnter(
    var annualSalary: String,
    var auditStatus: Int,
    var avatar: String,
    var birthday: String,
    var createTime: Long,
    var distance: Double,
    var height: String,
    var id: String,
    var isFocus: Boolean,
    var isSecrecyDistance: Boolean,
    var job: String,
    var mobile: String,
    var momentId: String,
    var nickname: String,
    var photo: String,
    var realname: String,
    var regionId: String,
    var sex: Int,
    var stealth: String,
    var userId: String,
    var weight: String,
    var readFlag:Int,
)
