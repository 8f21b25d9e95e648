/*
 * Plugs the shared blur into Glide as a bitmap transformation, blurring each loaded image at the
 * requested output size with a fixed radius of 25.
 */
package com.quatavio.game.yuewan.widget.bitmapTransformation

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Blurs the loaded image at its target size.
 */
class GlideBlurformation(private val context: Context) : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        return BlurBitmapUtil.instance().blurBitmap(context, toTransform, 25f, outWidth, outHeight)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Only the class name goes into the disk cache key; that is enough because the radius is
        // fixed and the size is keyed by Glide.
        messageDigest.update(javaClass.name.toByteArray())
    }
}
