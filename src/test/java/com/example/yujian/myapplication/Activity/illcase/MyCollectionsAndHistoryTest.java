/*
 * Robolectric tests for user 131's collections screen (articles tab and cases tab) and
 * reading-history screen, run against the Backend rule's articles and collects tables.
 * MyPostsTest.list is given a fragment class and an expected row count and returns that tab's
 * RecyclerView. SearchcommonnewActivityTest.rows and texts read the text shown in rows or in a
 * whole view. The paging tests first add ten collected cases so the cases list has 11 items. They
 * then lay the list out at a fixed size and scroll past its end to request the second page.
 */
package com.example.yujian.myapplication.Activity.illcase;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.example.yujian.myapplication.Backend;
import com.example.yujian.myapplication.Fragment.illcase.MyarticlehistoryFragment;
import com.example.yujian.myapplication.Fragment.illcase.MycollectarticleFragment;
import com.example.yujian.myapplication.Fragment.illcase.MycollectillcaseFragment;
import com.example.yujian.myapplication.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;


import static com.example.yujian.myapplication.Activity.SearchcommonnewActivityTest.rows;
import static com.example.yujian.myapplication.Activity.SearchcommonnewActivityTest.texts;
import static com.example.yujian.myapplication.Activity.illcase.MyPostsTest.confirm;
import static com.example.yujian.myapplication.Activity.illcase.MyPostsTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MycollectActivity (collected articles and cases) and MyhistoryActivity (what I read). */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionsAndHistoryTest {

    @Rule
    public final Backend backend = new Backend();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void collectionsOpenAndCanBeTakenBack() {
        // User 131 has one collected article (511) and one collected case (512).
        backend.logIn(context, 131);
        MycollectActivity screen = Robolectric.buildActivity(MycollectActivity.class).setup().get();
        RecyclerView articles = list(screen, MycollectarticleFragment.class, 1);
        RecyclerView cases = list(screen, MycollectillcaseFragment.class, 1);
        assertTrue(rows(articles).get(0).contains("根管治疗的疼痛管理"));
        assertTrue(rows(cases).get(0).contains("下颌磨牙根管再治疗") && rows(cases).get(0).contains("吴医生"));

        // Tapping a case row opens its detail screen with the case id, here 512.
        cases.getChildAt(0).findViewById(R.id.illcase_zixun_myartrootview).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(IllcasedetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(512, detail.getIntExtra("id", 0));

        // Taking back a collection asks for confirmation, shows a toast and removes the row from
        // the adapter before the server call finishes. Then collect 511 disappears from the server
        // while collect 512 stays.
        articles.getChildAt(0).findViewById(R.id.illcase_zixun_cancelcollect).performClick();
        assertEquals("确定取消收藏？", confirm().getContentView().getText().toString());
        confirm().getSureView().performClick();
        assertEquals("操作成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, articles.getAdapter().getItemCount());
        Backend.waitFor(() -> backend.server.find("collects", "aid", "511").isEmpty());
        assertEquals(1, backend.server.find("collects", "aid", "512").size());
    }

    @Test
    public void historyOpensWhatWasReadAndIsEmptyForANewReader() {
        backend.logIn(context, 131);
        MyhistoryActivity screen = Robolectric.buildActivity(MyhistoryActivity.class).setup().get();
        List<RecyclerView> pages = new ArrayList<>();
        // Each history fragment's list is waited on until it holds one row. The fragments come in
        // order: articles first, then cases.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            RecyclerView page = fragment.getView().findViewById(R.id.illcase_zixun_myarticlelist);
            Backend.waitFor(() -> page.getAdapter() != null && page.getAdapter().getItemCount() == 1);
            pages.add(page);
        }
        assertEquals(2, pages.size());
        assertTrue(rows(pages.get(0)).get(0).contains("根管治疗的疼痛管理"));
        assertTrue(rows(pages.get(1)).get(0).contains("下颌磨牙根管再治疗"));
        // An article row from history opens ZixundetailActivity and a case row opens
        // IllcasedetailActivity, each with the item's id.
        pages.get(0).getChildAt(0).findViewById(R.id.illcase_zixun_container).performClick();
        Intent article = shadowOf(screen).getNextStartedActivity();
        assertEquals(ZixundetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(511, article.getIntExtra("id", 0));
        pages.get(1).getChildAt(0).findViewById(R.id.illcase_zixun_container).performClick();
        Intent illcase = shadowOf(screen).getNextStartedActivity();
        assertEquals(IllcasedetailActivity.class.getName(), illcase.getComponent().getClassName());
        assertEquals(512, illcase.getIntExtra("id", 0));

        // User 132 has read nothing, so each history page hides its refresh view and shows the
        // empty-state text.
        backend.logIn(context, 132);
        MyhistoryActivity empty = Robolectric.buildActivity(MyhistoryActivity.class).setup().get();
        for (Fragment fragment : empty.getSupportFragmentManager().getFragments()) {
            View page = fragment.getView();
            Backend.waitFor(() -> page.findViewById(R.id.refresh).getVisibility() == View.GONE);
            assertTrue(texts(page).contains("没有任何内容"));
        }
    }

    @Test
    public void collectedCasesKeepOnePictureEachAfterMoreAreLoaded() {
        collectTenMoreCases();
        RecyclerView cases = openCollectedCases();
        // Scrolling far past the end requests the next page. The list then holds 11 items: case
        // 512 plus the ten added cases.
        cases.scrollBy(0, 100000);
        Backend.waitFor(() -> cases.getAdapter().getItemCount() == 11);
        rows(cases);
        // Each bound row must hold exactly one picture in its small-picture container, even after
        // a second page has been appended.
        for (int i = 0; i < cases.getChildCount(); i++) {
            assertEquals(1, ((ViewGroup) cases.getChildAt(i).findViewById(R.id.illcase_case_smallpic)).getChildCount());
        }
    }

    @Test
    public void collectedCasesLoadAPageAgainAfterItFailedToLoad() {
        collectTenMoreCases();
        AtomicBoolean down = new AtomicBoolean();
        // While down is true, backend.cut makes calls to the collected-list path fail. It starts
        // false, so the first page still loads.
        AtomicInteger failed = backend.cut("/Articlecollont/mycollontlist", down);
        RecyclerView cases = openCollectedCases();

        // down is set just before scrolling, so only the second-page request hits the cut. After
        // restore, the count is still the first page's 10.
        down.set(true);
        cases.scrollBy(0, 100000);
        Backend.restore(down, failed);
        assertEquals(10, cases.getAdapter().getItemCount());
        // Scrolling back a little and then past the end again must request the failed page again
        // and reach 11 items.
        cases.scrollBy(0, -100);
        cases.scrollBy(0, 100000);
        Backend.waitFor(() -> cases.getAdapter().getItemCount() == 11);
    }

    @Test
    public void collectionsSurviveTheScreenBeingRecreated() {
        backend.logIn(context, 131);
        // After recreate(), the fragment manager must hold exactly one articles tab and one cases
        // tab, in that order.
        MycollectActivity screen = Robolectric.buildActivity(MycollectActivity.class).setup().recreate().get();
        List<Class<?>> pages = new ArrayList<>();
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            pages.add(fragment.getClass());
        }
        assertEquals(Arrays.asList(MycollectarticleFragment.class, MycollectillcaseFragment.class), pages);
    }

    /** User 131 collects ten more cases, so that their list has a second page. */
    private void collectTenMoreCases() {
        // The ten new cases are copies of case 512 with ids 520 to 529. The matching collect rows
        // use ids 10 to 19 and increasing collecttime values.
        for (int i = 0; i < 10; i++) {
            JsonObject illcase = backend.server.find("articles", "id", "512").get(0).deepCopy();
            illcase.addProperty("id", 520 + i);
            illcase.addProperty("title", "病例" + i);
            backend.server.table("articles").add(illcase);
            JsonObject collect = new JsonObject();
            collect.addProperty("id", 10 + i);
            collect.addProperty("uid", 131);
            collect.addProperty("aid", 520 + i);
            collect.addProperty("collecttime", 1760000000 + i);
            backend.server.table("collects").add(collect);
        }
    }

    /** User 131's collected cases, their first page laid out. */
    private RecyclerView openCollectedCases() {
        backend.logIn(context, 131);
        MycollectActivity screen = Robolectric.buildActivity(MycollectActivity.class).setup().get();
        // The first page holds ten of the eleven collected cases, so one item is left for the
        // second page.
        RecyclerView cases = list(screen, MycollectillcaseFragment.class, 10);
        // An exact 1080 by 1500 size gives the list real bounds, so scrollBy can reach the end of
        // the bound rows.
        cases.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        cases.layout(0, 0, 1080, 1500);
        return cases;
    }
}
