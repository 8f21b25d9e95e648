/*
 * Generic page of items whose paging counters stay null unless the reply sets them.
 */
package com.quatavio.game.yuewan.http.resp

class BaseDataResp<T> {

    var datas: List<T>? = null
    var page:Int?=null
    var pageNum:Int?=null
    var size:Int?=null
    var total:Int?=null

}
