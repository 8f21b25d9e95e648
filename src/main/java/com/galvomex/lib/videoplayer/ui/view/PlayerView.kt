/*
 * Shows a TextureView and hands its surface and a media path to a PlayerManager, loading once both
 * are present. Setting path loads at once when a surface exists; otherwise
 * onSurfaceTextureAvailable loads it when the texture is ready.
 */
package com.galvomex.lib.videoplayer.ui.view

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.widget.LinearLayout

import com.galvomex.lib.videoplayer.PlayerManager
import com.galvomex.lib.videoplayer.R

class PlayerView : LinearLayout, TextureView.SurfaceTextureListener {
    /**
     * The same instance serves every load, including loads after onSurfaceTextureDestroyed has
     * called release.
     */
    var playerManager = PlayerManager()

    var surface:Surface? = null

    var path: String? = null
        set(value) {
            field = value
            // Unlike the surface callback, this setter does not skip blank paths.
            value?.apply {
                if (surface != null){
                    playerManager.loadMedia(context,surface!!,this)
                }
            }
        }

    constructor(context: Context,attributeSet: AttributeSet?):super(context,attributeSet){
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_video_player,this,true)
        val textureView = findViewById<TextureView>(R.id.texture_view)
        textureView.surfaceTextureListener = this
    }

    constructor(context: Context):this(context,null)


    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture?, width: Int, height: Int) {
        surface = Surface(surfaceTexture)
        path?.let {
            // Null or blank paths are skipped here, so the surface is kept without loading
            // anything.
            if(it.isNotBlank()){
                playerManager.loadMedia(context,surface!!,it)
            }
        }
    }

    override fun onSurfaceTextureSizeChanged(
        surfaceTexture: SurfaceTexture?,
        width: Int,
        height: Int
    ) {
    }

    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture?): Boolean {
        // Releases the player together with the Surface and clears the reference.
        playerManager.release()
        surface?.release()
        surface = null
        // Returning true tells the TextureView to release its SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture?) {
    }
}
