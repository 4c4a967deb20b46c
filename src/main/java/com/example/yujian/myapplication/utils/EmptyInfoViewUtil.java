/*
 * Holds one full-size vertical LinearLayout with a grey 15sp message centred in it. The layout is
 * built once in the constructor and reused by every show and remove.
 */
package com.example.yujian.myapplication.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds a centred "empty list" message. Callers either add getRootLayout() themselves, or use
 * showEmpty/removeEmpty, which put it over the Activity content.
 */
public class EmptyInfoViewUtil {
    private Context mContext;
    private LinearLayout mRootLayout;

    public EmptyInfoViewUtil(Context context, String message) {
        mContext = context;
        mRootLayout = new LinearLayout(context);
        mRootLayout.setOrientation(LinearLayout.VERTICAL);
        mRootLayout.setGravity(Gravity.CENTER);
        mRootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setTextSize(15);
        textView.setTextColor(Color.GRAY);
        mRootLayout.addView(textView);
    }

    public LinearLayout getRootLayout() {
        return mRootLayout;
    }

    public void showEmpty() {
        // The context must be an Activity, and a view can have only one parent, so removeEmpty has
        // to come before showing the layout again.
        ViewGroup content = (ViewGroup) ((Activity) mContext).findViewById(android.R.id.content);
        content.addView(mRootLayout);
    }

    public void removeEmpty() {
        // Does nothing when the layout is not attached, so it may be called when nothing is shown.
        if (mRootLayout.getParent() != null) {
            ((ViewGroup) mRootLayout.getParent()).removeView(mRootLayout);
        }
    }
}
