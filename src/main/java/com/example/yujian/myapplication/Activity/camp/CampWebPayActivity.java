/*
 * Opens the training-camp purchase web page in PaywebviewActivity. The page URL is built from the
 * campid extra.
 */
package com.example.yujian.myapplication.Activity.camp;

import android.os.Bundle;

import com.example.yujian.myapplication.Activity.PaywebviewActivity;

/**
 * 训练营购买页：extra campid 对应的网页，在 PaywebviewActivity 中打开（需登录，带 uchome_auth cookie）
 */
public class CampWebPayActivity extends PaywebviewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The url extra is written before super.onCreate, so it is already in the intent when the
        // parent's onCreate runs. A missing campid gives id 0.
        getIntent().putExtra("url", "http://web.courses.example/xxx/studycamp/index/id/" + getIntent().getIntExtra("campid", 0));
        super.onCreate(savedInstanceState);
    }
}
