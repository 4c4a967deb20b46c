/*
 * Lets a signed-in user replace their phone number. One button asks the server to send an SMS code
 * to the new number, then turns that button into a 60-second countdown. The other button submits
 * the new number, the SMS code and the user's auth code. The countdown uses a Timer whose task
 * switches to the UI thread on each tick. The submit handler shares the timer field and treats a
 * null timer as "no countdown running". After a successful update, the returned user data
 * overwrites the stored "userinfo" preference and the screen closes.
 */
package com.example.yujian.myapplication.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

public class PhonechangeActivity extends PersonbaseActivity {
    private RxTitle mTitle;
    private TextView mPhoneInfo;
    private EditText mCode;
    private EditText mPhoneNum;
    private Button mReceive;
    private Button mSubmit;
    /**
     * Both fields are non-null only while a countdown is running; the tick that reaches zero
     * cancels both and sets them to null.
     */
    Timer timer;
    TimerTask timerTask;


    /**
     * A new task is built for every countdown because a cancelled TimerTask cannot be scheduled
     * again.
     */
    private TimerTask getTask() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {      // UI thread
                    @Override
                    public void run() {
                        // The count and the button text change only on the UI thread. From 60, the
                        // first tick shows "59秒". The sixtieth tick, about a minute after
                        // scheduling, reaches 0, stops the timer and re-enables the button.
                        recLen--;
                        mReceive.setText(recLen + "秒");
                        if (recLen < 1) {
                            timer.cancel();
                            timer = null;
                            timerTask.cancel();
                            timerTask = null;
                            mReceive.setText("再次发送");
                            mReceive.setEnabled(true);

                        }
                    }
                });
            }
        };
        return task;
    }

    /**
     * Seconds left in the current countdown; it is reset to 60 before each new countdown starts.
     */
    private int recLen = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no user the method returns before any layout is set, so the screen stays empty; the
        // handlers below read user's telephone and auth code.
        if (user == null) {
            return;
        }

        setContentView(R.layout.activity_phonechange);

        mTitle = (RxTitle) findViewById(R.id.title);
        mTitle.setLeftFinish(this);

        mPhoneInfo = (TextView) findViewById(R.id.change_info);
        mPhoneInfo.setText("更换手机号码后，下次登录可以使用新手机号登录，当前号码：" + user.getTelephone());

        mCode = (EditText) findViewById(R.id.code);

        mPhoneNum = (EditText) findViewById(R.id.phone_num);

        mReceive = (Button) findViewById(R.id.receive);
        mReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled at once to block repeat sends while the request is in
                // flight. Each failure path re-enables it, and on success it stays disabled until
                // the countdown ends.
                mReceive.setEnabled(false);
                String phoneNum = mPhoneNum.getText().toString().trim();
                if (phoneNum.equals("")) {
                    RxToast.error("手机号不能为空！");
                    mReceive.setEnabled(true);
                    return;
                }
                Map<String, String> params = new HashMap<>(1);
                params.put("phone", phoneNum);
                OkHttp.postAsync("http://api.service.example/Phonecheck/index/type/2", params, new OkHttp.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException e) {
                        RxToast.error("网络错误，请重试！");
                        mReceive.setEnabled(true);
                    }

                    @Override
                    public void requestSuccess(String result) {
                        BaseinfoBean<Void> bean = new Gson().fromJson(result, new TypeToken<BaseinfoBean<Void>>() {
                        }.getType());
                        // A result of "0" means the SMS was sent; any other value shows the
                        // server's message and allows a retry.
                        if (bean.getResult().equals("0")) {
                            RxToast.success("短信已发送！");
                            recLen = 60;
                            timer = new Timer();
                            timerTask = getTask();
                            // The first tick runs after one second, then once every second.
                            timer.schedule(timerTask, 1000, 1000);
                        } else {
                            RxToast.error(bean.getMessage());
                            mReceive.setEnabled(true);
                        }

                    }
                });
            }
        });

        mSubmit = (Button) findViewById(R.id.submit);
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = mCode.getText().toString().trim();
                String phoneNum = mPhoneNum.getText().toString().trim();
                // An empty number or an empty code shows the same message. The receive button is
                // re-enabled only when no countdown holds it, so an active countdown keeps control
                // of it.
                if (phoneNum.equals("") || code.equals("")) {
                    RxToast.error("验证码不能为空！");
                    if (timer == null) {
                        mReceive.setEnabled(true);
                    }
                    return;
                }
                Map<String, String> params = new HashMap<>(3);
                params.put("phone", phoneNum);
                params.put("smscode", code);
                // "code" carries the stored auth code, while "smscode" carries the code the user
                // typed.
                params.put("code", user.getAuthcode());
                OkHttp.postAsync("https://api.service.example/Myphoneupdate", params, new OkHttp.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException e) {

                    }

                    @Override
                    public void requestSuccess(String result) {
                        Log.i("dev", result);
                        BaseinfonoarrayBean<UserBean> bean = new Gson().fromJson(result, new TypeToken<BaseinfonoarrayBean<UserBean>>() {
                        }.getType());
                        if (bean.getResult().equals("0")) {
                            JsonParser parser = new JsonParser();
                            JsonElement element = parser.parse(result);
                            // The response is parsed again as a raw JSON tree, so the listdata
                            // object is stored as its JSON text rather than rebuilt from UserBean.
                            RxSPTool.putContent(PhonechangeActivity.this, "userinfo", element.getAsJsonObject().get("listdata").toString());
                            RxToast.success(bean.getMessage());
                            finish();
                        } else {
                            RxToast.error(bean.getMessage());
                        }
                    }
                });
            }
        });
    }
}
