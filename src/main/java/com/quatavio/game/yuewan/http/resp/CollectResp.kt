/*
 * Returns a media id and its collect total, both as nullable strings.
 */
package com.quatavio.game.yuewan.http.resp

class CollectResp {
    var mediaId: String? = null
    var collectTotal: String? = null
}
