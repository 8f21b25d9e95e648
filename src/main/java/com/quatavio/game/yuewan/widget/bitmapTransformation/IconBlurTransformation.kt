/*
 * Blurs the source with radius 25 into a bitmap at 0.3 of the output size. It then stamps the
 * inherited icon onto it, scaled by the same 0.3.
 */
package com.quatavio.game.yuewan.widget.bitmapTransformation

import android.content.Context
import android.graphics.Bitmap

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool

import java.security.MessageDigest

class IconBlurTransformation(var context: Context) : IconTransformation(){
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // addGifIcon reads scaleRate, so it must be set before that call; otherwise the icon would
        // be drawn at full size on the shrunken bitmap.
        scaleRate = 0.3f
        return addGifIcon(BlurBitmapUtil.instance().blurBitmap(context, toTransform, 25f,(outWidth * scaleRate).toInt(),(outHeight * scaleRate).toInt()))
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
    }

}
