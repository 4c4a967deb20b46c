/*
 * Robolectric tests of the home tab: NewslistFragment is hosted alone in a bare FragmentActivity,
 * optionally after logging in, and every click is followed by reading the next activity the host
 * started. Pages of its pager are reached by setting the current item and polling the fragment
 * manager until a fragment of the wanted class has a view. List rows are found by the texts their
 * views show, collected recursively. Rows are added to stub server tables before start so the
 * first requests see them, and some routes are made to fail and recover through backend.cut and
 * Backend.restore, or are wrapped through server.on.
 */
package com.example.yujian.myapplication.Fragment.illcase;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.NewLoginActivity;
import com.example.yujian.myapplication.Activity.OnelessActivity;
import com.example.yujian.myapplication.Activity.authphysician.AuthformActivityTest;
import com.example.yujian.myapplication.Activity.authphysician.HomepageActivity;
import com.example.yujian.myapplication.Activity.illcase.IllcasedetailActivity;
import com.example.yujian.myapplication.Activity.illcase.IllcaseeditorActivity;
import com.example.yujian.myapplication.Activity.illcase.ZixundetailActivity;
import com.example.yujian.myapplication.Backend;
import com.example.yujian.myapplication.Fragment.authphy.IllcaseFragment;
import com.example.yujian.myapplication.Fragment.authphy.ZixunFragment;
import com.example.yujian.myapplication.R;
import com.google.gson.JsonObject;
import com.vondear.rxtools.view.dialog.RxDialogEditSureCancel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubBackend;

import static com.example.yujian.myapplication.Screens.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab (NewslistFragment, MainActivity's tab 0) and the pages of its pager: D1-D4. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /**
     * Owns the stub server and the login for each test.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * Set by start and by the last test; page, find and next all read it, so they only work after
     * one of those, and each start replaces it.
     */
    private FragmentActivity host;

    /** The home tab as MainActivity's tab host shows it, in a bare activity. */
    private NewslistFragment start(Integer uid) {
        Context context = RuntimeEnvironment.getApplication();
        // A null uid skips logIn; start never logs out, so a null after a non-null uid in one test
        // keeps the earlier login.
        if (uid != null) {
            backend.logIn(context, uid);
        }
        // commitNow adds the fragment synchronously, so its view exists before start returns.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewslistFragment home = new NewslistFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        return home;
    }

    /**
     * The pager may create the page's fragment only after the current item changes, so this polls
     * until find returns it, then looks it up once more.
     */
    private <T extends Fragment> T page(int position, Class<T> type) {
        ViewPager pager = host.findViewById(R.id.pager);
        pager.setCurrentItem(position);
        Backend.waitFor(() -> find(type) != null);
        return find(type);
    }

    /**
     * Returns the first fragment of the type whose view exists, skipping ones not yet created or
     * already torn down; null if there is none.
     */
    private <T extends Fragment> T find(Class<T> type) {
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /**
     * Depth-first, in child order: a TextView adds its text unless empty, and a ViewGroup adds the
     * texts of all its children.
     */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The row of the list that shows the text, clicked at the view with the id inside it (or the row). */
    static void clickRow(RecyclerView list, String text, int id) {
        // row only searches the list's current child views, so this waits until a bound row shows
        // the text; a row not laid out is never found.
        Backend.waitFor(() -> row(list, text) != null);
        // Clicks the view with the id inside the row when the row has one, otherwise the row
        // itself.
        View row = row(list, text);
        (row.findViewById(id) != null ? row.findViewById(id) : row).performClick();
    }

    /**
     * The first child view whose collected texts contain this exact text; null when none does.
     */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Consumes the host's next started intent; null when no activity was started since the last
     * call.
     */
    private Intent next() {
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * Adds a membership row for uid 101 that ends daysLeft days from now less 60 seconds, in epoch
     * seconds; for daysLeft 5 that is now + 432000 - 60, and for -3 it is now - 259200 - 60.
     */
    private void vip(long daysLeft) {
        JsonObject vip = new JsonObject();
        vip.addProperty("uid", 101);
        vip.addProperty("expiretime", System.currentTimeMillis() / 1000 + daysLeft * 86400 - 60);
        vip.addProperty("level", 12);
        backend.server.table("vipmembers").add(vip);
    }

    @Test
    public void homeTabShowsBannersVipStripAndOpensTheCaseEditor() {
        // The membership row is added before start so the fragment's first request finds it.
        vip(5);
        start(101);
        ViewPager slider = host.findViewById(R.id.slider);
        // The banner adapter is set only after the ad list arrives, so the test waits for it
        // before counting two banners.
        Backend.waitFor(() -> slider.getAdapter() != null);
        assertEquals(2, slider.getAdapter().getCount());
        View strip = host.findViewById(R.id.vip_days_ll);
        Backend.waitFor(() -> strip.getVisibility() == View.VISIBLE);
        assertEquals("vip会员5天后过期，限时年度会员5.3折", ((TextView) host.findViewById(R.id.vip_days)).getText().toString());
        // The pager holds eight pages.
        assertEquals(8, ((ViewPager) host.findViewById(R.id.pager)).getAdapter().getCount());

        host.findViewById(R.id.study_vip_center).performClick();
        assertEquals("com.example.yujian.myapplication.Activity.StudyvipActivity", next().getComponent().getClassName());
        host.findViewById(R.id.ll_px).performClick();
        assertEquals("com.example.yujian.myapplication.Activity.PxlistActivity", next().getComponent().getClassName());
        host.findViewById(R.id.study_series_btn).performClick();
        // The default of true makes a missing extra fail, so the series button must pass vip as
        // false explicitly.
        assertFalse(next().getBooleanExtra("vip", true));
        host.findViewById(R.id.rl_search).performClick();
        Intent search = next();
        assertEquals("com.example.yujian.myapplication.Activity.SearchcommonnewActivity", search.getComponent().getClassName());
        assertEquals("0", search.getStringExtra("type"));

        // The write button shows a popup; choosing its case item must both dismiss the popup and
        // start the case editor.
        host.findViewById(R.id.illcase_zixun_writeart).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.illcase_write_illcase).performClick();
        assertFalse(popup.isShowing());
        assertEquals(IllcaseeditorActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void vipStripAndWriteButtonFollowTheUser() {
        // An expiry three days in the past gives the expired text, and a tap on the strip opens
        // the membership screen.
        vip(-3);
        start(101);
        View strip = host.findViewById(R.id.vip_days_ll);
        Backend.waitFor(() -> strip.getVisibility() == View.VISIBLE);
        assertEquals("vip会员已过期，续费延长vip有效期", ((TextView) host.findViewById(R.id.vip_days)).getText().toString());
        strip.performClick();
        assertEquals("com.example.yujian.myapplication.Activity.UsermyvipActivity", next().getComponent().getClassName());

        // a generated name must be changed before writing
        backend.server.find("users", "uid", "102").get(0).addProperty("username", "KQCN8A2F");
        // A second start logs in as 102 and replaces the host; 102 has no membership row, so the
        // strip stays hidden.
        start(102);
        host.findViewById(R.id.illcase_zixun_writeart).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RxDialogEditSureCancel);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The name dialog is shown instead of starting any screen, so no intent is waiting.
        assertEquals(null, next());
        assertEquals(View.GONE, host.findViewById(R.id.vip_days_ll).getVisibility());
    }

    @Test
    public void loggedOutWriteGoesToLogin() {
        // Logged out, writing starts the login screen and finishes the host.
        start(null);
        host.findViewById(R.id.illcase_zixun_writeart).performClick();
        assertEquals(NewLoginActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(host.isFinishing());
    }

    @Test
    public void rankingsListAuthorsByLikesAndOpenTheMostReadPost() {
        start(101);
        // Page 0 holds the rankings; the first author row shows rank "1".
        TopuserFragment top = page(0, TopuserFragment.class);
        RecyclerView users = top.getView().findViewById(R.id.top_user);
        Backend.waitFor(() -> users.getChildCount() > 0);
        assertEquals("1", ((TextView) users.getChildAt(0).findViewById(R.id.top_num)).getText().toString());
        assertEquals("李医生", ((TextView) users.getChildAt(0).findViewById(R.id.user_nickname)).getText().toString());

        RecyclerView arts = top.getView().findViewById(R.id.top_art);
        Backend.waitFor(() -> arts.getChildCount() > 0);
        assertEquals("后牙区种植修复一例", ((TextView) arts.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // Clicking the first post starts the detail screen with id 603 as an extra.
        arts.getChildAt(0).performClick();
        Intent open = next();
        assertEquals(IllcasedetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(603, open.getIntExtra("id", 0));
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void aRankedAuthorOpensTheirHomepageLoggedOutOrIn() {
        // Runs logged out first and logged in second, since start never logs out and the reverse
        // order would test two logged-in passes.
        for (Integer viewer : Arrays.asList(null, 101)) {
            start(viewer);
            RecyclerView users = page(0, TopuserFragment.class).getView().findViewById(R.id.top_user);
            Backend.waitFor(() -> users.getChildCount() > 0);
            // The click goes to layout_root inside the first ranked row rather than the row view
            // itself.
            users.getChildAt(0).findViewById(R.id.layout_root).performClick();
            // The homepage is built from the started intent; it must show the author's name and
            // list posts on both its post and case tabs.
            HomepageActivity homepage = Robolectric.buildActivity(HomepageActivity.class, next()).setup().get();
            Backend.waitFor(() -> ((TextView) homepage.findViewById(R.id.logo_nickname)).getText().toString().equals("李华"));
            AuthformActivityTest.waitForList(homepage, ZixunFragment.class, "后牙区种植修复一例");
            AuthformActivityTest.waitForList(homepage, IllcaseFragment.class, "牙周探诊的规范操作");
        }
    }

    /** Ten older articles, so that the latest feed has a second page. */
    private void addTenOlderArticles() {
        // Each copy is a deep copy of article 602, so changing its id, title and puttime leaves
        // the original row untouched; the copies get ids 650 to 659.
        for (int i = 0; i < 10; i++) {
            JsonObject old = backend.server.find("articles", "id", "602").get(0).deepCopy();
            old.addProperty("id", 650 + i);
            old.addProperty("title", "旧文" + i);
            old.addProperty("puttime", 1700000000 + i);
            backend.server.table("articles").add(old);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h2400dp")
    public void latestFeedMixesPostsAndClassesAndLoadsMore() {
        // The ten extra articles are added before start so the first request already sees them.
        addTenOlderArticles();
        start(101);
        NewsRecommendItemFragment latest = page(1, NewsRecommendItemFragment.class);
        RecyclerView list = latest.getView().findViewById(R.id.zixun_list);
        // The first page of the latest feed holds 10 items mixing articles and recommended
        // classes.
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);

        // Each click is followed by next, which consumes its intent, so every check sees only the
        // screen its own click started.
        clickRow(list, "牙周探诊的规范操作", R.id.illcase_zixun_container);
        Intent article = next();
        assertEquals(ZixundetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(601, article.getIntExtra("id", 0));
        clickRow(list, "儿童龋病防治直播", R.id.ll);
        Intent live = next();
        assertEquals(OnelessActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(705, live.getIntExtra("classId", 0));

        clickRow(list, "后牙区种植修复一例", R.id.illcase_zixun_container);
        assertEquals(IllcasedetailActivity.class.getName(), next().getComponent().getClassName());
        clickRow(list, "正畸基础系列课", R.id.ll);
        Intent series = next();
        assertEquals("com.example.yujian.myapplication.Activity.OneseriesinfoActivity", series.getComponent().getClassName());
        assertEquals(706, series.getIntExtra("id", 0));
        // The series row also shows its teacher line.
        assertTrue(texts(row(list, "正畸基础系列课")).contains("讲师：王老师"));
        clickRow(list, "根管显微治疗培训", R.id.ll);
        Intent training = next();
        assertEquals("com.example.yujian.myapplication.Activity.OnepxinfoActivity", training.getComponent().getClassName());
        assertEquals(803, training.getIntExtra("id", 0));

        // The second page adds what is left up to 20 items; with 14 rows in the two tables the
        // list would end at 14, with 25 it would end at 20.
        int total = backend.server.find("articles").size() + backend.server.find("recommends").size();
        // A scroll far past the end reaches the bottom of the list and asks for the next page.
        list.scrollBy(0, 100000);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == Math.min(20, total));
    }

    @Test
    public void categoryPagesListTheirPostsAndOpenThem() {
        start(101);
        // Page 2 lists posts: the anonymous post shows its author line, and the reception post is
        // absent from this page.
        NewsitemFragment circle = page(2, NewsitemFragment.class);
        RecyclerView articles = circle.getView().findViewById(R.id.zixun_list);
        Backend.waitFor(() -> row(articles, "匿名：我的第一次拔牙") != null);
        assertTrue(texts(row(articles, "匿名：我的第一次拔牙")).toString().contains("匿名作者"));
        assertEquals(null, row(articles, "诊所前台接待流程"));
        clickRow(articles, "牙周探诊的规范操作", R.id.illcase_zixun_container);
        Intent article = next();
        assertEquals(ZixundetailActivity.class.getName(), article.getComponent().getClassName());
        // The article intent carries the post's title as an extra.
        assertEquals("牙周探诊的规范操作", article.getStringExtra("title"));

        // Page 3 lists cases only: the case opens its detail with id 603, and article 601 is
        // absent.
        IllcaseitemFragment cases = page(3, IllcaseitemFragment.class);
        RecyclerView caseList = cases.getView().findViewById(R.id.zixun_list);
        clickRow(caseList, "后牙区种植修复一例", R.id.illcase_zixun_container);
        Intent illcase = next();
        assertEquals(IllcasedetailActivity.class.getName(), illcase.getComponent().getClassName());
        assertEquals(603, illcase.getIntExtra("id", 0));
        assertEquals(null, row(caseList, "牙周探诊的规范操作"));
    }

    @Test
    @Config(qualifiers = "w360dp-h2400dp")
    public void latestFeedLoadsAPageAgainAfterItFailedToLoad() {
        addTenOlderArticles();
        // The switch starts false, so the first page loads normally before the route is made to
        // fail.
        AtomicBoolean down = new AtomicBoolean();
        AtomicInteger failed = backend.cut("/Searchlist/newindexlistall", down);
        start(101);
        RecyclerView list = page(1, NewsRecommendItemFragment.class).getView().findViewById(R.id.zixun_list);
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);

        // Switched on just before the scroll, so the next-page request is the one that fails.
        down.set(true);
        list.scrollBy(0, 100000);
        Backend.restore(down, failed);
        // After the failure the list still holds only the first page.
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling up a little and back to the end reaches the bottom again, which must ask for
        // the same page once more.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        int total = backend.server.find("articles").size() + backend.server.find("recommends").size();
        Backend.waitFor(() -> list.getAdapter().getItemCount() == Math.min(20, total));
    }

    @Test
    public void categoryPagesLoadOnAPullAfterTheirFirstLoadFailed() {
        // The switch starts true, so the first loads of both category routes fail.
        AtomicBoolean down = new AtomicBoolean(true);
        AtomicInteger articles = backend.cut("/Articlelist/index", down);
        AtomicInteger cases = backend.cut("/Articlelist/indexcase", down);
        start(101);
        View circle = page(2, NewsitemFragment.class).getView();
        View caseList = page(3, IllcaseitemFragment.class).getView();
        Backend.restore(down, articles, cases);

        // A drag of 800 pixels down on each refresh layout must load the list that failed before.
        pull(circle.findViewById(R.id.refresh), 800);
        RecyclerView circleList = circle.findViewById(R.id.zixun_list);
        Backend.waitFor(() -> row(circleList, "牙周探诊的规范操作") != null);
        pull(caseList.findViewById(R.id.refresh), 800);
        RecyclerView cased = caseList.findViewById(R.id.zixun_list);
        Backend.waitFor(() -> row(cased, "后牙区种植修复一例") != null);
    }

    @Test
    public void leavingTheHomeTabBeforeItsListsArriveIsQuiet() throws InterruptedException {
        // Counts the answers of the three routes the home tab asks for first, while each wrapped
        // handler still returns the real answer.
        AtomicInteger answered = new AtomicInteger();
        for (String route : new String[]{"/Toplist/index", "/Toplist/index2", "/Adlist/index"}) {
            StubBackend.Handler real = backend.server.handler(route);
            backend.server.on(route, req -> {
                String answer = real.handle(req);
                answered.incrementAndGet();
                return answer;
            });
        }
        backend.logIn(RuntimeEnvironment.getApplication(), 101);
        // The controller is kept so the test can drive the lifecycle to destroy later.
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = screen.get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewslistFragment()).commitNow();
        View root = host.getWindow().getDecorView();
        // Measuring and laying out the decor view at 1080 by 1920 exactly lets the pager create
        // its first page, which the assertion below checks.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        assertTrue(find(TopuserFragment.class) != null);
        // Polls every 10 ms for up to 10 seconds until all three routes have answered, then waits
        // another 300 ms.
        long end = System.currentTimeMillis() + 10000;
        while (answered.get() < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        Thread.sleep(300);
        // the user leaves before the answers are handed to the screen
        screen.pause().stop().destroy();
        // Destroying first and only then running the main looper makes the answers reach a
        // fragment that is already gone; the test passes if that throws nothing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
