/*
 * ImageCodeDialog callbacks: refresh requests a new image, onConfirm gets the trimmed code.
 */
package com.quatavio.game.yuewan.widget.dialog

interface ImageCodeEventListener {
    fun refresh()
    fun onConfirm(imageCode:String)
}
