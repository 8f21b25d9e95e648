/*
 * Does the whole crop in onCreate with no UI: it decodes the source, cuts a centred region,
 * shrinks it to the maximum size, writes it to the destination and finishes with a result. Any
 * exception, including a missing source or destination or an image that does not decode, ends in
 * RESULT_ERROR with that exception.
 */
package com.quatavio.game.yuewan.widget.crop

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import java.io.IOException

/**
 * Crops the image of a Crop request without asking: the centred square when asSquare was set,
 * scaled down to fit the maximum size, written to the destination as PNG or JPEG.
 */
class CropImageActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val output = intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
        try {
            // decodeStream gives null for data it cannot read, which is turned into an IOException
            // so it reaches the error result.
            val source = contentResolver.openInputStream(intent.data!!).use { BitmapFactory.decodeStream(it) }
                ?: throw IOException("Image failed to decode")
            var width = source.width
            var height = source.height
            // The square's side is the shorter edge: an 800×600 image becomes a 600×600 cut.
            if (intent.getBooleanExtra(Crop.EXTRA_SQUARE, false)) {
                width = minOf(width, height)
                height = width
            }
            // The offsets centre the cut: for 800×600 cut to 600×600 the region starts at x 100, y
            // 0.
            var bitmap = Bitmap.createBitmap(source, (source.width - width) / 2, (source.height - height) / 2, width, height)
            // The tighter of the two ratios is used, capped at 1 so images are never enlarged; a
            // missing maximum defaults to the crop's own size, ratio 1. Example: 600×600 with
            // maximum 300×400 gives min(1, 0.5, 0.67) = 0.5, so 300×300.
            val scale = minOf(1f, intent.getIntExtra(Crop.EXTRA_MAX_X, width).toFloat() / width,
                intent.getIntExtra(Crop.EXTRA_MAX_Y, height).toFloat() / height)
            if (scale < 1f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, (width * scale).toInt(), (height * scale).toInt(), true)
            }
            val png = intent.getBooleanExtra(Crop.EXTRA_AS_PNG, false)
            contentResolver.openOutputStream(output!!).use {
                // Quality 90 applies to JPEG; PNG is lossless and ignores it.
                bitmap.compress(if (png) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 90, it)
            }
            setResult(RESULT_OK, Intent().putExtra(MediaStore.EXTRA_OUTPUT, output))
        } catch (e: Exception) {
            setResult(Crop.RESULT_ERROR, Intent().putExtra(Crop.EXTRA_ERROR, e))
        }
        // Runs on both paths, so the screen closes as soon as the result is set.
        finish()
    }
}
