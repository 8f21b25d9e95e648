/*
 * Extends the JzvdStd player so that by default the video loops and the controls stay hidden. Both
 * setUp variants build a JZDataSource carrying isNeedLoopPlay, so that flag has to be set before
 * setUp. startPlay and stopPlay let a host screen resume or pause playback from its lifecycle
 * callbacks, and release resets the player. While isNeedShowControlView is false, visibility calls
 * are rewritten so that only the loading indicator keeps its requested visibility.
 */
package com.dmcbig.mediapicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZUtils;
import cn.jzvd.JzvdStd;
import cn.jzvd.R;

public class JZVideoPlayerVideo extends JzvdStd {

    /**
     * This flag is read only inside setUp, where it is copied into the data source's looping
     * field.
     */
    public boolean isNeedLoopPlay = true; //默认开启
    /**
     * When false, the overrides below hide the controls, the start button and the replay text.
     */
    public boolean isNeedShowControlView = false; //默认隐藏


    public JZVideoPlayerVideo(Context context) {
        super(context);
    }

    public JZVideoPlayerVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void release() {
        reset();
    }


    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int posterImg, int bottomPro, int retryLayout) {

        if (isNeedShowControlView) {
            super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, posterImg, bottomPro, retryLayout);
        } else {
            super.setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, loadingPro, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);

        }

    }

    @Override
    public void setUp(String videoUrl, String title, int screen) {
        JZDataSource jzDataSource = new JZDataSource(videoUrl, title);
        jzDataSource.looping = isNeedLoopPlay;
        setUp(jzDataSource, screen);
    }

    @Override
    public void setUp(String videoUrl, String title) {
        JZDataSource jzDataSource = new JZDataSource(videoUrl, title);
        jzDataSource.looping = isNeedLoopPlay;
        setUp(jzDataSource, SCREEN_NORMAL);
    }

    /**
     * 播放视频
     */
    public void startPlay() {
        Log.i("JZVD", "startPlay start [" + this.hashCode() + "] ");
        // With no data source or URL, for example when setUp was never called, this shows the
        // library's no-URL toast and returns.
        if (jzDataSource == null || jzDataSource.urlsMap.isEmpty() || jzDataSource.getCurrentUrl() == null) {
            Toast.makeText(getContext(), getResources().getString(R.string.no_url), Toast.LENGTH_SHORT).show();
            return;
        }
        if (state == STATE_NORMAL) {
            // Paths starting with "file" or "/" skip the Wi-Fi check, while any other URL shows
            // the dialog when off Wi-Fi, unless it has already been shown.
            if (!jzDataSource.getCurrentUrl().toString().startsWith("file") && !
                    jzDataSource.getCurrentUrl().toString().startsWith("/") &&
                    !JZUtils.isWifiConnected(getContext()) && !WIFI_TIP_DIALOG_SHOWED) {
                showWifiDialog();
                return;
            }
            startVideo();
            return;
        } else if (state == 3) {
            return;
        } else if (state == STATE_PAUSE) {
            // Coming from pause, this resumes the existing media interface instead of starting a
            // new video.
            mediaInterface.start();
            onStatePlaying();
        } else if (state == STATE_AUTO_COMPLETE) {
            startVideo();
        }
    }


    /**
     * 暂停视频
     */
    public void stopPlay() {
        Log.d("JZVD", "pauseVideo [" + this.hashCode() + "] ");
        // Only state 3 with a media interface is paused, and every other state is ignored.
        if (mediaInterface != null && state == 3) {
            mediaInterface.pause();
            onStatePause();
        }
    }

    @Override
    public void updateStartImage() {

        if (isNeedShowControlView) {
            super.updateStartImage();
        } else {
            // GONE, rather than INVISIBLE, also removes both views from the layout.
            startButton.setVisibility(GONE);
            replayTextView.setVisibility(GONE);
        }

    }

}
