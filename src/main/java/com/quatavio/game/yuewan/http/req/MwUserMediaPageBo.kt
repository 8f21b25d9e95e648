/*
 * Media filter by friend id, where mediaType is non-null and defaults to 1.
 */
package com.quatavio.game.yuewan.http.req

class MwUserMediaPageBo {
    var friendId: String? = null
    var mediaType = 1
}
