/*
 * Shows one store order fetched from the server and lets the user pick Alipay or WeChat, pay,
 * cancel, contact customer service or open shipment tracking. onCreate binds the views, and
 * initView sets up the product list, countdown and free-payment dialog. initData then reads the
 * intent extras, starts one of two fetches and creates PayUtils. A successful fetch keeps the
 * parsed order in oneOrderBean and ordername and fills the screen through uploadView; the click
 * handlers and submitFreeOrder read those fields, so they rely on a fetch having succeeded.
 * Payment outcomes reach mHandler, which either opens the free-payment dialog or reads an Alipay
 * status code.
 */
package com.example.yujian.myapplication.Activity.store;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yujian.myapplication.Activity.ForegroundActivity;
import com.example.yujian.myapplication.Adapter.store.OrderFirmItemAdapter;
import com.example.yujian.myapplication.EventBean.OrderAllRemoveEvent;
import com.example.yujian.myapplication.EventBean.OrderNoPayRemoveEvent;
import com.example.yujian.myapplication.EventBean.PaySuccessEvent;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;
import com.example.yujian.myapplication.View.TimeRunTextView;
import com.example.yujian.myapplication.bean.OneOrderBean;
import com.example.yujian.myapplication.bean.ResultBean;
import com.example.yujian.myapplication.dialog.PayFreeDialog;
import com.example.yujian.myapplication.utils.DensityUtil;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.OnlineServerQQ;
import com.example.yujian.myapplication.utils.PayUtils;
import com.example.yujian.myapplication.utils.RecycleViewDivider;
import com.example.yujian.myapplication.utils.TimeUtil;
import com.vondear.rxtools.module.alipay.PayResult;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class OrderFirmActivity extends ForegroundActivity {
    /**
     * Assigned in onCreate to the most recently created screen; onDestroy does not reset it.
     */
    public static OrderFirmActivity instance;
    private String orderId;
    private String getOrderName;
    private OrderFirmItemAdapter firmItemAdapter;
    /**
     * Null until a fetch reply containing "message" has been parsed; cancelling, tracking, paying
     * and the free-order request all read from it.
     */
    private OneOrderBean oneOrderBean;
    /**
     * Taken from the loaded order in uploadView and handed to PayResultActivity after either
     * payment path succeeds.
     */
    private String ordername;
    @Bind(R.id.title)
    RxTitle titleBar;
    @Bind(R.id.rv_order_firm)
    RecyclerView rvOrderFirm;
    @Bind(R.id.tv_firm_state)
    TextView tvFirmState;
    @Bind(R.id.tv_firm_time)
    TimeRunTextView tvFirmTime;
    @Bind(R.id.iv_firm_state)
    ImageView ivFirmState;
    @Bind(R.id.tv_firm_name)
    TextView tvFirmName;
    @Bind(R.id.tv_firm_addr)
    TextView tvFirmAddr;
    @Bind(R.id.cb_firm_alipay)
    CheckBox cbFirmAlipay;
    @Bind(R.id.layout_firm_alipay)
    LinearLayout layoutFirmAlipay;
    @Bind(R.id.cb_firm_wechat)
    CheckBox cbFirmWechat;
    @Bind(R.id.layout_firm_wechat)
    LinearLayout layoutFirmWechat;
    @Bind(R.id.tv_firm_totalprice)
    TextView tvFirmTotalprice;
    @Bind(R.id.tv_firm_eprice)
    TextView tvFirmEprice;
    @Bind(R.id.tv_firm_transit)
    TextView tvFirmTransit;
    @Bind(R.id.tv_firm_realprice)
    TextView tvFirmRealprice;
    @Bind(R.id.tv_firm_num)
    TextView tvFirmNum;
    @Bind(R.id.tv_firm_ordertime)
    TextView tvFirmOrdertime;
    @Bind(R.id.tv_firm_type)
    TextView tvFirmType;
    @Bind(R.id.tv_firm_service)
    RTextView tvFirmService;
    @Bind(R.id.tv_firm_cancle)
    RTextView tvFirmCancle;
    @Bind(R.id.tv_firm_submit)
    RTextView tvFirmSubmit;
    @Bind(R.id.layout_pay)
    LinearLayout layoutPay;

    @Bind(R.id.tv_firm_paytime)
    TextView tvFirmPaytime;
    @Bind(R.id.layout_paytime)
    LinearLayout layoutPaytime;
    @Bind(R.id.layout_nopay_btm)
    LinearLayout layoutNopayBtm;
    @Bind(R.id.tv_firm_wuliu)
    RTextView tvFirmWuliu;
    @Bind(R.id.layout_wuliu_btm)
    RelativeLayout layoutWuliuBtm;
    @Bind(R.id.layout_btm)
    RelativeLayout layoutBtm;
    @Bind(R.id.layout_firm_pay)
    LinearLayout layoutFirmPay;
    private PayUtils payUtils;
    /**
     * shipid and ordertype are chosen together in initData and are only sent by getOneOrder.
     */
    private String shipid;
    private String ordertype;
    /**
     * Created once in initView and shown only when mHandler receives message 100001; its submit
     * action triggers submitFreeOrder.
     */
    private PayFreeDialog payFreeDialog;

    /**
     * Built with the no-argument Handler constructor while the activity is being constructed, so
     * it handles messages on that thread's looper, which is the main thread for an activity.
     * initData passes it to PayUtils.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==100001){
                payFreeDialog.show();
            }else {
                // Every message other than 100001 is read as a result map, so its obj must be a
                // Map<String, String> or this cast throws.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                // Status codes are compared as strings. Only "9000" leaves the screen; every other
                // code just shows a toast and keeps the order open, so the user can submit again.
                // For example, "6001" shows the cancel toast and nothing else changes.
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    RxToast.info("支付成功");
                    // The success event is posted before finish so that screens subscribed on
                    // EventBus can refresh; PayResultActivity receives the order name kept by
                    // uploadView.
                    EventBus.getDefault().post(new PaySuccessEvent());
                    Intent intent = new Intent(OrderFirmActivity.this, PayResultActivity.class);
                    intent.putExtra("ordername", ordername);
                    startActivity(intent);
                    finish();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    RxToast.info("支付结果确认中");
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    RxToast.info("支付取消");
                } else if (TextUtils.equals(resultStatus, "6002")) {
                    RxToast.info("网络异常");
                } else if (TextUtils.equals(resultStatus, "5000")) {
                    RxToast.info("重复请求");
                } else {// 其它支付错误
                    RxToast.info("支付失败");
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, which looks the views up in this
        // layout. initView then runs before initData, so the adapter, countdown listener and
        // dialog exist before any fetch reply can fill them.
        setContentView(R.layout.activity_order_firm);
        ButterKnife.bind(this);
        instance = this;
        initView();
        initData();
    }

    /**
     * Fetches the order by id, together with the shipid and ordertype chosen in initData. A failed
     * request is ignored, which leaves the screen unfilled and oneOrderBean null.
     */
    private void getOneOrder() {
        HashMap<String, String> parmas = new HashMap<>();
        parmas.put("code", loginUser.getAuthcode());
        parmas.put("orderid", orderId);
        parmas.put("shipid", shipid);
        parmas.put("ordertype", ordertype);
        OkHttp.postAsync("http://api.store.example/Emalllist/oneorder", parmas
                , new OkHttp.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException e) {

                    }

                    @Override
                    public void requestSuccess(String result) {
                        // Only a reply containing the text "message" is parsed and shown; any
                        // other reply is dropped without notice.
                        if (result.contains("message")) {
                            oneOrderBean = gson.fromJson(result, OneOrderBean.class);
                            uploadView(oneOrderBean);
                        }
                    }
                });
    }

    /**
     * Same flow as getOneOrder, but looks the order up by the ordername extra and sends only the
     * auth code with it.
     */
    private void getOneOrderName() {
        HashMap<String, String> parmas = new HashMap<>();
        parmas.put("code", loginUser.getAuthcode());
        parmas.put("ordername", getOrderName);
        OkHttp.postAsync("http://api.store.example/Emalllist/getorderbyordername", parmas
                , new OkHttp.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException e) {

                    }

                    @Override
                    public void requestSuccess(String result) {
                        if (result.contains("message")) {
                            oneOrderBean = gson.fromJson(result, OneOrderBean.class);
                            uploadView(oneOrderBean);
                        }
                    }
                });
    }

    private void initData() {
        orderId = getIntent().getStringExtra("orderId");
        // A null or empty shipid extra gives shipid "0" and ordertype "1"; a shipid of "12" gives
        // shipid "12" and ordertype "2". These values are only sent when no ordername extra is
        // present.
        if (TextUtils.isEmpty(getIntent().getStringExtra("shipid"))) {
            shipid = "0";
            ordertype = "1";
        } else {
            shipid = getIntent().getStringExtra("shipid");
            ordertype = "2";
        }
        // A non-empty ordername extra wins; orderId is then read but not sent.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("ordername"))) {
            getOrderName = getIntent().getStringExtra("ordername");
            getOneOrderName();
        } else {
            getOneOrder();
        }
        // Created after the fetch has started but still within onCreate, so it exists before any
        // tap reaches onViewClicked.
        payUtils = new PayUtils(OrderFirmActivity.this, mHandler);
    }

    private void initView() {
        titleBar.setLeftFinish(OrderFirmActivity.this);
        titleBar.setTitle("确认订单");
        rvOrderFirm.setLayoutManager(new LinearLayoutManager(this));
        // Puts 20 dp of white spacing, converted to pixels, between product rows.
        rvOrderFirm.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL, DensityUtil.dip2px(this, 20), getResources().getColor(R.color.white)));
        firmItemAdapter = new OrderFirmItemAdapter(this);
        rvOrderFirm.setAdapter(firmItemAdapter);
        firmItemAdapter.setOnOrderFirmClickListener(new OrderFirmItemAdapter.OnOrderFirmClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(OrderFirmActivity.this, GoodsDetailActivity.class);
                // The item id is a string that is parsed here; a non-numeric id throws
                // NumberFormatException.
                intent.putExtra("goodsId", Integer.parseInt(firmItemAdapter.getItem(position).getId()));
                startActivity(intent);
            }
        });
        tvFirmTime.setTimeViewListener(new TimeRunTextView.OnTimeViewListener() {
            @Override
            public void onTimeStart() {

            }

            @Override
            public void onTimeEnd() {
                // The view changes are posted to the UI thread, since views may only be changed
                // there. They repeat the closed-order state that uploadView shows when the 24
                // hours have already passed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvFirmState.setText("交易关闭");
                        ivFirmState.setImageResource(R.mipmap.store_cancle);
                        tvFirmTime.setText("");
                        tvFirmTime.setVisibility(View.GONE);
                        layoutPay.setVisibility(View.GONE);
                        layoutBtm.setVisibility(View.GONE);
                    }
                });
            }
        });
        payFreeDialog=new PayFreeDialog(this);
        payFreeDialog.setOnSubmitListener(new PayFreeDialog.OnSubmitListener() {
            @Override
            public void onSubmit() {
                submitFreeOrder();
            }
        });
    }

    /**
     * Completes an order through the moneyzero endpoint, sending only the order name read from
     * oneOrderBean, so it needs a loaded order. Only a reply exactly equal to "1" counts as
     * success, and it then follows the same path as a "9000" Alipay status; a failed request shows
     * nothing.
     */
    private void submitFreeOrder() {
        HashMap<String, String> parmas = new HashMap<>();
        parmas.put("ordername", oneOrderBean.getListdata().getOrdername());
        OkHttp.postAsync("http://api.store.example/Emalllist/moneyzero"
                , parmas, new OkHttp.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException e) {

                    }

                    @Override
                    public void requestSuccess(String result) {
                        if (result.equals("1")) {
                            RxToast.info("支付成功");
                            EventBus.getDefault().post(new PaySuccessEvent());
                            Intent intent = new Intent(OrderFirmActivity.this, PayResultActivity.class);
                            intent.putExtra("ordername", ordername);
                            startActivity(intent);
                            finish();
                        } else {
                            RxToast.info("支付失败");
                        }
                    }
                });
    }

    /**
     * Keeps the two checkboxes opposite, so exactly one is checked; submission reads only the
     * Alipay box.
     */
    private void setCBSelected(boolean isalipay) {
        cbFirmAlipay.setChecked(isalipay);
        cbFirmWechat.setChecked(!isalipay);
    }

    /**
     * Branches first on ispay. A non-zero value shows the unpaid layouts with either the countdown
     * or the closed state; zero shows the pay time and the shipping state. The address, product
     * list, amounts, order number, order time and payment type are then filled in every case.
     */
    private void uploadView(OneOrderBean bean) {
        // ordername is stored before anything else so that both payment success paths can pass it
        // on.
        ordername = bean.getListdata().getOrdername();
        OneOrderBean.ListdataBean data = bean.getListdata();
        if (data.getIspay() != 0) {
            layoutPaytime.setVisibility(View.GONE);
            layoutFirmPay.setVisibility(View.GONE);
            // Only orderstate 1 and 4 change the state texts here. Any other value keeps whatever
            // the layout showed, with only the pay-time and pay layouts hidden.
            if (data.getOrderstate() == 1) {
                tvFirmState.setText("等待买家付款");
                ivFirmState.setImageResource(R.mipmap.store_nopay);
                tvFirmTime.setVisibility(View.VISIBLE);
                layoutPay.setVisibility(View.VISIBLE);
                layoutBtm.setVisibility(View.VISIBLE);
                layoutWuliuBtm.setVisibility(View.GONE);
                layoutNopayBtm.setVisibility(View.VISIBLE);
                // The preselected box follows the order's paytype: 1 checks Alipay and any other
                // value checks WeChat, matching the 1 and 2 codes sent on submit.
                if(bean.getListdata().getPaytype()==1){
                    cbFirmAlipay.setChecked(true);
                    cbFirmWechat.setChecked(false);
                }else {
                    cbFirmAlipay.setChecked(false);
                    cbFirmWechat.setChecked(true);
                }
                // gettime and puttime are compared in seconds against a 24-hour window, and the
                // cast makes the subtraction run in long arithmetic. For example, puttime 1000 and
                // gettime 50000 give 49000 seconds elapsed, which is under 86400, so the countdown
                // starts at 86400 + 1000 - 50000 = 37400 seconds. An elapsed time of 90000 would
                // show the closed state instead.
                if ((long) data.getGettime() - data.getPuttime() >= 24 * 60 * 60) {
                    tvFirmState.setText("交易关闭");
                    ivFirmState.setImageResource(R.mipmap.store_cancle);
                    tvFirmTime.setVisibility(View.GONE);
                    layoutPay.setVisibility(View.GONE);
                    layoutBtm.setVisibility(View.GONE);
                } else {
                    // When this countdown reaches its end, the listener set in initView switches
                    // the screen to the closed state.
                    tvFirmTime.startTime(24 * 60 * 60 + data.getPuttime() - data.getGettime());
                }

            } else if (data.getOrderstate() == 4) {
                //订单取消了
                tvFirmState.setText("交易关闭");
                ivFirmState.setImageResource(R.mipmap.store_cancle);
                tvFirmTime.setVisibility(View.GONE);
                layoutPay.setVisibility(View.GONE);
                layoutBtm.setVisibility(View.GONE);
            }
        } else {
            layoutPaytime.setVisibility(View.VISIBLE);
            layoutFirmPay.setVisibility(View.VISIBLE);
            // The numeric pay time is turned into a string with + "" because timeStamp2Date takes
            // a string.
            tvFirmPaytime.setText(TimeUtil.timeStamp2Date(data.getPaytime() + "", "yyyy-MM-dd HH:mm:ss"));
            layoutPay.setVisibility(View.GONE);
            tvFirmTime.setVisibility(View.GONE);
            // issend 1 shows the awaiting-shipment state with no bottom bar. Any other value shows
            // shipped, with the tracking button bar in place of the unpaid buttons.
            if (data.getIssend() == 1) {
                tvFirmState.setText("等待发货");
                ivFirmState.setImageResource(R.mipmap.store_noship);
                layoutBtm.setVisibility(View.GONE);
            } else {
                tvFirmState.setText("已发货");
                ivFirmState.setImageResource(R.mipmap.store_ship);
                layoutBtm.setVisibility(View.VISIBLE);
                layoutWuliuBtm.setVisibility(View.VISIBLE);
                layoutNopayBtm.setVisibility(View.GONE);
            }
        }
        // Recipient name and phone are separated by two spaces; the next line joins the four
        // address parts with no separator.
        tvFirmName.setText(data.getAddresscontent().getAddname() + "  " + data.getAddresscontent().getAddphone());
        tvFirmAddr.setText(data.getAddresscontent().getSheng() + data.getAddresscontent().getShi() + data.getAddresscontent().getXian() + data.getAddresscontent().getDetailaddress());
        firmItemAdapter.fillList(data.getProdyctcontent());
        tvFirmTotalprice.setText("¥" + data.getAllmoney());
        // escore is divided by 100 before display, so an escore of 300 is shown as a discount of
        // 3.
        tvFirmEprice.setText("-¥" + data.getEscore() / 100 + "");
        tvFirmTransit.setText("+¥" + data.getFreight());
        tvFirmRealprice.setText("¥" + data.getRealmoney());
        tvFirmNum.setText(data.getOrdername());
        tvFirmOrdertime.setText(TimeUtil.timeStamp2Date(data.getPuttime() + "", "yyyy-MM-dd HH:mm:ss"));
        // Same paytype mapping as the preselected checkbox: 1 is shown as Alipay and anything else
        // as WeChat.
        if (data.getPaytype() == 1) {
            tvFirmType.setText("支付宝");
        } else {
            tvFirmType.setText("微信");
        }
    }

    // 取消订单
    private void cancleOrder() {
        // Cancels by the numeric id of the loaded order, so oneOrderBean must be set. A result of
        // "0" counts as success; replies without "message" and failed requests are ignored.
        HashMap<String, String> parmas = new HashMap<>();
        parmas.put("code", loginUser.getAuthcode());
        parmas.put("orderid", oneOrderBean.getListdata().getId() + "");
        OkHttp.postAsync("http://api.store.example/Emalllist/cancelorder"
                , parmas, new OkHttp.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException e) {

                    }

                    @Override
                    public void requestSuccess(String result) {
                        if (result.contains("message")) {
                            ResultBean resultBean = gson.fromJson(result, ResultBean.class);
                            if (resultBean.getResult().equals("0")) {
                                RxToast.showToast("取消成功");
                                // Both removal events carry the same order id, so screens
                                // subscribed on EventBus can drop the order before this one
                                // finishes.
                                EventBus.getDefault().post(new OrderAllRemoveEvent(oneOrderBean.getListdata().getId()));
                                EventBus.getDefault().post(new OrderNoPayRemoveEvent(oneOrderBean.getListdata().getId()));
                                finish();
                            } else {
                                RxToast.showToast("取消失败");
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown started in uploadView, so its end listener, which edits this
        // screen's views, is not left running after the screen is gone.
        tvFirmTime.stopTime();
    }

    /**
     * Bound to the same eight ids that the binder attaches listeners to.
     */
    @OnClick({R.id.layout_firm_alipay, R.id.cb_firm_alipay, R.id.layout_firm_wechat, R.id.cb_firm_wechat,
            R.id.tv_firm_cancle, R.id.tv_firm_submit,R.id.tv_firm_wuliu,R.id.tv_firm_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_firm_alipay:
            case R.id.cb_firm_alipay:
                // A tap on an already checked box toggles it off first; setCBSelected then checks
                // it again, so one option always stays selected.
                setCBSelected(true);
                break;
            case R.id.layout_firm_wechat:
            case R.id.cb_firm_wechat:
                setCBSelected(false);
                break;
            case R.id.tv_firm_cancle:
                cancleOrder();
                break;
            case R.id.tv_firm_service:
                // The chat intent is started only when OnlineServerQQ reports the client available
                // and the intent resolves. If the client is available but the intent does not
                // resolve, nothing happens.
                if (OnlineServerQQ.isQQClientAvailable(OrderFirmActivity.this)) {
                    Intent server = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789"));
                    if (OnlineServerQQ.isValidIntent(this,server)){
                        startActivity(server);
                    }

                } else {
                    RxToast.error("请先安装QQ！");
                    // return here ends the handler just as break would.
                    return;
                }
                break;
            case R.id.tv_firm_wuliu:
                Intent intent=new Intent(OrderFirmActivity.this, TrackInfoActivity.class);
                // The tracking screen gets the order id as the string extra "sid" plus the
                // recipient phone; both come from oneOrderBean.
                intent.putExtra("sid", oneOrderBean.getListdata().getId()+"");
                intent.putExtra("phone", oneOrderBean.getListdata().getAddresscontent().getAddphone());
                startActivity(intent);
                break;
            case R.id.tv_firm_submit:
                int paytype;
                // A checked Alipay box maps to paytype 1, otherwise 2, the same codes uploadView
                // uses to preselect a box.
                if (cbFirmAlipay.isChecked()) {
                    paytype = 1;
                } else {
                    paytype = 2;
                }
                // PayUtils was built with mHandler in initData, and mHandler is where this
                // activity handles the Alipay status codes and message 100001. oneOrderBean must
                // already be loaded for this call.
                payUtils.CartOrderPay(oneOrderBean.getListdata().getOrdername(), "orderFirmPay", paytype);
                break;
            default:
                break;
        }
    }

}
