/*
 * Shows a guide page. The title comes from the launching intent, and a fixed remote page loads
 * into a web view with JavaScript enabled. The title bar's left action closes the screen.
 */
package com.example.yujian.myapplication.Activity.store;

import android.os.Bundle;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.yujian.myapplication.Activity.ForegroundActivity;
import com.example.yujian.myapplication.R;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.vondear.rxtools.view.RxTitle;

public class InstegralGuideActivity extends ForegroundActivity {
    @Bind(R.id.tv_title)
    RxTitle titleBar;
    @Bind(R.id.wv_content)
    WebView contentWebView;

    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instegral_guide);
        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout. Before this call both fields are null.
        ButterKnife.bind(this);
        // If the extra is missing, this yields null, and that value is passed to setTitle
        // unchanged.
        title = getIntent().getStringExtra("title");
        titleBar.setTitle(title);
        titleBar.setLeftFinish(this);
        contentWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this web view.
        contentWebView.setWebViewClient(new WebViewClient());
        contentWebView.loadUrl("http://api.store.example/Signlist/indexinfo");
    }
}
