/*
 * Drives the store screens end to end under Robolectric against the in-process backend that the
 * Backend rule starts for each test, then checks both what the screens show and what the backend
 * stored. Each test logs in or seeds rows through that rule, builds an activity or the store
 * fragment, and taps views with click, which first reopens ButterKnife's debounce gate. Network
 * answers arrive asynchronously, so every check on loaded data goes through until, which keeps
 * advancing the main looper. Checks on started screens read Robolectric's queue of started intents
 * through next, which consumes them in order.
 */
package com.example.yujian.myapplication.Activity.store;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.NewLoginActivity;
import com.example.yujian.myapplication.Backend;
import com.example.yujian.myapplication.DB.SearchDao;
import com.example.yujian.myapplication.Fragment.store.NewstoreFragment;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.CartListBean;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static com.example.yujian.myapplication.OrderScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Store: store tab, browse/sort/filter/search goods, goods detail, cart. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    /**
     * JUnit builds a new test instance, and so a new backend, for each test, so rows a test adds
     * or changes (cart lines, goods, categories) do not carry into the next one.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * Polls through Backend.waitFor, so it fails after that method's ten-second wall-clock limit.
     * Each poll moves the main looper's clock 20 ms on top of the 10 ms waitFor advances itself,
     * so posted and delayed work such as countdown ticks gets to run.
     */
    static void until(BooleanSupplier condition) {
        Backend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** A tap; ButterKnife's click listeners ignore a second tap until the looper runs, so that gate is opened first. */
    static void click(View view) {
        // The field is reached by reflection because it is not public, and it is static, hence the
        // null target. A missing class or field becomes an AssertionError, so the test stops at
        // the tap instead of silently losing it.
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if root
     * has no view with that id.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        // Searches only the activity's own window, so views in dialogs are read through the
        // dialog's decor view instead.
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Returns -1 while no adapter is set, so a wait such as count(lines) == 1 cannot be met by a
     * list that has not loaded yet. Unlike rows, it counts every adapter item, including those not
     * laid out.
     */
    static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The texts of a list's laid-out rows at one view id. */
    static List<String> rows(RecyclerView list, int id) {
        // Only children currently attached to the RecyclerView are read, so items scrolled off or
        // never laid out are missing from the result.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), id));
        }
        return texts;
    }

    static Intent next(Activity from, Class<?> type) {
        // Pops the oldest started intent, so two calls see two different starts. If nothing was
        // started the call returns null and the next line throws NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Stores the seeded user's record where the app reads its login. It must run before an
     * activity or fragment that checks the login is created or resumed.
     */
    private void logIn(int uid) {
        backend.logIn(RuntimeEnvironment.getApplication(), uid);
    }

    private JsonObject line(String uid, String goods, String model) {
        // Matches on all three fields, using the backend's own field names as they stand. If
        // several lines match only the first is returned, and null means no line matched.
        List<JsonObject> lines = backend.server.find("cart", "uid", uid, "prodyctid", goods, "pmodelid", model);
        return lines.isEmpty() ? null : lines.get(0);
    }

    /** The store tab as MainActivity's tab host shows it (MainActivity itself also calls other areas' services). */
    private AppCompatActivity storeTab() {
        // Uses a plain host activity with the fragment added to its content view. commitNow
        // attaches the fragment before returning, but its view may still be null, which callers
        // wait out.
        AppCompatActivity main = Robolectric.setupActivity(AppCompatActivity.class);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, NewstoreFragment.getInstance()).commitNow();
        return main;
    }

    private static View storeView(AppCompatActivity main) {
        // Assumes the store fragment is the first fragment in the host.
        return main.getSupportFragmentManager().getFragments().get(0).getView();
    }

    @Test
    public void storeTabShowsBannerCartBadgeCategoriesFlashSaleAndGoods() {
        // User 101 is the same user whose cart the cart tests find with two lines, and the badge
        // is expected to read 2.
        logIn(101);
        AppCompatActivity main = storeTab();
        until(() -> storeView(main) != null);
        View store = storeView(main);
        RecyclerView goods = store.findViewById(R.id.store_recommend_list);
        RecyclerView sorts = store.findViewById(R.id.store_sort_list);
        RecyclerView hot = store.findViewById(R.id.store_hot_list);
        // Waits for all three lists and the badge together, because they come from separate
        // requests that can finish in any order.
        until(() -> goods.getChildCount() == 4 && sorts.getChildCount() == 4 && hot.getChildCount() == 1
                && text(store, R.id.tv_tab_num).equals("2"));
        assertEquals(View.VISIBLE, store.findViewById(R.id.tv_tab_num).getVisibility());
        assertEquals(2, ((android.support.v4.view.ViewPager) store.findViewById(R.id.vp_ads)).getAdapter().getCount());
        assertEquals("光固化灯", text(goods.getChildAt(0), R.id.tv_storeitem_name));
        assertEquals("e点可抵扣84元", text(goods.getChildAt(0), R.id.tv_storeitem_exchange));
        assertEquals("口腔器械", text(sorts.getChildAt(0), R.id.store_sort_background));
        View sale = hot.getChildAt(0);
        assertEquals("光固化灯", text(sale, R.id.store_hot_title));
        assertEquals(View.VISIBLE, sale.findViewById(R.id.store_hot_countdown_container).getVisibility());
        // The countdown is filled in as the looper ticks, so it is awaited and then checked only
        // for its hh:mm:ss shape, not for a value.
        until(() -> text(sale, R.id.store_hot_countdown).matches("\\d\\d:\\d\\d:\\d\\d"));

        ViewGroup ads = store.findViewById(R.id.vp_ads);
        // The pager lays its pages out side by side. The page whose left edge equals the pager's
        // scroll offset is the one on screen, and only that page is tapped.
        for (int i = 0; i < ads.getChildCount(); i++) {
            if (ads.getChildAt(i).getLeft() == ads.getScrollX()) {
                click(ads.getChildAt(i));
            }
        }
        assertEquals("http://appweb.shop.example/Headpage/Adinfo/index/id/31",
                next(main, com.example.yujian.myapplication.Activity.Activitywebviewtest.class).getStringExtra("url"));
        // Tapping the second category is expected to send id 2 to the goods list.
        click(sorts.getChildAt(1).findViewById(R.id.store_sort_background));
        assertEquals(2, next(main, StorelistActivity.class).getIntExtra("id", 0));
        // A flash-sale tap opens the hot detail screen for goods 4 with isHot set. The second
        // recommended row opens the plain detail screen for goods 1.
        click(sale);
        Intent flash = next(main, GoodsHotDetailActivity.class);
        assertEquals(4, flash.getIntExtra("goodsId", 0));
        assertTrue(flash.getBooleanExtra("isHot", false));
        click(goods.getChildAt(1).findViewById(R.id.layout_content));
        assertEquals(1, next(main, GoodsDetailActivity.class).getIntExtra("goodsId", 0));
        click(store.findViewById(R.id.store_cart));
        next(main, CartActivity.class);
    }

    @Test
    public void loggedOutShortcutsAskForALogin() {
        // No logIn here, so each shortcut that needs a user shows a toast and opens the login
        // screen. The gotag extra names the place to return to.
        StorelistActivity main = Robolectric.setupActivity(StorelistActivity.class);
        click(main.findViewById(R.id.store_cart));
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        assertEquals("comkqcn://cart", next(main, NewLoginActivity.class).getStringExtra("gotag"));
        click(main.findViewById(R.id.store_order));
        assertEquals("comkqcn://order", next(main, NewLoginActivity.class).getStringExtra("gotag"));
        // Without a login the cart badge stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.tv_tab_num).getVisibility());

        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("goodsId", 1)).setup().get();
        // The add button is tapped only after the name has loaded, so the login request comes from
        // a loaded detail screen and its gotag names goods 1.
        until(() -> text(detail, R.id.tv_name).length() > 0);
        click(detail.findViewById(R.id.store_add_cart));
        assertEquals("comkqcn://goods/?id=1", next(detail, NewLoginActivity.class).getStringExtra("gotag"));
    }

    @Test
    public void browsesACategorySortsAndFiltersGoods() {
        // Category 1 holds two goods. Their first order is checked so each later tab can be
        // compared against it.
        StorelistActivity list = Robolectric.buildActivity(StorelistActivity.class,
                new Intent().putExtra("id", 1)).setup().get();
        RecyclerView goods = list.findViewById(R.id.rv_store_item_base);
        until(() -> goods.getChildCount() == 2);
        assertEquals(List.of("高速牙科手机", "根管锉套装"), rows(goods, R.id.tv_storeitem_name));

        // Tapping the third tab twice flips the order and then restores it. One tap on the second
        // tab gives the same order as one tap on the third.
        click(list.findViewById(R.id.tab_3));
        until(() -> rows(goods, R.id.tv_storeitem_name).equals(List.of("根管锉套装", "高速牙科手机")));
        click(list.findViewById(R.id.tab_3));
        until(() -> rows(goods, R.id.tv_storeitem_name).equals(List.of("高速牙科手机", "根管锉套装")));
        click(list.findViewById(R.id.tab_2));
        until(() -> rows(goods, R.id.tv_storeitem_name).equals(List.of("根管锉套装", "高速牙科手机")));

        click(list.findViewById(R.id.tab_4));
        // The filter opens as a popup window, found through the application's latest popup rather
        // than through a view id.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.edt_price_low)).setText("500");
        ((EditText) pop.findViewById(R.id.edt_price_high)).setText("100");
        // A low bound of 500 above a high bound of 100 is refused with a toast.
        click(pop.findViewById(R.id.tv_price_submit));
        assertEquals("最高价不可低于最低价", ShadowToast.getTextOfLatestToast());
        ((EditText) pop.findViewById(R.id.edt_price_low)).setText("");
        ((EditText) pop.findViewById(R.id.edt_price_high)).setText("");
        // With both bounds cleared, the change_price option narrows the list to one goods, whose
        // row shows the icon_yijia marker. The change_price_no option further down leaves only the
        // other goods.
        click(pop.findViewById(R.id.change_price));
        click(pop.findViewById(R.id.tv_price_submit));
        until(() -> rows(goods, R.id.tv_storeitem_name).equals(List.of("根管锉套装")));
        assertEquals(View.VISIBLE, goods.findViewById(R.id.icon_yijia).getVisibility());

        PopupWindow again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(again.getContentView().findViewById(R.id.change_price_no));
        click(again.getContentView().findViewById(R.id.tv_price_submit));
        until(() -> rows(goods, R.id.tv_storeitem_name).equals(List.of("高速牙科手机")));
    }

    @Test
    public void searchesGoodsByKeywordAndKeepsTheKeyword() {
        // The result list starts hidden, and the test waits for that before searching.
        StoreSearchActivity search = Robolectric.setupActivity(StoreSearchActivity.class);
        RecyclerView goods = search.findViewById(R.id.rv_store_item_base);
        until(() -> goods.getVisibility() == View.GONE);
        EditText keyword = search.findViewById(R.id.keyword);
        // Searching with an empty keyword is refused with a toast.
        click(search.findViewById(R.id.search));
        assertEquals("请输入关键字！", ShadowToast.getTextOfLatestToast());

        keyword.setText("手机");
        click(search.findViewById(R.id.search));
        until(() -> goods.getVisibility() == View.VISIBLE && goods.getChildCount() == 1);
        assertEquals("高速牙科手机", text(goods.getChildAt(0), R.id.tv_storeitem_name));
        // The keyword is kept in the local search history under storeSearchKey, which holds
        // exactly this one entry afterwards.
        assertEquals(List.of("手机"), new SearchDao(search, "storeSearchKey").selectAll());
        click(goods.getChildAt(0).findViewById(R.id.layout_content));
        assertEquals(1, next(search, GoodsDetailActivity.class).getIntExtra("goodsId", 0));
    }

    @Test
    public void choosesAModelAndQuantityAddsToCartAndBuysNow() {
        // Goods 1 has two models: the first label gives ¥ 1280 and the second ¥ 1380.
        logIn(101);
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("goodsId", 1)).setup().get();
        // The add button is clickable only once the detail has loaded. The badge is awaited too,
        // so the later change from 2 to 3 starts from a known value.
        until(() -> detail.findViewById(R.id.store_add_cart).isClickable() && text(detail, R.id.tv_tab_num).equals("2"));
        assertEquals("高速牙科手机", text(detail, R.id.tv_name));
        assertEquals("¥ 1280", text(detail, R.id.tv_price));
        assertEquals("西诺", text(detail, R.id.tv_brand));
        assertEquals("可使用12800e点抵扣128元", text(detail, R.id.tv_discount));

        // The model sheet is a dialog, so its views are reached through the dialog and not through
        // the activity.
        click(detail.findViewById(R.id.store_add_cart));
        Dialog sheet = ShadowDialog.getLatestDialog();
        View labels = sheet.findViewById(R.id.lab_type);
        assertEquals(2, ((ViewGroup) labels).getChildCount());
        click(((ViewGroup) labels).getChildAt(1));
        assertEquals("¥ 1380", text(sheet.getWindow().getDecorView(), R.id.tv_goods_price));
        assertEquals("已选：小头", text(sheet.getWindow().getDecorView(), R.id.tv_goods_classify));
        // Two taps on increase raise the quantity from 1 to 3. Confirming makes a new cart line
        // for model 12 with 3 pieces, and the badge goes from 2 to 3.
        click(sheet.findViewById(R.id.btnIncrease));
        click(sheet.findViewById(R.id.btnIncrease));
        click(sheet.findViewById(R.id.tv_store_type_sure));
        until(() -> text(detail, R.id.tv_tab_num).equals("3"));
        assertEquals(3, line("101", "1", "12").get("carnum").getAsInt());

        // Confirming again without touching the sheet adds the same model and quantity once more,
        // so the line holds 3 + 3 = 6.
        click(detail.findViewById(R.id.store_add_cart));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_store_type_sure));
        until(() -> line("101", "1", "12").get("carnum").getAsInt() == 6);

        // Buy now passes the choice to the order screen in its goodslist extra. After the first
        // model is picked, that is one entry with model 11, price 1280 and quantity 1.
        click(detail.findViewById(R.id.store_buy));
        click(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lab_type)).getChildAt(0));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_store_type_sure));
        ArrayList<CartListBean.ListdataBean> bought = next(detail, OrderDetialActivity.class)
                .getParcelableArrayListExtra("goodslist");
        assertEquals(1, bought.size());
        assertEquals(11, bought.get(0).getPmodelid());
        assertEquals(1280, bought.get(0).getPmodelprice());
        assertEquals(1, bought.get(0).getCarnum());
    }

    @Test
    public void goodsWithoutModelsMissingGoodsAndTheFlashSale() {
        logIn(101);
        // Goods 3 has no models. The sheet shows a single label with the goods' own name, and its
        // cart line is stored with model id 0.
        GoodsDetailActivity plain = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("goodsId", 3)).setup().get();
        until(() -> plain.findViewById(R.id.store_add_cart).isClickable());
        click(plain.findViewById(R.id.store_add_cart));
        View labels = ShadowDialog.getLatestDialog().findViewById(R.id.lab_type);
        until(() -> ((ViewGroup) labels).getChildCount() == 1);
        assertEquals("一次性口腔器械盒", ((TextView) ((ViewGroup) labels).getChildAt(0)).getText().toString());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_store_type_sure));
        until(() -> line("101", "3", "0").get("carnum").getAsInt() == 3);
        // the app's own answer (its "added" toast) comes after the server has stored the line
        until(() -> ShadowToast.shownToastCount() == 1);

        // Goods 99 does not exist, so the detail screen shows a toast and finishes itself.
        GoodsDetailActivity missing = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("goodsId", 99)).setup().get();
        until(missing::isFinishing);
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());

        // Without the isHot extra the buy button shows 秒杀未开始. With it, buying opens the sheet at ¥
        // 1299 and passes isHot on to the order screen.
        GoodsHotDetailActivity notYet = Robolectric.buildActivity(GoodsHotDetailActivity.class,
                new Intent().putExtra("goodsId", 4)).setup().get();
        until(() -> text(notYet, R.id.store_buy).equals("秒杀未开始"));
        GoodsHotDetailActivity hot = Robolectric.buildActivity(GoodsHotDetailActivity.class,
                new Intent().putExtra("goodsId", 4).putExtra("isHot", true)).setup().get();
        until(() -> text(hot, R.id.tv_name).length() > 0 && hot.findViewById(R.id.store_buy).isClickable());
        click(hot.findViewById(R.id.store_buy));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("¥ 1299", text(sheet.getWindow().getDecorView(), R.id.tv_goods_price));
        click(sheet.findViewById(R.id.tv_store_type_sure));
        Intent order = next(hot, OrderDetialActivity.class);
        assertTrue(order.getBooleanExtra("isHot", false));
    }

    @Test
    public void managesTheCartQuantityModelSelectionDeleteAndCheckout() {
        logIn(101);
        CartActivity cart = Robolectric.setupActivity(CartActivity.class);
        RecyclerView lines = cart.findViewById(R.id.rv_cart);
        until(() -> lines.getChildCount() == 2 && text(cart, R.id.tv_cart_submit).equals("结算 (2)"));
        // the cart loads on create and again on resume: both answers are in before a line is touched
        Backend.settled();
        assertEquals(List.of("一次性口腔器械盒", "高速牙科手机"), rows(lines, R.id.tv_cart_name));
        assertEquals("合计：¥ 1370", text(cart.findViewById(R.id.cart_btm), R.id.tv_cart_price));

        // The amount view's third child increases the quantity: 1370 + 1280 = 2650, and the server
        // line goes to 2.
        click(((ViewGroup) lines.getChildAt(1).findViewById(R.id.amount_view)).getChildAt(2));
        until(() -> text(cart.findViewById(R.id.cart_btm), R.id.tv_cart_price).equals("合计：¥ 2650"));
        assertEquals(2, line("101", "1", "11").get("carnum").getAsInt());
        // The second child opens an input dialog. Entering 5 gives 90 + 5 × 1280 = 6490.
        click(((ViewGroup) lines.getChildAt(1).findViewById(R.id.amount_view)).getChildAt(1));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.etAmount)).setText("5");
        click(input.findViewById(R.id.tv_input_submit));
        until(() -> text(cart.findViewById(R.id.cart_btm), R.id.tv_cart_price).equals("合计：¥ 6490"));
        assertEquals(5, line("101", "1", "11").get("carnum").getAsInt());

        // Unchecking the first line removes its 90, so the total is 6400 = 5 × 1280. The submit
        // count drops to 1 and select-all is cleared.
        click(lines.getChildAt(0).findViewById(R.id.cb_cart));
        assertEquals("合计：¥ 6400", text(cart.findViewById(R.id.cart_btm), R.id.tv_cart_price));
        assertEquals("结算 (1)", text(cart, R.id.tv_cart_submit));
        assertEquals(false, ((CheckBox) cart.findViewById(R.id.cb_cart_select)).isChecked());

        // Checkout sends only the checked line, with quantity 5.
        click(cart.findViewById(R.id.tv_cart_submit));
        ArrayList<CartListBean.ListdataBean> checkout = next(cart, OrderDetialActivity.class)
                .getParcelableArrayListExtra("goodslist");
        assertEquals(1, checkout.size());
        assertEquals(5, checkout.get(0).getCarnum());

        // Picking the second label moves the line to model 12, keeps quantity 5 and shows ¥ 1380.
        // The wait needs both the server row and the redrawn row.
        click(lines.getChildAt(1).findViewById(R.id.tv_cart_type));
        Dialog models = ShadowDialog.getLatestDialog();
        click(((ViewGroup) models.findViewById(R.id.lab_type)).getChildAt(1));
        click(models.findViewById(R.id.tv_store_type_sure));
        until(() -> line("101", "1", "12") != null && rows(lines, R.id.tv_cart_price).contains("¥ 1380"));
        assertEquals(5, line("101", "1", "12").get("carnum").getAsInt());

        // 管理 switches to delete mode. Deleting with nothing chosen gives a toast; after choosing
        // the first line, a confirm dialog must be accepted.
        click(withText(cart.getWindow().getDecorView(), "管理"));
        click(cart.findViewById(R.id.tv_cart_del));
        assertEquals("您还没选择商品哦", ShadowToast.getTextOfLatestToast());
        click(lines.getChildAt(0).findViewById(R.id.cb_cart));
        click(cart.findViewById(R.id.tv_cart_del));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_deltips_submit));
        // After the delete one line remains in both the adapter and on the server, and the goods 3
        // line is gone.
        until(() -> count(lines) == 1);
        assertEquals(null, line("101", "3", "0"));
        assertEquals(1, backend.server.find("cart", "uid", "101").size());
    }

    @Test
    public void anEmptyCartShowsTheEmptyMessage() {
        // User 102 has no cart lines, so the list is hidden, the empty text is shown and checkout
        // is refused.
        logIn(102);
        CartActivity cart = Robolectric.setupActivity(CartActivity.class);
        until(() -> cart.findViewById(R.id.rv_cart).getVisibility() == View.GONE);
        assertNotNull(withText(cart.getWindow().getDecorView(), "暂无数据"));
        click(cart.findViewById(R.id.tv_cart_submit));
        assertEquals("您还没选择商品哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCartOfTwoPagesComesBackWithoutRepeatedLines() {
        logIn(101);
        // Adds ten copies of the goods 3 line as goods 2, with ids 601 to 610 and distinct puttime
        // values, which gives the user 12 lines. deepCopy leaves the original row unchanged.
        for (int id = 601; id <= 610; id++) {
            JsonObject more = line("101", "3", "0").deepCopy();
            more.addProperty("id", id);
            more.addProperty("prodyctid", 2);
            more.addProperty("puttime", 1750000000 + id);
            backend.server.table("cart").add(more);
        }
        ActivityController<CartActivity> screen = Robolectric.buildActivity(CartActivity.class).setup();
        RecyclerView lines = screen.get().findViewById(R.id.rv_cart);
        // The first page holds 10 lines, and scrolling far down loads the other 2. settled makes
        // sure no further page is pending before counting.
        until(() -> count(lines) == 10);
        Backend.settled();
        lines.scrollBy(0, 100000);
        until(() -> count(lines) == 12);
        Backend.settled();

        // Pause and resume reload from the first page, so the count falls back to 10 instead of
        // adding to 12. Scrolling up and down again must reach 12 and stay there, which shows the
        // second page is not appended twice.
        screen.pause().resume();
        Backend.settled();
        assertEquals(10, count(lines));
        lines.scrollBy(0, -100000);
        lines.scrollBy(0, 100000);
        until(() -> count(lines) == 12);
        Backend.settled();
        assertEquals(12, count(lines));
    }

    @Test
    public void aCartLineWhoseModelIsNoLongerSoldGetsANewModel() {
        logIn(101);
        // Sets the model-11 line's model to 13 before the cart loads.
        line("101", "1", "11").addProperty("pmodelid", 13);
        CartActivity cart = Robolectric.setupActivity(CartActivity.class);
        RecyclerView lines = cart.findViewById(R.id.rv_cart);
        until(() -> lines.getChildCount() == 2);
        click(lines.getChildAt(1).findViewById(R.id.tv_cart_type));
        Dialog models = ShadowDialog.getLatestDialog();
        // Confirming without picking a model leaves the sheet open. Once the second label is
        // picked, confirming moves the line to model 12.
        click(models.findViewById(R.id.tv_store_type_sure));
        assertTrue(models.isShowing());
        click(((ViewGroup) models.findViewById(R.id.lab_type)).getChildAt(1));
        click(models.findViewById(R.id.tv_store_type_sure));
        until(() -> line("101", "1", "12") != null);
    }

    @Test
    public void goodsWithoutPicturesAreShownPutInTheCartAndCheckedOut() {
        logIn(101);
        // Copies goods 3 as goods 5 with an empty picture list, leaving goods 3's own row as it
        // was. The detail, cart and order screens must still show it by name.
        JsonObject floss = backend.server.find("goods", "id", "3").get(0).deepCopy();
        floss.addProperty("id", "5");
        floss.addProperty("pname", "牙线");
        floss.addProperty("pimages", "[]");
        backend.server.table("goods").add(floss);
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("goodsId", 5)).setup().get();
        until(() -> detail.findViewById(R.id.store_add_cart).isClickable());
        Backend.settled();
        assertEquals("牙线", text(detail, R.id.tv_name));
        click(detail.findViewById(R.id.store_add_cart));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_store_type_sure));
        until(() -> line("101", "5", "0") != null);

        // The new line shows first of the three, ahead of the two seeded ones.
        CartActivity cart = Robolectric.setupActivity(CartActivity.class);
        RecyclerView lines = cart.findViewById(R.id.rv_cart);
        until(() -> lines.getChildCount() == 3);
        assertEquals("牙线", text(lines.getChildAt(0), R.id.tv_cart_name));
        click(cart.findViewById(R.id.tv_cart_submit));
        // The order screen is built from the intent the cart started, so it gets the goodslist the
        // cart passed.
        OrderDetialActivity checkout = Robolectric.buildActivity(OrderDetialActivity.class,
                next(cart, OrderDetialActivity.class)).setup().get();
        View first = com.example.yujian.myapplication.OrderScreens.row(checkout.orderRecycler, 0);
        assertEquals("牙线", text(first, R.id.tv_order_name));
    }

    @Test
    public void aFifthCategoryIsShownOnTheStoreTab() {
        // A fifth category row, with typeorder 5, is added before the tab loads, and the category
        // list is expected to show it as its fifth item.
        JsonObject type = new JsonObject();
        type.addProperty("id", "5");
        type.addProperty("typename", "口腔影像");
        type.addProperty("typeorder", "5");
        backend.server.table("goodstypes").add(type);
        AppCompatActivity main = storeTab();
        until(() -> storeView(main) != null);
        RecyclerView sorts = storeView(main).findViewById(R.id.store_sort_list);
        until(() -> sorts.getChildCount() == 5);
        assertEquals("口腔影像", text(sorts.getChildAt(4), R.id.store_sort_background));
    }

    @Test
    public void afterALoginFromTheGoodsListItsCartBadgeAndCartWork() {
        // Starts logged out, so the cart shortcut goes to the login screen. The login is stored
        // only afterwards; the pause and resume makes the list pick it up, refresh the badge to 2
        // and let the shortcut open the cart.
        ActivityController<StorelistActivity> screen = Robolectric.buildActivity(StorelistActivity.class).setup();
        StorelistActivity list = screen.get();
        click(list.findViewById(R.id.store_cart));
        next(list, NewLoginActivity.class);
        logIn(101);
        screen.pause().resume();
        until(() -> text(list, R.id.tv_tab_num).equals("2"));
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_tab_num).getVisibility());
        click(list.findViewById(R.id.store_cart));
        next(list, CartActivity.class);
    }
}
