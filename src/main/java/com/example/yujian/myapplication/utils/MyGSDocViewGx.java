/*
 * Subclasses the GenSee document view only to claim every touch gesture for itself; its
 * constructors forward unchanged.
 */
package com.example.yujian.myapplication.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.gensee.view.GSDocViewGx;

public class MyGSDocViewGx extends GSDocViewGx {
    public MyGSDocViewGx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyGSDocViewGx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGSDocViewGx(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // True on every event sends touches to this view's own onTouchEvent, never to its
        // children.
        return true;
    }
}
