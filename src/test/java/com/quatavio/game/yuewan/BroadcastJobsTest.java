package com.quatavio.game.yuewan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.quatavio.game.yuewan.bean.BroadcastBean;
import com.quatavio.game.yuewan.bean.MomentsInfoBo;
import com.quatavio.game.yuewan.base.presenter.HttpPresenter;
import com.quatavio.game.yuewan.home.HomeActivity;
import com.quatavio.game.yuewan.home.page5.HomePage5Fragment;
import com.quatavio.game.yuewan.http.resp.BroadcastListVo;
import com.quatavio.game.yuewan.http.resp.MomentResultVo;
import com.quatavio.game.yuewan.http.resp.UserVoResp;
import com.quatavio.game.yuewan.module.broadcast.BroadcastDetailActivity;
import com.quatavio.game.yuewan.module.broadcast.PubStatusActivity;
import com.quatavio.game.yuewan.module.broadcast.UserBroadcastActivity;
import com.quatavio.game.yuewan.util.CacheManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Broadcasts: publishing a status, the publish gate, liking and commenting on a broadcast. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastJobsTest {

    @Before
    public void located() {
        CacheManager.Companion.getCacheInstance().putLatLon(new LatLonPoint(31.23, 121.47));
    }

    @Test
    public void aVerifiedUserPublishesAStatusThatAppearsInHerBroadcasts() throws Exception {
        UserVoResp me = Me.logIn("15522100001", true);
        Activity home = Screens.open(HomeActivity.class, null);
        home.findViewById(R.id.right).performClick();
        Activity pub = Screens.follow(home);
        assertTrue(pub instanceof PubStatusActivity);
        ((EditText) pub.findViewById(R.id.content_tv)).setText("周末一起爬山");
        pub.findViewById(R.id.btn_submit).performClick();
        Backend.await(pub::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        Intent mine = new Intent().putExtra(UserBroadcastActivity.Companion.getKEY_USER_ID(), me.getId())
                .putExtra(UserBroadcastActivity.Companion.getKEY_FROM(), HomePage5Fragment.Companion.getFROM_USER_CENTER());
        UserBroadcastActivity list = (UserBroadcastActivity) Screens.open(UserBroadcastActivity.class, mine);
        Backend.await(() -> !list.getBroadcastAdapter().getDatas().isEmpty());
        assertEquals("周末一起爬山", list.getBroadcastAdapter().getDatas().get(0).getExtra());
    }

    @Test
    public void anUnverifiedUserGetsTheVerifyDialogAndNoPublishScreen() {
        Me.logIn("15522100002", false);
        Activity home = Screens.open(HomeActivity.class, null);
        home.findViewById(R.id.right).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; )
            assertTrue(next.getComponent() == null || !PubStatusActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void likingABroadcastIsCountedByTheServer() {
        String id = statusBy("15522100003", "今晚看电影");
        Me.logIn("15522100004", true);
        Activity detail = openDetail(id);
        detail.findViewById(R.id.like_count_view).performClick();
        Backend.await(() -> ((TextView) detail.findViewById(R.id.like_num_tv)).getText().toString().equals("1人赞过"));
        assertEquals(Integer.valueOf(1), findOne(id).getThumbUp());
    }

    @Test
    public void aCommentOnABroadcastIsShownAndStored() {
        String id = statusBy("15522100005", "周五聚餐");
        Me.logIn("15522100006", true);
        BroadcastDetailActivity detail = openDetail(id);
        ((EditText) detail.findViewById(R.id.comment_edit)).setText("算我一个");
        detail.findViewById(R.id.send_button).performClick();
        Backend.await(() -> detail.getCommentAdapter().getDatas().size() == 1);
        assertEquals("算我一个", detail.getCommentAdapter().getDatas().get(0).getMsg());
        assertEquals(1, findOne(id).getCommentCount());
    }

    @Test
    public void joiningABroadcastIsForTheOppositeSexOnly() {
        String author = Me.logIn("15522100007", false).getId();
        setSex(1);
        MomentsInfoBo bo = new MomentsInfoBo();
        bo.setContent("周六打球");
        Backend view = new Backend();
        String id = ((MomentResultVo) view.answer(() -> new HttpPresenter(view).onPost("media/moments/v2/create", bo, 0))[1]).getMomentId();

        Me.logIn("15522100008", false);
        setSex(1);
        Activity list = openBroadcastsOf(author);
        list.findViewById(R.id.enter_count_container).performClick();
        assertEquals(list.getString(R.string.toast_check_user_permission_male_enter_broadcast), ShadowToast.getTextOfLatestToast());
        assertEquals(0, findOne(id).getEnterNum());

        Me.logIn("15522100009", false);
        setSex(2);
        openBroadcastsOf(author).findViewById(R.id.enter_count_container).performClick();
        Backend.await(() -> findOne(id).getEnterNum() == 1);
    }

    /** #22: another user's broadcast shows in the broadcast tab of home. */
    @Test
    public void anotherUsersBroadcastShowsOnTheBroadcastTab() throws Exception {
        People.signUp("15522100021", 1, "发起人癸");
        MomentsInfoBo bo = new MomentsInfoBo();
        bo.setContent("周末露营");
        Backend view = new Backend();
        view.answer(() -> new HttpPresenter(view).onPost("media/moments/v2/create", bo, 0));
        People.signUp("15522100022", 2, "看广播的");
        Activity home = People.home();
        home.findViewById(R.id.home_tab5).performClick();
        Backend.await(() -> People.texts(home).contains("周末露营"));
    }

    private static void setSex(int sex) {
        Map<String, Integer> body = new HashMap<>();
        body.put("sex", sex);
        Backend view = new Backend();
        view.answer(() -> new HttpPresenter(view).onPost("user/updateUserInfoBySex", body, 0));
        CacheManager.Companion.getCacheInstance().setSex(sex);
    }

    /** "His broadcasts": the list of one user's broadcasts, laid out so its rows exist. */
    private static Activity openBroadcastsOf(String userId) {
        UserBroadcastActivity list = (UserBroadcastActivity) Screens.open(UserBroadcastActivity.class,
                new Intent().putExtra(UserBroadcastActivity.Companion.getKEY_USER_ID(), userId));
        Backend.await(() -> !list.getBroadcastAdapter().getDatas().isEmpty());
        Screens.picture(list);
        return list;
    }

    /** Another user publishes a status through the app's request path; returns its id. */
    private static String statusBy(String phone, String content) {
        Backend.logIn(phone);
        MomentsInfoBo bo = new MomentsInfoBo();
        bo.setMessageType(2);
        bo.setContent(content);
        Backend view = new Backend();
        return ((MomentResultVo) view.answer(() -> new HttpPresenter(view).onPost("media/moments/v2/create", bo, 0))[1]).getMomentId();
    }

    private static BroadcastListVo findOne(String id) {
        Map<String, String> q = new HashMap<>();
        q.put("momentId", id);
        Backend view = new Backend();
        return (BroadcastListVo) view.answer(() -> new HttpPresenter(view).onGet("media/moments/findOne", q, 0))[1];
    }

    /** Opens the detail the way the broadcast list does: the moment as a BroadcastBean under key_data. */
    private static BroadcastDetailActivity openDetail(String id) {
        BroadcastBean bean = BroadcastBean.Companion.fromBroadcastListVo(findOne(id));
        return (BroadcastDetailActivity) Screens.open(BroadcastDetailActivity.class, new Intent().putExtra("key_data", bean));
    }

    /** #81: a like in the detail is passed on to the other screens through the local broadcast. */
    @Test
    public void aLikeIsPassedOnToTheOtherScreens() {
        String id = statusBy("15522100011", "明早跑步");
        Me.logIn("15522100012", true);
        String[] heard = new String[1];
        com.quatavio.game.yuewan.receiver.ReceiverFactory.Companion.createActionReceiver(java.util.Collections.singletonList(
                new com.quatavio.game.yuewan.receiver.MomentLikeReceiverExcutor() {
                    @Override public void inform(String momentId, long count, boolean isLike, int status) { heard[0] = momentId + ":" + isLike; }
                }));
        openDetail(id).findViewById(R.id.like_count_view).performClick();
        Backend.await(() -> (id + ":true").equals(heard[0]));
    }
}
