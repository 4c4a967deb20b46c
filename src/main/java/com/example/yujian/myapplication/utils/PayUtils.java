/*
 * Runs in-app payment through either the Alipay SDK or the WeChat OpenSDK. Payment starts either
 * from a bottom popup, whose choice posts mParams to mUrl with a paytype suffix and feeds the
 * returned id into a pay endpoint, or directly through CartOrderPay and SeriseOrderPay. The pay
 * endpoint's reply is either handed to the SDK or decoded as a PayBean. Results go back to the
 * caller through the supplied Handler: what 1111 carries the Alipay result map, and 100001 carries
 * the raw JSON when realmoney is zero. The popup flow needs the five-argument constructor, then
 * showPupup, then showturePopup.
 */
package com.example.yujian.myapplication.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alipay.sdk.app.PayTask;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.PayBean;
import com.example.yujian.myapplication.bean.WechatPayBean;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogLoading;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class PayUtils implements View.OnClickListener {

    /**
     * Form fields posted by both popup choices; only the five-argument constructor replaces this
     * empty map.
     */
    private Map<String, String> mParams = new HashMap<>();
    private Activity mActivity;
    private Context mContext;

    private LinearLayout mAlipayLl;
    private LinearLayout mWechatpayLl;

    private PopupWindow popupWindow;
    private Handler mHandler;
    private String mUrl;
    /**
     * A new dialog is created on each popup click, and hideDialog dismisses only the most recent
     * one.
     */
    private RxDialogLoading rxDialogLoading;
    private View popView;
    /**
     * Posts ordertype to the Alipay endpoint for the given order id, and the reply's shape picks
     * the branch. A reply with no "{" is taken as an order string for the SDK, while any other
     * reply is decoded as a PayBean.
     */
    private void alipay(String id, String ordertype) {
        Map<String, String> params = new HashMap<>();
        params.put("ordertype", ordertype);
        OkHttp.postAsync("https://api.shop.example/Apppay/alipay/expendid/" + id, params, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(final String result) {
                Log.e("PayUtils", result);
                // Example: the reply {"isold":"0",...} shows the expired toast, while isold "1"
                // with realmoney 0 sends what 100001 with the JSON, and a nonzero realmoney does
                // nothing.
                if (!result.contains("{")) {
                    //调用支付接口
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // An empty order string is skipped, so no message reaches the handler.
                            if (!result.equals("")) {
                                // payV2 runs synchronously until the user leaves the Alipay
                                // screen, which is why it runs on its own thread; true asks the
                                // SDK to show its loading view.
                                Map<String, String> alipay = new PayTask(mActivity).payV2(result, true);
                                Message msg = new Message();
                                msg.what = 1111;
                                msg.obj = alipay;
                                // The handler delivers the result map on its own looper's thread,
                                // so the caller can update the UI there.
                                mHandler.sendMessage(msg);
                            }
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else {
                    PayBean payBean = new Gson().fromJson(result, PayBean.class);
                    if (payBean.getIsold().equals("0")) {
                        RxToast.normal("订单已过期");
                    } else if (payBean.getRealmoney() == 0) {
                        Message msg = new Message();
                        msg.what = 100001;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * GET variant used by SeriseOrderPay and the popup's WeChat choice. The plain replies "201"
     * and "202" are only toasted, and anything else is decoded as WechatPayBean and copied into a
     * PayReq. It sets no extData and has no isold check.
     */
    private void wechatpay(String id) {
        OkHttp.getAsync("https://api.shop.example/Apppay/wechatpay/expendid/" + id, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                if (result.equals("201")) {
                    RxToast.info("201");
                } else if (result.equals("202")) {
                    RxToast.info("202");
                } else {
                    WechatPayBean wechatPayBean = new Gson().fromJson(result, WechatPayBean.class);
                    // The app id must be registered before sendReq, or the WeChat client will not
                    // accept the request.
                    IWXAPI api = WXAPIFactory.createWXAPI(mActivity, null);
                    api.registerApp("YOUR_WECHAT_APP_ID");
                    PayReq req = new PayReq();
                    req.appId = "YOUR_WECHAT_APP_ID";
                    req.partnerId = wechatPayBean.getPartnerid();
                    req.prepayId = wechatPayBean.getPrepayid();
                    // The package value is fixed, while the other fields come from the server's
                    // signed reply.
                    req.packageValue = "Sign=WXPay";
                    req.nonceStr = wechatPayBean.getNoncestr();
                    req.timeStamp = wechatPayBean.getTimestamp();
                    req.sign = wechatPayBean.getSign();
                    api.sendReq(req);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Payment type 1 selects Alipay with ordertype "emall", and any other value selects the POST
     * WeChat overload, which receives the author id.
     */
    public void CartOrderPay(String id, String author_id, int paytype) {
        if (paytype == 1)
            alipay(id, "emall");
        else
            wechatpay(id, "emall", author_id);
    }

    /**
     * Payment type 1 selects Alipay with ordertype "serise", and any other value uses the GET
     * WeChat variant; the author id is not passed on either path.
     */
    public void SeriseOrderPay(String id, String author_id, int paytype) {
        if (paytype == 1)
            alipay(id, "serise");
        else
            wechatpay(id);
    }

    /**
     * Does nothing until onClick has created a dialog.
     */
    public void hideDialog() {
        if (rxDialogLoading != null) {
            rxDialogLoading.dismiss();
        }
    }

    /**
     * Leaves mContext, mUrl and mParams unset, so this form only suits CartOrderPay and
     * SeriseOrderPay.
     */
    public PayUtils(Activity activity, Handler mHandler) {
        this.mActivity = activity;
        this.mHandler = mHandler;
    }

    @Override
    public void onClick(View view) {
        // Each choice posts mParams to mUrl plus "/paytype/1" or "/paytype/2" and closes the popup
        // at once, without waiting for the reply. For example, ".../order/add" becomes
        // ".../order/add/paytype/1".
        switch (view.getId()) {
            case R.id.alipay_ll:
                rxDialogLoading = new RxDialogLoading(mContext);
                rxDialogLoading.getTextView().setText("支付中...");
                rxDialogLoading.show();
                OkHttp.postAsync(mUrl + "/paytype/1", mParams, new OkHttp.DataCallBack() {
                    @Override
                    public void requestSuccess(final String result) {
                        Log.i("PayUtils", result + "==");
                        // An empty reply or "1" means the order was not created. Any other reply
                        // is the order id, which is passed on with an empty ordertype.
                        if (result.equals("") || result.equals("1")) {
                            RxToast.error("error");
                        } else {
                            alipay(result, "");
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        hideDialog();
                        RxToast.error("error");
                    }
                });
                popupWindow.dismiss();
                break;
            case R.id.wechatpay_ll:
                rxDialogLoading = new RxDialogLoading(mContext);
                rxDialogLoading.getTextView().setText("支付中...");
                rxDialogLoading.show();
                OkHttp.postAsync(mUrl + "/paytype/2", mParams, new OkHttp.DataCallBack() {
                    @Override
                    public void requestSuccess(String data) {
                        // The reply is used as the order id as-is, with no check.
                        wechatpay(data);
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        hideDialog();
                        RxToast.error("error");
                    }
                });
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * 显示选择弹出框
     */
    public void showPupup() {

        // Builds the popup and dims the window but does not show it; showturePopup displays it.
        popView = View.inflate(mContext, R.layout.popup_pay, null);

        Button bt1 = (Button) popView.findViewById(R.id.btn_pop_cancel);
        mAlipayLl = (LinearLayout) popView.findViewById(R.id.alipay_ll);
        mAlipayLl.setOnClickListener(this);
        mWechatpayLl = (LinearLayout) popView.findViewById(R.id.wechatpay_ll);
        mWechatpayLl.setOnClickListener(this);

        // The popup spans the full width and two fifths of the height, so a 1080x1920 screen gives
        // 1080x768.
        int w = mContext.getResources().getDisplayMetrics().widthPixels;
        int h = mContext.getResources().getDisplayMetrics().heightPixels * 2 / 5;

        popupWindow = new PopupWindow(popView, w, h);
        // Focusable, so the popup takes key events such as Back.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // 弹出框消失时恢复activity背景的亮度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Runs on every dismissal, including a payment choice and the cancel button, so
                // the dimming from showPupup is always undone.
                WindowManager.LayoutParams params = mActivity.getWindow()
                        .getAttributes();
                params.alpha = 1f;
                mActivity.getWindow().setAttributes(params);
            }
        });
        // 当弹出的popWindow获取焦点之后，activity的背景会变暗
        final WindowManager.LayoutParams params = mActivity.getWindow()
                .getAttributes();
        // The live window attributes are set to half alpha through runOnUiThread, so the dimming
        // reaches the UI thread even when showPupup is called elsewhere. It takes effect before
        // the popup is shown.
        params.alpha = 0.5f;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.getWindow().setAttributes(params);
            }
        });

    }

    /**
     * Does nothing unless showPupup has already built the popup; otherwise it pins the popup to
     * the bottom edge.
     */
    public void showturePopup() {
        if (popupWindow != null) {
            popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
        }
    }


    /**
     * POST variant with ordertype. A reply containing "isold" is decoded as a PayBean, as in
     * alipay, and other replies follow the 201/202/PayReq path.
     */
    private void wechatpay(final String id, final String ordertype, final String author_id) {
        Map<String, String> params = new HashMap<>();
        params.put("ordertype", ordertype);
        OkHttp.postAsync("https://api.shop.example/Apppay/wechatpay/expendid/" + id, params, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                if (!result.contains("isold")) {
                    if (result.equals("201")) {
                        RxToast.info("201");
                    } else if (result.equals("202")) {
                        RxToast.info("202");
                    } else {
                        WechatPayBean wechatPayBean = new Gson().fromJson(result, WechatPayBean.class);
                        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, null);
                        api.registerApp("YOUR_WECHAT_APP_ID");
                        PayReq req = new PayReq();
                        req.appId = "YOUR_WECHAT_APP_ID";
                        req.partnerId = wechatPayBean.getPartnerid();
                        req.prepayId = wechatPayBean.getPrepayid();
                        req.packageValue = "Sign=WXPay";
                        req.nonceStr = wechatPayBean.getNoncestr();
                        req.timeStamp = wechatPayBean.getTimestamp();
                        // Example: author 42 and order 1001 give "42_1001", which the WeChat SDK
                        // returns in the payment response so the receiver can identify the order.
                        req.extData = author_id + "_" + id;
                        req.sign = wechatPayBean.getSign();
                        api.sendReq(req);
                    }
                } else {
                    PayBean payBean = new Gson().fromJson(result, PayBean.class);
                    if (payBean.getIsold().equals("0")) {
                        RxToast.normal("订单已过期");
                    } else if (payBean.getRealmoney() == 0) {
                        Message msg = new Message();
                        msg.what = 100001;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Full form required by showPupup and onClick, which read mContext, mUrl and mParams.
     */
    public PayUtils(Context mContext, Activity mActivity, Map<String, String> mParams, String mUrl, Handler mHandler) {
        this.mContext = mContext;
        this.mActivity = mActivity;
        this.mParams = mParams;
        this.mUrl = mUrl;
        this.mHandler = mHandler;
    }
}
