/*
 * Calls the push receiver's onReceive directly with a notification-opened intent, then asks
 * Robolectric's shadow of the application which activity was started and with which extras.
 */
package com.quatavio.game.yuewan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.quatavio.game.yuewan.jPush.MyReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tapped push opens the app's start with its payload. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    @Test
    public void aTappedPushOpensTheStartWithItsPayload() {
        Application app = RuntimeEnvironment.getApplication();
        // The JSON payload travels in the push SDK's extra key, and the assertions expect it back
        // unchanged under "data", alongside an "action" of "notify".
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA", "{\"type\":101}");
        new MyReceiver().onReceive(app, opened);
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("notify", start.getStringExtra("action"));
        assertEquals("{\"type\":101}", start.getStringExtra("data"));
    }
}
