/*
 * Callback that ChooseSexTipDialog calls when its confirm button is clicked.
 */
package com.quatavio.game.yuewan.widget.dialog

interface ChooseSexTipEventListener {
    fun confirm()
}
