/*
 * Describes one user profile entry, such as avatar, nickname, status flags, distance and media
 * preview, and is stored by Room as a row of the costumer table.
 */
package com.quatavio.game.yuewan.bean

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "costumer")
class AttentionListBean {
    /**
     * Left at 0 so Room assigns a new id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    var uniqueId: String? = null
    var gender = 0
    var headerUrl: String? = null
    var nickName: String? = null
    var isIdentify = false
    var isVip = false
    var tags = ArrayList<String>()

    /**
     * 是否关注
     */
    var isAttention = false

    /**
     * 是否在线
     */
    var isOnline = false

    // 是否隐身
    var stealthVal: String? = null

    // 距离
    var distance: String? = null

    // 媒体类型
    var mediaType: Int? = null

    // 媒体地址
    var mediaUrl: String? = null

    // 相册数量
    var mediaMulti: Int? = null

    // 年龄
    var age: Int? = null

    // 工作类型
    var job: String? = null

    // 星座
    var constellation: String? = null

    // 城市
    var cityName: String? = null

    // 是否是女神
    var goddess = 0

    // 是否是真人
    var real = 0

    // 相册类型 1:照片 2视频
    var albumType = 0
    var isShowDistance = true

    /**
     * Omits id and every field from mediaMulti through albumType, so log output shows only the
     * core identity, status and media fields.
     */
    override fun toString(): String {
        return "AttentionListBean(uniqueId=$uniqueId, gender=$gender, headerUrl=$headerUrl, nickName=$nickName, isIdentify=$isIdentify, isVip=$isVip, tags=$tags, isAttention=$isAttention, isOnline=$isOnline, stealthVal=$stealthVal, distance=$distance, mediaType=$mediaType, mediaUrl=$mediaUrl, isShowDistance=$isShowDistance)"
    }


}
