/*
 * Callback for a media picker, with one method for images and one for videos.
 */
package com.quatavio.game.yuewan.util

interface ChooseTypeListener {
    fun onImageChoose()
    fun onVideoChoose()
}
