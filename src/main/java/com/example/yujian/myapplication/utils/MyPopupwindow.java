/*
 * Builds a full-width popup from a layout resource once, then shows it at the bottom of the window
 * while dimming the Activity window to half opacity. The constructor inflates and measures the
 * content, initPop sets touch behaviour and a dismiss listener, and closePop hides it. The dimming
 * set by either showPopup is undone only in the dismiss listener, so however the popup closes, the
 * window's full opacity comes back.
 */
package com.example.yujian.myapplication.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

public class MyPopupwindow {
    private Context mContext;
    private View mContentView;
    private int mLayoutId;
    private PopupWindow mPopupWindow;
    private ImageView mClosePop;

    public MyPopupwindow(Context mContext,int mLayoutId) {
        this.mContext = mContext;
        this.mLayoutId=mLayoutId;
        mContentView = LayoutInflater.from(mContext).inflate(mLayoutId,null);
        // Inflated with no parent, the view has no layout params, so it is measured unbounded to
        // find its natural height, which becomes the popup height.
        mContentView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        int height = mContentView.getMeasuredHeight();
        Log.i("yj", height+"==="+width);
        mPopupWindow=new PopupWindow(mContentView,width,height);
        initPop();
    }

    private void initPop() {
        // A transparent background together with outside touch lets a tap outside the popup
        // dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every Activity cast here and in showPopup requires the constructor's context to
                // be an Activity; any other Context throws ClassCastException.
                WindowManager.LayoutParams lp=((Activity)mContext).getWindow().getAttributes();
                lp.alpha=1f;
                ((Activity)mContext).getWindow().setAttributes(lp);
            }
        });
    }
//隐藏pop
    public void closePop(){
        if(mPopupWindow!=null){mPopupWindow.dismiss();}

    }
    public View getContentView(){
        return mContentView;
    }
    //显示pop
    public void showPopup() {
        WindowManager.LayoutParams lp=((Activity)mContext).getWindow().getAttributes();
        lp.alpha=0.5f;
        ((Activity)mContext).getWindow().setAttributes(lp);
        mPopupWindow.showAtLocation(mContentView, Gravity.BOTTOM, 0, 0);
    }
    //在anchor所在窗口显示pop
    public void showPopup(int layoutId, View anchor) {
        // The popup keeps the layout given to the constructor; layoutId names that layout again.
        // The anchor is attached to the Activity window, so its token is used to show the popup.
        WindowManager.LayoutParams lp=((Activity)mContext).getWindow().getAttributes();
        lp.alpha=0.5f;
        ((Activity)mContext).getWindow().setAttributes(lp);
        mPopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
