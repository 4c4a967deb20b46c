/*
 * Drives MainActivity through Robolectric against the Backend rule, checking tab switching, the
 * first-launch guide and privacy consent, the push prompt, update dialogs, the daily e-point
 * reward, user-data refresh, the forced-logout notice and deep-link routing. Each test builds the
 * activity with start, which defaults to the Me tab. Dialogs are looked up in ShadowDialog's list
 * of shown dialogs through showing. Before each test the guide and consent preferences are preset
 * so the main body shows at once; tests that need the guide or the consent dialog clear or
 * override those keys first. Server answers are awaited with Backend.waitFor, while settle waits a
 * fixed time where the expected outcome is that nothing happens.
 */
package com.example.yujian.myapplication.Activity;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.example.yujian.myapplication.Backend;
import com.example.yujian.myapplication.DB.PushDao;
import com.example.yujian.myapplication.Fragment.HomeFragment;
import com.example.yujian.myapplication.Fragment.NewstudyFragment;
import com.example.yujian.myapplication.Fragment.illcase.NewslistFragment;
import com.example.yujian.myapplication.Fragment.store.NewstoreFragment;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.utils.MyRxDialogSureCancel;
import com.example.yujian.myapplication.utils.UpdateDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.RxTimeTool;
import com.vondear.rxtools.view.dialog.RxDialogSure;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes a new test object for each method, so every test gets its own Backend with its
     * own server tables and login helper.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * The Robolectric application context, used for preferences, DAOs and system services outside
     * any activity.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void pastTheGuide() {
        // These are the values the guide button ("1") and the consent button ("2") store in the
        // first-launch test, so presetting them makes start go straight to the main body with no
        // consent dialog.
        RxSPTool.putContent(context, "firstLaunch", "1");
        RxSPTool.putContent(context, "yinsi", "2");
    }

    /** MainActivity as the app starts it, on the Me tab unless told otherwise (the other tabs' contents belong to their areas). */
    static MainActivity start(Intent intent) {
        // The default applies only when the caller set no currentItem, so intents carrying their
        // own extras keep them; index 3 is the tab that shows HomeFragment in the first test.
        if (!intent.hasExtra("currentItem")) {
            intent.putExtra("currentItem", 3);
        }
        // setClass pins the component, so ACTION_VIEW intents with link data still reach
        // MainActivity without intent resolution.
        intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        // setup() runs the activity through create, start and resume, so dialogs opened during
        // those steps are already in ShadowDialog's list when start returns.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static Fragment shown(MainActivity main) {
        // Flushes the commits made by a tab change; without it findFragmentById could still return
        // the previous tab's fragment.
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
    }

    @SuppressWarnings("unchecked")
    static <T extends Dialog> T showing(Class<T> type, Predicate<T> which) {
        // Dialogs from earlier starts stay in this list until ShadowDialog.reset, so the isShowing
        // check skips dismissed ones. The first match in recorded order wins, and null means none
        // matched.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing() && which.test((T) dialog)) {
                return (T) dialog;
            }
        }
        return null;
    }

    static <T extends Dialog> T showing(Class<T> type) {
        // Matches any showing dialog of the type.
        return showing(type, d -> true);
    }

    /** Whether a view under root shows this text. */
    static boolean shows(View root, String text) {
        // Needs an exact match of the whole text. The search is depth first and stops at the first
        // hit.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return true;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the looper a while, for answers that should change nothing. */
    static void settle() {
        // The condition turns true only after 600 ms of wall time, so this is a fixed wait that is
        // not tied to any particular answer.
        long end = System.currentTimeMillis() + 600;
        Backend.waitFor(() -> System.currentTimeMillis() > end);
    }

    private JsonObject user(int uid) {
        // Returns the live server row. Changes made to it alter later server answers, and reads
        // see updates the app made; get(0) throws if no row has this uid.
        return backend.server.find("users", "uid", String.valueOf(uid)).get(0);
    }

    private void addVersion(int version, int force) {
        // Appends a version row. With version 63 and force 0 the JSON is {"version": 63,
        // "androidupdate": "<p>new</p>", "force": 0}; force 1 makes the offer undismissable, as
        // aForcedUpdateCannotBeDismissed checks.
        backend.server.table("appversions").add(new JsonParser().parse(
                "{\"version\": " + version + ", \"androidupdate\": \"<p>new</p>\", \"force\": " + force + "}"));
    }

    @Test
    public void startsOnTheCurrentItemAndEachTabOpensItsFragment() {
        MainActivity main = start(new Intent());
        // start defaults to currentItem 3, which shows HomeFragment before any tab is touched.
        assertTrue(shown(main) instanceof HomeFragment);
        // Robolectric's TabHost keeps the tab indicators itself, and a tap on one sets the current tab
        TabHost host = main.findViewById(R.id.tabhost);
        // All four tab titles must appear somewhere under the TabHost.
        for (String title : new String[]{"首页", "课堂", "商城", "我的"}) {
            assertTrue(shows(host, title));
        }
        // Tab indexes map to fragments as 0 NewslistFragment, 1 NewstudyFragment, 2
        // NewstoreFragment and 3 HomeFragment.
        host.setCurrentTab(0);
        assertTrue(shown(main) instanceof NewslistFragment);
        host.setCurrentTab(1);
        assertTrue(shown(main) instanceof NewstudyFragment);
        host.setCurrentTab(2);
        assertTrue(shown(main) instanceof NewstoreFragment);
        host.setCurrentTab(3);
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void firstLaunchShowsTheGuideThenAsksForPrivacyConsent() {
        // With both keys cleared the activity treats this start as a first launch.
        RxSPTool.clearPreference(context, "firstLaunch", null);
        RxSPTool.clearPreference(context, "yinsi", null);
        MainActivity main = start(new Intent());
        View guide = main.findViewById(R.id.guide_pic);
        View button = main.findViewById(R.id.open_kq88);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.mainbody).getVisibility());
        // The guide's ViewPager is taken as the first child of the banner container; it has three
        // pages.
        ViewPager pages = (ViewPager) ((android.view.ViewGroup) main.findViewById(R.id.banner_guide_content)).getChildAt(0);
        assertEquals(3, pages.getAdapter().getCount());
        // The open button stays hidden on the middle page and appears only on the last page, index
        // 2.
        pages.setCurrentItem(1);
        assertEquals(View.GONE, button.getVisibility());
        pages.setCurrentItem(2);
        assertEquals(View.VISIBLE, button.getVisibility());
        // No consent dialog is shown while the guide is up.
        assertNull(showing(RxDialogSureCancel.class));

        // Finishing the guide stores firstLaunch "1", swaps the guide for the main body, and only
        // then shows the privacy dialog.
        button.performClick();
        assertEquals("1", RxSPTool.getContent(main, "firstLaunch"));
        assertEquals(View.GONE, guide.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.mainbody).getVisibility());
        RxDialogSureCancel privacy = showing(RxDialogSureCancel.class);
        assertEquals("隐私政策", privacy.getTitleView().getText().toString());
        Spanned content = (Spanned) privacy.getContentView().getText();
        // Takes the first clickable span in the dialog text and checks it covers exactly the
        // policy title.
        ClickableSpan link = content.getSpans(0, content.length(), ClickableSpan.class)[0];
        assertEquals("《隐私政策》", content.subSequence(content.getSpanStart(link), content.getSpanEnd(link)).toString());
        // Calling the span's onClick directly opens PrivacyPolicyActivity.
        link.onClick(privacy.getContentView());
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // In this dialog the cancel view is the one that stores consent "2" and dismisses.
        privacy.getCancelView().performClick();   // 同意
        assertEquals("2", RxSPTool.getContent(main, "yinsi"));
        assertFalse(privacy.isShowing());

        // Preferences persist across starts, so a second start shows neither the guide nor a new
        // consent dialog. The old dialog is no longer showing, so showing returns null without a
        // reset.
        MainActivity again = start(new Intent());
        assertEquals(View.GONE, again.findViewById(R.id.guide_pic).getVisibility());
        assertNull(showing(RxDialogSureCancel.class));
    }

    @Test
    public void declinedPrivacyLogsOutClosesAndAsksAgainNextStart() {
        // User 101 is logged in and yinsi holds "1", a value other than the agreed "2", so the
        // consent dialog still appears.
        backend.logIn(context, 101);
        RxSPTool.putContent(context, "yinsi", "1");
        MainActivity main = start(new Intent());
        // Filters by title so that only the privacy dialog is picked among any other
        // RxDialogSureCancel on screen.
        RxDialogSureCancel privacy = showing(RxDialogSureCancel.class, d -> d.getTitleView().getText().toString().equals("隐私政策"));
        assertEquals("暂不使用", privacy.getSureView().getText().toString());
        // Declining clears the stored user to "", leaves yinsi at "1" and finishes the activity.
        privacy.getSureView().performClick();
        assertEquals("", RxSPTool.getContent(context, "userinfo"));
        assertEquals("1", RxSPTool.getContent(context, "yinsi"));
        assertTrue(main.isFinishing());

        // Reset drops the declined dialog so the lookup below can only find one from the new
        // start.
        ShadowDialog.reset();
        start(new Intent());
        assertTrue(showing(RxDialogSureCancel.class, d -> d.getTitleView().getText().toString().equals("隐私政策")).isShowing());
    }

    @Test
    public void pushPromptLaterWaitsTenDaysAndOpenOpensTheSettings() {
        // With notifications disabled, start offers the push prompt.
        shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        start(new Intent());
        MyRxDialogSureCancel prompt = showing(MyRxDialogSureCancel.class);
        assertEquals("开启推送，接收更多精彩信息！", prompt.getContentView().getText().toString());
        prompt.getCancelView().performClick();   // 以后再说
        PushDao pushDao = new PushDao(context);
        // After "later", row 1 of PushDao holds 62 in its version field.
        assertEquals(62, pushDao.selectByid(1).getVersion());

        ShadowDialog.reset();
        start(new Intent());
        // An immediate second start does not offer the prompt again.
        assertNull(showing(MyRxDialogSureCancel.class));

        // Moves row 1's stored time back 11 days (11 × 86,400,000 = 950,400,000 ms), past the
        // ten-day wait, so the next start offers the prompt again.
        pushDao.updateById(1, RxTimeTool.getCurTimeMills() - 11L * 24 * 60 * 60 * 1000);
        MainActivity main = start(new Intent());
        prompt = showing(MyRxDialogSureCancel.class);
        prompt.getSureView().performClick();     // 马上开启
        // The open button launches the app's notification settings and closes the prompt.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertFalse(prompt.isShowing());
    }

    @Test
    public void newerVersionOffersTheUpdateAndSkippingItIsRemembered() {
        start(new Intent());
        settle();
        assertNull(showing(UpdateDialog.class));   // the seeded newest version is the app's own

        // A non-forced version 63 is offered with the later button visible.
        addVersion(63, 0);
        start(new Intent());
        Backend.waitFor(() -> showing(UpdateDialog.class) != null);
        UpdateDialog dialog = showing(UpdateDialog.class);
        assertEquals(View.VISIBLE, dialog.getmLateBtn().getVisibility());
        // Cancelling records 63 as the skipped version in PushDao row 2, and the next start offers
        // nothing.
        dialog.getmCancelBtn().performClick();
        assertEquals(63, new PushDao(context).selectByid(2).getVersion());
        ShadowDialog.reset();
        start(new Intent());
        settle();
        assertNull(showing(UpdateDialog.class));

        // Version 64 is above the skipped 63, so it is offered again.
        addVersion(64, 0);
        start(new Intent());
        Backend.waitFor(() -> showing(UpdateDialog.class) != null);
        // Starting the update sets cancelUpdate to "1" and queues a DownloadManager request. Its
        // id is stored under plato in the downloadplato preferences, which is how the test finds
        // the request and checks its URI.
        showing(UpdateDialog.class).getmUpdateBtn().performClick();
        assertEquals("1", RxSPTool.getContent(context, "cancelUpdate"));
        long plato = context.getSharedPreferences("downloadplato", 0).getLong("plato", -1);
        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("https://api.service.example/app/update.apk", shadowOf(shadowOf(downloads).getRequest(plato)).getUri().toString());

        ShadowDialog.reset();
        // The new version is forced (force 1), showing that the stop on checks also holds for
        // forced versions.
        addVersion(65, 1);
        start(new Intent());   // once an update was started, no more checks
        settle();
        assertNull(showing(UpdateDialog.class));
    }

    @Test
    public void aForcedUpdateCannotBeDismissed() {
        // A forced 63 lies between the app and the newest 64, which is not forced; the test
        // expects the offer to be forced anyway, with no later or cancel button and no back-out.
        addVersion(63, 1);
        addVersion(64, 0);
        start(new Intent());
        Backend.waitFor(() -> showing(UpdateDialog.class) != null);
        UpdateDialog dialog = showing(UpdateDialog.class);
        assertEquals(View.GONE, dialog.getmLateBtn().getVisibility());
        assertEquals(View.GONE, dialog.getmCancelBtn().getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void dailyOpenGivesEPointsOnceAndLeadsToTheStoreOrToSigningIn() {
        backend.logIn(context, 101);
        MainActivity main = start(new Intent());
        // The reward dialog is a plain Dialog, recognised by containing the epoint view, and it
        // appears only after a server answer.
        Backend.waitFor(() -> showing(Dialog.class, d -> d.findViewById(R.id.epoint) != null) != null);
        Dialog dialog = showing(Dialog.class, d -> d.findViewById(R.id.epoint) != null);
        assertEquals("+ 5 e点", ((TextView) dialog.findViewById(R.id.epoint)).getText().toString());
        assertEquals("每日打开APP", ((TextView) dialog.findViewById(R.id.info)).getText().toString());
        // The server row already holds the awarded total of 305.
        assertEquals(305, user(101).get("escore").getAsInt());
        TextView go = dialog.findViewById(R.id.go_store);
        // For user 101 the button reads as exchange and opens StorelistActivity; user 102 below
        // gets the other label and SignInActivity.
        assertEquals("前往兑换", go.getText().toString());
        go.performClick();
        assertEquals("com.example.yujian.myapplication.Activity.store.StorelistActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        ShadowDialog.reset();
        start(new Intent());    // the same day: nothing more
        settle();
        assertNull(showing(Dialog.class, d -> d.findViewById(R.id.epoint) != null));
        // The same-day start leaves the score at 305.
        assertEquals(305, user(101).get("escore").getAsInt());

        backend.logIn(context, 102);   // 5 e-points buy nothing yet
        main = start(new Intent());
        Backend.waitFor(() -> showing(Dialog.class, d -> d.findViewById(R.id.epoint) != null) != null);
        go = showing(Dialog.class, d -> d.findViewById(R.id.epoint) != null).findViewById(R.id.go_store);
        assertEquals("获取更多", go.getText().toString());
        go.performClick();
        assertEquals("com.example.yujian.myapplication.Activity.store.SignInActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changedUserDataIsFetchedAndMainRestartsOnTheMeTab() {
        backend.logIn(context, 101);
        // Changing mupdatatime and username on the server row makes the app fetch the user again,
        // store it, and restart MainActivity on tab 3.
        user(101).addProperty("mupdatatime", 1700000000);
        user(101).addProperty("username", "张主任");
        MainActivity main = start(new Intent());
        // The restart comes after a server answer, so the test waits until the activity is
        // finishing.
        Backend.waitFor(main::isFinishing);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("currentItem", 0));
        UserBean stored = new Gson().fromJson(RxSPTool.getContent(context, "userinfo"), UserBean.class);
        assertEquals("张主任", stored.getUsername());
        // The fetched user is stored with the existing authcode auth-101.
        assertEquals("auth-101", stored.getAuthcode());

        // Builds straight from the restart intent, not through start, so it keeps exactly the
        // extras MainActivity set.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();   // up to date now: no second restart
        assertFalse(restarted.isFinishing());
    }

    @Test
    public void loggedInElsewhereShowsTheForcedLogoutNotice() {
        // The loginerr extra shows an RxDialogSure notice, and the activity stays open.
        MainActivity main = start(new Intent().putExtra("loginerr", true));
        RxDialogSure notice = showing(RxDialogSure.class);
        // Searches the whole dialog window for the exact notice text.
        assertTrue(shows(notice.getWindow().getDecorView(), "账户在其他设备登录，本地被迫下线"));
        assertFalse(main.isFinishing());
    }

    private Intent link(String uri) {
        // The link intent goes to MainActivity, which must finish at once. The next started intent
        // is returned, and it is null when the link opens nothing.
        MainActivity main = start(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        assertTrue(main.isFinishing());
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void deepLinksOpenTheirScreens() {
        // With code 0 the link opens the web view with link as url; with code 1 it opens login
        // with link as gotag.
        Intent next = link("cnserviceapp://normal?code=0&link=http://www.appsite.example/act.html");
        assertEquals(Activitywebviewtest.class.getName(), next.getComponent().getClassName());
        assertEquals("http://www.appsite.example/act.html", next.getStringExtra("url"));
        next = link("cnserviceapp://normal?code=1&link=http://www.appsite.example/task.html");
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://www.appsite.example/task.html", next.getStringExtra("gotag"));
        // When nobody is logged in, signin goes to login and carries the full URI as gotag; after
        // a login, the same link opens SignInActivity.
        next = link("comkqcn://signin");
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("comkqcn://signin", next.getStringExtra("gotag"));
        next = link("comkqcn://news/?id=7");
        assertEquals("com.example.yujian.myapplication.Activity.illcase.ZixundetailActivity", next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("id", 0));
        // The lessonid parameter arrives as the int extra id.
        next = link("appscheme://series/?lessonid=12");
        assertEquals(OneseriesinfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(12, next.getIntExtra("id", 0));
        next = link("cnserviceapp://homepage?uid=102");
        assertEquals("com.example.yujian.myapplication.Activity.authphysician.HomepageActivity", next.getComponent().getClassName());
        assertEquals(102, next.getIntExtra("uid", 0));
        // The test expects shipid "3" from orderid E20=3, while a bare E20 opens nothing.
        next = link("cnserviceapp://emall?orderid=E20=3");
        assertEquals("com.example.yujian.myapplication.Activity.store.OrderFirmActivity", next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("shipid"));
        // mainstore restarts MainActivity on tab 2.
        next = link("cnserviceapp://mainstore");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("currentItem", 0));
        // websockets opens the notifications screen on page 1.
        next = link("cnserviceapp://websockets");
        assertEquals("com.example.yujian.myapplication.Activity.notification.NotificationsActivity", next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("page", 0));

        backend.logIn(context, 101);
        next = link("comkqcn://signin");
        assertEquals("com.example.yujian.myapplication.Activity.store.SignInActivity", next.getComponent().getClassName());
        // Here start is used instead of link, because the next screen appears only after a server
        // answer, so the activity is not yet finishing when start returns.
        MainActivity main = start(new Intent(Intent.ACTION_VIEW, Uri.parse("cnserviceapp://approve")));
        Backend.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);   // not certified yet
        assertEquals("com.example.yujian.myapplication.Activity.authphysician.CheckauthActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggingInFromTheSignInLinkEndsOnTheSignInScreen() {
        // The login screen is built from the signin link's intent, so it carries the gotag that
        // decides where a successful login goes.
        LoginActivity login = Robolectric.buildActivity(NewLoginActivity.class, link("comkqcn://signin")).setup().get();
        AccountScreens.type(login, R.id.et_mobile, "13800000101");
        AccountScreens.type(login, R.id.et_password, "secret101");
        AccountScreens.click(login, R.id.btn_login);
        // The intent started after login resolves through the package manager to MainActivity.
        // Feeding its data back through link, now that the user is logged in, opens
        // SignInActivity.
        Intent view = AccountScreens.started(login);
        assertEquals(MainActivity.class.getName(), context.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        assertEquals("com.example.yujian.myapplication.Activity.store.SignInActivity",
                link(view.getDataString()).getComponent().getClassName());
    }

    @Test
    public void deepLinksWithoutTheirIdOpenNothing() {
        // Each link lacks the parameter its route needs, so MainActivity finishes without starting
        // anything and link returns null.
        assertNull(link("cnserviceapp://homepage"));
        assertNull(link("comkqcn://news/"));
        assertNull(link("cnserviceapp://normal"));
        assertNull(link("cnserviceapp://auth"));
        assertNull(link("cnserviceapp://emall?orderid=E20"));
    }
}
