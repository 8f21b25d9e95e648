/*
 * Broadcast id plus optional numeric latitude and longitude, all initially null.
 */
package com.quatavio.game.yuewan.http.req

class BroadcastEnterReq {


    /**
     * 电台ID
     */
    var id: String? = null

    // 经纬度
    var lat: Double? = null
    var lon: Double? = null
}
