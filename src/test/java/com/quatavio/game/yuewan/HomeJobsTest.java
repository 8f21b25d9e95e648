/*
 * Drives the home screen's tabs and lists end to end under Robolectric. Each test signs users up
 * through People, opens home or another screen through Screens, clicks real views, and waits with
 * Backend.await until a list shows or drops a name. Sex is passed as 1 for a man and 2 for a
 * woman. The last user signed up is the one viewing, as the test names state. Some tests also
 * query the server directly through an HttpPresenter answered by a Backend, to show that a change
 * seen on screen also holds on the server.
 */
package com.quatavio.game.yuewan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.quatavio.game.yuewan.base.presenter.HttpPresenter;
import com.quatavio.game.yuewan.http.resp.IndexSearchResp;
import com.quatavio.game.yuewan.http.resp.UserVoResp;
import com.quatavio.game.yuewan.module.user.MyAttentionActivity;
import com.quatavio.game.yuewan.module.user.UserDetailInfoActivity;
import com.quatavio.game.yuewan.util.CacheManager;
import com.quatavio.game.yuewan.util.EaseMessageUtils;
import com.quatavio.game.yuewan.module.user.SearchUserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Home tabs and user lists: discover, follow, search, block, the Me page. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Test
    public void aManSeesTheWomenWhoRegisteredOnTheNearbyTabButNoMen() throws Exception {
        UserVoResp her = People.signUp("13900104001", 2, "小红甲");
        People.home(); // her fix goes to the server
        // Waiting until the server holds her latitude puts her position there before the viewer's
        // home asks for the nearby list.
        Backend.await(() -> apiserver.Stand.userField(Backend.server, her.getId(), "lat") != null);
        People.signUp("13900104002", 1, "阿明甲");
        People.signUp("13900104003", 1, "看客甲");
        Activity home = People.home();
        Backend.await(() -> People.texts(home).contains("小红甲"));
        // The other man must not appear even after her row has loaded, so the list is filtered by
        // sex and not merely slow.
        assertFalse(People.texts(home).contains("阿明甲"));
        // Her distance label must hold something other than the secret placeholder string, so her
        // distance is shown rather than hidden.
        assertNotEquals(home.getString(R.string.secret), ((TextView) People.row(home, "小红甲").findViewById(R.id.female_distance_view)).getText().toString());

        // He blocks her from the profile her row opens, and the nearby tab drops her
        People.row(home, "小红甲").performClick();
        // The started intent is kept so the profile's result can be handed back to home once the
        // profile closes.
        ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
        Activity profile = Screens.open(UserDetailInfoActivity.class, opened.intent);
        Backend.await(() -> People.texts(profile).contains("小红甲"));
        profile.findViewById(R.id.detail_more_tv).performClick();
        // The more menu opens a window holding the block option, then a confirm dialog whose OK
        // commits the block.
        People.topWindow().findViewById(R.id.black_tv).performClick();
        People.topWindow().findViewById(R.id.btn_normal_ok).performClick();
        Backend.await(profile::isFinishing);
        // Robolectric does not carry a result between activities created separately, so the
        // profile's result code and intent are fed to home by hand; without this, home never
        // learns of the block and the wait below cannot end.
        shadowOf(home).receiveResult(opened.intent, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
        Backend.await(() -> !People.texts(home).contains("小红甲"));
    }

    @Test
    public void likingAWomanFromTheHomeListPutsHerInMyLikes() throws Exception {
        People.signUp("13900105001", 2, "小红乙");
        People.signUp("13900105002", 1, "看客乙");
        Activity home = People.home();
        Backend.await(() -> People.row(home, "小红乙") != null);
        People.row(home, "小红乙").findViewById(R.id.female_attention_view).performClick();
        // The follow button opens a choice window, and its first option is the one that follows
        // her.
        People.topWindow().findViewById(R.id.first_tv).performClick();
        // Success is judged by the attention-success toast, and the likes screen opened next must
        // then list her.
        Backend.await(() -> home.getString(R.string.attention_success).equals(ShadowToast.getTextOfLatestToast()));

        Activity likes = Screens.open(MyAttentionActivity.class, null);
        Backend.await(() -> People.texts(likes).contains("小红乙"));
    }

    @Test
    public void searchingANameFromHomeFindsHim() throws Exception {
        People.signUp("13900107001", 1, "搜索阿强");
        People.signUp("13900107002", 2, "看客丙");
        Activity home = People.home();
        home.findViewById(R.id.search_image).performClick();
        Activity search = Screens.follow(home);
        // Screens.follow opens whatever home started, so this checks that the search icon led to
        // the user search screen.
        assertTrue(search instanceof SearchUserActivity);
        ((EditText) search.findViewById(R.id.search_value)).setText("搜索阿强");
        search.findViewById(R.id.search_tv).performClick();
        Backend.await(() -> People.row(search, "搜索阿强") != null);
    }

    @Test
    public void blockingAManFromTheSearchRemovesHimForGood() throws Exception {
        People.signUp("13900106001", 1, "拉黑阿强");
        People.signUp("13900106002", 2, "看客己");
        Activity search = Screens.open(SearchUserActivity.class, null);
        ((EditText) search.findViewById(R.id.search_value)).setText("拉黑阿强");
        search.findViewById(R.id.search_tv).performClick();
        Backend.await(() -> People.row(search, "拉黑阿强") != null);
        People.row(search, "拉黑阿强").findViewById(R.id.female_attention_view).performClick();
        // The row's button opens a window whose block option is found by its label text, not by an
        // id.
        People.find(People.topWindow(), "拉黑").performClick();
        Backend.await(() -> People.row(search, "拉黑阿强") == null);
        // A fresh Backend acts as the presenter's view so the search can be sent straight to the
        // server; answer returns the callback's values, with the response object at index 1.
        Backend view = new Backend();
        HttpPresenter p = new HttpPresenter(view);
        Map<String, Object> query = Map.of("page", 1, "size", 10, "param", Map.of("keyword", "拉黑阿强", "sex", 1));
        // The same keyword search for men now comes back empty, so the block holds on the server
        // and not only in this list.
        assertTrue(((IndexSearchResp) view.answer(() -> p.onPost("/search/indexSearch/user/keyword", query, 0))[1]).getDatas().isEmpty());
    }

    @Test
    public void aManCannotOpenAnotherMansProfileFromTheList() throws Exception {
        People.signUp("13900108001", 1, "阿明丁");
        People.signUp("13900108003", 2, "小红丁");
        People.signUp("13900108002", 1, "看客丁");
        CacheManager.Companion.getCacheInstance().setLastSex(1); // he has switched the list's sex before
        Activity home = People.home();
        Backend.await(() -> People.row(home, "小红丁") != null);
        // With the last sex stored as 1 beforehand, one tap on the sort toggle switches the list
        // to men.
        home.findViewById(R.id.sort_image).performClick();
        Backend.await(() -> People.row(home, "阿明丁") != null);
        // Draining any earlier started intent lets the null check below see only what the tap on
        // his row started.
        shadowOf(home).getNextStartedActivity();
        People.row(home, "阿明丁").performClick();
        // The permission toast is shown in place of opening his profile.
        assertEquals(home.getString(R.string.toast_check_user_permission_male_show_details), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** Just after logging in, a man's first tap on the list's sex toggle lists the men. */
    @Test
    public void aMansFirstTapOnTheSexToggleListsTheMen() throws Exception {
        People.signUp("13900108011", 1, "阿刚庚");
        People.signUp("13900108013", 2, "小芳庚");
        People.signUp("13900108012", 1, "看客庚");
        Activity home = People.home();
        Backend.await(() -> People.row(home, "小芳庚") != null);
        // Unlike the test above, no last sex is stored, and the first tap must still bring up the
        // men.
        home.findViewById(R.id.sort_image).performClick();
        Backend.await(() -> People.row(home, "阿刚庚") != null);
    }

    @Test
    public void aWomanSeesTheMenWhoRegisteredOnTheArtistTab() throws Exception {
        People.signUp("13900108101", 1, "艺人戊");
        People.signUp("13900108102", 2, "看客戊");
        Activity home = People.home();
        // The sixth tab is the artist list, where the woman viewing must find the man who signed
        // up.
        home.findViewById(R.id.home_tab6).performClick();
        Backend.await(() -> People.texts(home).contains("艺人戊"));
    }

    @Test
    public void theMePageShowsTheLoggedInUsersProfile() throws Exception {
        UserVoResp me = People.signUp("13900109001", 2, "我是小美");
        Activity home = People.home();
        home.findViewById(R.id.home_tab4).performClick();
        Backend.await(() -> People.texts(home).contains("我是小美"));
        // The invite code returned at sign-up must also appear on the Me page.
        assertTrue(People.texts(home).contains(me.getInviteCode()));
        // The VIP mark stays hidden for this new account.
        assertEquals(android.view.View.GONE, home.findViewById(R.id.account_vip).getVisibility());
        // These labels are the Me page's menu entries, and each of them must be on screen.
        assertTrue(People.texts(home).containsAll(java.util.List.of("相册权限", "我的广播", "黑名单", "联系客服", "当前版本", "设置")));
    }

    @Test
    public void aRowOfTheMessagesTabOpensTheChatUnderTheSendersName() throws Exception {
        UserVoResp me = People.signUp("13900110001", 2, "消息丙");
        UserVoResp him = People.signUp("13900110002", 1, "消息丁");
        // The IM client is logged out first so he can be logged in on the same device to send the
        // message.
        EMClient.getInstance().logout(true);
        ChatJobsTest.imLogIn(him); // his phone: he writes to her
        // The message is addressed to her user id, which serves as her IM account.
        EaseMessageUtils.Companion.sendTxtmsg(EMMessage.createTxtSendMessage("周五见", me.getId()));
        // Logging him out again leaves home to sign the IM in as her.
        EMClient.getInstance().logout(true);
        People.logIn("13900110001"); // her phone: home signs the IM in as her
        Activity home = People.home();
        // The messages tab is opened only once the IM's current user is her id.
        Backend.await(() -> me.getId().equals(EMClient.getInstance().getCurrentUser()));
        home.findViewById(R.id.home_tab3).performClick();
        // Her conversation row is found by the message text, and that row must also carry his
        // nickname.
        Backend.await(() -> People.row(home, "周五见") != null);
        assertTrue(People.texts(People.row(home, "周五见")).contains("消息丁"));
        // Earlier started intents are drained so the next started intent is the one this click
        // produces.
        shadowOf(home).getNextStartedActivity();
        People.row(home, "周五见").performClick();
        Activity chat = Screens.follow(home);
        assertTrue(chat instanceof com.quatavio.game.yuewan.module.chat.ChatActivity);
        // The chat screen is titled with the sender's nickname, not his id.
        assertEquals("消息丁", ((TextView) chat.findViewById(R.id.chat_title)).getText().toString());
    }
}
