/*
 * Request body for a list of followed users, holding filters and display fields. Every property is
 * a nullable String that starts as null, so any field the caller leaves unset stays null rather
 * than becoming empty or zero.
 */
package com.quatavio.game.yuewan.http.req

/**
 * Values that look numeric, such as age, distance, coordinates and platform, are held as text, so
 * callers must format them before assigning.
 */
class AttentionMeBoReq {
    /**
     * 当前用户id
     */
    var friendId: String? = null
    /**
     * 城市id
     */
    var regionId: String? = null

    /**
     * 当前用户id 不传为游客模式
     */
    var subAccountId: String? = null

    /**
     * 状态
     */
    var stealth: String? = null

    /**
     * 审核状态
     */
    var auditStatus: String? = null

    /**
     * 我对TA的关注动态
     */
    var actionTypes: String? = null

    /**
     * 昵称
     */
    var nickname: String? = null

    /**
     * 性别
     */
    var sex: String? = null

    /**
     * 年龄
     */
    var age: String? = null
    /**
     * 是否关注
     */
    var attention: String? = null

    /**
     * 百度坐标系纬度
     */
    var lat: String? = null

    /**
     * 百度坐标系经度
     */
    var lng: String? = null

    /**
     * 距离
     */
    var distance: String? = null

    /**
     * 平台，默认为1认证用户，2平台动态
     */
    var platform: String? = null

    /**
     * 职业
     */
    var job: String? = null

    /**
     * 年收入
     */
    var annualSalary: String? = null

}
