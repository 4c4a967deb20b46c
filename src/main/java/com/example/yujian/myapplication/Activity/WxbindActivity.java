/*
 * Links an account, whose unionid, openid, nickname and avatar URL arrive as Intent extras, to a
 * phone number that is checked with an SMS code. The receive button checks the nickname and phone
 * and asks the server to send a code. On success it starts a Timer whose task counts recLen down
 * once a second on the UI thread and re-enables the button at zero. The login button checks the
 * input, shows a loading dialog and, after a one-second pause on a background thread, posts the
 * phone, code and account fields. A result of "0" stores the returned user info under "userinfo"
 * and opens MainActivity. The other click handlers clear fields, toggle password visibility, or
 * open the registration and password recovery screens.
 */
package com.example.yujian.myapplication.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.example.yujian.myapplication.utils.BaseinfonoarrayBeanUtil;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vondear.rxtools.RxDataTool;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogLoading;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

/**
 * One onClick dispatches by view id for every view registered with this listener in onCreate; the
 * receive button has its own listener.
 */
public class WxbindActivity extends ForegroundActivity implements View.OnClickListener {
    private ImageView mIvCleanPhone;
    private ImageView mIvShowPwd;
    private EditText mEtMobile, mEtPassword;
    private TextView mForgetPwd;
    private Button mBtnLogin,mCancelBind;
    private TextView mRegist;
    private EditText mETNickname;
    /**
     * Copied from the Intent in onCreate; the bind request sends the edited nickname field, not
     * this received nickname.
     */
    private String unionid,openid,nickname,headimgurl;
    /**
     * Created together when a code is sent, and both are cancelled and set to null when the
     * countdown ends, so the next send builds fresh ones.
     */
    Timer countdownTimer;
    TimerTask countdownTask;

    private Button mReceive;
    /**
     * Seconds left before another code may be requested; reset to 60 each time a code is sent.
     */
    private int recLen = 60;
    private ImageView mCleanPassword;

    /**
     * Returns a new task on each call, because a cancelled TimerTask cannot be scheduled again.
     * The task runs on the Timer's thread, so it posts each tick to the UI thread before touching
     * views.
     */
    private TimerTask getTask() {
        TimerTask mTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Trace: starting at 60, the first tick shows "59秒" and the 60th tick
                        // brings recLen to 0, which ends the countdown.
                        recLen--;
                        mReceive.setText(recLen + "秒");
                        if (recLen < 1) {
                            // Stops further ticks; the button label and enabled state are restored
                            // just below.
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
        return mTask;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clean_phone:
                mEtMobile.setText("");
                break;
            case R.id.clean_password:
                mEtPassword.setText("");
                break;
            case R.id.regist:
                Intent intent = new Intent(this, RegistActivity.class);
                startActivity(intent);
                break;
            case R.id.forget_password:
                Intent intentx = new Intent(this, ForgetpwdActivity.class);
                startActivity(intentx);
                break;
            case R.id.iv_show_pwd:
                // Switches to visible text unless the field is already visible, and otherwise goes
                // back to masked text, swapping the eye icon to match.
                if (mEtPassword.getInputType() != (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                    mEtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mIvShowPwd.setImageResource(R.drawable.pass_visuable);
                } else {
                    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mIvShowPwd.setImageResource(R.drawable.pass_gone);
                }
                // Puts the cursor back at the end of the text after the input type changes.
                String pwd = mEtPassword.getText().toString();
                if (!TextUtils.isEmpty(pwd))
                    mEtPassword.setSelection(pwd.length());
                break;
            case R.id.btn_login:
                // The "password" field holds the SMS code; it is sent as smscode below.
                final String phoneNum = mEtMobile.getText().toString();
                final String password = mEtPassword.getText().toString();
                // An empty phone number or code stops here with a toast and no request.
                if (RxDataTool.isNullString(phoneNum) || RxDataTool.isNullString(password)) {
                    RxToast.error("手机号或验证码不能为空");
                    return;
                }

                // The nickname checks here match the ones the receive button makes; the length and
                // character rule itself is in ChangeuserActivity.checkNickname.
                String nickname = mETNickname.getText().toString().trim();
                if (nickname.equals("")) {
                    RxToast.error("昵称不能为空！");
                    break;
                }
                if (!ChangeuserActivity.checkNickname(nickname)) {
                    RxToast.error("昵称必须是2-10个字符或汉字！", 2000);
                    break;
                }

                // Shown before the thread starts and dismissed in both the success and failure
                // callbacks.
                final RxDialogLoading loadingDialog = new RxDialogLoading(this);
                loadingDialog.getTextView().setText("正在绑定中...");
                loadingDialog.show();
                // The background thread waits one second before posting; if it is interrupted it
                // only prints the trace and still sends.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // Six form fields: the phone and code typed here, the account ids and
                        // avatar URL from the Intent, and the nickname re-read from the field.
                        Map<String, String> map = new HashMap<>(6);
                        map.put("phone", phoneNum);
                        map.put("smscode", password);
                        map.put("unionid", unionid);
                        map.put("openid", openid);
                        map.put("nickname", mETNickname.getText().toString().trim());
                        map.put("headimgurl", headimgurl);

                        OkHttp.postAsync("https://api.lessons.example/Loginapi", map,
                                new OkHttp.DataCallBack() {

                                    @Override
                                    public void requestSuccess(String result) {
                                        loadingDialog.dismiss();
                                        // The util parses the response; result "0" means the bind
                                        // succeeded, and any other value shows the server's
                                        // message.
                                        BaseinfonoarrayBeanUtil util = new BaseinfonoarrayBeanUtil(result);
                                        BaseinfonoarrayBean bean = util.parseJsonStr();
                                        if (bean.getResult().equals("0")) {
                                            // Saves the user-data part of the response under the
                                            // "userinfo" preference key.
                                            RxSPTool.putContent(WxbindActivity.this, "userinfo", util.getListdataStr());
                                            RxToast.success("绑定成功！");
                                            Intent intent1 = new Intent(WxbindActivity.this, MainActivity.class);
                                            // Passes currentItem 3 for MainActivity to read, and
                                            // finish removes this screen from the back stack.
                                            intent1.putExtra("currentItem",3);
                                            startActivity(intent1);
                                            finish();
                                        } else {
                                            RxToast.error(bean.getMessage());
                                        }
                                    }

                                    @Override
                                    public void requestFailure(Request request, IOException e) {
                                        loadingDialog.dismiss();
                                        RxToast.error("网络错误，请稍后重试！");
                                    }

                                }
                        );

                    }
                }.start();
                break;

            // Cancelling only closes the screen; nothing is sent.
            case R.id.btn_canclebind:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxbind);

        // All four extras are read once here and kept in fields for the bind request.
        unionid = getIntent().getStringExtra("unionid");
        openid = getIntent().getStringExtra("openid");
        nickname = getIntent().getStringExtra("nickname");
        headimgurl = getIntent().getStringExtra("headimgurl");

        mETNickname = (EditText) findViewById(R.id.et_nickname);
        // Removes every character outside the class, which keeps letters, digits, the CJK range
        // and parentheses; for example "Tom_李!" becomes "Tom李".
        mETNickname.setText(nickname.replaceAll("[^(a-zA-Z0-9\\u4e00-\\u9fa5)]",""));

        mCancelBind = (Button)findViewById(R.id.btn_canclebind);
        mCancelBind.setOnClickListener(this);

        mRegist = (TextView) findViewById(R.id.regist);
        mForgetPwd = (TextView) findViewById(R.id.forget_password);
        mRegist.setOnClickListener(this);
        mForgetPwd.setOnClickListener(this);

        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mIvShowPwd = (ImageView) findViewById(R.id.iv_show_pwd);
        mIvCleanPhone = (ImageView) findViewById(R.id.iv_clean_phone);
        mCleanPassword = (ImageView) findViewById(R.id.clean_password);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mEtMobile = (EditText) findViewById(R.id.et_mobile);

        // Focus starts on the phone number field.
        mEtMobile.setFocusable(true);
        mEtMobile.setFocusableInTouchMode(true);
        mEtMobile.requestFocus();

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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // These views route to the shared onClick above.
        mIvCleanPhone.setOnClickListener(this);
        mCleanPassword.setOnClickListener(this);
        mIvShowPwd.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);

        mReceive = (Button) findViewById(R.id.receive);
        mReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //向手机号发验证码
                mReceive.setEnabled(false);

                String nickname = mETNickname.getText().toString().trim();
                if (nickname.equals("")) {
                    RxToast.error("昵称不能为空！");
                    mReceive.setEnabled(true);
                    return;
                }


                final String phoneno = mEtMobile.getText().toString().trim();
                if (phoneno.equals("")) {
                    RxToast.error("手机号不能为空！");
                    mReceive.setEnabled(true);
                    return;
                }

                // The nickname is checked before a code is requested, so a code is only sent for a
                // nickname the bind step would accept.
                if (!ChangeuserActivity.checkNickname(nickname)) {
                    RxToast.error("昵称必须是2-10个字符或汉字！", 2000);
                    mReceive.setEnabled(true);
                    return;
                }

                // Only the phone number is sent when requesting a code.
                Map<String, String> map = new HashMap(1);
                map.put("phone", phoneno);

                OkHttp.postAsync("https://api.lessons.example/Phonecheck/index/type/2", map,
                        new OkHttp.DataCallBack() {

                            @Override
                            public void requestSuccess(String result) {
                                Gson gson = new Gson();
                                Type type = new TypeToken<BaseinfoBean<Void>>() {
                                }.getType();
                                // Parsed with a Void payload; only the result and message are
                                // read.
                                BaseinfoBean bean = gson.fromJson(result, type);

                                if (bean.getResult().equals("0")) {
                                    RxToast.success("短信已发送！");

                                    // The countdown restarts at 60 with the first tick after one
                                    // second and then one tick each second, and the button stays
                                    // disabled until it reaches zero.
                                    recLen = 60;
                                    countdownTimer = new Timer();
                                    countdownTask = getTask();
                                    countdownTimer.schedule(countdownTask, 1000, 1000);
                                } else {
                                    RxToast.error(bean.getMessage());
                                    // A rejected request gives the button back at once, with no
                                    // countdown.
                                    mReceive.setEnabled(true);
                                }
                            }

                            // On network failure the button is enabled again and no countdown
                            // starts.
                            @Override
                            public void requestFailure(Request request, IOException e) {
                                RxToast.error("网络错误，请稍后重试！");
                                mReceive.setEnabled(true);
                            }

                        }
                );
            }
        });

    }
}
