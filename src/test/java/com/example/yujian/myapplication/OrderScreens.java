package com.example.yujian.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Small helpers for the order, sign-in and message screen tests. */
public class OrderScreens {

    /** Starts the screen the last one asked for, checking its class. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Takes the intent off the queue, so a second call looks at the next one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Built with that intent, so the screen sees the extras it was sent.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The first shown view whose text is this. */
    public static View withText(View root, String text) {
        // Only a shown view matches, so a hidden view with the same text is passed over. The first
        // match in depth-first order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void click(View root, String text) {
        View view = withText(root, text);
        assertNotNull("no view with text " + text, view);
        tap(view);
    }

    /**
     * Clicks a view; the looper runs before and after, as ButterKnife ignores a click until the last one's post ran.
     * That gate is static: a click on a view that is not attached (or at the end of an earlier test) posts its
     * opening where it never runs, so it is opened first.
     */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The field is static, so no instance is passed.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of one list row, after laying the list out. */
    public static View row(RecyclerView list, int position) {
        // At most 5000 px tall, so a row laid out below that has no holder and the assertion
        // fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A call the app never makes itself, as a payment provider or another device would (plain answer). */
    public static String post(Backend backend, String path, String form) {
        try {
            // The path is appended to the stub server's base url, and the form body goes out as
            // UTF-8.
            HttpURLConnection connection = (HttpURLConnection) new URL(backend.server.url() + path).openConnection();
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            // An error status makes getInputStream throw, which surfaces as UncheckedIOException
            // rather than as an answer.
            return new String(connection.getInputStream().readAllBytes(), "UTF-8");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
