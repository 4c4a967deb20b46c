package com.example.yujian.myapplication.View;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Countdown TextView that shows its own time left; the countdown is TimeStoreHotTextView's, so
 * onTimeEnd may arrive on the timer thread.
 */
public class TimeRunTextView extends TimeStoreHotTextView {

    public TimeRunTextView(Context context) {
        this(context, null);
    }

    public TimeRunTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGetTimeListener(new OnGetTimeListener() {
            @Override
            public void onGetTime(String str) {
                // Every time string the countdown reports becomes the whole text of this view.
                setText(str);
            }
        });
    }
}
