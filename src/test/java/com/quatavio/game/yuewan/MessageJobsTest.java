/*
 * Robolectric tests of the message screens: system notices, moment notifications, album-view
 * requests, broadcast sign-ups and income reminders. Each test seeds server state through the
 * app's own HttpPresenter calls, then opens a message screen with Screens.open and waits for
 * expected texts. People.signUp and People.logIn replace the cached login, so the order of
 * sign-ups, requests and re-logins decides whose request each call sends. The same order decides
 * whose list each screen shows.
 */
package com.quatavio.game.yuewan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.quatavio.game.yuewan.base.HttpActivity;
import com.quatavio.game.yuewan.base.presenter.HttpPresenter;
import com.quatavio.game.yuewan.http.resp.UserVoResp;
import com.quatavio.game.yuewan.http.resp.MomentResultVo;
import com.quatavio.game.yuewan.module.message.ApplyMessageActivity;
import com.quatavio.game.yuewan.module.message.DynamicMessageActivity;
import com.quatavio.game.yuewan.module.message.MessageSysActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Messages: system notices, moment notifications and album-view requests. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    /**
     * Signing up is expected to leave a welcome notice. The older SystemMessageActivity lists it
     * with today's date as formatted by DateFormatUtil. Clearing through the title's right button
     * empties the list, and a fresh screen shows it still empty.
     */
    @Test
    public void theWelcomeNoticeIsListedAndClearingEmptiesTheList() throws Exception {
        People.signUp("13900137001", 1, "消息甲");
        Activity notices = Screens.open(MessageSysActivity.class, null);
        Backend.await(() -> People.texts(notices).contains("欢迎加入"));
        // The date is built from the current time with the same formatter the screen is expected
        // to use.
        Activity legacy = Screens.open(com.quatavio.game.yuewan.module.user.SystemMessageActivity.class, null);
        Backend.await(() -> People.texts(legacy).contains(com.quatavio.game.yuewan.util.DateFormatUtil.Companion.formatFilterDate(System.currentTimeMillis())));
        ((HttpActivity) notices).getRight().performClick();
        // This waits for the right-button click above to take effect, with the welcome text gone
        // from the laid-out screen.
        Backend.await(() -> !People.texts(notices).contains("欢迎加入"));
        assertEquals(View.VISIBLE, notices.findViewById(R.id.tv_no_message).getVisibility()); // the cleared screen says so at once

        // A new instance loads from the server again, so an empty state here shows the clearing
        // was stored, not just drawn.
        Activity again = Screens.open(MessageSysActivity.class, null);
        Backend.await(() -> again.findViewById(R.id.tv_no_message).getVisibility() == View.VISIBLE);
    }

    /**
     * She posts a moment; he likes it and follows her. Logged in as her, the notification screen
     * lists him, and his follow row opens his profile.
     */
    @Test
    public void aLikeOnMyMomentShowsInMyMomentNotifications() throws Exception {
        UserVoResp her = People.signUp("13900139001", 2, "动态女");
        Backend view = new Backend();
        HttpPresenter mine = new HttpPresenter(view);
        // answer's element 1 is the created MomentResultVo, whose moment id the like below
        // targets.
        MomentResultVo moment = (MomentResultVo) view.answer(() -> mine.onPost("media/moments/v2/create", Map.of("messageType", 2, "content", "今天天气好"), 0))[1];
        // signUp switches the cached login to him, so the like and follow below are sent as him.
        UserVoResp him = People.signUp("13900139002", 1, "动态男");
        HttpPresenter liker = new HttpPresenter(view);
        view.answer(() -> liker.onForm("media/moments/thumbUp", Map.of("momentId", moment.getMomentId(), "status", "1"), 0));
        view.answer(() -> liker.onForm("user/friend/attention", Map.of("friendId", her.getId()), 0));

        // Logging back in as her makes the notification screen load her notifications.
        People.logIn("13900139001");
        Activity notices = Screens.open(DynamicMessageActivity.class, null);
        // Rows are waited for by any text starting with his nickname, because the follow row joins
        // the name with more text.
        Backend.await(() -> People.texts(notices).stream().anyMatch(t -> t.startsWith("动态男")));
        // The follow row's text is his nickname followed directly by the dynamic_follow string.
        String follow = "动态男" + notices.getString(R.string.dynamic_follow);
        Backend.await(() -> People.row(notices, follow) != null);
        People.row(notices, follow).performClick();
        // Tapping the row must open a profile whose key_user_id extra is his id.
        assertEquals(him.getId(), shadowOf(notices).getNextStartedActivity().getStringExtra("key_user_id"));
    }

    /**
     * He asks to see her album; she approves on the requests screen; logged in as him again, a
     * system notice tells him it was approved.
     */
    @Test
    public void approvingAnAlbumRequestShowsItAgreedAndTellsTheAsker() throws Exception {
        UserVoResp her = People.signUp("13900140001", 2, "相册女");
        People.signUp("13900140002", 1, "相册男");
        Backend view = new Backend();
        HttpPresenter asker = new HttpPresenter(view);
        // He signed up last, so this viewGrant request for her id goes out as him.
        view.answer(() -> asker.onPost("/media/user/viewGrant", Map.of("friendId", her.getId()), 0));

        People.logIn("13900140001");
        Activity requests = Screens.open(ApplyMessageActivity.class, null);
        // The go_check text is the sign that his request row has loaded.
        Backend.await(() -> People.texts(requests).contains(requests.getString(R.string.go_check)));
        // Laying out first makes the RecyclerView create its rows, so tv_agree can be found.
        People.laidOut(requests.getWindow().getDecorView()).findViewById(R.id.tv_agree).performClick();
        Backend.await(() -> People.texts(requests).contains(requests.getString(R.string.Has_agreed_to)));

        // After the approval he logs back in, and the approval must now be among his system
        // notices.
        People.logIn("13900140002");
        Activity notices = Screens.open(MessageSysActivity.class, null);
        Backend.await(() -> People.texts(notices).contains("相册申请已通过"));
    }

    /**
     * He creates a moment that has only content set, she signs up to it, and his broadcast message
     * screen lists her sign-up.
     */
    @Test
    public void aSignUpToMyBroadcastIsListedInMyBroadcastMessages() throws Exception {
        People.signUp("13900160001", 1, "发起人庚");
        com.quatavio.game.yuewan.bean.MomentsInfoBo bo = new com.quatavio.game.yuewan.bean.MomentsInfoBo();
        bo.setContent("周日徒步");
        Backend view = new Backend();
        // The create request goes out as the organiser who just signed up. The returned moment id
        // is kept for the sign-up.
        String id = ((MomentResultVo) view.answer(() -> new HttpPresenter(view).onPost("media/moments/v2/create", bo, 0))[1]).getMomentId();
        People.signUp("13900160002", 2, "报名者庚");
        Backend joiner = new Backend();
        // The sign-up sends two coordinate strings, the moment id and an empty string, as the new
        // user who signed up just before.
        joiner.answer(() -> new HttpPresenter(joiner).onPost("/media/moments/enter",
                new com.quatavio.game.yuewan.http.req.EnterMomentBo("31.23", "121.47", id, ""), 0));
        People.logIn("13900160001");
        Activity messages = Screens.open(com.quatavio.game.yuewan.module.message.RadioMessageActivity.class, null);
        // The entry is matched as one text: her nickname followed directly by
        // radio_message_content2.
        Backend.await(() -> People.texts(messages).contains("报名者庚" + messages.getString(R.string.radio_message_content2)));
    }

    /**
     * Money credited to her on the server makes an income-reminder entry appear on the income
     * message screen.
     */
    @Test
    public void anIncomeShowsInMyIncomeReminders() throws Exception {
        UserVoResp me = People.signUp("13900161001", 2, "收益者辛");
        // apiserver.Stand.credit is called on Backend.server with her id and 12.5, with her still
        // logged in from signUp.
        apiserver.Stand.credit(Backend.server, me.getId(), 12.5);
        Activity income = Screens.open(com.quatavio.game.yuewan.module.message.MessageIncomeActivity.class, null);
        Backend.await(() -> People.texts(income).contains("收益提醒"));
    }
}
