/*
 * Drives the search screen under Robolectric against the Backend test rule. Each test opens the
 * screen with a "type" extra, fills the keyword field and clicks search. It then waits until the
 * adapters of the tab pages hold the expected item counts, and only after that reads the laid-out
 * rows. The helpers form a chain: open builds the activity and keeps its controller for close;
 * search types and submits; list finds a tab's fragment and its RecyclerView; rows lays that list
 * out and flattens each child to text through texts. Results are checked through started intents,
 * toasts, the loading dialog field and the history that SearchDao reads back.
 */
package com.example.yujian.myapplication.Activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.authphysician.HomepageActivity;
import com.example.yujian.myapplication.Activity.illcase.IllcasedetailActivity;
import com.example.yujian.myapplication.Backend;
import com.example.yujian.myapplication.DB.SearchDao;
import com.example.yujian.myapplication.Fragment.ArtsearchFragment;
import com.example.yujian.myapplication.Fragment.IllsearchFragment;
import com.example.yujian.myapplication.Fragment.LesssearchFragment;
import com.example.yujian.myapplication.Fragment.PxsearchFragment;
import com.example.yujian.myapplication.Fragment.UsersearchFragment;
import com.example.yujian.myapplication.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.example.yujian.myapplication.Screens.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric runs the real activity and its fragments on a simulated framework in the JVM, so
 * views can be clicked and measured directly.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchcommonnewActivityTest {

    /**
     * Applied as a JUnit rule, so whatever Backend sets up and tears down brackets every test
     * method here.
     */
    @Rule
    public final Backend backend = new Backend();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every test calls open before anything else, so close always has a controller to tear down.
     */
    private ActivityController<SearchcommonnewActivity> controller;

    /**
     * Runs after each test, including one whose assertions failed.
     */
    @After
    public void close() {
        // the screen's fragments are shared instances: they must leave this screen before the next test opens one
        controller.pause().stop().destroy();
    }

    /**
     * setup() drives create, start and resume before returning, so the pager, fragments and views
     * exist. With "1" the pager starts on index 1, as the first test asserts.
     */
    private SearchcommonnewActivity open(String type) {
        controller = Robolectric.buildActivity(SearchcommonnewActivity.class,
                new Intent(context, SearchcommonnewActivity.class).putExtra("type", type)).setup();
        return controller.get();
    }

    /**
     * The screen reads the EditText when search is clicked, so the text has to be set first.
     */
    private static void search(SearchcommonnewActivity screen, String keyword) {
        ((EditText) screen.findViewById(R.id.keyword)).setText(keyword);
        screen.findViewById(R.id.search).performClick();
    }

    /**
     * Takes the first fragment of the given class. Every search page's list has the id VideoListR.
     * A page that was never added fails the test with its class name rather than with a null cast.
     */
    private static <T extends Fragment> RecyclerView list(SearchcommonnewActivity screen, Class<T> page) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return (RecyclerView) fragment.getView().findViewById(R.id.VideoListR);
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /** The rows of a list, laid out, each as the texts of its views joined. */
    public static List<String> rows(RecyclerView list) {
        // A RecyclerView creates child views only after measure and layout. The exact 1080 x 5000
        // size gives room for the few rows these tests read, including index 2 of the lessons
        // list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    /**
     * Walks the tree depth first. A TextView, which includes subclasses such as EditText and
     * Button, yields its own text and is not descended into.
     */
    public static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                // A space goes in only between non-empty parts. Children with texts "A", "" and
                // "B" give "A B", not "A  B".
                all.append(all.length() > 0 && !text.isEmpty() ? " " : "").append(text);
            }
        }
        return all.toString();
    }

    /**
     * Reads the adapter's item count rather than laid-out children, so polling needs no layout
     * pass. The count is 0 while no adapter has been set.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void searchesEveryTabAndOpensWhatWasFound() {
        SearchcommonnewActivity screen = open("1");
        // Before any search, the results area is INVISIBLE rather than GONE.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.layout_content).getVisibility());

        search(screen, "根管");
        RecyclerView cases = list(screen, IllsearchFragment.class);
        // One search feeds several tabs at once. All three counts are awaited together so no tab
        // is read before its answer is in: 1 case, 1 article and 3 lessons.
        Backend.waitFor(() -> count(cases) == 1 && count(list(screen, ArtsearchFragment.class)) == 1
                && count(list(screen, LesssearchFragment.class)) == 3);
        // Once results arrive, the history list is GONE and the results area is VISIBLE.
        assertEquals(View.GONE, screen.findViewById(R.id.search_history).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_content).getVisibility());
        assertTrue(rows(cases).get(0).contains("下颌磨牙根管再治疗"));
        assertTrue(rows(cases).get(0).contains("牙体牙髓病例"));
        assertTrue(rows(list(screen, ArtsearchFragment.class)).get(0).contains("根管治疗的疼痛管理"));
        List<String> lessons = rows(list(screen, LesssearchFragment.class));
        assertTrue(lessons.get(0).contains("根管预备实操") && lessons.get(0).contains("公开课"));
        assertTrue(lessons.get(2).contains("根管治疗系列课") && lessons.get(2).contains("￥299"));
        // The loading dialog has been created by this point, and it has to be closed once the
        // answers arrived.
        assertFalse(screen.mRxDialogLoading.isShowing());

        ((ViewGroup) cases.getChildAt(0)).findViewById(R.id.illcase_zixun_container).performClick();
        // getNextStartedActivity returns the intent the screen started instead of launching it.
        // The case id 512 is carried as the int extra "id".
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(IllcasedetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(512, detail.getIntExtra("id", 0));

        // The same screen searches again; the training tab is then filled from the new keyword.
        search(screen, "种植");
        RecyclerView trainings = list(screen, PxsearchFragment.class);
        Backend.waitFor(() -> count(trainings) == 1);
        assertTrue(rows(trainings).get(0).contains("种植外科培训班"));

        search(screen, "李");
        RecyclerView users = list(screen, UsersearchFragment.class);
        Backend.waitFor(() -> count(users) == 1);
        assertTrue(rows(users).get(0).contains("李医生"));
        users.getChildAt(0).findViewById(R.id.layout_root).performClick();
        Intent homepage = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomepageActivity.class.getName(), homepage.getComponent().getClassName());
        // The user row hands its uid to the homepage as the int extra "uid".
        assertEquals(102, homepage.getIntExtra("uid", 0));

        // History lists the newest keyword first, so the three searches come back in reverse
        // order.
        assertEquals(Arrays.asList("李", "种植", "根管"), new SearchDao(context, "searchKey").selectAll());
    }

    @Test
    public void aNewUserSearchPagesAgainAfterTheLastOneRanOut() {
        SearchcommonnewActivity screen = open("1");
        search(screen, "李");
        RecyclerView users = list(screen, UsersearchFragment.class);
        Backend.waitFor(() -> count(users) == 1);
        // the other tabs' answers (and their toasts) come in before the pull
        Backend.settled();
        // Lays the list out so the pull gesture acts on a real row.
        rows(users);
        // The pull goes to the list's parent, the refresh layout around it. The negative distance
        // drags upward past the last row to ask for more.
        pull((View) users.getParent(), -900);
        Backend.waitFor(() -> "没有更多了！".equals(ShadowToast.getTextOfLatestToast()));
        // Clears the toast record so the next wait cannot be met by the first toast still being
        // the latest.
        ShadowToast.reset();
        search(screen, "张");
        // Waits on the rows' text rather than the count, because both keywords give one row.
        Backend.waitFor(() -> rows(users).toString().contains("张医生"));
        Backend.settled();
        pull((View) users.getParent(), -900);
        // A second toast proves a new load-more request was sent for the new keyword instead of
        // the list staying exhausted from the old one.
        Backend.waitFor(() -> "没有更多了！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void historyIsShownOnceEachAndCanBeDeletedOrCleared() {
        // Same table name the screen uses, as the first test's history check shows.
        SearchDao history = new SearchDao(context, "searchKey");
        history.insertSearchKey("种植");
        history.insertSearchKey("正畸");
        SearchcommonnewActivity screen = open("0");
        LinearLayout shown = screen.findViewById(R.id.search_history);
        // two rows with their dividers, then "clear all"
        assertEquals(5, shown.getChildCount());
        // History rows get view ids from 1000 upward in display order. The keyword inserted last
        // is shown first, at 1000, so 1001 is the older one.
        assertEquals("正畸", ((TextView) screen.findViewById(1000)).getText().toString());

        // a blank keyword only warns
        search(screen, "   ");
        assertEquals("请输入关键字！", ShadowToast.getTextOfLatestToast());
        // The field is still null, so no request was started and no loading dialog was made.
        assertNull(screen.mRxDialogLoading);
        assertEquals(View.VISIBLE, shown.getVisibility());

        // tapping a stored keyword searches it again and keeps it once, now first
        screen.findViewById(1001).performClick();
        assertEquals("种植", ((EditText) screen.findViewById(R.id.keyword)).getText().toString());
        Backend.waitFor(() -> count(list(screen, ArtsearchFragment.class)) > 0);
        assertTrue(rows(list(screen, ArtsearchFragment.class)).toString().contains("种植牙术后护理要点"));
        // The tapped keyword moves to the front without being stored twice.
        assertEquals(Arrays.asList("种植", "正畸"), history.selectAll());

        // the delete icon of a row removes that keyword only
        ((ViewGroup) shown.getChildAt(0)).getChildAt(2).performClick();
        assertEquals(Arrays.asList("种植"), history.selectAll());
        // Three children are left: one row, its divider and the clear-all entry.
        assertEquals(3, shown.getChildCount());

        // The last child is the clear-all entry.
        shown.getChildAt(shown.getChildCount() - 1).performClick();
        assertEquals(0, shown.getChildCount());
        // An empty history reads back as null, not as an empty list.
        assertNull(history.selectAll());
    }

    @Test
    public void aSearchThatCannotReachTheServerClosesTheLoadingDialog() {
        SearchcommonnewActivity screen = open("1");
        Backend.offline();
        search(screen, "根管");
        // The dialog shows as soon as search is clicked, before any answer.
        assertTrue(screen.mRxDialogLoading.isShowing());
        Backend.waitFor(() -> !screen.mRxDialogLoading.isShowing());
    }
}
