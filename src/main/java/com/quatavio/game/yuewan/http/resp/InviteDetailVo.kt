/*
 * Detailed record of an invited user: profile, contact handles, media list, location and an invite
 * count in acount. Every field is mutable with a default, so a missing value leaves sex at 2,
 * numeric flags at 0 and text null.
 */
package com.quatavio.game.yuewan.http.resp

import java.util.ArrayList

class InviteDetailVo {
    var sex = 2
    var id: String? = null
    var nickname: String? = null
    var wechat //微信号
            : String? = null
    var qq //QQ号
            : String? = null
    var mediaUrl: String? = null
    var mediaType = 0
    var avatar //头像
            : String? = null
    var attention = 0
    var auditStatus = 0
    var age = 0
    var provinceName: String? = null
    var cityName: String? = null
    var height: String? = null //身高
    var job: String? = null
    var weight //体重
            = 0
    var friendId: String? = null
    var medias: ArrayList<MwUserMediaVo>? = null
    var annualSalary: String? = null
    var introduction: String? = null
    var regionId: String? = null
    var stealth //是否隐身
            = 0
    var stealthVal: String? = null
    var hideDistance //是否隐藏距离
            = 0
    var gmtOffline: String? = null
    /**
     * Unlike the other numeric fields, distance has no zero default and stays null when not
     * supplied.
     */
    var distance: Double? = null
    var acount = 0 //邀请人数
}
