package com.quatavio.game.yuewan.http.req

class IndexQueryReq {
    var cityId: String? = null
    /**
     * This sex field is non-nullable and defaults to 0, the mysterious-person value.
     */
    var sex = 0            //1 男 2女  null -全部   神秘人 0
    var longitude: String? = null
    var latitude: String? = null
    var stealth: Int? = null            //标识是否开启神秘人模括 0未开启 1开启神秘人模式
}
