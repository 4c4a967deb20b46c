/*
 * Shows a small popup with reply and report items beside a view. The constructor inflates and
 * measures the content once, so its size is known before it is shown. showPopupWindowLeft places
 * the popup to the left of the anchor, centred vertically. A tap on either item dismisses the
 * popup and passes that item's text to the listener.
 */
package com.example.yujian.myapplication.Activity.illcase;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yujian.myapplication.R;

/**
 * 评论“更多”按钮左侧弹出的 回复 / 举报 小窗，点击后把所点的文字交给 MClickListener
 */
public class Popupwindow {
    private View mContentView;
    private PopupWindow mPopupWindow;
    private MClickListener mMClickListener;

    public Popupwindow(Context context) {
        mContentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_left, null);
        // Measuring with UNSPECIFIED gives the content its natural size, which showPopupWindowLeft
        // needs before the popup has been laid out on screen.
        mContentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The last argument makes the popup focusable. Together with the transparent background
        // and outside touchability set next, this lets touches outside it close it.
        mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves both items. The receiver tells them apart by the TextView
                // text, so it depends on the label strings. setOnMClickListener must be called
                // before a tap.
                mPopupWindow.dismiss();
                mMClickListener.mClick(((TextView) v).getText().toString());
            }
        };
        mContentView.findViewById(R.id.popupwindow_reply).setOnClickListener(clickListener);
        mContentView.findViewById(R.id.popupwindow_report).setOnClickListener(clickListener);
    }

    //在anchor左侧显示，与anchor垂直居中
    public void showPopupWindowLeft(View anchor) {
        int[] location = new int[2];
        // Worked example: an anchor at screen (500, 800) with height 60 and a popup measured at
        // 200×40 gives x = 500 − 200 = 300 and y = 800 + (60 − 40) / 2 = 810.
        anchor.getLocationOnScreen(location);
        mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
                location[0] - mContentView.getMeasuredWidth(),
                location[1] + (anchor.getHeight() - mContentView.getMeasuredHeight()) / 2);
    }

    public void setOnMClickListener(MClickListener mClickListener) {
        this.mMClickListener = mClickListener;
    }

    public interface MClickListener {
        void mClick(String text);
    }
}
