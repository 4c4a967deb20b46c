/*
 * Robolectric tests for the offline training screens, run against the stub backend that the
 * Backend rule provides for each test. Most tests log in a user, open a screen directly with the
 * intent extras it expects, and use until() to run the main looper until the data has loaded. Each
 * screen that a step starts is then opened with follow(), which checks the started intent and
 * builds the next activity from it, so extras pass along the chain of screens. Orders are checked
 * by reading the server's pxorders table through the expendid that the pay screen received.
 */
package com.example.yujian.myapplication.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.yujian.myapplication.Backend;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.PxlessonBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubBackend;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import static com.example.yujian.myapplication.Screens.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Offline training: browse, detail, sign up, pay (unpaid here), my training orders. */
@RunWith(RobolectricTestRunner.class)
public class TrainingTest {

    /**
     * A fresh Backend per test, so server tables and logins changed by one test do not leak into
     * the next.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * Wraps the condition so that each check first lets the main looper run 20 ms of posted and
     * delayed work; without that, responses delivered to the UI thread would never be applied
     * while the test waits.
     */
    static void until(BooleanSupplier condition) {
        Backend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /**
     * Reads the text of a TextView (or subclass such as Button or EditText) found by id in an
     * activity; the cast fails if the view has another type.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so a later call sees the next one; the
     * same intent builds the new screen, keeping extras such as expendid.
     */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Takes the first pxorders row with this expendid, so an order that was never stored fails the
     * test here.
     */
    private JsonObject order(String expendid) {
        return backend.server.find("pxorders", "expendid", expendid).get(0);
    }

    @Test
    public void browsesTheTrainingsOfACategoryAndOpensOne() {
        PxlistActivity list = Robolectric.setupActivity(PxlistActivity.class);
        ViewPager pager = list.findViewById(R.id.study_sort_vp);
        // Waits until the pager's current page has created its list and laid out at least two
        // rows, because rows are read by position below.
        until(() -> pager.findViewById(R.id.pxlist) != null
                && ((RecyclerView) pager.findViewById(R.id.pxlist)).getChildCount() >= 2);
        RecyclerView rows = pager.findViewById(R.id.pxlist);
        // The adapter holds three lessons even though the wait only asked for two attached rows.
        assertEquals(3, rows.getAdapter().getItemCount());
        View first = rows.getChildAt(0);
        assertEquals("美学贴面修复班", text(first, R.id.rcText));
        assertEquals("价格见详情", text(first, R.id.kqbit));
        assertEquals("已有5人报名", text(first, R.id.teacher_name));
        assertEquals("北京", text(first, R.id.pxarea));
        assertEquals("￥3800", text(rows.getChildAt(1), R.id.kqbit));

        // Switching to the second category page and waiting for one of its titles shows that each
        // tab loads its own lessons.
        pager.setCurrentItem(1);
        until(() -> hasText(pager, "隐形矫治入门班"));

        rows.getChildAt(1).findViewById(R.id.ll).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(OnepxinfoActivity.class.getName(), detail.getComponent().getClassName());
        // The click passes the lesson id as the "id" extra, which OnepxinfoActivity reads to load
        // the detail.
        assertEquals(11, detail.getIntExtra("id", 0));
    }

    @Test
    public void signsUpForATrainingPaysUnpaidAndSeesTheOrder() {
        backend.logIn(RuntimeEnvironment.getApplication(), 101);
        OnepxinfoActivity detail = Robolectric.buildActivity(OnepxinfoActivity.class,
                new Intent().putExtra("id", 11)).setup().get();
        until(() -> text(detail, R.id.px_title).length() > 0);
        assertEquals("全瓷冠修复实操班", text(detail, R.id.px_title));
        assertEquals("12人已经报名", text(detail, R.id.px_paynum));
        assertEquals("￥ 3800", text(detail, R.id.px_money));
        // Lesson 11 has no price tiers, so the tier list stays hidden and the single price shows.
        assertEquals(View.GONE, detail.findViewById(R.id.px_selectmoney).getVisibility());
        assertEquals(3, ((ViewPager) detail.findViewById(R.id.pxpager)).getAdapter().getCount());
        assertTrue(detail.findViewById(R.id.apply_btn).isEnabled());
        // The web view and teacher name come from pager pages that may be created after the detail
        // data, hence a second wait.
        until(() -> detail.findViewById(R.id.px_lesinfo_web) != null && detail.findViewById(R.id.px_teacher_name) != null);
        assertEquals("<p>两天实操</p>",
                shadowOf((WebView) detail.findViewById(R.id.px_lesinfo_web)).getLastLoadDataWithBaseURL().data);
        assertEquals("王教授", text(detail, R.id.px_teacher_name));
        // The service button starts a dial intent whose tel: uri carries the lesson's contact
        // number.
        detail.findViewById(R.id.px_server).performClick();
        assertEquals("tel:13900000011", shadowOf(detail).getNextStartedActivity().getData().toString());

        detail.findViewById(R.id.apply_btn).performClick();
        PxsubinfoActivity sub = follow(detail, PxsubinfoActivity.class);
        assertEquals("全瓷冠修复实操班", text(sub, R.id.px_name));
        ((ViewGroup) sub.findViewById(R.id.yj_numchange)).getChildAt(2).performClick();
        // One click on the third child of yj_numchange raises the number from 1 to 2, so the total
        // becomes 2 × 3800 = 7600.
        assertEquals("¥ 7600", text(sub, R.id.px_money));
        ((EditText) sub.findViewById(R.id.px_subrealname)).setText("张明");
        ((EditText) sub.findViewById(R.id.px_subphone)).setText("13800000101");
        ((EditText) sub.findViewById(R.id.px_submes)).setText("两人");
        sub.findViewById(R.id.px_submit).performClick();
        // peek leaves the intent in place so that follow() can take it.
        until(() -> shadowOf(sub).peekNextStartedActivity() != null);
        PxpayActivity pay = follow(sub, PxpayActivity.class);
        String expendid = pay.getIntent().getStringExtra("expendid");
        // The stored order holds the signed-up user, count, total and message exactly as entered.
        JsonObject stored = order(expendid);
        assertEquals(101, stored.get("uid").getAsInt());
        assertEquals(2, stored.get("AttendNumber").getAsInt());
        assertEquals(7600, stored.get("money").getAsInt());
        assertEquals("两人", stored.get("Content").getAsString());

        Button submit = pay.findViewById(R.id.px_submit);
        // The pay screen loads the order asynchronously; its button shows the total only once that
        // load is done.
        until(() -> submit.getText().toString().equals("确认支付 ￥7600"));
        assertEquals("2人", text(pay, R.id.px_paynum));
        assertEquals("张明", text(pay, R.id.px_subrealname));
        ((EditText) pay.findViewById(R.id.px_subrealname)).setText("张明明");
        submit.performClick();
        // The pay button opens a popup to choose the payment channel; the latest popup is the one
        // just shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.alipay_ll).performClick();
        // With no preset result the payment is cancelled: the screen stays, and the order stays
        // unpaid with paytype 1 and the edited name.
        until(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(1, order(expendid).get("expendState").getAsInt());
        assertEquals(1, order(expendid).get("paytype").getAsInt());
        assertEquals("张明明", order(expendid).get("ConnectName").getAsString());

        // Makes the next payment report this resultStatus, after which the pay screen opens the
        // user's order list.
        PayTask.setNextResultForTest(Collections.singletonMap("resultStatus", "9000"));
        submit.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.alipay_ll).performClick();
        until(() -> shadowOf(pay).peekNextStartedActivity() != null);
        PxuserlistActivity orders = follow(pay, PxuserlistActivity.class);
        RecyclerView rows = orders.findViewById(R.id.pxlist);
        until(() -> rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        assertEquals("全瓷冠修复实操班", text(row, R.id.px_title));
        assertEquals("￥ 7600", text(row, R.id.px_money));
        // The new order's row still offers the pay button, and tapping it reopens payment for the
        // same expendid.
        assertEquals(View.VISIBLE, row.findViewById(R.id.px_gopay).getVisibility());
        row.findViewById(R.id.px_gopay).performClick();
        assertEquals(expendid, shadowOf(orders).getNextStartedActivity().getStringExtra("expendid"));
    }

    @Test
    public void aTrainingWithPriceTiersSignsUpAtTheChosenTier() {
        backend.logIn(RuntimeEnvironment.getApplication(), 101);
        OnepxinfoActivity detail = Robolectric.buildActivity(OnepxinfoActivity.class,
                new Intent().putExtra("id", 12)).setup().get();
        // Lesson 12 has two price tiers, shown as buttons in px_selectmoney; the first is
        // selected, so 1500 shows at first.
        RecyclerView tiers = detail.findViewById(R.id.px_selectmoney);
        until(() -> tiers.getChildCount() == 2 && text(detail, R.id.px_title).length() > 0);
        assertEquals("￥ 1500", text(detail, R.id.px_money));
        tiers.getChildAt(1).findViewById(R.id.px_btn).performClick();
        assertEquals("￥ 2800", text(detail, R.id.px_money));
        // One-element array so the lambda can hand the started intent out.
        Intent[] apply = new Intent[1];
        // Clicks apply until the started intent carries tier id 122; an earlier intent without it
        // is discarded by getNextStartedActivity.
        until(() -> {
            detail.findViewById(R.id.apply_btn).performClick();
            apply[0] = shadowOf(detail).getNextStartedActivity();
            return apply[0] != null && apply[0].getIntExtra("px_moneyid", 0) == 122;
        });
        PxsubinfoActivity sub = Robolectric.buildActivity(PxsubinfoActivity.class, apply[0]).setup().get();
        // The sign-up screen fetches the tier's price itself, so the test waits for 2800.
        until(() -> text(sub, R.id.px_money).equals("¥ 2800"));
        ((EditText) sub.findViewById(R.id.px_subrealname)).setText("张明");
        ((EditText) sub.findViewById(R.id.px_subphone)).setText("13800000101");
        sub.findViewById(R.id.px_submit).performClick();
        until(() -> shadowOf(sub).peekNextStartedActivity() != null);
        String expendid = shadowOf(sub).getNextStartedActivity().getStringExtra("expendid");
        // The order stores the chosen tier's price and id, not the lesson's default price.
        assertEquals(2800, order(expendid).get("money").getAsInt());
        assertEquals(122, order(expendid).get("moneyid").getAsInt());
    }

    @Test
    public void changingTheNumberBeforeTheTierPriceArrivesStillSignsUp() {
        backend.logIn(RuntimeEnvironment.getApplication(), 101);
        // the tier's price answers only after the number is changed
        CompletableFuture<Void> changed = new CompletableFuture<>();
        // Keeps the stub's own price handler so the wrapper below can delegate to it after
        // blocking.
        StubBackend.Handler price = backend.server.handler("/Apppaypx/getmoneybyid");
        // Blocks the price request on the server side until the number change has been clicked.
        backend.server.on("/Apppaypx/getmoneybyid", req -> {
            changed.join();
            return price.handle(req);
        });
        PxsubinfoActivity sub = Robolectric.buildActivity(PxsubinfoActivity.class,
                new Intent().putExtra("px_info", backendLesson(12)).putExtra("px_moneyid", 122)).setup().get();
        // The finally releases the blocked request even if the click throws, so the server is not
        // left waiting.
        try {
            ((ViewGroup) sub.findViewById(R.id.yj_numchange)).getChildAt(2).performClick();
        } finally {
            changed.complete(null);
        }
        // After release the price arrives; the total is computed with the number already raised to
        // 2.
        until(() -> text(sub, R.id.px_money).length() > 0);
        ((EditText) sub.findViewById(R.id.px_subrealname)).setText("张明");
        ((EditText) sub.findViewById(R.id.px_subphone)).setText("13800000101");
        sub.findViewById(R.id.px_submit).performClick();
        until(() -> shadowOf(sub).peekNextStartedActivity() != null);
        String expendid = shadowOf(sub).getNextStartedActivity().getStringExtra("expendid");
        assertEquals(2, order(expendid).get("AttendNumber").getAsInt());
        // 2 attendees × tier price 2800 = 5600, so the late price was combined with the earlier
        // count.
        assertEquals(5600, order(expendid).get("money").getAsInt());
    }

    /**
     * Builds the lesson bean from the server's pxlessons row with Gson, the same shape the sign-up
     * screen expects in "px_info".
     */
    private PxlessonBean backendLesson(int id) {
        return new Gson().fromJson(backend.server.find("pxlessons", "id", String.valueOf(id)).get(0), PxlessonBean.class);
    }

    @Test
    public void endedOrFullTrainingsCannotBeAppliedFor() {
        OnepxinfoActivity ended = Robolectric.buildActivity(OnepxinfoActivity.class,
                new Intent().putExtra("id", 13)).setup().get();
        OnepxinfoActivity full = Robolectric.buildActivity(OnepxinfoActivity.class,
                new Intent().putExtra("id", 21)).setup().get();
        until(() -> text(ended, R.id.px_title).length() > 0 && text(full, R.id.px_title).length() > 0);
        assertEquals("课程已结束", text(ended, R.id.apply_btn));
        assertFalse(ended.findViewById(R.id.apply_btn).isEnabled());
        assertEquals("人数已满", text(full, R.id.apply_btn));
        assertFalse(full.findViewById(R.id.apply_btn).isEnabled());
    }

    @Test
    public void signUpChecksNameAndPhoneAndAServerRefusal() {
        backend.logIn(RuntimeEnvironment.getApplication(), 101);
        PxlessonBean lesson = backendLesson(11);
        PxsubinfoActivity sub = Robolectric.buildActivity(PxsubinfoActivity.class,
                new Intent().putExtra("px_info", lesson)).setup().get();
        EditText name = sub.findViewById(R.id.px_subrealname);
        EditText phone = sub.findViewById(R.id.px_subphone);
        sub.findViewById(R.id.px_submit).performClick();
        // An empty name or phone is refused on the client before any request.
        assertEquals("姓名和手机号码必须填写！", ShadowToast.getTextOfLatestToast());
        name.setText("张明");
        // A ten-digit phone fails the format check.
        phone.setText("1380000010");
        sub.findViewById(R.id.px_submit).performClick();
        assertEquals("手机号码格式不正确！", ShadowToast.getTextOfLatestToast());

        // Eighteen more increments make a count the server refuses.
        for (int i = 0; i < 18; i++) {
            ((ViewGroup) sub.findViewById(R.id.yj_numchange)).getChildAt(2).performClick();
        }
        phone.setText("13800000101");
        sub.findViewById(R.id.px_submit).performClick();
        // The refusal is reported by a toast after the request returns, so the test waits for it.
        until(() -> "订单提交异常！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(sub).getNextStartedActivity());
        // pxorders still holds only the order it started with, so the refused sign-up stored
        // nothing.
        assertEquals(1, backend.server.table("pxorders").size());
    }

    @Test
    public void myTrainingOrdersShowPaidOrdersAndAnEmptyList() {
        // User 102 owns one paid order, expendid 7001, for lesson 11.
        backend.logIn(RuntimeEnvironment.getApplication(), 102);
        PxuserlistActivity orders = Robolectric.setupActivity(PxuserlistActivity.class);
        RecyclerView rows = orders.findViewById(R.id.pxlist);
        until(() -> rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        // A paid row shows the paid mark and hides the pay button; tapping it opens the lesson, id
        // 11.
        assertEquals(View.VISIBLE, row.findViewById(R.id.px_payed).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.px_gopay).getVisibility());
        row.findViewById(R.id.px_itemll).performClick();
        assertEquals(11, shadowOf(orders).getNextStartedActivity().getIntExtra("id", 0));

        // unpaid orders further down reuse the paid row's view: tapping them opens no lesson
        for (int n = 2; n <= 6; n++) {
            // deepCopy keeps each added row separate from order 7001 and from each other; the
            // copies get expendids 7002 to 7006 and state 1.
            JsonObject order = backend.server.find("pxorders", "expendid", "7001").get(0).deepCopy();
            order.addProperty("expendid", "700" + n);
            order.addProperty("expendState", 1);
            backend.server.table("pxorders").add(order);
        }
        PxuserlistActivity more = Robolectric.setupActivity(PxuserlistActivity.class);
        RecyclerView list = more.findViewById(R.id.pxlist);
        until(() -> list.getChildCount() > 0);
        // Scrolling to the bottom and back forces rows to be recycled and rebound, so any state
        // left over from the paid row would show here.
        list.scrollBy(0, 100000);
        list.scrollBy(0, -100000);
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(View.VISIBLE, list.getChildAt(i).findViewById(R.id.px_gopay).getVisibility());
            list.getChildAt(i).findViewById(R.id.px_itemll).performClick();
        }
        // No tap on an unpaid row started a lesson screen.
        assertNull(shadowOf(more).getNextStartedActivity());

        // User 101 has no orders in a fresh backend, so the list shows its empty message instead.
        backend.logIn(RuntimeEnvironment.getApplication(), 101);
        PxuserlistActivity none = Robolectric.setupActivity(PxuserlistActivity.class);
        until(() -> hasText(none.getWindow().getDecorView(), "您尚未购买线下课"));
    }

    @Test
    public void myTrainingOrdersPulledOfflineLeaveNoStaleRow() {
        backend.logIn(RuntimeEnvironment.getApplication(), 102);
        PxuserlistActivity orders = Robolectric.setupActivity(PxuserlistActivity.class);
        RecyclerView rows = orders.findViewById(R.id.pxlist);
        until(() -> rows.getChildCount() == 1);

        // the pull empties the list before its request fails: no row of the old list is left to tap
        Backend.offline();
        pull(orders.findViewById(R.id.refresh), 800);
        Backend.settled();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, rows.getChildCount());
    }

    /**
     * Depth-first search of the view tree for a TextView whose whole text equals the given string;
     * returns false when none matches.
     */
    static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
