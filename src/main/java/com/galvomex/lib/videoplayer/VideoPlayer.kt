/*
 * Plays a list of MediaData items one after another on one Surface, using two MediaPlayer slots so
 * that the next item can prepare while the current one plays. loadData resets state and prepares
 * item 0 with isForceStart set. initPlayer places each player in slot position % 2 and wires its
 * listeners: when a player is prepared it is added to readyList and started if isForceStart is
 * set. When a player completes, it is released, the other slot is started or flagged to start, and
 * position + 2 is prepared. start chooses currentPlayer, and resume attaches the surface and
 * volume and then plays.
 */
package com.galvomex.lib.videoplayer

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.view.Surface

import com.galvomex.lib.videoplayer.bean.MediaData

/**
 * Internal Video Player
 * @constructor 实例化播放器
 * @property uniqueId 播放器ID
 */
class VideoPlayer {

    var uniqueId: String? = null
    var paths: List<MediaData>? = null
    var surface: Surface? = null
        set(surface) {
            // A non-null surface is only stored here and reaches the player on the next resume;
            // clearing it pauses a playing player.
            field = surface
            currentPlayer?.let {
                if (surface == null) {
                    try {
                        if (it.isPlaying) {
                            pause()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    var currentPlayer: MediaPlayer? = null
    /**
     * Item p uses slot p % 2, so items 0, 2 and 4 share slot 0, and preparing item 2 replaces the
     * reference to item 0's player.
     */
    var players: Array<MediaPlayer?> = arrayOfNulls(2)
    var currentMediaIndex = 0
    /**
     * When true, the next player to finish preparing starts at once; it is set by loadData for
     * item 0 and by completion when the next item is not ready yet.
     */
    var isForceStart = false
    /**
     * Positions whose players have finished preparing; completion checks it for position + 1.
     */
    var readyList = ArrayList<Int>()

    /**
     * Kept so that resume applies them to whichever player becomes current.
     */
    var leftVolume = 1f
    var rightVolume = 1f

    interface OnStartPlayListener {
        fun onStart(uniqueId: String)
        fun onPreComplete(uniqueId: String, index:Int, mediaData: MediaData)
    }

    interface OnPlayErrorListener {
        fun onError(uniqueId: String, e: Exception)
    }

    var onStartPlayListener: OnStartPlayListener? = null
    var onPlayErrorListener: OnPlayErrorListener? = null

    private fun initPlayer(context: Context, position: Int) {
        // Does nothing when no list is loaded or position is past its end.
        val list = paths ?: return
        if (list.size <= position) return
        val mediaData = list[position]

        val player = MediaPlayer()
        players[position % 2] = player
        player.reset()
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            player.setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build())
        } else {
            //noinspection deprecation
            player.setAudioStreamType(AudioManager.STREAM_MUSIC)
        }
        player.setScreenOnWhilePlaying(true)
        player.isLooping = mediaData.loop
        player.setOnPreparedListener {
            onStartPlayListener?.onPreComplete(uniqueId!!, position, mediaData)
            readyList.add(position)
            if(isForceStart) {
                isForceStart = false
                start(it)
            }
        }
        // Local to each player, so item 1 is requested once even though buffering updates repeat.
        var nextRequested = false
        // Only item 0 prepares item 1, once it is fully buffered and not looping; later items are
        // prepared from the completion listener.
        player.setOnBufferingUpdateListener { mp, per->
            if(position == 0 && per == 100 && !mediaData.loop && !nextRequested) {
                nextRequested = true
                initPlayer(context, 1)
            }
        }
        player.setOnCompletionListener {
            it.release()
            if (currentPlayer == it) currentPlayer = null
            // start preview player
            if(position < paths!!.size-1){
                // 是判断当前用的player是第几个来控制
                var pl = players[0]
                // If the finished player is in slot 0 the next is slot 1, otherwise slot 0.
                if(pl == it){
                    pl = players[1]
                }
                // 当 中间skip大量视频， 部分视频未加载成功，则阻塞
                if(readyList.contains(position + 1)){
                    start(pl)
                } else {
                    isForceStart = true
                }
            }

            // 播放完成后进行下一次初始化
            if(!mediaData.loop && position+2 < paths!!.size){
                // This refills the slot just freed, e.g. when item 1 finishes in slot 1, item 3 is
                // prepared there while item 2 plays in slot 0.
                initPlayer(context, position+2)
            }
        }
        try {
            player.setDataSource(context, Uri.parse(mediaData.path))
            player.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
            uniqueId?.let { onPlayErrorListener?.onError(it, e) }
        }
    }

    fun loadData(context: Context,
                 uniqueId: String,
                 surface: Surface,
                 paths: List<MediaData>) {
        this.surface = surface
        this.uniqueId = uniqueId
        currentMediaIndex = 0

        // Fired before the empty check, so listeners receive it even when an error follows.
        onStartPlayListener?.onStart(uniqueId)
        if (paths.isEmpty()) {
            onPlayErrorListener?.onError(uniqueId, Exception(context.getString(R.string.video_lib_videos_is_empty)))
            return
        }

        this.paths = paths

        // Releases players from a previous load before new ones are created.
        resetPool()
        readyList.clear()
        currentPlayer = null
        isForceStart = true

        initPlayer(context, currentMediaIndex)
    }

    fun pause() {
        currentPlayer?.let {
            if (it.isPlaying) {
                it.pause()
            }
        }
    }

    /** 释放播放器 */
    fun release() {
        players.forEach {
            it?.apply {
                try {
                    // A failing stop is only printed, so release still runs for that slot.
                    stop()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                release()
            }
        }
    }

    /** 重置播放器池 */
    fun resetPool() {
        release()
    }

    fun hide() {

    }

    fun resume() {
        // Without a surface resume does nothing; the surface is set each time because the current
        // player may have just been switched.
        surface?.let {
            currentPlayer?.setSurface(it)
            currentPlayer?.setVolume(leftVolume, rightVolume)
            currentPlayer?.start()
        }

    }

    fun setVolume(leftVolume: Float, rightVolume: Float) {
        this.leftVolume = leftVolume
        this.rightVolume = rightVolume
        currentPlayer?.setVolume(leftVolume, rightVolume)
    }

    /** 重新开始播放*/
    fun start(player: MediaPlayer? = null) {
        // With no argument the current player is kept and simply resumed.
        player?.let { currentPlayer = player}
        resume()
    }
}
