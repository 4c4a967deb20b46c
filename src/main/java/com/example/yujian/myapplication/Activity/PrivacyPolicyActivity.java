/*
 * Shows the privacy policy by loading a fixed remote page into a web view, after binding the title
 * bar and web view with ButterKnife.
 */
package com.example.yujian.myapplication.Activity;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.yujian.myapplication.R;
import com.vondear.rxtools.view.RxTitle;

public class PrivacyPolicyActivity extends BaseActivity {
    @Bind(R.id.title)
    RxTitle title;
    @Bind(R.id.webview)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        // bind must run after setContentView and before title or webView is used, because it fills
        // those fields from the inflated layout.
        ButterKnife.bind(this);
        title.setLeftFinish(this);
        webView.loadUrl("http://api.service.example/Secrecy/index");
    }
}
