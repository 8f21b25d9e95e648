/*
 * Comment query filters in which status defaults to a non-null 2 and coordinates are held as
 * strings.
 */
package com.quatavio.game.yuewan.http.req

class CommentBoReq {
    /**
     * media Id
     */
    var queryId: String? = null

    /**
     * 电台id
     */
    var id: String? = null

    var status : Int = 2

    var lat : String? = null
    var lon : String? = null
}
