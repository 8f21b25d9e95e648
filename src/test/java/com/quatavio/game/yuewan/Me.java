package com.quatavio.game.yuewan;

import com.quatavio.game.yuewan.base.presenter.HttpPresenter;
import com.quatavio.game.yuewan.http.resp.UserVoResp;
import com.quatavio.game.yuewan.util.CacheManager;

import java.util.HashMap;

/** Logs in and caches the user's profile as the Me page does; a verified user is marked real on the stand-in by the tests alone. */
public class Me {
    public static UserVoResp logIn(String phone, boolean verified) {
        Backend.logIn(phone);
        Backend view = new Backend();
        HttpPresenter presenter = new HttpPresenter(view);
        UserVoResp me = (UserVoResp) view.answer(() -> presenter.onForm("user/profile", new HashMap<String, String>(), 0))[1];
        if (verified) {
            apiserver.Stand.verify(Backend.server, me.getId());
            me.setReal(1);
        }
        CacheManager.Companion.getCacheInstance().setUserVoResp(me);
        return me;
    }
}
