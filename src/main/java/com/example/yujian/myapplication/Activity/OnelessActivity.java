/*
 * Shows the details of one live lesson. A WebView loads the lesson's info page by classId. An
 * async OkHttp call fetches the lesson record, which sets the title and the cover. Only after that
 * record arrives does the play button get a listener that opens GenseeliveActivity.
 */
package com.example.yujian.myapplication.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.example.yujian.myapplication.bean.LessonList3;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.view.RxTitle;

import java.io.IOException;

import okhttp3.Request;

/**
 * 直播课详情：extra classId（/Livelessdetail 取课程），点播放进入直播间 GenseeliveActivity（classId, genseenumber）
 */
public class OnelessActivity extends ForegroundActivity {

    private RxTitle mRxTitle;
    private ImageView mCoverIMG;
    private RelativeLayout mPlayBtn;
    private int mClassId;
    /**
     * Stays null until the detail request succeeds with listdata. The play listener reads it when
     * tapped.
     */
    private LessonList3 lessonList3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oneopenclass);
        mRxTitle = findViewById(R.id.rx_title);
        mRxTitle.setLeftFinish(this);
        mCoverIMG = findViewById(R.id.tea_img);
        mPlayBtn = findViewById(R.id.play_btn);
        // A missing classId extra gives 0, and that 0 is used in both the web page URL and the API
        // URL.
        mClassId = getIntent().getIntExtra("classId", 0);
        WebView webView = findViewById(R.id.lessinfo);
        webView.loadUrl("http://appweb.lessonapp.example/xxx/classinfo/index/id/" + mClassId);
        OkHttp.getAsync("http://api.lessonapp.example/Livelessdetail/index/lessonid/" + mClassId, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

            }

            @Override
            public void requestSuccess(String result) {
                BaseinfonoarrayBean<LessonList3> bean = new Gson().fromJson(result, new TypeToken<BaseinfonoarrayBean<LessonList3>>() {
                }.getType());
                lessonList3 = bean.getListdata();
                // With no listdata the title, cover and play listener stay unset, so tapping play
                // does nothing.
                if (lessonList3 == null) {
                    return;
                }
                mRxTitle.setTitle(lessonList3.getClassName());
                Picasso.with(OnelessActivity.this).load("https://x.lessonapp.example/" + lessonList3.getClasscover()).into(mCoverIMG);
                mPlayBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OnelessActivity.this, GenseeliveActivity.class);
                        // classId is passed on as a String, built from the numeric id with + "",
                        // while genseenumber carries the lesson's zsplayurl.
                        intent.putExtra("classId", lessonList3.getId() + "");
                        intent.putExtra("genseenumber", lessonList3.getZsplayurl());
                        startActivity(intent);
                    }
                });
            }
        });
    }
}
