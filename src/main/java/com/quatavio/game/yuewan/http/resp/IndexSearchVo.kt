/*
 * Carries one batch of user info results together with a cleanFlag and a scrollId.
 */
package com.quatavio.game.yuewan.http.resp

class IndexSearchVo {
    var cleanFlag: Boolean = false
    var indexUserInfoVoList: ArrayList<IndexUserInfoVo>? = null
    var scrollId: String? = null
}
