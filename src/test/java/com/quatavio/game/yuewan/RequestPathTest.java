/*
 * Runs requests through HttpPresenter with a Backend acting as its view. Backend.answer runs one
 * request and returns an array holding the result code at index 0 and the parsed response at index
 * 1. One test walks a phone account from SMS code to registration to login. Another sends a form
 * with no parameters and calls the Retrofit api's get, post and body methods directly. The last
 * pins down when HttpUtils.handleResponse counts a response as a success.
 */
package com.quatavio.game.yuewan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quatavio.game.yuewan.base.listener.HttpModelListener;
import com.quatavio.game.yuewan.base.presenter.HttpPresenter;
import com.quatavio.game.yuewan.http.HttpUtils;
import com.quatavio.game.yuewan.http.req.LoginReq;
import com.quatavio.game.yuewan.http.req.RegisterPhoneBoReq;
import com.quatavio.game.yuewan.http.resp.BaseResp;
import com.quatavio.game.yuewan.http.resp.LoginResp;
import com.quatavio.game.yuewan.http.retrofit.RetrofitManager;
import com.quatavio.game.yuewan.http.retrofit.api.RetrofitApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The app's request path (HttpPresenter, the models, RetrofitManager) against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class RequestPathTest {

    @Test
    public void registerByPhoneThenLogInAndWrongPasswordIsRefused() {
        Backend view = new Backend();
        HttpPresenter presenter = new HttpPresenter(view);
        Map<String, String> sms = new HashMap<>();
        sms.put("imgCode", "");
        sms.put("mobile", "13800000001");
        sms.put("type", "USER_REGISTER");
        assertEquals("S0000", view.answer(() -> presenter.onForm("user/sendMobileCode", sms, 0))[0]);

        RegisterPhoneBoReq register = new RegisterPhoneBoReq();
        register.setMobile("13800000001");
        // The code is not read from the SMS response; it is read back from the server's record of
        // the code it issued to this number.
        register.setCode(Backend.server.lastSmsCode("13800000001"));
        register.setPwd("abc12345");
        Object[] registered = view.answer(() -> presenter.onPost("user/registerPhone", register, 0));
        assertTrue(registered[1] instanceof LoginResp);

        LoginReq login = new LoginReq();
        login.setChannel("phone");
        login.setMobile("13800000001");
        login.setPwd("abc12345");
        Object[] loggedIn = view.answer(() -> presenter.onPost("user/login", login, 0));
        assertTrue(((LoginResp) loggedIn[1]).getToken().length() > 0);

        login.setPwd("wrong-pass1");
        // The same request object is sent again with only the password changed, and the login path
        // answers with E800002.
        assertEquals("E800002", view.answer(() -> presenter.onPost("user/login", login, 0))[0]);
    }

    /** A form request with no parameters is sent, and the generic api's calls reach the server. */
    @Test
    public void aFormWithoutParametersAndTheGenericApiReachTheServer() {
        Backend.logIn("13800000003");
        Backend view = new Backend();
        // A null parameter map is passed to onForm, and the request must still reach the server
        // and return S0000.
        assertEquals("S0000", view.answer(() -> new HttpPresenter(view).onForm("pay/feeSetting/findFeeSetting", null, 0))[0]);
        // This skips the presenter and uses the shared Retrofit instance. blockingFirst waits for
        // each Observable's first emission, so each assertion sees the finished response.
        RetrofitApi api = RetrofitManager.Companion.getRetrofitInstance().getRetrofitApi();
        assertEquals("S0000", api.get("system/version/queryVersionByApp", new HashMap<>()).blockingFirst().getCode());
        assertEquals("S0000", api.post("pay/feeSetting/findFeeSetting", new HashMap<>()).blockingFirst().getCode());
        assertEquals("S0000", api.body("user/private/setting/get", new HashMap<>()).blockingFirst().getCode());
    }

    @Test
    public void aResponseIsASuccessOnlyWithTheFlagAndCodeS0000() throws Exception {
        String[] seen = new String[1];
        HttpModelListener listener = new HttpModelListener() {
            @Override public void onSuccess(String url, BaseResp<?> baseResp, int reqCode) { seen[0] = "success"; }
            @Override public void onError(String url, String errorCode, String errorMsg, int reqCode) { seen[0] = errorCode; }
        };
        // S0000 with the flag false goes to onError, so seen holds the code rather than "success".
        // E1 with the flag true also goes to onError. Only S0000 with the flag true reaches
        // onSuccess.
        HttpUtils.INSTANCE.handleResponse("u", new BaseResp<>("S0000", "", false, null), 0, listener);
        assertEquals("S0000", seen[0]);
        HttpUtils.INSTANCE.handleResponse("u", new BaseResp<>("E1", "", true, null), 0, listener);
        assertEquals("E1", seen[0]);
        HttpUtils.INSTANCE.handleResponse("u", new BaseResp<>("S0000", "", true, null), 0, listener);
        assertEquals("success", seen[0]);
    }
}
