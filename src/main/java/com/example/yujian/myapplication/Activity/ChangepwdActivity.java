/*
 * Lets the user reset their password by SMS. One handler checks the phone number, asks the server
 * to send a code, then starts a 60-second countdown on the send link. Another handler checks the
 * code and both password entries and posts them with the inherited user's auth code. The countdown
 * shares recLen, timer and task with the send handler, and a null timer marks that no countdown is
 * running. On a successful reset the stored "userinfo" preferences are cleared, every activity is
 * finished and MainActivity is opened on item 3.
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
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

public class ChangepwdActivity extends PersonbaseActivity {
    private RxTitle mRxTitle;
    private EditText  mPhoneNum,mPwd,mCheckPwd,mCode;
    private TextView mReceive;
    private Button mSubmit;
    /**
     * Seconds left in the resend countdown; set back to 60 before each new countdown.
     */
    private int recLen = 60;
    /**
     * Non-null only while a countdown runs; the submit handler reads it to decide whether the send
     * link may be re-enabled.
     */
    private Timer timer;
    private TimerTask task;

    /**
     * Builds a fresh task each time, since a cancelled TimerTask cannot be scheduled again. Each
     * tick moves to the UI thread, so recLen and the link are changed only there. Starting from 60
     * with a one-second period, the link shows 59 down to 1. On the 60th tick the timer and task
     * are cancelled and nulled, and the link is re-enabled.
     */
    private TimerTask getTask() {
        return new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recLen--;
                        mReceive.setText(recLen + "秒");
                        if(recLen < 1){
                            timer.cancel();
                            timer = null;
                            task.cancel();
                            task = null;
                            mReceive.setText("再次发送");
                            mReceive.setEnabled(true);
                        }
                    }
                });
            }
        };
    }

    /**
     * Accepts exactly 11 digits starting with 1, with the next one or two digits limited by the
     * prefix groups. For example, 13812345678 passes as 1, then 3 and 8 from the first group, then
     * eight digits; a 10-digit number fails the trailing {8}.
     */
    public  static boolean isMobile(String phone){
        String regex="^[1](([3|5|8][\\d])|([4][4,5,6,7,8,9])|([6][2,5,6,7])|([7][^9])|([9][1,8,9]))[\\d]{8}$";
        Pattern pattern= Pattern.compile(regex);
        Matcher matcher=pattern.matcher(phone);
        return matcher.matches();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepwd);
        // Without the inherited user nothing is bound and neither button gets a listener; the
        // submit handler relies on user being non-null for its auth code.
        if(user==null){
            return;
        }
        mRxTitle = (RxTitle) findViewById(R.id.title);
        mRxTitle.setLeftFinish(this);
        mPhoneNum = (EditText) findViewById(R.id.phone_num);
        mCode=   (EditText) findViewById(R.id.code);
        mPwd = (EditText) findViewById(R.id.newpwd);
        mCheckPwd = (EditText) findViewById(R.id.checkpwd);
        mReceive = (TextView) findViewById(R.id.receive);
        mReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once to stop repeat requests. Every failure path below re-enables
                // it, while success leaves it disabled until the countdown ends.
                mReceive.setEnabled(false);
                String phonenum = mPhoneNum.getText().toString().trim();
                if(phonenum.equals("")||!isMobile(phonenum)){
                    RxToast.error("手机号码不正确！");
                    mReceive.setEnabled(true);
                    return;
                }
                 Map<String,String> params = new HashMap<>(1);
                params.put("phone", phonenum);
                OkHttp.postAsync("http://api.service.example/Findpwd", params, new OkHttp.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) {
                        BaseinfoBean baseresult=new Gson().fromJson(result,new TypeToken<BaseinfoBean<Void>>(){}.getType());
                        // A result of "0" means the server sent the SMS; any other value comes
                        // with a message that is shown instead.
                        if(baseresult.getResult().equals("0")){
                            RxToast.success("短信已发送！");
                            recLen=60;
                            // timer and task must be assigned before scheduling, because the task
                            // reads both fields when it cancels them.
                            timer=new Timer();
                            task = getTask();
                            timer.schedule(task,1000,1000);
                        }else{
                            RxToast.error(baseresult.getMessage());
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
        mSubmit = (Button)findViewById(R.id.submit);
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code=mCode.getText().toString().trim();
                String telephone =mPhoneNum.getText().toString().trim();
                if(telephone.equals("")||code.equals("")){
                    RxToast.error("验证码不能为空！");
                    // The send link is re-enabled only when no countdown is running, so an active
                    // countdown keeps it disabled.
                    if(timer == null){
                        mReceive.setEnabled(true);
                    }
                    return;
                }
                if(mPwd.getText().toString().trim().equals("")|| mCheckPwd.getText().toString().trim().equals("")){
                    RxToast.error("密码不能为空！");
                    return;
                }
                // Both entries are compared after trimming, which is the same form that is sent to
                // the server.
                if(!mPwd.getText().toString().trim().equals( mCheckPwd.getText().toString().trim())){
                    RxToast.error("密码与确认密码不一致！");
                    return;
                }

                Map<String,String> params = new HashMap<>(2);
                 params.put("telephone", telephone);
                 // oldpwd is sent empty; the SMS code and the user's auth code go along with both
                 // new password entries.
                 params.put("oldpwd", "");
                 params.put("smscode",code);
                params.put("code", user.getAuthcode());
                params.put("newpwd1", mPwd.getText().toString().trim());
                params.put("newpwd2", mCheckPwd.getText().toString().trim());
                OkHttp.postAsync("https://api.service.example/Mypwdupdate", params, new OkHttp.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) {
                        BaseinfoBean baseresult=new Gson().fromJson(result,new TypeToken<BaseinfoBean<Void>>(){}.getType());
                        if(baseresult.getResult().equals("0")){
                            RxToast.success("密码重置成功！");
                            // Clearing the saved "userinfo" preferences and finishing all
                            // activities before opening MainActivity on item 3 means the app
                            // carries on without the stored user info.
                            RxSPTool.clearPreference(getApplicationContext(), "userinfo", null);
                            RxActivityTool.finishAllActivity();
                            Intent intent=new Intent(getApplicationContext(), MainActivity.class);
                            intent.putExtra("currentItem",3);
                            startActivity(intent);
                        }else{
                            RxToast.error(baseresult.getMessage());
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
