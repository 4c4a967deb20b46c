package com.example.yujian.myapplication.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.example.yujian.myapplication.Backend;
import com.example.yujian.myapplication.Fragment.NewopenclasslistFragment;
import com.example.yujian.myapplication.Fragment.OpenclasslistFragment;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.Screens;
import com.example.yujian.myapplication.utils.OkHttp;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Class and training lists whose requests fail: the screen is not left loading, and the list comes back. */
@RunWith(RobolectricTestRunner.class)
public class ClassListsOfflineTest {

    @Rule
    public final Backend backend = new Backend();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theOpenClassListOpenedOfflineClosesItsDialogAndComesBackOnPullingDown() {
        offline();
        NewStudyOpenclassActivity list = Robolectric.setupActivity(NewStudyOpenclassActivity.class);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof RxDialogLoading);
        Backend.waitFor(() -> !loading.isShowing());
        View page = page(list, NewopenclasslistFragment.class);
        RecyclerView rows = page.findViewById(R.id.VideoListR);
        assertNull(rows.getAdapter());

        online();
        pullDown(page.findViewById(R.id.refresh));
        Backend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        assertTrue(column(rows, R.id.rcText).contains("根管治疗要点"));
    }

    @Test
    public void aVipOpenClassListThatFailedToLoadComesBackOnPullingDown() {
        offline();
        ViplistActivity list = Robolectric.buildActivity(ViplistActivity.class,
                new Intent(context, ViplistActivity.class).putExtra("type", "3")).setup().get();
        View page = page(list, OpenclasslistFragment.class);
        Backend.waitFor(() -> ShadowToast.showedToast("加载失败"));
        RecyclerView rows = page.findViewById(R.id.VideoListR);
        assertNull(rows.getAdapter());

        online();
        pullDown(page.findViewById(R.id.refresh));
        Backend.waitFor(() -> rows.getAdapter() != null);
        assertTrue(column(rows, R.id.rcText).contains("根管治疗要点"));
    }

    @Test
    public void aVipOpenClassPageThatFailedToLoadIsLoadedOnTheNextTry() {
        JsonObject lesson = backend.server.find("openlessons", "classPower", "2", "classtype", "3").get(0);
        for (int id = 900; backend.server.find("openlessons", "classPower", "2", "classtype", "3").size() < 25; id++) {
            JsonObject copy = lesson.deepCopy();
            copy.addProperty("id", id);
            backend.server.table("openlessons").add(copy);
        }
        ViplistActivity list = Robolectric.buildActivity(ViplistActivity.class,
                new Intent(context, ViplistActivity.class).putExtra("type", "3")).setup().get();
        View page = page(list, OpenclasslistFragment.class);
        RecyclerView rows = page.findViewById(R.id.VideoListR);
        Backend.waitFor(() -> Screens.count(rows) == 10);

        offline();
        rows.scrollBy(0, 100000);
        Backend.waitFor(() -> ShadowToast.showedToast("加载失败"));

        online();
        rows.scrollBy(0, -100);
        rows.scrollBy(0, 100000);
        Backend.waitFor(() -> Screens.count(rows) == 20);
    }

    @Test
    public void aTrainingPageThatFailedToLoadIsLoadedOnTheNextTry() {
        JsonObject training = backend.server.find("pxlessons", "type", "1").get(0);
        for (int id = 900; id < 910; id++) {
            JsonObject copy = training.deepCopy();
            copy.addProperty("id", id);
            backend.server.table("pxlessons").add(copy);
        }
        PxlistActivity list = Robolectric.setupActivity(PxlistActivity.class);
        ViewPager pager = list.findViewById(R.id.study_sort_vp);
        Backend.waitFor(() -> pager.findViewById(R.id.pxlist) != null && Screens.count(pager.findViewById(R.id.pxlist)) == 10);
        RecyclerView rows = pager.findViewById(R.id.pxlist);
        View refresh = pager.findViewById(R.id.refresh);

        offline();
        rows.scrollBy(0, 100000);
        assertTrue(spinning(refresh));
        Backend.waitFor(() -> !spinning(refresh));

        online();
        rows.scrollBy(0, -100);
        rows.scrollBy(0, 100000);
        Backend.waitFor(() -> Screens.count(rows) == 13);
        assertFalse(spinning(refresh));
    }

    /** From now on requests find nothing listening. */
    private static void offline() {
        System.setProperty(OkHttp.BACKEND_SETTING, "http://127.0.0.1:1");
    }

    private void online() {
        System.setProperty(OkHttp.BACKEND_SETTING, backend.server.url());
    }

    /** The view of the screen's first fragment of this class, once it has one. */
    private static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        final View[] view = new View[1];
        Backend.waitFor(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (view[0] == null && type == fragment.getClass()) {
                    view[0] = fragment.getView();
                }
            }
            return view[0] != null;
        });
        return view[0];
    }

    /** A pull down on a refresh layout, as a finger makes it. */
    private static void pullDown(View layout) {
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 900, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 900, 0));
    }

    /** Whether the refresh layout shows its refresh or load-more spinner. */
    private static boolean spinning(View refresh) {
        ViewGroup layout = (ViewGroup) refresh;
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof ProgressBar && layout.getChildAt(i).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }
}
