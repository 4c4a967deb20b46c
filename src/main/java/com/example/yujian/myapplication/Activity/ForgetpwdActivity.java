/*
 * Runs the reset-password screen in two steps. The send control posts the phone number to request
 * an SMS code, and the submit button posts the phone, code and both passwords to reset the
 * password. A successful code request starts a Timer whose task counts 60 seconds down on the UI
 * thread, and the send control stays disabled until the count ends. The send handler, the tick
 * task and the submit handler share the countdown fields, and the submit handler treats a null
 * countdownTimer as meaning no countdown is running. On a successful reset the screen finishes and
 * opens MainActivity.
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
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

public class ForgetpwdActivity extends ForegroundActivity {
        /**
         * Seconds left before the code can be requested again; it is reset to 60 before each
         * countdown and decremented once per tick.
         */
        private int recLen = 60;
        /**
         * Non-null only while a countdown runs; the submit handler reads it to decide whether it
         * may re-enable the send control.
         */
        Timer countdownTimer;
    private EditText mPhoneNum;
    private EditText mCode;
    private TextView mReceive;
    private Button mSubmit;
    private EditText mPwd;
    private EditText mCheckPwd;
    /**
     * Cancelled and nulled together with countdownTimer when the count reaches zero.
     */
    TimerTask countdownTask;

    /**
     * Builds a fresh task for each countdown, since a cancelled TimerTask cannot be scheduled
     * again. Each tick hops to the UI thread because views may only be changed there.
     */
    private TimerTask getTask() {
            TimerTask task = new TimerTask() {
                @Override
                public void run() {

                    runOnUiThread(new Runnable() {      // UI thread
                        @Override
                        public void run() {
                            recLen--;
                            mReceive.setText(recLen+"秒");

                            // With the 1000 ms delay and period, the first tick shows 59秒 after
                            // one second. The 60th tick brings recLen to 0, so the send control
                            // returns after about 60 seconds.
                            if(recLen < 1){
                                // Both timer and task are cancelled and nulled, so the next
                                // successful send starts from new objects and the submit handler
                                // sees no countdown.
                                countdownTimer.cancel();
                                countdownTimer=null;
                                countdownTask.cancel();
                                countdownTask=null;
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
            setContentView(R.layout.activity_forgetpwd);

            mPhoneNum = (EditText) findViewById(R.id.phone_num);
            mCode = (EditText) findViewById(R.id.code);
            mReceive = (TextView) findViewById(R.id.receive);
            mReceive.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Disabled at once so repeated taps cannot send several requests; every path
                    // that does not start a countdown enables it again.
                    mReceive.setEnabled(false);
                    final String phone_num = mPhoneNum.getText().toString().trim();
                    if(phone_num.equals("")){
                        RxToast.error("手机号不能为空！");
                        mReceive.setEnabled(true);

                        return;
                    }
                    Map<String, String> params = new HashMap<>(1);
                    params.put("phone", phone_num);
                    String url="https://api.training-site.example/Findpwd";
                    OkHttp.postAsync(url, params, new OkHttp.DataCallBack() {
                        @Override
                        public void requestSuccess(String result) {
                            BaseinfoBean<Void> student = new Gson().fromJson(result, new TypeToken<BaseinfoBean<Void>>() {}.getType());
                            // A result of "0" means the server accepted the request; any other
                            // result shows the server's message and allows a retry.
                            if (student.getResult().equals("0")) {
                                    RxToast.success("短信已发送！");
                                    //倒计时60秒
                                recLen = 60;
                                countdownTimer = new Timer();
                                countdownTask=getTask();
                                // The first tick comes after one second, then one per second, run
                                // on the Timer's own thread.
                                countdownTimer.schedule(countdownTask, 1000, 1000);
                            }else {
                                RxToast.error(student.getMessage());
                                mReceive.setEnabled(true);
                            }
                        }

                        @Override
                        public void requestFailure(Request request, IOException e) {
                            RxToast.error("网络错误，请重试！");
                            mReceive.setEnabled(true);
                        }
                    });
                }
            });

            mSubmit = (Button) findViewById(R.id.submit);
            mPwd = (EditText) findViewById(R.id.pwd);
            mCheckPwd = (EditText) findViewById(R.id.checkpwd);
            mSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //验证码不能为空
                    final String smscode = mCode.getText().toString().trim();
                    final String phone = mPhoneNum.getText().toString().trim();
                    // An empty phone number also lands here and gets the code message. The send
                    // control is re-enabled only when no countdown is running, so a tap here
                    // cannot cut a countdown short.
                    if(phone.equals("") || smscode.equals("")){
                        RxToast.error("验证码不能为空！");
                        if (countdownTimer == null) {
                            mReceive.setEnabled(true);
                        }
                        return;
                    }
                    // The checks run in order: phone and code, then both passwords non-empty, then
                    // equal. The first failure shows its message and stops before any request is
                    // sent.
                    if(mPwd.getText().toString().trim().equals("") || mCheckPwd.getText().toString().trim().equals("")){
                        RxToast.error("密码不能为空！");
                        return;
                    }
                    //两次密码输入不一致
                    if(!mPwd.getText().toString().trim().equals(mCheckPwd.getText().toString().trim())){
                        RxToast.error("密码与确认密码不一致！");
                        return;
                    }
                    Map<String, String> params = new HashMap<>(2);
                    params.put("phone", phone);
                    params.put("smscode", smscode);
                    // Passwords are sent trimmed, in the same form the checks above compared them.
                    params.put("password", mPwd.getText().toString().trim());
                    params.put("password2", mCheckPwd.getText().toString().trim());
                    String url="https://api.training-site.example/Passwordreset";
                    OkHttp.postAsync(url, params, new OkHttp.DataCallBack() {
                        @Override
                        public void requestSuccess(String result) {
                            BaseinfoBean<Void> student = new Gson().fromJson(result, new TypeToken<BaseinfoBean<Void>>() {}.getType());
                            if (student.getResult().equals("0")) {
                                RxToast.success("密码重置成功！");
                                // The screen is finished before MainActivity starts, so going back
                                // does not return to the reset form; the extra currentItem carries
                                // 3.
                                ForgetpwdActivity.this.finish();
                                Intent in=new Intent(ForgetpwdActivity.this,MainActivity.class);
                                in.putExtra("currentItem",3);
                                startActivity(in);
                            }else {
                                RxToast.error(student.getMessage());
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
