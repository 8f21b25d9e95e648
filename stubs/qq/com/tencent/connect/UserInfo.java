// Stand-in for the QQ open SDK (com.tencent.connect.UserInfo), which the registry does not serve.
// QQ's user-info server can't be reached here, so the request always ends in onError.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-2, "QQ server unreachable", token.getOpenId()));
    }
}
