/*
 * Callbacks for the two buttons of AccountRegisteredDialog.
 */
package com.quatavio.game.yuewan.widget.dialog

interface AccountRegisteredEventListener {

    //退出应用
    fun appExit()

    //跳转登录页面
    fun goLogin()
}
