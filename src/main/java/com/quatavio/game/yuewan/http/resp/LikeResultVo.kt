/*
 * Serializable holder for a moment id, two Int codes and a Long count.
 */
package com.quatavio.game.yuewan.http.resp

import java.io.Serializable

class LikeResultVo : Serializable {
    var momentId: String? = null
    var status = 0
    /**
     * Unlike status, which starts at 0, flag starts at 1.
     */
    var flag = 1
    var count: Long = 0
}
