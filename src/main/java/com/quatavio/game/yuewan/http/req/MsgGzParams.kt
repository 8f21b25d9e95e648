/*
 * Latitude and longitude pair kept as strings, both null until set.
 */
package com.quatavio.game.yuewan.http.req

class MsgGzParams {
    var lat: String? = null
    var lng: String? = null
}
