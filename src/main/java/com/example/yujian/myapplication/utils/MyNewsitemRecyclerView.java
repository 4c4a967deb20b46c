/*
 * A RecyclerView that remembers where the latest touch gesture began vertically, so other code can
 * read it through getTouchPointY while scrolling and item clicks keep working as usual.
 */
package com.example.yujian.myapplication.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyNewsitemRecyclerView extends RecyclerView {
    /**
     * Y of the last ACTION_DOWN in this view's own coordinates, truncated to int; 0 until a first
     * touch.
     */
    private int mFirstY;
    public MyNewsitemRecyclerView(Context context) {
        super(context);
    }
    public int getTouchPointY(){return mFirstY;};
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        try {
            if(e.getAction() == MotionEvent.ACTION_DOWN){
                mFirstY = (int)e.getY();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // Calling super keeps the normal scroll interception; the override only observes.
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public MyNewsitemRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNewsitemRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
