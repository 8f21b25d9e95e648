/*
 * Same shape as PageRe, but with a default size of 20 instead of 10.
 */
package com.quatavio.game.yuewan.http.req

open class PageRequest<T> {
    var page: Int = 1
    var size: Int = 20
    var param: T? = null
}
