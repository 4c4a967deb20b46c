/*
 * Exercises series courses against the Backend rule's in-memory server, whose tables
 * (serieslessons, sections, seriesorders, users) tests both edit and read. The screens covered are
 * the series detail with its description WebView and JavaScript bridge, the order screen's e-point
 * discount and payment submit, the order list and order detail, the my-series screens, and how
 * lists recover from failed loads. Tests log a user in with backend.logIn, open screens with
 * Robolectric, and chain the private helpers. detail waits until the enrolment label is filled;
 * orderScreen goes from the buy button through its dialog to the order activity; newOrder submits
 * an order and returns its expendid from the server; orderIntent finds that order in the list and
 * returns the intent its row starts. Results are checked in views, toasts, dialogs, started
 * intents and server rows.
 */
package com.example.yujian.myapplication.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.alipay.sdk.app.PayTask;
import com.example.yujian.myapplication.Backend;
import com.example.yujian.myapplication.Fragment.SeriseclasslistFragment;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.Screens;
import com.example.yujian.myapplication.bean.GSPlayerEpisodeBean;
import com.example.yujian.myapplication.bean.SerieslessBean;
import com.example.yujian.myapplication.bean.SeriesOrderBean;
import com.google.gson.JsonObject;
import com.vondear.rxtools.view.dialog.RxDialogLoading;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import static com.example.yujian.myapplication.Activity.ClassroomScreens.column;
import static com.example.yujian.myapplication.Activity.ClassroomScreens.page;
import static com.example.yujian.myapplication.Activity.ClassroomScreens.payCall;
import static com.example.yujian.myapplication.Activity.ClassroomScreens.row;
import static com.example.yujian.myapplication.Activity.ClassroomScreens.shown;
import static com.example.yujian.myapplication.Activity.ClassroomScreens.text;
import static com.example.yujian.myapplication.Activity.ClassroomScreens.texts;
import static com.example.yujian.myapplication.Activity.ClassroomScreens.waitNext;
import static com.example.yujian.myapplication.Screens.pull;
import static com.example.yujian.myapplication.Screens.spinning;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A series course, buying it with e-points, series orders, my series. */
@RunWith(RobolectricTestRunner.class)
public class SeriesTest {

    /**
     * As a JUnit rule, Backend brackets each test. Its server field is the data the screens load
     * and the assertions read back.
     */
    @Rule
    public final Backend backend = new Backend();

    private Context context;

    @Before
    public void setUp() {
        // Fetched per test, after Robolectric has set up the application for that test.
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void seriesDetailSendsANonBuyerToTheTrialAndToBuying() throws Exception {
        // User 101 has not bought series 301, so the detail offers buying.
        backend.logIn(context, 101);
        OneseriesinfoActivity detail = detail(301);
        View screen = detail.findViewById(android.R.id.content);
        assertTrue(texts(detail.findViewById(R.id.title)).contains("显微根管治疗系列"));
        // The description page's address ends in the series id.
        assertEquals("http://web.courses.example/xxx/classinfo/indexwx/id/301", shadowOf((WebView) detail.findViewById(R.id.info)).getLastLoadedUrl());
        // A non-buyer sees the buy button.
        assertTrue(shown(screen, R.id.buy));

        detail.findViewById(R.id.play_btn).performClick();
        // For a non-buyer the play button opens the trial player. Its first episode's play code is
        // built from the series id.
        Intent trial = waitNext(OnegenseeseriesauditionActivity.class);
        assertEquals(301, trial.getIntExtra("id", 0));
        assertEquals("trial-301", ((List<GSPlayerEpisodeBean>) trial.getSerializableExtra("episodeList")).get(0).getmPlayCode());

        // a section from the description page: not bought, so the offer to buy instead of the player
        section(detail, "401");
        // Each section tap shows an RxDialogSureCancel; the test takes the latest dialog shown.
        RxDialogSureCancel offer = (RxDialogSureCancel) ShadowDialog.getLatestDialog();
        assertEquals("购买观看完整版？", offer.getContentView().getText().toString());
        // On these dialogs the cancel view is the button that goes ahead. Here it leads to the
        // order screen.
        offer.getCancelView().performClick();
        SerieslessBean info = (SerieslessBean) waitNext(StudyseriseOrderActivity.class).getSerializableExtra("info");
        assertEquals(301, info.getId());
        // The order screen gets the whole series bean, including its e-point discount field, which
        // the order tests' cap relies on.
        assertEquals(10, info.getEscorediscount());
    }

    @Test
    public void theSeriesPaywallForGuestsAndBuyers() throws Exception {
        OneseriesinfoActivity guest = detail(301);
        section(guest, "401");
        // A guest tapping a section gets the login dialog instead of the buy offer.
        RxDialogSureCancel login = (RxDialogSureCancel) ShadowDialog.getLatestDialog();
        assertEquals("试听已结束！请先登录", login.getContentView().getText().toString());
        login.getCancelView().performClick();
        // The login intent carries a "gotag" link back to series 301, so the login screen can
        // return to it.
        assertEquals("comkqcn://series/?lessonid=301", waitNext(NewLoginActivity.class).getStringExtra("gotag"));
        // A guest can still start the trial from the play button.
        guest.findViewById(R.id.play_btn).performClick();
        assertEquals(301, waitNext(OnegenseeseriesauditionActivity.class).getIntExtra("id", 0));

        // User 101 has bought series 303.
        backend.logIn(context, 101);
        OneseriesinfoActivity buyer = detail(303);
        // The buy button hides only once the purchase check has answered, so the wait is on that.
        Backend.waitFor(() -> !shown(buyer.findViewById(android.R.id.content), R.id.buy));
        assertFalse(shown(buyer.findViewById(android.R.id.content), R.id.watch));
        // For a buyer, play opens the full player at the first section, 403, with that section's
        // play code.
        buyer.findViewById(R.id.play_btn).performClick();
        Intent player = waitNext(OneCamplessgenseevideoActivity.class);
        assertEquals(403, player.getIntExtra("id", 0));
        assertEquals("gen-403", ((List<GSPlayerEpisodeBean>) player.getSerializableExtra("episodeList")).get(0).getmPlayCode());
        // A buyer's section tap from the page skips the dialog and opens the player for that
        // section.
        section(buyer, "403");
        assertEquals(403, waitNext(OneCamplessgenseevideoActivity.class).getIntExtra("id", 0));

        // a bought series with no sections yet: play opens nothing
        for (JsonObject section : backend.server.find("sections", "lid", "303")) {
            backend.server.table("sections").remove(section);
        }
        buyer.findViewById(R.id.play_btn).performClick();
        Backend.settled();   // the purchase check
        Backend.settled();   // then the section list
        // Nothing was started, because the bought series has no section to play.
        assertEquals(null, ClassroomScreens.next());
    }

    @Test
    public void aSeriesWhoseDetailsDidNotComeOpensNothingFromItsPage() throws Exception {
        backend.logIn(context, 101);
        // The flag stays true for the whole test, so the series detail request fails on every
        // screen here.
        backend.cut("/Serieslessondetail/index", new AtomicBoolean(true));
        // Both the newer and the older detail screens are opened for the bought series 303.
        OneseriesinfoActivity buyer = Robolectric.buildActivity(OneseriesinfoActivity.class,
                new Intent(context, OneseriesinfoActivity.class).putExtra("id", 303)).setup().get();
        OneseriesActivity older = Robolectric.buildActivity(OneseriesActivity.class,
                new Intent(context, OneseriesActivity.class).putExtra("id", 303)).setup().get();
        Backend.settled();
        section(buyer, "403");
        section(older, "403");
        Backend.settled();
        // Neither screen opened a player without the details.
        assertNull(ClassroomScreens.next());

        OneseriesinfoActivity other = Robolectric.buildActivity(OneseriesinfoActivity.class,
                new Intent(context, OneseriesinfoActivity.class).putExtra("id", 301)).setup().get();
        Backend.settled();
        // Series 301's details did not load either, so buy shows no dialog at all; none has been
        // shown in this test.
        other.findViewById(R.id.buy).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theOlderSeriesScreenAsksAGuestToLogInWhenItsPageOpensASection() throws Exception {
        OneseriesActivity older = Robolectric.buildActivity(OneseriesActivity.class,
                new Intent(context, OneseriesActivity.class).putExtra("id", 301)).setup().get();
        section(older, "401");
        RxDialogSureCancel login = (RxDialogSureCancel) ShadowDialog.getLatestDialog();
        assertEquals("试听已结束！请先登录", login.getContentView().getText().toString());
        login.getCancelView().performClick();
        // The older screen's "gotag" link back has a different form from the newer detail's.
        assertEquals("lessons://x.lessons.example/jpk?id=301", waitNext(NewLoginActivity.class).getStringExtra("gotag"));
    }

    @Test
    public void buyingASeriesWithEpointsLeavesTheOrderUnpaidUntilThePaymentsNotice() throws Exception {
        backend.logIn(context, 101);
        StudyseriseOrderActivity order = orderScreen(301);
        View screen = order.findViewById(android.R.id.content);
        // The e-point line is filled asynchronously, so a non-empty value marks that the user's
        // points have arrived.
        Backend.waitFor(() -> text(screen, R.id.tv_order_myepoint).length() > 0);
        assertEquals("¥ 99.0", text(screen, R.id.tv_order_price));
        // User 101 has 300 points, worth 1 yuan per 100. The cap from 99 at series 301's discount
        // of 10 % is 9.9 yuan, more than the 3 the points are worth, so all 300 are usable.
        assertEquals("e点：共300，可用300，抵3元", text(screen, R.id.tv_order_myepoint));
        assertEquals("使用300e点抵3元", text(screen, R.id.tv_order_discount));
        // The total ignores the discount until the box is ticked.
        assertEquals("¥ 99.0", text(screen, R.id.tv_order_totalprice));
        order.findViewById(R.id.cb_order_discount).performClick();
        assertEquals("-¥ 3", text(screen, R.id.tv_order_ediscount));
        // 99 - 3 = 96.
        assertEquals("¥ 96.0", text(screen, R.id.tv_order_totalprice));

        order.findViewById(R.id.tv_order_submit).performClick();
        // The payment comes back cancelled, which shows this toast and finishes the order screen.
        Backend.waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(order.isFinishing());
        JsonObject stored = backend.server.find("seriesorders", "uid", "101", "id", "301").get(0);
        assertEquals(96.0, stored.get("money").getAsDouble(), 0);
        assertEquals(300, stored.get("escore").getAsInt());
        assertEquals(1, stored.get("expendState").getAsInt());
        // The order is stored with 96 to pay and 300 points reserved, still in state 1. The user's
        // balance is untouched until payment is confirmed.
        assertEquals(300, backend.server.find("users", "uid", "101").get(0).get("escore").getAsInt());

        // Alipay answers paid: the app goes on to my series, the backend still waits for the payment's notice
        Map<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        // Set before the next submit, which is meant to receive the paid answer.
        PayTask.setNextResultForTest(paid);
        StudyseriseOrderActivity again = orderScreen(301);
        Backend.waitFor(() -> text(again.findViewById(android.R.id.content), R.id.tv_order_myepoint).length() > 0);
        again.findViewById(R.id.tv_order_submit).performClick();
        waitNext(JpkuserlistActivity.class);
        String expendid = backend.server.find("seriesorders", "uid", "101", "id", "301", "escore", "0").get(0).get("expendid").getAsString();
        OneseriesinfoActivity before = detail(301);
        Backend.waitFor(() -> true);
        // A paid answer from the app alone does not make the user a buyer: buy is still shown.
        assertTrue(shown(before.findViewById(android.R.id.content), R.id.buy));

        // payCall delivers the server-side payment notice for this order; the server answers
        // "success".
        assertEquals("success", payCall(backend, expendid));
        OneseriesinfoActivity after = detail(301);
        // Only after the notice does the detail treat user 101 as a buyer and count the enrolment.
        Backend.waitFor(() -> !shown(after.findViewById(android.R.id.content), R.id.buy));
        assertTrue(text(after.findViewById(android.R.id.content), R.id.num).equals("已报名：13人"));
    }

    @Test
    public void theEpointDiscountRule() throws Exception {
        backend.logIn(context, 101);
        // 299 x 1 % caps the discount at 200 of the 300 points; the member price differs from the list price
        StudyseriseOrderActivity capped = orderScreen(302);
        View screen = capped.findViewById(android.R.id.content);
        Backend.waitFor(() -> text(screen, R.id.tv_order_myepoint).length() > 0);
        // 299 x 1 % = 2.99 yuan, so only whole hundreds of points up to 200 are usable.
        assertEquals("e点：共300，可用200，抵2元", text(screen, R.id.tv_order_myepoint));
        // The member-price row appears because 302's member price differs from its list price.
        assertTrue(shown(screen, R.id.ll_vip_price));
        assertEquals("¥ 299.0", text(screen, R.id.tv_vip_price));
        assertEquals("¥ 399", text(screen, R.id.tv_order_price));
        capped.findViewById(R.id.cb_order_discount).performClick();
        // The discount comes off the member price: 299 - 2 = 297.
        assertEquals("¥ 297.0", text(screen, R.id.tv_order_totalprice));
        // WeChat: the order is made with the same discount and handed to the SDK (no WeChat app here)
        capped.findViewById(R.id.layout_order_wechatpay).performClick();
        // Lets the work posted by the payment choice finish before submit reads it.
        shadowOf(Looper.getMainLooper()).idle();
        capped.findViewById(R.id.tv_order_submit).performClick();
        // paytype 2 is the value the WeChat choice stores, as this query shows.
        Backend.waitFor(() -> backend.server.find("seriesorders", "id", "302", "paytype", "2").size() == 1);
        JsonObject stored = backend.server.find("seriesorders", "id", "302", "paytype", "2").get(0);
        assertEquals(200, stored.get("escore").getAsInt());
        assertEquals(297.0, stored.get("money").getAsDouble(), 0);
        // State 1, like the e-point order above: unpaid.
        assertEquals(1, stored.get("expendState").getAsInt());

        // under 100 points there is nothing to use
        backend.logIn(context, 102);
        StudyseriseOrderActivity none = orderScreen(301);
        View empty = none.findViewById(android.R.id.content);
        Backend.waitFor(() -> text(empty, R.id.tv_order_myepoint).length() > 0);
        // User 102 has 0 points, below the 100 needed.
        assertEquals("e点：共0，满100可用", text(empty, R.id.tv_order_myepoint));
        // With no usable points the discount row is hidden, and 301 has no separate member price.
        assertFalse(shown(empty, R.id.layout_order_discount));
        assertFalse(shown(empty, R.id.ll_vip_price));
    }

    @Test
    public void seriesOrdersListByStateCancelAndPayLater() throws Exception {
        backend.logIn(context, 101);
        ClassorderActivity orders = Robolectric.setupActivity(ClassorderActivity.class);
        RecyclerView list = ClassroomScreens.list(orders.findViewById(android.R.id.content), R.id.series_order_list);
        // User 101 has one unpaid and one paid order, listed in this order.
        assertEquals(Arrays.asList("待付款", "已付款"), column(list, R.id.series_order_item_paystate));
        // The number label is the fixed prefix, two spaces, then the id; orderIntent relies on
        // that form.
        assertEquals("订单编号  1002", text(row(list, 0), R.id.series_order_item_num));

        orders.findViewById(R.id.series_order_filter).performClick();
        // The filter opens as a popup window; its content view holds the choices and the confirm
        // button.
        View filter = ClassroomScreens.popup().getContentView();
        filter.findViewById(R.id.series_order_filter_payed).performClick();
        filter.findViewById(R.id.series_order_filter_confirm).performClick();
        // Confirming reloads the list, which holds only the paid order.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("已付款", text(orders.findViewById(android.R.id.content), R.id.series_order_filter_type));
        assertEquals(Collections.singletonList("隐形矫治临床"), column(list, R.id.series_order_item_title));
        row(list, 0).findViewById(R.id.series_order_item).performClick();
        // The row starts the order detail, which is built from that intent.
        SeriesorderinfoActivity paidOrder = info(waitNext(SeriesorderinfoActivity.class));
        Backend.waitFor(() -> text(paidOrder.findViewById(android.R.id.content), R.id.tv_firm_state).length() > 0);
        assertEquals("已付款", text(paidOrder.findViewById(android.R.id.content), R.id.tv_firm_state));
        assertEquals("支付宝", text(paidOrder.findViewById(android.R.id.content), R.id.tv_firm_type));

        // an unpaid order past 24 hours is closed; a fresh one can be cancelled or paid
        SeriesorderinfoActivity old = info(orderIntent("1002"));
        Backend.waitFor(() -> text(old.findViewById(android.R.id.content), R.id.tv_firm_state).length() > 0);
        assertEquals("交易关闭", text(old.findViewById(android.R.id.content), R.id.tv_firm_state));
        // A closed order has no pay or cancel bar.
        assertFalse(shown(old.findViewById(android.R.id.content), R.id.layout_btm));

        String fresh = newOrder(301);
        SeriesorderinfoActivity open = info(orderIntent(fresh));
        View screen = open.findViewById(android.R.id.content);
        Backend.waitFor(() -> text(screen, R.id.tv_firm_state).length() > 0);
        assertEquals("等待买家付款", text(screen, R.id.tv_firm_state));
        assertTrue(shown(screen, R.id.layout_btm));
        // The fresh order shows the 3 yuan e-point discount it was made with.
        assertEquals("-¥ 3", text(screen, R.id.tv_order_ediscount));
        open.findViewById(R.id.tv_firm_submit).performClick();
        Backend.waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        // A cancelled payment leaves the order unpaid, in state 1.
        assertEquals(1, backend.server.find("seriesorders", "expendid", fresh).get(0).get("expendState").getAsInt());

        SeriesorderinfoActivity cancel = info(orderIntent(fresh));
        Backend.waitFor(() -> shown(cancel.findViewById(android.R.id.content), R.id.layout_btm));
        cancel.findViewById(R.id.tv_firm_cancle).performClick();
        Backend.waitFor(cancel::isFinishing);
        // Cancelling sets state 3 and finishes the detail screen.
        assertEquals(3, backend.server.find("seriesorders", "expendid", fresh).get(0).get("expendState").getAsInt());
        // cancelling again fails, and a closed order is no longer payable
        SeriesorderinfoActivity twice = info(orderIntent(fresh));
        Backend.waitFor(() -> text(twice.findViewById(android.R.id.content), R.id.tv_firm_state).length() > 0);
        twice.findViewById(R.id.tv_firm_cancle).performClick();
        Backend.waitFor(() -> "取消失败".equals(ShadowToast.getTextOfLatestToast()));
        // The payment notice for a cancelled order is refused.
        assertEquals("fail", payCall(backend, fresh));
    }

    @Test
    public void mySeriesListsBoughtCoursesAndTheirSectionsOpenThePlayer() {
        backend.logIn(context, 101);
        JpkuserlistActivity mine = Robolectric.setupActivity(JpkuserlistActivity.class);
        RecyclerView list = ClassroomScreens.list(mine.findViewById(android.R.id.content), R.id.rc);
        assertEquals(Collections.singletonList("隐形矫治临床"), column(list, R.id.rcText));
        // Tapping a my-series row opens that series' detail.
        ClassroomScreens.open(list, 0);
        assertEquals(303, waitNext(OneseriesinfoActivity.class).getIntExtra("id", 0));

        Intent sections = new Intent(context, JpkuseroneActivity.class).putExtra("id", 303).putExtra("jpkname", "隐形矫治临床");
        JpkuseroneActivity one = Robolectric.buildActivity(JpkuseroneActivity.class, sections).setup().get();
        RecyclerView rows = ClassroomScreens.list(one.findViewById(android.R.id.content), R.id.rc);
        // The section screen lists the sections of series 303.
        assertEquals(Collections.singletonList("第一节 病例选择"), column(rows, R.id.section_name));
        // A section row opens the player with that section's id.
        row(rows, 0).performClick();
        Intent player = waitNext(OneCamplessgenseevideoActivity.class);
        assertEquals(403, player.getIntExtra("id", 0));

        // the sections of a series not bought are refused
        Intent other = new Intent(context, JpkuseroneActivity.class).putExtra("id", 301).putExtra("jpkname", "显微根管治疗系列");
        JpkuseroneActivity refused = Robolectric.buildActivity(JpkuseroneActivity.class, other).setup().get();
        Backend.waitFor(() -> "您尚未购买该系列课".equals(ShadowToast.getTextOfLatestToast()));
        // No adapter is set, so no section is listed.
        assertNull(((RecyclerView) refused.findViewById(R.id.rc)).getAdapter());

        // User 102 has bought nothing.
        backend.logIn(context, 102);
        JpkuserlistActivity nothing = Robolectric.setupActivity(JpkuserlistActivity.class);
        // With no series the refresh layout is hidden and an empty message is shown instead.
        Backend.waitFor(() -> !shown(nothing.findViewById(android.R.id.content), R.id.refresh));
        assertTrue(texts(nothing.findViewById(R.id.root_ll)).contains("您尚未购买系列课"));
    }

    @Test
    public void mySeriesPulledOfflineLeaveNoStaleRow() {
        backend.logIn(context, 101);
        JpkuserlistActivity mine = Robolectric.setupActivity(JpkuserlistActivity.class);
        RecyclerView list = mine.findViewById(R.id.rc);
        // Waits until the single bought series is laid out as a row.
        Backend.waitFor(() -> list.getChildCount() == 1);

        // the pull empties the list before its request fails: no row of the old list is left to tap
        Backend.offline();
        // A positive distance drags downward, the pull-to-refresh gesture.
        pull(mine.findViewById(R.id.refresh), 800);
        Backend.settled();
        // Runs main-thread work posted up to a second ahead, so any delayed UI update has happened
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void theSeriesListOpenedOfflineClosesItsLoadingDialog() {
        Backend.offline();
        Robolectric.buildActivity(NewStudySeriesActivity.class,
                new Intent(context, NewStudySeriesActivity.class).putExtra("vip", false)).setup();
        // The loading dialog is the latest dialog right after setup.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof RxDialogLoading);
        // The failed request has to close it.
        Backend.waitFor(() -> !loading.isShowing());
    }

    @Test
    public void aVipSeriesListThatFailedToLoadComesBackOnPullingDown() {
        Backend.offline();
        ViplistActivity list = Robolectric.buildActivity(ViplistActivity.class,
                new Intent(context, ViplistActivity.class).putExtra("type", "3")).setup().get();
        View series = page(list, SeriseclasslistFragment.class);
        // The failure shows a toast and leaves the list without an adapter.
        Backend.waitFor(() -> ShadowToast.showedToast("加载失败！"));
        RecyclerView rows = series.findViewById(R.id.VideoListR);
        assertNull(rows.getAdapter());

        backend.online();
        // Pull-to-refresh on the same page retries the load.
        pull(series.findViewById(R.id.refresh), 800);
        Backend.waitFor(() -> rows.getAdapter() != null);
        assertEquals(Collections.singletonList("显微根管治疗系列"), column(rows, R.id.rcText));
    }

    @Test
    public void aSeriesPageThatFailedToLoadIsLoadedOnTheNextTry() {
        JsonObject lesson = backend.server.find("serieslessons", "id", "301").get(0);
        // Copies series 301 under new ids from 900 until the table holds 25, enough for a first
        // page of 10 and a full second page.
        for (int id = 900; backend.server.find("serieslessons").size() < 25; id++) {
            JsonObject copy = lesson.deepCopy();
            copy.addProperty("id", id);
            backend.server.table("serieslessons").add(copy);
        }
        // all series, and the VIP series of type 3
        NewStudySeriesActivity all = Robolectric.buildActivity(NewStudySeriesActivity.class,
                new Intent(context, NewStudySeriesActivity.class).putExtra("vip", false)).setup().get();
        ViewGroup refresh = all.findViewById(R.id.refresh);
        // On the all-series screen a failed load-more shows up as the refresh spinner stopping. On
        // the VIP page the failure toast is the sign.
        nextPageAfterAFailure(all.findViewById(R.id.VideoListR), () -> !spinning(refresh));
        ViplistActivity vip = Robolectric.buildActivity(ViplistActivity.class,
                new Intent(context, ViplistActivity.class).putExtra("type", "3")).setup().get();
        nextPageAfterAFailure(page(vip, SeriseclasslistFragment.class).findViewById(R.id.VideoListR),
                () -> ShadowToast.showedToast("加载失败！"));
    }

    /** A load-more made offline, then one made online once the first has failed: 10 rows, then 20. */
    private void nextPageAfterAFailure(RecyclerView rows, BooleanSupplier failed) {
        // The first page holds 10 rows.
        Backend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 10);
        Backend.offline();
        // Scrolling far past the end triggers load-more while offline.
        rows.scrollBy(0, 100000);
        Backend.waitFor(failed);
        backend.online();
        // The list is already at its end, so it moves back a little first. That way the next
        // scroll is a real movement that reaches the end again.
        rows.scrollBy(0, -100);
        rows.scrollBy(0, 100000);
        // 20 rows: the second page was appended rather than skipped or replacing the first.
        Backend.waitFor(() -> rows.getAdapter().getItemCount() == 20);
    }

    /**
     * The enrolment label is filled from the loaded details, so waiting for it means the detail
     * has loaded.
     */
    private OneseriesinfoActivity detail(int id) {
        OneseriesinfoActivity detail = Robolectric.buildActivity(OneseriesinfoActivity.class,
                new Intent(context, OneseriesinfoActivity.class).putExtra("id", id)).setup().get();
        Backend.waitFor(() -> text(detail.findViewById(android.R.id.content), R.id.num).length() > 0);
        return detail;
    }

    /** The order screen as the detail's buy button opens it. */
    private StudyseriseOrderActivity orderScreen(int id) {
        OneseriesinfoActivity detail = detail(id);
        detail.findViewById(R.id.buy).performClick();
        ((RxDialogSureCancel) ShadowDialog.getLatestDialog()).getCancelView().performClick();
        // Robolectric records the started intent without launching it, so the order activity is
        // built from that intent here.
        return Robolectric.buildActivity(StudyseriseOrderActivity.class, waitNext(StudyseriseOrderActivity.class)).setup().get();
    }

    /** A new unpaid order using e-points, made on the order screen with WeChat; its id. */
    private String newOrder(int id) {
        // Size before, so the wait below can see the new row arrive.
        int before = backend.server.find("seriesorders").size();
        StudyseriseOrderActivity order = orderScreen(id);
        Backend.waitFor(() -> text(order.findViewById(android.R.id.content), R.id.tv_order_myepoint).length() > 0);
        order.findViewById(R.id.cb_order_discount).performClick();
        order.findViewById(R.id.layout_order_wechatpay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        order.findViewById(R.id.tv_order_submit).performClick();
        Backend.waitFor(() -> backend.server.find("seriesorders").size() > before);
        List<JsonObject> all = backend.server.find("seriesorders");
        // The new order is taken as the table's last row.
        return all.get(all.size() - 1).get("expendid").getAsString();
    }

    /** The order row as the order list hands it on. */
    private Intent orderIntent(String expendid) {
        ClassorderActivity orders = Robolectric.setupActivity(ClassorderActivity.class);
        RecyclerView list = ClassroomScreens.list(orders.findViewById(android.R.id.content), R.id.series_order_list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Matching the space plus the id avoids false hits: " 1002" does not match a label
            // ending " 11002".
            if (text(row(list, i), R.id.series_order_item_num).endsWith(" " + expendid)) {
                row(list, i).findViewById(R.id.series_order_item).performClick();
                return waitNext(SeriesorderinfoActivity.class);
            }
        }
        throw new AssertionError("no order " + expendid);
    }

    /**
     * Built and set up from the given intent, as the framework would on a real start.
     */
    private SeriesorderinfoActivity info(Intent intent) {
        return Robolectric.buildActivity(SeriesorderinfoActivity.class, intent).setup().get();
    }

    /** The description page's JS call android.dofun(sectionId), made on the WebView's bridge thread as a page makes it. */
    private static void section(android.app.Activity detail, String sectionId) throws Exception {
        Screens.fromPage(shadowOf((WebView) detail.findViewById(R.id.info)).getJavascriptInterface("android"), "dofun", sectionId);
        // Runs what the bridge call posted to the main thread, so dialogs and started intents are
        // in place when the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
