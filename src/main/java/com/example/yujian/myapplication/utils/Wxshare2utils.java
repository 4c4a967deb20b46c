/*
 * Builds a bottom popup offering two WeChat share targets for a link described by a
 * caller-supplied string array. showPupup must run first: it inflates the layout, sizes the popup,
 * initialises the share tools, builds the share model from content entries 0, 1 and 2 with a
 * bundled icon, and dims the activity window to half alpha. showturePopup then shows the popup at
 * the bottom, and does nothing if showPupup was never called. Dismissing by any button restores
 * the window alpha to 1.
 */
package com.example.yujian.myapplication.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.example.yujian.myapplication.R;
import com.vondear.rxtools.RxImageTool;
import com.vondear.rxtools.module.wechat.share.WechatShareModel;
import com.vondear.rxtools.module.wechat.share.WechatShareTools;

public class Wxshare2utils {
    private PopupWindow popupWindow;
    private View popView;
    private static final String WX_APPID = "YOUR_WECHAT_APP_ID";
    //定义微信分享参数设置Model
    private WechatShareModel mWechatShareModel = null;
    private Context mContext;
    private Activity mActivity;
    /**
     * Read by showPupup at indexes 0, 1 and 2, so it needs at least three entries.
     */
    private String[] mContent;

    public Wxshare2utils(Context context, Activity activity, String[] content) {
        mContext = context;
        mActivity = activity;
        mContent = content;

    }

    public void showPupup() {

        popView = View.inflate(mContext, R.layout.popup_share, null);
        Button bt_share = (Button) popView.findViewById(R.id.wxfriends);
        Button bt_albun = (Button) popView.findViewById(R.id.wxfriend);
        ImageView bt_cancel = (ImageView) popView.findViewById(R.id.btn_pop_cancel);

        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        // Height is two fifths of the screen, e.g. a screen 1920 pixels high gives 1920 * 2 / 5 =
        // 768.
        int height = mContext.getResources().getDisplayMetrics().heightPixels * 2 / 5;

        popupWindow = new PopupWindow(popView, width, height);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // The share tools are initialised before the model is built, and again on every showPupup
        // call.
        WechatShareTools.init(mContext, WX_APPID);


        String web = mContent[0];
        String sma = mContent[1];

        //分享链接可写死图片
        //图标
        byte[] image = RxImageTool.bitmap2Bytes(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.wxshare108), Bitmap.CompressFormat.PNG);

        // Kept in a field so the click listeners use the model built in this call; a later
        // showPupup call replaces it.
        mWechatShareModel = new WechatShareModel(web, sma, mContent[2], image);

        bt_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Type 1 is recorded before sharing to the Zone target; the other button records
                // type 2 for Friend.
                TagUtil.setShareType(1);
                WechatShareTools.shareURL(mWechatShareModel, WechatShareTools.SharePlace.Zone);

                popupWindow.dismiss();

            }
        });
        bt_albun.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                TagUtil.setShareType(2);
                WechatShareTools.shareURL(mWechatShareModel, WechatShareTools.SharePlace.Friend);
                popupWindow.dismiss();
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Every dismissal, from a share button or the cancel image, passes through here and undoes
        // the dimming.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity.getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                mActivity.getWindow().setAttributes(lp);

            }
        });

        // The dim is applied here, before the popup is shown, so the window stays dimmed until the
        // popup is dismissed.
        WindowManager.LayoutParams params = mActivity.getWindow()
                .getAttributes();
        params.alpha = 0.5f;
        mActivity.getWindow().setAttributes(params);


    }

    public void showturePopup() {
        if (popupWindow != null) {
            popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
        }
    }
}
