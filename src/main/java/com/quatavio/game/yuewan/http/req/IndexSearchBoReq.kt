/*
 * Search filter whose fields all default to null, with coordinates kept as strings rather than
 * IndexSearchBo's doubles.
 */
package com.quatavio.game.yuewan.http.req

class IndexSearchBoReq {
    var cityId: String? = null
    var keyword: String? = null
    var sex: Int? = null //1 男 2女  null -全部   神秘人 0
    var longitude: String? = null
    var latitude: String? = null
    var refreshFlag: Boolean? = null
    var size: Int? = null
}
