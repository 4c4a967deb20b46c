/*
 * Shows an order page for a lesson series and submits the order for payment. onCreate reads a
 * SerieslessBean from the "info" extra, binds views and then fetches the user's e-point balance.
 * getEDiscount uses that balance to work out the largest whole-yuan deduction allowed and shows
 * the price texts, and setUseDiscount refreshes the total whenever the discount checkbox changes.
 * onViewClicked switches the payment method, opens the membership agreement or calls submitOrder.
 * submitOrder posts the order and passes the server reply to PayUtils together with mHandler,
 * which turns the payment result into a toast and either the next screen or finish.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;
import com.example.yujian.myapplication.bean.SerieslessBean;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.PayUtils;
import com.vondear.rxtools.RxTextTool;
import com.vondear.rxtools.module.alipay.PayResult;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class StudyseriseOrderActivity extends PersonbaseActivity implements CompoundButton.OnCheckedChangeListener {

    @Bind(R.id.tv_title)
    RxTitle title;
    @Bind(R.id.cb_order_discount)
    CheckBox discountCheckBox;
    @Bind(R.id.cb_order_alipay)
    CheckBox alipayCheckBox;
    @Bind(R.id.cb_order_wechatpay)
    CheckBox wechatpayCheckBox;
    @Bind(R.id.tv_order_discount)
    RTextView discountTextView;
    @Bind(R.id.tv_order_price)
    TextView priceTextView;
    @Bind(R.id.tv_order_myepoint)
    RTextView myEpointTextView;
    @Bind(R.id.layout_order_discount)
    LinearLayout discountLayout;
    @Bind(R.id.tv_order_ediscount)
    TextView ediscountTextView;
    @Bind(R.id.tv_order_totalprice)
    TextView totalPriceTextView;
    @Bind(R.id.tv_order_submit)
    RTextView submitTextView;
    @Bind(R.id.ll_vip_price)//超级会员价格
    LinearLayout vipPriceLayout;
    @Bind(R.id.tv_vip_price)//超级会员价格金额
    TextView vipPriceTextView;
    @Bind(R.id.yaejiaxy)//会员协议
    RTextView yaejiaTextView;


    /**
     * Created anew on each successful order submission; it reports payment outcomes through
     * mHandler.
     */
    private PayUtils payUtils;//支付

    /**
     * Set from the "info" intent extra in onCreate; getEDiscount and submitOrder read its price,
     * discount rate and id without null checks.
     */
    private SerieslessBean bean;
    private int freightPrice = 0;//系列课 纯商品运费为0元
    /**
     * Whole yuan deducted when the discount box is checked, filled by getEDiscount; the same-named
     * local in getEDiscount holds a rate, so the field is written through this.
     */
    private int eDiscount = 0;//eDiscount
    /**
     * Largest number of e-points the order allows, already rounded down to a multiple of 100.
     */
    private int totalDiscount = 0;//总累计可用
    private float totalPrice = 0;//课程金额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_studyserise_order);

       // user comes from PersonbaseActivity. With no user the layout is shown but views are not
       // bound and no request is made.
       if (user == null){
           return;
       }

        bean = (SerieslessBean) getIntent().getSerializableExtra("info");
        // Binding must follow setContentView and precede any use of title or the checkboxes below.
        ButterKnife.bind(this);
        title.setLeftFinish(this);
        // The alipayCheckBox option is preselected, so submitOrder sends paytype "1" unless the
        // other row is tapped.
        setCBSelected(true);
        discountCheckBox.setOnCheckedChangeListener(this);
        // Called last because its callbacks write into the views bound above.
        getePoint();//获取e点
    }

    //获取e点
    private void getePoint(){
        HashMap<String, String> params = new HashMap<>();
        params.put("code", user.getAuthcode());
        OkHttp.postAsync("http://api.app.example/Toaddsign/getescore", params, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                // A failed balance request is treated as zero points, which hides the discount
                // row.
                getEDiscount(0);
            }

            @Override
            public void requestSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // An empty reply leaves the price texts unset; a non-numeric reply makes
                    // parseInt throw.
                    getEDiscount(Integer.parseInt(result));
                }
            }
        });
    }

    /**
     * point is the user's e-point balance. Each 100 points equals one yuan, and only whole
     * hundreds are ever used.
     */
    private void getEDiscount(int point) {

        double paymoney = Float.parseFloat(bean.getPaymoney());
        double eDiscount = (float) bean.getEscorediscount() / 100;

        // Example: paymoney "199.5" and escorediscount 10 give a rate of about 0.1, so 199.5 × 10
        // truncates to 1995 points allowed.
        totalDiscount = (int) (paymoney * (eDiscount * 100));
        totalPrice = Float.parseFloat(bean.getPaymoney());
        // Integer division drops the last two digits, turning 1995 into 1900 so the deduction is
        // whole yuan.
        totalDiscount = totalDiscount / 100 * 100;//抹掉角下

        //判断总eDiscount与点数多少
        if (totalDiscount >= point) {
            // Balance within the allowance: 1234 points uses 1200 and deducts 12 yuan. With
            // balance 2350 and allowance 1900, the else branch uses 1900 and deducts 19.
            discountTextView.setText("使用" + point / 100 * 100 + "e点抵" + point / 100 + "元");
            this.eDiscount = point / 100;
        } else {
            discountTextView.setText("使用" + totalDiscount + "e点抵" + totalDiscount / 100 + "元");
            this.eDiscount = totalDiscount / 100;
        }

        // When paymoney differs from lessonmoney, paymoney is shown as the VIP price and
        // lessonmoney is shown struck through as the regular price.
        if (Float.parseFloat(bean.getPaymoney()) == Float.parseFloat(bean.getLessonmoney())){
            priceTextView.setText("¥ " + totalPrice);
        }else {
            vipPriceLayout.setVisibility(View.VISIBLE);
            vipPriceTextView.setText("¥ " + totalPrice);
            RxTextTool.getBuilder("¥ " + bean.getLessonmoney())
                    .setStrikethrough()
                    .setForegroundColor(getResources().getColor(R.color.store_seller_color))
                    .into(priceTextView);
        }

        // Under 100 points no whole yuan can be deducted, so the discount row is hidden and only
        // the balance is shown.
        if (point < 100) {
            myEpointTextView.setText("e点：共" + point + "，满100可用");
            discountLayout.setVisibility(View.GONE);
        } else {
            discountLayout.setVisibility(View.VISIBLE);
            if (totalDiscount >= point) {
                myEpointTextView.setText("e点：共" + point + "，可用" + point / 100 * 100 + "，抵" + point / 100 + "元");
            } else {
                myEpointTextView.setText("e点：共" + point + "，可用" + totalDiscount + "，抵" + totalDiscount / 100 + "元");
            }
        }
        // Draws the first total without shipping, e.g. 199.5 − 19 = 180.5 when the box is checked.
        setUseDiscount(0);
    }

    /**
     * Keeps the two payment checkboxes mutually exclusive; callers only ever pass the chosen
     * option.
     */
    private void setCBSelected(boolean isAlipay) {
        alipayCheckBox.setChecked(isAlipay);
        wechatpayCheckBox.setChecked(!isAlipay);
    }

    //改变金额 discountCheckBox
    private void setUseDiscount(int shipPay) {
        // The total is recomputed from totalPrice each time, so toggling the box repeatedly never
        // stacks deductions. A non-zero shipPay is added in both branches.
        if (discountCheckBox.isChecked()) {
            ediscountTextView.setText("-¥ " + eDiscount);
            if (shipPay == 0){
                totalPriceTextView.setText("¥ " + (totalPrice - eDiscount));
            }else {
                totalPriceTextView.setText("¥ " + (totalPrice - eDiscount + shipPay));
            }
        } else {
            ediscountTextView.setText("-¥ 0");
            if (shipPay == 0){
               totalPriceTextView.setText("¥ " + totalPrice);
            }else {
                totalPriceTextView.setText("¥ " + (totalPrice + shipPay));
            }

        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Any change of the discount box redraws the totals using freightPrice, which is 0 for
        // this order type.
        setUseDiscount(freightPrice);
    }

    @OnClick({R.id.tv_order_submit, R.id.layout_order_alipay, R.id.layout_order_wechatpay, R.id.yaejiaxy})
    public void onViewClicked(View view) {
        // Tapping a payment row checks its box and unchecks the other.
        switch (view.getId()) {
            case R.id.cb_order_alipay:
            case R.id.layout_order_alipay:
                setCBSelected(true);
                break;
            case R.id.cb_order_wechatpay:
            case R.id.layout_order_wechatpay:
                setCBSelected(false);
                break;
            case R.id.tv_order_submit: //提交订单

                submitOrder();

                break;
            case R.id.yaejiaxy:

                Intent intent = new Intent(StudyseriseOrderActivity.this, Activitywebviewtest.class);
                // The "login" extra is passed as false with the agreement page's title and url.
                intent.putExtra("title","优齿会员协议");
              intent.putExtra("url","http://appweb.site.example/xxx/sample");
                intent.putExtra("login",false);
                startActivity(intent);
                break;
        }
    }

    private void submitOrder() {

        HashMap<String, String> params = new HashMap<>();
        params.put("code", user.getAuthcode());
        params.put("id", bean.getId() + "");
        // paytype and isuseescore follow the checkbox states at the moment of submission, not the
        // values shown when the page loaded.
        params.put("paytype", alipayCheckBox.isChecked() ? "1" : "2");//1支付宝,2微信
        params.put("isuseescore", discountCheckBox.isChecked() ? "1" : "2");//e点抵扣 1抵扣,2 不抵扣

        OkHttp.postAsync("http://api.app.example/Insertdataappwx/indexbyescore", params, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

            }

            @Override
            public void requestSuccess(String result) {

                payUtils = new PayUtils(StudyseriseOrderActivity.this, mHandler);
                // The raw reply is handed to PayUtils unparsed, along with 1 or 2 for the chosen
                // payment method; outcomes come back through mHandler.
                payUtils.SeriseOrderPay(result, "SerisePay", alipayCheckBox.isChecked() ? 1 : 2);

            }
        });

    }

    /**
     * 支付回调
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages whose what is not 100001 must carry a Map<String, String> in obj, or the
            // cast to build PayResult fails.
            super.handleMessage(msg);
            // what 为 100001 的消息不在此处理
            if (msg.what != 100001) {
                PayResult result = new PayResult((Map<String, String>) msg.obj);
                /**
                 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                String resultInfo = result.getResult();
                String resultStatus = result.getResultStatus();

                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {

                    // On success the page moves to JpkuserlistActivity and closes so Back does not
                    // return to a paid order.
                    RxToast.info("支付成功");

                    Intent intent = new Intent(StudyseriseOrderActivity.this,JpkuserlistActivity.class);
                    startActivity(intent);

                    finish();

                } else {
                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                    if (TextUtils.equals(resultStatus, "8000")) {
                        RxToast.info("支付结果确认中");

                    } else if (TextUtils.equals(resultStatus, "6001")) {

                        RxToast.info("支付取消");

                    } else if (TextUtils.equals(resultStatus, "6002")) {

                        RxToast.info("网络异常");
                    } else if (TextUtils.equals(resultStatus, "5000")) {

                        RxToast.info("重复请求");

                    } else {

                        RxToast.info("支付失败");

                    }
                    // Every non-success status closes the order page after its toast, so the user
                    // must start a new order to retry.
                    finish();
                }
            }
        }
    };
}
