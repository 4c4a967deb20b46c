/*
 * Pays for an order that already exists on the server, identified by the "expendid" intent extra.
 * onCreate posts the user's auth code and that id to fetch the order, then fills the contact
 * fields, attendee count and amount from the reply. Only after that does it arm the submit button.
 * A tap validates name and phone, builds the payment parameters, and hands them with mHandler to
 * PayUtils, then calls its two popup methods. The outcome comes back to mHandler as message 1111,
 * which closes the PayUtils dialog and reports the result.
 */
package com.example.yujian.myapplication.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.example.yujian.myapplication.bean.PxOrderBean;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.PayUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vondear.rxtools.module.alipay.PayResult;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

public class PxpayActivity extends PersonbaseActivity {
    private RxTitle mTitle;
    private EditText mSubRealname;
    private EditText mSubPhone;
    private EditText mSubMes;
    private Button mPxSubmit;
    private PayUtils payUtils;
    private String mExpendid;
    private HashMap<String, String> mPxData;

    private TextView mPxMoney;
    private ImageView mPxCover;
    private TextView mPxPayNum;
    private TextView mPxName;
    private PxOrderBean mPxOrderBean;
    private Gson mGson = new Gson();

    /**
     * Handles only message 1111, whose obj must be the Map of raw payment result fields; any other
     * message code is ignored. It relies on payUtils, which is assigned before any payment starts.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1111:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // The dialog is closed before any status check, so it goes away for every
                    // outcome.
                    payUtils.hideDialog();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        RxToast.info("支付成功");
                        // PxuserlistActivity opens on top of this screen, which stays in the back
                        // stack.
                        startActivity(new Intent(PxpayActivity.this, PxuserlistActivity.class));
                    } else {
                        // Statuses 8000, 6001, 6002 and 5000 each get their own message. Any other
                        // status, including a null one, falls through to the generic failure
                        // toast.
                        if (TextUtils.equals(resultStatus, "8000")) {
                            RxToast.info("支付结果确认中");
                        } else {
                            if (TextUtils.equals(resultStatus, "6001")) {
                                RxToast.info("支付取消");
                            } else {
                                if (TextUtils.equals(resultStatus, "6002")) {
                                    RxToast.info("网络异常");
                                } else {
                                    if (TextUtils.equals(resultStatus, "5000")) {
                                        RxToast.info("重复请求");
                                    } else {
                                        RxToast.info("支付失败");
                                    }
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pxpay);
        // When user is null, only the layout is shown: no views are bound and no order is fetched.
        if (user == null) return;
        mTitle = (RxTitle) findViewById(R.id.title);
        mTitle.setLeftFinish(this);
        mSubRealname = (EditText) findViewById(R.id.px_subrealname);
        mSubPhone = (EditText) findViewById(R.id.px_subphone);
        mSubMes = (EditText) findViewById(R.id.px_submes);
        mPxSubmit = (Button) findViewById(R.id.px_submit);

        mPxMoney = (TextView) findViewById(R.id.px_money);
        mPxName = (TextView) findViewById(R.id.px_name);
        mPxCover = (ImageView) findViewById(R.id.px_cover);
        mPxPayNum = (TextView) findViewById(R.id.px_paynum);

        // Identifies the order in both the lookup and the payment request, so the caller must
        // supply it.
        mExpendid = getIntent().getStringExtra("expendid");

        HashMap<String, String> mData = new HashMap<>();
        mData.put("code", user.getAuthcode());
        mData.put("expendid", mExpendid);
        OkHttp.postAsync("http://api.appserver.example/Apppaypx/getorderinfo", mData, new OkHttp.DataCallBack() {
            // A failed lookup is ignored, leaving the form empty and the submit button without a
            // click listener, so nothing can be paid.
            @Override
            public void requestFailure(Request request, IOException e) {

            }

            @Override
            public void requestSuccess(String result) {
                Log.i("yj", result);
                BaseinfonoarrayBean<PxOrderBean> baseinfonoarrayBean = mGson.fromJson(result, new TypeToken<BaseinfonoarrayBean<PxOrderBean>>() {
                }.getType());
                // Here listdata carries a single order object; if it is null, an error toast is
                // shown instead of arming the button.
                mPxOrderBean = baseinfonoarrayBean.getListdata();
                if (mPxOrderBean != null) {
                    mPxPayNum.setText(mPxOrderBean.getAttendNumber() + "人");
                    mSubRealname.setText(mPxOrderBean.getConnectName());
                    mSubPhone.setText(mPxOrderBean.getTelephoneNumber());
                    mSubMes.setText(mPxOrderBean.getContent());
                    mPxSubmit.setText("确认支付 ￥" + mPxOrderBean.getMoney());
                    // The listener is installed only after a successful lookup, so the payment
                    // parameters always refer to a loaded order.
                    mPxSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String s1 = mSubRealname.getText().toString().trim();
                            String s2 = mSubPhone.getText().toString().trim();
                            // Both fields are trimmed first, so input made only of spaces counts
                            // as empty.
                            if (s1.equals("") || s2.equals("")) {
                                RxToast.error("姓名和手机号码必须填写！");
                                return;
                            }
                            // Accepts exactly 11 digits beginning with 1. For example, 13812345678
                            // passes, while 1381234567 (ten digits) or a number starting with 2 is
                            // rejected; the anchors make find() match the whole string.
                            Pattern p = Pattern.compile("^1[0-9]{10}$");
                            Matcher m = p.matcher(s2);
                            if (!m.find()) {
                                RxToast.error("手机号码格式不正确！");
                                return;
                            }
                            String s3 = mSubMes.getText().toString().trim();
                            // The attendee count is not resent; only the contact fields, the
                            // message and the order id go along with the auth code.
                            HashMap<String, String> mData = new HashMap<>();
                            mData.put("code", user.getAuthcode());
                            mData.put("expendid", mExpendid);
                            mData.put("ConnectName", s1);
                            mData.put("TelephoneNumber", s2);
                            mData.put("Content", s3);

                            // A new PayUtils is made on each tap and given mHandler, so the
                            // payment outcome can reach handleMessage.
                            payUtils = new PayUtils(PxpayActivity.this, PxpayActivity.this, mData, "http://api.appserver.example/Apppaypx/indextopay", mHandler);
                            payUtils.showPupup();
                            payUtils.showturePopup();
                        }
                    });
                } else {
                    RxToast.error("error");
                }
            }
        });
    }
}
