/*
 * Drives the training-camp screens under Robolectric against the test backend. It covers the camp
 * list with its paging and pull-to-refresh, the user's running and finished camps, the two detail
 * pages, and the lesson screens. Depending on the lesson, those screens open a live room or replay
 * player, or finish with a refusal toast. Tests seed or change the camps table first, start
 * screens with open or setupActivity, and check the Intent each screen starts next. The main
 * looper is idled by hand where a toast or player needs pending work to run.
 */
package com.example.yujian.myapplication.Activity.camp;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.GenseeCampliveActivity;
import com.example.yujian.myapplication.Activity.OneCamplessActivity;
import com.example.yujian.myapplication.Activity.OneCamplessVideoActivity;
import com.example.yujian.myapplication.Activity.OneCamplessgenseevideoActivity;
import com.example.yujian.myapplication.Backend;
import com.example.yujian.myapplication.Fragment.camp.CampEndFragment;
import com.example.yujian.myapplication.Fragment.camp.CampLearnFragment;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.GSPlayerEpisodeBean;
import com.example.yujian.myapplication.utils.GenseeCampVideoUtil;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.example.yujian.myapplication.Screens.count;
import static com.example.yujian.myapplication.Screens.field;
import static com.example.yujian.myapplication.Screens.item;
import static com.example.yujian.myapplication.Screens.next;
import static com.example.yujian.myapplication.Screens.open;
import static com.example.yujian.myapplication.Screens.pull;
import static com.example.yujian.myapplication.Screens.spinning;
import static com.example.yujian.myapplication.Screens.shows;
import static com.example.yujian.myapplication.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CampTest {

    @Rule
    public final Backend backend = new Backend();

    /**
     * Logs the given user in on the application context; tests that change user just call it
     * again.
     */
    private void logIn(int uid) {
        backend.logIn(RuntimeEnvironment.getApplication(), uid);
    }

    @Test
    public void theCampListOpensThePayPageOfTheCampTapped() {
        logIn(101);
        CamplistActivity camps = Robolectric.setupActivity(CamplistActivity.class);
        RecyclerView list = camps.findViewById(R.id.VideoListR);
        // There are three camps to start with.
        Backend.waitFor(() -> count(list) == 3);
        View row = item(list, 1);
        assertTrue(shows(row, "种植训练营"));
        // The price text is trimmed so spaces around it don't matter.
        assertEquals("¥ 1999", ((TextView) row.findViewById(R.id.study_camp_teacher_money)).getText().toString().trim());
        row.findViewById(R.id.study_camp_item).performClick();

        Intent pay = next(camps);
        assertEquals(CampWebPayActivity.class.getName(), pay.getComponent().getClassName());
        // The second row carries camp id 2 as an int extra, and the pay page's URL ends with that
        // id.
        assertEquals(2, pay.getIntExtra("campid", 0));
        CampWebPayActivity page = open(pay);
        WebView web = page.findViewById(R.id.lessinfo);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/id/2"));
    }

    @Test
    public void pullingTheCampListDownReloadsItsFirstPageOnce() {
        logIn(101);
        // Ten copies of camp 3, with ids 4 to 13 and titles of their own, make 13 camps: a first
        // page of 10 and three more.
        for (int id = 4; id <= 13; id++) {
            JsonObject camp = backend.server.find("camps", "id", "3").get(0).deepCopy();
            camp.addProperty("id", id);
            camp.addProperty("studytitle", "训练营" + id);
            backend.server.table("camps").add(camp);
        }
        CamplistActivity camps = Robolectric.setupActivity(CamplistActivity.class);
        RecyclerView list = camps.findViewById(R.id.VideoListR);
        Backend.waitFor(() -> count(list) == 10);
        // a next page that can't be fetched stops its spinner and is the one asked for again
        View pull = camps.findViewById(R.id.refresh);
        // Offline, the next-page request fails.
        Backend.offline();
        list.scrollBy(0, 100000);
        // Scrolling to the end starts loading page 2, and its spinner is on.
        assertTrue(spinning(pull));
        Backend.waitFor(() -> !spinning(pull));
        backend.online();
        // Back online, an upward pull asks for page 2 again, and the list reaches 13.
        pull(pull, -900);
        Backend.waitFor(() -> count(list) == 13);
        // Renames camp 2 on the server, so the refresh can be seen to bring back new data.
        backend.server.find("camps", "id", "2").get(0).addProperty("studytitle", "种植训练营（新）");

        // Scrolls back to the top so the drag below counts as a refresh.
        list.scrollBy(0, -100000);
        // Down, one move 800 pixels lower, and up make a single downward drag.
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 900, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 900, 0));
        // A refresh goes back to the first page of 10.
        Backend.waitFor(() -> count(list) == 10);
        list.scrollBy(0, 100000);
        // Paging again must add only the last three.
        Backend.waitFor(() -> count(list) == 13);
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < 13; i++) {
            titles.add(((TextView) item(list, i).findViewById(R.id.study_camp_teacher_title)).getText().toString());
        }
        // Thirteen distinct titles mean no camp appears twice after the refresh and the paging.
        assertEquals(13, titles.size());
        assertTrue(titles.contains("种植训练营（新）"));
    }

    @Test
    public void pullingTheCampListAfterACampIsGoneShowsTheOthers() {
        CamplistActivity camps = Robolectric.setupActivity(CamplistActivity.class);
        RecyclerView list = camps.findViewById(R.id.VideoListR);
        Backend.waitFor(() -> count(list) == 3);
        assertTrue(shows(item(list, 2), "根管自学营"));

        // Deletes camp 3 before the downward pull reloads the list.
        backend.server.table("camps").remove(backend.server.find("camps", "id", "3").get(0));
        pull(camps.findViewById(R.id.refresh), 900);
        Backend.waitFor(() -> count(list) == 2);
        assertTrue(shows(item(list, 0), "正畸训练营"));
        assertTrue(shows(item(list, 1), "种植训练营"));
    }

    @Test
    public void myCampsSplitRunningFromFinishedAndOpenTheirLessons() {
        logIn(101);
        backend.server.find("camps", "id", "1").get(0).addProperty("endtime", 1924948800); // 2030-12-31 12:00 UTC
        UserLearningCampListActivity mine = Robolectric.setupActivity(UserLearningCampListActivity.class);
        RecyclerView running = null;
        RecyclerView finished = null;
        // Both tabs use the list id rv_camp, so the fragment's class decides which list is which.
        for (Fragment fragment : mine.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CampLearnFragment) {
                running = fragment.getView().findViewById(R.id.rv_camp);
            } else if (fragment instanceof CampEndFragment) {
                finished = fragment.getView().findViewById(R.id.rv_camp);
            }
        }
        // Copies into effectively final locals so the lambda below can use them.
        RecyclerView runningList = running;
        RecyclerView finishedList = finished;
        // With camp 1's end time moved on, two camps are running and one is finished.
        Backend.waitFor(() -> count(runningList) == 2 && count(finishedList) == 1);
        assertTrue(shows(item(finishedList, 0), "种植训练营"));
        View camp = item(runningList, 0);
        assertTrue(shows(camp, "正畸训练营"));
        assertTrue(shows(camp, "课程有效期限：30年12月31日"));
        // the camp's current lesson is on: join it
        assertEquals(View.VISIBLE, camp.findViewById(R.id.tv_camp_join).getVisibility());
        camp.findViewById(R.id.tv_camp_join).performClick();
        Intent join = next(mine);
        assertEquals(OneCamplessActivity.class.getName(), join.getComponent().getClassName());
        // Join passes lesson 12 and camp 1 as int extras.
        assertEquals(12, join.getIntExtra("id", 0));
        assertEquals(1, join.getIntExtra("studyid", 0));

        camp.findViewById(R.id.tv_camp_more).performClick();
        Intent more = next(mine);
        // The detail page gets the camp id as the String "1", unlike join's int extras.
        assertEquals("1", more.getStringExtra("id"));
        LearningCampDetailActivity detail = open(more);
        TextView name = detail.findViewById(R.id.tv_camp_name);
        RecyclerView lessons = detail.findViewById(R.id.rv_detail_class);
        // Waits for both the name and all four lessons.
        Backend.waitFor(() -> name.getText().length() > 0 && count(lessons) == 4);
        assertEquals("正畸训练营", name.getText().toString());
        assertEquals("扫码加入学习群", ((TextView) detail.findViewById(R.id.tv_detail_desc)).getText().toString());
        TextView first = item(lessons, 0).findViewById(R.id.tv_detail_task);
        // The first lesson is over, so its task reads 看回放 and opens OneCamplessVideoActivity with
        // String extras.
        assertEquals("看回放", first.getText().toString());
        assertTrue(shows(item(lessons, 3), "未开始"));
        first.performClick();
        Intent replay = next(detail);
        assertEquals(OneCamplessVideoActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals("11", replay.getStringExtra("id"));
        assertEquals("1", replay.getStringExtra("studyid"));
        TextView live = item(lessons, 1).findViewById(R.id.tv_detail_task);
        // The second lesson is on, so its task reads 进入课堂 and opens OneCamplessActivity.
        assertEquals("进入课堂", live.getText().toString());
        live.performClick();
        assertEquals(OneCamplessActivity.class.getName(), next(detail).getComponent().getClassName());

        // a self-paced camp (status 1) has the other detail page
        LearningCampDetailActivity selfPaced = open(new Intent(RuntimeEnvironment.getApplication(),
                LearningCampDetailActivity.class).putExtra("id", "3"));
        // Camp 3's detail screen forwards to LearningCampDetail2Activity and finishes itself.
        assertEquals(LearningCampDetail2Activity.class.getName(), next(selfPaced).getComponent().getClassName());
        assertTrue(selfPaced.isFinishing());
    }

    @Test
    public void aLessonOpensItsLiveRoomWhileOnAndItsReplaysOtherwise() {
        logIn(101);
        // Lesson 12 of camp 1 is on air, so the screen starts the live room and finishes.
        OneCamplessActivity onAir = open(lesson(OneCamplessActivity.class, 12, 1));
        Intent room = next(onAir);
        assertEquals(GenseeCampliveActivity.class.getName(), room.getComponent().getClassName());
        // The room number travels in the genseenumber extra.
        assertEquals("camplive-12", room.getStringExtra("genseenumber"));
        assertTrue(onAir.isFinishing());
        open(room);
        // Running the pending main-thread work lets the room show its welcome toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("欢迎进入直播间", toast());

        // an ended lesson: every open replay of the camp, starting at this one
        OneCamplessActivity ended = open(lesson(OneCamplessActivity.class, 11, 1));
        Intent replays = next(ended);
        assertEquals(OneCamplessgenseevideoActivity.class.getName(), replays.getComponent().getClassName());
        // Lesson 11's replay list holds two episodes, and the first is lesson 11's own.
        assertEquals(11, replays.getIntExtra("id", 0));
        List<GSPlayerEpisodeBean> episodes = (List<GSPlayerEpisodeBean>) replays.getSerializableExtra("episodeList");
        assertEquals(2, episodes.size());
        assertEquals("replay-11", episodes.get(0).getmPlayCode());
        // at the end of a replay the next one plays
        OneCamplessgenseevideoActivity player = open(replays);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(player.getWindow().getDecorView(), "第一课 方案设计"));
        GenseeCampVideoUtil util = field(player, "GenseeCampVideoUtil");
        // Seeks to 3599000 ms, which is 59:59 in. Three seconds of looper time carry playback past
        // the end, and the next episode's title then shows.
        util.seekToPosition(3599000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(shows(player.getWindow().getDecorView(), "加餐 录播课"));

        // a recorded lesson within its study time: that one replay
        OneCamplessVideoActivity recorded = open(new Intent(RuntimeEnvironment.getApplication(), OneCamplessVideoActivity.class)
                .putExtra("id", "14").putExtra("studyid", "1"));
        Intent single = next(recorded);
        episodes = (List<GSPlayerEpisodeBean>) single.getSerializableExtra("episodeList");
        // Recorded lesson 14 gives a one-episode list with its own play code and title.
        assertEquals(1, episodes.size());
        assertEquals("replay-14", episodes.get(0).getmPlayCode());
        assertEquals("加餐 录播课", episodes.get(0).getmTitle());
    }

    @Test
    public void expiredUnboughtAndUnstartedLessonsAreRefused() {
        logIn(101);
        OneCamplessVideoActivity expired = open(new Intent(RuntimeEnvironment.getApplication(), OneCamplessVideoActivity.class)
                .putExtra("id", "21").putExtra("studyid", "2"));
        // Lesson 21 of camp 2 has expired: the screen shows a toast and finishes.
        Backend.waitFor(expired::isFinishing);
        assertEquals("课程已过期", toast());
        // Lesson 13's replay has not started yet, so nothing is opened.
        OneCamplessActivity later = open(lesson(OneCamplessActivity.class, 13, 1));
        Backend.waitFor(later::isFinishing);
        assertEquals("回放时间还未开始", toast());
        assertEquals(null, shadowOf(later).getNextStartedActivity());
        // An unknown lesson id is reported as a live error.
        OneCamplessActivity unknown = open(lesson(OneCamplessActivity.class, 99, 1));
        Backend.waitFor(unknown::isFinishing);
        assertEquals("直播异常！", toast());

        // User 102 has not bought camp 1, so lesson 12 is refused.
        logIn(102);
        OneCamplessActivity unbought = open(lesson(OneCamplessActivity.class, 12, 1));
        Backend.waitFor(unbought::isFinishing);
        assertEquals("此课程您还未购买", toast());
        assertEquals(null, shadowOf(unbought).getNextStartedActivity());
    }

    @Test
    public void aGroupNoticeWithoutAPictureStillShowsBothCampDetailPages() {
        logIn(101);
        for (String id : new String[]{"1", "3"}) {
            // Gives camps 1 and 3 an HTML group notice with no image, plus a plain text label.
            JsonObject camp = backend.server.find("camps", "id", id).get(0);
            camp.addProperty("studyqun", "<p>添加助教微信入群</p>");
            camp.addProperty("studyquntext", "联系助教入群");
        }
        LearningCampDetailActivity detail = open(new Intent(RuntimeEnvironment.getApplication(),
                LearningCampDetailActivity.class).putExtra("id", "1"));
        TextView desc = detail.findViewById(R.id.tv_detail_desc);
        Backend.waitFor(() -> desc.getText().length() > 0);
        // The detail page shows the text label as its description.
        assertEquals("联系助教入群", desc.getText().toString());
        assertEquals("正畸训练营", ((TextView) detail.findViewById(R.id.tv_camp_name)).getText().toString());

        LearningCampDetail2Activity selfPaced = open(new Intent(RuntimeEnvironment.getApplication(),
                LearningCampDetail2Activity.class).putExtra("id", "3"));
        TextView selfPacedDesc = selfPaced.findViewById(R.id.tv_detail_desc);
        Backend.waitFor(() -> selfPacedDesc.getText().length() > 0);
        assertEquals("联系助教入群", selfPacedDesc.getText().toString());
        assertEquals("根管自学营", ((TextView) selfPaced.findViewById(R.id.tv_camp_name)).getText().toString());
    }

    /**
     * Builds a lesson Intent with int id and studyid extras; OneCamplessVideoActivity is given
     * String extras instead in these tests.
     */
    private static Intent lesson(Class<?> screen, int id, int studyid) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", id).putExtra("studyid", studyid);
    }
}
