/*
 * Final step of a password reset. It takes the phone number and verification code passed in the
 * intent, checks the two typed passwords, and posts them to the server to set a new password. The
 * response body is a status string that picks the toast, and on success the screen closes.
 */
package com.example.yujian.myapplication.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.utils.OkHttp;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

public class ForgetchangepwdActivity extends  ForegroundActivity{


    private EditText mPwd,mCheckPwd;
    private Button mSubmit;
    private String mPhone;
    private String mCode;
    private String mPwdStr,mCheckPwdStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetchangepwd);
        mPhone=getIntent().getStringExtra("phone");
        mCode=getIntent().getStringExtra("code");
        mPwd= (EditText) findViewById(R.id.pwd);
        mPwdStr=mPwd.getText().toString().trim();
        mCheckPwd= (EditText) findViewById(R.id.checkpwd);
        mCheckPwdStr=mCheckPwd.getText().toString().trim();
        mSubmit= (Button) findViewById(R.id.submit);
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed and the emptiness check comes first, so e.g. a blank
                // confirm field gives the empty message, not the mismatch one.
                if (mPwd.getText().toString().trim().equals("")||mCheckPwd.getText().toString().trim().equals("")){
                    RxToast.error("密码不能为空！");
                }
                else {
                    if (!mPwd.getText().toString().trim().equals(mCheckPwd.getText().toString().trim())){
                        RxToast.error("密码与确认密码不一致！");
                    }else
                        {
                        // The server receives both passwords as well as the phone number and code
                        // carried over from the previous screen.
                        HashMap<String,String> param=new HashMap<>(4);
                        param.put("phone",mPhone);
                        param.put("code",mCode);
                        param.put("password",mPwd.getText().toString().trim());
                        param.put("password2",mCheckPwd.getText().toString().trim());
                            OkHttp.postAsync("https://hy.courses.example/index.php?s=/Headpage/Rese/appchangesubmit", param, new OkHttp.DataCallBack() {
                            // A network failure shows the user no message, and the screen stays
                            // open.
                            @Override
                            public void requestFailure(Request request, IOException e) {
                            }

                            @Override
                            public void requestSuccess(String result) {
                                Log.i("yj",result);
                                // Only "5" (length must be 6 to 16), "6" (SMS code expired) and
                                // "8" (success) are handled; any other body shows nothing.
                                if (result.equals("5")){
                                    RxToast.error("密码的长度为6-16位");
                                }
                                else if (result.equals("6")){
                                    RxToast.error("手机短信验证码已过期！");
                                }
                                else if (result.equals("8")){
                                    RxToast.success("密码修改成功，请登录！");
                                    // Closing returns to whichever screen started this one, where
                                    // the user can log in.
                                    finish();
                                }
                            }
                        });
                    }


                }
            }
        });
    }
}
