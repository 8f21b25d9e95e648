/*
 * Carries an audit decision: the record id, status, reason and video.
 */
package com.quatavio.game.yuewan.http.req

data class AudaiCommintReq(
    var auditVideo: String? = null,
    var id: String? = null,
    var auditReason: String? = null,
    var auditStatus : String? = null
)
