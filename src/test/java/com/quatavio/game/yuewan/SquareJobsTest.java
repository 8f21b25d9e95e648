/*
 * Runs the square (moments) screens end to end under Robolectric. It covers reporting another
 * user's moment, publishing a moment with a place picked on ChoosePoiActivity, picking a photo in
 * PickerActivity, and viewing moments and likes created by direct calls. Direct calls pass a
 * lambda calling HttpPresenter to a Backend instance's answer, and the response is read from index
 * 1 of the returned array where a test needs it. Screens are opened with Screens.open, and a
 * screen started by a click is reached with Screens.follow or taken from the shadow's
 * started-activity queue. The order of log-ins decides which account creates, reports or likes, so
 * tests that create a moment log in the author first and switch accounts afterwards.
 */
package com.quatavio.game.yuewan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.LatLonPoint;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.quatavio.game.yuewan.base.presenter.HttpPresenter;
import com.quatavio.game.yuewan.bean.MomentsInfoBo;
import com.quatavio.game.yuewan.module.square.ChoosePoiActivity;
import com.quatavio.game.yuewan.module.square.ComplaintsActivity;
import com.quatavio.game.yuewan.module.square.PubSquareActivity;
import com.quatavio.game.yuewan.base.HttpActivity;
import com.quatavio.game.yuewan.module.video.MyDynamicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import apiserver.Stand;

/** Square / moments: reporting a moment, publishing a moment with a place, picking its photos. */
@RunWith(RobolectricTestRunner.class)
public class SquareJobsTest {

    @Test
    public void reportingAMomentNeedsAReasonAndStoresTheWrittenOne() {
        Backend.logIn("15522200001");
        MomentsInfoBo bo = new MomentsInfoBo();
        bo.setContent("加微信领红包");
        Backend view = new Backend();
        // The author posts the moment directly through HttpPresenter, and element 1 of the answer
        // array becomes the moment id through String.valueOf.
        String momentId = String.valueOf(view.answer(() -> new HttpPresenter(view).onPost("media/moments/create", bo, 0))[1]);
        // A second account is logged in so that the report is filed by someone other than the
        // author.
        Backend.logIn("15522200002");

        // The id extra is the moment just created, and the type extra goes with it into
        // ComplaintsActivity.
        Intent intent = new Intent().putExtra(ComplaintsActivity.Companion.getKEY_TYPE(), 2).putExtra(ComplaintsActivity.Companion.getKEY_ID(), momentId);
        Activity report = Screens.open(ComplaintsActivity.class, intent);
        report.findViewById(R.id.btn_submit).performClick();
        // The condition already holds, so nothing is waited for. The toast check below relies on
        // the empty-reason refusal happening inside the click, and reportsOn then confirms that no
        // report reached the server.
        Backend.await(() -> true);
        assertEquals("请选择或填写举报原因", ShadowToast.getTextOfLatestToast());
        assertTrue(reportsOn(momentId).isEmpty());

        ((EditText) report.findViewById(R.id.extra_reason_edit)).setText("广告骗钱");
        // With only the free-text reason filled in, the submit is accepted. The test waits for the
        // screen to finish before it checks the toast and the stored extraReason.
        report.findViewById(R.id.btn_submit).performClick();
        Backend.await(report::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        assertEquals("广告骗钱", reportsOn(momentId).get(0).get("extraReason"));
    }

    @Test
    public void aMomentPublishedWithAPlaceShowsThePlaceInMyMoments() throws Exception {
        Me.logIn("15522200003", false);
        Activity home = People.home();
        home.findViewById(R.id.home_tab2).performClick();
        // getNextStartedActivity removes each intent it returns, so this loop empties the queue
        // filled by the tab click. That leaves Screens.follow below to find only the screen
        // started by onClickRight.
        while (shadowOf(home).getNextStartedActivity() != null) { }
        ((HttpActivity) home).onClickRight(); // what the square's empty view calls
        Activity pub = Screens.follow(home);
        assertTrue(pub instanceof PubSquareActivity);
        ((EditText) pub.findViewById(R.id.content_tv)).setText("南京路散步");
        pub.findViewById(R.id.location_view).performClick();
        Intent choose = shadowOf(pub).getNextStartedActivity();
        assertEquals(ChoosePoiActivity.class.getName(), choose.getComponent().getClassName());
        People.locate();
        Activity places = Screens.open(ChoosePoiActivity.class, choose);
        Backend.await(() -> People.row(places, "明天广场") != null);
        People.row(places, "明天广场").performClick();
        places.findViewById(R.id.btn_choose).performClick();
        // Hands ChoosePoiActivity's result code and intent back to the publishing screen as
        // onActivityResult would, so the chosen place is attached before the submit.
        shadowOf(pub).receiveResult(choose, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        pub.findViewById(R.id.btn_submit).performClick();
        Backend.await(pub::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        MyDynamicActivity mine = (MyDynamicActivity) Screens.open(MyDynamicActivity.class, null);
        // The list loads asynchronously. Index 0 is expected to be the moment just published,
        // carrying the text and the place name set above.
        Backend.await(() -> !mine.getSquareAdapter().getDatas().isEmpty());
        assertEquals("南京路散步", mine.getSquareAdapter().getDatas().get(0).getContent());
        assertEquals("明天广场", mine.getSquareAdapter().getDatas().get(0).getAddress());
    }

    @Test
    public void thePickerReturnsTheChosenImage() {
        // Registering Photos under the MediaStore authority makes the picker's media queries read
        // the provider's single row.
        ShadowContentResolver.registerProviderInternal("media", new Photos());
        Activity picker = Screens.open(PickerActivity.class, new Intent().putExtra("select_mode", 100));
        RecyclerView grid = picker.findViewById(R.id.recycler_view);
        // One item in the grid matches the one row that Photos returns.
        Backend.await(() -> grid.getAdapter().getItemCount() == 1);
        Screens.picture(picker);
        grid.getChildAt(0).performClick();
        picker.findViewById(R.id.done).performClick();
        assertEquals(PickerActivity.RESULT_CODE, shadowOf(picker).getResultCode());
        // The result intent carries the chosen items as a parcelable list under select_result, and
        // the path checked is the one Photos supplies.
        ArrayList<Media> chosen = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("select_result");
        assertEquals("/sdcard/DCIM/Camera/hill.jpg", chosen.get(0).path);
    }

    /** Another user's moment shows in the square tab of home. */
    @Test
    public void anotherUsersMomentShowsOnTheSquareTab() throws Exception {
        Me.logIn("15522300101", true);
        MomentsInfoBo bo = new MomentsInfoBo();
        bo.setMessageType(3); // the square's
        bo.setContent("公园散步");
        Backend view = new Backend();
        // The first user posts this before a second user signs up and opens home, so the moment is
        // seen from another account.
        view.answer(() -> new HttpPresenter(view).onPost("media/moments/create", bo, 0));
        People.signUp("15522300102", 1, "广场看客");
        Activity home = People.home();
        home.findViewById(R.id.home_tab2).performClick();
        Backend.await(() -> People.texts(home).contains("公园散步"));
        assertTrue(People.row(home, "公园散步").findViewById(R.id.like_count_view).getWidth() > 0); // the like control shows at 0 likes
    }

    /** The author sees who liked the moment. */
    @Test
    public void theAuthorSeesWhoLikedTheMoment() throws Exception {
        People.signUp("15522300201", 2, "作者壬");
        MomentsInfoBo bo = new MomentsInfoBo();
        bo.setMessageType(2);
        bo.setContent("晚霞");
        Backend view = new Backend();
        // Unlike the first test, this uses the v2 create path, and its response is cast to
        // MomentResultVo to read the moment id.
        String id = ((com.quatavio.game.yuewan.http.resp.MomentResultVo) view.answer(() -> new HttpPresenter(view).onPost("media/moments/v2/create", bo, 0))[1]).getMomentId();
        People.signUp("15522300202", 1, "点赞者壬");
        Map<String, Object> like = new java.util.HashMap<>();
        like.put("momentId", id);
        like.put("status", "1");
        // The liker sends the like as a form post with the moment id and a status field. The
        // author then logs back in to open the like list.
        view.answer(() -> new HttpPresenter(view).onForm("media/moments/thumbUp", like, 0));
        People.logIn("15522300201");
        com.quatavio.game.yuewan.util.CacheManager.Companion.getCacheInstance().putLatLon(new LatLonPoint(31.23, 121.47));
        Activity likes = Screens.open(com.quatavio.game.yuewan.module.square.LikeUserListActivity.class,
                new Intent().putExtra(com.quatavio.game.yuewan.module.square.LikeUserListActivity.Companion.getKEY_MOMENT_ID(), id));
        Backend.await(() -> People.texts(likes).contains("点赞者壬"));
    }

    /**
     * Narrows every report the server holds to those whose dataId equals the moment id. An empty
     * list means nothing was filed, and a null dataId simply fails the equals check.
     */
    private static List<Map<String, Object>> reportsOn(String momentId) {
        return Stand.reports(Backend.server).stream().filter(r -> momentId.equals(r.get("dataId"))).collect(Collectors.toList());
    }

    /** The device's MediaStore with one photo. */
    public static class Photos extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Builds the cursor on whatever projection the caller passes and adds one row of three
         * values. MatrixCursor.addRow throws when the column count differs, so the picker's query
         * must ask for exactly three columns.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{1, "/sdcard/DCIM/Camera/hill.jpg", 2048L});
            return c;
        }
        /**
         * Every uri reports a JPEG type. Insert, delete and update change nothing and return null
         * or zero.
         */
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
