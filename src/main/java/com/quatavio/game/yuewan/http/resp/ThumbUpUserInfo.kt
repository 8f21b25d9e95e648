/*
 * Mutable holder of two ids and coordinates; every field starts null.
 */
package com.quatavio.game.yuewan.http.resp

class ThumbUpUserInfo {
    var id: Long? = null
    var lat: Double? = null
    var lon: Double? = null
    var queryId: Long? = null

}
