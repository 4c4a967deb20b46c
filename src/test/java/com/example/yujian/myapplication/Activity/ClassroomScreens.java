package com.example.yujian.myapplication.Activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yujian.myapplication.Backend;
import com.example.yujian.myapplication.R;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the classroom and series tests share: reading list rows, the next started screen, the stub's pay call. */
final class ClassroomScreens {

    /**
     * Only static helpers; never instantiated.
     */
    private ClassroomScreens() {
    }

    /** The list of the first added fragment of this class, once its adapter is set. */
    static RecyclerView list(FragmentActivity activity, Class<? extends Fragment> type, int listId) {
        // A one-slot array, because the polled lambda can only capture effectively final locals
        // but must hand the found list back.
        final RecyclerView[] list = new RecyclerView[1];
        Backend.waitFor(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (type == fragment.getClass() && fragment.getView() != null) {
                    list[0] = fragment.getView().findViewById(listId);
                }
            }
            // A list found before its adapter is set keeps the poll going; rows can only be read
            // once the adapter exists.
            return list[0] != null && list[0].getAdapter() != null;
        });
        return list[0];
    }

    /** The view of the screen's first fragment of this class, once it has one. */
    static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        final View[] view = new View[1];
        Backend.waitFor(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // Within a pass, the first matching fragment that already has a view wins; a match
                // with no view yet leaves the slot empty for the next one.
                if (view[0] == null && type == fragment.getClass()) {
                    view[0] = fragment.getView();
                }
            }
            return view[0] != null;
        });
        return view[0];
    }

    /**
     * The id is looked up once, before waiting, so it must already be in the layout under root.
     */
    static RecyclerView list(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        Backend.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** Row {@code position} of the list, bound by its adapter. */
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Builds and binds a fresh holder rather than reading a laid-out child, so rows scrolled
        // off screen can be read too; the view type is asked per position.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The text of view {@code id} in each row. */
    static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(text(row(list, i), id));
        }
        return texts;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Clicks the row's item view. */
    static void open(RecyclerView list, int position) {
        // Clicks the view with id ll inside the row, not the row's root view.
        row(list, position).findViewById(R.id.ll).performClick();
    }

    /**
     * The latest popup shown anywhere in the application, not only on one activity.
     */
    static android.widget.PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Each call takes the intent off the queue: the next call returns the one after it, or null
     * once none are left.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Intent waitNext(Class<?> screen) {
        final Intent[] next = new Intent[1];
        Backend.waitFor(() -> {
            Intent intent = next();
            // Intents for other screens are taken off the queue while waiting and are not
            // returned.
            if (intent != null && intent.getComponent().getClassName().equals(screen.getName())) {
                next[0] = intent;
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** The payment provider's notice to the stub backend that an order is paid; its answer. */
    static String payCall(Backend backend, String expendid) throws IOException {
        // The order id goes into the path unencoded.
        HttpURLConnection call = (HttpURLConnection) new URL(backend.server.url() + "/Apppay/notify/expendid/" + expendid).openConnection();
        call.setRequestMethod("POST");
        // HttpURLConnection throws on an error status here instead of returning a body.
        try (InputStream in = call.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Every text shown under root, in order. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // Visibility is checked on the TextView itself only; a hidden parent does not leave its
        // children out.
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }
}
