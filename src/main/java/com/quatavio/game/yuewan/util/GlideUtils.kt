/*
 * Wraps Glide loads into ImageViews or into bitmap callbacks. Most Mowan loaders build fresh
 * RequestOptions with pic_mowan_b as placeholder and error image. A non-zero corners value swaps
 * in a MultiTransformation that runs the method's own transformation, then CenterCrop, then
 * RoundedCorners with that radius. getBlurBitmap, getBitmap, loadImage, loadCircleCropImage and
 * loadCenterCropImages instead derive their options from the shared options field. The bitmap
 * variants load through a SimpleTarget that forwards the ready bitmap to a
 * GlideLoadBitmapCallback.
 */
package com.quatavio.game.yuewan.util

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.widget.bitmapTransformation.GlideBlurformation
import com.quatavio.game.yuewan.widget.bitmapTransformation.IconBlurTransformation
import com.quatavio.game.yuewan.widget.bitmapTransformation.IconTransformation

import jp.wasabeef.glide.transformations.BlurTransformation

object GlideUtils {
    /**
     * Shared by getBlurBitmap, getBitmap, loadImage, loadCircleCropImage and loadCenterCropImages.
     * With autoClone each builder call returns a changed copy, so one loader's settings never
     * carry into another's.
     */
    var options: RequestOptions = RequestOptions().autoClone()
    /**
     * Only this overload takes a RequestListener, added before load so it sees this request's
     * success or failure, and it sets no placeholder or error image. With corners 0 only
     * IconTransformation runs; with, say, 12 the icon transform, center crop and 12-pixel rounding
     * run in that order.
     */
    fun getMowanIconImage(
        context: Context,
        imgUrl: String,
        imageView: ImageView,
        listener: RequestListener<Bitmap>,
        corners: Int = 0,
    ) {
        val options = RequestOptions()
        Glide.with(context).asBitmap().addListener(listener)
            .load(imgUrl)
            .apply(
                options.transform(
                    if (corners != 0)
                        MultiTransformation(
                            IconTransformation(),
                            CenterCrop(), RoundedCorners(corners)
                        )
                    else
                        IconTransformation()
                )
            )
            .into(imageView)
    }

    /**
     * Same transformation choice as the listener overload, but pic_mowan_b is shown while loading
     * and on failure.
     */
    fun getMowanIconImage(
        context: Context,
        imgUrl: String,
        imageView: ImageView,
        corners: Int = 0,
    ) {
        val options = RequestOptions()
            .placeholder(R.drawable.pic_mowan_b)
            .error(R.drawable.pic_mowan_b)
        Glide.with(context).asBitmap()
            .load(imgUrl)
            .apply(
                options.transform(
                    if (corners != 0)
                        MultiTransformation(
                            IconTransformation(),
                            CenterCrop(), RoundedCorners(corners)
                        )
                    else
                        IconTransformation()
                )
            )

            .into(imageView)
    }

    /**
     * Like getMowanIconImage with IconBlurTransformation in place of IconTransformation; the
     * transformation is chosen inside the if, so each branch calls transform once.
     */
    fun getMowanIconBlurImage(
        context: Context,
        imgUrl: String,
        imageView: ImageView,
        corners: Int = 0,
    ) {
        val options = RequestOptions()
            .placeholder(R.drawable.pic_mowan_b)
            .error(R.drawable.pic_mowan_b)
        Glide.with(context).asBitmap()
            .load(imgUrl).apply(
                (if (corners != 0)
                    options.transform(
                        MultiTransformation(
                            IconBlurTransformation(context),
                            CenterCrop(), RoundedCorners(corners)
                        )
                    )
                else
                    options.transform(IconBlurTransformation(context)))
            )

            .into(imageView)
    }

    /**
     * The bitmap reaches callBack only through onResourceReady; no failure method is overridden,
     * so a failed load never calls back.
     */
    fun getBlurBitmap(
        context: Context,
        imgUrl: String,
        radius: Int,
        callBack: GlideLoadBitmapCallback,
    ) {
        // Options are derived from the shared field; fitCenter returns this call's own copy, which
        // the blur is then applied to.
        val options = options.fitCenter()
        options.transform(BlurTransformation(radius))
        Glide.with(context).asBitmap().load(imgUrl).apply(options).into(object :
            SimpleTarget<Bitmap>() {
            override fun onResourceReady(p0: Bitmap, p1: Transition<in Bitmap>?) {
                callBack.getBitmapCallback(p0)
            }
        })
    }

    /**
     * With corners 0 the options carry only the placeholder and error image and no transformation;
     * otherwise center crop and rounding are applied.
     */
    fun getMowanImage(
        context: Context,
        imgUrl: String,
        imageView: ImageView,
        corners: Int = 0,
    ) {
        val options = RequestOptions()
            .placeholder(R.drawable.pic_mowan_b)
            .error(R.drawable.pic_mowan_b)
        Glide.with(context).asBitmap()
            .load(imgUrl)
            .apply(
                if (corners != 0) options.transform(
                    MultiTransformation(
                        CenterCrop(), RoundedCorners(
                            corners
                        )
                    )
                ) else options
            )
            .into(imageView)
    }

    /**
     * Blurred counterpart of getMowanImage, with GlideBlurformation placed before the crop and
     * rounding.
     */
    fun getMowanBlurImage(
        context: Context,
        imgUrl: String,
        imageView: ImageView,
        corners: Int = 0,
    ) {
        val options = RequestOptions()
            .placeholder(R.drawable.pic_mowan_b)
            .error(R.drawable.pic_mowan_b)
        Glide.with(context).asBitmap()
            .load(imgUrl).apply(
                (if (corners != 0)
                    options.transform(
                        MultiTransformation(
                            GlideBlurformation(context),
                            CenterCrop(), RoundedCorners(corners)
                        )
                    )
                else
                    options.transform(GlideBlurformation(context)))
            )

            .into(imageView)
    }

    /**
     * Loads the image fit-centered and hands the decoded bitmap to callBack; as in getBlurBitmap,
     * a failed load calls nothing.
     */
    fun getBitmap(context: Context, imgUrl: String, callBack: GlideLoadBitmapCallback) {
        val options = options.fitCenter()
        Glide.with(context).asBitmap().load(imgUrl).apply(options).into(object :
            SimpleTarget<Bitmap>() {
            override fun onResourceReady(p0: Bitmap, p1: Transition<in Bitmap>?) {
                callBack.getBitmapCallback(p0)
            }
        })
    }

    /**
     * Receives the bitmap from getBlurBitmap and getBitmap once it is ready.
     */
    interface GlideLoadBitmapCallback {
        fun getBitmapCallback(bitmap: Bitmap)
    }

    /**
     * Unlike the Mowan loaders, this requests a drawable rather than a bitmap, and its options
     * start from the shared field with fitCenter. A corners value such as 8 adds center crop and
     * 8-pixel rounding.
     */
    fun loadImage(
        context: Context,
        imageView: ImageView,
        imgUrl: String,
        corners: Int = 0,
    ) {
        val options = options.fitCenter()
            .placeholder(R.drawable.pic_mowan_b)
            .error(R.drawable.pic_mowan_b)
        Glide.with(context)
            .load(imgUrl)
            .apply(
                if (corners != 0) options.transform(
                    MultiTransformation(
                        CenterCrop(),

                        RoundedCorners(
                            corners
                        )
                    )
                ) else
                    options
            )
            .into(imageView)
    }

    /**
     * Uses fresh options, with the launch logo as placeholder and error image, and crops the
     * result to a circle.
     */
    fun loadCircleImage(
        context: Context,
        imgUrl: String,
        imageView: ImageView,
    ) {
        Glide.with(context)
            .load(imgUrl)
            .apply(
                RequestOptions()
                    .placeholder(R.drawable.ic_launch_logo)
                    .error(R.drawable.ic_launch_logo)
                    .circleCrop()
            )
            .into(imageView)
    }

    /**
     * No placeholder or error image is set here; imgUrl may be null and is passed to Glide as is.
     */
    fun loadCircleCropImage(context: Context, imageView: ImageView, imgUrl: String?) {
        val options = options.circleCrop()
        Glide.with(context)
            .load(imgUrl)
            .apply(options)
            .into(imageView)
    }

    //头像显示加载
    fun getUserCircleImage(context: Context, imgUrl: String?, imageView: ImageView) {
        // Shows icon_default_avatar while loading and when the load fails, and circle-crops the
        // result.
        Glide.with(context)
            .load(imgUrl)
            .apply(
                RequestOptions()
                    .placeholder(R.mipmap.icon_default_avatar)
                    .error(R.mipmap.icon_default_avatar)
                    .circleCrop()
            )
            .into(imageView)
    }

    /**
     * imgUrl may be null and goes to Glide unchanged.
     */
    fun loadCenterCropImages(context: Context, imageView: ImageView, imgUrl: String?) {
        // The settings are applied to a copy of the shared options field, with placeholder and
        // error set to the same resource.
        val options = options.centerCrop()
            .placeholder(R.drawable.pic_mowan_b)
            .error(R.drawable.pic_mowan_b)
        Glide.with(context)
            .load(imgUrl)
            .apply(options)
            .into(imageView)
    }

}
