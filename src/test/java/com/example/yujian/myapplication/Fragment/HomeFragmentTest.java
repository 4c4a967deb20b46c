/*
 * Robolectric tests that drive MainActivity, opened on item 3 through the "currentItem" extra,
 * against the stub server of the Backend rule. They cover three areas: where each row leads for a
 * logged-out user and for a logged-in one, and the training-order list with an unpaid order that
 * becomes paid once the provider's notice is posted. They also cover the settings screen, whose
 * update row asks for the storage permission with request code 127 before it checks for a newer
 * version. Preference entries written before each test and rows added to server tables are the
 * state the screens read when they are built.
 */
package com.example.yujian.myapplication.Fragment;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.MainActivity;
import com.example.yujian.myapplication.Activity.NewLoginActivity;
import com.example.yujian.myapplication.Activity.PersoncfgActivity;
import com.example.yujian.myapplication.Activity.PrivacyPolicyActivity;
import com.example.yujian.myapplication.Activity.PxpayActivity;
import com.example.yujian.myapplication.Activity.PxuserlistActivity;
import com.example.yujian.myapplication.Backend;
import com.example.yujian.myapplication.OrderScreens;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.Screens;
import com.google.gson.JsonParser;
import com.vondear.rxtools.RxSPTool;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Owns the stub server and the login for each test; tests add or read rows through
     * backend.server and log in with backend.logIn.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * The application context used for both the preference writes and logIn, so they land where
     * the activities built later read them.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so each activity a test builds reads these three entries when it is
     * created.
     */
    @Before
    public void pastTheGuide() {
        RxSPTool.putContent(context, "firstLaunch", "1");
        RxSPTool.putContent(context, "yinsi", "2");
        RxSPTool.putContent(context, "cancelUpdate", "1");
    }

    /**
     * A new MainActivity taken through setup (create, start, resume) on item 3; a test that
     * changes the login builds another one so the new screen reads the changed state.
     */
    private static MainActivity meTab() {
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("currentItem", 3)).setup().get();
    }

    /**
     * Clicks the view with this id and returns the class name of the activity the click started;
     * getNextStartedActivity consumes that intent, so each call sees only its own click, and a
     * click that starts nothing gives null and fails on getComponent.
     */
    private static String opened(MainActivity main, int row) {
        main.findViewById(row).performClick();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachRowOpensItsScreenForALoggedInUserAndLoginOtherwise() {
        // Logged out: the name shows the sign-in prompt and both the header and the class-order
        // row lead to NewLoginActivity.
        MainActivity main = meTab();
        assertEquals("登录/注册", ((TextView) main.findViewById(R.id.home_name)).getText().toString());
        assertEquals(NewLoginActivity.class.getName(), opened(main, R.id.home_header));
        assertEquals(NewLoginActivity.class.getName(), opened(main, R.id.home_classorder));

        // The screen built above keeps what it read at creation, so after logging in as 101 a
        // fresh one is built before checking the name and the rows.
        backend.logIn(context, 101);
        main = meTab();
        assertEquals("张医生", ((TextView) main.findViewById(R.id.home_name)).getText().toString());
        // Screens not imported here are compared by their full class name, built from this package
        // prefix.
        String pkg = "com.example.yujian.myapplication.Activity.";
        assertEquals(pkg + "UserinfoActivity", opened(main, R.id.home_header));
        assertEquals(pkg + "WxuserapplyActivity", opened(main, R.id.home_wxuserapply));
        assertEquals(pkg + "WxuservideorecordActivity", opened(main, R.id.home_videorecord));
        assertEquals(pkg + "ClassorderActivity", opened(main, R.id.home_classorder));
        assertEquals(pkg + "camp.UserLearningCampListActivity", opened(main, R.id.home_camp));
        assertEquals(pkg + "illcase.MyillcaseActivity", opened(main, R.id.home_myillcase));
        assertEquals(pkg + "illcase.MycollectActivity", opened(main, R.id.home_mycollect));
        assertEquals(pkg + "illcase.MyhistoryActivity", opened(main, R.id.home_myhistory));
        assertEquals(pkg + "user.FeedBackActivity", opened(main, R.id.home_feedback));
        assertEquals(PersoncfgActivity.class.getName(), opened(main, R.id.home_personcfg));
    }

    @Test
    public void myTrainingsRowListsTheTrainingOrdersAndAnUnpaidOneIsPaidByTheProvidersNotice() {
        backend.logIn(context, 102);
        // An unpaid order for uid 102: expendid 7002, money 1200, expendState 1; the paid check
        // below expects the notice to move it to 2.
        backend.server.table("pxorders").add(new JsonParser().parse("{\"expendid\": \"7002\", \"uid\": 102, \"classid\": 13,"
                + " \"ConnectName\": \"李华\", \"TelephoneNumber\": \"13800000102\", \"AttendNumber\": 1, \"Content\": \"\","
                + " \"moneyid\": 0, \"money\": 1200, \"expendState\": 1}"));
        MainActivity main = meTab();
        main.findViewById(R.id.home_pxorder).performClick();
        // Screens.next waits until the click has started an activity; the intent is kept so the
        // list can be opened again after payment.
        Intent toOrders = Screens.next(main);
        PxuserlistActivity orders = Screens.open(toOrders);
        RecyclerView list = orders.findViewById(R.id.pxlist);
        // Screens.count returns -1 while the list has no adapter, so this polls until the adapter
        // exists and holds two rows.
        Backend.waitFor(() -> Screens.count(list) == 2);
        assertTrue(Screens.shows(Screens.item(list, 0), "桩核冠修复班") && Screens.shows(Screens.item(list, 1), "全瓷冠修复实操班"));
        assertEquals(View.VISIBLE, Screens.item(list, 1).findViewById(R.id.px_payed).getVisibility());
        Screens.item(list, 0).findViewById(R.id.px_gopay).performClick();
        PxpayActivity pay = Screens.open(Screens.next(orders));
        // The submit button's text carries the order's money, 1200, once the order has loaded.
        Backend.waitFor(() -> Screens.shows(pay.findViewById(R.id.px_submit), "确认支付 ￥1200"));
        pay.findViewById(R.id.px_submit).performClick();
        // Choosing the alipay option in the latest popup ends with the cancel toast the test waits
        // for, so the order is still unpaid when the provider's notice arrives.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.alipay_ll).performClick();
        Backend.waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));

        // Sends the provider's notice for order 7002 straight to the stub server with an empty
        // form; the plain answer must be "success", and the stored order's expendState must then
        // be 2.
        assertEquals("success", OrderScreens.post(backend, "/Apppay/notify/expendid/7002", ""));
        assertEquals(2, backend.server.find("pxorders", "expendid", "7002").get(0).get("expendState").getAsInt());
        // Opening the list again with the same intent makes a new screen that loads the orders
        // afresh, so row 0 now shows the paid mark and hides its pay button.
        RecyclerView again = Screens.<PxuserlistActivity>open(toOrders).findViewById(R.id.pxlist);
        Backend.waitFor(() -> Screens.count(again) == 2);
        assertEquals(View.VISIBLE, Screens.item(again, 0).findViewById(R.id.px_payed).getVisibility());
        assertEquals(View.GONE, Screens.item(again, 0).findViewById(R.id.px_gopay).getVisibility());
    }

    /** A fresh settings screen (as from the Me tab), its update row tapped, the permission asked and answered. */
    private static PersoncfgActivity askAndAnswer(Intent toSettings, int grant) {
        // Each call builds a new settings screen from the same intent, so every round starts from
        // fresh state.
        PersoncfgActivity settings = Robolectric.buildActivity(PersoncfgActivity.class, toSettings).setup().get();
        // Clears earlier dialogs so getLatestDialog returns the one this click opens.
        ShadowDialog.reset();
        settings.findViewById(R.id.update_app).performClick();
        RxDialogSureCancel ask = (RxDialogSureCancel) ShadowDialog.getLatestDialog();
        // Confirming the explanation dialog must lead to a permission request with code 127.
        ask.getSureView().performClick();
        assertEquals(127, shadowOf(settings).getLastRequestedPermission().requestCode);
        assertEquals("访问存储设备：用于下载新版本APP到存储设备来替换旧版本更新", ask.getContentView().getText().toString());
        // Robolectric shows no system prompt, so the answer is delivered directly with the same
        // code 127; grant is PERMISSION_GRANTED or PERMISSION_DENIED.
        settings.onRequestPermissionsResult(127, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{grant});
        return settings;
    }

    @Test
    public void settingsChecksForANewVersionAfterTheStoragePermission() {
        MainActivity main = meTab();
        main.findViewById(R.id.home_personcfg).performClick();
        Intent toSettings = shadowOf(main).getNextStartedActivity();

        // With no row in appversions the check finds nothing newer and shows the up-to-date toast.
        askAndAnswer(toSettings, PackageManager.PERMISSION_GRANTED);
        Backend.waitFor(() -> "已经是最新版本！".equals(ShadowToast.getTextOfLatestToast()));

        // A version row numbered 63 with force 0 makes the next check start a download.
        backend.server.table("appversions").add(new JsonParser().parse("{\"version\": 63, \"androidupdate\": \"\", \"force\": 0}"));
        PersoncfgActivity settings = askAndAnswer(toSettings, PackageManager.PERMISSION_GRANTED);
        Backend.waitFor(() -> "正在下载更新...".equals(ShadowToast.getTextOfLatestToast()));
        // The download id is read back from the "downloadplato" preferences under "plato"; the
        // default -1 means none was saved, and getRequest would then find no request.
        long got = settings.getSharedPreferences("downloadplato", 0).getLong("plato", -1);
        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        assertTrue(shadowOf(shadowOf(downloads).getRequest(got)).getUri().toString().endsWith("/app/yaejia.apk"));

        // Resetting toasts first means the assertion below sees only what the denied answer shows.
        ShadowToast.reset();
        settings = askAndAnswer(toSettings, PackageManager.PERMISSION_DENIED);
        assertEquals("牙e家没有读取文件权限", ShadowToast.getTextOfLatestToast());

        // The privacy row of the settings screen opens PrivacyPolicyActivity.
        settings.findViewById(R.id.privacy_policy).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
