/*
 * Wraps View.postOnAnimation, which requires API level 16, behind a single static call.
 */
package com.quatavio.game.yuewan.easeui.widget.photoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(value = 16)
class SDK16 {
    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
