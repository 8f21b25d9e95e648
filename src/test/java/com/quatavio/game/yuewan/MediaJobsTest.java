/*
 * End-to-end Robolectric tests of the app's media flows: the avatar pick-and-crop upload,
 * recording a certification video, the camera-permission gate, and the VideoPlayer library's
 * empty-list error and surface-gated playback. Each test sets up its user through People or Me,
 * opens screens with Screens or Robolectric, and hands activity results back by hand with
 * shadowOf(...).receiveResult. Each result must follow a read of the intent that was started for
 * it. Server state is checked through profile(), toasts are checked through ShadowToast, and the
 * player's state is read from its shadow MediaPlayer.
 */
package com.quatavio.game.yuewan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Environment;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import com.galvomex.lib.videoplayer.VideoPlayer;
import com.galvomex.lib.videoplayer.bean.MediaData;
import com.galvomex.lib.videoplayer.ui.view.DefaultPlayerView;
import com.quatavio.game.yuewan.base.presenter.HttpPresenter;
import com.quatavio.game.yuewan.http.resp.UserVoResp;
import com.quatavio.game.yuewan.module.user.AuthenticationActivity;
import com.quatavio.game.yuewan.module.video.RecorderActivity;
import com.quatavio.game.yuewan.widget.crop.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Media: an avatar picked and cropped, a video recorded with the in-app camera, OSS uploads, the video player library. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {

    /**
     * Reads the profile of whoever is logged in last, using a new Backend and HttpPresenter.
     * Element 1 of answer's array is the UserVoResp. Checks therefore see what the server holds,
     * not the profile that Me.logIn or People.signUp cached.
     */
    private static UserVoResp profile() {
        Backend view = new Backend();
        return (UserVoResp) view.answer(() -> new HttpPresenter(view).onForm("user/profile", new HashMap<String, String>(), 0))[1];
    }

    /** A photo picked from the gallery on the Me page is cropped square, uploaded to OSS and becomes my avatar. */
    @Test
    public void aPhotoPickedOnTheMePageIsCroppedSquareAndBecomesMyAvatar() throws Exception {
        // The nickname matters later: finding it among the Me page's texts is how the test knows
        // that page has loaded.
        People.signUp("13630000101", 1, "换头像男");
        Activity home = People.home();
        // home_tab4 opens the Me page, where the avatar view lives.
        home.findViewById(R.id.home_tab4).performClick();
        Backend.await(() -> People.texts(home).contains("换头像男"));
        home.findViewById(R.id.account_avatar_civ).performClick();
        // getNextStartedActivityForResult removes the started intent from the queue. If the avatar
        // tap started nothing it returns null, and the line below then fails.
        ShadowActivity.IntentForResult gallery = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());

        // The gallery answers with a content URI.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 300 by 200 image, so it is not square. The 200 by 200 avatar asserted at the end shows
        // that it was cropped to a square on its shorter side.
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Registering the stream lets the content resolver open the picked URI, which the crop
        // step needs.
        shadowOf(home.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // Answering the pick with RESULT_OK and the URI makes home start the crop activity, which
        // is read next.
        shadowOf(home).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
        // The cropper is built from the exact intent home started. Its result code and intent are
        // then passed back to home explicitly, so home continues to the upload.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        shadowOf(home).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // The upload-hint toast is the first sign that the cropped image reached the upload step.
        Backend.await(() -> home.getString(R.string.album_upload_hint).equals(ShadowToast.getTextOfLatestToast()));
        // Polls the server profile rather than the cache until an avatar URL is stored. That URL
        // is then opened and decoded to check the stored image.
        Backend.await(() -> !profile().getAvatar().isEmpty());
        Bitmap avatar;
        try (InputStream in = new URL(profile().getAvatar()).openStream()) {
            avatar = BitmapFactory.decodeStream(in);
        }
        // 300 by 200 cropped square on the shorter side gives 200 by 200 for both width and
        // height.
        assertEquals(200, avatar.getWidth());
        assertEquals(200, avatar.getHeight());
    }

    /** A woman records her certification video with the in-app camera; it is uploaded and the review request is stored. */
    @Test
    public void aVideoRecordedWithTheInAppCameraIsUploadedForCertification() throws Exception {
        // With verified true, the user is marked real on Backend.server and in the cached profile
        // before the certification screen opens.
        Me.logIn("13630000102", true);
        // Camera and storage permissions are granted first, so the take-photo tap below starts the
        // recorder. The next test leaves them out and gets the permission dialog instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // External storage must read as mounted for this flow.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity auth = Screens.open(AuthenticationActivity.class, null);
        auth.findViewById(R.id.auth_upload).performClick();
        // topWindow is the last window added, here the pop-up that auth_upload opened. Its
        // take_photo_tv starts the recorder for a result.
        People.topWindow().findViewById(R.id.take_photo_tv).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(auth).getNextStartedActivityForResult();
        assertEquals(RecorderActivity.class.getName(), camera.intent.getComponent().getClassName());

        // The recorder is opened with the same intent auth started, so its result can be matched
        // when it is handed back.
        Activity recorder = Screens.open(RecorderActivity.class, camera.intent);
        ((ViewGroup) recorder.findViewById(R.id.customCamera)).getChildAt(0).performLongClick();
        // The long click on the camera view's first child records. The recorder must then be
        // finishing already, with its result set.
        assertTrue(recorder.isFinishing());
        // Handing the recorder's result to auth starts the upload, after which auth finishes with
        // the upload-hint toast.
        shadowOf(auth).receiveResult(camera.intent, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        Backend.await(auth::isFinishing);
        assertEquals(auth.getString(R.string.album_upload_hint), ShadowToast.getTextOfLatestToast());
        // profile() asks the server, so this shows the review request was stored there, not only
        // shown on screen.
        assertEquals("4", profile().getAuditStatus()); // under review, as the Me page and this screen read it
    }

    /** Without the camera permission, "record a video" shows the missing-permission dialog instead of the camera. */
    @Test
    public void recordingWithoutTheCameraPermissionShowsTheMissingPermissionDialog() throws Exception {
        // Unlike the previous test, no permission is granted here, so the camera must not open.
        Me.logIn("13630000103", true);
        Activity auth = Screens.open(AuthenticationActivity.class, null);
        auth.findViewById(R.id.auth_upload).performClick();
        People.topWindow().findViewById(R.id.take_photo_tv).performClick();
        // A null here means the tap started no activity for a result.
        assertNull(shadowOf(auth).getNextStartedActivityForResult());
        // Every visible text in the latest dialog's view tree is searched, and it passes if any
        // one starts with the missing-permission text.
        assertTrue(People.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("当前页面缺少必要权限")));
    }

    /** An empty list plays nothing and reports the error through OnPlayErrorListener. */
    @Test
    public void anEmptyVideoListIsReportedAsAnError() {
        // A plain Activity is enough as the player's host, because no app screen is involved.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayer player = new VideoPlayer();
        List<String> errors = new ArrayList<>();
        player.setOnPlayErrorListener((id, e) -> errors.add(id + ":" + e.getMessage()));
        // The list is empty, so loadData reports through the error listener. The listener formats
        // each report as id, colon, message.
        player.loadData(host, "12345", new Surface(new SurfaceTexture(0)), new ArrayList<>());
        // There must be exactly one error, carrying the library's videos-empty string. A null
        // current player means no media player was created.
        assertEquals(List.of("12345:" + host.getString(com.galvomex.lib.videoplayer.R.string.video_lib_videos_is_empty)), errors);
        assertNull(player.getCurrentPlayer());
    }

    /** The call screen's background video (DefaultPlayerView + VideoPlayer) plays muted, looping, once its surface is ready. */
    @Test
    public void theCallBackgroundVideoPlaysMutedOnceItsSurfaceIsReady() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // ShadowMediaPlayer needs MediaInfo registered for a data source before it can prepare and
        // play it. Here the duration is 3000 ms and the preparation delay is 0.
        String url = Backend.server.baseUrl() + "uploads/call.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        DefaultPlayerView view = new DefaultPlayerView(host);
        // This uniqueId is what onStart reports, expected first in the started list.
        view.uniqueId = "12345";
        VideoPlayer player = new VideoPlayer();
        // Volume is set to 0 on both channels before the player is attached. It is checked at the
        // end as a left volume of 0 on the shadow player.
        player.setVolume(0, 0);
        view.setVideoPlayer(player);
        List<String> started = new ArrayList<>();
        // onStart records the id and onPreComplete records the media path, so the list [id, url]
        // checks both callbacks and their order.
        view.setOnStartPlayListener(new VideoPlayer.OnStartPlayListener() {
            @Override public void onStart(String uniqueId) { started.add(uniqueId); }
            @Override public void onPreComplete(String uniqueId, int index, MediaData mediaData) { started.add(mediaData.getPath()); }
        });
        List<MediaData> media = new ArrayList<>(List.of(new MediaData(url, true, 0)));
        view.load(host, media);
        // load alone creates no player; playback waits for the texture surface.
        assertNull(player.getCurrentPlayer());

        TextureView texture = view.findViewById(com.galvomex.lib.videoplayer.R.id.play_view);
        // Calling the view's own listener by hand makes the surface available at 480 by 800, which
        // is what lets playback begin.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 800);
        // The condition needs both a current player and isPlaying, because the player is created
        // before it starts.
        Backend.await(() -> player.getCurrentPlayer() != null && player.getCurrentPlayer().isPlaying());
        assertEquals(List.of("12345", url), started);
        // Looping is expected because this is the call screen's background clip.
        assertTrue(player.getCurrentPlayer().isLooping());
        assertEquals(0f, shadowOf(player.getCurrentPlayer()).getLeftVolume(), 0f);
        view.onStop();
    }
}
