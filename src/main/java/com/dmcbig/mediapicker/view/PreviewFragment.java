/*
 * One page of PreviewActivity's pager. newInstance stores the item in the fragment arguments, and
 * onCreateView shows either a zoomable photo or a video player. The lifecycle methods drive
 * playback: onResume starts it only on the host's current page, onPause stops it and onDestroyView
 * releases the player. The host also calls startPlay and stopPlay directly when the page changes.
 */
package com.dmcbig.mediapicker.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.dmcbig.mediapicker.CurrentIndexInterface;
import com.dmcbig.mediapicker.R;
import com.dmcbig.mediapicker.entity.Media;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * One page of a preview: a zoomable photo, or a video that plays while its page is the host's
 * current one. A tap on the photo asks the host to show or hide its top bar.
 */
public class PreviewFragment extends Fragment {

    /**
     * Set by the host's adapter and compared with getCurrentIndex in onResume.
     */
    public int index;
    /**
     * Null for photo pages, so startPlay, stopPlay and release do nothing for them.
     */
    private JZVideoPlayerVideo videoView;

    public static PreviewFragment newInstance(Media media, String albumType) {
        PreviewFragment fragment = new PreviewFragment();
        Bundle args = new Bundle();
        // The fragment manager keeps the arguments, so the item survives when the fragment is
        // recreated.
        args.putParcelable("media", media);
        args.putString("album_type", albumType);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.picker_preview_fragment, container, false);
        Media media = getArguments().getParcelable("media");
        PhotoView photoView = view.findViewById(R.id.photoview);
        videoView = view.findViewById(R.id.video_play);
        // 3 is the video type set by MediaLoader.loadVideos. Any other value is shown as a photo.
        if (media.mediaType == 3) {
            photoView.setVisibility(View.GONE);
            // The item is loaded into the player's thumbnail, which is shown until playback
            // starts.
            Glide.with(this).load(media.path).into(videoView.thumbImageView);
            videoView.setUp(media.path, "", JZVideoPlayerVideo.SCREEN_NORMAL);
        } else {
            videoView.setVisibility(View.GONE);
            // Dropping the reference turns the player calls below into no-ops for a photo page.
            videoView = null;
            Glide.with(this).load(media.path).into(photoView);
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View v, float x, float y) {
                    // If the host has no such method, the exception is caught and the tap is
                    // ignored.
                    try {
                        // Hosts of this library page declare a public setBarStatus() without sharing a type.
                        getActivity().getClass().getMethod("setBarStatus").invoke(getActivity());
                    } catch (Exception ignored) {
                    }
                }
            });
        }
        return view;
    }

    public void startPlay() {
        if (videoView != null) videoView.startPlay();
    }

    public void stopPlay() {
        if (videoView != null) videoView.stopPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The type check lets the fragment run in any host. Only the page whose index matches the
        // host's current index plays.
        if (getActivity() instanceof CurrentIndexInterface
                && ((CurrentIndexInterface) getActivity()).getCurrentIndex() == index) {
            startPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping on pause covers both leaving the page and leaving the screen.
        stopPlay();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player is released with its view because onCreateView makes a new one next time.
        if (videoView != null) videoView.release();
    }
}
