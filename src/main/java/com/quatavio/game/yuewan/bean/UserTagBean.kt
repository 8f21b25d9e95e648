/*
 * Holds one user tag's name, code, colour string, count and selection state.
 */
package com.quatavio.game.yuewan.bean

//"code":"3",
//"name":"苏州"
//"rgba":"rgba(131, 131, 131, 1)"
//"num": "10",
class UserTagBean{
    var name: String = ""
    var code: String = ""
    var rgba: String = ""
    var num:Int=0
    var selected:Boolean=false
}
