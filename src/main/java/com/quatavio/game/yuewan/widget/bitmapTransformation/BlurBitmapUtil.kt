package com.quatavio.game.yuewan.widget.bitmapTransformation

import android.content.Context
import android.graphics.Bitmap

/**
 * Blurs bitmaps in memory: the image is scaled to the asked size, then box-blurred three times
 * across and down, which comes close to a Gaussian blur of the given radius.
 */
class BlurBitmapUtil private constructor() {

    fun blurBitmap(context: Context, image: Bitmap, radius: Float, width: Int, height: Int): Bitmap {
        val w = maxOf(width, 1)
        val h = maxOf(height, 1)
        val bitmap = Bitmap.createScaledBitmap(image, w, h, true).copy(Bitmap.Config.ARGB_8888, true)
        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        val r = maxOf(1, (radius / 3).toInt())
        repeat(3) {
            blurLine(pixels, w, h, r, 1, w)
            blurLine(pixels, h, w, r, w, 1)
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
        return bitmap
    }

    /** Box blur along lines of length n (step apart), lines `next` apart. */
    private fun blurLine(pixels: IntArray, n: Int, lines: Int, r: Int, step: Int, next: Int) {
        val line = IntArray(n)
        for (l in 0 until lines) {
            val start = l * next
            for (i in 0 until n) line[i] = pixels[start + i * step]
            for (i in 0 until n) {
                var a = 0; var red = 0; var g = 0; var b = 0
                val from = maxOf(0, i - r)
                val to = minOf(n - 1, i + r)
                for (j in from..to) {
                    val c = line[j]
                    a += c ushr 24; red += c shr 16 and 0xFF; g += c shr 8 and 0xFF; b += c and 0xFF
                }
                val count = to - from + 1
                pixels[start + i * step] = (a / count shl 24) or (red / count shl 16) or (g / count shl 8) or (b / count)
            }
        }
    }

    companion object {
        private val INSTANCE = BlurBitmapUtil()

        fun instance() = INSTANCE
    }
}
