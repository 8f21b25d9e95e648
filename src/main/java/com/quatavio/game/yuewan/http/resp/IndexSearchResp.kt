/*
 * Search response holding a nullable list of matched user info entries.
 */
package com.quatavio.game.yuewan.http.resp

class IndexSearchResp {
    var datas: ArrayList<IndexUserInfoVo>? = null
}
