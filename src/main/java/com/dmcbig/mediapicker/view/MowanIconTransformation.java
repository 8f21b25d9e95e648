/*
 * A Glide transformation that draws the pic_mowan drawable onto each loaded bitmap near its right
 * edge. The constructor decodes that drawable and builds a transparent fill paint into static
 * fields, so every instance shares them and each new instance replaces them. transform draws
 * directly onto the incoming bitmap and returns that same bitmap.
 */
package com.dmcbig.mediapicker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.dmcbig.mediapicker.R;

import java.security.MessageDigest;

public class MowanIconTransformation extends BitmapTransformation {

    private static Bitmap gifbmp;
    private static Paint paint;

    public MowanIconTransformation(Context con) {
        gifbmp = BitmapFactory.decodeResource(con.getResources(), R.drawable.pic_mowan);

        paint = new Paint();
        paint.setColor(Color.parseColor("#00000000"));
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * 加gif标识
     */
    private Bitmap addGifIcon(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int pwidth = gifbmp.getWidth();
        int pheight = gifbmp.getHeight();

        Canvas canvas = new Canvas(source);
        canvas.drawBitmap(source, 0, 0, null);

        // The fill colour has zero alpha, so this rectangle over the bottom-right area leaves the
        // pixels unchanged.
        canvas.drawRect(width - pwidth-18, height - pheight, width, height, paint);
        Bitmap bitmap = gifbmp;
        bitmap = Bitmap.createScaledBitmap(bitmap, pwidth, pheight, true);
        Paint p = new Paint();
        p.setAntiAlias(true);
        // The badge sits 9 px in from the right edge and is centred vertically, so a 200 px high
        // bitmap with a 40 px badge gets a top of 80.
        canvas.drawBitmap(bitmap, width - pwidth-9, (height - pheight) / 2, p);

        return source;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The pool and the target size are ignored, and the bitmap Glide passed in is drawn on and
        // returned.
        return addGifIcon(toTransform);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
