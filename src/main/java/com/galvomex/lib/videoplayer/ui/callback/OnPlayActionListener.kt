/*
 * Playback callbacks a view implements: load a media list, then start, pause, resume, stop and
 * seek.
 */
package com.galvomex.lib.videoplayer.ui.callback

import android.content.Context

import com.galvomex.lib.videoplayer.bean.MediaData

interface OnPlayActionListener {

    fun load(context: Context,path: List<MediaData>)

    fun onStart()

    fun onPause()

    fun onResume()

    fun onStop()

    fun onSeekTo(position: Long)
}
