/*
 * Shows one course order: its cover, title, prices, status and, for unpaid orders, a payment
 * countdown with pay and cancel actions. onCreate reads the order passed in the Intent, binds the
 * views, fills the static fields and starts two server requests. One request returns the discount
 * and server time, which drive uploadView's choice of unpaid, closed or paid layout. The other
 * checks the user's membership and may show a reduced price. Paying hands off to PayUtils, whose
 * result comes back through mHandler; cancelling posts an event so other screens drop the order.
 */
package com.example.yujian.myapplication.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yujian.myapplication.EventBean.OrderNoPayRemoveEvent;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;
import com.example.yujian.myapplication.View.TimeRunTextView;
import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.example.yujian.myapplication.bean.ResultBean;
import com.example.yujian.myapplication.bean.SeriesOrderBean;
import com.example.yujian.myapplication.bean.UserVIPBean;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.PayUtils;
import com.example.yujian.myapplication.utils.RoundTransform;
import com.example.yujian.myapplication.utils.TimeUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.RxTextTool;
import com.vondear.rxtools.RxTimeTool;
import com.vondear.rxtools.module.alipay.PayResult;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * 课程订单详情
 */
public class SeriesorderinfoActivity extends PersonbaseActivity implements CompoundButton.OnCheckedChangeListener {

    @Bind(R.id.layout_firm_pay)
    LinearLayout layoutFirmPay;
    @Bind(R.id.tv_firm_paytime)
    TextView tvFirmPaytime;
    @Bind(R.id.tv_firm_type)
    TextView tvFirmType;
    @Bind(R.id.tv_firm_ordertime)
    TextView tvFirmOrdertime;
    @Bind(R.id.tv_firm_num)
    TextView tvFirmNum;
    @Bind(R.id.layout_paytime)
    LinearLayout layoutPaytime;
    @Bind(R.id.cb_order_alipay)
    CheckBox cbOrderAlipay;
    @Bind(R.id.cb_order_wechatpay)
    CheckBox cbOrderWechatpay;
    @Bind(R.id.layout_nopay_btm)
    LinearLayout layoutNopayBtm;
    @Bind(R.id.tv_order_price)
    TextView tvOrderPrice;
    @Bind(R.id.tv_order_ediscount)
    TextView tvOrderEdiscount;
    @Bind(R.id.tv_vip_price)
    TextView mVIPPrice;
    @Bind(R.id.ll_vip_price)
    LinearLayout mVIPLl;
    @Bind(R.id.tv_firm_time)
    TimeRunTextView tvFirmTime;
    @Bind(R.id.iv_firm_state)
    ImageView ivFirmState;
    @Bind(R.id.layout_pay)
    LinearLayout layoutPay;
    @Bind(R.id.tv_firm_state)
    TextView tvFirmState;
    @Bind(R.id.tv_order_paymoney)
    TextView mPayMoney;
    @Bind(R.id.series_order_state_bgcolor)
    LinearLayout mBackgroundLl;
    private PayUtils payUtils;
    @Bind(R.id.tv_firm_cancle)
    RTextView tvFirmCancle;
    @Bind(R.id.tv_firm_submit)
    RTextView tvFirmSubmit;
    @Bind(R.id.layout_btm)
    RelativeLayout layoutBtm;
    @Bind(R.id.tv_title)
    RxTitle tvTitle;
    private int freightPrice = 0;
    private int eDiscount = 0;
    private int totalDiscount = 0;//总折扣
    /**
     * Taken from the order's money field in initView and shown as the amount to pay.
     */
    private float totalPrice = 0;
    /**
     * The order received from the launching screen under the "info" extra; every request and
     * uploadView read it, so it must be set before those run.
     */
    private SeriesOrderBean.ListdataBean bean;
    private Gson mGson;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seriesorderinfo);
        // Without a logged-in user no views are bound and no request is made; the screen stays
        // blank.
        if (user == null) {
            return;
        }
        mGson = new Gson();
        bean = (SeriesOrderBean.ListdataBean) getIntent().getSerializableExtra("info");
        // Binding must come before any view field is touched; setCBSelected and initView below
        // both depend on it.
        ButterKnife.bind(this);
        tvTitle.setLeftFinish(this);
        // The first payment option starts checked, so a pay tap with no choice made uses payment
        // type 1.
        setCBSelected(true);
        // initView installs the countdown listener before initInfo's async response can call
        // uploadView and start the timer.
        initView();
        initInfo();
        initVip();
    }

    /**
     * Gson target for the single-order response; only listdata's discount and server time are
     * used.
     */
    class orderBean {

        private String result;
        private String name;
        private String message;
        private ListdataBean listdata;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public ListdataBean getListdata() {
            return listdata;
        }

        public void setListdata(ListdataBean listdata) {
            this.listdata = listdata;
        }

        public class ListdataBean {

            /**
             * Discount in hundredths of the display unit; initInfo divides it by 100.
             */
            private int escore;
            /**
             * Current time from the server, compared against the order's placement time to measure
             * the payment window.
             */
            private long gettime;

            public int getEscore() {
                return escore;
            }

            public void setEscore(int escore) {
                this.escore = escore;
            }

            public long getGettime() {
                return gettime;
            }

            public void setGettime(long gettime) {
                this.gettime = gettime;
            }
        }
    }

    /**
     * 取消订单
     */
    private void cancleOrder() {
        // The auth code and order id identify the order to cancel.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("code", user.getAuthcode());
        paramsMap.put("expendid", bean.getExpendid());
        OkHttp.postAsync("https://api.lessons.example/Searchlessonlist/tocanceljpk", paramsMap, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                // Only responses containing "message" are parsed; anything else is silently
                // ignored.
                if (result.contains("message")) {
                    ResultBean bean = mGson.fromJson(result, ResultBean.class);
                    // A result of "0" means success; any other value shows a failure toast and
                    // keeps the screen open.
                    if (bean.getResult().equals("0")) {
                        RxToast.showToast("取消成功");
                        // The local bean shadows the field, so SeriesorderinfoActivity.this.bean
                        // is needed to get the order's id for the event.
                        EventBus.getDefault().post(new OrderNoPayRemoveEvent(SeriesorderinfoActivity.this.bean.getId()));
                        finish();
                    } else {
                        RxToast.showToast("取消失败");
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }


    private void initInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("code", user.getAuthcode());
        map.put("expendid", bean.getExpendid());
        OkHttp.postAsync("https://api.lessons.example/Searchlessonlist/onejpklesson", map, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                // The local bean shadows the order field for the rest of this callback.
                orderBean bean = mGson.fromJson(result, orderBean.class);
                // getEscore is an int, so the division truncates: 1250 shows as "-¥ 12".
                tvOrderEdiscount.setText("-¥ " + bean.getListdata().getEscore() / 100);
                // The server's time, not the device clock, decides whether the payment window has
                // expired.
                uploadView(bean.getListdata().getGettime());
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    private void initView() {


        // The cover path is appended to a base address, rounded by RoundTransform, with a
        // placeholder until it loads.
        Picasso.with(this).load("https://x.lessons.example/" + bean.getLesscover()).placeholder(R.mipmap.demo1).transform(new RoundTransform(10)).into((ImageView) findViewById(R.id.series_order_item_cover));
        ((TextView) findViewById(R.id.series_order_item_title)).setText(bean.getLessname());
        ((TextView) findViewById(R.id.series_order_item_teacher)).setText(bean.getCompanyname());

        // The pay amount comes from money, while the price line below uses paymoney; the two can
        // differ.
        totalPrice = bean.getMoney();
        tvOrderPrice.setText("¥ " + bean.getPaymoney());
        mPayMoney.setText("¥ " + totalPrice);

        // When the countdown ends the screen switches to the closed state without reloading.
        tvFirmTime.setTimeViewListener(new TimeRunTextView.OnTimeViewListener() {
            @Override
            public void onTimeEnd() {
                // runOnUiThread puts the view changes on the main thread whichever thread fires
                // onTimeEnd.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBackgroundLl.setBackgroundColor(0xff999999);
                        tvFirmState.setText("交易关闭");
                        ivFirmState.setImageResource(R.mipmap.store_cancle);
                        tvFirmTime.setText("");
                        tvFirmTime.setVisibility(View.GONE);
                        layoutPay.setVisibility(View.GONE);
                        layoutBtm.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onTimeStart() {


            }
        });
    }


    /**
     * The checkbox cases in the switch below match only if those ids are routed here; the
     * annotation and binder wire only the two rows and two buttons.
     */
    @OnClick({R.id.layout_order_alipay, R.id.layout_order_wechatpay, R.id.tv_firm_cancle, R.id.tv_firm_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cb_order_alipay:
            case R.id.layout_order_alipay:
                setCBSelected(true);
                break;
            case R.id.cb_order_wechatpay:
            case R.id.layout_order_wechatpay:
                setCBSelected(false);
                break;
            case R.id.tv_firm_cancle:
                cancleOrder();
                break;
            case R.id.tv_firm_submit://付款
                payUtils = new PayUtils(SeriesorderinfoActivity.this,
                        mHandler);
                // The third argument is 1 when the first option is checked and 2 otherwise.
                payUtils.SeriseOrderPay(bean.getExpendid(), "", !cbOrderAlipay.isChecked() ? 2 : 1);
                break;
            default:
                break;
        }
    }


    /*
     *初始化 vip
     */
    private void initVip() {
        // Capacity 1 matches the single parameter sent.
        Map<String, String> map = new HashMap<>(1);
        map.put("code", user.getAuthcode());
        OkHttp.postAsync("https://api.lessons.example/Getvipdetail", map, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                Type type1 = new TypeToken<BaseinfonoarrayBean<UserVIPBean>>() {
                }.getType();
                BaseinfonoarrayBean<UserVIPBean> typeEntity = mGson.fromJson(result, type1);
                // A result of "0" is success; otherwise the normal price display is left as is.
                if (typeEntity.getResult().equals("0")) {
                    UserVIPBean vip = typeEntity.getListdata();
                    Date date = new Date(vip.getExpiretime());
                    // The expiry is scaled by 1000 before comparing with current milliseconds, so
                    // it is treated as seconds; an expired membership changes nothing.
                    if (RxTimeTool.getCurTimeMills() < date.getTime() * 1000) {
                        // Levels 6 and 3 get 80% of paymoney and level 12 gets 60%; for paymoney
                        // 100 that is "¥ 80.0" or "¥ 60.0". Other levels show no member price.
                        if (vip.getLevel() == 6 || vip.getLevel() == 3) {
                            mVIPLl.setVisibility(View.VISIBLE);
                            mVIPPrice.setText("¥ " + bean.getPaymoney() * 0.8d);
                            // The original price is redrawn struck through in the seller colour to
                            // set it apart from the member price.
                            RxTextTool.getBuilder("¥ " + bean.getPaymoney()).setStrikethrough().setForegroundColor(getResources().getColor(R.color.store_seller_color)).into(tvOrderPrice);
                        } else if (vip.getLevel() == 12) {
                            mVIPLl.setVisibility(View.VISIBLE);
                            mVIPPrice.setText("¥ " + bean.getPaymoney() * 0.6d);
                            RxTextTool.getBuilder("¥ " + bean.getPaymoney()).setStrikethrough().setForegroundColor(getResources().getColor(R.color.store_seller_color)).into(tvOrderPrice);
                        }
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }


    /**
     * Chooses the layout from expendState: 1 is unpaid, 3 is closed, anything else is paid.
     * currentTime is the server time from initInfo.
     */
    private void uploadView(long currentTime) {

        if (bean.getExpendState() == 1) {
            layoutPaytime.setVisibility(View.GONE);
            layoutFirmPay.setVisibility(View.GONE);

            tvFirmState.setText("等待买家付款");
            ivFirmState.setImageResource(R.mipmap.store_nopay);
            tvFirmTime.setVisibility(View.VISIBLE);
            layoutPay.setVisibility(View.VISIBLE);
            layoutBtm.setVisibility(View.VISIBLE);
            layoutNopayBtm.setVisibility(View.VISIBLE);
            // The payment window is 86400 seconds after placement. With downTime 1000 and
            // currentTime 50000, 49000 have passed, so 37400 remain.
            if (currentTime - bean.getDownTime() >= 86400) {//大于付款时间间隔
                tvFirmState.setText("交易关闭");
                ivFirmState.setImageResource(R.mipmap.store_cancle);
                tvFirmTime.setVisibility(View.GONE);
                layoutPay.setVisibility(View.GONE);
                layoutBtm.setVisibility(View.GONE);
            } else {
                // Starts the countdown with the remaining span; when it reaches zero the listener
                // from initView closes the order.
                tvFirmTime.startTime(bean.getDownTime() + 86400 - currentTime);
            }
        } else if (bean.getExpendState() == 3) {
            layoutPaytime.setVisibility(View.GONE);
            layoutFirmPay.setVisibility(View.GONE);
            tvFirmState.setText("交易关闭");
            ivFirmState.setImageResource(R.mipmap.store_cancle);
            tvFirmTime.setVisibility(View.GONE);
            layoutPay.setVisibility(View.GONE);
            layoutBtm.setVisibility(View.GONE);
            mBackgroundLl.setBackgroundColor(0xff999999);
        } else {
            layoutPaytime.setVisibility(View.VISIBLE);
            layoutFirmPay.setVisibility(View.VISIBLE);
            tvFirmPaytime.setText(TimeUtil.timeStamp2Date(bean.getExpendcomTime() + "", "yyyy-MM-dd HH:mm:ss"));
            layoutPay.setVisibility(View.GONE);
            tvFirmTime.setVisibility(View.GONE);
            layoutPay.setVisibility(View.GONE);
            layoutBtm.setVisibility(View.GONE);
            tvFirmState.setText("已付款");
            mBackgroundLl.setBackgroundColor(0xFF55B637);
            ivFirmState.setImageResource(R.mipmap.store_noship);

            // Type 5 shows the first payment label; every other type shows the second.
            if (bean.getExpendType() == 5) {
                tvFirmType.setText("支付宝");
            } else {
                tvFirmType.setText("微信");
            }
        }
        // Order number and placement time are filled in for every state.
        tvFirmNum.setText(bean.getExpendid());
        tvFirmOrdertime.setText(TimeUtil.timeStamp2Date(bean.getDownTime() + "", "yyyy-MM-dd HH:mm:ss"));

    }

    /**
     * Receives the payment result from PayUtils; the default branch expects msg.obj to be the
     * result map.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message code 100001 is received but ignored.
                case 100001:
                    break;
                default:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        RxToast.info("支付成功");
                        startActivity(new Intent(SeriesorderinfoActivity.this, JpkuserlistActivity.class));
                        finish();
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            RxToast.info("支付结果确认中");
                        }
                        // "6001"为用户中途取消
                        else if (TextUtils.equals(resultStatus, "6001")) {
                            RxToast.info("支付取消");
                        } else if (TextUtils.equals(resultStatus, "6002")) {  //6002--网络异常
                            RxToast.info("网络异常");
                        } else if (TextUtils.equals(resultStatus, "5000")) {  //5000--重复请求
                            RxToast.info("重复请求");
                        } else {//其他结果
                            RxToast.info("支付失败");
                        }
                        // Every non-success status closes this screen after its toast, so the user
                        // reopens the order to try again.
                        finish();
                    }
                    break;
            }
        }
    };


    /**
     * 支付宝，微信 checkBox
     *
     * @param u
     */
    private void setCBSelected(boolean u) {
        // The two boxes are kept mutually exclusive; passing true checks the first and clears the
        // second.
        cbOrderAlipay.setChecked(u);
        cbOrderWechatpay.setChecked(!u);
    }

    /**
     * Required by the interface; checkbox changes are handled through the row clicks instead.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    /**
     * Stopping the countdown ensures the timer does not fire onTimeEnd against views of a closed
     * screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // views are not bound when onCreate returned early
        if (tvFirmTime != null) {
            tvFirmTime.stopTime();
        }
    }


    /**
     * Has no body and is never called in this class.
     */
    private void submitOrder() {
    }

}
