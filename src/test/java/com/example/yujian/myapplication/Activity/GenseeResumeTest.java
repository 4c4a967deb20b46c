/*
 * Checks that both Gensee replay players seek to the position saved for the user while taps keep
 * arriving on the video. Each test seeds a history row in the stub backend, watchhis for a class
 * and videohis for a camp episode, with overtime 754000 ms. It then opens the player, reads its
 * video helper through field, and taps for three seconds before waiting for the playback position.
 */
package com.example.yujian.myapplication.Activity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.example.yujian.myapplication.Backend;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.GSPlayerEpisodeBean;
import com.example.yujian.myapplication.utils.GenseeCampVideoUtil;
import com.example.yujian.myapplication.utils.GenseeVideoUtil;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import static com.example.yujian.myapplication.Screens.field;
import static com.example.yujian.myapplication.Screens.open;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A replay resumes where the user stopped, also when the user taps the video while it starts (both Gensee players). */
@RunWith(RobolectricTestRunner.class)
public class GenseeResumeTest {

    @Rule
    public final Backend backend = new Backend();

    /** The user taps the video every 100 ms for three seconds, showing and hiding the controls. */
    private static void tapFor3Seconds(View video) {
        // 30 taps, 100 ms apart, make three seconds; each tap sends only an ACTION_DOWN, so the
        // view sees a fresh press every time.
        for (int i = 0; i < 30; i++) {
            long now = SystemClock.uptimeMillis();
            MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
            video.dispatchTouchEvent(down);
            down.recycle();
            // The looper is advanced and the thread sleeps for the same 100 ms, so both posted
            // main-thread work and work on other threads get time between taps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void aClassReplayResumesAtTheSavedPositionWhileTheUserTapsTheVideo() {
        backend.logIn(RuntimeEnvironment.getApplication(), 141);
        JsonObject saved = new JsonObject();
        saved.addProperty("uid", "141");
        saved.addProperty("cid", "251");
        saved.addProperty("overtime", 754000);
        saved.addProperty("alltime", 3600000);
        // The class history row keys on cid 251, the classId passed to the player below.
        saved.addProperty("watchtime", 1796000000L);
        backend.server.table("watchhis").add(saved);

        OnelessgenseevideoActivity player = open(new Intent(RuntimeEnvironment.getApplication(), OnelessgenseevideoActivity.class)
                .putExtra("classId", 251).putExtra("videoId", "vod-201"));
        GenseeVideoUtil util = field(player, "mGenseeVideoUtil");
        tapFor3Seconds(util.showGenseeVideo().findViewById(R.id.test_rl));
        // The position must reach the saved 754000 ms and stay below 760000, which allows at most
        // six seconds of playback past the saved point.
        Backend.waitFor(() -> util.getLocationPosition() >= 754000);
        assertTrue(util.getLocationPosition() < 760000);
    }

    @Test
    public void aCampReplayResumesAtTheSavedPositionWhileTheUserTapsTheVideo() {
        backend.logIn(RuntimeEnvironment.getApplication(), 141);
        JsonObject saved = new JsonObject();
        saved.addProperty("uid", "141");
        saved.addProperty("videoUrl", "vod-201");
        saved.addProperty("overtime", 754000);
        saved.addProperty("allTime", 3600000);
        backend.server.table("videohis").add(saved);

        // The camp player gets a one-episode list whose play code vod-201 matches the videoUrl of
        // the seeded videohis row.
        GSPlayerEpisodeBean episode = new GSPlayerEpisodeBean();
        episode.setmEpisodeID(0);
        episode.setmPlayCode("vod-201");
        episode.setmTitle("种植修复公开课");
        episode.setId(251);
        ArrayList<GSPlayerEpisodeBean> episodes = new ArrayList<>();
        episodes.add(episode);
        OneCamplessgenseevideoActivity player = open(new Intent(RuntimeEnvironment.getApplication(), OneCamplessgenseevideoActivity.class)
                .putExtra("id", 251).putExtra("episodeList", episodes));
        GenseeCampVideoUtil util = field(player, "GenseeCampVideoUtil");
        // For the camp player, the taps go to its helper's relative layout.
        tapFor3Seconds(field(util, "mRelativeLayout"));
        Backend.waitFor(() -> util.getLocationPosition() >= 754000);
        assertTrue(util.getLocationPosition() < 760000);
    }
}
