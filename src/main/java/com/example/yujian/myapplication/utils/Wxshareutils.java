/*
 * Builds a bottom popup offering two WeChat share targets for a link taken from a caller-supplied
 * string array. showPupup must run first. It inflates the layout, sizes the popup, initialises the
 * share tools, builds a share model from content entries 0 and 1 with a bundled icon, wires the
 * buttons and dims the activity window to half alpha. showturePopup then shows the popup at the
 * bottom, and does nothing if no popup was built. Dismissal restores the window alpha to 1.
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

public class Wxshareutils {
    private PopupWindow popupWindow;
    private View popView;
    private static final String WX_APPID = "YOUR_WECHAT_APP_ID";
    private Context mContext;
    private Activity mActivity;
    /**
     * Only indexes 0 and 1 are read, so two entries suffice; entry 1 fills both the second and
     * third model fields.
     */
    private String[] mContent;

    public Wxshareutils(Context context, Activity activity, String[] content) {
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
        // Height is two fifths of the screen, e.g. a screen 2000 pixels high gives 2000 * 2 / 5 =
        // 800.
        int height = mContext.getResources().getDisplayMetrics().heightPixels * 2 / 5;

        popupWindow = new PopupWindow(popView, width, height);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        WechatShareTools.init(mContext, WX_APPID);//设置分享SDK的Appid

        String web = mContent[0];
        String sma = mContent[1];

        //分享链接可写死图片
        //图标
        byte[] image = RxImageTool.bitmap2Bytes(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.wxshare108), Bitmap.CompressFormat.PNG);
        //定义微信分享参数设置Model
        final WechatShareModel shareModel = new WechatShareModel(web, sma, sma, image);

        bt_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Type 1 is recorded before sharing to the Zone target; the second button records
                // type 2 for Friend.
                TagUtil.setShareType(1);
                WechatShareTools.shareURL(shareModel, WechatShareTools.SharePlace.Zone);

                popupWindow.dismiss();


            }
        });
        bt_albun.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                TagUtil.setShareType(2);
                WechatShareTools.shareURL(shareModel, WechatShareTools.SharePlace.Friend);
                popupWindow.dismiss();


            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Each button ends by dismissing, so this listener is what undoes the dimming set below.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity.getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                mActivity.getWindow().setAttributes(lp);

            }
        });

        // The dim is applied before the popup is shown and stays until the popup is dismissed.
        WindowManager.LayoutParams params = mActivity.getWindow()
                .getAttributes();
        params.alpha = 0.5f;
        mActivity.getWindow().setAttributes(params);


    }

    public void showturePopup() {
        // The popup exists only after showPupup; calling this first shows nothing.
        if (popupWindow != null) {
            popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
        }
    }


}
