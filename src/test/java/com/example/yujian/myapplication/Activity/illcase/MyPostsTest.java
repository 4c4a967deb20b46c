/*
 * Drives MyillcaseActivity under Robolectric against the test backend, logged in as user 131
 * before each test, and checks the two pages it hosts: the articles page (MyarticleFragment) and
 * the cases page (MyillcaseFragment). The static list helper finds a page's RecyclerView and waits
 * for an exact row count, and confirm returns the latest sure/cancel dialog. Tests change
 * backend.server tables before or during a run to set up a state: extra waiting articles, a row
 * removed before its delete, a failing endpoint, or a user with nothing posted. They then assert
 * on rows, toasts, started intents and stored rows. Edit buttons hand their intent to
 * ZixuneditorActivity or IllcaseeditorActivity, which the test drives through to the stored
 * result.
 */
package com.example.yujian.myapplication.Activity.illcase;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.example.yujian.myapplication.Backend;
import com.example.yujian.myapplication.Fragment.illcase.MyarticleFragment;
import com.example.yujian.myapplication.Fragment.illcase.MyillcaseFragment;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.utils.MyRxDialogSureCancel;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;
import stubserver.StubBackend;

import static com.example.yujian.myapplication.Activity.SearchcommonnewActivityTest.rows;
import static com.example.yujian.myapplication.Activity.SearchcommonnewActivityTest.texts;
import static com.example.yujian.myapplication.Activity.illcase.EditorScreens.category;
import static com.example.yujian.myapplication.Activity.illcase.EditorScreens.publish;
import static com.example.yujian.myapplication.Activity.illcase.EditorScreens.text;
import static com.example.yujian.myapplication.Activity.illcase.ZixuneditorActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MyillcaseActivity: my articles and cases with their review state, delete and edit. */
@RunWith(RobolectricTestRunner.class)
public class MyPostsTest {

    /**
     * A JUnit rule field, so each test instance gets its own backend; backend.server holds the
     * tables (articles, users and others) that the tests read and change.
     */
    @Rule
    public final Backend backend = new Backend();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        // The rows asserted below (articles 501, 503 and 504, and case 502) are this user's own
        // posts in the seed data; withNothingWrittenSaysSo switches to user 132.
        backend.logIn(context, 131);
    }

    /**
     * Walks the screen's fragments for the first instance of page, then waits until its list has
     * an adapter holding exactly rows items. Both pages use the same list id,
     * illcase_zixun_myarticlelist. rows(list) is called and its result dropped, and callers read
     * child views by index right after this returns. If no fragment matches, an AssertionError
     * naming the page is thrown.
     */
    static RecyclerView list(FragmentActivity screen, Class<? extends Fragment> page, int rows) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                RecyclerView list = fragment.getView().findViewById(R.id.illcase_zixun_myarticlelist);
                // The adapter can still be unset when the fragment's view already exists, so null
                // is checked before counting, and the exact count keeps a partly filled list from
                // passing.
                Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
                rows(list);
                return list;
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /**
     * The cast fails if the last dialog shown was of another type, so call this right after the
     * click that opens the sure/cancel dialog.
     */
    static MyRxDialogSureCancel confirm() {
        return (MyRxDialogSureCancel) ShadowDialog.getLatestDialog();
    }

    @Test
    public void listsMyArticlesWithTheirStateDeletesAndEditsThem() {
        // setup() takes the activity through create, start, resume and visible, so its fragments
        // and views exist before list looks for them.
        MyillcaseActivity screen = Robolectric.buildActivity(MyillcaseActivity.class).setup().get();
        // Three rows: waiting 503, refused 504 and published 501, in that order.
        RecyclerView articles = list(screen, MyarticleFragment.class, 3);
        List<String> shown = rows(articles);
        // the ones waiting or refused come first, then the published
        assertTrue(shown.get(0).contains("诊所开业第一年") && shown.get(0).contains("待审核"));
        assertTrue(shown.get(1).contains("美白产品推荐") && shown.get(1).contains("未通过"));
        assertTrue(shown.get(2).contains("种植牙术后护理要点"));
        // The refused marker is INVISIBLE rather than GONE on the published row, and VISIBLE on
        // the refused one.
        assertEquals(View.INVISIBLE, articles.getChildAt(2).findViewById(R.id.illcase_zixun_nopass).getVisibility());
        assertEquals(View.VISIBLE, articles.getChildAt(1).findViewById(R.id.illcase_zixun_nopass).getVisibility());

        // only a published one opens
        articles.getChildAt(0).findViewById(R.id.illcase_zixun_myartrootview).performClick();
        // Clicking a waiting row starts nothing, so the next started intent is null.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        articles.getChildAt(2).findViewById(R.id.illcase_zixun_myartrootview).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ZixundetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(501, detail.getIntExtra("id", 0));

        // Child 1 is the refused article 504; its delete button asks first, and the sure view
        // carries out the delete.
        articles.getChildAt(1).findViewById(R.id.illcase_zixun_delmyart).performClick();
        assertEquals("删除后无法恢复，确定删除？", confirm().getContentView().getText().toString());
        confirm().getSureView().performClick();
        // The count drops from 3 to 2 only once the server has answered, so this polls instead of
        // asserting at once.
        Backend.waitFor(() -> articles.getAdapter().getItemCount() == 2);
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.server.find("articles", "id", "504").isEmpty());

        // editing the waiting one: the editor loads it and sends the changes
        rows(articles);
        // After the delete, the waiting article 503 is still child 0, and its edit button starts
        // the editor with id 503.
        articles.getChildAt(0).findViewById(R.id.illcase_zixun_modifymyart).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(503, edit.getIntExtra("id", 0));
        // The captured intent is fed to a fresh editor the way the platform would deliver it.
        ZixuneditorActivity editor = Robolectric.buildActivity(ZixuneditorActivity.class, edit).setup().get();
        // Touches category 0 and then settles, the same order ZixuneditorActivityTest's open uses,
        // so the loaded article's fields are in place before the asserts.
        category(editor, 0);
        settle();
        assertEquals("诊所开业第一年", text(editor, R.id.illcase_zixun_title));
        // The loaded article preselects the third category chip.
        assertTrue(category(editor, 2).isSelected());
        assertEquals("<p>选址与定位。</p>", ((RichEditor) editor.findViewById(R.id.illcase_zixun_neweditor)).getHtml());
        ((EditText) editor.findViewById(R.id.illcase_zixun_title)).setText("诊所开业第一年的经验");
        publish(editor);
        Backend.waitFor(editor::isFinishing);
        // Editing updates row 503 in place: its title changes, and exactly one row carries the new
        // title, so no second row was inserted.
        JsonObject changed = backend.server.find("articles", "id", "503").get(0);
        assertEquals("诊所开业第一年的经验", changed.get("title").getAsString());
        assertEquals(1, backend.server.find("articles", "title", "诊所开业第一年的经验").size());
    }

    @Test
    public void aRefusedArticleBelowWaitingOnesIsNotShownAsWaiting() {
        // Adds four copies of waiting article 503 with ids 510 to 513, which makes 7 rows: five
        // waiting, the refused one at position 5 and the published one at 6.
        for (int i = 0; i < 4; i++) {
            JsonObject waiting = backend.server.find("articles", "id", "503").get(0).deepCopy();
            waiting.addProperty("id", 510 + i);
            backend.server.table("articles").add(waiting);
        }
        MyillcaseActivity screen = Robolectric.buildActivity(MyillcaseActivity.class).setup().get();
        // Takes fragment 0 directly, relying on the articles page coming first, which is the order
        // myPostsSurviveTheScreenBeingRecreated asserts.
        RecyclerView articles = screen.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.illcase_zixun_myarticlelist);
        Backend.waitFor(() -> articles.getAdapter() != null && articles.getAdapter().getItemCount() == 7);
        // the waiting ones' rows are scrolled away and reused further down
        articles.scrollBy(0, articles.getChildAt(0).getHeight() * 4);
        assertTrue(texts(articles.findViewHolderForAdapterPosition(5).itemView).contains("未通过"));
    }

    @Test
    public void myCasesOpenInTheCaseEditorAndAFailedDeleteKeepsTheRow() {
        MyillcaseActivity screen = Robolectric.buildActivity(MyillcaseActivity.class).setup().get();
        // A single case, 502.
        RecyclerView cases = list(screen, MyillcaseFragment.class, 1);
        assertTrue(rows(cases).get(0).contains("上颌前牙即刻种植一例"));

        // Case rows use the same edit button id as article rows, but it starts
        // IllcaseeditorActivity.
        cases.getChildAt(0).findViewById(R.id.illcase_zixun_modifymyart).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(IllcaseeditorActivity.class.getName(), edit.getComponent().getClassName());
        IllcaseeditorActivity editor = Robolectric.buildActivity(IllcaseeditorActivity.class, edit).setup().get();
        category(editor, 0);
        settle();
        assertEquals("上颌前牙即刻种植一例", text(editor, R.id.illcase_zixun_title));
        // In the case editor the RichEditor is the first child of illcase_zixun_neweditor2_root,
        // not the view with id illcase_zixun_neweditor.
        assertEquals("<p>即刻种植。</p>", ((RichEditor) ((FrameLayout) editor.findViewById(R.id.illcase_zixun_neweditor2_root)).getChildAt(0)).getHtml());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.illcase_zixun_neweditor3).getVisibility());
        assertTrue(category(editor, 5).isSelected());

        // gone on the server meanwhile: the delete fails and the row stays
        backend.server.table("articles").remove(backend.server.find("articles", "id", "502").get(0));
        // The list still shows 502 after its row left the server's articles table; rows(cases) is
        // called again before child 0 is read.
        rows(cases);
        cases.getChildAt(0).findViewById(R.id.illcase_zixun_delmyart).performClick();
        confirm().getSureView().performClick();
        // The failure toast can appear after the click returns, so it is polled; the adapter keeps
        // its one row.
        Backend.waitFor(() -> "删除失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, cases.getAdapter().getItemCount());
    }

    @Test
    public void withNothingWrittenSaysSo() {
        // Logging in again as 132, a user with nothing posted, replaces the login made in @Before.
        backend.logIn(context, 132);
        MyillcaseActivity screen = Robolectric.buildActivity(MyillcaseActivity.class).setup().get();
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyarticleFragment) {
                View page = fragment.getView();
                // The page hides its refresh view (GONE) once loading ends; only then is the
                // empty-state text checked.
                Backend.waitFor(() -> page.findViewById(R.id.refresh).getVisibility() == View.GONE);
                assertTrue(texts(page).contains("没有任何内容"));
            }
        }
        // An empty list leaves the screen open.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void thePublishedOnesShowWhenTheWaitingOnesCannotBeLoaded() {
        // The handler throws on every request to the path it is registered for.
        StubBackend.Handler dropped = req -> {
            throw new IllegalStateException("connection dropped");
        };
        // Only the waiting-articles endpoint fails: the articles page still lists its one
        // published article and the cases page its one case.
        backend.server.on("/Articlelist/Myarticlelist", dropped);
        MyillcaseActivity screen = Robolectric.buildActivity(MyillcaseActivity.class).setup().get();
        RecyclerView articles = list(screen, MyarticleFragment.class, 1);
        assertTrue(rows(articles).get(0).contains("种植牙术后护理要点"));
        RecyclerView cases = list(screen, MyillcaseFragment.class, 1);
        assertTrue(rows(cases).get(0).contains("上颌前牙即刻种植一例"));
    }

    @Test
    public void myPostsSurviveTheScreenBeingRecreated() {
        // recreate() tears the activity down and rebuilds it from saved state, and the rebuilt
        // fragment manager must hold exactly the two pages, in this order.
        MyillcaseActivity screen = Robolectric.buildActivity(MyillcaseActivity.class).setup().recreate().get();
        List<Class<?>> pages = new ArrayList<>();
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            pages.add(fragment.getClass());
        }
        assertEquals(Arrays.asList(MyarticleFragment.class, MyillcaseFragment.class), pages);
    }
}
