/*
 * Query body for broadcast listings that combines region, topic, time window, sex and coordinate
 * filters.
 */
package com.quatavio.game.yuewan.http.req

/**
 * Every field is nullable and starts as null except timeType, which starts at 2, so it keeps that
 * value unless the caller overwrites it.
 */
class BroadcastBoReq {


    /**
     * 城市id
     */
    var regionValue: String? = null

    /**
     * 关注？
     */
    var queryType:Int? = null

    /**
     * 电台id
     */
    var queryId: String? = null

    /**
     * 主题
     */
    var topic: String? = null
    /**
     * 开始时间
     */
    var startTime: String? = null
    /**
     * 结束时间
     */
    var endTime: String? = null
    /**
     * 性别
     */
    var sex: Int? = null
    /**
     * 时间类型
     */
    var timeType: Int? = 2
    /**
     * 纬度
     */
    var lat: Double? = null
    /**
     *经度
     */
    var lon: Double? = null
    var userId: String? = null
    /**
     * 可不传
     */
    var id: String? = null
    var isShow: String? = null
    var status : Int? = null

}
