/*
 * Base for screens that need the signed-in user. onCreate parses the JSON profile stored under
 * "userinfo" into the protected user field for subclasses and sends the user to login when none is
 * stored. showDialog clears that profile and user, then shows a non-cancelable notice whose
 * confirm button leads to the same login path.
 */
package com.example.yujian.myapplication.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.yujian.myapplication.bean.UserBean;
import com.google.gson.Gson;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.view.dialog.RxDialogSure;

/**
 * 需要个人信息的activity
 * 继承该类获取用户个人信息
 */
public class PersonbaseActivity extends BaseActivity {


    protected UserBean user;

    private void goLogin() {
        Intent intent = new Intent(this, NewLoginActivity.class);
        startActivity(intent);
        // This screen is finished, and then RxActivityTool's tracked activities are finished, so
        // Back from login cannot return to a screen that needs a user.
        finish();
        RxActivityTool.finishAllActivity();
    }

    private void showDialog(String msg) {
        // The stored profile is dropped before the dialog appears, so the session is already gone
        // when the notice shows.
        RxSPTool.clearPreference(this, "userinfo", null);
        user = null;
        final RxDialogSure rxDialogSure = new RxDialogSure(this);
        rxDialogSure.setTitle("通知");
        rxDialogSure.setContent(msg);
        rxDialogSure.setCancelable(false);

        rxDialogSure.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goLogin();
            }
        });
        rxDialogSure.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String s = RxSPTool.getContent(getApplicationContext(), "userinfo");


        user = new Gson().fromJson(s, UserBean.class);
        // Gson parses a missing or empty string to null. onCreate keeps running after goLogin, so
        // subclasses still have to check user themselves.
        if (user == null) {
            goLogin();
        }
    }

}
