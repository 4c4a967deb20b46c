/*
 * Robolectric tests for the daily sign-in screen and the e-point ledger, run against the Backend
 * rule, whose server tables the tests both seed and read back. Each test logs a user in, builds a
 * screen, and waits with Backend.waitFor until the screen's asynchronous answers have filled its
 * views. The tests then check the views and the user's stored escore. Sign-in history is seeded by
 * adding rows to the "signs" table before a screen opens, so the screen's streak and week view are
 * computed from them.
 */
package com.example.yujian.myapplication.Activity.store;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yujian.myapplication.Adapter.store.SignPointAdapter;
import com.example.yujian.myapplication.Backend;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.Screens;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneId;

import static com.example.yujian.myapplication.OrderScreens.next;
import static com.example.yujian.myapplication.OrderScreens.row;
import static com.example.yujian.myapplication.OrderScreens.tap;
import static com.example.yujian.myapplication.OrderScreens.text;
import static com.example.yujian.myapplication.OrderScreens.toast;
import static com.example.yujian.myapplication.OrderScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Daily sign-in (SignInActivity) and the e-point ledger (UserInstegralActivity, InstegralGuideActivity). */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    /**
     * A new Backend is made for each test, and every helper below reads the same server through
     * it.
     */
    @Rule
    public final Backend backend = new Backend();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Waiting for seven rows makes sure the week of sign-in days has loaded before any test reads
     * the list or taps the button.
     */
    private SignInActivity open() {
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class).setup().get();
        Backend.waitFor(() -> screen.pointRecycler.getAdapter().getItemCount() == 7);
        return screen;
    }

    /**
     * The tests read status 0 for a day not yet signed and 1 once it is signed.
     */
    private int status(SignInActivity screen, int day) {
        return ((SignPointAdapter) screen.pointRecycler.getAdapter()).getItem(day).getStatus();
    }

    /**
     * Reads the stored escore of the first user row whose uid matches, so a balance is checked on
     * the server rather than on screen.
     */
    private int balance(int uid) {
        return backend.server.find("users", "uid", String.valueOf(uid)).get(0).get("escore").getAsInt();
    }

    private void signed(int uid, long daysAgo) {
        JsonObject sign = new JsonObject();
        sign.addProperty("uid", uid);
        // Days are kept as epoch days in the Asia/Shanghai zone, so a daysAgo of 0 is today there
        // and 1 is the day before.
        sign.addProperty("day", LocalDate.now(ZoneId.of("Asia/Shanghai")).toEpochDay() - daysAgo);
        backend.server.table("signs").add(sign);
    }

    @Test
    public void signingInShowsTheDaysPointsAndTheStreak() {
        backend.logIn(context, 101);
        SignInActivity screen = open();
        assertEquals("今日签到", screen.signButton.getText().toString());
        assertEquals("5", text(row(screen.pointRecycler, 0), R.id.tv_point));
        assertEquals("30", text(row(screen.pointRecycler, 6), R.id.tv_point));
        // The first day pays 5 points and the seventh pays 30.
        assertEquals(0, status(screen, 0));

        tap(screen.signButton);
        Backend.waitFor(() -> screen.signButton.getText().toString().equals("已经连续签到1天"));
        // Once today is signed, the button stops taking taps and shows the streak.
        assertFalse(screen.signButton.isClickable());
        assertEquals(1, status(screen, 0));
        assertEquals(0, status(screen, 1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("+5", ((TextView) dialog.findViewById(R.id.tv_sign_point)).getText().toString());
        assertEquals("每日签到奖励", ((TextView) dialog.findViewById(R.id.tv_sign_title)).getText().toString());
        // A starting balance of 300 plus the 5 points of the first day gives 305.
        assertEquals(305, balance(101));
    }

    @Test
    public void theSeventhDayOfAStreakPaysItsPointsAndASecondSignInOnADayIsRefused() {
        backend.logIn(context, 101);
        // Six signed days in a row, from yesterday back, make today the seventh day of the streak.
        for (int day = 1; day <= 6; day++) {
            signed(101, day);
        }
        SignInActivity screen = open();
        assertEquals(1, status(screen, 5));
        assertEquals(0, status(screen, 6));
        tap(screen.signButton);
        Backend.waitFor(() -> screen.signButton.getText().toString().equals("已经连续签到7天"));
        assertEquals(1, status(screen, 6));
        assertEquals("+30", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_sign_point)).getText().toString());
        // 300 plus the 30 points of day seven gives 330.
        assertEquals(330, balance(101));

        backend.logIn(context, 102);
        SignInActivity stale = open();
        // Today's sign-in is added only after the screen has loaded, so the screen still offers
        // the button while the server already holds the row.
        signed(102, 0);
        tap(stale.signButton);
        Backend.waitFor(() -> "签到失败".equals(toast()));
        assertEquals("今日签到", stale.signButton.getText().toString());
        // The refused sign-in leaves user 102 at a balance of 0, and the button keeps its unsigned
        // text.
        assertEquals(0, balance(102));
    }

    @Test
    public void ledgerShowsTheBalanceAndEntriesAndLeadsToSignInAndTheHelpPage() {
        backend.logIn(context, 101);
        UserInstegralActivity ledger = Robolectric.buildActivity(UserInstegralActivity.class).setup().get();
        // The total and the list arrive separately, so the test waits for both: four entries, and
        // any text in the total.
        Backend.waitFor(() -> ledger.recordList.getAdapter().getItemCount() == 4 && ledger.integralText.getText().length() > 0);
        assertEquals("300", ledger.integralText.getText().toString());
        assertEquals("每日签到", text(row(ledger.recordList, 0), R.id.tv_title));
        assertEquals("+50", text(row(ledger.recordList, 0), R.id.tv_instegral));
        assertEquals("商城购物抵扣", text(row(ledger.recordList, 1), R.id.tv_title));
        assertEquals("-100", text(row(ledger.recordList, 1), R.id.tv_instegral));

        tap(ledger.getIntegralButton);
        // The ledger's button opens the sign-in screen, and its instruction button opens the help
        // page.
        next(ledger, SignInActivity.class);
        tap(ledger.instructionButton);
        InstegralGuideActivity guide = next(ledger, InstegralGuideActivity.class);
        assertNotNull(withText(guide.titleBar, "e点说明"));
        // contentWebView may be the WebView itself or a view that holds one, so the tree is
        // searched.
        android.webkit.WebView page = webView(guide.contentWebView);
        assertEquals("http://api.store.example/Signlist/indexinfo", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void emptyLedgerShowsItsMessage() {
        backend.logIn(context, 102);
        UserInstegralActivity ledger = Robolectric.buildActivity(UserInstegralActivity.class).setup().get();
        // the list and the total are two answers: wait for both
        Backend.waitFor(() -> ledger.refreshLayout.getVisibility() == View.GONE && ledger.integralText.length() > 0);
        assertEquals("0", ledger.integralText.getText().toString());
        assertTrue(withText(ledger.contentLayout, "您尚未获取e点数").isShown());
    }

    @Test
    public void aTaskPageReportingEarnedPointsShowsThemFromItsBridgeThread() throws Exception {
        backend.logIn(context, 101);
        SignInActivity screen = open();
        // a page's JavaScript calls the bridge on the WebView's own thread, not on the main one
        Screens.fromPage(shadowOf(screen.taskWebView).getJavascriptInterface("android"), "getEPoint", "20", "完成任务奖励");
        // The bridge call ran on a thread of its own, so the dialog is waited for rather than
        // expected at once.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("+20", ((TextView) dialog.findViewById(R.id.tv_sign_point)).getText().toString());
        assertEquals("完成任务奖励", ((TextView) dialog.findViewById(R.id.tv_sign_title)).getText().toString());
    }

    /**
     * Depth-first search in child order that returns the first WebView found, or null if the tree
     * holds none.
     */
    private static android.webkit.WebView webView(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
