/*
 * Holds one moment's stored fields, all nullable, so any value missing from the source stays null,
 * coordinates and counts included.
 */
package com.quatavio.game.yuewan.bean

class MomentsInfo {
    var id: String? = null
    var userId: String? = null
    var content: String? = null
    var img: String? = null
    var createTime: String? = null
    var lat: Double? = null
    var lon: Double? = null
    var regionId: String? = null
    var status: Int? = null
    var thumbUp: Int? = null
    var isShow: Int? = null
}
