/*
 * Mutable user profile holder covering identity, contact details, ID-document photos, region codes
 * with their names, follow and block flags, counters and company union data. Numbers default to
 * zero, booleans to false and everything else to null.
 */
package com.quatavio.game.yuewan.http.resp

/**
 * 城市：0省级，1地市级，2区县级
 */
class UserInfoResp {
    var avatars: String? = null
    /**
     * Like gmtCreated, loginTime and unionCompanyTime, this is a non-null Long that reads 0 when
     * never set.
     */
    var birthday: Long = 0
    var blackState: Boolean = false
    var county: Int = 0 // 区县编码
    var countyCn: String? = null
    var district: Int = 0 // 地市编码
    var districtCn: String? = null
    /**
     * Stored independently of focusRelation; neither flag is computed from the other here.
     */
    var eachFocus: Boolean = false
    var email: String? = null
    /**
     * Same counter names as UserInfoCountsResp, kept separately on this object.
     */
    var fansCount: Int = 0
    var focusCount: Int = 0
    var focusRelation: Boolean = false
    var gmtCreated: Long = 0
    var idBackPhoto: String? = null
    var idCard: String? = null
    var idFrontPhoto: String? = null
    var idHandPhoto: String? = null
    var intro: String? = null
    var isEffect: Int = 0
    var loginName: String? = null
    var loginTime: Long = 0
    var mobile: String? = null
    var nickName: String? = null
    var ocrAudit: Int = 0
    var praiseCount: Int = 0
    var realName: String? = null
    var region: MutableList<Int>? = null
    var sdistrict: Int = 0 // 省份编码
    var sdistrictCn: String? = null
    var sex: Int = 0 // 0性别保密1男2女
    var sourcePlatform: Int = 0
    var token: String? = null //也是用户token
    var unionCompanyId: Int = 0
    var unionCompanyName: String? = null
    var unionCompanyTime: Long = 0
    var unionType: MutableList<String>? = null
    var userId: Int = 0
    var videoCount: Int = 0
}
