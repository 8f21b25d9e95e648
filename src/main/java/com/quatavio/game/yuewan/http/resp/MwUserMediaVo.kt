package com.quatavio.game.yuewan.http.resp

/**
 * Response model for one uploaded media item; every field may be null when the response omits it.
 */
class MwUserMediaVo {
    /**
     * id : string
     * userId : string
     * mediaIndex : string
     * mediaType : 1
     * mediaUrl : string
     * gmtCreated : string
     * gmtModified : string
     * auditStatus : 1
     * auditUserId : string
     * gmtAudit : string
     */
    var id: String? = null
    var userId: String? = null
    var mediaIndex: String? = null
    /**
     * Numeric codes are nullable Ints, so an absent value stays null rather than reading as zero.
     */
    var mediaType: Int? = null
    var mediaUrl: String? = null
    var gmtCreated: String? = null
    var gmtModified: String? = null
    var auditStatus: Int? = null
    var auditUserId: String? = null
    var gmtAudit: String? = null
}
