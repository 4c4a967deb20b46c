/*
 * Checks which player screen an open class or series leads to for a guest, a member and a VIP, and
 * how the trial players cut playback after ten minutes. Each test opens a screen with Screens.open
 * and reads its player utility from a private field by name with Screens.field. It moves playback
 * with seekToPosition, lets time pass so the once-a-second check runs, and reads the started
 * intent with Screens.next. The server behind the Backend rule supplies classes and users and
 * receives the watch history, which the resume test reads back. The expected screens treat uid 101
 * as a member without VIP and uid 141 as a VIP.
 */
package com.example.yujian.myapplication.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.example.yujian.myapplication.Backend;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.GSPlayerEpisodeBean;
import com.example.yujian.myapplication.bean.SerieslessBean;
import com.example.yujian.myapplication.utils.GenseeCampVideoUtil;
import com.example.yujian.myapplication.utils.GenseeVideoUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.example.yujian.myapplication.Screens.field;
import static com.example.yujian.myapplication.Screens.next;
import static com.example.yujian.myapplication.Screens.open;
import static com.example.yujian.myapplication.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Trial playback with its paywall (F8), the full player with resume (F9), the open class VIP check (F10). */
@RunWith(RobolectricTestRunner.class)
public class TrialAndPlayerTest {

    @Rule
    public final Backend backend = new Backend();

    private void logIn(int uid) {
        // Logs the given user in through the rule for screens opened after this call.
        backend.logIn(RuntimeEnvironment.getApplication(), uid);
    }

    private static void idle(int seconds) {
        // Advances only the main looper's virtual clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Opens an open class as the class lists do and taps play; returns the player screen asked for. */
    private static Intent play(int classId) {
        OnelessvideoActivity detail = open(new Intent(RuntimeEnvironment.getApplication(), OnelessvideoActivity.class)
                .putExtra("classId", classId).putExtra("uid", "7"));
        View play = detail.findViewById(R.id.play_btn);
        // The play button gets its click listener only after the class data has been handled, so
        // the click waits for that.
        Backend.waitFor(play::hasOnClickListeners);
        play.performClick();
        return next(detail);
    }

    /** Moves the trial past the given second and lets the once-a-second check run. */
    private static void seekTo(GenseeCampVideoUtil util, int ms) {
        util.seekToPosition(ms);
        tick();
    }

    private static void tick() {
        // Runs a once-a-second check in three steps: one second of main-looper time, then a real
        // 1.3-second sleep for anything timed by the wall clock, then idle to run whatever was
        // posted back to the main looper.
        idle(1);
        try {
            Thread.sleep(1300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aVipClassTrialStopsPastTenMinutesAndOffersVip() {
        logIn(101);
        Intent trial = play(251);
        assertEquals(OnegenseevideoauditionActivity.class.getName(), trial.getComponent().getClassName());
        OnegenseevideoauditionActivity audition = open(trial);
        GenseeCampVideoUtil util = field(audition, "GenseeCampVideoUtil");
        // Two seconds let the trial player start before the position is moved.
        idle(2);
        // 600000 ms is exactly ten minutes and is still allowed, so no replay overlay yet. 601000
        // below is one second past it and brings the overlay and the VIP dialog.
        seekTo(util, 600000);
        assertNull(audition.findViewById(R.id.vip_replay));

        seekTo(util, 601000);
        Backend.waitFor(() -> audition.findViewById(R.id.vip_replay) != null);
        RxDialogSureCancel dialog = (RxDialogSureCancel) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("此课程为VIP课程", dialog.getContentView().getText().toString());
        // go_vip on the overlay leads to the VIP screen.
        audition.findViewById(R.id.go_vip).performClick();
        assertEquals(UsermyvipActivity.class.getName(), next(audition).getComponent().getClassName());
        // replay starts the trial again from the beginning
        audition.findViewById(R.id.vip_replay).performClick();
        // Replay removes the overlay and puts the position back to 0.
        assertNull(audition.findViewById(R.id.vip_replay));
        assertEquals(0, util.getLocationPosition());
    }

    @Test
    public void aSeriesTrialAsksToLogInOrToBuyPastTenMinutes() {
        // Builds a minimal series bean from JSON with id 301 and play code vod-301; the same id
        // and code go into the one-episode list.
        SerieslessBean series = new Gson().fromJson("{\"id\":301,\"lessname\":\"牙体预备系列课\",\"videoplug\":\"vod-301\"}",
                SerieslessBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnegenseeseriesauditionActivity.class)
                .putExtra("id", 301).putExtra("episodeList", episodes("vod-301", "牙体预备系列课", 301))
                .putExtra("serieslessBean", series);
        // Nobody is logged in yet, so the end of the trial asks the user to log in.
        OnegenseeseriesauditionActivity guest = open(intent);
        seekTo(field(guest, "GenseeCampVideoUtil"), 601000);
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        RxDialogSureCancel login = (RxDialogSureCancel) ShadowDialog.getLatestDialog();
        assertEquals("试听已结束！请先登录", login.getContentView().getText().toString());
        // In this dialog the cancel view is the action button. It opens the new login screen with
        // a gotag deep link back to series 301.
        login.getCancelView().performClick();
        Intent toLogin = next(guest);
        assertEquals(NewLoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals("appscheme://series/?lessonid=301", toLogin.getStringExtra("gotag"));

        logIn(101);
        OnegenseeseriesauditionActivity member = open(intent);
        seekTo(field(member, "GenseeCampVideoUtil"), 601000);
        // The earlier login dialog stays the latest until the new one shows, so the wait compares
        // against it.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != login);
        RxDialogSureCancel buy = (RxDialogSureCancel) ShadowDialog.getLatestDialog();
        assertEquals("购买观看完整版？", buy.getContentView().getText().toString());
        // For a logged-in member the same button opens the order screen, which carries the series
        // bean under "info".
        buy.getCancelView().performClick();
        Intent order = next(member);
        assertEquals(StudyseriseOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(301, ((SerieslessBean) order.getSerializableExtra("info")).getId());
    }

    @Test
    public void anOpenClassPlaysInFullForVipsAndFreeClassesAndAsATrialOtherwise() {
        // A guest and member 101 both get the trial for class 251. Class 252 plays in full for
        // 101, with play code vod-202 as its first episode. VIP 141 gets the full player for 251.
        assertEquals(OnegenseevideoauditionActivity.class.getName(), play(251).getComponent().getClassName());
        logIn(101);
        assertEquals(OnegenseevideoauditionActivity.class.getName(), play(251).getComponent().getClassName());
        Intent free = play(252);
        assertEquals(OneCamplessgenseevideoActivity.class.getName(), free.getComponent().getClassName());
        assertEquals("vod-202", ((List<GSPlayerEpisodeBean>) free.getSerializableExtra("episodeList")).get(0).getmPlayCode());
        logIn(141);
        assertEquals(OneCamplessgenseevideoActivity.class.getName(), play(251).getComponent().getClassName());
    }

    @Test
    public void theFullPlayerSavesWhereTheUserStoppedAndResumesThere() {
        logIn(141);
        Intent full = play(251);
        // An ActivityController is used instead of open so the screen can be paused, stopped and
        // destroyed, which is when the position gets saved.
        ActivityController<OneCamplessgenseevideoActivity> first = Robolectric.buildActivity(OneCamplessgenseevideoActivity.class, full).setup();
        GenseeCampVideoUtil util = field(first.get(), "GenseeCampVideoUtil");
        idle(2);
        // 754000 ms is 12 min 34 s into a video whose saved length (alltime) is 3600000 ms, one
        // hour.
        util.seekToPosition(754000);
        idle(1);
        first.pause().stop().destroy();
        // Polls because the history reaches the server after destroy returns; it waits for exactly
        // one videohis row and one watchhis row for uid 141.
        Backend.waitFor(() -> backend.server.find("videohis", "uid", "141", "videoUrl", "vod-201").size() == 1
                && backend.server.find("watchhis", "uid", "141", "cid", "251").size() == 1);
        assertEquals(754000, backend.server.find("videohis", "uid", "141").get(0).get("overtime").getAsInt());
        JsonObject history = backend.server.find("watchhis", "uid", "141").get(0);
        assertEquals("种植修复公开课", history.get("classname").getAsString());
        assertEquals(3600000, history.get("alltime").getAsInt());

        ActivityController<OneCamplessgenseevideoActivity> again = Robolectric.buildActivity(OneCamplessgenseevideoActivity.class, full).setup();
        GenseeCampVideoUtil resumed = field(again.get(), "GenseeCampVideoUtil");
        // Each poll advances the main looper by 100 ms so the resume can happen. The position must
        // land at or past 754000 but below 760000, within six seconds of the saved point and not
        // at 0.
        Backend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return resumed.getLocationPosition() >= 754000;
        });
        assertTrue(resumed.getLocationPosition() < 760000);
        // watched to the end: the next start is from the beginning
        resumed.seekToPosition(3600000);
        idle(1);
        again.pause().stop().destroy();
        // Polls until the saved position for uid 141 reads 0.
        Backend.waitFor(() -> backend.server.find("videohis", "uid", "141").get(0).get("overtime").getAsInt() == 0);
    }

    @Test
    public void theClassPlayerLetsOnlyVipsPastTenMinutesOfAVipClass() {
        logIn(101);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnelessgenseevideoActivity.class)
                .putExtra("classId", 251).putExtra("videoId", "vod-201");
        OnelessgenseevideoActivity guest = open(intent);
        // Waits until the screen has loaded lessonList3 before playback is moved.
        Backend.waitFor(() -> field(guest, "lessonList3") != null);
        GenseeVideoUtil util = field(guest, "mGenseeVideoUtil");
        // 601000 ms is one second past ten minutes, so member 101 gets the VIP dialog.
        util.seekToPosition(601000);
        tick();
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        RxDialogSureCancel vip = (RxDialogSureCancel) ShadowDialog.getLatestDialog();
        assertEquals("此课程为VIP课程", vip.getContentView().getText().toString());

        logIn(141);
        OnelessgenseevideoActivity member = open(intent);
        // For 141 the wait also needs userVIP to be true, so the VIP status is known before the
        // seek.
        Backend.waitFor(() -> field(member, "lessonList3") != null && (boolean) field(member, "userVIP"));
        GenseeVideoUtil memberUtil = field(member, "mGenseeVideoUtil");
        memberUtil.seekToPosition(601000);
        tick();
        // No new dialog appears: the latest is still the one shown to 101, and playback stays past
        // ten minutes.
        assertEquals(vip, ShadowDialog.getLatestDialog());
        assertTrue(memberUtil.getLocationPosition() >= 601000);
    }

    /**
     * Builds the one-episode list, episode id 0, that the series trial screen receives through its
     * intent.
     */
    private static ArrayList<GSPlayerEpisodeBean> episodes(String code, String title, int id) {
        GSPlayerEpisodeBean bean = new GSPlayerEpisodeBean();
        bean.setmEpisodeID(0);
        bean.setmPlayCode(code);
        bean.setmTitle(title);
        bean.setId(id);
        ArrayList<GSPlayerEpisodeBean> list = new ArrayList<>();
        list.add(bean);
        return list;
    }
}
