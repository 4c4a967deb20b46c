/*
 * Collects contact details and a quantity for a course passed in as the "px_info" extra, shows the
 * running price, and submits the order. The unit price comes from the course itself when its PXPay
 * is positive; otherwise it comes from a price option fetched using the "px_moneyid" extra. On
 * submit, the form is posted to the server. A reply of "0" means the order failed; any other reply
 * is passed as the "expendid" extra to PxpayActivity, which loads and pays that order.
 */
package com.example.yujian.myapplication.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.example.yujian.myapplication.bean.PxDifMoneysBean;
import com.example.yujian.myapplication.bean.PxlessonBean;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.YjNUmChangeutil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

public class PxsubinfoActivity extends PersonbaseActivity {
    private int mMoneyId;
    private PxDifMoneysBean mPxDifMoneysBean;

    class PxDataSerializable implements Serializable {
        private HashMap map;

        public HashMap getMap() {
            return map;
        }

        public void setMap(HashMap map) {
            this.map = map;
        }
    }

    private RxTitle mTitle;
    private EditText mSubRealname;
    private EditText mSubPhone;
    private EditText mSubMes;
    private Button mPxSubmit;
    /**
     * Sent as AttendNumber; it starts at 1, so an untouched counter still orders one unit.
     */
    private int mSubNum = 1;
    private Map<String, String> mData;
    private PxlessonBean mPxlessonBean;
    private TextView mPxMoney;
    private YjNUmChangeutil mYjNUmChangeutil;
    private ImageView mPxCover;
    private TextView mPxName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pxsubinfo);
        // When user is null, only the layout is shown and nothing is wired.
        if (user == null) return;
        mPxMoney = (TextView) findViewById(R.id.px_money);
        // The course is required, because its price, name, cover and id are all read below.
        mPxlessonBean = (PxlessonBean) getIntent().getSerializableExtra("px_info");
        /**获得传递进来的类型id*/
        mMoneyId = getIntent().getIntExtra("px_moneyid", 0);
        // A positive id fetches that price option; 0, the default when no id is passed, skips the
        // request.
        if (mMoneyId > 0) {
            OkHttp.getAsync("http://api.appserver.example/Apppaypx/getmoneybyid/id/" + mMoneyId, new OkHttp.DataCallBack() {

                @Override
                public void requestFailure(Request request, IOException e) {

                }

                @Override
                public void requestSuccess(String result) {
                    Gson mGson = new Gson();
                    /**处理初始化的课程类型*/
                    BaseinfonoarrayBean<PxDifMoneysBean> mPxDifMoneysBeanBaseinfonoarrayBean = mGson.fromJson(result, new TypeToken<BaseinfonoarrayBean<PxDifMoneysBean>>() {
                    }.getType());
                    mPxDifMoneysBean = mPxDifMoneysBeanBaseinfonoarrayBean.getListdata();
                    // The fetched money replaces the price text at quantity one, whatever price
                    // was shown before, and it is kept for later quantity changes.
                    mPxMoney.setText("¥ " + mPxDifMoneysBean.getMmoney());
                }
            });
        }

        mTitle = (RxTitle) findViewById(R.id.title);
        mTitle.setLeftFinish(this);
        mSubRealname = (EditText) findViewById(R.id.px_subrealname);
        mSubPhone = (EditText) findViewById(R.id.px_subphone);
        mSubMes = (EditText) findViewById(R.id.px_submes);
        mPxSubmit = (Button) findViewById(R.id.px_submit);

        // A positive PXPay is used as the unit price; otherwise, setting the price text is left to
        // the option fetch.
        if (mPxlessonBean.getPXPay() > 0) {
            mPxMoney.setText("¥ " + mPxlessonBean.getPXPay());
        }
        mPxName = (TextView) findViewById(R.id.px_name);
        mPxName.setText(mPxlessonBean.getPXName());
        /**图片处理*/
        mPxCover = (ImageView) findViewById(R.id.px_cover);
        // The cover path from the course is appended to a fixed host, and the placeholder image
        // shows until the picture loads.
        Picasso.with(this).load("http://px.appserver.example" + mPxlessonBean.getTeacherPicture()).placeholder(R.mipmap.icon_pxnopic).into(mPxCover);

        /**数量增减处理*/
        mYjNUmChangeutil = (YjNUmChangeutil) findViewById(R.id.yj_numchange);
        mYjNUmChangeutil.setNumChangeListener(new YjNUmChangeutil.NumChangeListener() {
            @Override
            public void numchange(int num) {
                mSubNum = num;
                // The total is unit price times quantity, so PXPay 200 with a count of 3 shows ¥
                // 600. With no course price and no option loaded yet, the text is left unchanged.
                if (mPxlessonBean.getPXPay() > 0) {
                    mPxMoney.setText("¥ " + num * mPxlessonBean.getPXPay());
                } else if (mPxDifMoneysBean != null) {
                    mPxMoney.setText("¥ " + num * mPxDifMoneysBean.getMmoney());
                }
            }
        });

        mPxSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s1 = mSubRealname.getText().toString().trim();
                String s2 = mSubPhone.getText().toString().trim();
                // The trimmed name and phone must both be non-empty, and the phone must be exactly
                // 11 digits starting with 1, as in 13812345678.
                if (s1.equals("") || s2.equals("")) {
                    RxToast.error("姓名和手机号码必须填写！");
                    return;
                }
                Pattern p = Pattern.compile("^1[0-9]{10}$");
                Matcher m = p.matcher(s2);
                if (!m.find()) {
                    RxToast.error("手机号码格式不正确！");
                    return;
                }
                String s3 = mSubMes.getText().toString().trim();
                // A new map is built on each tap, so values from an earlier submit never linger.
                mData = new HashMap<>();
                mData.put("code", user.getAuthcode());
                mData.put("ConnectName", s1);
                mData.put("TelephoneNumber", s2);
                mData.put("AttendNumber", mSubNum + "");
                mData.put("Content", s3);
                mData.put("id", mPxlessonBean.getId() + "");
                // moneyid is included only when a positive option id came in with the intent.
                if (mMoneyId > 0) {
                    mData.put("moneyid", mMoneyId + "");
                }

                OkHttp.postAsync("http://api.appserver.example/Apppaypx/index", mData, new OkHttp.DataCallBack() {
                    // A network failure is ignored: no message is shown and the user stays on the
                    // form.
                    @Override
                    public void requestFailure(Request request, IOException e) {

                    }

                    @Override
                    public void requestSuccess(String result) {
                        Log.i("yj", result);
                        // The body is compared as a plain string, not as JSON. Exactly "0" means
                        // failure, and anything else is taken as the new order's id.
                        if (result.equals("0")) {
                            RxToast.error("订单提交异常！");
                        } else {
                            Intent intent = new Intent(PxsubinfoActivity.this, PxpayActivity.class);
                            intent.putExtra("expendid", result);
                            startActivity(intent);
                        }
                    }
                });
            }
        });
    }
}
