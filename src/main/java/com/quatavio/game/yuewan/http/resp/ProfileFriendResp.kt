/*
 * Holds a friend's profile data as plain mutable properties with no behavior of its own, so
 * whatever fills or displays it reads and writes each field directly; nearly every field is
 * nullable and starts at null.
 */
package com.quatavio.game.yuewan.http.resp

import com.quatavio.game.yuewan.bean.UserTagBean

//朋友资料
class ProfileFriendResp {
    /**
     * Values that look numeric, such as age, height and weight, are kept as strings, so any
     * arithmetic or comparison means parsing them and handling null first.
     */
    var age: String? = null
    var albumFee: String? = null
    var albumType: Int? = null //相册权限类型
    var allowVideo: Int = 0 //是否允许展示视频/照片
    var allowView: Boolean? = null
    var annualSalary: String? = null
    var attention: String? = null
    var auditStatus: String? = null
    var avatar: String? = null
    var cityName: String? = null
    var constellation: String? = null
    var distance: String? = null
    var expectedCats: String? = null
    var friendCats: String? = null
    var friendId: String? = null
    var gmtOffline: String? = null
    var goddess: Int = 0
    var height: String? = null
    var hideDistance: Int = 0
    var id: String? = null
    var introduction: String? = null
    var job: String? = null
    var mediaType: String? = null
    var mediaUrl: String? = null
    var medias: ArrayList<UserMediaResp>? = null
    var newMoments: Boolean =false
    var nickname: String? = null
    var provinceName: String? = null
    var qq: String? = null
    var real: Int = 0
    var regionId: String? = null
    var remaining: Int = 0
    var sex: String? = null
    var stealth: String? = null
    var stealthVal: String? = null
    var tags: List<UserTagBean>? = null
    var vip: Int? = null
    var wechat: String? = null
    var weight: String? = null
    /**
     * The other non-null Int flags here start at 0, but this one starts at 1, so an instance where
     * it is never set reports 1.
     */
    var hideSnsAccount: Int = 1

}
