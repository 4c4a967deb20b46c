/*
 * Hosts a web page from the "url" extra in a full-screen-capable WebView, titled from the "title"
 * extra, and times the stay with a Chronometer started in onCreate. In onDestroy the displayed
 * time is converted to seconds, and if it is over a minute the watch time is posted to the
 * watchlive endpoint for the "classId" lesson.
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

//在线直播界面

public class MuduwebviewActivity extends PersonbaseActivity {
    private WebView webView;
    private String mClassId;
    private Chronometer chronometer;
    /**
     * Seconds watched; it only gets a value in onDestroy, just before the upload decision.
     */
    private long watchtime;
    private RxTitle mTitle;

    /**
     * The response and failure callbacks do nothing, so this report is sent once with no retry and
     * no user feedback.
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
        setContentView(R.layout.activity_muduwebview);
        mClassId = getIntent().getStringExtra("classId");
        chronometer = (Chronometer)findViewById(R.id.chronometer);
        // Starting from the current elapsed time makes the chronometer count from the moment the
        // screen was created.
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
        // Works for both display formats: "12:30" gives 12 then 750 seconds; "2:00:10" gives 2,
        // 120, then 7210 seconds.
        for (String part : chronometer.getText().toString().split(":")) {
            seconds = seconds * 60 + Long.parseLong(part);
        }
        watchtime = seconds;
        chronometer.stop();
        // Only stays longer than 60 seconds are uploaded; a 60-second stay is dropped.
        if (watchtime > 60) {
            uploadTime(watchtime);
        }
    }

    @Override
    protected void onPause() {
        // Every pause reloads the current page before the superclass handles the pause, so
        // returning to the screen shows the page loaded fresh.
        webView.reload();
        super.onPause();
    }
}
