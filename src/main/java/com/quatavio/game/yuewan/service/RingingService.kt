/*
 * Plays a ringing sound on a background thread for at most 15 seconds. If the start intent marks
 * an incoming call, it plays the default ringtone on speakerphone; otherwise it loops an outgoing
 * tone from a SoundPool. Each start sets the shared flag and start time, and the thread polls them
 * every 100 ms. When the loop ends, the thread stops the sound and restores the earlier audio
 * mode.
 */
package com.quatavio.game.yuewan.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.Ringtone
import android.media.RingtoneManager
import android.media.SoundPool
import android.os.IBinder
import java.util.concurrent.atomic.AtomicInteger
import com.quatavio.game.yuewan.R

class RingingService : Service() {

    lateinit var audioManager: AudioManager

    var ringtone: Ringtone? = null
    var outgoingSoundId = 0
    var startTime = System.currentTimeMillis()
    var isIncomingCall = false

    companion object {
        /**
         * Each start sets this to true, and the ringing thread polls it every 100 ms, so setting
         * it to false ends the ring within about that delay.
         */
        var isRinging = true
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            isRinging = true
            startTime = System.currentTimeMillis()
            // If the extra is absent, the call counts as outgoing and the SoundPool tone is used.
            isIncomingCall = it.getBooleanExtra("key_call_state", false)

            audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            Thread {
                // These are read before any change so the mode and speakerphone state can be
                // restored after ringing.
                val previousMode = audioManager.mode
                val previousSpeakerphone = audioManager.isSpeakerphoneOn
                var pool: SoundPool? = null
                // The load callback writes this and the code after the loop reads it; it stays -1
                // if playback never started or play threw.
                val poolStreamId = AtomicInteger(-1)
                if (isIncomingCall) {
                    val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
                    audioManager.mode = AudioManager.MODE_RINGTONE
                    audioManager.isSpeakerphoneOn = true
                    ringtone = RingtoneManager.getRingtone(this@RingingService, uri)
                    ringtone!!.play()
                } else {
                    pool = SoundPool(1, AudioManager.STREAM_RING, 0)
                    // Playback begins only once loading completes; the callback stores the loaded
                    // sample id and the stream id that play returns.
                    pool.setOnLoadCompleteListener { p, sampleId, _ ->
                        outgoingSoundId = sampleId
                        poolStreamId.set(playMakeCallSounds(p))
                    }
                    // load returns the sample id at once, and the callback writes the same value
                    // again when it is ready.
                    outgoingSoundId = pool.load(this@RingingService, R.raw.em_outgoing, 1)
                }

                // Keep ringing until stopped or 15 seconds have passed
                while (isRinging) {
                    // For example, if started at t=0, a check at t=15000 ms or later breaks out
                    // even while isRinging is still true.
                    if (System.currentTimeMillis() - startTime >= 15000) {
                        break
                    }
                    try {
                        Thread.sleep(100)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (isIncomingCall) {
                    ringtone?.stop()
                } else {
                    pool?.stop(poolStreamId.get())
                    pool?.release()
                }
                // Only while the ring's mode stands, so a call screen's mode is not undone.
                if (audioManager.mode == AudioManager.MODE_RINGTONE) {
                    audioManager.mode = previousMode
                    audioManager.isSpeakerphoneOn = previousSpeakerphone
                }
            }.start()
        }
        // The ringing thread keeps running after this returns; this method does not wait for it.
        return super.onStartCommand(intent, flags, startId)
    }

    fun playMakeCallSounds(soundPool: SoundPool): Int {
        return try {
            audioManager.mode = AudioManager.MODE_RINGTONE
            audioManager.isSpeakerphoneOn = true
            // A loop count of -1 repeats the tone until it is stopped, at 0.3 volume on both
            // channels; the result is the stream id, or -1 if any step here throws.
            soundPool.play(outgoingSoundId, .3f, .3f, 1, -1, 1f)
        } catch (ignored: Exception) {
            -1
        }
    }
}
