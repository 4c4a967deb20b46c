/*
 * Final step of phone registration. It takes the phone number and code passed in the launching
 * intent and collects a password twice. Once both fields are non-empty and equal, it posts all
 * four values asynchronously to the server. The server replies with a bare status string: "5"
 * means a length error, "6" an expired SMS code, and "8" success, which closes the screen.
 */
package com.example.yujian.myapplication.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.utils.OkHttp;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class PasswordsetActivity extends ForegroundActivity {


    private EditText mPwd;
    private EditText mCheckPwd;
    private Button mSubmit;
    private String mPhone;
    private String mCode;
    private String mPwdStr;
    private String mCheckPwdStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passwordset);

        // The "phone" and "code" extras are read once here and sent unchanged; nothing on this
        // screen checks them, so a missing extra reaches the request map as null.
        mPhone = getIntent().getStringExtra("phone");
        mCode = getIntent().getStringExtra("code");

        mPwd = (EditText) findViewById(R.id.pwd);

        mPwdStr = mPwd.getText().toString().trim();

        mCheckPwd = (EditText) findViewById(R.id.checkpwd);
        mCheckPwdStr = mCheckPwd.getText().toString().trim();
        mSubmit = (Button) findViewById(R.id.submit);
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks read the live text at click time after trim(), so a field holding
                // only spaces counts as empty.
                if (mPwd.getText().toString().trim().equals("") || mCheckPwd.getText().toString().trim().equals("")) {

                    RxToast.error("密码不能为空！");
                    return;
                }
                // The comparison is exact and case-sensitive on trimmed text: "abc123" and "abc123
                // " match, but "Abc123" and "abc123" do not.
                if (!mPwd.getText().toString().trim().equals(mCheckPwd.getText().toString().trim())) {

                    RxToast.error("密码与确认密码不一致！");

                    return;
                }

                //都不为空，且相同
                Map<String, String> params = new HashMap<>(4);
                params.put("phone", mPhone);
                params.put("code", mCode);
                params.put("password", mPwd.getText().toString().trim());
                params.put("password2", mCheckPwd.getText().toString().trim());
                // The 6-16 length rule is enforced by the server, not here; a five-character
                // password passes both local checks and comes back as "5".
                OkHttp.postAsync("http://members.courses.example/index.php?s=/Headpage/RegisterPhone/appregisterok", params, new OkHttp.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException e) {
                        RxToast.error("网络错误，注册失败！");
                    }

                    @Override
                    public void requestSuccess(String result) {


                        //5代表密码的长度为6-16位

                        //6代表手机短信验证码已过期

                        //8代表注册成功
                        if (result.equals("5")) {
                            RxToast.error("密码的长度为6-16位");
                            return;
                        } else if (result.equals("6")) {
                            RxToast.error("手机短信验证码已过期！");
                            return;
                        } else if (result.equals("8")) {
                            RxToast.success("注册成功，请登录！");

                            finish();

                        }


                    }
                });


            }
        });
    }
}
