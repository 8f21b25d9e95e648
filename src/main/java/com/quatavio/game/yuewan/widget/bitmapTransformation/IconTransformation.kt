/*
 * A Glide transformation that draws one shared icon, decoded from a drawable resource, onto the
 * right side of each loaded bitmap. It draws in place and returns that same bitmap. scaleRate
 * sizes the icon, and subclasses set it before calling addGifIcon.
 */
package com.quatavio.game.yuewan.widget.bitmapTransformation

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.quatavio.game.yuewan.MoWanApp
import com.quatavio.game.yuewan.R

import java.security.MessageDigest

open class IconTransformation : BitmapTransformation() {

    companion object {
        /**
         * Decoded once, when the companion is first used, through the application instance's
         * resources. Every instance and subclass shares it.
         */
        var gifbmp: Bitmap? = BitmapFactory.decodeResource(MoWanApp.instance.resources, R.drawable.pic_mowan);
        //设置画笔
        private val paint = Paint()
        init {
            // Fully transparent, so the rectangle drawn with this paint leaves the pixels
            // unchanged.
            paint.color = Color.parseColor("#00000000")
            paint.style = Paint.Style.FILL
            paint.isAntiAlias = true
        }
    }

    var scaleRate = 1.0f

    /**
     * 叠加icon
     */
    fun addGifIcon(oldbitmap : Bitmap): Bitmap {

        val width = oldbitmap.width
        val height = oldbitmap.height
        val gifw = gifbmp!!.width * scaleRate
        val gifh = gifbmp!!.height * scaleRate
        // Drawing through this canvas changes the input bitmap itself. Canvas throws if that
        // bitmap is immutable.
        val canvas = Canvas(oldbitmap)
        canvas.drawBitmap(oldbitmap, 0f, 0f, null)

        canvas.drawRect(
            width - gifw - 18f, height - gifh, width.toFloat(), height.toFloat(), paint
        );

        // Example: an icon of 100x40 at scaleRate 0.3 is scaled to 30x12.
        var bitmap = Bitmap.createScaledBitmap(gifbmp!!, gifw.toInt(), gifh.toInt(), true)
        val paint1 = Paint()
        paint1.isAntiAlias = true
        // The icon sits 9 px in from the right edge and is centred vertically. On a 200x100 bitmap
        // with a 30x12 icon it lands at (161, 44).
        canvas.drawBitmap(bitmap, (width - gifw - 9), (height-gifh)/ 2f, paint1)
        return oldbitmap
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        return addGifIcon(toTransform)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
    }

}
