/*
 * Launches the splash screen under Robolectric against the Backend rule's server and checks when
 * it hands over to MainActivity. It hands over after an ad's countdown, half a second after
 * learning there is no ad, and without delay when the server is unreachable. It never hands over
 * once the user has left. Main-looper time is advanced by hand with idleFor, while Backend.waitFor
 * polls for conditions that depend on the server's answer.
 */
package com.example.yujian.myapplication.Activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.example.yujian.myapplication.Backend;
import com.example.yujian.myapplication.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Test
    public void showsTheAdWithItsCountdownThenOpensMain() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        View countdown = splash.findViewById(R.id.activity_splash_countview);
        // The countdown view becomes visible only after the ad has arrived, so the test waits for
        // that before advancing any time.
        Backend.waitFor(() -> countdown.getVisibility() == View.VISIBLE);
        ShadowActivity shadow = shadowOf(splash);
        assertNull(shadow.getNextStartedActivity());

        // Six seconds of main-looper time cover the countdown; after them MainActivity has been
        // started and the splash is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, splash.isFinishing());
    }

    @Test
    public void withoutAnAdOpensMainAfterHalfASecond() {
        // Emptying the ads table before launch makes the server report no ad.
        while (backend.server.table("ads").size() > 0) {
            backend.server.table("ads").remove(0);
        }
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Waits until the answer has been handled and a delayed task is queued on the main looper,
        // so the 500 ms step below starts from that task.
        Backend.waitFor(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(View.GONE, splash.findViewById(R.id.activity_splash_countview).getVisibility());
    }

    @Test
    public void withoutTheServerOpensMain() {
        Backend.offline();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Backend.waitFor(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingDuringTheCountdownOpensNothingLater() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        View countdown = splash.findViewById(R.id.activity_splash_countview);
        Backend.waitFor(() -> countdown.getVisibility() == View.VISIBLE);
        // Leaving and destroying the screen during the countdown must cancel its pending launch:
        // six more seconds pass and nothing is started.
        splash.onBackPressed();
        controller.pause().stop().destroy();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
