/*
 * Robolectric tests that check which URL each web-view screen loads, which login cookie it sets,
 * and when it starts another activity and finishes instead of loading. Each test builds a screen
 * with open and reads the URL its WebView last loaded with loaded. The Backend rule logs a user
 * in, and that user's auth code ("auth-" plus the uid) is the value expected in the cookie.
 */
package com.example.yujian.myapplication.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.example.yujian.myapplication.Activity.user.FeedBackActivity;
import com.example.yujian.myapplication.Backend;
import com.example.yujian.myapplication.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Rule
    public final Backend backend = new Backend();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * setClass points the intent at the screen being built, so callers pass a bare Intent that
     * carries only extras. setup() then runs the activity through create, start and resume before
     * get() returns it.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /**
     * The WebView is found by the id each screen uses in its layout, and its shadow reports the
     * last URL passed to it.
     */
    private static String loaded(Activity screen, int webView) {
        return shadowOf((WebView) screen.findViewById(webView)).getLastLoadedUrl();
    }

    @Test
    public void inAppPageLoadsItsUrlWithTheLoginCookie() {
        // User 101 is logged in, so the cookie must carry "auth-101".
        backend.logIn(context, 101);
        Activitywebviewtest page = open(Activitywebviewtest.class, new Intent()
                .putExtra("url", "http://www.appsite.example/task.html").putExtra("title", "任务"));
        assertEquals("http://www.appsite.example/task.html", loaded(page, R.id.web_base));
        // The in-app page stores the cookie under the app site's domain and names it
        // uchome_authapp. The pay page names its cookie uchome_auth instead.
        assertTrue(CookieManager.getInstance().getCookie(".appsite.example").contains("uchome_authapp=auth-101"));
        assertFalse(page.isFinishing());

        // An empty "url" extra falls back to the same default page as a missing extra, which is
        // checked in the last test.
        page = open(Activitywebviewtest.class, new Intent().putExtra("url", ""));
        assertEquals("http://www.appsite.example/yayijiam.html", loaded(page, R.id.web_base));
    }

    @Test
    public void inAppPageSendsOtherSchemesOutAndForcedLoginToTheLoginScreen() {
        // A URL with a non-http scheme is not loaded. The screen starts an ACTION_VIEW intent for
        // that exact URI and finishes itself.
        Activitywebviewtest page = open(Activitywebviewtest.class, new Intent().putExtra("url", "comkqcn://news/?id=3"));
        Intent out = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals(Uri.parse("comkqcn://news/?id=3"), out.getData());
        assertTrue(page.isFinishing());

        // No one is logged in during this test, so "login"=true finishes the page and sends the
        // user to the login screen.
        page = open(Activitywebviewtest.class, new Intent().putExtra("url", "http://www.appsite.example/vip.html").putExtra("login", true));
        assertTrue(page.isFinishing());
        assertEquals(NewLoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payPageNeedsALoginAndSendsTheCookieToTheCourseSite() {
        // Without a login, the pay page finishes at once and starts NewLoginActivity. It never
        // reaches its WebView.
        PaywebviewActivity pay = open(PaywebviewActivity.class, new Intent().putExtra("url", "http://web.courses.example/xxx/classinfo/myindex"));
        assertTrue(pay.isFinishing());
        assertEquals(NewLoginActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

        backend.logIn(context, 102);
        // Once user 102 is logged in, the same intent loads the course URL. The cookie is set for
        // the course site with user 102's auth code.
        pay = open(PaywebviewActivity.class, new Intent().putExtra("url", "http://web.courses.example/xxx/classinfo/myindex"));
        assertEquals("http://web.courses.example/xxx/classinfo/myindex", loaded(pay, R.id.lessinfo));
        assertTrue(CookieManager.getInstance().getCookie("http://web.courses.example/").contains("uchome_auth=auth-102"));
    }

    @Test
    public void fixedPagesLoadTheirAddresses() {
        // These three screens are opened with empty intents, so each address below comes from the
        // screen itself.
        assertEquals("http://api.service.example/Secrecy/index", loaded(open(PrivacyPolicyActivity.class, new Intent()), R.id.webview));
        assertEquals("http://api.courses.example/feedback/index/type/1?version=3.2.28",
                loaded(open(FeedBackActivity.class, new Intent()), R.id.wv_feedback));
        assertEquals("https://x.lessons.example/index.php?s=/Headpage/Yygj/xhyj2", loaded(open(HtmlActivity.class, new Intent()), R.id.web_view));
    }

    @Test
    public void inAppPageWithoutAUrlLoadsTheDefaultPage() {
        Activitywebviewtest page = open(Activitywebviewtest.class, new Intent());
        assertEquals("http://www.appsite.example/yayijiam.html", loaded(page, R.id.web_base));
        assertFalse(page.isFinishing());
    }
}
