package com.example.yujian.myapplication.Activity;

import android.os.Bundle;
import android.view.View;

import com.example.yujian.myapplication.R;

/**
 * 短信验证码登录: the login screen with the SMS form shown instead of the password form.
 */
public class SmsloginActivity extends LoginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after LoginActivity has set the layout, so both form views already exist.
        findViewById(R.id.ll_password).setVisibility(View.GONE);
        findViewById(R.id.ll_sms).setVisibility(View.VISIBLE);
    }
}
