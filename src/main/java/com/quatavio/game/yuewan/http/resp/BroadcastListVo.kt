/*
 * Holds one broadcast entry as a plain mutable bean: who posted it (userId, nickname, avatar,
 * headUrlList), what it contains (content, img, video, topic), where it is (regionId, lon, lat,
 * distance) and its counters. Every field is a public var with an initial value, so the class has
 * a no-argument constructor.
 */
package com.quatavio.game.yuewan.http.resp

import java.util.ArrayList

class BroadcastListVo {
    var id: String? = null
    var userId: String? = null
    var headUrlList: ArrayList<String>? = null
    var img: String? = null
    var illustration: String? = null
    var content: String? = null
    var nickname: String? = null
    var createTime: Long? = null
    var messageType: Int? = null
    /**
     * Non-null Int fields start at fixed values (type 1, status 2, isEnter 2, isLike 2, isShow 1)
     * instead of null, so reading them needs no null check.
     */
    var type: Int = 1
    var target: String? = null
    var status: Int = 2
    var regionId: String? = null
    var auditStatus: Int? = null
    var regionValue: String? = null
    var lon: String? = null
    var lat: String? = null
    var enterNum: Int = 0
    var video: String? = null
    var activityTimeType: Int? = null
    var activityTime: String? = null
    var topic: String? = null
    var thumbUp: Int? = 0
    var avatar: String? = null
    var commentCount: Int = 0
    var isSelf: Boolean = false
    var isEnter: Int = 2
    var isLike: Int = 2

    var isShow: Int = 1

    var isVIP: Int = 0
    var real: Int = 0
    var goddess: Int = 0
    var sex: Int = 1

    var distance: String? = null

    var section: String? = null
}
