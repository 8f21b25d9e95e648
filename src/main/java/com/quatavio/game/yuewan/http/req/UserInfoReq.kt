/*
 * Profile fields for a user, each a nullable String that starts null. This includes lat, lng,
 * height and weight, so numeric values must be passed as text.
 */
package com.quatavio.game.yuewan.http.req

class UserInfoReq {
    var annualSalary: String? = null
    var avatar: String? = null
    var birthday: String? = null
    var constellation: String? = null
    var expectedCats: String? = null
    var friendCats: String? = null
    var height: String? = null
    var id: String? = null
    var introduction: String? = null
    var job: String? = null
    var lat: String? = null
    var lng: String? = null
    var nickname: String? = null
    var qq: String? = null
    var regionId: String? = null
    var wechat: String? = null
    var weight: String? = null
}
