/*
 * Per-user counters for fans, follows, praises and videos, defaulting to zero.
 */
package com.quatavio.game.yuewan.http.resp

class UserInfoCountsResp {
    var fansCount: Int = 0
    var focusCount: Int = 0 // 关注数
    var praiseCount: Int = 0 // 点赞数
    var userId: Int = 0
    var videoCount: Int = 0
}
