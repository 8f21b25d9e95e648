/*
 * Holds one message about a moment together with the sender's profile fields. It is a mutable bean
 * in which numbers start at zero and text starts as null.
 */
package com.quatavio.game.yuewan.bean

class DynamicMessageBean {
    var id: Long = 0
    var createTime: Long = 0
    var userId: Long = 0
    var msg: String? = null
    var status = 0
    var momentId: Long = 0
    var nickname: String? = null
    var sex = 0
    var mobile: String? = null
    var realname: String? = null
    var height: String? = null
    var weight = 0
    var birthday: String? = null
    var job: String? = null
    var annualSalary: String? = null
    var description: String? = null
    var auditStatus = 0
    /**
     * The distance starts at 0.0 and both flags below start as false. An unfilled bean therefore
     * looks the same as one at zero distance with both settings off.
     */
    var distance /*前端字段，本人距发表人/距发表地的距离*/ = 0.0
    var isFocus /*前端字段，本人是否关注该用户,true/false*/ = false
    var isSecrecyDistance /*前端字段，是否开启保密距离设置,true/false*/ = false
    var avatar: String? = null
    var regionId /*前端字段，动态所在地id*/ : Long = 0
    var img /*前端字段，发表人头像*/ : String? = null
    var stealth /*前端字段，本人当前是否在隐身状态*/ = 0
}
