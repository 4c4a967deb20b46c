/*
 * Drives the app's online-class screens under Robolectric against the backend held by the Backend
 * rule, and checks what each screen lists and which screen or player it opens next. Most tests log
 * in as user 101, start an activity, wait for its RecyclerView to fill, click a row's ll view and
 * inspect the Intent it started. Some tests edit the backend's tables (wxapply, openlessons,
 * watchhis) between steps so that a later reload or pull shows the change. The main looper is
 * advanced by hand so that delayed work, such as a player starting, runs before its state is
 * checked.
 */
package com.example.yujian.myapplication.Activity;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.alivc.player.AliVcMediaPlayer;
import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.example.yujian.myapplication.Backend;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.utils.GenseeVideoUtil;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static com.example.yujian.myapplication.Screens.count;
import static com.example.yujian.myapplication.Screens.field;
import static com.example.yujian.myapplication.Screens.item;
import static com.example.yujian.myapplication.Screens.next;
import static com.example.yujian.myapplication.Screens.open;
import static com.example.yujian.myapplication.Screens.pull;
import static com.example.yujian.myapplication.Screens.shows;
import static com.example.yujian.myapplication.Screens.spinning;
import static com.example.yujian.myapplication.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's online (WX) classes, their search and watch record (F13), with the CC and Mudu players; a category list (F14). */
@RunWith(RobolectricTestRunner.class)
public class WxclassTest {

    /**
     * A new Backend for every test, so rows one test removes or adds are not seen by the next.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * Moves the paused main looper forward by this many seconds of virtual time, which runs any
     * delayed messages that fall due in that span.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The default list (spinner position 0) routes one row to a web page and another to
     * CcplayActivity; spinner position 1 lists live classes that go to a web join page, to
     * MuduliveActivity, or to a not-started toast.
     */
    @Test
    public void myOnlineClassesOpenEachKindOfClassItsOwnWay() {
        backend.logIn(RuntimeEnvironment.getApplication(), 101);
        WxuserapplyActivity mine = Robolectric.setupActivity(WxuserapplyActivity.class);
        RecyclerView list = mine.findViewById(R.id.lesslist);
        // User 101 has two rows in the default list. Waiting on the count keeps the click from
        // landing before the asynchronous load has filled the adapter.
        Backend.waitFor(() -> count(list) == 2);
        item(list, 0).findViewById(R.id.ll).performClick();
        Intent web = next(mine);
        assertEquals(Activitywebviewtest.class.getName(), web.getComponent().getClassName());
        assertEquals("http://webcast.dental-app.example/webcast/site/vod/play-wv201", web.getStringExtra("url"));
        // The web screen is asked to log in through the "login" boolean extra; the default of
        // false makes a missing extra fail too.
        assertTrue(web.getBooleanExtra("login", false));

        item(list, 1).findViewById(R.id.ll).performClick();
        Intent cc = next(mine);
        assertEquals(CcplayActivity.class.getName(), cc.getComponent().getClassName());
        assertEquals("cc202", cc.getStringExtra("vid"));
        CcplayActivity player = open(cc);
        assertTrue(shows(player.getWindow().getDecorView(), "牙周基础治疗"));
        // Gives the player one second of looper time to start before isPlaying is read.
        idle(1);
        // The DWMediaPlayer sits two fields deep: the player field of the activity's
        // mCcPlayerVideo.
        DWMediaPlayer video = field(field(player, "mCcPlayerVideo"), "player");
        assertTrue(video.isPlaying());

        // the live classes: Gensee webcast while on, Mudu, or not yet
        ((Spinner) mine.findViewById(R.id.spinner1)).setSelection(1);
        // Changing the spinner reloads the list, and the wait covers that reload: three live rows
        // come back.
        Backend.waitFor(() -> count(list) == 3);
        item(list, 0).findViewById(R.id.ll).performClick();
        // The first live row is on, so it opens the join page, whose URL carries the logged-in
        // user's nickname as both nickName and token.
        assertEquals("http://webcast.dental-app.example/webcast/site/entry/join-join203?nickName=张医生&token=张医生",
                next(mine).getStringExtra("url"));
        item(list, 1).findViewById(R.id.ll).performClick();
        Intent mudu = next(mine);
        assertEquals(MuduliveActivity.class.getName(), mudu.getComponent().getClassName());
        MuduliveActivity rtmp = open(mudu);
        TextureView surface = rtmp.findViewById(R.id.video_play);
        // Robolectric creates no real surface, so the test calls the TextureView's listener itself
        // with a 640×360 size; the player is then expected to be playing.
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        AliVcMediaPlayer aliyun = field(rtmp, "player");
        assertTrue(aliyun.isPlaying());
        item(list, 2).findViewById(R.id.ll).performClick();
        assertEquals("课程未开始！", toast());
        // The not-started row shows only a toast; a null next activity proves nothing was opened.
        assertEquals(null, shadowOf(mine).getNextStartedActivity());
    }

    /**
     * Category 20 is requested as 11 and shows a priced recorded class; after every recorded class
     * of category 8 is deleted, that category reports an empty list.
     */
    @Test
    public void aCategoryListShowsItsRecordedClassesAndOpensThem() {
        // "其他" (20) is asked for as category 11
        VideolistActivity other = open(new Intent(RuntimeEnvironment.getApplication(), VideolistActivity.class).putExtra("type", "20"));
        RecyclerView list = other.findViewById(R.id.VideoListR);
        // Only "more than zero" is awaited, because the row wanted is found by its title below and
        // not by its position.
        Backend.waitFor(() -> count(list) > 0);
        View row = null;
        // Scans every bound row. If the title appears twice, the last match wins; if it never
        // appears, row stays null and the next assertion fails.
        for (int i = 0; i < count(list); i++) {
            if (shows(item(list, i), "口腔摄影入门")) {
                row = item(list, i);
            }
        }
        assertTrue(shows(row, "20KQ币"));
        row.findViewById(R.id.ll).performClick();
        Intent detail = next(other);
        assertEquals(OnelessvideoActivity.class.getName(), detail.getComponent().getClassName());
        // The class id travels as an int extra; the default of 0 makes a missing extra fail.
        assertEquals(256, detail.getIntExtra("classId", 0));

        // a category with only live classes has no recorded ones to show
        for (int i = backend.server.table("openlessons").size() - 1; i >= 0; i--) {
            JsonObject lesson = backend.server.table("openlessons").get(i).getAsJsonObject();
            if (lesson.get("classtype").getAsInt() == 8 && lesson.get("live").getAsInt() == 0) {
                backend.server.table("openlessons").remove(i);
            }
        }
        open(new Intent(RuntimeEnvironment.getApplication(), VideolistActivity.class).putExtra("type", "8"));
        // With nothing recorded, the screen reports the end of the list with this toast.
        Backend.waitFor(() -> "没有更多了！".equals(toast()));
    }

    @Test
    public void theSeriesTabListsTheSeriesOfTheCategory() {
        VideolistActivity category = open(new Intent(RuntimeEnvironment.getApplication(), VideolistActivity.class).putExtra("type", "3"));
        RecyclerView list = category.findViewById(R.id.VideoListR);
        // The first load may end in a toast or in rows. Waiting for either lets it finish, so the
        // later wait sees the series load and not the first one.
        Backend.waitFor(() -> toast() != null || count(list) > 0);
        category.findViewById(R.id.series).performClick();
        // The first row must carry the series title, so leftover recorded rows would not satisfy
        // the wait.
        Backend.waitFor(() -> count(list) > 0 && shows(item(list, 0), "显微根管治疗系列"));
    }

    @Test
    public void searchingMyClassesNeedsAKeywordAndFindsThemByName() {
        backend.logIn(RuntimeEnvironment.getApplication(), 101);
        WxapplysearchActivity search = Robolectric.setupActivity(WxapplysearchActivity.class);
        EditText keyword = search.findViewById(R.id.keyword);
        View go = search.findViewById(R.id.search);
        // An empty keyword is refused with a toast before any search.
        go.performClick();
        assertEquals("请输入关键字！", toast());
        RecyclerView list = search.findViewById(R.id.VideoListR);
        keyword.setText("直播");
        go.performClick();
        // "直播" matches three of user 101's classes, the first being 根管治疗直播.
        Backend.waitFor(() -> count(list) == 3);
        assertTrue(shows(item(list, 0), "根管治疗直播"));
        // nothing found keeps the list as it was
        keyword.setText("种植体");
        go.performClick();
        // A keyword with no match gets a second of looper time and a backend wait before the count
        // is read, so a reply that cleared the list would have shown by then.
        idle(1);
        Backend.waitFor(() -> backend.server != null);
        assertEquals(3, count(list));
    }

    @Test
    public void pullingBeforeASearchIsHarmlessAndANewSearchAfterPagingShowsItsOwnClasses() {
        backend.logIn(RuntimeEnvironment.getApplication(), 101);
        WxapplysearchActivity search = Robolectric.setupActivity(WxapplysearchActivity.class);
        View pull = search.findViewById(R.id.refresh);
        // A downward pull of 900 and an upward pull of -900 before any keyword is typed; the test
        // goes on only if neither breaks the screen.
        pull(pull, 900);
        pull(pull, -900);
        idle(1);
        EditText keyword = search.findViewById(R.id.keyword);
        View go = search.findViewById(R.id.search);
        RecyclerView list = search.findViewById(R.id.VideoListR);
        keyword.setText("直播");
        go.performClick();
        Backend.waitFor(() -> count(list) == 3);
        // page 2 has nothing more
        list.scrollBy(0, 100000);
        pull(pull, -900);
        // The spinner runs while page 2 is requested and must stop once the empty page comes back,
        // leaving the three rows.
        assertTrue(spinning(pull));
        Backend.waitFor(() -> !spinning(pull));
        assertEquals(3, count(list));
        keyword.setText("治疗");
        go.performClick();
        // A new keyword after paging replaces the list instead of adding to it: only the two "治疗"
        // classes, in this order.
        Backend.waitFor(() -> count(list) == 2);
        assertTrue(shows(item(list, 0), "牙周基础治疗"));
        assertTrue(shows(item(list, 1), "根管治疗直播"));
    }

    @Test
    public void pullingMySearchedClassesAfterOneIsDroppedShowsTheOthers() {
        backend.logIn(RuntimeEnvironment.getApplication(), 101);
        WxapplysearchActivity search = Robolectric.setupActivity(WxapplysearchActivity.class);
        RecyclerView list = search.findViewById(R.id.VideoListR);
        ((EditText) search.findViewById(R.id.keyword)).setText("直播");
        search.findViewById(R.id.search).performClick();
        Backend.waitFor(() -> count(list) == 3);
        assertTrue(shows(item(list, 2), "口腔管理直播"));

        // Deletes user 101's enrolment in lesson 255 (口腔管理直播), found by uid and lessonid, so the
        // next load no longer returns it.
        backend.server.table("wxapply").remove(backend.server.find("wxapply", "uid", "101", "lessonid", "255").get(0));
        // A downward pull (positive distance) reloads the first page for the same keyword.
        pull(search.findViewById(R.id.refresh), 900);
        Backend.waitFor(() -> count(list) == 2);
        assertTrue(shows(item(list, 0), "根管治疗直播"));
        assertTrue(shows(item(list, 1), "正畸病例直播"));
    }

    @Test
    public void theWatchRecordListsTheClassesWatchedAndResumesThem() {
        backend.logIn(RuntimeEnvironment.getApplication(), 101);
        WxuservideorecordActivity empty = Robolectric.setupActivity(WxuservideorecordActivity.class);
        // Before anything is watched, user 101's record screen shows its empty view.
        Backend.waitFor(() -> empty.findViewById(R.id.study_empty).getVisibility() == View.VISIBLE);

        Intent watch = new Intent(RuntimeEnvironment.getApplication(), OnelessgenseevideoActivity.class)
                .putExtra("classId", 252).putExtra("videoId", "vod-202");
        // buildActivity keeps the controller so the test can take the player through pause, stop
        // and destroy itself.
        ActivityController<OnelessgenseevideoActivity> first = Robolectric.buildActivity(OnelessgenseevideoActivity.class, watch).setup();
        GenseeVideoUtil util = field(first.get(), "mGenseeVideoUtil");
        idle(2);
        // 300000 ms is five minutes in; this is the position the record is expected to keep.
        util.seekToPosition(300000);
        idle(1);
        // Closing the player through the full lifecycle is what writes the record. The wait then
        // needs exactly one watchhis row for user 101 and class 252.
        first.pause().stop().destroy();
        Backend.waitFor(() -> backend.server.find("watchhis", "uid", "101", "cid", "252").size() == 1);

        WxuservideorecordActivity record = Robolectric.setupActivity(WxuservideorecordActivity.class);
        RecyclerView list = record.findViewById(R.id.lesslist);
        Backend.waitFor(() -> count(list) == 1);
        View row = item(list, 0);
        assertTrue(shows(row, "牙周基础治疗"));
        row.findViewById(R.id.ll).performClick();
        Intent detail = next(record);
        assertEquals(OnelessvideoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(252, detail.getIntExtra("classId", 0));

        // Opening the same Intent again should resume from the recorded position.
        ActivityController<OnelessgenseevideoActivity> again = Robolectric.buildActivity(OnelessgenseevideoActivity.class, watch).setup();
        GenseeVideoUtil resumed = field(again.get(), "mGenseeVideoUtil");
        // Each check moves the looper 100 ms so playback can advance. The wait ends once the
        // position is at least the 300000 saved earlier.
        Backend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return resumed.getLocationPosition() >= 300000;
        });
    }

    @Test
    public void theLiveListShowsTheLiveClassesAndOpensOne() {
        // nothing in the app starts LivelistActivity; it is opened plainly, without extras
        LivelistActivity live = open(new Intent(RuntimeEnvironment.getApplication(), LivelistActivity.class));
        RecyclerView list = live.findViewById(R.id.recycler_view);
        Backend.waitFor(() -> count(list) > 0);
        View row = null;
        for (int i = 0; i < count(list); i++) {
            if (shows(item(list, i), "正畸病例直播")) {
                row = item(list, i);
            }
        }
        // The row must show both its sign-up count and that it is free.
        assertTrue(shows(row, "40人报名") && shows(row, "免费"));
        row.findViewById(R.id.ll).performClick();
        Intent detail = next(live);
        assertEquals(OnelessActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(254, detail.getIntExtra("classId", 0));
        // uid arrives as the String "12", so it is read with getStringExtra.
        assertEquals("12", detail.getStringExtra("uid"));
    }
}
