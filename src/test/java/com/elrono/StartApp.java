/*
 * Boots the launcher activity under Robolectric, then builds each activity named by a recorded
 * start intent until none remain, so the last activity built is the screen the app settles on.
 * That screen's decor view is printed as text by a depth-first walk. It is then measured, laid out
 * and drawn at a fixed 720 by 1280 into a bitmap, which is saved as PNG. The class-level native
 * graphics mode is what lets the draw produce real pixels.
 */
package com.elrono;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (see the README): runs the launcher activity in Robolectric against the
 * server stand-in, follows it to the first screen it opens, prints what that screen shows and
 * writes a screenshot of it to target/start.png. Not a test: its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws IOException {
        System.out.println("server stand-in: " + server.url());
        Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next;
        // Each setup() may start another activity, and this loop drains the application's queue of
        // started intents one at a time, so a chain of starts ends on the last screen. If nothing
        // was started, the launcher itself stays the screen.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
        }
        View screen = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getName());
        print(screen);
        // The decor view is not attached to a real window, so it has no size of its own. It is
        // measured exactly at 720 by 1280 and laid out to the same bounds before drawing, and the
        // bitmap below uses matching dimensions.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/start.png");
        // The target directory must already exist or FileOutputStream throws. The quality value of
        // 100 is ignored because PNG is lossless.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Walks the view tree depth-first and skips any view that is not VISIBLE, along with its whole
     * subtree. EditText is tested first because it is itself a TextView, and it is printed as its
     * hint in brackets. Other TextViews are printed only when their text is non-empty.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            System.out.println("  [" + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
