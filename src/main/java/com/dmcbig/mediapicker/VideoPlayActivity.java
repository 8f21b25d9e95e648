/*
 * Plays one video whose location comes from the launching intent's "path" extra, with Glide
 * loading a preview into the player's thumbnail before playback. onCreate inflates the layout,
 * reads the extras, configures the player and then wires the back button. After that, onResume
 * starts playback when isAutoPlay is set, onPause pauses it, and onDestroy resets the player. The
 * shared layout's title and done views are hidden on this screen.
 */
package com.dmcbig.mediapicker;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dmcbig.mediapicker.view.JZVideoPlayerVideo;

public class VideoPlayActivity extends AppCompatActivity {

  private JZVideoPlayerVideo auth_video_vv;
  String path = "";
  String albumType = "";
  boolean isAutoPlay = true;

  /**
   * 初始化监听器
   */
  private void initListener() {

    this.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

  }

  private void initView() {
    auth_video_vv = this.findViewById(R.id.video_play);
    path = getIntent().getStringExtra("path");
    albumType = getIntent().getStringExtra("album_type");
    this.findViewById(R.id.bar_title).setVisibility(View.GONE);
    this.findViewById(R.id.done).setVisibility(View.GONE);
    setupVideo();
  }

  private void setupVideo() {

    Glide.with(this)
        .load(path)
        .apply(new RequestOptions())
        .into(auth_video_vv.thumbImageView);
    // This uses an empty title and normal screen mode, and it must run before onResume calls
    // startPlay, otherwise startPlay finds no data source and shows the no-URL toast.
    auth_video_vv.setUp(path, "", JZVideoPlayerVideo.SCREEN_NORMAL);
  }


  private void startPlay() {
    auth_video_vv.startPlay();
  }




  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_video_play);
    initView();
    initListener();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (auth_video_vv != null) {
      auth_video_vv.release();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // auth_video_vv is assigned in onCreate, so it is set by now, and stopPlay only acts while the
    // player is in state 3.
    auth_video_vv.stopPlay();
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (isAutoPlay) {
      //播放视频
      startPlay();
    }
  }

}
