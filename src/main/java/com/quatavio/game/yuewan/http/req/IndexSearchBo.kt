package com.quatavio.game.yuewan.http.req

class IndexSearchBo {
    var cityId: String? = null
    var sex: Int? = null            //1 男 2女  null -全部   神秘人 0
    var longitude: Double? = null
    var latitude: Double? = null
    /**
     * refreshFlag defaults to false, and coordinates are Doubles here rather than strings.
     */
    var refreshFlag: Boolean = false
    var falg: Int? = null
    var stealth: Int? = null            //标识是否开启神秘人模括 0未开启 1开启神秘人模式
    /**
     * When the caller does not set size, a search asks for 20 results.
     */
    var size:Int = 20
}
