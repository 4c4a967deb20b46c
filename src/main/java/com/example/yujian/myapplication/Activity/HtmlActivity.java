/*
 * Loads a web page in a WebView with JavaScript enabled and exposes JsInterface to page script
 * under the name "jsFun". Page script can call jsCallAndroid to show a long toast, while the btn
 * button calls the page's xxx2 function with 'xhyj' through a javascript: URL.
 */
package com.example.yujian.myapplication.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.example.yujian.myapplication.R;

public class HtmlActivity extends AppCompatActivity {

    private WebView mWebView;
    private Button mButton;
    private Button mShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);
        mShare = (Button) findViewById(R.id.share);
        // The share button's listener has an empty body, so clicks on it do nothing.
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mButton = (Button)findViewById(R.id.btn);
        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.loadUrl("https://x.lessons.example/index.php?s=/Headpage/Yygj/xhyj2");
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(new JsInterface(HtmlActivity.this),"jsFun");
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.loadUrl("javascript:xxx2('xhyj')");
            }
        });
    }
    class JsInterface {
        private Context mContext;
        public JsInterface(Context context) {
            this.mContext = context;
        }

        @JavascriptInterface
        public void jsCallAndroid(String msg){
            Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
        }
    }
}
