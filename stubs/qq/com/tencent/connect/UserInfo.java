// Stand-in for the QQ open SDK (com.tencent.connect.UserInfo), which the registry does not serve.
// QQ's user-info server can't be reached here: the info is answered from the token the login
// handed out (a nickname built from its open id), and an invalid session ends in onError.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        String openId = token.getOpenId();
        if (!token.isSessionValid() || openId == null) {
            listener.onError(new UiError(100030, "invalid session", openId));
            return;
        }
        try {
            listener.onComplete(new JSONObject().put("nickname", "QQ用户" + openId.substring(Math.max(0, openId.length() - 4))));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), openId));
        }
    }
}
