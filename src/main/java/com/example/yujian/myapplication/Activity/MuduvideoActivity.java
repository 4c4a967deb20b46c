/*
 * Shows the page given by the "url" extra in the WebView, with the "title" extra as heading, and
 * times the visit with a Chronometer started in onCreate. When the activity is destroyed, the
 * chronometer's displayed time is turned into seconds, and visits longer than a minute are posted
 * to the watchlive endpoint with the "classId" extra as lesson id.
 */
package com.example.yujian.myapplication.Activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.widget.Chronometer;
import android.widget.FrameLayout;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.utils.OkHttp;
import com.vondear.rxtools.view.RxTitle;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import tv.ixtavik.plyer.WebView;

public class MuduvideoActivity extends PersonbaseActivity {
    private WebView webView;
    private String mClassId;
    private Chronometer chronometer;
    /**
     * Whole seconds watched, set only in onDestroy from the chronometer text.
     */
    private long watchtime;
    private RxTitle mTitle;

    /**
     * Fire-and-forget report: both callbacks are empty, so a failed upload is neither retried nor
     * shown to the user.
     */
    private void uploadTime(long time) {
        Map<String, String> params = new HashMap<>();
        params.put("code", AuthInfo2.getAuthcode());
        params.put("lessonid", mClassId);
        params.put("overtime", time + "");
        params.put("alltime", "");
        params.put("webtype", "3");
        String url = "https://api.service.example/Signlist/watchlive";
        OkHttp.postAsync(url, params, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {

            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_muduvideo);
        mClassId = getIntent().getStringExtra("classId");
        chronometer = (Chronometer)findViewById(R.id.chronometer);
        // The base is the moment of creation, so the displayed time measures the whole stay on
        // this screen.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
        mTitle = (RxTitle) findViewById(R.id.rx_title);
        mTitle.setLeftFinish(this);
        mTitle.setTitle(getIntent().getStringExtra("title"));
        webView = (WebView) findViewById(R.id.webView);
        FrameLayout fullView = (FrameLayout) findViewById(R.id.videoFullView);
        webView.setFullView(fullView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 计时文本为 MM:SS 或 H:MM:SS，逐段换算成秒
        long seconds = 0;
        // Each segment shifts the total by 60 before adding: "01:05" gives 1 then 65 seconds, and
        // "1:02:03" gives 1, 62, then 3723 seconds.
        for (String part : chronometer.getText().toString().split(":")) {
            seconds = seconds * 60 + Long.parseLong(part);
        }
        watchtime = seconds;
        chronometer.stop();
        // The check is strict, so exactly 60 seconds is not reported; 61 or more is.
        if (watchtime > 60) {
            uploadTime(watchtime);
        }
    }

    @Override
    protected void onPause() {
        // Reloads the page on every pause, before the pause goes to the superclass, so the user
        // comes back to a freshly loaded page.
        webView.reload();
        super.onPause();
    }
}
