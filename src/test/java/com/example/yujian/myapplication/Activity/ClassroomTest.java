/*
 * Drives the classroom and VIP screens under Robolectric against the stub backend held by the
 * Backend rule, and checks both what the user sees and what the backend stores. Each test seeds
 * shared preferences or backend tables, starts an activity, waits with Backend.waitFor for the
 * asynchronous loads, then reads list rows through the ClassroomScreens helpers and compares
 * titles with the seeded data. The VIP purchase tests reach the pay popup through the page's
 * JavaScript bridge via choose. They use payCall to send the payment notice that marks an order
 * paid. Tests that need a user call backend.logIn before starting the screen, because several
 * screens send an anonymous user to the login page.
 */
package com.example.yujian.myapplication.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.alipay.sdk.app.PayTask;
import com.example.yujian.myapplication.Backend;
import com.example.yujian.myapplication.Fragment.LivehomeFragment;
import com.example.yujian.myapplication.Fragment.NewopenclasslistFragment;
import com.example.yujian.myapplication.Fragment.OpenclasslistFragment;
import com.example.yujian.myapplication.Fragment.SeriseFragment;
import com.example.yujian.myapplication.Fragment.SeriseclasslistFragment;
import com.example.yujian.myapplication.Fragment.StudySortFragment;
import com.example.yujian.myapplication.Fragment.UserFragment;
import com.example.yujian.myapplication.R;
import com.google.gson.JsonObject;
import com.vondear.rxtools.RxSPTool;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubBackend;

import java.lang.reflect.Method;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import static com.example.yujian.myapplication.Activity.ClassroomScreens.column;
import static com.example.yujian.myapplication.Activity.ClassroomScreens.list;
import static com.example.yujian.myapplication.Activity.ClassroomScreens.open;
import static com.example.yujian.myapplication.Activity.ClassroomScreens.payCall;
import static com.example.yujian.myapplication.Activity.ClassroomScreens.shown;
import static com.example.yujian.myapplication.Activity.ClassroomScreens.text;
import static com.example.yujian.myapplication.Activity.ClassroomScreens.waitNext;
import static com.example.yujian.myapplication.Screens.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The classroom tab, the VIP centre and its lists, buying VIP. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomTest {

    /**
     * The rule owns the stub server whose tables (viporders, vipmembers, seriesorders,
     * devicepages, watch records) the tests seed and read; JUnit builds a new test instance, and
     * so a new rule, for each test.
     */
    @Rule
    public final Backend backend = new Backend();

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Stored before every test so that screens reading the device token find a value.
        RxSPTool.putContent(context, "device_token", "device-1");
    }

    @Test
    public void classroomTabListsAllLiveAndCategoryClasses() {
        // These launch preferences put MainActivity in the state the assertions expect, and the
        // currentItem extra of 1 selects the classroom tab.
        RxSPTool.putContent(context, "firstLaunch", "1");
        RxSPTool.putContent(context, "yinsi", "2");
        RxSPTool.putContent(context, "cancelUpdate", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class).putExtra("currentItem", 1)).setup().get();

        RecyclerView all = list(main, UserFragment.class, R.id.VideoListR);
        // own keeps only the seeded open-class titles in their shown order, so extra rows in the
        // list cannot break the order check.
        assertEquals(Arrays.asList("种植外科入门", "根管治疗要点", "牙周翻瓣手术", "正畸托槽粘接"), own(column(all, R.id.rcText)));
        // The row is found by title rather than by a fixed position, so the click reaches the 根管
        // class wherever it sits, and the started intent must carry its class id 202.
        open(all, column(all, R.id.rcText).indexOf("根管治疗要点"));
        assertEquals(202, waitNext(OnelessvideoActivity.class).getIntExtra("classId", 0));

        ViewPager pager = main.findViewById(R.id.study_sort_vp);
        // Page 0 of the pager holds the live list; a live class opens OnelessActivity (id 206),
        // while a recorded class opens OnelessvideoActivity.
        pager.setCurrentItem(0);
        RecyclerView live = list(main, LivehomeFragment.class, R.id.VideoListR);
        assertEquals(Arrays.asList("数字化种植导板直播", "前牙美学修复直播"), own(column(live, R.id.rcText)));
        open(live, column(live, R.id.rcText).indexOf("数字化种植导板直播"));
        assertEquals(206, waitNext(OnelessActivity.class).getIntExtra("classId", 0));

        // the category popup: 根管 is page 4, class type 3
        main.findViewById(R.id.study_open_sort).performClick();
        // The popup the click just opened is the latest one Robolectric recorded.
        PopupWindow popup = ClassroomScreens.popup();
        popup.getContentView().findViewById(R.id.study_popup_sort3).performClick();
        // Clicking the third category entry must move the pager to page 4 and close the popup,
        // matching the comment above.
        assertEquals(4, pager.getCurrentItem());
        assertFalse(popup.isShowing());
        // Several StudySortFragment pages can exist at once, so the wait picks the one whose type
        // argument is 3 and passes only when its list shows exactly the 根管 class. Returning false
        // keeps the wait going while that page, its view or its adapter is still missing.
        Backend.waitFor(() -> {
            for (Fragment page : main.getSupportFragmentManager().getFragments()) {
                if (page instanceof StudySortFragment && page.getArguments().getInt("type") == 3 && page.getView() != null) {
                    RecyclerView sort = page.getView().findViewById(R.id.VideoListR);
                    return sort.getAdapter() != null && own(column(sort, R.id.rcText)).equals(Collections.singletonList("根管治疗要点"));
                }
            }
            return false;
        });
    }

    @Test
    public void homePageOpenClassAndSeriesListsOpenTheirCourses() {
        NewStudyOpenclassActivity openClasses = Robolectric.setupActivity(NewStudyOpenclassActivity.class);
        RecyclerView classes = list(openClasses, NewopenclasslistFragment.class, R.id.VideoListR);
        // The open-class list uses own, because other titles may appear among the seeded ones.
        assertEquals(Arrays.asList("种植外科入门", "根管治疗要点", "牙周翻瓣手术", "正畸托槽粘接"), own(column(classes, R.id.rcText)));

        NewStudySeriesActivity seriesList = Robolectric.buildActivity(NewStudySeriesActivity.class,
                new Intent(context, NewStudySeriesActivity.class).putExtra("vip", false)).setup().get();
        RecyclerView series = list(seriesList, SeriseFragment.class, R.id.VideoListR);
        // The series titles are compared without own, so the non-VIP series list must hold exactly
        // these three, in this order.
        assertEquals(Arrays.asList("显微根管治疗系列", "种植修复全流程", "隐形矫治临床"), column(series, R.id.rcText));
        // Row 1 is 种植修复全流程, and its price view must read ￥299.
        assertEquals("￥299", text(ClassroomScreens.row(series, 1), R.id.kqbit));
        open(series, 2);
        // Position 2 is the third series, which must open OneseriesinfoActivity with id 303.
        assertEquals(303, waitNext(OneseriesinfoActivity.class).getIntExtra("id", 0));
    }

    @Test
    public void vipCentreShowsVipCoursesAndOpensCategoryLists() {
        backend.logIn(context, 101);
        StudyvipActivity vip = Robolectric.setupActivity(StudyvipActivity.class);
        // The VIP centre's lists are looked up by id under the content view, not through a
        // fragment.
        RecyclerView series = ClassroomScreens.list(vip.findViewById(android.R.id.content), R.id.series);
        assertEquals(Arrays.asList("显微根管治疗系列", "种植修复全流程", "隐形矫治临床"), column(series, R.id.live_title));
        RecyclerView open = ClassroomScreens.list(vip.findViewById(android.R.id.content), R.id.open_list);
        assertEquals(Arrays.asList("根管治疗要点", "牙周翻瓣手术"), own(column(open, R.id.live_title)));
        // not a member: the offer stays, no expiry
        Backend.waitFor(() -> backend.server.find("devicepages").size() == 2);
        assertEquals("开通会员", text(vip.findViewById(android.R.id.content), R.id.vip_btn));
        assertTrue(shown(vip.findViewById(android.R.id.content), R.id.vip_txt));
        assertFalse(shown(vip.findViewById(android.R.id.content), R.id.vip_endtime));
        ClassroomScreens.open(series, 0);
        assertEquals(301, waitNext(OneseriesinfoActivity.class).getIntExtra("id", 0));

        vip.findViewById(R.id.ll_video).performClick();
        // Robolectric only records the started intent, so the captured intent is used to build
        // ViplistActivity by hand; the category type travels as the string "3".
        Intent category = waitNext(ViplistActivity.class);
        assertEquals("3", category.getStringExtra("type"));
        ViplistActivity list = Robolectric.buildActivity(ViplistActivity.class, category).setup().get();
        assertEquals(Collections.singletonList("根管治疗要点"), own(column(list(list, OpenclasslistFragment.class, R.id.VideoListR), R.id.rcText)));
        RecyclerView seriesOfType = list(list, SeriseclasslistFragment.class, R.id.VideoListR);
        // On the category screen, both the open-class fragment and the series fragment must show
        // only the entries of type 3.
        assertEquals(Collections.singletonList("显微根管治疗系列"), column(seriesOfType, R.id.rcText));
    }

    @Test
    public void buyingVipWithAlipayOrWechatLeavesTheOrderUnpaid() throws Exception {
        backend.logIn(context, 101);
        UsermyvipActivity page = Robolectric.setupActivity(UsermyvipActivity.class);
        WebView web = page.findViewById(R.id.pay_web);
        // The VIP page is loaded into this web view, and its JS bridge is what choose calls.
        assertEquals("http://appweb.studyapp.example/xxx/classinfo/myindex", shadowOf(web).getLastLoadedUrl());
        assertEquals("张医生", text(page.findViewById(android.R.id.content), R.id.logo_nickname));

        // A 12-month term paid with Alipay. With no result set, the SDK reports a cancel, yet the
        // order is already stored with money 1280 and expendState 1, the unpaid state.
        choose(web, "12").findViewById(R.id.alipay_ll).performClick();
        Backend.waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> orders = backend.server.find("viporders", "uid", "101");
        assertEquals(1, orders.size());
        assertEquals(1280, orders.get(0).get("money").getAsInt());
        assertEquals(1, orders.get(0).get("expendState").getAsInt());

        // WeChat: the order is made and handed to the SDK, which has no WeChat app here
        choose(web, "1").findViewById(R.id.wechatpay_ll).performClick();
        // paytype 2 marks the WeChat order; its money of 199 is the 1-month price, and no member
        // row exists, because no payment notice arrived.
        Backend.waitFor(() -> backend.server.find("viporders", "uid", "101", "paytype", "2").size() == 1);
        assertEquals(199, backend.server.find("viporders", "paytype", "2").get(0).get("money").getAsInt());
        assertTrue(backend.server.find("vipmembers", "uid", "101").isEmpty());

        // a term that is not sold makes no order
        choose(web, "2").findViewById(R.id.alipay_ll).performClick();
        Backend.waitFor(() -> "error".equals(ShadowToast.getTextOfLatestToast()));
        // the WeChat branch passes the error answer on as an order id, which the pay call does not know
        choose(web, "2").findViewById(R.id.wechatpay_ll).performClick();
        Backend.waitFor(() -> "201".equals(ShadowToast.getTextOfLatestToast()));
        // Only the two sold terms left orders, so neither call for term "2" added one.
        assertEquals(2, backend.server.find("viporders", "uid", "101").size());
    }

    @Test
    public void buyingScreensNeedALogin() {
        // Each buying screen opened without a login must start NewLoginActivity and finish itself,
        // and none of them may create an order.
        for (Class<? extends android.app.Activity> screen : Arrays.asList(UsermyvipActivity.class, ClassorderActivity.class,
                JpkuserlistActivity.class, StudyseriseOrderActivity.class)) {
            android.app.Activity activity = Robolectric.buildActivity(screen).setup().get();
            assertEquals(NewLoginActivity.class.getName(), waitNext(NewLoginActivity.class).getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
        assertTrue(backend.server.find("viporders").isEmpty());
    }

    @Test
    public void aPaidVipOrderMakesAMemberAndARenewalAddsToTheEnd() throws Exception {
        backend.logIn(context, 101);
        UsermyvipActivity page = Robolectric.setupActivity(UsermyvipActivity.class);
        WebView web = page.findViewById(R.id.pay_web);
        Map<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        // The next Alipay call reports resultStatus 9000, which the app treats as paid and follows
        // by starting UsermyvipActivity.
        PayTask.setNextResultForTest(paid);
        choose(web, "1").findViewById(R.id.alipay_ll).performClick();
        assertEquals(UsermyvipActivity.class.getName(), waitNext(UsermyvipActivity.class).getComponent().getClassName());
        // the app's success screen alone makes no member: the backend waits for the payment's notice
        String first = backend.server.find("viporders", "uid", "101").get(0).get("expendid").getAsString();
        assertEquals(1, backend.server.find("viporders", "expendid", first).get(0).get("expendState").getAsInt());
        StudyvipActivity before = Robolectric.setupActivity(StudyvipActivity.class);
        Backend.waitFor(() -> backend.server.find("devicepages").size() == 2);
        assertFalse(shown(before.findViewById(android.R.id.content), R.id.vip_endtime));

        // The first notice pays the order and answers success; a second notice for the same order
        // answers fail, and the expiry checked next is a single 30-day term.
        assertEquals("success", payCall(backend, first));
        assertEquals("fail", payCall(backend, first));
        long end = backend.server.find("vipmembers", "uid", "101").get(0).get("expiretime").getAsLong();
        // The expiry is stored in seconds: about now plus 30 × 86400 = 2592000 for one month, with
        // 60 seconds of slack for the time the calls took.
        assertTrue(Math.abs(end - System.currentTimeMillis() / 1000 - 30 * 86400) < 60);
        StudyvipActivity member = Robolectric.setupActivity(StudyvipActivity.class);
        View screen = member.findViewById(android.R.id.content);
        Backend.waitFor(() -> shown(screen, R.id.vip_endtime));
        assertEquals("立即续费", text(screen, R.id.vip_btn));
        assertFalse(shown(screen, R.id.vip_txt));
        // The label is the expiry date in yyyy.MM.dd form followed by 到期, formatted with the
        // test's default time zone.
        assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(new Date(end * 1000)) + "到期", text(screen, R.id.vip_endtime));

        // A 3-month renewal. The only order still in expendState 1 is the new one, and its notice
        // moves the expiry from the old end, not from now: end + 90 × 86400.
        choose(web, "3").findViewById(R.id.alipay_ll).performClick();
        Backend.waitFor(() -> backend.server.find("viporders", "uid", "101").size() == 2);
        assertEquals("success", payCall(backend, backend.server.find("viporders", "uid", "101", "expendState", "1").get(0).get("expendid").getAsString()));
        assertEquals(end + 90 * 86400, backend.server.find("vipmembers", "uid", "101").get(0).get("expiretime").getAsLong());
    }

    @Test
    public void anExpiredMembershipShowsTheOfferAgain() {
        backend.logIn(context, 102);
        // For user 102, the screen must look like a non-member's: the offer button text and label
        // show, and the member logo is hidden.
        StudyvipActivity vip = Robolectric.setupActivity(StudyvipActivity.class);
        View screen = vip.findViewById(android.R.id.content);
        Backend.waitFor(() -> backend.server.find("devicepages").size() == 2);
        Backend.waitFor(() -> true);
        assertEquals("开通会员", text(screen, R.id.vip_btn));
        assertFalse(shown(screen, R.id.vip_logo));
        assertTrue(shown(screen, R.id.vip_txt));
    }

    @Test
    public void seriesOrdersComeBackAfterAnEmptyFilterAndAfterAFailedLoadMore() {
        backend.logIn(context, 101);
        for (int i = 0; i < 10; i++) {
            // Ten copies of order 1002 get ids 2001 to 2010 and later downTime values, so they
            // fill the first page of 10. The seeded orders, 1001 among them, come after them and
            // reach the list only through load-more, for 12 rows in all.
            JsonObject order = backend.server.find("seriesorders", "expendid", "1002").get(0).deepCopy();
            order.addProperty("expendid", String.valueOf(2001 + i));
            order.addProperty("downTime", 1765200000L + i);
            backend.server.table("seriesorders").add(order);
        }
        ClassorderActivity orders = Robolectric.setupActivity(ClassorderActivity.class);
        View screen = orders.findViewById(android.R.id.content);
        RecyclerView list = orders.findViewById(R.id.series_order_list);
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);

        // no cancelled orders: the empty notice; reset to all: the orders, without the notice
        orders.findViewById(R.id.series_order_filter).performClick();
        // Selecting only the cancelled filter and confirming matches no order, so the empty notice
        // must show; reset alone must bring back all 10 and remove the notice.
        ClassroomScreens.popup().getContentView().findViewById(R.id.series_order_filter_cancel).performClick();
        ClassroomScreens.popup().getContentView().findViewById(R.id.series_order_filter_confirm).performClick();
        Backend.waitFor(() -> ClassroomScreens.texts(screen).contains("暂无相关订单"));
        orders.findViewById(R.id.series_order_filter).performClick();
        ClassroomScreens.popup().getContentView().findViewById(R.id.series_order_filter_reset).performClick();
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertFalse(ClassroomScreens.texts(screen).contains("暂无相关订单"));

        // a load-more without network, then one with it: page 2 is not skipped
        Backend.offline();
        loadMore(orders, list);
        long failed = System.currentTimeMillis() + 1000;
        Backend.waitFor(() -> System.currentTimeMillis() > failed);
        backend.online();
        loadMore(orders, list);
        // Reaching 12 rows shows that the retry asked for page 2 again; row 11, the last, is order
        // 1001.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("订单编号  1001", text(ClassroomScreens.row(list, 11), R.id.series_order_item_num));
    }

    @Test
    public void pullingTheVipCentreBeforeItsListsArriveReloadsThem() {
        backend.logIn(context, 101);
        // the lists answer only after the pull
        CompletableFuture<Void> pulled = new CompletableFuture<>();
        for (String route : Arrays.asList("/Serieslessontoplist/seriesindex", "/Vipclasslist/gongkailistnew")) {
            StubBackend.Handler list = backend.server.handler(route);
            backend.server.on(route, req -> {
                // join blocks the stub's request thread, not the test thread.
                pulled.join();
                return list.handle(req);
            });
        }
        StudyvipActivity vip = Robolectric.setupActivity(StudyvipActivity.class);
        try {
            pull(vip.findViewById(R.id.refreshLayout), 900);
        } finally {
            // Completing in finally releases the blocked handlers even if the pull throws, so the
            // server can still answer.
            pulled.complete(null);
        }
        RecyclerView series = ClassroomScreens.list(vip.findViewById(android.R.id.content), R.id.series);
        // The final list must hold the three series exactly once, so the first answer and the
        // reload together may leave neither duplicates nor an empty list.
        Backend.waitFor(() -> column(series, R.id.live_title).equals(Arrays.asList("显微根管治疗系列", "种植修复全流程", "隐形矫治临床")));
    }

    /** Scrolls the list to its end and pulls up there, as a user asking for more does. */
    private static void loadMore(android.app.Activity screen, RecyclerView list) {
        // The large scroll reaches the last row whatever the row heights. The negative distance,
        // the opposite of the 900 used for a pull-down, drags the refresh layout upward.
        list.scrollBy(0, 100000);
        pull(screen.findViewById(R.id.refresh), -900);
    }

    /** The classroom's own open classes (seed/classroom.json) among the shown titles, in their order. */
    private static List<String> own(List<String> titles) {
        // retainAll changes the given list in place and keeps its order, dropping every title
        // outside the seeded set.
        titles.retainAll(Arrays.asList("种植外科入门", "根管治疗要点", "牙周翻瓣手术", "正畸托槽粘接", "前牙美学修复直播", "数字化种植导板直播"));
        return titles;
    }

    /** Calls the page's JS bridge android.dofun(monthnum), as the VIP page does, and returns the pay popup. */
    private View choose(WebView web, String monthnum) throws Exception {
        // The popup from before the call is kept so that the wait can tell the new pay popup from
        // one recorded earlier.
        PopupWindow before = ClassroomScreens.popup();
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        Method dofun = bridge.getClass().getMethod("dofun", String.class);
        // Reflection can call the method this way even when the bridge class itself is not public.
        dofun.setAccessible(true);
        dofun.invoke(bridge, monthnum);
        // Runs the main looper 500 ms ahead so that the work the bridge call posted can run before
        // the wait for the popup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Backend.waitFor(() -> ClassroomScreens.popup() != before
                && ClassroomScreens.popup().isShowing());
        return ClassroomScreens.popup().getContentView();
    }
}
