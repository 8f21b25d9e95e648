/*
 * Carries the fields of a moment being submitted. Type, privacy, message type and activity-time
 * type are plain Ints with defaults, while the text fields and coordinates stay nullable.
 */
package com.quatavio.game.yuewan.bean

class MomentsInfoBo {
    var userId: String? = null
    var content: String? = null

    /**
     * 动态的类型
     * 0图片动态
     * 1视频动态
     */
    var type = 0

    // int 是否全平台私密 0：不是；1：是
    var privacy = 0
    var img: String? = null
    var updateTime: String? = null
    var createTime: String? = null
    /**
     * Latitude and longitude are separate nullable Doubles, so either one can be absent on its
     * own.
     */
    var lat: Double? = null
    var lon: Double? = null
    var section: String? = null
    var video: String? = null
    var illustration: String? = null
    var target: String? = null
    var messageType /*消息类型 1：社区动态（默认）；2：同城消息；3：同区消息*/ = 1
    var topic: String? = null
    var activityTimeType /*1是未定时间，2是有时间范围*/ = 1
    var activityTime: String? = null

    //用户的位置
    var regionValue: String? = null
    var regionId: String? = null
}
