/*
 * Registers a new account by phone number, SMS code and a twice-entered password. The "receive"
 * button disables itself while a code request is pending or a countdown runs. After a successful
 * send, a Timer ticks every second from 60, updates the button text on the UI thread, and
 * re-enables the button once it reaches zero. Submit checks the fields locally and posts them. On
 * success it stores the server's listdata JSON under "userinfo", closes this screen and opens
 * MainActivity with currentItem 3.
 */
package com.example.yujian.myapplication.Activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

public class RegistActivity extends ForegroundActivity {

    private EditText mPhoneNum;
    private EditText mCode;
    private TextView mReceive;
    private EditText mPwd;
    private EditText mCheckPwd;
    private Button mSubmit;
    /**
     * Seconds left before the code can be resent; set back to 60 just before each countdown
     * starts.
     */
    private int recLen = 60;

    /**
     * Non-null only while a countdown runs; the submit handler reads it to decide whether to
     * re-enable the receive button.
     */
    Timer countdownTimer;
    TimerTask countdownTask;


    /**
     * A fresh TimerTask is built for every countdown because java.util.Timer refuses a task that
     * was already scheduled or cancelled.
     */
    private TimerTask getTask() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Timer runs tasks on its own background thread, so the counter and the view
                // changes are posted to the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recLen--;
                        mReceive.setText(recLen + "秒");
                        // Starting from 60, the first tick after one second shows 59; after 60
                        // ticks recLen is 0, the timer stops and "0秒" is replaced by the resend
                        // label.
                        if (recLen < 1) {
                            countdownTimer.cancel();
                            countdownTimer = null;
                            countdownTask.cancel();
                            countdownTask = null;
                            mReceive.setText("再次发送");
                            mReceive.setEnabled(true);
                        }
                    }
                });
            }
        };
        return task;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_regist);
        mPhoneNum = (EditText) findViewById(R.id.phone_num);
        mCode = (EditText) findViewById(R.id.code);
        mReceive = (TextView) findViewById(R.id.receive);
        mReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling first blocks repeat taps; every path that does not start a countdown
                // turns the button back on.
                mReceive.setEnabled(false);
                final String phone = mPhoneNum.getText().toString().trim();
                if (phone.equals("")) {
                    RxToast.error("手机号不能为空！");
                    mReceive.setEnabled(true);
                    return;
                }

                Map<String, String> params = new HashMap<>(1);
                params.put("phone", phone);
                OkHttp.postAsync("http://api.lessons.example/Phonecheck/", params, new OkHttp.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) {
                        Gson mGson = new Gson();
                        Type type = new TypeToken<BaseinfoBean<Void>>() {
                        }.getType();
                        BaseinfoBean<Void> baseinfoBean = mGson.fromJson(result, type);
                        // A result of "0" means the SMS was sent; any other value shows the
                        // server's message.
                        if (baseinfoBean.getResult().equals("0")) {
                            RxToast.success("短信已发送！");
                            recLen = 60;
                            countdownTimer = new Timer();
                            countdownTask = getTask();
                            // The first tick comes after a one-second delay, then one tick every
                            // second after that.
                            countdownTimer.schedule(countdownTask, 1000L, 1000L);
                        } else {
                            String errormessage = baseinfoBean.getMessage();
                            RxToast.error(errormessage);
                            mReceive.setEnabled(true);


                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        RxToast.error("网络请求失败！");
                        mReceive.setEnabled(true);
                    }
                });
            }
        });

        mPwd = (EditText) findViewById(R.id.pwd);
        mCheckPwd = (EditText) findViewById(R.id.checkpwd);
        mSubmit = (Button) findViewById(R.id.submit);
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String smscode = mCode.getText().toString().trim();
                String phone = mPhoneNum.getText().toString().trim();
                // One message covers an empty phone and an empty code; the receive button is
                // re-enabled only when no countdown is running.
                if (phone.equals("") || smscode.equals("")) {
                    RxToast.error("验证码不能为空！");
                    if (countdownTimer == null) {
                        mReceive.setEnabled(true);
                    }
                    return;
                }
                if (mPwd.getText().toString().trim().equals("") || mCheckPwd.getText().toString().trim().equals("")) {
                    RxToast.error("密码不能为空！");
                    return;
                }
                if (!mPwd.getText().toString().trim().equals(mCheckPwd.getText().toString().trim())) {
                    RxToast.error("密码与确认密码不一致！");
                    return;
                }

                Map<String, String> params = new HashMap<>(3);

                params.put("phone", phone);
                params.put("smscode", smscode);
                params.put("password", mPwd.getText().toString().trim());
                // password2 carries the confirmation, already checked locally to match the
                // password.
                params.put("password2", mCheckPwd.getText().toString().trim());
                OkHttp.postAsync("https://api.lessons.example/Phoneregiste", params, new OkHttp.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) {
                        JsonParser jsonParser;
                        Gson mGson = new Gson();
                        Type type = new TypeToken<BaseinfonoarrayBean<UserBean>>() {
                        }.getType();
                        BaseinfonoarrayBean<UserBean> baseinfoBean = mGson.fromJson(result, type);
                        // The response is read twice: Gson gives the typed result and message, and
                        // JsonParser pulls out the raw listdata object so it is stored exactly as
                        // the server sent it.
                        if (baseinfoBean.getResult().equals("0")) {
                            jsonParser = new JsonParser();
                            JsonElement jsonElement = jsonParser.parse(result);
                            RxSPTool.putContent(RegistActivity.this, "userinfo", jsonElement.getAsJsonObject().get("listdata").toString());
                            RxToast.success("注册成功！");
                            finish();
                            // The main screen receives 3 in its currentItem extra.
                            Intent intent = new Intent(RegistActivity.this, MainActivity.class);
                            intent.putExtra("currentItem", 3);
                            startActivity(intent);

                        } else {
                            String errormessage = baseinfoBean.getMessage();
                            RxToast.error(errormessage);
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                    }
                });
            }
        });
    }
}
