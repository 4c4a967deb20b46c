/*
 * Starts the app from its splash activity against the in-process backend and follows the screens
 * it opens by itself, up to four. On each screen it advances the main looper in 50 ms steps until
 * an activity is started or 600 steps pass, with a short real sleep per step so that network
 * answers can arrive. It then prints the screen's shown texts and saves a PNG of its window. The
 * started intent, if there is one, is built into the next activity.
 */
package com.example.yujian.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): the stub backend in-process, the launcher activity under Robolectric, followed
 * from screen to screen as far as the app goes by itself, printing each screen's visible texts and saving a
 * screenshot under target/. Not part of the test run; run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Rule
    public final Backend backend = new Backend();

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The walk stops after the fourth screen, or at the first screen that starts nothing.
        for (int hop = 1; screen != null && hop <= 4; hop++) {
            Intent next = null;
            for (int step = 0; step < 600 && next == null; step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(10);
                next = shadowOf(screen).getNextStartedActivity();
            }
            show(hop, screen);
            // Loads the class named in the intent and builds it with that intent, so the extras
            // reach the new activity as they do in the app.
            screen = next == null ? null : (Activity) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName(), true, getClass().getClassLoader())
                            .asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void show(int hop, Activity screen) throws IOException {
        View root = screen.getWindow().getDecorView();
        System.out.println("== screen " + hop + ": " + screen.getClass().getSimpleName());
        printTexts(root);
        // A window that is not yet laid out has zero width or height, which Bitmap.createBitmap
        // rejects, hence the minimum of one pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String file = "target/screen-" + hop + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file);
    }

    private static void printTexts(View view) {
        // A hidden view and its whole subtree are skipped, so only what is on screen is printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
