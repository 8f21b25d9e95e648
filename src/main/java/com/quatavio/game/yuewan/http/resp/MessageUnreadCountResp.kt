/*
 * Holds the server's count of unread messages, defaulting to zero.
 */
package com.quatavio.game.yuewan.http.resp

/**
 * 说明： 未读消息数
 */
class MessageUnreadCountResp {
    var count: Int = 0
}
