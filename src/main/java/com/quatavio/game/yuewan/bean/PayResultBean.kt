/*
 * Carries a payment outcome as a nullable code and message.
 */
package com.quatavio.game.yuewan.bean

class PayResultBean {
    var code: String? = null
    var message: String? = null
}
