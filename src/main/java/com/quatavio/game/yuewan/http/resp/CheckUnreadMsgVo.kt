/*
 * Carries one unread flag, which is false until set.
 */
package com.quatavio.game.yuewan.http.resp

class CheckUnreadMsgVo {
    var isUnRead = false
}
