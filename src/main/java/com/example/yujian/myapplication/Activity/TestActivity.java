/*
 * Shows one button that displays an error toast while checkRet is false and otherwise shows a
 * cancelable loading spinner. Two helpers build, in code, a WeChat login icon and a text label
 * that is positioned below that icon through a shared view id.
 */
package com.example.yujian.myapplication.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.R;
import com.vondear.rxtools.RxImageTool;
import com.vondear.rxtools.view.RxToast;

public class TestActivity extends AppCompatActivity {

    private Button mOpenWechat;
    private String token;
    private ProgressDialog mProgressDialog;
    private RelativeLayout mRoot;
    private boolean checkRet;

    /**
     * Safe to call before any dialog exists, because the null check skips the dismiss.
     */
    private void hideLoadingDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Creates the spinner dialog on first use and reuses it afterwards; only the message changes
     * between calls.
     */
    private void showLoadingDialog(String message) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    /**
     * Builds a 36dp icon centred horizontally at the parent's bottom, 100dp up. It takes the wximg
     * id so that createWXText can anchor below it. A click only shows a toast.
     */
    private ImageView createLandDialogPhoneNumberIcon(int mUIHeightDp) {
        ImageView returnBt = new ImageView(this);
        returnBt.setId(R.id.wximg);
        int width = RxImageTool.dp2px(36);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutParams.bottomMargin = RxImageTool.dp2px(100);
        returnBt.setLayoutParams(layoutParams);

        returnBt.setBackgroundResource(R.mipmap.icon_wxlogin);
        returnBt.setScaleType(ImageView.ScaleType.CENTER);
        returnBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxToast.info("1111");
            }
        });
        return returnBt;
    }

    /**
     * Builds a 36dp label placed BELOW the view with id wximg. That rule only applies when both
     * views share the same RelativeLayout parent.
     */
    private TextView createWXText(int mUIHeightDp) {
        TextView returnBt = new TextView(this);
        int width = RxImageTool.dp2px(36);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.wximg);
        returnBt.setLayoutParams(layoutParams);

        returnBt.setText("微信登录");
        returnBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxToast.info("1111");
            }
        });
        return returnBt;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        mRoot = (RelativeLayout) findViewById(R.id.test_root);
        mOpenWechat = (Button) findViewById(R.id.open_wechat);

        mOpenWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While checkRet is false the click stops at the unsupported-number toast and no
                // dialog opens.
                if (!checkRet) {
                    RxToast.error("手机号不支持一键登录");
                    return;
                }

                showLoadingDialog("正在请求登录Token");
            }
        });
    }
}
