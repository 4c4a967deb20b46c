/*
 * Tests the two search screens against the Backend rule's tables. It covers the empty-keyword
 * toast, the trimmed keyword saved to search history, article results and opening one, switching
 * class results to series results, and a pull-to-refresh that drops a removed series. Results
 * arrive asynchronously, so every check waits with Backend.waitFor on the RecyclerView's adapter
 * count. rows gives the row texts and pull performs the refresh gesture.
 */
package com.example.yujian.myapplication.Activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.example.yujian.myapplication.Activity.illcase.ZixundetailActivity;
import com.example.yujian.myapplication.Backend;
import com.example.yujian.myapplication.DB.SearchDao;
import com.example.yujian.myapplication.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.example.yujian.myapplication.Activity.SearchcommonnewActivityTest.rows;
import static com.example.yujian.myapplication.Screens.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SearchcommonActivity (type 1 trainings, 2 articles, 3 cases) and SearchActivity (VideolistActivity's class search). */
@RunWith(RobolectricTestRunner.class)
public class OlderSearchScreensTest {

    @Rule
    public final Backend backend = new Backend();

    private final Context context = RuntimeEnvironment.getApplication();

    private static int count(RecyclerView list) {
        // The adapter is unset until the first answer arrives; counting 0 then keeps the waits
        // from throwing.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void commonSearchFindsArticlesAndOpensOne() {
        // Type "2" is the article search.
        SearchcommonActivity screen = Robolectric.buildActivity(SearchcommonActivity.class,
                new Intent(context, SearchcommonActivity.class).putExtra("type", "2")).setup().get();
        // Searching with an empty keyword only shows a toast.
        screen.findViewById(R.id.search).performClick();
        assertEquals("请输入关键字！", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.keyword)).setText(" 根管 ");
        // The keyword has surrounding spaces; history stores just "根管", so the screen trims it
        // before saving.
        screen.findViewById(R.id.search).performClick();
        RecyclerView list = screen.findViewById(R.id.VideoListR);
        Backend.waitFor(() -> count(list) == 1);
        // The history panel is hidden once results are shown.
        assertEquals(View.GONE, screen.findViewById(R.id.search_history).getVisibility());
        assertTrue(rows(list).get(0).contains("根管治疗的疼痛管理"));
        assertEquals(Arrays.asList("根管"), new SearchDao(context, "searchKey").selectAll());

        // Tapping a row's container opens ZixundetailActivity with that article's id, 511.
        list.getChildAt(0).findViewById(R.id.illcase_zixun_container).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ZixundetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(511, detail.getIntExtra("id", 0));
    }

    @Test
    public void classSearchShowsClassesThenSeries() {
        // Type "1" opens the class search.
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class,
                new Intent(context, SearchActivity.class).putExtra("type", "1")).setup().get();
        // The class and series tabs stay hidden until a search returns.
        assertEquals(View.GONE, screen.findViewById(R.id.search_type).getVisibility());
        ((EditText) screen.findViewById(R.id.keyword)).setText("根管");
        screen.findViewById(R.id.search).performClick();
        RecyclerView list = screen.findViewById(R.id.VideoListR);
        // The search returns two classes.
        Backend.waitFor(() -> count(list) == 2);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_type).getVisibility());
        List<String> classes = rows(list);
        assertTrue(classes.get(0).contains("根管预备实操"));
        assertTrue(classes.get(1).contains("显微根管治疗"));

        screen.findViewById(R.id.series).performClick();
        // Waiting on the row text as well as the count makes sure the series answer has replaced
        // the earlier class rows.
        Backend.waitFor(() -> count(list) == 1 && rows(list).get(0).contains("根管治疗系列课"));
        assertTrue(rows(list).get(0).contains("￥299"));
        // The underline moves from the class tab to the series tab.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.series_underline).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.video_underline).getVisibility());
    }

    @Test
    public void pullingTheSeriesSearchAfterASeriesIsGoneShowsTheOneLeft() {
        // deepCopy keeps row 703 as it is while the copy gets id 704 and a new name that also
        // contains the keyword.
        JsonObject other = backend.server.find("search_lessons", "id", "703").get(0).deepCopy();
        other.addProperty("id", 704);
        other.addProperty("lessname", "根管再治疗系列课");
        backend.server.table("search_lessons").add(other);
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class,
                new Intent(context, SearchActivity.class).putExtra("type", "1")).setup().get();
        ((EditText) screen.findViewById(R.id.keyword)).setText("系列课");
        screen.findViewById(R.id.search).performClick();
        // The series tab can only be used once the tabs appear after the first answer.
        Backend.waitFor(() -> screen.findViewById(R.id.search_type).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.series).performClick();
        RecyclerView list = screen.findViewById(R.id.VideoListR);
        // Both the adapter count and the laid-out rows must reach 2, so both series are on screen
        // before the removal.
        Backend.waitFor(() -> count(list) == 2 && rows(list).size() == 2);

        // With 704 removed from the server, the refresh must replace the list rather than add to
        // it, leaving only the original series.
        backend.server.table("search_lessons").remove(other);
        pull(screen.findViewById(R.id.refresh), 900);
        Backend.waitFor(() -> count(list) == 1);
        assertEquals(1, rows(list).size());
        assertTrue(rows(list).get(0).contains("根管治疗系列课"));
    }
}
