/*
 * Covers the live screens: a Gensee live class started from its detail page, the Mudu rooms, the
 * paged live list and the Mudu RTMP room. Rooms are built with ActivityController and made visible
 * with shown, which starts their watch-time clock, while idle advances the main looper to let time
 * pass. Destroying a room after more than 60 seconds leaves one watchlive record in the stub
 * backend, and shorter visits leave none. The list test turns the network off and on to check page
 * numbering, and the room tests read the players through field.
 */
package com.example.yujian.myapplication.Activity;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;

import com.example.yujian.myapplication.Backend;
import com.alivc.player.AliVcMediaPlayer;
import com.cjj.MaterialRefreshLayout;
import com.example.yujian.myapplication.Fragment.LiveFragment;
import com.example.yujian.myapplication.R;
import com.gensee.player.Player;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Comparator;
import java.util.List;

import static com.example.yujian.myapplication.Screens.count;
import static com.example.yujian.myapplication.Screens.field;
import static com.example.yujian.myapplication.Screens.item;
import static com.example.yujian.myapplication.Screens.next;
import static com.example.yujian.myapplication.Screens.open;
import static com.example.yujian.myapplication.Screens.shows;
import static com.example.yujian.myapplication.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A Gensee live class (F11) and the Mudu live rooms (F12), with their watch-time reports. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    @Rule
    public final Backend backend = new Backend();

    /** The window turns visible, as the system reports it to the views (it starts the watch-time clock). */
    private static <T extends android.app.Activity> ActivityController<T> shown(ActivityController<T> room) {
        // setup alone does not send this visibility change, so without it the room's clock would
        // not start.
        room.get().getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        return room;
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void aLiveClassJoinsItsRoomAndReportsTheTimeWatched() {
        backend.logIn(RuntimeEnvironment.getApplication(), 101);
        OnelessActivity detail = open(new Intent(RuntimeEnvironment.getApplication(), OnelessActivity.class)
                .putExtra("classId", 253).putExtra("uid", "12"));
        View play = detail.findViewById(R.id.play_btn);
        Backend.waitFor(play::hasOnClickListeners);
        assertTrue(shows(detail.getWindow().getDecorView(), "根管治疗直播"));
        play.performClick();
        // next reads the intent the play button started; classId travels as a string here,
        // although the detail page received it as an int.
        Intent live = next(detail);
        assertEquals(GenseeliveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("253", live.getStringExtra("classId"));
        assertEquals("live-203", live.getStringExtra("genseenumber"));

        ActivityController<GenseeliveActivity> room = shown(Robolectric.buildActivity(GenseeliveActivity.class, live).setup());
        // One second lets the join finish, so the welcome toast is shown.
        idle(1);
        assertEquals("欢迎进入直播间", toast());
        // 61 seconds of idle become an overtime of 61 in the report, and webtype 3 marks the
        // Gensee room.
        idle(61);
        // The report is sent on the way out, so the room is paused, stopped and destroyed in
        // lifecycle order.
        room.pause().stop().destroy();
        Backend.waitFor(() -> backend.server.table("watchlive").size() == 1);
        JsonObject report = backend.server.table("watchlive").get(0).getAsJsonObject();
        assertEquals("253", report.get("lessonid").getAsString());
        assertEquals(61, report.get("overtime").getAsInt());
        assertEquals("3", report.get("webtype").getAsString());

        // a visit of a minute or less is not reported
        ActivityController<GenseeliveActivity> shortVisit = shown(Robolectric.buildActivity(GenseeliveActivity.class, live).setup());
        // Exactly 60 seconds is not more than a minute, so no second record may appear; the extra
        // second of idle gives a report time to arrive before the count is checked.
        idle(60);
        shortVisit.pause().stop().destroy();
        idle(1);
        assertEquals(1, backend.server.table("watchlive").size());
    }

    @Test
    public void aMuduRoomLoadsItsPageAndReportsTheTimeWatched() {
        backend.logIn(RuntimeEnvironment.getApplication(), 101);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MuduvideoActivity.class)
                .putExtra("url", "https://mudu.example/watch/254").putExtra("title", "正畸病例直播").putExtra("classId", "254");
        ActivityController<MuduvideoActivity> room = shown(Robolectric.buildActivity(MuduvideoActivity.class, intent).setup());
        tv.ixtavik.plyer.WebView web = room.get().findViewById(R.id.webView);
        assertEquals("https://mudu.example/watch/254", web.getUrl());
        assertTrue(shows(room.get().getWindow().getDecorView(), "正畸病例直播"));
        // 75 seconds in the Mudu room become an overtime of 75.
        idle(75);
        room.pause().stop().destroy();
        Backend.waitFor(() -> backend.server.table("watchlive").size() == 1);
        JsonObject report = backend.server.table("watchlive").get(0).getAsJsonObject();
        assertEquals("254", report.get("lessonid").getAsString());
        assertEquals(75, report.get("overtime").getAsInt());

        // The same extras, sent to MuduwebviewActivity, and a 30-second stay must add no record.
        ActivityController<MuduwebviewActivity> shortVisit = shown(Robolectric.buildActivity(MuduwebviewActivity.class,
                new Intent(intent).setClass(RuntimeEnvironment.getApplication(), MuduwebviewActivity.class)).setup());
        idle(30);
        shortVisit.pause().stop().destroy();
        idle(1);
        assertEquals(1, backend.server.table("watchlive").size());
    }

    @Test
    public void theLiveListRecoversFromAFailedLoadAndAddsItsNextPage() {
        // more live classes after the seeded ones, all later: two full pages
        int seeded = backend.server.find("openlessons", "live", "1").size();
        JsonArray lessons = backend.server.table("openlessons");
        JsonObject model = backend.server.find("openlessons", "id", "205").get(0);
        // Enough copies of lesson 205 are added to bring the live lessons to 20; with 3 seeded,
        // for example, 17 copies get ids 300 to 316 and start times from 1798000000 on.
        for (int i = 0; i < 20 - seeded; i++) {
            JsonObject lesson = model.deepCopy();
            lesson.addProperty("id", 300 + i);
            lesson.addProperty("className", "直播 " + i);
            lesson.addProperty("startTime", 1798000000L + i);
            lessons.add(lesson);
        }
        // the network is down when the list opens: the loading dialog goes and the user is told
        Backend.offline();
        // The network is off before setup, so the first load fails; the loading dialog must still
        // be dismissed.
        ActivityController<LivelistActivity> screen = Robolectric.buildActivity(LivelistActivity.class).setup();
        Backend.waitFor(() -> "加载失败！".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // pulled down once it is back: page 1
        backend.online();
        MaterialRefreshLayout refresh = screen.get().findViewById(R.id.refresh);
        RecyclerView list = screen.get().findViewById(R.id.recycler_view);
        refresh.autoRefresh();
        // 10 rows is page 1 of the 20 live lessons.
        Backend.waitFor(() -> count(list) == 10);

        // a failed load-more can be tried again, and asks for page 2 again
        Backend.offline();
        // Clearing the toasts makes the next check wait for a new failure toast instead of
        // matching the earlier one.
        ShadowToast.reset();
        refresh.autoRefreshLoadMore();
        Backend.waitFor(() -> "加载失败！".equals(toast()));
        backend.online();
        refresh.autoRefreshLoadMore();
        // Reaching 20 rows means the retry fetched page 2, not page 3.
        Backend.waitFor(() -> count(list) == 20);
        List<JsonObject> byStart = backend.server.find("openlessons", "live", "1");
        // Sorted by startTime, rows 0, 9, 10 and 19, the edges of both pages, must show the
        // matching lessons.
        byStart.sort(Comparator.comparingLong(lesson -> lesson.get("startTime").getAsLong()));
        for (int i : new int[]{0, 9, 10, 19}) {
            assertTrue(shows(item(list, i), byStart.get(i).get("className").getAsString()));
        }

        // turned, the screen keeps its one list
        screen.recreate();
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().size());
        assertTrue(screen.get().getSupportFragmentManager().getFragments().get(0) instanceof LiveFragment);
    }

    @Test
    public void aLiveRoomRejoinsAfterAStopAndSurvivesTurningToFullScreen() {
        backend.logIn(RuntimeEnvironment.getApplication(), 101);
        Intent live = new Intent(RuntimeEnvironment.getApplication(), GenseeliveActivity.class)
                .putExtra("classId", "253").putExtra("genseenumber", "live-203");
        ActivityController<GenseeliveActivity> room = shown(Robolectric.buildActivity(GenseeliveActivity.class, live).setup());
        idle(1);
        Player player = field(room.get(), "mPlayer");
        assertTrue(player.isJoined());
        // Stopping the room must leave the live session, and restarting it must join again.
        room.pause().stop();
        assertFalse(player.isJoined());
        room.restart().start().resume();
        assertTrue(player.isJoined());

        // Full screen followed by recreate must keep the three-page pager and a joined player.
        room.get().findViewById(R.id.iv_fullscreen).performClick();
        room.recreate();
        idle(1);
        ViewPager pager = room.get().findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(((Player) field(room.get(), "mPlayer")).isJoined());
    }

    @Test
    public void aMuduRtmpRoomPlaysOneStreamAtATime() {
        backend.logIn(RuntimeEnvironment.getApplication(), 101);
        ActivityController<MuduliveActivity> room = Robolectric.buildActivity(MuduliveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MuduliveActivity.class)).setup();
        TextureView surface = room.get().findViewById(R.id.video_play);
        // The surface callback is called by hand, because Robolectric never makes a real surface
        // available.
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        AliVcMediaPlayer first = field(room.get(), "player");
        // the surface comes back, e.g. after the app was in the background
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(1), 640, 360);
        // A second surface makes the room hold a new player; the first must have stopped, so only
        // one stream plays.
        AliVcMediaPlayer second = field(room.get(), "player");
        assertFalse(first.isPlaying());
        assertTrue(second.isPlaying());
    }
}
