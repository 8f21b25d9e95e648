/*
 * Generic page of items of type T with nullable paging counters.
 */
package com.quatavio.game.yuewan.http.resp

open class PageVo<T> {
    /**
     * page : 0
     * pageNum : 0
     * total : 0
     * size : 0
     * datas : []
     */
    var page: Int? = null
    var pageNum: Int? = null
    /**
     * Total is a Long, unlike the Int counters beside it.
     */
    var total: Long? = null
    var size: Int? = null
    var datas: List<T>? = null
}
