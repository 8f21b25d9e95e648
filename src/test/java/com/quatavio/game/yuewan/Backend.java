package com.quatavio.game.yuewan;

import static org.junit.Assert.assertTrue;

import com.quatavio.game.yuewan.base.listener.IHttp;
import com.quatavio.game.yuewan.base.presenter.HttpPresenter;
import com.quatavio.game.yuewan.http.ApiHost;
import com.quatavio.game.yuewan.http.req.RegisterPhoneBoReq;
import com.quatavio.game.yuewan.http.resp.LoginResp;
import com.quatavio.game.yuewan.util.CacheManager;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;

/** Test helper: the stand-in backend on a free port of this machine, and the answers a screen gets. */
public class Backend implements IHttp.IHttpView {
    public static final ApiServer server = start();
    public final List<Object[]> answers = new ArrayList<>();

    private static ApiServer start() {
        try {
            ApiServer s = ApiServer.start(0);
            System.setProperty(ApiHost.PROPERTY, s.baseUrl());
            return s;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // Robolectric's native graphics look their JNI classes up on first use; a first use on an
    // image-loading thread can fail to find them and abort the JVM, so it is made here, on the main thread.
    static {
        try (java.io.FileInputStream none = new java.io.FileInputStream(java.io.File.createTempFile("none", ".png"))) {
            android.graphics.BitmapFactory.decodeFileDescriptor(none.getFD());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override public void onSuccess(String url, Object any, int reqCode) { answers.add(new Object[]{"S0000", any}); }

    @Override public void onError(String url, String errorCode, String errorMsg, int reqCode) { answers.add(new Object[]{errorCode, errorMsg}); }

    /** Runs the request and returns {code, result} of the answer that reaches the view. */
    public Object[] answer(Runnable request) {
        answers.clear();
        request.run();
        return await(() -> !answers.isEmpty()) ? answers.get(0) : null;
    }

    /** Registers the phone and logs in through the app's request path, then keeps the login as the login screens do. */
    public static LoginResp logIn(String phone) {
        Backend view = new Backend();
        HttpPresenter presenter = new HttpPresenter(view);
        Map<String, String> sms = new HashMap<>();
        sms.put("imgCode", "");
        sms.put("mobile", phone);
        sms.put("type", "USER_REGISTER");
        view.answer(() -> presenter.onForm("user/sendMobileCode", sms, 0));
        RegisterPhoneBoReq register = new RegisterPhoneBoReq();
        register.setMobile(phone);
        register.setCode(server.lastSmsCode(phone));
        register.setPwd("abc12345");
        LoginResp resp = (LoginResp) view.answer(() -> presenter.onPost("user/registerPhone", register, 0))[1];
        CacheManager.Companion.getCacheInstance().setLoginInfo(resp);
        CacheManager.Companion.getCacheInstance().setToken(resp.getToken());
        return resp;
    }

    /** Lets the main looper run until the condition holds (10 s at most). */
    public static boolean await(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(20); } catch (InterruptedException e) { break; }
        }
        boolean ok = done.getAsBoolean();
        assertTrue("timed out", ok);
        return ok;
    }
}
