/*
 * Robolectric tests of the settings area that log in through Backend, open screens through Screens
 * and click real views. Each test uses its own phone number. Results are checked on screen
 * (toasts, finishing, adapter rows, the WebView URL, the clipboard) and again on the server by
 * calling HttpPresenter directly. The shared cache, typing, profile fetching and toast waiting
 * come from LoginJobsTest. settings and loginAnswer wrap the two most repeated steps, and
 * weChatAnswers plays the other app's reply to a share so that the app's callback activity runs.
 */
package com.quatavio.game.yuewan;

import static com.quatavio.game.yuewan.LoginJobsTest.CACHE;
import static com.quatavio.game.yuewan.LoginJobsTest.awaitToast;
import static com.quatavio.game.yuewan.LoginJobsTest.profile;
import static com.quatavio.game.yuewan.LoginJobsTest.started;
import static com.quatavio.game.yuewan.LoginJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensavio.app.wxapi.WXEntryActivity;
import com.quatavio.game.yuewan.adapter.user.BlackListAdapter;
import com.quatavio.game.yuewan.base.presenter.HttpPresenter;
import com.quatavio.game.yuewan.http.req.LoginReq;
import com.quatavio.game.yuewan.http.resp.FriendListDataResp;
import com.quatavio.game.yuewan.http.resp.MwShareConfigVo;
import com.quatavio.game.yuewan.http.resp.LoginResp;
import com.quatavio.game.yuewan.http.resp.UserPrivateResp;
import com.quatavio.game.yuewan.http.resp.UserVoResp;
import com.quatavio.game.yuewan.module.login.LoginAndRegisterActivity;
import com.quatavio.game.yuewan.module.setting.BlackListActivity;
import com.quatavio.game.yuewan.module.setting.SettingsActivity;
import com.quatavio.game.yuewan.module.video.ContactCustomerActivity;
import com.quatavio.game.yuewan.web.WebActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Settings, password change, logout, blacklist, update check, web pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /** Logs in and opens Settings as HomePage4 does, after caching the profile it fetched. */
    static Activity settings(String phone) {
        Backend.logIn(phone);
        // The cache is filled before Screens.open, because the activity is set up and drawn inside
        // open.
        CACHE.setUserVoResp(profile());
        return Screens.open(SettingsActivity.class, null);
    }

    /**
     * Logs in by phone and password with no screen involved and returns only the result code. The
     * tests expect S0000 for a right password and E800002 for a wrong one.
     */
    static Object loginAnswer(String phone, String pwd) {
        LoginReq req = new LoginReq();
        req.setChannel("phone");
        req.setMobile(phone);
        req.setPwd(pwd);
        Backend view = new Backend();
        return view.answer(() -> new HttpPresenter(view).onPost("user/login", req, 0))[0];
    }

    @Test
    public void changePasswordThenTheNewOneLogsIn() throws Exception {
        Activity settings = settings("13820000001");
        settings.findViewById(R.id.setting_pwd_tv).performClick();
        Activity revise = Screens.follow(settings);
        // pwd_edt takes the current password and pwd_current_edt the new one, as the login checks
        // at the end of the test show.
        type(revise, R.id.pwd_edt, "abc12345");
        type(revise, R.id.pwd_current_edt, "new12345");
        revise.findViewById(R.id.pwd_save).performClick();
        awaitToast("修改密码成功");
        assertTrue(revise.isFinishing());
        // Both passwords are checked against the server with fresh logins: the new one is accepted
        // and the old one is refused with E800002.
        assertEquals("S0000", loginAnswer("13820000001", "new12345"));
        assertEquals("E800002", loginAnswer("13820000001", "abc12345"));
    }

    @Test
    public void aWrongCurrentPasswordIsRefused() throws Exception {
        Activity settings = settings("13820000002");
        settings.findViewById(R.id.setting_pwd_tv).performClick();
        Activity revise = Screens.follow(settings);
        type(revise, R.id.pwd_edt, "nope12345");
        type(revise, R.id.pwd_current_edt, "new12345");
        revise.findViewById(R.id.pwd_save).performClick();
        awaitToast("原密码错误");
        // After a refused change the screen stays open, unlike the success case above.
        assertFalse(revise.isFinishing());
    }

    @Test
    public void logOutReturnsToTheLoginScreenAndForgetsTheLogin() {
        Activity settings = settings("13820000003");
        settings.findViewById(R.id.setting_login_out_bt).performClick();
        // Logout first asks for confirmation, so the click goes to the OK button of the dialog it
        // shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_normal_ok).performClick();
        assertEquals(LoginAndRegisterActivity.class.getName(), started(settings).getComponent().getClassName());
        // Logout also clears the cached login flag and token, not only the screen.
        assertFalse(CACHE.isLogin());
        assertEquals("", CACHE.getToken());
        assertTrue(settings.isFinishing());
    }

    /**
     * Fetches the current user's privacy settings straight from the server. Tests poll this until
     * a toggle's new value appears.
     */
    static UserPrivateResp privacy() {
        Backend view = new Backend();
        return (UserPrivateResp) view.answer(() -> new HttpPresenter(view).onGet("user/private/setting/get", new HashMap<String, String>(), 0))[1];
    }

    @Test
    public void turningOffAllowVideoIsStoredOnTheServer() {
        Activity settings = settings("13820000004");
        CompoundButton allow = settings.findViewById(R.id.woodpile_authority_switch);
        // Waits until the switch shows the loaded value (checked), so the click below turns it off
        // instead of racing the initial load.
        Backend.await(allow::isChecked);
        allow.performClick();
        // The server stores the setting as the string "0" once it is off.
        Backend.await(() -> "0".equals(privacy().getAllowVideo()));
        assertFalse(allow.isChecked());
    }

    @Test
    public void hidingMeFromTheHomeListIsStoredOnTheServer() throws Exception {
        Activity settings = settings("13820000008");
        settings.findViewById(R.id.account_woodpile_tv).performClick();
        Activity privacy = Screens.follow(settings);
        // The switch is clicked only after woodpile_01_rb shows as checked, which means the screen
        // has loaded its settings.
        Backend.await(() -> ((CompoundButton) privacy.findViewById(R.id.woodpile_01_rb)).isChecked());
        privacy.findViewById(R.id.woodpile_park_switch).performClick();
        Backend.await(() -> "1".equals(privacy().getHideIndex()));
        // Hiding from the home list leaves the distance setting at "0".
        assertEquals("0", privacy().getHideDistance());
    }

    /** A user blocked on the second page of the blacklist is the one unblocked. */
    @Test
    public void aRowOnTheBlacklistsSecondPageIsUnblocked() {
        List<String> blocked = new ArrayList<>();
        // Signs up eleven users, 13820010010 to 13820010020. That is one more than a first page of
        // ten, so one user lands on page two.
        for (int i = 0; i < 11; i++) blocked.add(People.signUp("138200100" + (10 + i), 2, "拉黑" + i).getId());
        Backend.logIn("13820010030");
        Backend view = new Backend();
        // Every block is sent as a form request with the friend's id, and the list screen opens
        // only after all eleven reach the server.
        for (String id : blocked) view.answer(() -> new HttpPresenter(view).onForm("user/feedback/deFriend", Map.of("friendId", id), 0));
        Activity list = Screens.open(BlackListActivity.class, null);
        RecyclerView rows = list.findViewById(R.id.recyVi);
        BlackListAdapter adapter = (BlackListAdapter) rows.getAdapter();
        // The first load shows ten rows; autoLoadMore then fetches the second page, bringing the
        // count to eleven.
        Backend.await(() -> adapter.getData().size() == 10);
        ((SmartRefreshLayout) list.findViewById(R.id.smart_refresh)).autoLoadMore();
        Backend.await(() -> adapter.getData().size() == 11);
        String last = adapter.getData().get(10).getNickname();
        // Row 10 is scrolled into view so the RecyclerView binds it and People.row can find it by
        // nickname.
        rows.scrollToPosition(10);
        People.row(list, last).performClick();
        awaitToast("已移出黑名单");
        // Unblocking removes the row from the adapter: ten remain, and none of them has that
        // nickname.
        assertEquals(10, adapter.getData().size());
        assertFalse(adapter.getData().stream().anyMatch(row -> last.equals(row.getNickname())));
    }

    @Test
    public void theBlacklistShowsABlockedUserAndUnblockingRemovesThem() {
        Backend.logIn("13820000015");
        // profile returns the profile of the account currently logged in. Logging in as
        // 13820000015 first is how the test gets the id and nickname to block.
        UserVoResp blocked = profile();
        Backend.logIn("13820000005");
        Map<String, String> friend = new HashMap<>();
        friend.put("friendId", blocked.getId());
        Backend view = new Backend();
        assertEquals("S0000", view.answer(() -> new HttpPresenter(view).onForm("user/feedback/deFriend", friend, 0))[0]);

        Activity list = Screens.open(BlackListActivity.class, null);
        RecyclerView rows = list.findViewById(R.id.recyVi);
        BlackListAdapter adapter = (BlackListAdapter) rows.getAdapter();
        Backend.await(() -> adapter.getData().size() == 1);
        Screens.picture(list);
        // findViewHolderForAdapterPosition gives null for a row that has not been laid out. The
        // picture call just above measures and lays out the window.
        android.view.View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(blocked.getNickname(), ((TextView) row.findViewById(R.id.item_black_name_tv)).getText().toString());
        row.performClick();
        awaitToast("已移出黑名单");
        assertEquals(0, adapter.getData().size());
        // Requests page 1 of the block list, with a page size of 10, to confirm the unblock
        // reached the server and not only the adapter.
        Map<String, Object> page = new HashMap<>();
        page.put("page", 1);
        page.put("size", 10);
        FriendListDataResp left = (FriendListDataResp) view.answer(() -> new HttpPresenter(view).onPost("user/feedback/deFriendList", page, 0))[1];
        assertTrue(left.getDatas().isEmpty());
    }

    @Test
    public void theUpdateCheckFromAboutSaysThereIsNoNewerVersion() throws Exception {
        Activity settings = settings("13820000006");
        settings.findViewById(R.id.setting_about_mo_wan_tv).performClick();
        Activity about = Screens.follow(settings);
        // About shows the installed version, 1.0.8. The update check then finds nothing newer and
        // leaves no dialog showing.
        assertEquals("version 1.0.8", ((TextView) about.findViewById(R.id.versionName)).getText().toString());
        about.findViewById(R.id.versionUpdate).performClick();
        awaitToast("已是最新版本");
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        // The result must be true, which a plain string comparison would not give, because
        // "1.0.10" sorts before "1.0.8" as text.
        assertTrue(com.quatavio.game.yuewan.util.UpdateUtil.INSTANCE.isNewVersion("1.0.10", "1.0.8"));
    }

    @Test
    public void theUserAgreementOpensInTheInAppWebPage() throws Exception {
        Activity settings = settings("13820000007");
        settings.findViewById(R.id.setting_agreement_tv).performClick();
        Activity web = Screens.follow(settings);
        // The agreement opens in WebActivity's WebView, and the last URL it loaded is the share
        // host's userAgreement route.
        assertEquals("https://share.example/#/userAgreement", shadowOf((WebView) web.findViewById(R.id.web_content)).getLastLoadedUrl());
    }

    @Test
    public void customerServiceShowsTheOfficialContactAndCopiesIt() {
        Backend.logIn("13820000009");
        Activity contact = Screens.open(ContactCustomerActivity.class, null);
        TextView official = contact.findViewById(R.id.contact_official_tv);
        // The official contact arrives asynchronously, so the test polls until the text view shows
        // it.
        Backend.await(() -> "yuewan_kefu".equals(official.getText().toString()));
        contact.findViewById(R.id.contact_copy_tv).performClick();
        ClipboardManager clipboard = (ClipboardManager) contact.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("yuewan_kefu", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        awaitToast("已复制到剪贴板");
        // After copying, the screen also starts an activity in the com.tencent.mm package.
        assertEquals("com.tencent.mm", shadowOf(contact).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void aWeChatUserBindsAPhoneFromSettings() throws Exception {
        LoginReq req = new LoginReq();
        // Logs in with an open id instead of a phone, then fills the cache with the login result,
        // token and profile so that SettingsActivity opens as that user.
        req.setChannel("weChat");
        req.setOpenId("wx-open-13820000010");
        Backend view = new Backend();
        LoginResp login = (LoginResp) view.answer(() -> new HttpPresenter(view).onPost("user/login", req, 0))[1];
        CACHE.setLoginInfo(login);
        CACHE.setToken(login.getToken());
        CACHE.setUserVoResp(profile());
        Activity settings = Screens.open(SettingsActivity.class, null);
        settings.findViewById(R.id.setting_phone_tv).performClick();
        Activity bind = Screens.follow(settings);
        type(bind, R.id.phone_edt, "13820000010");
        bind.findViewById(R.id.phone_send_code).performClick();
        awaitToast("验证码已发送");
        // The code is read back from the server's record for the number the code was just sent to.
        type(bind, R.id.phone_code_edt, Backend.server.lastSmsCode("13820000010"));
        type(bind, R.id.phone_pwd_edt, "abc12345");
        bind.findViewById(R.id.phone_setup).performClick();
        Backend.await(bind::isFinishing);
        // The bind screen finishes with result code 200. After that, the profile carries the new
        // phone, and the phone with the password logs in.
        assertEquals(200, shadowOf(bind).getResultCode());
        assertEquals("13820000010", profile().getMobile());
        assertEquals("S0000", loginAnswer("13820000010", "abc12345"));
    }

    /** Turning chat notifications off is stored on the server. */
    @Test
    public void turningChatNotificationsOffIsStored() {
        Backend.logIn("13820000030");
        Activity push = Screens.open(com.quatavio.game.yuewan.module.setting.PushSettingActivity.class, null);
        android.widget.Switch chat = push.findViewById(R.id.chat_msg_notify_switch);
        Backend.await(chat::isChecked);
        chat.performClick();
        Backend.await(() -> "0".equals(privacy().getChatPush()));
    }

    /** From the invite page the user shares a web card to WeChat; when WeChat reports success the share is counted (type 8). */
    @Test
    public void aWeChatShareFromTheInvitePageIsCounted() throws Exception {
        // The id of this new user is what the share action recorded on the server must carry.
        String me = People.signUp("13640000074", 1, "分享者").getId();
        // WebActivity gets its share config from a missing caller; the test passes one as that caller would.
        MwShareConfigVo config = new MwShareConfigVo();
        config.setTitle("来面纱公园");
        // The URL ends in "code=", and the app appends the logged-in user's invite code, as the
        // assertion on the outgoing intent checks.
        config.setShareUrl("https://share.example/#/invite?code=");
        Activity web = Screens.open(WebActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("name", "邀请好友").putExtra("url", "https://share.example/#/invite").putExtra("data", config));
        // The page calls android.shareRegister() through the JS bridge.
        ((WebActivity.JsApi) shadowOf((WebView) web.findViewById(R.id.web_content)).getJavascriptInterface("android")).shareRegister();
        // shareRegister opens the share dialog, so the test waits for it to be showing before
        // clicking the WeChat button.
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_we_chat).performClick();
        Intent toWeChat = shadowOf(web).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // The webpage URL handed to the SDK is the configured share URL followed by the invite
        // code from the cached login.
        assertEquals(config.getShareUrl() + CACHE.getLoginInfo().getInviteCode(), toWeChat.getStringExtra("_wxwebpageobject_webpageUrl"));
        // errCode 0 is the reply passed here. The callback activity that then opens has already
        // finished, which the next line checks.
        weChatAnswers(web, 0);
        assertTrue(Screens.follow(web).isFinishing());
        // The count is read from the server's action records: there must be an entry for this user
        // whose actionType is share:8.
        Backend.await(() -> apiserver.Stand.actions(Backend.server).stream().anyMatch(a -> me.equals(a.get("userId")) && "share:8".equals(a.get("actionType"))));
    }

    /** WeChat's answer to a share, sent through the SDK's own channel to the app's WXEntryActivity as the WeChat app does. */
    static void weChatAnswers(Activity from, int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        // toBundle writes the response's fields into extras, which MMessageActV2.send then
        // delivers to the activity named in args.
        resp.toBundle(extras);
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = from.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName(); // applicationId com.fensavio.app + ".wxapi.WXEntryActivity"
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = extras;
        MMessageActV2.send(from, args);
    }
}
