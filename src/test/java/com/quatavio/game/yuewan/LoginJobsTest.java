/*
 * Exercises the login, registration, password-reset and profile screens against the test server.
 * Small static helpers open screens, type into fields, wait for toasts or started intents, and ask
 * the server for the current profile, while each test drives one flow and checks the screen, the
 * toast and the shared CacheManager. SERVER also hands back the last SMS code sent to a phone, so
 * registration and reset can type the real code. The cache singleton is state shared with the app
 * under test: a login writes its token and login flag, and registered() clears them so a test
 * starts logged out.
 */
package com.quatavio.game.yuewan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.quatavio.game.yuewan.base.presenter.HttpPresenter;
import com.quatavio.game.yuewan.http.req.LoginReq;
import com.quatavio.game.yuewan.http.resp.UserVoResp;
import com.quatavio.game.yuewan.module.login.LoginAndRegisterActivity;
import com.quatavio.game.yuewan.module.login.PasswordLoginActivity;
import com.quatavio.game.yuewan.module.login.RegisterActivity;
import com.quatavio.game.yuewan.module.user.EditPersonalInfoActivity;
import com.quatavio.game.yuewan.module.user.SexChooseActivity;
import com.quatavio.game.yuewan.util.CacheManager;
import com.quatavio.game.yuewan.widget.dialog.AccountRegisteredDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import apiserver.ApiServer;

/** The agreement on the first screen, logging in, registering, resetting a password, choosing sex. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * The same server instance Backend uses; it is read here for the SMS codes it has sent.
     */
    static final ApiServer SERVER = Backend.server;
    /**
     * The app's own cache singleton; tests assert on its token and login flag after each flow.
     */
    static final CacheManager CACHE = CacheManager.Companion.getCacheInstance();

    /**
     * The cast throws ClassCastException if the id is not an EditText; text is set directly, with
     * no key events.
     */
    static void type(Activity a, int id, String text) { ((EditText) a.findViewById(id)).setText(text); }

    static Intent started(Activity a) {
        // peek leaves the intent queued, so waiting does not consume it; the get after it removes
        // and returns it, and a second call needs another start.
        Backend.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Comparing with text.equals means a missing toast reads as false rather than throwing, so the
     * wait simply keeps polling.
     */
    static void awaitToast(String text) { Backend.await(() -> text.equals(ShadowToast.getTextOfLatestToast())); }

    /** The logged-in user's profile, asked for as HomePage4 does. */
    static UserVoResp profile() {
        // A fresh Backend is the presenter's view; answer returns the callback values, with the
        // response at index 1 and, as the reset test uses, the status code at index 0.
        Backend view = new Backend();
        return (UserVoResp) view.answer(() -> new HttpPresenter(view).onForm("user/profile", new HashMap<String, String>(), 0))[1];
    }

    /** A registered user (password abc12345) who is not logged in on this device. */
    static void registered(String phone) {
        Backend.logIn(phone);
        // The token is set to the empty string, which the wrong-password test expects it still to
        // hold after a failed login.
        CACHE.setToken("");
        CACHE.logout();
    }

    static Activity fromLoginScreen(int button) throws Exception {
        // A fresh first screen is opened and the screen its button starts is opened with
        // Screens.follow, so the caller gets the login or register screen itself.
        Activity first = Screens.open(LoginAndRegisterActivity.class, null);
        first.findViewById(button).performClick();
        return Screens.follow(first);
    }

    static DialogFragment notice(Activity a) {
        // Returns null once the notice has been dismissed or if it was never shown; the cast needs
        // the screen to be a FragmentActivity.
        return (DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("noticeDialog");
    }

    @Test
    public void agreeingToTheNoticeKeepsItAwayOnTheNextStart() {
        Activity first = Screens.open(LoginAndRegisterActivity.class, null);
        notice(first).requireView().findViewById(R.id.agree_btn).performClick();
        // The dialog fragment must leave the manager, and the screen must stay open afterwards.
        Backend.await(() -> notice(first) == null);
        assertFalse(first.isFinishing());
        // A second, fresh start of the first screen shows no notice, so the agreement was stored.
        assertNull(notice(Screens.open(LoginAndRegisterActivity.class, null)));
    }

    @Test
    public void disagreeingWithTheNoticeClosesTheScreen() {
        Activity first = Screens.open(LoginAndRegisterActivity.class, null);
        notice(first).requireView().findViewById(R.id.not_agree_btn).performClick();
        // Refusing finishes the screen at once, with no wait.
        assertTrue(first.isFinishing());
    }

    @Test
    public void logInWithPhoneAndPasswordKeepsTheLoginAndOpensSexChoice() throws Exception {
        registered("13810000001");
        Activity login = fromLoginScreen(R.id.btn_login);
        type(login, R.id.mobile_phone_number_et, "13810000001");
        type(login, R.id.login_password_et, "abc12345");
        login.findViewById(R.id.login_bt).performClick();
        // A successful login goes straight to the sex choice screen, which started waits for.
        assertEquals(SexChooseActivity.class.getName(), started(login).getComponent().getClassName());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Both the login flag and a non-empty token must be in the cache after the click.
        assertTrue(CACHE.isLogin());
        assertFalse(CACHE.getToken().isEmpty());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStaysLoggedOut() throws Exception {
        registered("13810000002");
        Activity login = fromLoginScreen(R.id.btn_login);
        type(login, R.id.mobile_phone_number_et, "13810000002");
        type(login, R.id.login_password_et, "wrong123");
        login.findViewById(R.id.login_bt).performClick();
        // The toast holds the server's message for a wrong password.
        awaitToast("账号或密码错误");
        // No screen is started, and the token stays as registered() left it.
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertEquals("", CACHE.getToken());
    }

    @Test
    public void registerWithAnSmsCodeOpensSexChoice() throws Exception {
        Activity register = fromLoginScreen(R.id.btn_register);
        type(register, R.id.mobile_phone_number_et, "13810000003");
        register.findViewById(R.id.get_verification_code_vb).performClick();
        awaitToast("验证码已发送");
        // The code the server sent is read back and typed, so the test never has to guess it.
        type(register, R.id.verification_code_et, SERVER.lastSmsCode("13810000003"));
        type(register, R.id.register_password_et, "abc12345");
        register.findViewById(R.id.next_bt).performClick();
        assertEquals(SexChooseActivity.class.getName(), started(register).getComponent().getClassName());
        assertFalse(CACHE.getToken().isEmpty());
        // Opening the splash screen now sends the new account, which has no sex chosen yet, to sex
        // choice.
        Activity choose = Screens.follow(Screens.open(SplashActivity.class, null));
        assertTrue(choose instanceof SexChooseActivity);
        choose.findViewById(R.id.sex_man_rb).performClick();
        choose.findViewById(R.id.sex_choose_setup).performClick();
        // The latest dialog is the confirmation that appears after choosing, and its confirm
        // button submits the choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Waiting for the choice screen to start its next screen means the sex is saved before the
        // splash relaunch below.
        started(choose);
        Intent relaunch = shadowOf(Screens.open(SplashActivity.class, null)).getNextStartedActivity(); // left during the first-time profile
        assertEquals(EditPersonalInfoActivity.class.getName(), relaunch.getComponent().getClassName());
        // IMPROVE_DATA "1" marks the profile screen as the first-time completion form, the same
        // extra the profile-form test opens it with.
        assertEquals("1", relaunch.getStringExtra("IMPROVE_DATA"));

        // Registering the same phone again, with no new code requested and a made-up code, must
        // end in the already-registered dialog.
        Activity again = Screens.open(RegisterActivity.class, new Intent().putExtra("password_login_key", "register"));
        type(again, R.id.mobile_phone_number_et, "13810000003");
        type(again, R.id.verification_code_et, "000000");
        type(again, R.id.register_password_et, "abc12345");
        again.findViewById(R.id.next_bt).performClick();
        // The dialog must be both the latest one and still showing.
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AccountRegisteredDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aWrongSmsCodeIsRefused() throws Exception {
        Activity register = fromLoginScreen(R.id.btn_register);
        type(register, R.id.mobile_phone_number_et, "13810000004");
        register.findViewById(R.id.get_verification_code_vb).performClick();
        awaitToast("验证码已发送");
        // The typed code must differ from the sent one: if the server sent "000000" the test types
        // "111111", otherwise it types "000000".
        type(register, R.id.verification_code_et, SERVER.lastSmsCode("13810000004").equals("000000") ? "111111" : "000000");
        type(register, R.id.register_password_et, "abc12345");
        register.findViewById(R.id.next_bt).performClick();
        awaitToast("短信验证码错误");
        // A refused code starts no screen.
        assertNull(shadowOf(register).peekNextStartedActivity());
    }

    @Test
    public void resetAForgottenPasswordBySmsThenLogInWithTheNewOne() throws Exception {
        registered("13810000005");
        Activity login = Screens.open(PasswordLoginActivity.class, null);
        login.findViewById(R.id.forget_password_tv).performClick();
        // The forgot-password link starts the reset screen, which is opened here through follow.
        Activity reset = Screens.follow(login);
        type(reset, R.id.mobile_phone_number_et, "13810000005");
        reset.findViewById(R.id.get_verification_code_vb).performClick();
        awaitToast("验证码已发送");
        type(reset, R.id.verification_code_et, SERVER.lastSmsCode("13810000005"));
        type(reset, R.id.register_password_et, "new12345");
        reset.findViewById(R.id.next_bt).performClick();
        // A successful reset returns to the first login screen.
        assertEquals(LoginAndRegisterActivity.class.getName(), started(reset).getComponent().getClassName());

        // The new password is checked by logging in directly against the server, where "S0000" at
        // index 0 of the answer is the success status.
        LoginReq req = new LoginReq();
        req.setChannel("phone");
        req.setMobile("13810000005");
        req.setPwd("new12345");
        Backend view = new Backend();
        assertEquals("S0000", view.answer(() -> new HttpPresenter(view).onPost("user/login", req, 0))[0]);
    }

    @Test
    public void sexIsChosenOnceThenTheProfileOpens() {
        Backend.logIn("13810000006");
        Activity choose = Screens.open(SexChooseActivity.class, null);
        choose.findViewById(R.id.sex_woman_rb).performClick();
        choose.findViewById(R.id.sex_choose_setup).performClick();
        // Confirming saves the sex; choosing woman is stored as 2, as the profile check below
        // shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Intent next = started(choose);
        assertEquals(EditPersonalInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("IMPROVE_DATA"));
        // The server, and not just the screen, must hold sex 2.
        assertEquals(2, profile().getSex());

        // A second choice, of the other sex, is refused with a toast and starts nothing, so sex
        // can be set only once.
        Activity again = Screens.open(SexChooseActivity.class, null);
        again.findViewById(R.id.sex_man_rb).performClick();
        again.findViewById(R.id.sex_choose_setup).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        awaitToast("性别已设置，不能修改");
        assertNull(shadowOf(again).peekNextStartedActivity());
    }

    /** The job picker's second pane returns the chosen job to the profile screen. */
    @Test
    public void pickingAJobReturnsItToTheProfile() throws Exception {
        Backend.logIn("13810000019");
        Activity picker = Screens.open(com.quatavio.game.yuewan.module.user.OccupationActivity.class, new Intent());
        Backend.await(() -> People.row(picker, "程序员") != null);
        // The pick is made by clicking the job's text view inside its row, not the row itself.
        People.row(picker, "程序员").findViewById(R.id.item_occupation_content_tv).performClick();
        assertTrue(picker.isFinishing());
        // The picker finishes itself with result code 200 and the job's name in the fieldName
        // extra.
        assertEquals(200, shadowOf(picker).getResultCode());
        assertEquals("程序员", shadowOf(picker).getResultIntent().getStringExtra("fieldName"));
    }

    /** Completing the profile first asks for the avatar, the first field the form checks; leaving it unchanged asks nothing. */
    @Test
    public void completingTheProfileWithoutAnAvatarIsRefused() throws Exception {
        Backend.logIn("13810000020");
        Activity form = Screens.open(EditPersonalInfoActivity.class, new Intent().putExtra("IMPROVE_DATA", "1"));
        // The save click is repeated on each check of the condition until the avatar toast is the
        // latest one, so the test does not depend on when the form is ready.
        Backend.await(() -> {
            form.findViewById(R.id.right).performClick();
            return "请上传头像".equals(ShadowToast.getTextOfLatestToast());
        });
        // A refused save leaves the form open.
        assertFalse(form.isFinishing());
        Backend.await(() -> ((TextView) form.findViewById(R.id.edit_nickname_tv)).length() > 0); // the profile is in
        // The weight field stays empty for a new user, with no default filled in.
        assertEquals("", ((TextView) form.findViewById(R.id.edit_weight)).getText().toString()); // a new user has no weight
        form.onBackPressed(); // nothing typed, and no birthday either: no give-up prompt
        // Back closes the form at once, with no prompt.
        assertTrue(form.isFinishing());
    }

    /** Weibo sign-in goes through the Weibo app; without it the screen says so and nobody is logged in. */
    @Test
    public void weiboSignInWithoutTheWeiboAppSaysSo() {
        Activity first = Screens.open(LoginAndRegisterActivity.class, null);
        // The notice is agreed to before the Weibo icon is tapped.
        notice(first).requireView().findViewById(R.id.agree_btn).performClick();
        first.findViewById(R.id.iv_wb).performClick();
        // The toast is read at once, with no wait, and no screen starts.
        assertEquals("请安装微博客户端~", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(first).getNextStartedActivity());
    }

    /** The legacy nickname editor refuses an empty nickname and saves a given one. */
    @Test
    public void theNicknameEditorRefusesAnEmptyName() {
        Backend.logIn("13820200001");
        Activity editor = Screens.open(com.quatavio.game.yuewan.module.user.EditorActivity.class, new Intent().putExtra("personal_info", "nick_name"));
        // Saving an empty nickname is refused at once; its toast is read without waiting.
        editor.findViewById(R.id.right).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        type(editor, R.id.nickname_et, "新名字");
        editor.findViewById(R.id.right).performClick();
        // A given nickname is saved, the editor finishes, and the server profile then holds the
        // new name.
        Backend.await(editor::isFinishing);
        assertEquals("新名字", profile().getNickname());
    }
}
