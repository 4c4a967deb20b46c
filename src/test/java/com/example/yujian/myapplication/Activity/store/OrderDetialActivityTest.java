/*
 * Robolectric tests for the checkout screen, opened the way "buy now" opens it: a parcelable list
 * of one cart item. Each test logs a user in against the in-process backend rule, waits for the
 * screen's asynchronous totals, then drives taps and checks both the rendered text and the rows
 * the fake server stored. Shown users: 101 has a default address and 300 e-points, and 102 has
 * neither. Pay outcomes come from PayTask: with no preset result the pay counts as cancelled, and
 * a preset "9000" status leads to the pay result screen. The tests also cover the address list and
 * the add/edit screens the checkout screen opens.
 */
package com.example.yujian.myapplication.Activity.store;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.example.yujian.myapplication.Backend;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.CartListBean;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.example.yujian.myapplication.OrderScreens.click;
import static com.example.yujian.myapplication.OrderScreens.next;
import static com.example.yujian.myapplication.OrderScreens.post;
import static com.example.yujian.myapplication.OrderScreens.row;
import static com.example.yujian.myapplication.OrderScreens.tap;
import static com.example.yujian.myapplication.OrderScreens.text;
import static com.example.yujian.myapplication.OrderScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checkout and pay (OrderDetialActivity as goods detail and cart start it), addresses, pay result. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetialActivityTest {

    /**
     * JUnit builds a new test instance per test, so every test gets its own backend rule with its
     * own server tables, login and handlers.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * The application context the Robolectric runner creates; used to build intents and to log in.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** The extras GoodsDetailActivity sends for "buy now". */
    private Intent buy(int goodsId, int modelId, int price, int count, String pexchange) {
        // Fills only the fields the checkout screen reads. The price is per unit and the count is
        // the quantity, so price 100 with count 2 gives goods worth 200. pexchange is passed as a
        // string and varies per test ("10", "0", "100"), which changes how many e-points the order
        // can use.
        CartListBean.ListdataBean goods = new CartListBean.ListdataBean();
        goods.setProdyctid(goodsId);
        goods.setPmodelid(modelId);
        goods.setCarnum(count);
        goods.setPmodelimage("/Uploads/goods/" + modelId + ".jpg");
        goods.setPmodelprice(price);
        goods.setPname("商品" + goodsId);
        goods.setPmodelname("型号" + modelId);
        goods.setPexchange(pexchange);
        ArrayList<CartListBean.ListdataBean> list = new ArrayList<>();
        list.add(goods);
        return new Intent(context, OrderDetialActivity.class).putParcelableArrayListExtra("goodslist", list);
    }

    /**
     * setup() runs the activity through create/start/resume. The price and e-point lines are
     * filled only after backend answers arrive, so every test waits until both are non-empty
     * before reading any totals.
     */
    private OrderDetialActivity checkout(Intent intent) {
        OrderDetialActivity screen = Robolectric.buildActivity(OrderDetialActivity.class, intent).setup().get();
        Backend.waitFor(() -> screen.totalPriceText.getText().length() > 0 && screen.epointText.getText().length() > 0);
        return screen;
    }

    /**
     * Returns every stored order of the user in table order. The tests take the last element as
     * the order just placed.
     */
    private List<JsonObject> orders(int uid) {
        return backend.server.find("orders", "uid", String.valueOf(uid));
    }

    @Test
    public void checksOutWithAddressAndEPointsThenAnUnpaidAlipayOrderGoesToTheOrderList() {
        // The first assertions show user 101's default address and 300 e-points.
        backend.logIn(context, 101);
        OrderDetialActivity screen = checkout(buy(11, 111, 100, 2, "10"));
        assertEquals("张明 13800000101", screen.userText.getText().toString());
        assertEquals("北京市北京市海淀区中关村大街1号", screen.addrText.getText().toString());
        // 300 e-points are shown as worth 3 yuan and are all usable here. Goods 100 × 2 = 200,
        // minus 3 and with free freight, gives 197.
        assertEquals("e点：共300，可用300，抵3元", screen.epointText.getText().toString());
        assertEquals("¥ 200", screen.priceText.getText().toString());
        assertEquals("-¥ 3", screen.eDiscountText.getText().toString());
        assertEquals("免运费", screen.postPriceText.getText().toString());
        assertEquals("¥ 197", screen.totalPriceText.getText().toString());

        screen.remarkEdit.setText("工作日送货");
        // Submitting creates the order on the server before any activity starts, so the test waits
        // for the next started activity rather than checking at once.
        tap(screen.submitText);
        Backend.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // No PayTask result was preset, so the pay counts as cancelled: the screen shows the
        // cancel toast and moves on to the order list, not the pay result.
        next(screen, OrderStateActivity.class);
        assertEquals("支付取消", toast());
        JsonObject order = orders(101).get(orders(101).size() - 1);
        assertEquals("工作日送货", order.get("remark").getAsString());
        // The stored order keeps what the screen showed: paid amount 197, the 300 e-points spent,
        // state 1 (unpaid) and the quantity 2 as the string "2".
        assertEquals(197, order.get("realmoney").getAsInt());
        assertEquals(300, order.get("escore").getAsInt());
        assertEquals(1, order.get("orderstate").getAsInt());
        assertEquals("2", order.getAsJsonArray("prodyctcontent").get(0).getAsJsonObject().get("pnum").getAsString());
    }

    @Test
    public void paidOrderShowsThePayResultAndItsOrderWhichTheBackendKeepsUnpaidUntilPaymentIsNotified() {
        backend.logIn(context, 101);
        OrderDetialActivity screen = checkout(buy(12, 121, 30, 1, "0"));
        // The two pay options act as a pair: tapping one row checks it and unchecks the other.
        // Alipay is chosen last because PayTask is the path whose result the test controls.
        tap(screen.wechatLayout);
        assertTrue(screen.wechatCheck.isChecked() && !screen.alipayCheck.isChecked());
        tap(screen.alipayLayout);
        // The result must be set before the tap, because the pay call runs only after submit has
        // created the order. "9000" makes the pay count as successful.
        PayTask.setNextResultForTest(Collections.singletonMap("resultStatus", "9000"));
        tap(screen.submitText);
        Backend.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        PayResultActivity result = next(screen, PayResultActivity.class);
        String ordername = result.getIntent().getStringExtra("ordername");
        // The pay result screen receives the order name, which must match the newest stored order.
        assertEquals(orders(101).get(orders(101).size() - 1).get("ordername").getAsString(), ordername);

        click(result.getWindow().getDecorView(), "查看订单");
        OrderFirmActivity firm = next(result, OrderFirmActivity.class);
        Backend.waitFor(() -> firm.tvFirmNum.getText().length() > 0);
        assertEquals(ordername, firm.tvFirmNum.getText().toString());
        // The client-side success alone does not change the server: the order detail still shows
        // it waiting for payment, with 30 yuan due.
        assertEquals("等待买家付款", firm.tvFirmState.getText().toString());
        assertEquals("¥30", firm.tvFirmRealprice.getText().toString());

        // Only the server's pay notification moves the order on. A fresh detail screen built from
        // the same intent reloads it as waiting for shipment, shows the pay time and hides the pay
        // bar.
        assertEquals("success", post(backend, "/Apppay/notify/expendid/" + ordername, ""));
        OrderFirmActivity paid = Robolectric.buildActivity(OrderFirmActivity.class, firm.getIntent()).setup().get();
        Backend.waitFor(() -> paid.tvFirmNum.getText().length() > 0);
        assertEquals("等待发货", paid.tvFirmState.getText().toString());
        assertEquals(View.VISIBLE, paid.layoutPaytime.getVisibility());
        assertEquals(View.GONE, paid.layoutPay.getVisibility());
    }

    @Test
    public void orderCoveredByEPointsIsPaidThroughMoneyzero() {
        backend.logIn(context, 101);
        // With pexchange "100", the 3 yuan of e-points cover the whole 3-yuan item, so 0 is due.
        OrderDetialActivity screen = checkout(buy(13, 131, 3, 1, "100"));
        assertEquals("¥ 0", screen.totalPriceText.getText().toString());
        tap(screen.submitText);
        // A zero total does not call PayTask: submit opens a confirm dialog, and its submit button
        // places the order.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog free = ShadowDialog.getLatestDialog();
        tap(free.findViewById(R.id.tv_order_submit));
        Backend.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        next(screen, PayResultActivity.class);
        JsonObject order = orders(101).get(orders(101).size() - 1);
        // The zero-money path pays the order on the server at once: state 2, one track row marked
        // sent, and user 101's e-point balance drops to 0.
        assertEquals(2, order.get("orderstate").getAsInt());
        assertEquals(1, backend.server.find("tracks", "orderid", order.get("orderid").getAsString(), "issend", "1").size());
        assertEquals(0, backend.server.find("users", "uid", "101").get(0).get("escore").getAsInt());
    }

    @Test
    public void withoutAddressOrEPointsSubmitIsRefusedUntilAnAddressIsAdded() {
        backend.logIn(context, 102);
        // User 102 has no address: the empty-address block shows, freight is 10, and there are no
        // e-points to discount, so 30 + 10 = 40.
        OrderDetialActivity screen = checkout(buy(12, 121, 30, 1, "0"));
        assertEquals(View.VISIBLE, screen.noAddrLayout.getVisibility());
        assertEquals(View.GONE, screen.hasAddrLayout.getVisibility());
        assertEquals("e点：共0，满100可用", screen.epointText.getText().toString());
        assertEquals(View.GONE, screen.discountLayout.getVisibility());
        assertEquals("¥ 10", screen.postPriceText.getText().toString());
        assertEquals("¥ 40", screen.totalPriceText.getText().toString());
        // Submitting without an address is refused with a toast, and no order row is created.
        tap(screen.submitText);
        assertEquals("请正确填写联系地址", toast());
        assertEquals(0, orders(102).size());

        tap(screen.noAddrLayout);
        AddNewAddrActivity add = next(screen, AddNewAddrActivity.class);
        // For a user with no address, the add screen starts with the default box checked.
        assertTrue(add.defaultCheck.isChecked());
        add.nameEdit.setText("李华");
        add.phoneEdit.setText("1380000010");
        add.detailEdit.setText("东直门内大街5号");
        // The area is still empty, so saving is refused before the phone is checked.
        click(add.getWindow().getDecorView(), "保存");
        assertEquals("请填写完整信息", toast());
        tap(add.areaView);
        // Confirming the area picker without scrolling takes its first entries, shown on three
        // lines.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("北京市\n北京市\n东城区", add.areaView.getText().toString());
        click(add.getWindow().getDecorView(), "保存");
        // The 10-digit phone fails the format check, and nothing is stored.
        assertEquals("手机号格式不正确", toast());
        assertEquals(0, backend.server.find("addresses", "uid", "102").size());

        add.phoneEdit.setText("13800000102");
        click(add.getWindow().getDecorView(), "保存");
        Backend.waitFor(add::isFinishing);
        JsonObject address = backend.server.find("addresses", "uid", "102").get(0);
        // The picked area is stored as code 110101, and the first address is saved as the default.
        assertEquals(110101, address.get("xian").getAsInt());
        assertEquals(1, address.get("isdefault").getAsInt());
        // After the add screen finishes, checkout reloads: the address block shows and the freight
        // for this address becomes free, so the total drops from 40 to 30.
        Backend.waitFor(() -> screen.hasAddrLayout.getVisibility() == View.VISIBLE && screen.postPriceText.getText().toString().equals("免运费"));
        assertEquals("北京市北京市东城区东直门内大街5号", screen.addrText.getText().toString());
        assertEquals("¥ 30", screen.totalPriceText.getText().toString());
    }

    @Test
    public void pickingAnotherAddressInTheListChangesTheFreightAndEditingOrDeletingAnAddressIsSaved() {
        backend.logIn(context, 101);
        OrderDetialActivity screen = checkout(buy(12, 121, 30, 1, "0"));
        assertEquals("免运费", screen.postPriceText.getText().toString());
        tap(screen.hasAddrLayout);
        AddrListActivity list = next(screen, AddrListActivity.class);
        Backend.waitFor(() -> list.addrRecycler.getAdapter().getItemCount() == 2);
        // The default address is listed first, with a default mark in front of its text.
        assertEquals(" 默认 北京市 北京市 海淀区 中关村大街1号", text(row(list.addrRecycler, 0), R.id.tv_addr));
        // Choosing a row returns it to checkout and closes the list. The second address is charged
        // 10 freight, so the total goes from 30 to 40.
        tap(row(list.addrRecycler, 1).findViewById(R.id.layout_addr));
        assertTrue(list.isFinishing());
        Backend.waitFor(() -> screen.postPriceText.getText().toString().equals("¥ 10"));
        assertEquals("王芳 13900000002", screen.userText.getText().toString());
        assertEquals("¥ 40", screen.totalPriceText.getText().toString());

        // A list opened on its own, not from checkout, is used to reach the edit screen through
        // the row's edit button.
        AddrListActivity again = Robolectric.buildActivity(AddrListActivity.class).setup().get();
        Backend.waitFor(() -> again.addrRecycler.getAdapter().getItemCount() == 2);
        tap(row(again.addrRecycler, 1).findViewById(R.id.tv_addr_edit));
        AddNewAddrActivity edit = next(again, AddNewAddrActivity.class);
        // The edit screen is prefilled with the stored area of address id 2.
        assertEquals("上海市\n上海市\n徐汇区", edit.areaView.getText().toString());
        edit.detailEdit.setText("漕溪北路8号");
        click(edit.getWindow().getDecorView(), "保存");
        Backend.waitFor(edit::isFinishing);
        assertEquals("漕溪北路8号", backend.server.find("addresses", "id", "2").get(0).get("detailaddress").getAsString());

        // Deleting needs the dialog's confirm. The row vanishes from the server, and the list
        // behind refreshes to one row.
        tap(edit.deleteView);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_order_submit));
        Backend.waitFor(() -> backend.server.find("addresses", "id", "2").isEmpty());
        Backend.waitFor(() -> again.addrRecycler.getAdapter().getItemCount() == 1);
    }

    @Test
    public void emptiedAddressListShowsItsRowsAgainOnceAnAddressIsAdded() {
        backend.logIn(context, 102);
        AddrListActivity list = Robolectric.buildActivity(AddrListActivity.class).setup().get();
        RecyclerView rows = list.addrRecycler;
        // User 102 has no address, so the list view is hidden once the empty answer arrives.
        Backend.waitFor(() -> rows.getVisibility() == View.GONE);
        click(list.getWindow().getDecorView(), "添加新地址");
        AddNewAddrActivity add = next(list, AddNewAddrActivity.class);
        // A new address has nothing to delete, so the delete view is hidden.
        assertEquals(View.GONE, add.deleteView.getVisibility());
        add.nameEdit.setText("李华");
        add.phoneEdit.setText("13800000102");
        add.detailEdit.setText("东直门内大街5号");
        tap(add.areaView);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        click(add.getWindow().getDecorView(), "保存");
        // The same RecyclerView instance is reused, so this checks that the list refreshes in
        // place and becomes visible again after the add screen saves.
        Backend.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals("李华", text(row(rows, 0), R.id.tv_addr_name));
    }

    @Test
    public void anEmptyEPointAnswerStillTotalsTheGoods() {
        backend.logIn(context, 101);
        // The e-point endpoint answers with an empty body.
        backend.server.on("/Toaddsign/getescore", req -> "");
        OrderDetialActivity screen = checkout(buy(12, 121, 30, 2, "0"));
        // An empty answer is shown as 0 e-points and does not block the rest: goods 30 × 2 = 60,
        // free freight, total 60.
        assertEquals("e点：共0，满100可用", screen.epointText.getText().toString());
        assertEquals("¥ 60", screen.priceText.getText().toString());
        Backend.waitFor(() -> screen.postPriceText.getText().toString().equals("免运费"));
        assertEquals("¥ 60", screen.totalPriceText.getText().toString());
    }
}
