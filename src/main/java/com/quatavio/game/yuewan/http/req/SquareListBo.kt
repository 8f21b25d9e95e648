/*
 * Filter fields for a list query. Every field is nullable and starts null, so any filter left
 * unset is sent empty.
 */
package com.quatavio.game.yuewan.http.req

class SquareListBo {
    var endTime: String? = null

    /**主键*/
    var id: String? = null

    /**是否展示：0-否，1-是*/
    var isShow: Int? = null

    /**搜索id*/
    var queryId: String? = null
    var startTime: String? = null

    /**动态状态：-1-草稿 0-待审核，1-已通过，2-已驳回*/
    var status: Int? = null

    /**非必填时为自己*/
    var userId: String? = null
}
