/*
 * Builds the intent for CropImageActivity step by step: of() puts the source in the intent data
 * and the destination in EXTRA_OUTPUT, each option adds an extra and returns the same Crop, and
 * start launches the crop for REQUEST_CROP. The extra keys below are the ones the crop activity
 * reads.
 */
package com.quatavio.game.yuewan.widget.crop

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.Fragment

/**
 * Builds the request for CropImageActivity: it crops the source image, writes it to the
 * destination and answers REQUEST_CROP with RESULT_OK, or RESULT_ERROR with the Throwable in the
 * "error" extra.
 */
class Crop private constructor(source: Uri?, destination: Uri) {
    private val intent = Intent().setData(source).putExtra(MediaStore.EXTRA_OUTPUT, destination)

    fun asSquare() = apply { intent.putExtra(EXTRA_SQUARE, true) }

    fun asPng(asPng: Boolean) = apply { intent.putExtra(EXTRA_AS_PNG, asPng) }

    fun withMaxSize(width: Int, height: Int) =
        apply { intent.putExtra(EXTRA_MAX_X, width).putExtra(EXTRA_MAX_Y, height) }

    fun start(activity: Activity?) {
        // Both start overloads need non-null arguments; a null one throws before anything is
        // launched.
        activity!!.startActivityForResult(intent.setClass(activity, CropImageActivity::class.java), REQUEST_CROP)
    }

    fun start(activity: Activity?, fragment: Fragment?) {
        // Started through the fragment, so the result arrives in the fragment's onActivityResult.
        fragment!!.startActivityForResult(intent.setClass(activity!!, CropImageActivity::class.java), REQUEST_CROP)
    }

    companion object {
        const val REQUEST_CROP = 6709
        /**
         * Callers compare resultCode with this to detect a failed crop; the Throwable is under
         * EXTRA_ERROR.
         */
        const val RESULT_ERROR = 404
        const val EXTRA_ERROR = "error"
        internal const val EXTRA_SQUARE = "square"
        internal const val EXTRA_AS_PNG = "as_png"
        internal const val EXTRA_MAX_X = "max_x"
        internal const val EXTRA_MAX_Y = "max_y"

        fun of(source: Uri?, destination: Uri) = Crop(source, destination)
    }
}
