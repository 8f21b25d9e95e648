/*
 * Loads an image URL through Glide as a bitmap, stamps the MowanIconTransformation badge on it,
 * and shows the result in the given ImageView.
 */
package com.dmcbig.mediapicker.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dmcbig.mediapicker.view.MowanIconTransformation;

public class GlideUtils {

    /**
     * 给图片加标识
     */
    public static void getMowanIconImage(final Context context, String imageUrl, final ImageView imageView) {
        RequestOptions options = new RequestOptions();
        // Each call builds a new transformation, which decodes the badge again and replaces that
        // class's shared static bitmap and paint.
        options.transform(new MowanIconTransformation(context));
        Glide.with(context).asBitmap().load(imageUrl).apply(options).into(imageView);
    }

}
