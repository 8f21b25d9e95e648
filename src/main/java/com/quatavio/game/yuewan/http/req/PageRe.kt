/*
 * Generic paging base where page starts at 1, size at 10, and param stays null until a subclass
 * init sets it.
 */
package com.quatavio.game.yuewan.http.req

open class PageRe<T> {
    var page: Int = 1
    var size: Int = 10
    var param: T? = null
}
