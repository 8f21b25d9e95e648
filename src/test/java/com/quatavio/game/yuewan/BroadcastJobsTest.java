/*
 * Drives the broadcast screens under Robolectric against the local backend that Backend starts,
 * checking both what a screen shows and what the server stores. Each test logs users in through
 * Me, People or Backend, creates moments with HttpPresenter posts, opens screens through Screens
 * and waits with Backend.await, which pumps the main looper until a condition holds or ten seconds
 * pass. The helpers share the CacheManager singleton, so the last login, the cached sex and the
 * cached location decide what later requests and screens see; the order login, then setSex, then
 * create or open, matters. popUp reads the top window, so it only works after the click that shows
 * the pop-up.
 */
package com.quatavio.game.yuewan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.amap.api.services.core.LatLonPoint;
import com.quatavio.game.yuewan.bean.BroadcastBean;
import com.quatavio.game.yuewan.bean.MomentsInfoBo;
import com.quatavio.game.yuewan.base.presenter.HttpPresenter;
import com.quatavio.game.yuewan.home.page5.HomePage5Fragment;
import com.quatavio.game.yuewan.http.req.EnterMomentBo;
import com.quatavio.game.yuewan.http.resp.BroadcastListVo;
import com.quatavio.game.yuewan.http.resp.MomentResultVo;
import com.quatavio.game.yuewan.http.resp.UserVoResp;
import com.quatavio.game.yuewan.module.broadcast.BroadcastDetailActivity;
import com.quatavio.game.yuewan.module.broadcast.BroadcastEnterActivity;
import com.quatavio.game.yuewan.module.broadcast.PubBroadcastActivity;
import com.quatavio.game.yuewan.module.broadcast.PubStatusActivity;
import com.quatavio.game.yuewan.module.broadcast.TopicBroadcastListActivity;
import com.quatavio.game.yuewan.module.broadcast.UserBroadcastActivity;
import com.quatavio.game.yuewan.module.user.UserDetailInfoActivity;
import com.quatavio.game.yuewan.module.user.UserLivenessActivity;
import com.quatavio.game.yuewan.util.CacheManager;
import com.quatavio.game.yuewan.util.DateFormatUtil;
import com.quatavio.game.yuewan.widget.wheelview.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Broadcasts: publishing a status, the publish gate, liking and commenting on a broadcast. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastJobsTest {

    @Before
    public void located() {
        // Runs before every test, so a cached location exists before any screen is opened; the
        // enter post in theAuthorSeesWhoSignedUpForHerBroadcast sends the same coordinates as
        // strings.
        CacheManager.Companion.getCacheInstance().putLatLon(new LatLonPoint(31.23, 121.47));
    }

    @Test
    public void aVerifiedUserPublishesAStatusThatAppearsInHerBroadcasts() throws Exception {
        // The second argument is true here and false in the unverified test, and that is the only
        // difference between the two up to the publish click.
        UserVoResp me = Me.logIn("15522100001", true);
        // hasRows is false because a new user has no broadcasts yet, so waiting for a first row
        // would only time out.
        UserBroadcastActivity mine = mine(me.getId(), false);
        mine.findViewById(R.id.right).performClick(); // 发布, then 发布动态
        // second_tv of this pop-up leads to the status publisher; the broadcast tests click
        // first_tv of the same pop-up instead.
        popUp().findViewById(R.id.second_tv).performClick();
        Activity pub = Screens.follow(mine);
        assertTrue(pub instanceof PubStatusActivity);
        ((EditText) pub.findViewById(R.id.content_tv)).setText("周末一起爬山");
        pub.findViewById(R.id.btn_submit).performClick();
        // The screen finishes only after the server has answered, so the toast is read after this
        // wait and not straight after the click.
        Backend.await(pub::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The list is opened again with hasRows true so it waits for the server's rows; the new
        // status is expected as row 0.
        assertEquals("周末一起爬山", mine(me.getId(), true).getBroadcastAdapter().getDatas().get(0).getExtra());
    }

    @Test
    public void anUnverifiedUserGetsTheVerifyDialogAndNoPublishScreen() throws Exception {
        UserVoResp me = Me.logIn("15522100002", false);
        UserBroadcastActivity mine = mine(me.getId(), false);
        mine.findViewById(R.id.right).performClick();
        popUp().findViewById(R.id.second_tv).performClick();
        // The gate dialog is shown asynchronously, so the test waits until one is both present and
        // showing.
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Drains every intent the list started; none may name PubStatusActivity, and intents
        // without a component are let through.
        for (Intent next; (next = shadowOf(mine).getNextStartedActivity()) != null; )
            assertTrue(next.getComponent() == null || !PubStatusActivity.class.getName().equals(next.getComponent().getClassName()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_go_member).performClick();
        assertEquals(UserLivenessActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void likingABroadcastIsCountedByTheServer() {
        // statusBy logs its author in through Backend.logIn, so the next login makes the like come
        // from a different user.
        String id = statusBy("15522100003", "今晚看电影");
        Me.logIn("15522100004", true);
        BroadcastDetailActivity detail = openDetail(id);
        detail.findViewById(R.id.like_count_view).performClick();
        // Waiting on the label text first ensures the like request has been answered before the
        // server count is read.
        Backend.await(() -> ((TextView) detail.findViewById(R.id.like_num_tv)).getText().toString().equals("1人赞过"));
        assertEquals(Integer.valueOf(1), findOne(id).getThumbUp());
        // A second click on the same view toggles the like off, and both the label and the stored
        // thumbUp drop back to zero.
        detail.findViewById(R.id.like_count_view).performClick(); // un-like
        Backend.await(() -> ((TextView) detail.findViewById(R.id.like_num_tv)).getText().toString().equals("0人赞过"));
        assertEquals(Integer.valueOf(0), findOne(id).getThumbUp());
        assertTrue(detail.getCommentAdapter().getDatas().isEmpty());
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
    public void joiningABroadcastIsForTheOppositeSexOnly() throws Exception {
        // The author stays unverified and gets sex 1 before creating, so the moment is owned by a
        // user of that sex.
        String author = Me.logIn("15522100007", false).getId();
        setSex(1);
        MomentsInfoBo bo = new MomentsInfoBo();
        bo.setContent("周六打球");
        Backend view = new Backend();
        // answer returns {code, result}; index 1 is the MomentResultVo only when the create
        // succeeded, otherwise the cast fails.
        String id = ((MomentResultVo) view.answer(() -> new HttpPresenter(view).onPost("media/moments/v2/create", bo, 0))[1]).getMomentId();

        Me.logIn("15522100008", false);
        // Same sex as the author, so the join must be refused on the screen with the
        // male-permission toast.
        setSex(1);
        Activity list = openBroadcastsOf(author);
        list.findViewById(R.id.enter_count_container).performClick();
        assertEquals(list.getString(R.string.toast_check_user_permission_male_enter_broadcast), ShadowToast.getTextOfLatestToast());
        // Read with no wait, right after the click: at that point the server count is still zero.
        assertEquals(0, findOne(id).getEnterNum());

        Me.logIn("15522100009", false);
        // With sex 2 the same click goes through, and the test waits until the server counts
        // exactly one join.
        setSex(2);
        openBroadcastsOf(author).findViewById(R.id.enter_count_container).performClick();
        Backend.await(() -> findOne(id).getEnterNum() == 1);
    }

    /** Another user's broadcast shows in the broadcast tab of home; joining it with a photo offers the chat. */
    @Test
    public void anotherUsersBroadcastShowsOnTheBroadcastTab() throws Exception {
        People.signUp("15522100021", 1, "发起人癸");
        MomentsInfoBo bo = new MomentsInfoBo();
        bo.setContent("周末露营");
        Backend view = new Backend();
        view.answer(() -> new HttpPresenter(view).onPost("media/moments/v2/create", bo, 0));
        MomentsInfoBo square = new MomentsInfoBo();
        // This moment goes through the plain create endpoint with messageType 3; the last
        // assertion checks it never reaches the broadcast tab.
        square.setMessageType(3);
        square.setContent("广场随拍");
        view.answer(() -> new HttpPresenter(view).onPost("media/moments/create", square, 0));
        People.signUp("15522100022", 2, "看广播的");
        Activity home = People.home();
        home.findViewById(R.id.home_tab5).performClick();
        Backend.await(() -> People.texts(home).contains("周末露营"));
        // The moment was created without a place, so any text containing "null" would mean a
        // missing field was printed.
        assertFalse(People.texts(home).stream().anyMatch(t -> t.contains("null"))); // no place: nothing printed for it
        // laidOut forces a layout pass, because the banner's image child only exists once the
        // pager has been measured and its own request has answered.
        Backend.await(() -> People.laidOut(home.getWindow().getDecorView()).findViewById(R.id.banner_pager).findViewById(R.id.image) != null); // the banner comes by its own request
        ((View) home.findViewById(R.id.banner_pager).findViewById(R.id.image).getParent()).performClick(); // the banner opens its address
        assertEquals("https://share.example/#/userAgreement", shadowOf(home).getNextStartedActivity().getDataString());
        People.row(home, "周末露营").findViewById(R.id.enter_count_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        // Feeds the picked photo back as the result of the intent the screen started for a result;
        // the request code is handed to the screen's result handler unchanged.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, 19901026, ProfileJobsTest.picked(home, "me".getBytes()));
        Backend.await(() -> ShadowDialog.getLatestDialog().isShowing() && People.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("报名成功"));
        // Checked after the join, once the tab has fully loaded, so the absence of the square
        // moment is not caused by a list still loading.
        assertFalse(People.texts(home).contains("广场随拍")); // a square moment is no broadcast
    }

    private static void setSex(int sex) {
        Map<String, Integer> body = new HashMap<>();
        body.put("sex", sex);
        Backend view = new Backend();
        // The post changes the sex stored on the server; the next line changes CacheManager's
        // copy, so both stay in step.
        view.answer(() -> new HttpPresenter(view).onPost("user/updateUserInfoBySex", body, 0));
        CacheManager.Companion.getCacheInstance().setSex(sex);
    }

    /** "His broadcasts", opened from his profile: the list of one user's broadcasts, laid out so its rows exist. */
    private static Activity openBroadcastsOf(String userId) throws Exception {
        Activity profile = Screens.open(UserDetailInfoActivity.class, new Intent().putExtra("key_user_id", userId));
        profile.findViewById(R.id.detail_broadcast_tv).performClick();
        // Screens.follow opens the activity that the profile's click asked to start.
        UserBroadcastActivity list = (UserBroadcastActivity) Screens.follow(profile);
        // Waits for the server's rows before laying out, or the returned list would have no row to
        // click.
        Backend.await(() -> !list.getBroadcastAdapter().getDatas().isEmpty());
        Screens.picture(list);
        return list;
    }

    /** Another user publishes a status through the app's request path; returns its id. */
    private static String statusBy(String phone, String content) {
        // Registers and logs this phone in, so the create below is made as this user and the
        // caller must log in another user afterwards.
        Backend.logIn(phone);
        MomentsInfoBo bo = new MomentsInfoBo();
        // Unlike broadcast(), this sets messageType 2 and no topic.
        bo.setMessageType(2);
        bo.setContent(content);
        Backend view = new Backend();
        return ((MomentResultVo) view.answer(() -> new HttpPresenter(view).onPost("media/moments/v2/create", bo, 0))[1]).getMomentId();
    }

    private static BroadcastListVo findOne(String id) {
        Map<String, String> q = new HashMap<>();
        q.put("momentId", id);
        Backend view = new Backend();
        // Reads the server's copy of one moment; if the lookup fails, index 1 holds the error
        // message and the cast throws ClassCastException.
        return (BroadcastListVo) view.answer(() -> new HttpPresenter(view).onGet("media/moments/findOne", q, 0))[1];
    }

    /** Opens the detail the way the broadcast list does: the moment as a BroadcastBean under key_data. */
    private static BroadcastDetailActivity openDetail(String id) {
        // The bean is built from the server's current copy, so the detail starts from the stored
        // like and comment counts.
        BroadcastBean bean = BroadcastBean.Companion.fromBroadcastListVo(findOne(id));
        return (BroadcastDetailActivity) Screens.open(BroadcastDetailActivity.class, new Intent().putExtra("key_data", bean));
    }

    /** A like in the detail is passed on to the other screens through the local broadcast. */
    @Test
    public void aLikeIsPassedOnToTheOtherScreens() {
        String id = statusBy("15522100011", "明早跑步");
        Me.logIn("15522100012", true);
        // A one-element array because the anonymous receiver can only write to an effectively
        // final local.
        String[] heard = new String[1];
        com.quatavio.game.yuewan.receiver.ReceiverFactory.Companion.createActionReceiver(java.util.Collections.singletonList(
                new com.quatavio.game.yuewan.receiver.MomentLikeReceiverExcutor() {
                    @Override public void inform(String momentId, long count, boolean isLike, int status) { heard[0] = momentId + ":" + isLike; }
                }));
        openDetail(id).findViewById(R.id.like_count_view).performClick();
        // The receiver records "id:isLike", so this waits for a like, not an un-like, of this
        // exact moment.
        Backend.await(() -> (id + ":true").equals(heard[0]));
    }

    /** A topic in the broadcast tab's strip opens the broadcasts of that topic only. */
    @Test
    public void aTopicOfTheBroadcastTabListsOnlyItsBroadcasts() throws Exception {
        People.signUp("13610000001", 1, "话题发起人");
        String id = broadcast("看电影", "周六看电影");
        broadcast("旅行", "下周去大理");
        People.signUp("13610000002", 2, "话题看客");
        Activity home = People.home();
        home.findViewById(R.id.home_tab5).performClick();
        // The topic name also appears as a label outside the strip, so the wait only accepts a
        // found view whose parent is the topic_view strip.
        Backend.await(() -> { View r = People.row(home, "看电影"); return r != null && ((View) r.getParent()).getId() == R.id.topic_view; });
        People.row(home, "看电影").performClick();
        Activity topic = Screens.follow(home);
        assertTrue(topic instanceof TopicBroadcastListActivity);
        Backend.await(() -> People.texts(topic).contains("周六看电影"));
        assertTrue(People.texts(topic).contains("看电影"));
        // The other topic's broadcast was created by the same user, so its absence shows filtering
        // by topic, not by author.
        assertFalse(People.texts(topic).contains("下周去大理"));
        People.row(topic, "周六看电影").findViewById(R.id.enter_count_container).performClick();
        Backend.await(() -> findOne(id).getEnterNum() == 1);
    }

    /** From "my broadcasts" a verified user publishes a broadcast with a topic, a city, a date and a time slot. */
    @Test
    public void aVerifiedUserPublishesABroadcastWithTopicCityDateAndSlot() throws Exception {
        UserVoResp me = Me.logIn("13610000003", true);
        UserBroadcastActivity mine = mine(me.getId(), false);
        // getRight returns the same title-bar button that the other tests find by R.id.right.
        mine.getRight().performClick();
        People.topWindow().findViewById(R.id.first_tv).performClick();
        PubBroadcastActivity pub = (PubBroadcastActivity) Screens.follow(mine);
        pickTopic(pub, "运动健身");
        pub.findViewById(R.id.city_view).performClick();
        // The city wheel fills asynchronously; confirming before it has items would confirm an
        // empty choice.
        Backend.await(() -> { WheelView cities = popUp().findViewById(R.id.month_wv); return cities != null && cities.getViewAdapter().getItemsCount() > 0; });
        popUp().findViewById(R.id.confirm_tv).performClick();
        pub.findViewById(R.id.btn_choose_date).performClick();
        // The date and time pop-ups are confirmed with their default selection; the chosen values
        // are read back on the next steps.
        popUp().findViewById(R.id.btn_ok).performClick();
        pub.findViewById(R.id.btn_choose_time).performClick();
        Backend.await(() -> popUp().findViewById(R.id.time_list_view) != null);
        popUp().findViewById(R.id.btn_ok).performClick();
        // Captured before submitting, because the expected row text and stored time are derived
        // from whatever defaults were picked.
        String date = pub.getChooseDate(), slot = pub.getChooseTimeStr();
        pub.findViewById(R.id.btn_submit).performClick();
        Backend.await(pub::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        UserBroadcastActivity after = mine(me.getId(), true);
        // The chosen date is parsed as an ISO local date and turned into epoch seconds at local
        // midnight; the row formatter takes milliseconds, hence the multiplication by 1000.
        long day = java.time.LocalDate.parse(date).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        // The row text is the formatted month and date, directly followed by the slot, then ",
        // 北京市" from the default city.
        assertTrue(People.texts(after).containsAll(java.util.Arrays.asList("运动健身", DateFormatUtil.Companion.formatMonthDate_(day * 1000) + slot + ", 北京市")));
        BroadcastListVo stored = findOne(after.getBroadcastAdapter().getDatas().get(0).getUniqueId());
        // The server keeps activityTime as the epoch-second value written out as a decimal string.
        assertEquals(String.valueOf(day), stored.getActivityTime());
        assertEquals("110100", stored.getRegionValue());
    }

    /** A broadcast needs a topic, and a time slot unless "no time limit" is ticked. */
    @Test
    public void aBroadcastNeedsATopicAndATimeSlotOrNoTimeLimit() {
        UserVoResp me = Me.logIn("13610000004", true);
        PubBroadcastActivity pub = (PubBroadcastActivity) Screens.open(PubBroadcastActivity.class, null);
        pub.findViewById(R.id.btn_submit).performClick();
        // With nothing chosen, the topic check comes first and stops the submit.
        assertEquals("请选择主题", ShadowToast.getTextOfLatestToast());
        pickTopic(pub, "旅行");
        pub.findViewById(R.id.btn_submit).performClick();
        // With a topic but no slot, the slot check stops it, and the screen stays open.
        assertEquals("请选择时间段", ShadowToast.getTextOfLatestToast());
        assertFalse(pub.isFinishing());
        ((CompoundButton) pub.findViewById(R.id.btn_not_limit_time)).setChecked(true);
        pub.findViewById(R.id.btn_submit).performClick();
        Backend.await(pub::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // its detail shows the no-time-limit label once, also after a like redraws it
        BroadcastDetailActivity detail = openDetail(mine(me.getId(), true).getBroadcastAdapter().getDatas().get(0).getUniqueId());
        detail.findViewById(R.id.like_count_view).performClick();
        Backend.await(() -> ((TextView) detail.findViewById(R.id.like_num_tv)).getText().toString().equals("1人赞过"));
        // split with limit -1 keeps trailing empty parts, so length minus one counts the label
        // even at the end: one label gives two parts and a count of 1, a duplicated label gives
        // three parts and a count of 2.
        assertEquals(1, ((TextView) detail.findViewById(R.id.arrange_view)).getText().toString().split("时间不限", -1).length - 1);
    }

    /** A man without VIP chooses to pay the publishing fee; the broadcast comes back unpaid and goes to the checkout; the order stays unpaid and the screen stays open. */
    @Test
    public void payingThePublishingFeeReachesTheCheckoutAndLeavesTheOrderUnpaid() throws Exception {
        // A fresh male sign-up without VIP, so the publish pop-up offers the fee option.
        UserVoResp me = People.signUp("13610000005", 1, "付费男");
        UserBroadcastActivity mine = mine(me.getId(), false);
        mine.findViewById(R.id.right).performClick(); // 发布, then 发布广播
        popUp().findViewById(R.id.first_tv).performClick();
        popUp().findViewById(R.id.btn_go_fee).performClick();
        // Built through a controller instead of Screens, because the test later needs recreate()
        // to rotate this exact screen.
        ActivityController<PubBroadcastActivity> screen = Robolectric.buildActivity(PubBroadcastActivity.class, shadowOf(mine).getNextStartedActivity()).setup();
        PubBroadcastActivity pub = screen.get();
        assertEquals("付费发布", ((TextView) pub.findViewById(R.id.btn_submit)).getText().toString());
        pickTopic(pub, "约饭");
        ((CompoundButton) pub.findViewById(R.id.btn_not_limit_time)).setChecked(true);
        pub.findViewById(R.id.btn_submit).performClick();
        Backend.await(() -> People.texts(popUp()).contains("支付宝"));
        assertTrue(People.texts(popUp()).contains("20.00元"));
        popUp().findViewById(R.id.payment_confirm_pay_tv).performClick();
        // The server answers the order as unpaid, so the toast appears and the screen must not
        // finish.
        Backend.await(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pub.isFinishing());
        // a retry's checkout comes back after a rotation
        pub.findViewById(R.id.btn_submit).performClick();
        Backend.await(() -> People.texts(popUp()).contains("支付宝"));
        screen.recreate();
        // After recreate the checkout is looked up by tag in the new activity's fragment manager,
        // showing that it was restored rather than shown again.
        DialogFragment checkout = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("showPaymentTipsDialog");
        Backend.await(() -> People.texts(checkout.requireView()).contains("支付宝"));
        assertTrue(People.texts(checkout.requireView()).contains("20.00元"));
    }

    /** The author opens "see sign-ups" on her broadcast, sees who signed up and their photo full width. */
    @Test
    public void theAuthorSeesWhoSignedUpForHerBroadcast() throws Exception {
        UserVoResp author = People.signUp("13610000006", 2, "报名主人");
        String id = broadcast("运动健身", "周日羽毛球");
        People.signUp("13610000007", 1, "报名者甲");
        Backend view = new Backend();
        // The join is posted directly, as the signed-in second user, with a photo address on the
        // local server; this path starts with a slash, unlike the others.
        view.answer(() -> new HttpPresenter(view).onPost("/media/moments/enter", new EnterMomentBo("31.23", "121.47", id, Backend.server.baseUrl() + "uploads/me.jpg"), 0));
        // Switches back to the author, because only she may open the sign-ups of her broadcast.
        People.logIn("13610000006");
        UserBroadcastActivity mine = mine(author.getId(), true);
        mine.findViewById(R.id.enter_count_container).performClick();
        Activity enters = Screens.follow(mine);
        assertTrue(enters instanceof BroadcastEnterActivity);
        Backend.await(() -> People.texts(enters).contains("报名者甲 报名了你的广播"));
        // laidOut is applied before the search, so the row text can be found and clicked.
        People.find(People.laidOut(enters.getWindow().getDecorView()), "报名者甲 报名了你的广播").performClick();
        Activity preview = Screens.follow(enters);
        // The preview photo is expected to span the screen's full width.
        assertEquals(480, People.laidOut(preview.getWindow().getDecorView()).findViewById(R.id.photoview).getWidth());
    }

    /** My broadcasts list mine; deleting one removes it from the list and from the server. */
    @Test
    public void iDeleteMyOwnBroadcastFromMyBroadcasts() {
        UserVoResp me = Me.logIn("13610000008", true);
        String id = broadcast("约饭", "我的火锅局");
        UserBroadcastActivity mine = mine(me.getId(), true);
        assertEquals("我的广播", mine.getTitle_view().getText().toString());
        assertTrue(People.texts(mine).contains("我的火锅局"));
        People.row(mine, "我的火锅局").findViewById(R.id.btn_action).performClick();
        // The sheet's delete button only exists once the sheet has opened, so the test waits for
        // it instead of clicking right away.
        Backend.await(() -> popUp().findViewById(R.id.btn_del) != null); // the share sheet opens once its logo has loaded
        popUp().findViewById(R.id.btn_del).performClick();
        // Deleting asks for confirmation first; only this second click sends the delete.
        popUp().findViewById(R.id.btn_normal_ok).performClick();
        Backend.await(() -> mine.getBroadcastAdapter().getDatas().isEmpty());
        Map<String, String> q = new HashMap<>();
        q.put("momentId", id);
        Backend view = new Backend();
        // After deletion the lookup must fail, so its code is anything but the success code
        // "S0000".
        assertNotEquals("S0000", view.answer(() -> new HttpPresenter(view).onGet("media/moments/findOne", q, 0))[0]);
    }

    /** The signed-in user publishes a broadcast (messageType 1) through the app's request path; returns its id. */
    private static String broadcast(String topic, String content) {
        // No messageType is set here, unlike statusBy; the topic is what the topic strip and
        // filter read.
        MomentsInfoBo bo = new MomentsInfoBo();
        bo.setTopic(topic);
        bo.setContent(content);
        Backend view = new Backend();
        return ((MomentResultVo) view.answer(() -> new HttpPresenter(view).onPost("media/moments/v2/create", bo, 0))[1]).getMomentId();
    }

    /** "My broadcasts" as HomePage4 opens it; waits for the first row when there should be one. */
    private static UserBroadcastActivity mine(String userId, boolean hasRows) {
        UserBroadcastActivity list = (UserBroadcastActivity) Screens.open(UserBroadcastActivity.class,
                new Intent().putExtra(UserBroadcastActivity.Companion.getKEY_USER_ID(), userId)
                        .putExtra(UserBroadcastActivity.Companion.getKEY_FROM(), HomePage5Fragment.Companion.getFROM_USER_CENTER()));
        // Waits only when rows are expected, since an empty list would never satisfy the wait and
        // would fail on timeout.
        if (hasRows) Backend.await(() -> !list.getBroadcastAdapter().getDatas().isEmpty());
        // Lays the list out so row views exist for People.row and People.texts.
        Screens.picture(list);
        return list;
    }

    /** Opens the topic dialog of the publish screen and picks the topic. */
    private static void pickTopic(PubBroadcastActivity pub, String topic) {
        pub.findViewById(R.id.btn_topic).performClick();
        // The topic list arrives asynchronously, so the test waits until the label is in the
        // pop-up.
        Backend.await(() -> People.find(popUp(), topic) != null);
        View v = People.find(popUp(), topic);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        // Checks that the screen stored the topic, not just that the pop-up closed.
        assertEquals(topic, pub.getTopic());
    }

    /** The pop-up on top of the screen, laid out. */
    private static View popUp() {
        try {
            // People.topWindow throws a checked exception; it is wrapped so popUp can be called
            // inside await's lambdas.
            return People.topWindow();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
