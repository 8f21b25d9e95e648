/*
 * Pairs a VIP privilege's name and value with a drawable id.
 */
package com.quatavio.game.yuewan.bean

class VipPrivilegeBean {
    var name: String? = null
    var value: String? = null
    var drawableId = 0
}
