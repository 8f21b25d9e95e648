package com.quatavio.game.yuewan.widget.indicator;

import android.content.Context;

/**
 * The bar drawn under the selected tab: a colour and a height in pixels.
 */
public class ColorBar {
    final int color;
    final int height;

    public ColorBar(Context context, int color, int height) {
        this.color = color;
        this.height = height;
    }
}
