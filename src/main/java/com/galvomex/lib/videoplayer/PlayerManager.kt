/*
 * Plays one media source through two MediaPlayer instances: the first plays once, then hands its
 * surface to the second, which loops. loadMedia stores the surface, context, Uri and headers,
 * calls init to create and wire both players, then prepares the first on the shared executor. When
 * the first player reports 100% buffering, the second is reset and prepared with the same source.
 * When the first completes, the second takes the surface and starts, and currentPlayer switches to
 * it. Start and stop work triggered by listeners is queued on the single-thread executor, so it
 * runs one task at a time in submission order.
 */
package com.galvomex.lib.videoplayer

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.Surface

import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class PlayerManager {
    companion object {
        /**
         * Lives in the companion object, so every PlayerManager shares this one worker thread and
         * its task queue.
         */
        var excutorSerivce: ExecutorService = Executors.newSingleThreadExecutor()
    }

    var surface: Surface? = null
    var context: Context? = null
    var dataSource: Uri? = null
    var headers: HashMap<String, String>? = null
    var mediaPlayer1: MediaPlayer? = null
    var mediaPlayer2: MediaPlayer? = null
    /**
     * Holds the player that is currently playing: the first player once it is prepared, the second
     * after the first completes. The logging thread reads it.
     */
    var currentPlayer: MediaPlayer? = null

    fun init() {
        mediaPlayer1 = MediaPlayer()
        mediaPlayer2 = MediaPlayer()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val audioAttributes =
                AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()
            mediaPlayer1!!.setAudioAttributes(audioAttributes)
            mediaPlayer2!!.setAudioAttributes(audioAttributes)
        } else {
            mediaPlayer1!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer2!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
        }
        mediaPlayer1!!.isLooping = false
        // The first player plays once so that its completion can trigger the hand-off. The second
        // player loops and repeats the source after taking over.
        mediaPlayer2!!.isLooping = true
        mediaPlayer1!!.setOnPreparedListener {
//            准备就绪
            excutorSerivce.execute(kotlinx.coroutines.Runnable {
                it.start()
                currentPlayer = mediaPlayer1
                Log.e("XML", "during: ${mediaPlayer1?.duration}")
                // Each prepare of the first player starts a logging thread that runs until that
                // player is released or replaced.
                Thread {
                    // Reference check: the loop ends once release nulls mediaPlayer1 or a later
                    // init replaces it.
                    while (mediaPlayer1 === it) {
                        try {
                        Log.e("XML", "current:${currentPlayer?.run {
                            if (isPlaying) {
                                currentPosition
                            } else {
                                0
                            }
                        } ?: 0}")
                            Thread.sleep(1000L)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }

                }.start()

            })

        }
        mediaPlayer2!!.setOnPreparedListener {
//            准备就绪

        }
//        设置异步执行直接run
        mediaPlayer1!!.setOnCompletionListener {
            excutorSerivce.execute(kotlinx.coroutines.Runnable {
                it.stop()
                // The second player gets the surface only at hand-off, so the first player has it
                // until then.
                mediaPlayer2?.setSurface(surface)
                mediaPlayer2?.start()
                currentPlayer = mediaPlayer2
            })


        }
        mediaPlayer2!!.setOnCompletionListener {
            excutorSerivce.execute(kotlinx.coroutines.Runnable {
                it.stop()
            })
        }

        // once the first player is fully buffered, prepare the second one
        mediaPlayer1!!.setOnBufferingUpdateListener { mp, percent ->
            Log.e("XML", "1: ${percent}")
            // Each callback reporting 100 resets and re-prepares the second player. It needs
            // context and dataSource set by loadMedia, because the !! operators throw if they are
            // null.
            if (percent == 100) {
                mediaPlayer2?.reset()
                mediaPlayer2?.setDataSource(context!!, dataSource!!, headers)
                mediaPlayer2?.prepareAsync()
            }
        }
        mediaPlayer2!!.setOnBufferingUpdateListener { mp, percent ->
            Log.e("XML", "2: ${percent}")
        }
        // Playback resumes by starting the player again once a seek finishes.
        mediaPlayer1!!.setOnSeekCompleteListener {
            excutorSerivce.execute(kotlinx.coroutines.Runnable {
                it.start()
            })
        }
        mediaPlayer2!!.setOnSeekCompleteListener {
            excutorSerivce.execute(kotlinx.coroutines.Runnable {
                it.start()
            })
        }

        mediaPlayer1!!.setScreenOnWhilePlaying(true)
        mediaPlayer2!!.setScreenOnWhilePlaying(true)
    }

    fun loadMedia(
        context: Context,
        surface: Surface,
        path: String,
        headers: HashMap<String, String>? = null,
        isOne: Boolean = false
    ) {
        this.surface = surface
        this.context = context
        this.headers = headers
        val dataSource = Uri.parse(path)
        this.dataSource = dataSource
        // Creates fresh players and listeners before any data source is set, so the prepare
        // callback is already in place when prepareAsync completes.
        init()
        mediaPlayer1?.setSurface(surface)
        excutorSerivce.execute(kotlinx.coroutines.Runnable {
            mediaPlayer1?.reset()
            mediaPlayer1?.setDataSource(context, dataSource, headers)
            mediaPlayer1?.prepareAsync()
        })

    }

    /**
     * Afterwards both fields are null, so later ?. calls on them do nothing.
     */
    fun release() {
        mediaPlayer1?.release()
        mediaPlayer2?.release()
        mediaPlayer1 = null
        mediaPlayer2 = null
    }

}
