/*
 * Robolectric tests of profiles and albums: viewing and following another user, the VIP and
 * album-privacy gates, certification, adding, pricing and deleting album photos, and unlocking
 * locked photos. Private helpers build the shared setups. profileOf opens a profile and waits for
 * the name. albumPhoto posts a photo. herPhotoInPreview runs the owner, viewer and grant sequence
 * into a photo preview. payCoinsFor drives the red-packet checkout. openPickerForMyAlbum and
 * picked drive the add-photo flow. Requests are sent as whoever signed up or logged in last, so
 * helpers and tests depend on the order of those calls.
 */
package com.quatavio.game.yuewan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.quatavio.game.yuewan.http.req.UserMediaReq;
import com.quatavio.game.yuewan.http.resp.UserMediaResp;
import com.quatavio.game.yuewan.module.login.LoginAndRegisterActivity;
import com.quatavio.game.yuewan.module.setting.IdentityAuthActivity;
import com.quatavio.game.yuewan.module.user.MyAlbumActivity;
import com.quatavio.game.yuewan.module.user.PreviewCheckPermissionActivity;
import com.quatavio.game.yuewan.module.user.PreviewPhoneViewActivity;
import com.quatavio.game.yuewan.module.user.VipCenterActivity;

import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.quatavio.game.yuewan.base.presenter.HttpPresenter;
import com.quatavio.game.yuewan.http.resp.UserPrivateResp;
import com.quatavio.game.yuewan.http.resp.UserVoResp;
import com.quatavio.game.yuewan.module.user.UserDetailInfoActivity;
import com.quatavio.game.yuewan.module.user.UserLivenessActivity;
import com.quatavio.game.yuewan.util.CacheManager;
import com.quatavio.game.yuewan.widget.dialog.MyCommentsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Profiles and albums: another user's profile, asking to see an album, my album privacy, and the gates. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * Opens the profile with the user's id in key_user_id, then waits until detail_name_tv shows
     * that user's nickname. That confirms the profile request has returned. The caller must
     * already be logged in as the viewer.
     */
    static Activity profileOf(UserVoResp user) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailInfoActivity.class).putExtra("key_user_id", user.getId());
        Activity profile = Screens.open(UserDetailInfoActivity.class, intent);
        Backend.await(() -> user.getNickname().equals(((TextView) profile.findViewById(R.id.detail_name_tv)).getText().toString()));
        return profile;
    }

    /**
     * He follows her and rates her with a tag. Then, as her, the Me page's comment dialog counts
     * that tag once.
     */
    @Test
    public void anotherUsersProfileShowsHerNameAndFollowingHerSticks() throws Exception {
        UserVoResp her = People.signUp("13900148001", 2, "资料女");
        People.signUp("13900148002", 1, "资料男");
        Activity profile = profileOf(her);
        TextView follow = profile.findViewById(R.id.detail_attention_tv);
        // After the follow tap, the button's label must switch to user_detail_unfollow once the
        // server answers.
        follow.performClick();
        Backend.await(() -> profile.getString(R.string.user_detail_unfollow).equals(follow.getText().toString()));
        profile.findViewById(R.id.detail_appraise_tv).performClick(); // 评价: a tag for her, which her own tags then count
        // find returns the TextView showing the tag. The loop below climbs to the first ancestor
        // with a click listener, because that ancestor, not the label itself, takes the tap.
        View tag = People.find(People.topWindow(), "有趣");
        while (!tag.hasOnClickListeners()) tag = (View) tag.getParent();
        tag.performClick();
        // Submit is in the same top window as the tags. The appraise-done toast confirms the
        // server took the rating.
        People.topWindow().findViewById(R.id.btn_submit).performClick();
        Backend.await(() -> profile.getString(R.string.user_detail_appraise_done).equals(ShadowToast.getTextOfLatestToast()));
        // Logging in as her and reopening home is what lets her Me page load her own comments.
        People.logIn("13900148001");
        Activity home = People.home();
        home.findViewById(R.id.home_tab4).performClick();
        Backend.await(() -> People.texts(home).contains("资料女"));
        // The right button must open a MyCommentsDialog, awaited below as the latest dialog.
        home.findViewById(R.id.right).performClick(); // 我的评价
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof MyCommentsDialog);
        View tags = People.laidOut(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The count "1" must be among the texts of the tag's parent, meaning one rating with that
        // tag.
        assertTrue(People.texts((View) People.find(tags, "有趣").getParent()).contains("1"));
    }

    /**
     * Calling without VIP must show an alert with the VIP-call message and start no activity.
     */
    @Test
    public void aManWithoutVipIsAskedToBuyVipInsteadOfCalling() {
        UserVoResp her = People.signUp("13900148003", 2, "通话女");
        People.signUp("13900148004", 1, "通话男");
        Activity profile = profileOf(her);
        profile.findViewById(R.id.detail_call_tv).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(profile.getString(R.string.user_detail_vip_call), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    /**
     * On her Me page the album starts as open. Choosing third_tv in the woodpile pop-up turns it
     * to ask-first, and the label must change.
     */
    @Test
    public void settingMyAlbumToAskFirstOnTheMePageIsKept() throws Exception {
        People.signUp("13900152001", 2, "相册设置女");
        Activity home = People.home();
        home.findViewById(R.id.home_tab4).performClick();
        Backend.await(() -> People.texts(home).contains(home.getString(R.string.album_open)));
        home.findViewById(R.id.account_woodpile_tv).performClick();
        People.topWindow().findViewById(R.id.third_tv).performClick();
        // The Me page must show look_before_ask, which means the choice was saved and read back.
        Backend.await(() -> People.texts(home).contains(home.getString(R.string.look_before_ask)));
    }

    /**
     * She sets her album to ask-first. He then sees the ask button on her profile, and his request
     * confirms with a toast.
     */
    @Test
    public void aManAsksToSeeAnAskFirstAlbumFromHerProfile() {
        UserVoResp her = People.signUp("13900149001", 2, "私密相册女");
        UserPrivateResp askFirst = new UserPrivateResp();
        // albumType "2" is the value this test sends for ask-first. It is posted while she is
        // still logged in.
        askFirst.setAlbumType("2");
        Backend view = new Backend();
        HttpPresenter p = new HttpPresenter(view);
        view.answer(() -> p.onPost("user/private/setting/update", askFirst, 0));
        People.signUp("13900149002", 1, "想看相册男");
        Activity profile = profileOf(her);
        // The ask button appears only after her privacy setting has loaded on the profile.
        Backend.await(() -> profile.findViewById(R.id.detail_ask_tv).getVisibility() == View.VISIBLE);
        profile.findViewById(R.id.detail_ask_tv).performClick();
        Backend.await(() -> "申请已发送".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * With the camera allowed, the league entry on her Me page sends an unverified woman to the
     * liveness check first. Passing it marks her real in the cache, and the Me page shows it after
     * reloading.
     */
    @Test
    public void anUnverifiedWomanAskingForCertificationPassesTheLivenessCheckFirst() throws Exception {
        People.signUp("13900155001", 2, "认证女");
        Activity home = People.home();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        home.findViewById(R.id.home_tab4).performClick();
        Backend.await(() -> People.texts(home).contains("认证女"));
        // Discards one activity the Me page started while loading, so the next one read is the one
        // from the league tap.
        shadowOf(home).getNextStartedActivity();
        home.findViewById(R.id.account_league_tv).performClick();
        Backend.await(() -> true);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(UserLivenessActivity.class.getName(), next.getComponent().getClassName());
        Activity liveness = Screens.open(UserLivenessActivity.class, next);
        liveness.findViewById(R.id.liveness_start_bt).performClick();
        Backend.await(liveness::isFinishing);
        // The cached profile must have real set to 1 as soon as the liveness screen finishes,
        // before any reload.
        assertEquals(1, CacheManager.Companion.getCacheInstance().getUserVoResp().getReal()); // the gates count it at once
        // Switching away and back re-enters the Me page, and that reload is what makes real_layout
        // appear.
        home.findViewById(R.id.home_tab1).performClick();
        home.findViewById(R.id.home_tab4).performClick(); // the Me page reloads the profile
        Backend.await(() -> home.findViewById(R.id.real_layout).getVisibility() == View.VISIBLE);
    }

    /** Puts a photo into the logged-in user's album through the app's request path. */
    private static void albumPhoto(String url, int viewType, String amount) {
        // The request is sent as whoever is logged in. It carries one photo with mediaType "0" and
        // the given viewType and amount, as a one-element list.
        UserMediaReq photo = new UserMediaReq();
        photo.setMediaUrl(url);
        photo.setMediaType("0");
        photo.setViewType(viewType);
        photo.setAmount(amount);
        Backend view = new Backend();
        view.answer(() -> new HttpPresenter(view).onPost("media/user/upload", List.of(photo), 0));
    }

    /**
     * Lays out the window first, because a RecyclerView creates its child views only during
     * layout. getChildAt returns null for an index that has no child yet, which the await in the
     * Me-page test relies on.
     */
    private static View cell(Activity activity, int grid, int index) {
        People.laidOut(activity.getWindow().getDecorView());
        return ((RecyclerView) activity.findViewById(grid)).getChildAt(index);
    }

    /**
     * She puts a photo of the given view type in her album and lets him see her album (only then does the stand-in send
     * the photo's address; the app blurs locked photos itself); he taps it on her profile and the preview opens.
     */
    private static FragmentActivity herPhotoInPreview(String herPhone, String hisPhone, String url, int viewType, String amount, boolean seen) throws Exception {
        // She must be logged in while the photo is posted, so her sign-up comes first.
        UserVoResp her = People.signUp(herPhone, 2, "相册主人");
        albumPhoto(url, viewType, amount);
        UserVoResp him = People.signUp(hisPhone, 1, "看相册男");
        Backend view = new Backend();
        // He signed up last, so this view request for her album is his.
        view.answer(() -> new HttpPresenter(view).onPost("/media/user/viewGrant", Map.of("friendId", her.getId()), 0));
        People.logIn(herPhone);
        // Logged in as her, she approves his request; status 1 is the approval value this sequence
        // uses.
        view.answer(() -> new HttpPresenter(view).onPost("/media/user/auditGrant", Map.of("friendId", him.getId(), "status", 1), 0));
        People.logIn(hisPhone);
        // A seen photo needs its id, which comes from his view of her album list. The first photo
        // is the one just uploaded.
        if (seen) { // he has seen the photo once before, as its view report records
            List<?> photos = (List<?>) view.answer(() -> new HttpPresenter(view).onPost("/media/user/friend", Map.of("friendId", her.getId()), 0))[1];
            view.answer(() -> new HttpPresenter(view).onPost("/media/user/view", Map.of("mediaId", ((UserMediaResp) photos.get(0)).getId()), 0));
        }
        // He is logged in again here, so the preview shows her photo as he sees it.
        return firstPhotoOf(her.getId());
    }

    /** Her profile, as a list row opens it, and the preview that her first album photo opens. */
    private static FragmentActivity firstPhotoOf(String herId) throws Exception {
        // Opened with her id in key_user_id, as a list row opens it.
        Activity profile = Screens.open(UserDetailInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserDetailInfoActivity.class).putExtra("key_user_id", herId));
        // Exactly one album item is expected, the photo that herPhotoInPreview uploaded.
        Backend.await(() -> ((RecyclerView) profile.findViewById(R.id.detail_album_rv)).getAdapter().getItemCount() == 1);
        cell(profile, R.id.detail_album_rv, 0).findViewById(R.id.item_album_img_iv).performClick();
        // Screens.follow returns the activity the tap started, which must be
        // PreviewCheckPermissionActivity.
        Activity preview = Screens.follow(profile);
        assertTrue(preview instanceof PreviewCheckPermissionActivity);
        return (FragmentActivity) preview;
    }

    /** The red packet's fee notice, then the coin checkout, confirmed; returns the toast it ends with. */
    private static String payCoinsFor(FragmentActivity preview) throws Exception {
        // Resetting clears earlier toasts, so the toast awaited at the end belongs to this payment
        // attempt.
        ShadowToast.reset();
        preview.findViewById(R.id.sendRedPackage).performClick();
        // btn_go_fee sits in the fee-notice pop-up that the red-packet tap opens.
        People.topWindow().findViewById(R.id.btn_go_fee).performClick();
        // The checkout is a DialogFragment tagged showPaymentTipsDialog. Its view exists only
        // after the fragment transaction runs, hence the two waits.
        Backend.await(() -> preview.getSupportFragmentManager().findFragmentByTag("showPaymentTipsDialog") != null);
        DialogFragment checkout = (DialogFragment) preview.getSupportFragmentManager().findFragmentByTag("showPaymentTipsDialog");
        Backend.await(() -> checkout.getView() != null);
        checkout.requireView().findViewById(R.id.payment_confirm_pay_tv).performClick();
        // Returns whatever toast appears, success or not, so callers can check either outcome.
        Backend.await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** A man without VIP reaches the coin checkout for her red-packet photo: without coins it stays locked; paid with coins it opens, and stays open when he comes back. */
    @Test
    public void aRedPacketPhotoStaysLockedUntilPaidWithCoinsAndThenStaysOpen() throws Exception {
        // viewType 1 with amount "20" makes a red-packet photo priced at 20. false means he has
        // not viewed it before.
        FragmentActivity preview = herPhotoInPreview("13630000001", "13630000002", Backend.server.baseUrl() + "uploads/red.jpg", 1, "20", false);
        View locked = preview.findViewById(R.id.redPackageLayout);
        assertEquals(View.VISIBLE, locked.getVisibility());
        // With no coins the payment must not report success, and the lock layer stays visible.
        assertNotEquals(preview.getString(R.string.payment_success), payCoinsFor(preview));
        assertEquals(View.VISIBLE, locked.getVisibility());

        // Gives him, the cached user, 20 coins on the server, exactly the photo's price.
        apiserver.Stand.coins(Backend.server, CacheManager.Companion.getCacheInstance().getUserVoResp().getId(), 20);
        assertEquals(preview.getString(R.string.payment_success), payCoinsFor(preview));
        // After a successful payment, the lock layer must be gone from the same preview.
        assertEquals(View.GONE, locked.getVisibility());
        // Reopening from the preview's own key_user_id extra checks that the unlock was stored on
        // the server.
        FragmentActivity again = firstPhotoOf(preview.getIntent().getStringExtra("key_user_id"));
        assertEquals(View.GONE, again.findViewById(R.id.redPackageLayout).getVisibility());
    }

    /** A burn-after-reading photo already seen shows as burned, and a man without VIP is offered VIP to see such photos longer. */
    @Test
    public void aBurnedPhotoOffersAManWithoutVipTheVipCentre() throws Exception {
        // viewType 2 with no amount makes a burn-after-reading photo. true records one earlier
        // view, so it shows as burned.
        FragmentActivity preview = herPhotoInPreview("13630000007", "13630000008", Backend.server.baseUrl() + "uploads/burn.jpg", 2, null, true);
        assertEquals(preview.getString(R.string.ta_burned_pic), ((TextView) preview.findViewById(R.id.picDesc)).getText().toString());
        TextView goToVip = preview.findViewById(R.id.goToVip);
        assertEquals(preview.getString(R.string.ta_burned_pic_male_btn), goToVip.getText().toString());
        // The VIP button under the burned text must lead to VipCenterActivity.
        goToVip.performClick();
        assertEquals(VipCenterActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }

    /** In my album: the add cell, "photo", "open to all", and the media picker that this opens. */
    private static ShadowActivity.IntentForResult openPickerForMyAlbum(MyAlbumActivity album) throws Exception {
        // With an empty album the adapter holds only the add cell, which must carry a background.
        Backend.await(() -> album.getMAdapter().getItemCount() == 1);
        assertNotNull(cell(album, R.id.album_rcy, 0).findViewById(R.id.image_view).getBackground());
        // Tapping the add cell opens a pop-up; second_tv in it picks photo, which opens the
        // view-type pop-up read below.
        cell(album, R.id.album_rcy, 0).performClick();
        People.topWindow().findViewById(R.id.second_tv).performClick();
        View types = People.topWindow(); // the options that make viewType 1 and 2 read as the album badges do
        assertEquals(album.getString(R.string.ta_red_pic), ((TextView) types.findViewById(R.id.look_fire_tv)).getText().toString());
        assertEquals(album.getString(R.string.ta_burn_pic), ((TextView) types.findViewById(R.id.red_package_tv)).getText().toString());
        // open_tv picks open to all, after which the media picker must be started for a result.
        types.findViewById(R.id.open_tv).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(PickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        return picker;
    }

    /** The picker's answer: one photo file with the given bytes. */
    static Intent picked(Activity activity, byte[] bytes) throws Exception {
        // The bytes are written to a file in the activity's cache dir. Its path is returned as the
        // single Media in the select_result list, the form the album screen reads from the picker.
        File photo = new File(activity.getCacheDir(), "lake.jpg");
        Files.write(photo.toPath(), bytes);
        return new Intent().putParcelableArrayListExtra("select_result", new ArrayList<>(List.of(new Media(photo.getPath(), 2))));
    }

    /** A photo picked for my album goes through OSS to the stand-in and is listed; a verified woman then re-prices it in edit mode. */
    @Test
    public void aPhotoAddedToMyAlbumIsUploadedAndListedThenRepriced() throws Exception {
        // She uploads one photo through the picker and gets it listed with the same bytes. In edit
        // mode she then sets a price of 30 on it, making it viewType 1.
        UserVoResp me = People.signUp("13630000003", 2, "传相册女");
        me.setReal(1); // verified, as the Me page would cache her
        CacheManager.Companion.getCacheInstance().setUserVoResp(me);
        MyAlbumActivity album = (MyAlbumActivity) Screens.open(MyAlbumActivity.class, null);
        ShadowActivity.IntentForResult picker = openPickerForMyAlbum(album);
        byte[] bytes = "a photo of a lake".getBytes();
        // The picker result carries the written file. The album uploads it and then lists it.
        shadowOf(album).receiveResult(picker.intent, 19901026, picked(album, bytes));
        // The data list counts only real photos, unlike the adapter count used before the upload.
        Backend.await(() -> album.getMAdapter().getData().size() == 1);
        assertEquals(album.getString(R.string.album_upload_hint), ShadowToast.getTextOfLatestToast());
        UserMediaResp listed = album.getMAdapter().getData().get(0);
        // Downloading the listed URL must return the exact bytes written, which shows the file was
        // stored unchanged.
        try (InputStream in = new URL(listed.getMediaUrl()).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }

        // The right button enters edit mode, shown by album_cancel_ll.
        album.getRight().performClick();
        assertEquals(View.VISIBLE, album.findViewById(R.id.album_cancel_ll).getVisibility());
        // Selecting the photo cell and pressing right again opens the price pop-up, where 30 is
        // typed and confirmed with right_tv.
        cell(album, R.id.album_rcy, 0).findViewById(R.id.item_album_ll).performClick();
        album.getRight().performClick();
        ((EditText) People.topWindow().findViewById(R.id.album_amount_tv)).setText("30");
        People.topWindow().findViewById(R.id.right_tv).performClick();
        // After repricing the photo must read viewType 1, and edit mode closes.
        Backend.await(() -> Integer.valueOf(1).equals(album.getMAdapter().getData().get(0).getViewType()));
        assertEquals(View.GONE, album.findViewById(R.id.album_cancel_ll).getVisibility());
    }

    /** When the login ran out before the upload (he logged in elsewhere), the OSS token is refused and he is sent to log in. */
    @Test
    public void anUploadWithAnExpiredLoginIsRefusedAndLeadsToTheLoginScreen() throws Exception {
        // He opens the picker and then logs in again for the same phone before the picked file
        // arrives. The upload is refused, a failure toast shows and the login screen is started.
        People.signUp("13630000006", 1, "过期上传男");
        MyAlbumActivity album = (MyAlbumActivity) Screens.open(MyAlbumActivity.class, null);
        ShadowActivity.IntentForResult picker = openPickerForMyAlbum(album);
        // This second login comes after the picker opened and before its result is handed back.
        People.logIn("13630000006");
        shadowOf(album).receiveResult(picker.intent, 19901026, picked(album, "x".getBytes()));
        List<String> started = new ArrayList<>();
        // Each poll drains every started activity into the list, because other screens may be
        // started before the login screen.
        Backend.await(() -> {
            for (Intent next; (next = shadowOf(album).getNextStartedActivity()) != null; ) started.add(next.getComponent().getClassName());
            return started.contains(LoginAndRegisterActivity.class.getName());
        });
        // The failure toast must begin with file_upload_failed_, followed by further text.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(album.getString(R.string.file_upload_failed_)));
    }

    /** A photo in the Me page's album strip opens its full-screen preview. */
    @Test
    public void aPhotoOnTheMePageOpensItsPreview() throws Exception {
        // He signs up and posts one open photo (viewType 0, no amount), so the Me page's album
        // strip has a cell.
        People.signUp("13630000011", 1, "看相册男");
        albumPhoto(Backend.server.baseUrl() + "uploads/mine.jpg", 0, null);
        Activity home = People.home();
        home.findViewById(R.id.home_tab4).performClick();
        // cell returns null until the strip's first child exists.
        Backend.await(() -> cell(home, R.id.rv_album, 0) != null);
        while (shadowOf(home).getNextStartedActivity() != null) ;
        // The loop above drains activities the Me page started while loading, so the next one read
        // comes from this tap.
        cell(home, R.id.rv_album, 0).findViewById(R.id.iv_album_photo).performClick();
        assertEquals(PreviewPhoneViewActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Deleting a photo from its full-screen preview removes it from my album. */
    @Test
    public void deletingAPhotoFromItsPreviewEmptiesMyAlbum() throws Exception {
        // An open photo is posted, opened for a result in the full-screen preview, and deleted
        // there after confirming. Its result then empties the album list.
        People.signUp("13630000004", 1, "删相册男");
        albumPhoto(Backend.server.baseUrl() + "uploads/old.jpg", 0, null);
        MyAlbumActivity album = (MyAlbumActivity) Screens.open(MyAlbumActivity.class, null);
        Backend.await(() -> album.getMAdapter().getData().size() == 1);
        cell(album, R.id.album_rcy, 0).findViewById(R.id.item_album_img_iv).performClick();
        // Opened for a result, so the preview's outcome can be handed back to the album below.
        ShadowActivity.IntentForResult opened = shadowOf(album).getNextStartedActivityForResult();
        Activity preview = Screens.open(PreviewPhoneViewActivity.class, opened.intent);
        People.laidOut(preview.getWindow().getDecorView());
        // After layout, the back button must have its icon and bar_title a nonzero width.
        // bar_title is the control tapped below to delete.
        assertNotNull(((ImageView) preview.findViewById(R.id.btn_back)).getDrawable());
        assertTrue(preview.findViewById(R.id.bar_title).getWidth() > 0);

        // Tapping bar_title asks for confirmation; the positive button confirms the delete.
        preview.findViewById(R.id.bar_title).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.await(preview::isFinishing);
        // Handing the preview's result back makes the album reload and show no photos.
        shadowOf(album).receiveResult(opened.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        Backend.await(() -> album.getMAdapter().getData().isEmpty());
    }

    /** The real-name check (nothing in the app opens it) waits for a name and an ID number, then for the camera, then posts both to the ID check. */
    @Test
    public void theRealNameCheckNeedsNameAndIdNumberThenTheCamera() {
        // The start button is enabled only once both fields hold text. Without the camera
        // permission it shows the permission dialog; with it, the check runs and the screen
        // finishes after a success toast.
        People.signUp("13630000005", 2, "实名女");
        Activity check = Screens.open(IdentityAuthActivity.class, null);
        View start = check.findViewById(R.id.start_certification_bt);
        // Disabled with both fields empty, and still disabled with only the name filled in.
        assertFalse(start.isEnabled());
        ((EditText) check.findViewById(R.id.real_name_et)).setText("张三");
        assertFalse(start.isEnabled());
        ((EditText) check.findViewById(R.id.id_number_et)).setText("110101199003071234");
        // Filling in the ID number as well enables the button.
        assertTrue(start.isEnabled());
        // Camera permission is not yet granted, so the tap must show the missing-permission
        // dialog.
        start.performClick();
        assertTrue(People.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("当前页面缺少必要权限")));

        // with the camera allowed, the ID check judges a well-formed name and ID number and passes
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((EditText) check.findViewById(R.id.id_number_et)).setText("11010519491231002X");
        // Camera and storage are now granted and the ID number has been replaced, so the tap runs
        // the check itself.
        start.performClick();
        Backend.await(() -> "认证成功".equals(ShadowToast.getTextOfLatestToast()));
        // The success toast must show and the screen must be finishing.
        assertTrue(check.isFinishing());
    }
}
