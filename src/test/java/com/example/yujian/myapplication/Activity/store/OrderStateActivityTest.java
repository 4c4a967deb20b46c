/*
 * Robolectric tests for the order list screen, which holds four tab fragments (all, unpaid,
 * unshipped, shipped), and for the order detail and logistics screens it opens. Each test logs in
 * user 101, whose seeded orders give counts of 4, 1, 1 and 1. openLists builds the screen and
 * waits until all four tabs have loaded before any row is read. Tests change server rows directly
 * to set up states such as a just-placed or day-old unpaid order, then check that cancel, delete,
 * pay, refresh and logistics are reflected in the lists, the tab badge, the detail screen and the
 * server tables.
 */
package com.example.yujian.myapplication.Activity.store;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.yujian.myapplication.Adapter.store.OrderStateAllAdapter;
import com.example.yujian.myapplication.Backend;
import com.example.yujian.myapplication.Fragment.store.OrderStateAllFragment;
import com.example.yujian.myapplication.Fragment.store.OrderStateNoPayFragment;
import com.example.yujian.myapplication.Fragment.store.OrderStateNoShippedFragment;
import com.example.yujian.myapplication.Fragment.store.OrderStateShippedFragment;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.Screens;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static com.example.yujian.myapplication.OrderScreens.next;
import static com.example.yujian.myapplication.OrderScreens.row;
import static com.example.yujian.myapplication.OrderScreens.tap;
import static com.example.yujian.myapplication.OrderScreens.text;
import static com.example.yujian.myapplication.OrderScreens.toast;
import static com.example.yujian.myapplication.OrderScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** My orders: the four lists, cancel and delete, the order detail with pay later, and logistics. */
@RunWith(RobolectricTestRunner.class)
public class OrderStateActivityTest {

    /**
     * JUnit builds a new test instance per test, so each test gets its own backend rule and server
     * tables.
     */
    @Rule
    public final Backend backend = new Backend();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by openLists. The list and tabNumber helpers read this screen, so they can only be
     * called after openLists.
     */
    private OrderStateActivity screen;

    @Before
    public void logIn() {
        // Runs before every test, so every screen here loads user 101's orders.
        backend.logIn(context, 101);
    }

    private void openOrderPlacedNow() {
        // puttime is in seconds. Stamping order 3 with the current time keeps it inside the
        // one-day window; the second test shows that an unpaid order stamped a day back is shown
        // as closed.
        backend.server.find("orders", "orderid", "3").get(0).addProperty("puttime", System.currentTimeMillis() / 1000);
    }

    /**
     * Looks up the tab among the attached fragments by class and returns its RecyclerView. Throws
     * AssertionError if no fragment of that class is attached.
     */
    private RecyclerView list(Class<? extends Fragment> tab) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.rv_orderstate);
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    /**
     * Each tab loads its own list on its own, so the wait checks all four adapter counts together
     * and returns the "all" list.
     */
    private RecyclerView openLists(int all, int noPay, int noShipped, int shipped) {
        screen = Robolectric.buildActivity(OrderStateActivity.class).setup().get();
        Backend.waitFor(() -> list(OrderStateAllFragment.class).getAdapter().getItemCount() == all
                && list(OrderStateNoPayFragment.class).getAdapter().getItemCount() == noPay
                && list(OrderStateNoShippedFragment.class).getAdapter().getItemCount() == noShipped
                && list(OrderStateShippedFragment.class).getAdapter().getItemCount() == shipped);
        return list(OrderStateAllFragment.class);
    }

    private TextView tabNumber(int tab) {
        // The tab's custom view carries a count badge.
        return screen.tabLayout.getTabAt(tab).getCustomView().findViewById(R.id.tv_tab_num);
    }

    @Test
    public void listsTheOrdersByStateAndCancelsAndDeletesThem() {
        openOrderPlacedNow();
        RecyclerView all = openLists(4, 1, 1, 1);
        RecyclerView noPay = list(OrderStateNoPayFragment.class);
        // Unpaid and other orders use different row layouts, so the order number sits in different
        // views.
        assertEquals("订单编号：E2026120100003", text(row(all, 0), R.id.tv_nopay_num));
        assertEquals("订单编号：E2026120500004", text(row(all, 1), R.id.tv_order_name));
        assertNotNull(withText(row(all, 1), "删除订单"));
        assertNotNull(withText(row(all, 3), "查看物流"));
        // 110 is the amount due; the detail screen shows the same order with 10 freight.
        assertEquals("合计：¥ 110", text(row(noPay, 0), R.id.tv_nopay_price));
        assertEquals("订单编号：E2026111500002", text(row(list(OrderStateNoShippedFragment.class), 0), R.id.tv_order_name));
        assertEquals("1", tabNumber(1).getText().toString());
        assertEquals(View.VISIBLE, tabNumber(1).getVisibility());

        // Cancelling needs the dialog's confirm. The server sets the order to state 4, the
        // now-empty unpaid list is hidden, and the badge disappears.
        tap(row(noPay, 0).findViewById(R.id.tv_nopay_cancle));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_order_submit));
        Backend.waitFor(() -> noPay.getAdapter().getItemCount() == 0);
        assertEquals(4, backend.server.find("orders", "orderid", "3").get(0).get("orderstate").getAsInt());
        assertEquals("取消成功", toast());
        assertEquals(View.GONE, noPay.getVisibility());
        assertEquals(View.GONE, tabNumber(1).getVisibility());
        // The "all" tab's item is updated to state 4.
        assertEquals("4", ((OrderStateAllAdapter) all.getAdapter()).getItem(0).getOrderstate());

        // Row 1 of "all" (order 4) offers delete. After the confirm, the order leaves both the
        // server table and the list.
        tap(row(all, 1).findViewById(R.id.tv_order_del));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_deltips_submit));
        Backend.waitFor(() -> all.getAdapter().getItemCount() == 3);
        assertTrue(backend.server.find("orders", "orderid", "4").isEmpty());
    }

    @Test
    public void unpaidOrderDetailPaysLaterOrCancelsAndADayOldOneIsClosed() {
        openOrderPlacedNow();
        openLists(4, 1, 1, 1);
        tap(row(list(OrderStateNoPayFragment.class), 0).findViewById(R.id.layout_no_pay));
        OrderFirmActivity firm = next(screen, OrderFirmActivity.class);
        Backend.waitFor(() -> firm.tvFirmNum.getText().length() > 0);
        assertEquals("等待买家付款", firm.tvFirmState.getText().toString());
        assertEquals(View.VISIBLE, firm.layoutPay.getVisibility());
        assertEquals(View.VISIBLE, firm.tvFirmTime.getVisibility());
        // Alipay is checked by default, and the total includes 10 freight.
        assertTrue(firm.cbFirmAlipay.isChecked());
        assertEquals("+¥10", firm.tvFirmTransit.getText().toString());
        assertEquals("¥110", firm.tvFirmRealprice.getText().toString());

        // PayTask has no preset result, so paying later ends in the cancel toast and the order
        // stays in state 1.
        tap(firm.tvFirmSubmit);
        Backend.waitFor(() -> "支付取消".equals(toast()));
        assertEquals(1, backend.server.find("orders", "orderid", "3").get(0).get("orderstate").getAsInt());

        // Cancelling from the detail screen sets state 4 and closes the screen; the unpaid tab
        // behind it refreshes to empty.
        tap(firm.tvFirmCancle);
        Backend.waitFor(firm::isFinishing);
        assertEquals(4, backend.server.find("orders", "orderid", "3").get(0).get("orderstate").getAsInt());
        assertEquals(0, list(OrderStateNoPayFragment.class).getAdapter().getItemCount());

        backend.server.find("orders", "orderid", "3").get(0).addProperty("orderstate", 1);
        // Back to unpaid with puttime 86400 seconds (one day) earlier. A reload from the same
        // intent now shows the order as closed and hides the pay bar and the bottom bar.
        backend.server.find("orders", "orderid", "3").get(0).addProperty("puttime", System.currentTimeMillis() / 1000 - 86400);
        OrderFirmActivity old = Robolectric.buildActivity(OrderFirmActivity.class, firm.getIntent()).setup().get();
        Backend.waitFor(() -> old.tvFirmNum.getText().length() > 0);
        assertEquals("交易关闭", old.tvFirmState.getText().toString());
        assertEquals(View.GONE, old.layoutPay.getVisibility());
        assertEquals(View.GONE, old.layoutBtm.getVisibility());
    }

    @Test
    public void shipmentsShowTheirDetailAndTrackWhileATrackNotYetThereOrAWrongPhoneShowsTheMessage() {
        openLists(4, 1, 1, 1);
        RecyclerView shipped = list(OrderStateShippedFragment.class);
        tap(row(shipped, 0).findViewById(R.id.tv_order_wuliu));
        TrackInfoActivity track = next(screen, TrackInfoActivity.class);
        // The logistics screen receives the shipment id of the shipped order.
        assertEquals("501", track.getIntent().getStringExtra("sid"));
        Backend.waitFor(() -> track.trackRecyclerView.getAdapter().getItemCount() == 3);
        // Three track entries are listed, with the signed-for entry first.
        assertTrue(text(row(track.trackRecyclerView, 0), R.id.tv_item_track_detail).startsWith("已签收"));

        tap(row(shipped, 0).findViewById(R.id.layout_shipped));
        OrderFirmActivity firm = next(screen, OrderFirmActivity.class);
        Backend.waitFor(() -> firm.tvFirmNum.getText().length() > 0);
        assertEquals("已发货", firm.tvFirmState.getText().toString());
        // A shipped order shows a logistics bar instead of the pay bar, and its button opens the
        // same shipment id.
        assertEquals(View.VISIBLE, firm.layoutWuliuBtm.getVisibility());
        assertEquals("支付宝", firm.tvFirmType.getText().toString());
        tap(firm.tvFirmWuliu);
        assertEquals("501", next(firm, TrackInfoActivity.class).getIntent().getStringExtra("sid"));

        tap(row(list(OrderStateNoShippedFragment.class), 0));
        OrderFirmActivity waiting = next(screen, OrderFirmActivity.class);
        Backend.waitFor(() -> waiting.tvFirmNum.getText().length() > 0);
        assertEquals("等待发货", waiting.tvFirmState.getText().toString());
        assertEquals(View.GONE, waiting.layoutBtm.getVisibility());
        // The unshipped order shows a 1-yuan e-point deduction and no bottom bar.
        assertEquals("-¥1", waiting.tvFirmEprice.getText().toString());

        // Shipment 502 has no track yet, and shipment 501 with a phone that isn't the one on
        // record is refused. Both cases hide the list and show a message in the load layout.
        Intent notSent = new Intent(context, TrackInfoActivity.class).putExtra("sid", "502").putExtra("phone", "13800000101");
        TrackInfoActivity none = Robolectric.buildActivity(TrackInfoActivity.class, notSent).setup().get();
        Backend.waitFor(() -> none.trackRecyclerView.getVisibility() == View.GONE);
        assertNotNull(withText(none.loadDataLayout, "查询无结果，请隔段时间再查"));
        Intent wrongPhone = new Intent(context, TrackInfoActivity.class).putExtra("sid", "501").putExtra("phone", "13800000000");
        TrackInfoActivity refused = Robolectric.buildActivity(TrackInfoActivity.class, wrongPhone).setup().get();
        Backend.waitFor(() -> refused.trackRecyclerView.getVisibility() == View.GONE);
        assertNotNull(withText(refused.loadDataLayout, "手机号码不正确"));
    }

    /** Pulls a tab's list down, as a user starts a refresh. */
    private void pull(Class<? extends Fragment> tab) {
        // Takes the refresh layout of the last matching fragment. If none matches, layout stays
        // null.
        View layout = null;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                layout = fragment.getView().findViewById(R.id.rl_order);
            }
        }
        Screens.pull(layout, 800);
    }

    @Test
    public void listsThatFailedToRefreshWithoutNetworkRefreshAgainOnTheNextPull() {
        openLists(4, 1, 1, 1);
        List<Class<? extends Fragment>> tabs = Arrays.asList(OrderStateAllFragment.class, OrderStateNoPayFragment.class,
                OrderStateNoShippedFragment.class, OrderStateShippedFragment.class);
        // Pulls done while offline fail. Backend.settled waits for them before going back online,
        // and a failure toast is expected.
        Backend.offline();
        for (Class<? extends Fragment> tab : tabs) {
            pull(tab);
        }
        Backend.settled();
        backend.online();
        assertEquals("加载失败", toast());

        // Iterates over a deep copy so the live orders table can be emptied inside the loop. Each
        // order is removed as the row that find returns from the live table, not as the copy.
        for (JsonElement order : backend.server.table("orders").deepCopy()) {
            backend.server.table("orders").remove(backend.server.find("orders", "orderid",
                    order.getAsJsonObject().get("orderid").getAsString()).get(0));
        }
        // With no orders left on the server, a pull on every tab must load again and clear each
        // list, so the earlier failure does not stop later refreshes.
        for (Class<? extends Fragment> tab : tabs) {
            pull(tab);
        }
        Backend.waitFor(() -> list(OrderStateAllFragment.class).getAdapter().getItemCount() == 0
                && list(OrderStateNoPayFragment.class).getAdapter().getItemCount() == 0
                && list(OrderStateNoShippedFragment.class).getAdapter().getItemCount() == 0
                && list(OrderStateShippedFragment.class).getAdapter().getItemCount() == 0);
    }

    @Test
    public void anOrderedProductWithoutPicturesIsListedAndItsOrderOpens() {
        openOrderPlacedNow();
        // The product's image field is set to "[]", an empty list of pictures.
        backend.server.find("orders", "orderid", "3").get(0).getAsJsonArray("prodyctcontent").get(0)
                .getAsJsonObject().addProperty("pmodelimage", "[]");
        RecyclerView all = openLists(4, 1, 1, 1);
        row(all, 0);
        View unpaid = row(list(OrderStateNoPayFragment.class), 0);
        assertNotNull(withText(unpaid, "树脂充填套装"));
        // The detail screen also lists the picture-less product, as its only row.
        tap(unpaid.findViewById(R.id.layout_no_pay));
        OrderFirmActivity firm = next(screen, OrderFirmActivity.class);
        Backend.waitFor(() -> firm.tvFirmNum.getText().length() > 0 && firm.rvOrderFirm.getAdapter().getItemCount() == 1);
        assertEquals("树脂充填套装", text(row(firm.rvOrderFirm, 0), R.id.tv_order_name));
    }
}
