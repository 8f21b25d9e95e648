package com.quatavio.game.yuewan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioGroup;

import com.quatavio.game.yuewan.home.HomeActivity;
import com.quatavio.game.yuewan.module.login.LoginAndRegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: the launcher opens the login screen or, for a logged-in user, home. Also the
 * README's start command. All tests run in one sandbox with native graphics (see the pom), so the
 * stand-in backend is one server and the pictures show the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void withNoUserTheLauncherOpensTheLoginScreen() throws Exception {
        Activity next = Screens.follow(Screens.open(SplashActivity.class, null));
        assertTrue(next instanceof LoginAndRegisterActivity);
    }

    @Test
    public void aLoggedInUserGetsHomeWithItsSixTabs() throws Exception {
        Backend.logIn("13800000002");
        Activity next = Screens.follow(Screens.open(SplashActivity.class, null));
        assertTrue(next instanceof HomeActivity);
        assertEquals(6, ((RadioGroup) next.findViewById(R.id.home_tabs)).getChildCount());
    }
}
