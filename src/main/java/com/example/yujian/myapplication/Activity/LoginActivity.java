/*
 * Runs the login screen, which signs a user in with phone plus SMS code or phone plus password,
 * and can send an authorization request through the IWXAPI handle. onCreate binds views and routes
 * most clicks to onClick, then initSmsLogin wires the send-code button, whose success path starts
 * a Timer counting recLen down on the UI thread. The login button picks its mode from whether the
 * SMS layout is visible, posts from a worker thread, and on result "0" saves the server's listdata
 * JSON under the "userinfo" preference, finishes, and opens MainActivity or the GOWHERE URL.
 */
package com.example.yujian.myapplication.Activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.DB.NotificationDao;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vondear.rxtools.RxDataTool;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogLoading;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

/**
 * 登录界面
 */

public class LoginActivity extends ForegroundActivity implements View.OnClickListener {

    private LinearLayout mWeixinlogin;



    /**
     * Intent extra key holding a URL to open after a successful login; when it is absent the user
     * lands on MainActivity instead. The SMS-login switch copies all extras forward, so this key
     * survives the move to SmsloginActivity.
     */
    public static final String GOWHERE = "gotag";
    private LinearLayout mSmsLogin;
    private EditText mEtMobile, mSmsval,mEtPassword;
    private TextView mRegist, mForgetPwd;
    private Button mBtnLogin, mReceive;
    /**
     * The visibility of mSmsLl decides which request the login button sends: visible means phone
     * plus SMS code, anything else means phone plus password.
     */
    private LinearLayout mSmsLl, mPasswordLl;

    private ImageView mIvShowPwd, mIvCleanPhone, mCleanPassword;
    /**
     * Created and registered in onCreate before any click can reach sendReq, so the third-party
     * login branch of onClick relies on onCreate having run.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        //软键盘弹出时平移窗口
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mWeixinlogin = (LinearLayout) findViewById(R.id.weixinlogin);
        mWeixinlogin.setOnClickListener(this);
        mSmsLogin = (LinearLayout) findViewById(R.id.smslogin);
        mSmsLogin.setOnClickListener(this);
        mSmsLl = (LinearLayout) findViewById(R.id.ll_sms);
        mPasswordLl = (LinearLayout) findViewById(R.id.ll_password);
        mRegist = (TextView) findViewById(R.id.regist);
        mForgetPwd = (TextView) findViewById(R.id.forget_password);
        mRegist.setOnClickListener(this);
        mForgetPwd.setOnClickListener(this);
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mIvShowPwd = (ImageView) findViewById(R.id.iv_show_pwd);
        mIvCleanPhone = (ImageView) findViewById(R.id.iv_clean_phone);
        mCleanPassword = (ImageView) findViewById(R.id.clean_password);

        mSmsval = (EditText) findViewById(R.id.smsval);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        // Makes the right-hand icon inside the password field act as a show/hide toggle, alongside
        // the separate mIvShowPwd image handled in onClick.
        mEtPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //DRAWABLE_RIGHT = 2;
                Drawable drawable=mEtPassword.getCompoundDrawables()[2];
                //如果右边没有图片，不再处理
                if (drawable == null)
                    return false;
                //如果不是抬起事件，不再处理
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;
                // Hit test for the right icon: with width 600, right padding 20 and a 48 px icon,
                // only touches with x above 532 toggle visibility.
                if (event.getX() > mEtPassword.getWidth()
                        - mEtPassword.getPaddingRight()
                        - drawable.getIntrinsicWidth()) {
                    // 144 is InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD (0x90), exactly what
                    // the visible branch sets, so any other value means the text is currently
                    // hidden; the hidden branch sets 1|128 = 129.
                    if (mEtPassword.getInputType() != 144) {
                        //显示密码
                        mEtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        Drawable down = getResources().getDrawable(
                                R.mipmap.pass_visuable);
                        // setCompoundDrawables draws with the bounds already on the drawable, so
                        // without setBounds the new icon would have no size and would not appear.
                        down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
                        mEtPassword.setCompoundDrawables(null, null, down, null);
                    } else {
                        mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        Drawable down = getResources().getDrawable(
                                R.mipmap.pass_gone);
                        down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
                        mEtPassword.setCompoundDrawables(null, null, down, null);
                    }
                }
                // Always returns false so the EditText still gets the touch for focus and cursor
                // placement, even when the icon was hit.
                return false;
            }
        });
        mEtMobile = (EditText) findViewById(R.id.et_mobile);

        mEtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });


        mEtPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        mIvCleanPhone.setOnClickListener(this);
        mCleanPassword.setOnClickListener(this);
        mIvShowPwd.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);

        // The same id string is passed to both createWXAPI and registerApp.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Runs last in onCreate; it binds mReceive, which both the send-code click and every
        // countdown tick write to.
        initSmsLogin();
    }
    /**
     * Non-null only while a countdown runs: the final tick cancels both and sets them to null, and
     * each successful send creates a new pair.
     */
    Timer countdownTimer;
    TimerTask countdownTask;
    /**
     * Seconds left before another code can be requested; set back to 60 right before each
     * countdown starts.
     */
    private int recLen = 60;
    /**
     * Builds a new task per countdown because a TimerTask that was cancelled cannot be scheduled
     * again. Each tick hops to the UI thread, so recLen and the button are only changed there.
     */
    private TimerTask getTask() {
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() { // UI thread
                    @Override
                    public void run() {
                        recLen--;
                        mReceive.setText(recLen + "秒");
                        // Starting from 60, the first tick shows 59秒 and the 60th tick brings
                        // recLen to 0, which stops the timer and re-enables the button.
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

    private void initSmsLogin() {
        mReceive = (Button) findViewById(R.id.receive);

        mReceive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Disabled first so repeated taps cannot send several requests; every error path
                // below re-enables it, while success leaves it disabled until the countdown ends.
                mReceive.setEnabled(false);
                String phone = mEtMobile.getText().toString().trim();
                // The value was trimmed, so a phone field holding only spaces is rejected here
                // too.
                if (phone.equals("")){
                    RxToast.error("手机号不能为空！");
                    mReceive.setEnabled(true);
                    return;
                }
                Map<String, String> params = new HashMap<>(1);
                params.put("phone", phone);
                OkHttp.postAsync("https://api.service.example/Phonecheck/index/type/2", params, new OkHttp.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) {
                        Gson gson = new Gson();
                        BaseinfoBean<Void> baseinfoBean = gson.fromJson(result, new TypeToken<BaseinfoBean<Void>>(){}.getType());
                        // A result of "0" means the code was sent; any other result shows the
                        // server's message and frees the button.
                        if (baseinfoBean.getResult().equals("0")){
                            RxToast.success("短信已发送！");
                            recLen = 60;
                            countdownTimer = new Timer();
                            countdownTask = getTask();
                            // The first tick fires one second after scheduling, then once per
                            // second.
                            countdownTimer.schedule(countdownTask, 1000, 1000);
                        }else {
                            RxToast.error(baseinfoBean.getMessage());
                            mReceive.setEnabled(true);
                        }

                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        RxToast.error("网络错误，请重试");
                        mReceive.setEnabled(true);
                    }
                });
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.smslogin:
                // This screen finishes before the SMS screen starts, and putExtras copies the
                // launch intent's extras, including GOWHERE, onto the new intent.
                finish();
                Intent qwe = new Intent(this.getApplicationContext(), SmsloginActivity.class);
                qwe.putExtras(getIntent());
                startActivity(qwe);
                break;
            case R.id.regist:
                //进入注册
                Intent intent = new Intent(LoginActivity.this, RegistActivity.class);
                startActivity(intent);
                break;
            case R.id.forget_password:
                Intent intent1 = new Intent(LoginActivity.this, ForgetpwdActivity.class);
                startActivity(intent1);
                break;
            case R.id.iv_show_pwd:
                // Same toggle rule as the touch listener (144 means visible), but this path
                // updates the mIvShowPwd image instead of the field's compound drawable.
                if (mEtPassword.getInputType() != 144) {
                    mEtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mIvShowPwd.setImageResource(R.drawable.pass_visuable);
                } else {
                    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mIvShowPwd.setImageResource(R.drawable.pass_gone);
                }

                String pwd = mEtPassword.getText().toString();

                // Puts the cursor back at the end of the text after the input type change; skipped
                // when the field is empty.
                if (!TextUtils.isEmpty(pwd)) {
                    mEtPassword.setSelection(pwd.length());
                }

                break;
            case R.id.iv_clean_phone:
                mEtMobile.setText("");
                break;
            case R.id.clean_password:
                mEtPassword.setText("");
                break;
            case R.id.btn_login:
                //进行登录操作
                if (mSmsLl.getVisibility() == View.VISIBLE){
                    final String mobile = mEtMobile.getText().toString();
                    final String smsCode = mSmsval.getText().toString();
                    // Both fields must be non-empty before the loading dialog appears; otherwise
                    // only a toast is shown and no request is made.
                    if (RxDataTool.isNullString(mobile)||RxDataTool.isNullString(smsCode)){
                        RxToast.error("手机号或密码不能为空");
                    }else {
                        final RxDialogLoading dialog=new RxDialogLoading(this);
                        dialog.getTextView().setText("正在玩命登录中...");
                        dialog.show();
                        // The worker thread waits one second and then starts the async post; if
                        // the wait is interrupted, the trace is printed and the request is still
                        // sent.
                        new Thread(){
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                HashMap<String, String> params = new HashMap<>();
                                params.put("phone", mobile);
                                params.put("smscode", smsCode);
                                String url = "https://api.service.example/Quicklogin";
                                OkHttp.postAsync(url, params, new OkHttp.DataCallBack() {
                                    @Override
                                    public void requestSuccess(String result) {
                                        // The dialog is dismissed on success and on a failed
                                        // request.
                                        dialog.dismiss();
                                        Log.i("dbg1","==========222222========="+result);

                                        Gson gson = new Gson();
                                        BaseinfonoarrayBean<UserBean> userBeanBaseinfonoarrayBean = gson.fromJson(result, new TypeToken<BaseinfonoarrayBean<UserBean>>(){}.getType());
                                        if (userBeanBaseinfonoarrayBean.getResult().equals("0")){
                                            // Parses the response a second time so the stored
                                            // "userinfo" is the raw listdata JSON text as the
                                            // server sent it, not a re-serialized UserBean.
                                            JsonElement jsonElement = new JsonParser().parse(result);
                                            RxSPTool.putContent(LoginActivity.this, "userinfo", jsonElement.getAsJsonObject().get("listdata").toString());

                                            // finish() only schedules the close, so getIntent()
                                            // below still returns the launch intent and its
                                            // GOWHERE extra.
                                            finish();
                                            String url = getIntent().getStringExtra(GOWHERE);
                                            if (url == null){
                                                Log.i("dbg1","==========11111=========");
                                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                                // With no target URL, MainActivity opens with
                                                // currentItem 3.
                                                intent.putExtra("currentItem", 3);
                                                startActivity(intent);
                                                return;
                                            }else {
                                                Uri webpage = Uri.parse(url);
                                                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                                                Log.i("dbg1", url);
                                                startActivity(intent);
                                            }
                                        }else {
                                            RxToast.error(userBeanBaseinfonoarrayBean.getMessage());
                                        }
                                    }

                                    @Override
                                    public void requestFailure(Request request, IOException e) {
                                        dialog.dismiss();
                                        RxToast.error("网络错误，请重试");
                                    }
                                });
                            }
                        }.start();

                    }
                }else {
                    final String mobile = mEtMobile.getText().toString();
                    final String password = mEtPassword.getText().toString();
                    if (RxDataTool.isNullString(mobile)||RxDataTool.isNullString(password)){
                        RxToast.error("手机号或密码不能为空");
                    }else {
                        final RxDialogLoading dialog=new RxDialogLoading(this);
                        dialog.getTextView().setText("正在玩命登录中...");
                        dialog.show();
                        new Thread(){
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                HashMap<String, String> params = new HashMap<>();
                                params.put("phone", mobile);
                                params.put("password", password);
                                // Also sends the device token kept in preferences under
                                // "device_token"; the SMS login branch does not send it.
                                params.put("device", RxSPTool.getContent(LoginActivity.this, "device_token"));
                                String url = "https://api.service.example/Userlogin";
                                OkHttp.postAsync(url, params, new OkHttp.DataCallBack() {
                                    @Override
                                    public void requestSuccess(String result) {
                                        dialog.dismiss();

                                        Gson gson = new Gson();
                                        BaseinfonoarrayBean<UserBean> userBeanBaseinfonoarrayBean = gson.fromJson(result, new TypeToken<BaseinfonoarrayBean<UserBean>>(){}.getType());
                                        if (userBeanBaseinfonoarrayBean.getResult().equals("0")){
                                            JsonElement jsonElement = new JsonParser().parse(result);
                                            RxSPTool.putContent(LoginActivity.this, "userinfo", jsonElement.getAsJsonObject().get("listdata").toString());

                                            finish();
                                            // Only the password login clears the stored
                                            // notifications, and it does so after the user info is
                                            // saved.
                                            new NotificationDao(LoginActivity.this).delAll();
                                            String url = getIntent().getStringExtra(GOWHERE);
                                            if (url == null){
                                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                                intent.putExtra("currentItem", 3);
                                                startActivity(intent);
                                            }else {
                                                // A failure to open the URL is caught and printed;
                                                // the login screen has already finished, so the user
                                                // simply does not see the page.
                                                try {

                                                    Uri webpage = Uri.parse(url);
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                                                    startActivity(intent);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        }else {
                                            RxToast.error(userBeanBaseinfonoarrayBean.getMessage());
                                        }
                                    }

                                    @Override
                                    public void requestFailure(Request request, IOException e) {
                                        dialog.dismiss();
                                        RxToast.error("网络错误，请重试");
                                    }
                                });
                            }
                        }.start();

                    }
                }

                break;
            case R.id.weixinlogin:

                    // Shows a loading dialog and hands an auth request with scope snsapi_userinfo
                    // to the api handle; no code in this activity reads a reply.
                    final RxDialogLoading dialog = new RxDialogLoading(this);
                    dialog.getTextView().setText("微信登录中...");
                    dialog.show();
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_微信登录";
                    api.sendReq(req);

                break;
        }
    }
}
