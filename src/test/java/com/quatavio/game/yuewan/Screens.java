/*
 * open runs Robolectric's full activity setup, lets Backend.await make one check, then saves the
 * window. follow loads the class named in the intent the previous screen started and passes it to
 * open. Each visited screen writes a PNG named after its activity's simple class name, replacing
 * any earlier file of that name.
 */
package com.quatavio.game.yuewan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

/** The host's part: starts a screen, follows the screen it opens, and saves a picture of each under target/screens. */
public class Screens {

    public static Activity open(Class<? extends Activity> screen, Intent intent) {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        Backend.await(() -> true);
        picture(activity);
        return activity;
    }

    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        // If the screen started nothing, getNextStartedActivity returns null and this line throws
        // a NullPointerException.
        return open((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
    }

    public static void picture(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // The decor view is measured and laid out at a fixed 480 by 800 before drawing, so every
        // picture has the same size whatever display is emulated.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // File errors are rethrown unchecked, so a failed save fails the test instead of
            // passing silently.
            throw new IllegalStateException(e);
        }
    }
}
