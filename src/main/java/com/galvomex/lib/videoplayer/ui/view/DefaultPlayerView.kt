/*
 * Hosts a TextureView and ties its surface lifecycle to a VideoPlayer through a small state
 * machine. Every assignment to currentPlayState, even of the same value, runs its setter: START
 * loads the stored media list, and RESUME goes through onResume and onStart back to START. Surface
 * callbacks move the state, and the surface and start listener are pushed into the player from
 * setters, so they may be assigned before or after videoPlayer.
 */
package com.galvomex.lib.videoplayer.ui.view

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.widget.RelativeLayout

import com.galvomex.lib.videoplayer.R
import com.galvomex.lib.videoplayer.VideoPlayer
import com.galvomex.lib.videoplayer.bean.MediaData
import com.galvomex.lib.videoplayer.ui.callback.OnPlayActionListener

open class DefaultPlayerView : RelativeLayout, TextureView.SurfaceTextureListener, OnPlayActionListener {

    // Kept here and forwarded to the player, including one assigned later.
    var onStartPlayListener: VideoPlayer.OnStartPlayListener? = null
        set(value) {
            field = value
            videoPlayer?.onStartPlayListener = value
        }

    /**
     * Must be set before load runs with a surface present, since loadData reads it; reading it
     * unset throws UninitializedPropertyAccessException.
     */
    lateinit var uniqueId: String

    var ratio: Float = 0F

    var videoPlayer: VideoPlayer? = null
        set(value) {
            field = value
            // Copies an already assigned listener into the new player; a null listener leaves the
            // new player's own value alone.
            onStartPlayListener?.let { value?.onStartPlayListener = it }
        }

    var path: List<MediaData>? = null
    var currentSurface: Surface? = null
        set(value) {
            field = value
            // Pushes the new surface, or null after destruction, into the player through the
            // overridable hook.
            onSufaceChange(value)
        }

    var currentPlayState: PlayState = PlayState.PRE
        set(value) {
            field = value
            when (field) {
                PlayState.PRE -> {
                }
                PlayState.START -> {
                    path?.let {
                        load(context, it)
                    }
                }
                PlayState.RESUME -> {
                    onResume()
                }
                PlayState.PAUSE -> {
                    handlePause()
                }
                PlayState.HIDE -> {
                    handlePause()
                }
                PlayState.STOP -> {
                }
            }
        }

    enum class PlayState {
        PRE,
        START,
        RESUME,
        PAUSE,
        HIDE,
        STOP,
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initView()
        val typedArray =
            context.obtainStyledAttributes(attributeSet, R.styleable.DefaultPlayerView)
        ratio = typedArray.getFloat(R.styleable.DefaultPlayerView_video_i_ratio, ratio)
        typedArray.recycle()
        val textureView = findViewById<TextureView>(R.id.play_view)
        textureView.surfaceTextureListener = this
    }

    constructor(context: Context) : this(context, null)

    fun initView() {
        LayoutInflater.from(context)
            .inflate(R.layout.view_default_player, this, true)

    }

    override fun load(context: Context, path: List<MediaData>) {
        this.path = path
        // Without a surface the path is only stored; onSurfaceTextureAvailable loads it once the
        // TextureView is ready.
        currentSurface?.apply {
            videoPlayer?.loadData(context, uniqueId, this, path)
        }
    }

    private fun handlePause() {

    }

    override fun onPause() {
        currentPlayState = PlayState.PAUSE
    }

    override fun onResume() {
        // Resuming goes through START, which calls load again with the stored list.
        onStart()
    }

    override fun onStart() {
        currentPlayState = PlayState.START
    }

    override fun onStop() {
        // Releases only the player; currentPlayState is left as it was.
        videoPlayer?.release()
    }

    override fun onSeekTo(position: Long) {
    }

    open fun onSufaceChange(surface: Surface?) {
        videoPlayer?.surface = surface
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
        currentSurface = Surface(surface)
        // Start once a path is known, or resume after the surface was hidden.
        currentPlayState = when (currentPlayState) {
            PlayState.PRE -> {
                if (path == null) {
                    PlayState.PRE
                } else {
                    PlayState.START
                }
            }
            PlayState.HIDE -> {
                PlayState.RESUME
            }
            else -> {
                // Re-assigning the current state still fires the setter, so a view already in
                // START loads again on the new surface.
                currentPlayState
            }
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {

    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
        // Only a playing view is marked HIDE, so only it resumes when a surface returns; a paused
        // view stays PAUSE.
        if (currentPlayState == PlayState.START) {
            currentPlayState = PlayState.HIDE
        }
        // Clearing currentSurface also clears the player's surface through its setter; returning
        // true lets the TextureView release its SurfaceTexture.
        currentSurface?.release()
        currentSurface = null
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {

    }
}
