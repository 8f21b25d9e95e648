// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk.auth.sso.SsoHandler). Authorization goes
// through the Weibo app: without it the listener gets onFailure; with it, the app is started for a
// result and authorizeCallBack reads the token from its extras, or reports cancel.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    public static final int REQUEST_CODE_SSO_AUTH = 32973;
    private final Activity activity;
    private WbAuthListener listener;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(WbAuthListener listener) {
        this.listener = listener;
        AuthInfo info = WbSdk.getAuthInfo();
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(WbSdk.WEIBO_PACKAGE);
        if (info == null || intent == null) {
            listener.onFailure(new WbConnectErrorMessage("-1", info == null ? "WbSdk.install not called" : "Weibo is not installed"));
            return;
        }
        intent.putExtra("appKey", info.getAppKey()).putExtra("redirectUri", info.getRedirectUrl()).putExtra("scope", info.getScope());
        activity.startActivityForResult(intent, REQUEST_CODE_SSO_AUTH);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SSO_AUTH || listener == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.cancel();
            return;
        }
        Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(data.getExtras());
        if (token != null && token.isSessionValid()) {
            listener.onSuccess(token);
        } else {
            listener.onFailure(new WbConnectErrorMessage(data.getStringExtra("error_code"), data.getStringExtra("error")));
        }
    }
}
