package com.quatavio.game.yuewan;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatavio.game.yuewan.base.presenter.HttpPresenter;
import com.quatavio.game.yuewan.http.req.LoginReq;
import com.quatavio.game.yuewan.http.req.UserInfoReq;
import com.quatavio.game.yuewan.http.resp.LoginResp;
import com.quatavio.game.yuewan.http.resp.UserVoResp;
import com.quatavio.game.yuewan.util.CacheManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Test helper for the user-facing tests: users of a given sex and name, the home screen, and what a screen or pop-up shows. */
public class People {

    /** Registers and logs in, chooses the sex and the nickname through the app's request path, and returns the cached profile. */
    public static UserVoResp signUp(String phone, int sex, String nickname) {
        Backend.logIn(phone);
        Backend view = new Backend();
        HttpPresenter p = new HttpPresenter(view);
        view.answer(() -> p.onPost("user/updateUserInfoBySex", Map.of("sex", sex), 0));
        UserInfoReq info = new UserInfoReq();
        info.setNickname(nickname);
        view.answer(() -> p.onPost("/user/updateUserInfo", info, 0));
        CacheManager.Companion.getCacheInstance().setSex(sex);
        UserVoResp profile = (UserVoResp) view.answer(() -> p.onForm("user/profile", new java.util.HashMap<String, String>(), 0))[1];
        CacheManager.Companion.getCacheInstance().setUserVoResp(profile); // as HomeActivity does on start
        return profile;
    }

    /** Logs an existing user in again, keeping the login as PasswordLoginActivity does. */
    public static void logIn(String phone) {
        Backend view = new Backend();
        HttpPresenter p = new HttpPresenter(view);
        LoginReq login = new LoginReq();
        login.setChannel("phone");
        login.setMobile(phone);
        login.setPwd("abc12345");
        LoginResp resp = (LoginResp) view.answer(() -> p.onPost("user/login", login, 0))[1];
        CacheManager.Companion.getCacheInstance().setLoginInfo(resp);
        CacheManager.Companion.getCacheInstance().setToken(resp.getToken());
        CacheManager.Companion.getCacheInstance().setSex(resp.getSex());
    }

    /** Opens the app from the launcher, with location allowed and a GPS fix in Shanghai, and returns home. */
    public static Activity home() throws Exception {
        locate();
        return Screens.follow(Screens.open(SplashActivity.class, null));
    }

    /** Allows location and puts a GPS fix in Shanghai (People's Square). */
    public static void locate() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
    }

    /** Lays the screen out and returns every visible text on it. */
    public static List<String> texts(Activity activity) {
        return texts(laidOut(activity.getWindow().getDecorView()));
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    /** The list row (a direct child of a RecyclerView) that shows the text. */
    public static View row(Activity activity, String text) {
        View v = find(laidOut(activity.getWindow().getDecorView()), text);
        while (v != null && !(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        return v;
    }

    /** The window on top of all others, e.g. a pop-up that a screen showed. */
    @SuppressWarnings("unchecked")
    public static View topWindow() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> all = (List<View>) views.get(instance);
        return laidOut(all.get(all.size() - 1));
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && !(view instanceof android.widget.EditText) && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static View laidOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
        return view;
    }
}
