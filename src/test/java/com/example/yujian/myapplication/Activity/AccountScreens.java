package com.example.yujian.myapplication.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.example.yujian.myapplication.Backend;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vondear.rxtools.RxSPTool;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps the account and certification tests share: typing, clicking, following screens, reading answers. */
public class AccountScreens {

    /**
     * Every screen from open is kept here until stopCountdowns runs, so tests should call it when
     * they finish.
     */
    private static final List<Activity> OPENED = new ArrayList<>();

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T opened = Robolectric.buildActivity(screen, intent).setup().get();
        OPENED.add(opened);
        return opened;
    }

    /**
     * Stops the resend countdowns of the screens opened: their java.util.Timer threads would go on posting ticks
     * to the main looper during later tests.
     */
    public static void stopCountdowns() throws IllegalAccessException {
        for (Activity screen : OPENED) {
            // getDeclaredFields covers one class only, so the walk climbs to Activity to catch
            // timers declared in base screens.
            for (Class<?> type = screen.getClass(); type != Activity.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (field.getType() == Timer.class) {
                        field.setAccessible(true);
                        Timer timer = (Timer) field.get(screen);
                        if (timer != null) {
                            timer.cancel();
                        }
                    }
                }
            }
        }
        OPENED.clear();
    }

    /** Opens the screen the given one started last, as Android would, after checking which screen it is. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // Robolectric removes the intent from the queue, so each started screen can be followed
        // only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits until the screen starts another one, and returns its intent. */
    public static Intent started(Activity screen) {
        // A one-slot array lets the lambda hand back what it found.
        Intent[] next = new Intent[1];
        Backend.waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    public static void waitToast(String text) {
        Backend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The SMS code the backend sent to the phone, once sent and the screen has shown that it was. */
    public static String smsCode(Backend backend, String phone) {
        // Counted first, so a toast shown before this call cannot satisfy the wait.
        int shown = ShadowToast.shownToastCount();
        Backend.waitFor(() -> !backend.server.find("smscodes", "phone", phone).isEmpty()
                && ShadowToast.shownToastCount() > shown && "短信已发送！".equals(ShadowToast.getTextOfLatestToast()));
        // Takes the first code stored for the phone.
        return backend.server.find("smscodes", "phone", phone).get(0).get("code").getAsString();
    }

    public static JsonObject storedUser(Context context) {
        String userinfo = RxSPTool.getContent(context, "userinfo");
        // Null when nothing has been stored under userinfo.
        return userinfo == null || userinfo.isEmpty() ? null : new JsonParser().parse(userinfo).getAsJsonObject();
    }

    public static JsonObject row(Backend backend, String table, String... pairs) {
        List<JsonObject> rows = backend.server.find(table, pairs);
        // The first matching row, or null when there is none.
        return rows.isEmpty() ? null : rows.get(0);
    }
}
