/*
 * Opens the page named by the "url" intent extra in a JavaScript-enabled WebView, signed in
 * through a cookie built from the stored user's auth code. Session cookies are cleared first. The
 * auth cookie is then set only when the URL's host is the course site or one of its subdomains, so
 * other hosts never receive it.
 */
package com.example.yujian.myapplication.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.UserBean;
import com.google.gson.Gson;
import com.vondear.rxtools.RxEncodeTool;
import com.vondear.rxtools.RxSPTool;

public class PaywebviewActivity extends PersonbaseActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paywebview);
        // user is filled by the parent's onCreate; when no profile is stored, the login screen is
        // opened and the rest of this setup is skipped.
        if (user==null){
            Intent intent=new Intent(getApplicationContext(),NewLoginActivity.class);
            startActivity(intent);
            return;
        }


        mWebView = (WebView) findViewById(R.id.lessinfo);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);


        Intent i = getIntent();
        String url = i.getStringExtra("url");


        mWebView.canGoForward();

        mWebView.canGoBack();

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        mWebView.setWebViewClient(new WebViewClient());

        String useinfo = RxSPTool.getContent(this, "userinfo");

        Gson gson = new Gson();

        UserBean   mUserBean = gson.fromJson(useinfo, UserBean.class);


        // URL-encoding keeps characters such as ';' or '=' in the auth code from breaking the
        // cookie string, and path=/ applies the cookie to every path on the host.
        String auth_key = "uchome_auth=" + RxEncodeTool.urlEncode(mUserBean.getAuthcode()) + ";path=/";
        CookieManager cookieManager = CookieManager.getInstance();
        // From Lollipop onward, CookieManager clears and persists cookies itself; older versions
        // need CookieSyncManager to push the change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeSessionCookie();
            CookieSyncManager.getInstance().sync();
        }
        cookieManager.setAcceptCookie(true);
        if (isSiteUrl(url)) {
            cookieManager.setCookie(url, auth_key);
        }

        mWebView.loadUrl(url);

    }

    private static boolean isSiteUrl(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && (host.equalsIgnoreCase("courses.example")
                || host.toLowerCase().endsWith(".courses.example"));
    }
}
