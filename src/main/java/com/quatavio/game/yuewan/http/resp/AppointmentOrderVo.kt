/*
 * Holds one appointment order as nullable fields; every value is text except orderStatus, which
 * starts at 1 rather than null.
 */
package com.quatavio.game.yuewan.http.resp

class AppointmentOrderVo {
    var amt: String? = null

    var createUserId: String? = null

    var gmtCreated: String? = null

    var gmtModified: String? = null

    var id: String? = null
    var orderStatus: Int?=1

    var payTime: String? = null

    var payUserId: String? = null
}
