/*
 * Carries a user's profile fields and a token as one value, with equality, copy and destructuring
 * generated from the constructor properties.
 */
package com.quatavio.game.yuewan.http.resp

/**
 * Only replenishInfo is a var and can change after construction; every other field stays fixed.
 */
data class UserLoginResp(
    val avatars: String,
    val birthday: Long,
    val district: Int,
    val districtCn: String,
    val gmtCreated: Long,
    val intro: String,
    val isEachFocus: Boolean,
    val isEffect: String,
    val isFocusRelation: Boolean,
    val loginName: String,
    val mobile: String,
    val nickName: String,
    val praiseCount: Int,
    val region: List<Any>,
    val sdistrict: Int,
    val sdistrictCn: String,
    val sex: Int,
    val token: String,
    val unionType: List<Int>,
    val userId: Int,
    var replenishInfo: Boolean
)
