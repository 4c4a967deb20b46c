/*
 * Extends WebView to report scroll changes to an optional callback. Each scroll change is logged
 * with the new top offset, the old one and their difference. When a callback is set, only its
 * onScroll is called from here.
 */
package com.example.yujian.myapplication.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

public class YjWebView extends WebView {
    private OnScrollChangedCallback mOnScrollChangedCallback;
    private float mWebcontent,mWebnow;

    public YjWebView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(mOnScrollChangedCallback == null){
            Log.i("yj",t+"*****"+oldt+"====="+(t-oldt));
            return;
        }
        if (mOnScrollChangedCallback != null)  {
            Log.i("yj",t+"*****"+oldt+"====="+(t-oldt));
            // Passes the new and old vertical offsets; scrolling from 100 to 140 passes 140 then
            // 100, and the log shows a difference of 40.
            mOnScrollChangedCallback.onScroll(t, oldt);
        }
    }

    public void setOnScrollChangedCallback(final OnScrollChangedCallback onScrollChangedCallback){
        this.mOnScrollChangedCallback = onScrollChangedCallback;
    }

    public static interface OnScrollChangedCallback{
        public void onPageEnd(int l, int t, int oldl, int oldt);
        public void onPageTop(int l, int t, int oldl, int oldt);
        public void onScroll(int dx, int dy);
    }

    public YjWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YjWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
