/*
 * Plain mutable holder for one media entry with no logic; every property has a default, so an
 * instance can be built empty.
 */
package com.quatavio.game.yuewan.http.resp

/**
 * As a data class, equals and copy cover all twenty properties, so entries differing only in
 * isSelected compare unequal.
 */
data class UserMediaResp (
    var mediaUrl: String? = null,
    var videoType: Int = 0,
    var id: String? = null,
    var auditStatus: String? = null,
    var auditUserId: String? = null,
    var gmtAudit: String? = null,
    var gmtCreated: String? = null,
    var gmtModified: String? = null,
    var mediaIndex: String? = null,
    var mediaType: String? = null,
    var userId: String? = null,
    var isSelected: Boolean = false,
    var viewType: Int? = null,
    var amount: Double? = null,
    var viewStatus: Int? = null,
    var remaining: Int? = null,
    var payed: Boolean? = null,
    var allowView: Boolean? = null,
    var duration: Int? = null,
    var itemType: Int = 0
)
