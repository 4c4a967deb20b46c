/*
 * Shows the member's profile (round avatar, nickname and phone) above a WebView page from which
 * VIP purchases start. The page calls Java through the bridge registered as "android". dofun
 * builds a payment request from the month count and auth code and opens the PayUtils popups, and
 * goshare opens the share-gift screen. PayUtils reports back through mHandler, whose message
 * carries the result map; the handler turns its status code into a toast and, on success, opens
 * this screen again.
 */
package com.example.yujian.myapplication.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;
import com.example.yujian.myapplication.utils.OnlineServerQQ;
import com.example.yujian.myapplication.utils.PayUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.vondear.rxtools.module.alipay.PayResult;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialog;

import java.util.HashMap;
import java.util.Map;

public class UsermyvipActivity extends PersonbaseActivity {

    private RxTitle mTitle;

    private SimpleDraweeView mAvatarNologo;

    private TextView mLogoPhone;
    private TextView mLogoNickname;
    private PayUtils payUtils;

    private WebView mWebView;


    /**
     * Builds a dialog that can't be cancelled by back or an outside touch. Its close button
     * finishes the whole activity, and its share button opens SharegiftActivity.
     */
    private void showVIPDIalog() {
        final Dialog dialog = new RxDialog(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_vip_share, null, false);
        ImageView close = (ImageView) contentView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RTextView share = (RTextView) contentView.findViewById(R.id.go_share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UsermyvipActivity.this, SharegiftActivity.class));
            }
        });
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        dialog.show();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usermyvip);
        // Everything below reads user, so without a user the screen closes before any view is
        // bound.
        if (user == null) {
            finish();
            return;
        }
        mTitle = (RxTitle) findViewById(R.id.title);
        mTitle.setLeftFinish(this);
        // The right icon opens a QQ chat only if the QQ client is installed and the chat intent
        // resolves. Without the client it shows a toast asking the user to install QQ.
        mTitle.setRightIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnlineServerQQ onlineServer = new OnlineServerQQ();
                if (onlineServer.isQQClientAvailable(UsermyvipActivity.this)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789"));
                    if (onlineServer.isValidIntent(UsermyvipActivity.this, intent)) {
                        startActivity(intent);
                    }
                } else {
                    RxToast.error("请先安装QQ！");
                }

            }
        });

        mAvatarNologo = (SimpleDraweeView) findViewById(R.id.avatar_nologo);

        mLogoPhone = (TextView) findViewById(R.id.logo_phone);

        mLogoNickname = (TextView) findViewById(R.id.logo_nickname);

        Uri uri = Uri.parse("http://api.studyapp.example" + user.getAvatar());
        mAvatarNologo.setImageURI(uri);
        // setRoundAsCircle makes the avatar a full circle regardless of the corner radius given
        // here.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
        roundingParams.setRoundAsCircle(true);
        mAvatarNologo.getHierarchy().setRoundingParams(roundingParams);
        // With a username, the nickname slot shows it and the phone row is made visible. Without
        // one, the phone number takes the nickname slot and the phone row keeps its layout
        // visibility.
        if (user.getUsername() != null) {
            mLogoNickname.setText(user.getUsername());
            mLogoPhone.setVisibility(View.VISIBLE);
            mLogoPhone.setText(user.getTelephone());
        } else {
            mLogoNickname.setText(user.getTelephone());
        }
        mWebView = (WebView) findViewById(R.id.pay_web);

        WebSettings webSettings = mWebView.getSettings();
        // JavaScript must be on for the loaded page to call dofun and goshare through the
        // "android" bridge.
        webSettings.setJavaScriptEnabled(true);
        mWebView.loadUrl("http://appweb.studyapp.example/xxx/classinfo/myindex");
        mWebView.addJavascriptInterface(new JavascriptCloseInterface(), "android");

    }


    /**
     * Receives the payment result from PayUtils; msg.obj must be the result map, or the cast
     * fails. The loading dialog is hidden before the status is read. Status 8000 means the result
     * is being confirmed, 6001 cancelled, 6002 a network error, 5000 a duplicate request, and any
     * other status a failure.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            payUtils.hideDialog();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                RxToast.info("支付成功");
                // On success a new instance of this screen is started on top of the current one,
                // which stays open.
                startActivity(new Intent(UsermyvipActivity.this, UsermyvipActivity.class));
            } else if (TextUtils.equals(resultStatus, "8000")) {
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
        }
    };

    /**
     * Its methods are called from page JavaScript, which runs them on WebView's bridge thread
     * rather than the main thread.
     */
    private class JavascriptCloseInterface {
        @JavascriptInterface
        public void dofun(String message) {
            Map<String, String> maps = new HashMap<>();
            maps.put("monthnum", message);
            maps.put("code", user.getAuthcode());
            payUtils = new PayUtils(UsermyvipActivity.this, UsermyvipActivity.this, maps, "http://api.studyapp.example/Toaddvip/index", mHandler);
            payUtils.showPupup();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (payUtils != null) {
                        payUtils.showturePopup();
                    }
                }
            }, 500);
        }
        @JavascriptInterface
        public void goshare() {
            startActivity(new Intent(UsermyvipActivity.this, SharegiftActivity.class));
        }
    }
}
