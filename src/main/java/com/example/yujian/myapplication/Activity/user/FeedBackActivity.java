/*
 * Shows the feedback screen: a title bar with a back action and no right text, above a WebView
 * that loads a feedback page. setContentView must run before ButterKnife.bind so that the bound
 * views exist.
 */
package com.example.yujian.myapplication.Activity.user;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.yujian.myapplication.Activity.BaseActivity;
import com.example.yujian.myapplication.R;
import com.vondear.rxtools.RxAppTool;
import com.vondear.rxtools.view.RxTitle;

/*
*意见反馈
* */
public class FeedBackActivity extends BaseActivity {
    @Bind(R.id.title)
    RxTitle title;
    @Bind(R.id.wv_feedback)
    WebView feedbackWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);

        title.setLeftFinish(this);
        title.setRightTextVisibility(false);
        title.setTitle("意见反馈");

        //webview设置
        WebSettings webSettings = feedbackWebView.getSettings();
        //设置支持javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        // Wide viewport support together with overview mode makes the page follow its own viewport
        // setting and start zoomed out to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        feedbackWebView.setWebChromeClient(new WebChromeClient());

        // The version name from RxAppTool is appended as the version query parameter, so the page
        // receives the installed app's version.
        String feedbackUrl = "http://api.courses.example/feedback/index/type/1" + "?version=" + RxAppTool.getAppVersionName(this);
        feedbackWebView.loadUrl(feedbackUrl);

    }
}
