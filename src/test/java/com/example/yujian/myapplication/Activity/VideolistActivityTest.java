/*
 * Robolectric tests for the category class list screen when server calls fail and when server data
 * changes. Backend.cut makes a given endpoint fail for as long as its AtomicBoolean is true, and
 * the test clears the flag to bring the endpoint back. Pulling the refresh view or switching
 * between the video and series tabs reloads the list, and the tests wait until its row count
 * matches what the server tables hold.
 */
package com.example.yujian.myapplication.Activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.yujian.myapplication.Backend;
import com.example.yujian.myapplication.R;
import com.vondear.rxtools.view.dialog.RxDialogLoading;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import java.util.concurrent.atomic.AtomicBoolean;

import static com.example.yujian.myapplication.Screens.count;
import static com.example.yujian.myapplication.Screens.field;
import static com.example.yujian.myapplication.Screens.item;
import static com.example.yujian.myapplication.Screens.open;
import static com.example.yujian.myapplication.Screens.pull;
import static com.example.yujian.myapplication.Screens.shows;
import static com.example.yujian.myapplication.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The class list of one category, with its video and series tabs, when a load fails. */
@RunWith(RobolectricTestRunner.class)
public class VideolistActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Test
    public void afterAFailedLoadTheListStillLoadsByPullOrByTab() {
        // Expected row count: the openlessons rows with live 0 and classtype 7, the category
        // opened below.
        int classes = backend.server.find("openlessons", "live", "0", "classtype", "7").size();
        AtomicBoolean videosDown = new AtomicBoolean(true);
        // The class list request fails while videosDown is true.
        backend.cut("/Passclasslist/index", videosDown);
        VideolistActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), VideolistActivity.class)
                .putExtra("type", "7"));
        RecyclerView list = screen.findViewById(R.id.VideoListR);
        Backend.waitFor(() -> "加载失败".equals(toast()));
        // The loading dialog, read through its private field, is dismissed after the failure.
        assertFalse(((RxDialogLoading) field(screen, "rxDialogLoading")).isShowing());

        // the backend is back: pulling down loads the first page
        videosDown.set(false);
        View pull = screen.findViewById(R.id.refresh);
        pull(pull, 800);
        Backend.waitFor(() -> count(list) == classes);

        // the series tab fails to load; going back to the video tab loads the videos again
        backend.cut("/Boutiquelesson/androidAPI2", new AtomicBoolean(true));
        // The latest toast already reads the failure text, so the wait counts toasts to see a new
        // one.
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(R.id.series).performClick();
        Backend.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("加载失败", toast());
        // Returning to the video tab reloads the class list even though the series tab had just
        // failed.
        screen.findViewById(R.id.video).performClick();
        Backend.waitFor(() -> count(list) == classes);
        assertEquals(classes, count(list));
    }

    @Test
    public void pullingTheCategoryListAfterAClassIsGoneShowsTheOneLeft() {
        VideolistActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), VideolistActivity.class)
                .putExtra("type", "7"));
        RecyclerView list = screen.findViewById(R.id.VideoListR);
        // Category 7 starts with two classes; removing id 251 from the server leaves one, which a
        // pull must show.
        Backend.waitFor(() -> count(list) == 2);

        backend.server.table("openlessons").remove(backend.server.find("openlessons", "id", "251").get(0));
        pull(screen.findViewById(R.id.refresh), 800);
        Backend.waitFor(() -> count(list) == 1);
        assertTrue(shows(item(list, 0), "种植外科入门"));
    }
}
