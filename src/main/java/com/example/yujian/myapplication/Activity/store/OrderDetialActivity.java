/*
 * Shows an order confirmation for the items passed in the intent and submits them. onCreate reads
 * the items and the isHot flag and builds the JSON id list. A chain of asynchronous requests then
 * fills the screen: the e-point balance sets the item total and deduction, the address list picks
 * an address, its region text is fetched, and the freight for that province updates the totals.
 * Shared fields such as totalPrice, eDiscount, freightPrice, itemBean and selectedAddrId carry
 * results between these callbacks, so later steps rely on earlier ones having run. Payment results
 * return through mHandler, or, for a zero-amount order, through PayFreeDialog.
 */
package com.example.yujian.myapplication.Activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yujian.myapplication.Activity.ForegroundActivity;
import com.example.yujian.myapplication.Adapter.store.OrderItemAdapter;
import com.example.yujian.myapplication.EventBean.AddrRefreshEvent;
import com.example.yujian.myapplication.EventBean.AddrSelectedEvent;
import com.example.yujian.myapplication.EventBean.CartRefreshEvent;
import com.example.yujian.myapplication.EventBean.PaySuccessEvent;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;
import com.example.yujian.myapplication.bean.AddrBean;
import com.example.yujian.myapplication.bean.CartListBean;
import com.example.yujian.myapplication.bean.ResultBean;
import com.example.yujian.myapplication.bean.SubmitOrderCartBean;
import com.example.yujian.myapplication.dialog.PayFreeDialog;
import com.example.yujian.myapplication.utils.DensityUtil;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.PayUtils;
import com.example.yujian.myapplication.utils.RecycleViewDivider;
import com.vondear.rxtools.module.alipay.PayResult;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetialActivity extends ForegroundActivity implements CompoundButton.OnCheckedChangeListener {

    @Bind(R.id.tv_title)
    RxTitle titleBar;
    @Bind(R.id.rv_order)
    RecyclerView orderRecycler;
    @Bind(R.id.layout_no_addr)
    RelativeLayout noAddrLayout;
    @Bind(R.id.layout_has_addr)
    LinearLayout hasAddrLayout;
    @Bind(R.id.layout_order_btm)
    RelativeLayout bottomLayout;
    @Bind(R.id.tv_order_addr)
    TextView addrText;
    @Bind(R.id.tv_order_user)
    TextView userText;
    @Bind(R.id.cb_order_alipay)
    CheckBox alipayCheck;
    @Bind(R.id.layout_order_alipay)
    LinearLayout alipayLayout;
    @Bind(R.id.cb_order_wechatpay)
    CheckBox wechatCheck;
    @Bind(R.id.layout_order_wechatpay)
    LinearLayout wechatLayout;
    @Bind(R.id.tv_order_myepoint)
    RTextView epointText;
    @Bind(R.id.tv_order_discount)
    RTextView discountText;
    @Bind(R.id.cb_order_discount)
    CheckBox discountCheck;
    @Bind(R.id.tv_order_price)
    TextView priceText;
    @Bind(R.id.tv_order_ediscount)
    TextView eDiscountText;
    @Bind(R.id.tv_order_posttype)
    RTextView postTypeText;
    @Bind(R.id.tv_order_postprice)
    TextView postPriceText;
    @Bind(R.id.tv_order_totalprice)
    TextView totalPriceText;
    @Bind(R.id.tv_order_submit)
    RTextView submitText;
    @Bind(R.id.layout_order_discount)
    LinearLayout discountLayout;
    @Bind(R.id.store_remark)
    EditText remarkEdit;

    /**
     * isHot makes totals use getPmodelpricespike instead of getPmodelprice, and adds the spike
     * price and the flag to the submitted data; it is read once from the intent in onCreate.
     */
    private boolean isHot = false;
    /**
     * 0 means no usable address: submit is refused while it is 0, and getAddrList takes 0 as "pick
     * the default address".
     */
    private int selectedAddrId;
    private PayUtils payUtils;
    /**
     * Holds the region text from getPCT, parts joined by "-"; setSubmitData splits it into three
     * parts.
     */
    private String addrSSX;
    private AddrBean.ListdataBean itemBean;
    private List<AddrBean.ListdataBean> addrBeanList;
    private AddrBean addrBean;
    private ArrayList<CartListBean.ListdataBean> selectedListBeanList;
    private OrderItemAdapter orderItemAdapter;
    private String prodyctids;
    private String iscarts;
    private String productlist;
    /**
     * Groups SubmitOrderCartBean entries by product id string; rebuilt on every setSubmitData
     * call.
     */
    private HashMap<String, List<SubmitOrderCartBean>> cartMap;
    private SubmitOrderCartBean orderCartBean;
    private String ordername;
    /**
     * The most e-points the items allow, at 100 e-points per price unit; built up in getEDiscount.
     */
    private int totalDiscount = 0;

    /**
     * Given to PayUtils in submitOrder. A message with what 100001 opens payFreeDialog; any other
     * message is read as a payment result map.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100001) {
                payFreeDialog.show();
            } else {
                // msg.obj must be a Map of result fields for PayResult to read the status.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    RxToast.info("支付成功");
                    Intent intent = new Intent(OrderDetialActivity.this, PayResultActivity.class);
                    intent.putExtra("ordername", ordername);
                    startActivity(intent);
                    // Finishing removes this confirmation screen, so Back does not return to an
                    // order that is already paid.
                    OrderDetialActivity.this.finish();
                } else {
                    if (TextUtils.equals(resultStatus, "8000")) {
                        RxToast.info("支付结果确认中");
                    } else {
                        if (TextUtils.equals(resultStatus, "6001")) {
                            RxToast.info("支付取消");
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            RxToast.info("网络异常");
                        } else if (TextUtils.equals(resultStatus, "5000")) {
                            RxToast.info("重复请求");
                        } else {
                            RxToast.info("支付失败");
                        }
                    }
                    // Every non-success status, including the pending one, leads to
                    // OrderStateActivity and closes this screen.
                    startActivity(new Intent(OrderDetialActivity.this, OrderStateActivity.class));
                    OrderDetialActivity.this.finish();
                }
            }
        }
    };
    /**
     * JSON array of the items' pmodelid values as numbers, e.g. [12,15], sent as "ids" with the
     * freight and order requests.
     */
    private String mAllIDsJson;
    /**
     * Keeps the last freight reply so toggling the discount can recompute totals without a new
     * request.
     */
    private int freightPrice;
    public static OrderDetialActivity instance;
    private PayFreeDialog payFreeDialog;
    /**
     * totalPrice and eDiscount are in price units; getEDiscount sets them and setUseDiscount reads
     * them.
     */
    private int totalPrice = 0;
    private int eDiscount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detial);
        // Views must be bound before initView and initData touch them; the EventBus registration
        // pairs with the unregister in onDestroy.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        instance = this;

        titleBar.setTitle("确认订单");
        titleBar.setLeftFinish(this);

        selectedListBeanList = new ArrayList<>();
        addrBeanList = new ArrayList<>();

        // Replaces the empty list made just above; the caller must pass the items as "goodslist".
        selectedListBeanList = getIntent().getParcelableArrayListExtra("goodslist");
        isHot = getIntent().getBooleanExtra("isHot", false);
        List<Integer> mAllIdList = new ArrayList<>();
        for (CartListBean.ListdataBean idBean : selectedListBeanList) {
            // Converting to Integer makes gson write the ids as JSON numbers rather than strings.
            mAllIdList.add(Integer.valueOf(idBean.getPmodelid()));
            Log.e("dev", idBean.getPmodelid() + "======");
        }
        mAllIDsJson = gson.toJson(mAllIdList);

        // initView must run first, because the callbacks started by initData write to
        // discountCheck and the other views it sets up.
        initView();
        initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops address events from reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取list地址等获取运费（如有收货地址，必须获取收货地址）
     */
    private void getAddrList() {
        // Asks for the user's addresses with the auth code; a reply without "message" is ignored
        // and leaves the screen unchanged.
        HashMap<String, String> params = new HashMap<>();
        params.put("code", userInfo.getAuthcode());
        OkHttp.postAsync("http://api.mall.example/Emalllist/addresslist", params, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                if (result.contains("message")) {
                    addrBean = gson.fromJson(result, AddrBean.class);
                    addrBeanList.clear();
                    // An empty list resets the selection but still requests freight for province
                    // number 0, so the totals are shown.
                    if (addrBean.getListdata().size() <= 0) {
                        selectedAddrId = 0;
                        noAddrLayout.setVisibility(View.VISIBLE);
                        hasAddrLayout.setVisibility(View.GONE);
                        getFreight(0, totalPrice);
                    } else {
                        noAddrLayout.setVisibility(View.GONE);
                        hasAddrLayout.setVisibility(View.VISIBLE);
                        //优先显示默认地址，没有则显示第一个
                        addrBeanList.addAll(addrBean.getListdata());
                        if (selectedAddrId == 0) {
                            // The return stops at the first address with isdefault 1, so the
                            // fallback to index 0 below is skipped.
                            for (int i = 0; i < addrBeanList.size(); i++) {
                                if (addrBeanList.get(i).getIsdefault() == 1) {
                                    itemBean = addrBeanList.get(i);
                                    selectedAddrId = itemBean.getId();
                                    getPCT(itemBean.getSheng(), itemBean.getShi(), itemBean.getXian());
                                    return;
                                }

                            }
                            itemBean = addrBeanList.get(0);
                            selectedAddrId = itemBean.getId();
                            getPCT(itemBean.getSheng(), itemBean.getShi(), itemBean.getXian());
                        } else {
                            // On a reload the previously chosen id is searched for, so the user's
                            // choice survives an address refresh.
                            for (int i = 0; i < addrBeanList.size(); i++) {
                                if (addrBeanList.get(i).getId() == selectedAddrId) {
                                    itemBean = addrBeanList.get(i);
                                    selectedAddrId = itemBean.getId();
                                    getPCT(itemBean.getSheng(), itemBean.getShi(), itemBean.getXian());
                                    return;
                                }
                            }
                            // If the chosen address is gone, the id becomes 0 and submit is
                            // refused, while itemBean and the shown text still hold the old
                            // address.
                            selectedAddrId = 0;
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
     * 请求运费
     *
     * @param position 省编号
     * @param truemoney
     */
    private void getFreight(int position, int truemoney) {
        // The reply is a bare integer string and an empty one means free shipping; e.g. "8" calls
        // setUseDiscount(8) and stores freightPrice 8.
        HashMap<String, String> params = new HashMap<>();
        params.put("shengnum", "" + position);
        params.put("truemoney", "" + truemoney);
        params.put("ids", mAllIDsJson);
        OkHttp.postAsync("http://api.mall.example/Emalllist/getfreightnew", params, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    setUseDiscount(0);
                    freightPrice = 0;
                } else {
                    // setUseDiscount runs with the parsed value before freightPrice is stored;
                    // both get the same number.
                    setUseDiscount(Integer.parseInt(result));
                    freightPrice = Integer.parseInt(result);
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * 获取省市县
     */
    private void getPCT(int sheng, int shi, int xian) {
        // Joins the three region numbers with "-" into the path. The reply, also "-" separated, is
        // kept in addrSSX for submission and shown without dashes ahead of the detail address;
        // then freight is requested for province sheng.
        OkHttp.getAsync("http://api.mall.example/Getsheng/index/ssxStr/" + sheng + "-" + shi + "-" + xian, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                addrSSX = result;
                // itemBean must be set before getPCT is called, and each caller assigns it first.
                addrText.setText(result.replaceAll("-", "") + itemBean.getDetailaddress());
                userText.setText(itemBean.getAddname() + " " + itemBean.getAddphone());
                getFreight(sheng, totalPrice);
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * 获取用户 e点
     */
    private void getePoint() {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", userInfo.getAuthcode());
        OkHttp.postAsync("http://api.mall.example/Toaddsign/getescore", params, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                // An empty reply counts as 0 e-points, which hides the discount row.
                if (!TextUtils.isEmpty(result)) {
                    getEDiscount(Integer.parseInt(result));
                } else {
                    getEDiscount(0);
                }
                // The freight is asked for with the goods' total, which is known from here on.
                getAddrList();
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Sums item prices and the e-point cap, then sets eDiscount to the deduction used. Per item
     * the cap is price × pexchange/100 × 100, times carnum: price 50, pexchange "20", carnum 2
     * gives 50 × 0.2 × 100 = 1000, × 2 = 2000, and totalPrice grows by 100. The fields are added
     * to, not assigned, so they start from their current values.
     */
    private void getEDiscount(int epoint) {
        for (int i = 0; i < selectedListBeanList.size(); i++) {
            if (isHot) {
                totalDiscount += (long) (selectedListBeanList.get(i).getPmodelpricespike()
                        *(Integer.parseInt(selectedListBeanList.get(i).getPexchange())/100.00)*100) * selectedListBeanList.get(i).getCarnum();
                totalPrice += selectedListBeanList.get(i).getPmodelpricespike() * selectedListBeanList.get(i).getCarnum();
            } else {
                totalDiscount += (long) (selectedListBeanList.get(i).getPmodelprice()
                        *(Integer.parseInt(selectedListBeanList.get(i).getPexchange())/100.00)*100) * selectedListBeanList.get(i).getCarnum();
                totalPrice += selectedListBeanList.get(i).getPmodelprice() * selectedListBeanList.get(i).getCarnum();
            }
        }
        // Rounds the cap down to a whole hundred, e.g. 2050 becomes 2000.
        totalDiscount = (totalDiscount /100)*100;
        // The smaller of cap and balance is used, also in whole hundreds: cap 2000 with balance
        // 1250 shows 1200 and sets eDiscount 12; with balance 3000 it shows 2000 and sets
        // eDiscount 20.
        if(totalDiscount>=epoint){
            discountText.setText("使用"+(epoint/100)*100+"e点抵"+(epoint/100)+"元");
            eDiscount = epoint/100;
        } else {
            discountText.setText("使用"+(totalDiscount)+"e点抵"+(totalDiscount /100)+"元");
            eDiscount = totalDiscount /100;
        }
        priceText.setText("¥ " + totalPrice);

        // Below 100 e-points nothing can be deducted, so the row is hidden; eDiscount above is
        // then 0, e.g. 99 / 100.
        if (epoint < 100) {
            epointText.setText("e点：共"+epoint+"，满100可用");
            discountLayout.setVisibility(View.GONE);
        } else {
            discountLayout.setVisibility(View.VISIBLE);
            if(totalDiscount>= epoint){
                epointText.setText("e点：共"+epoint+"，可用"+(epoint/100)*100+"，"+"抵"+(epoint/100)+"元");
            } else {
                epointText.setText("e点：共"+epoint+"，可用"+(totalDiscount)+"，"+"抵"+(totalDiscount/ 100)+"元");
            }
        }


    }

    /**
     * 初始化控件
     */
    private void initView() {
        orderRecycler.setLayoutManager(new LinearLayoutManager(this));
        orderRecycler.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, DensityUtil.dip2px(this, 20), getResources().getColor(R.color.white)));
        orderItemAdapter = new OrderItemAdapter(this, selectedListBeanList,isHot);
        orderRecycler.setAdapter(orderItemAdapter);

        // The first payment option starts selected.
        setCBSelected(true);
        // discountCheck is checked before its listener is attached, so this initial state does not
        // call setUseDiscount before any freight is known.
        discountCheck.setChecked(true);
        discountCheck.setOnCheckedChangeListener(this);

        payFreeDialog = new PayFreeDialog(this);
        // Confirming the zero-amount dialog pays the current ordername through submitFreeOrder.
        payFreeDialog.setOnSubmitListener(new PayFreeDialog.OnSubmitListener() {
            @Override
            public void onSubmit() {
                submitFreeOrder();
            }
        });

    }

    /**
     * 数据初始化
     */
    private void initData() {
        // Starts the request chain; the rest of the screen is filled from its callbacks.
        getePoint();
    }

    /**
     * 设置提交内容
     */
    private HashMap setSubmitData() {

        // Items of the same product go into one list under that product id, so two models of
        // product 7 give {"7":[model A, model B]} in productlist.
        List<String> prodIdsList = new ArrayList<>();
        List<String> cartsIdsList = new ArrayList<>();
        cartMap = new HashMap<>();
        for (CartListBean.ListdataBean sBean : selectedListBeanList) {
            orderCartBean = new SubmitOrderCartBean();
            orderCartBean.setId(sBean.getProdyctid() + "");
            orderCartBean.setPnum(sBean.getCarnum() + "");
            orderCartBean.setPname(sBean.getPname() + "");
            orderCartBean.setPmodelname(sBean.getPmodelname() + "");
            orderCartBean.setPmodelid(sBean.getPmodelid() + "");
            orderCartBean.setPmodelimage(sBean.getPmodelimage() + "");
            orderCartBean.setPmodelprice(sBean.getPmodelprice() + "");
            if(isHot){
                orderCartBean.setPmodelpricespike(sBean.getPmodelpricespike()+"");
            }

            if (cartMap.containsKey(sBean.getProdyctid()+"")) {
                cartMap.get(sBean.getProdyctid()+"").add(orderCartBean);
            } else {
                // This local list shadows the field of the same name; the field holds the bean
                // just built, and that bean is what goes in.
                List<SubmitOrderCartBean> orderCartBean = new ArrayList<>();
                orderCartBean.add(this.orderCartBean);
                cartMap.put(sBean.getProdyctid()+"", orderCartBean);
            }
            prodIdsList.add(sBean.getProdyctid()+"");
            cartsIdsList.add(sBean.getId()+"");
        }
        // List.toString gives "[7, 9]", so removing the brackets yields "7, 9" with a space after
        // each comma.
        prodyctids = prodIdsList.toString().replace("[", "").replace("]", "");
        iscarts = cartsIdsList.toString().replace("[", "").replace("]", "");
        productlist = gson.toJson(cartMap);

        HashMap params = new HashMap();
        params.put("code", userInfo.getAuthcode());
        params.put("prodyctids", prodyctids);
        params.put("iscarts", iscarts);
        // Both flags are sent as "1" for checked or first option and "2" otherwise.
        params.put("isuseescore", discountCheck.isChecked() ? "1" : "2");
        params.put("productlist", productlist);
        params.put("addressid", selectedAddrId + "");
        params.put("paytype", alipayCheck.isChecked() ? "1" : "2");
        // addrSSX must have at least three "-" separated parts, or index 1 or 2 throws.
        if (!TextUtils.isEmpty(addrSSX)) {
            params.put("sheng", addrSSX.split("-")[0]);
            params.put("shi", addrSSX.split("-")[1]);
            params.put("xian", addrSSX.split("-")[2]);
        }
        // itemBean is read unguarded; submitOrder is only reached with a non-zero selectedAddrId,
        // which is set together with itemBean.
        params.put("shengnum", itemBean.getSheng() + "");
        params.put("shinum", itemBean.getShi() + "");
        params.put("xiannum", itemBean.getXian() + "");
        params.put("addname", itemBean.getAddname());
        params.put("addphone", itemBean.getAddphone());
        params.put("detailaddress", itemBean.getDetailaddress());
        params.put("isHot", isHot + "");
        params.put("remark", remarkEdit.getText().toString());
        params.put("ids", mAllIDsJson);


        return params;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(AddrSelectedEvent event) {
        // The event's position is an index into addrBeanList as last loaded by getAddrList.
        itemBean = addrBeanList.get(event.getPosition());
        selectedAddrId = itemBean.getId();
        getPCT(itemBean.getSheng(), itemBean.getShi(), itemBean.getXian());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(AddrRefreshEvent event) {
        // Reloading keeps selectedAddrId, so the current choice is looked up again rather than
        // replaced by the default.
        getAddrList();
    }


    /**
     * Keeps the two payment checkboxes exclusive; a click on an already checked box toggles it off
     * first, and this puts it back on.
     */
    private void setCBSelected(boolean isPay) {
        alipayCheck.setChecked(isPay);
        wechatCheck.setChecked(!isPay);
    }

    /**
     * Shows deduction, freight and payable total. With totalPrice 100 and eDiscount 12: postPrice
     * 8 gives 96 when checked and 108 unchecked; postPrice 0 shows the free-shipping text and 88.
     */
    private void setUseDiscount(int postPrice) {
        if (discountCheck.isChecked()) {
            eDiscountText.setText("-¥ " + eDiscount);
            if (postPrice == 0) {
                postPriceText.setText("免运费");
                totalPriceText.setText("¥ " + (totalPrice - eDiscount));
            } else {
                postPriceText.setText("¥ " + postPrice);
                totalPriceText.setText("¥ " + (totalPrice - eDiscount + postPrice));
            }
        } else {
            eDiscountText.setText("-¥ " + 0);
            if (postPrice == 0) {
                postPriceText.setText("免运费");
                totalPriceText.setText("¥ " + (totalPrice));
            } else {
                postPriceText.setText("¥ " + postPrice);
                totalPriceText.setText("¥ " + (totalPrice + postPrice));
            }
        }

    }

    /**
     * 提交订单
     */
    private void submitOrder() {

        // setSubmitData runs here at click time, so it reads the checkboxes and the remark as they
        // are now.
        OkHttp.postAsync("http://api.mall.example/Emalllist/tosubmitorder", setSubmitData(), new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                try {
                    // An error reply parses as ResultBean and only its message is shown; an empty
                    // body parses to null and shows nothing.
                    ResultBean resultBean = gson.fromJson(result, ResultBean.class);
                    if (resultBean != null) {
                        RxToast.error(resultBean.getMessage());
                    }
                } catch (Exception e) {
                    // 返回内容不是错误信息时即为订单号
                    ordername = result;
                    // Posted as soon as the order number arrives, before payment starts and
                    // whatever its outcome.
                    EventBus.getDefault().post(new CartRefreshEvent());
                    payUtils = new PayUtils(OrderDetialActivity.this, mHandler);
                    // Payment type 1 or 2 follows the same checkbox as paytype in setSubmitData.
                    payUtils.CartOrderPay(result, "orderDetailPay", alipayCheck.isChecked() ? 1 : 2);
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    @OnClick({R.id.layout_no_addr, R.id.layout_has_addr, R.id.cb_order_alipay, R.id.layout_order_alipay, R.id.cb_order_wechatpay, R.id.layout_order_wechatpay, R.id.tv_order_discount, R.id.tv_order_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_has_addr:
                startActivity(new Intent(this, AddrListActivity.class));
                break;
            case R.id.layout_no_addr:
                Intent intent = new Intent(this, AddNewAddrActivity.class);
                intent.putExtra("noAddr", true);
                startActivity(intent);
                break;
            case R.id.cb_order_alipay:
            case R.id.layout_order_alipay:
                setCBSelected(true);
                break;
            case R.id.cb_order_wechatpay:
            case R.id.layout_order_wechatpay:
                setCBSelected(false);
                break;
            case R.id.tv_order_discount:
                discountCheck.setChecked(!discountCheck.isChecked());
                break;
            case R.id.tv_order_submit:
                // Address id 0 means none chosen, or the chosen one vanished on reload, so the
                // order is not sent.
                if(selectedAddrId != 0){
                    submitOrder();
                } else {
                    RxToast.showToast("请正确填写联系地址");
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only discountCheck has this listener, so every toggle recomputes the totals with the
        // last freight value.
        setUseDiscount(freightPrice);
    }

    /**
     * 提交0元订单
     */
    private void submitFreeOrder() {
        HashMap<String, String> params = new HashMap<>();
        // ordername comes from the submitOrder reply and is stored before PayUtils receives
        // mHandler.
        params.put("ordername", ordername);
        OkHttp.postAsync("http://api.mall.example/Emalllist/moneyzero", params, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                // Only the exact reply "1" counts as paid; anything else shows the failure toast
                // and keeps this screen open.
                if (result.equals("1")) {
                    RxToast.info("支付成功");
                    EventBus.getDefault().post(new PaySuccessEvent());
                    Intent intent = new Intent(OrderDetialActivity.this, PayResultActivity.class);
                    intent.putExtra("ordername", ordername);
                    startActivity(intent);
                    OrderDetialActivity.this.finish();
                } else {
                    RxToast.info("支付失败");
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }
}
