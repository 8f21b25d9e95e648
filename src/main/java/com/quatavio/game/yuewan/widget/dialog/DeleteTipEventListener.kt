/*
 * Called by DeleteTipDialog when its confirm button is pressed, before dismissing.
 */
package com.quatavio.game.yuewan.widget.dialog

interface DeleteTipEventListener{
    fun confirm()
}
