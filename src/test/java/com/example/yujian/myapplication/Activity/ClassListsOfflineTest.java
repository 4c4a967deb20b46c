/*
 * Robolectric tests for class and training lists served through a backend test rule. Each test
 * starts with requests failing and checks how the screen handles the failure. It then goes back
 * online and checks that the list loads on a pull-down or on a second scroll to the end. The
 * paging tests first add copies of a seeded row so the lists hold more than one page.
 */
package com.example.yujian.myapplication.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.yujian.myapplication.Backend;
import com.example.yujian.myapplication.Fragment.NewopenclasslistFragment;
import com.example.yujian.myapplication.Fragment.OpenclasslistFragment;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.Screens;
import com.google.gson.JsonObject;
import com.vondear.rxtools.view.dialog.RxDialogLoading;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.example.yujian.myapplication.Activity.ClassroomScreens.column;
import static com.example.yujian.myapplication.Activity.ClassroomScreens.page;
import static com.example.yujian.myapplication.Screens.pull;
import static com.example.yujian.myapplication.Screens.spinning;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Class and training lists whose requests fail: the screen is not left loading, and the list comes back. */
@RunWith(RobolectricTestRunner.class)
public class ClassListsOfflineTest {

    /**
     * JUnit builds a fresh test instance for each test method, so each test gets its own rule;
     * backend.server is the table store the tests read and extend.
     */
    @Rule
    public final Backend backend = new Backend();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theOpenClassListOpenedOfflineClosesItsDialogAndComesBackOnPullingDown() {
        Backend.offline();
        NewStudyOpenclassActivity list = Robolectric.setupActivity(NewStudyOpenclassActivity.class);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof RxDialogLoading);
        // The loading dialog must close even though the request failed.
        Backend.waitFor(() -> !loading.isShowing());
        View page = page(list, NewopenclasslistFragment.class);
        RecyclerView rows = page.findViewById(R.id.VideoListR);
        // The failed request leaves the list without any adapter.
        assertNull(rows.getAdapter());

        backend.online();
        // Pulling the refresh view down by 800 starts a new request, which now succeeds.
        pull(page.findViewById(R.id.refresh), 800);
        Backend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        assertTrue(column(rows, R.id.rcText).contains("根管治疗要点"));
    }

    @Test
    public void aVipOpenClassListThatFailedToLoadComesBackOnPullingDown() {
        Backend.offline();
        ViplistActivity list = Robolectric.buildActivity(ViplistActivity.class,
                new Intent(context, ViplistActivity.class).putExtra("type", "3")).setup().get();
        View page = page(list, OpenclasslistFragment.class);
        // This screen reports the failure with a toast rather than a dialog.
        Backend.waitFor(() -> ShadowToast.showedToast("加载失败"));
        RecyclerView rows = page.findViewById(R.id.VideoListR);
        assertNull(rows.getAdapter());

        backend.online();
        pull(page.findViewById(R.id.refresh), 800);
        Backend.waitFor(() -> rows.getAdapter() != null);
        assertTrue(column(rows, R.id.rcText).contains("根管治疗要点"));
    }

    @Test
    public void aVipOpenClassPageThatFailedToLoadIsLoadedOnTheNextTry() {
        JsonObject lesson = backend.server.find("openlessons", "classPower", "2", "classtype", "3").get(0);
        // Copies get ids from 900 upward until 25 rows match, which is more than two pages of 10.
        for (int id = 900; backend.server.find("openlessons", "classPower", "2", "classtype", "3").size() < 25; id++) {
            JsonObject copy = lesson.deepCopy();
            copy.addProperty("id", id);
            backend.server.table("openlessons").add(copy);
        }
        ViplistActivity list = Robolectric.buildActivity(ViplistActivity.class,
                new Intent(context, ViplistActivity.class).putExtra("type", "3")).setup().get();
        View page = page(list, OpenclasslistFragment.class);
        RecyclerView rows = page.findViewById(R.id.VideoListR);
        // The first page shows 10 rows.
        Backend.waitFor(() -> Screens.count(rows) == 10);

        Backend.offline();
        // Scrolling far past the end asks for the next page, which fails while offline.
        rows.scrollBy(0, 100000);
        Backend.waitFor(() -> ShadowToast.showedToast("加载失败"));

        backend.online();
        // Scrolling back a little and then down again asks for the page once more; it now loads
        // and the count reaches 20.
        rows.scrollBy(0, -100);
        rows.scrollBy(0, 100000);
        Backend.waitFor(() -> Screens.count(rows) == 20);
    }

    @Test
    public void aTrainingPageThatFailedToLoadIsLoadedOnTheNextTry() {
        JsonObject training = backend.server.find("pxlessons", "type", "1").get(0);
        // Ten copies are added; after the second page loads, the list holds 13 rows.
        for (int id = 900; id < 910; id++) {
            JsonObject copy = training.deepCopy();
            copy.addProperty("id", id);
            backend.server.table("pxlessons").add(copy);
        }
        PxlistActivity list = Robolectric.setupActivity(PxlistActivity.class);
        ViewPager pager = list.findViewById(R.id.study_sort_vp);
        // The list sits inside a pager page, so the test waits until that page's view exists
        // before looking it up.
        Backend.waitFor(() -> pager.findViewById(R.id.pxlist) != null && Screens.count(pager.findViewById(R.id.pxlist)) == 10);
        RecyclerView rows = pager.findViewById(R.id.pxlist);
        View refresh = pager.findViewById(R.id.refresh);

        Backend.offline();
        rows.scrollBy(0, 100000);
        // The refresh spinner shows while the next page is requested, and it must stop after the
        // failure.
        assertTrue(spinning(refresh));
        Backend.waitFor(() -> !spinning(refresh));

        backend.online();
        rows.scrollBy(0, -100);
        rows.scrollBy(0, 100000);
        Backend.waitFor(() -> Screens.count(rows) == 13);
        // The spinner is off again once the page has loaded.
        assertFalse(spinning(refresh));
    }
}
