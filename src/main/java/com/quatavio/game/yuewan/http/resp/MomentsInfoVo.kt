/*
 * Holds one moment from the square list as the server sends it and turns it into the list's
 * SquareBean, mapping its numeric flags to booleans and splitting its image string into urls.
 */
package com.quatavio.game.yuewan.http.resp

import com.quatavio.game.yuewan.bean.SquareBean

/**
 * 说明： 动态列表的一项 (a moment as the square list returns it)
 */
class MomentsInfoVo {
    var id: String? = null
    var userId: String? = null
    var nickname: String? = null
    var avatar: String? = null
    var content: String? = null
    var img: String? = null
    var createTime: Long? = null
    var regionValue: String? = null
    var auditStatus: Int? = null
    var thumbUp: Int? = 0
    var isLike: Int = 2
    var isSelf: Boolean = false
    var isVIP: Int = 0
    var sex: Int = 1

    /**
     * Builds the square list item; isLike 1 means liked, auditStatus 2 means verified.
     */
    fun toMomonets(): SquareBean {
        val bean = SquareBean()
        bean.uniqueId = id
        bean.userId = userId
        bean.nickName = nickname
        bean.headerUrl = avatar
        bean.content = content
        bean.pubTime = createTime
        bean.address = regionValue
        bean.auditStatus = auditStatus?.toString()
        // Any auditStatus other than 2, null included, counts as unverified.
        bean.isIdentify = auditStatus == 2
        bean.likeCount = thumbUp ?: 0
        bean.isLike = isLike == 1
        bean.isSelf = isSelf
        bean.isVIP = isVIP
        bean.sex = sex
        // img is a comma-separated list and blank pieces are dropped, so "a.jpg,,b.jpg," gives two
        // urls and a null or empty img gives none.
        img?.split(",")?.filter { it.isNotBlank() }?.let { bean.imageUrls.addAll(it) }
        return bean
    }
}
