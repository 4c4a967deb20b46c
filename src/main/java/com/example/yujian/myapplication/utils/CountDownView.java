/*
 * Counts down once a second on a Handler of the thread that built the view. It shows the seconds
 * left next to a fixed label, and at zero shows the label alone and then calls the listener.
 * startCountDown resets the count and restarts the tick chain, and detaching stops it, so the
 * listener does not fire after the view has left the window.
 */
package com.example.yujian.myapplication.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Splash "skip" button that counts down the seconds left and reports when it reaches zero.
 */
@SuppressLint("AppCompatCustomView")
public class CountDownView extends TextView {
    private int mCountdownTime = 5;
    private int mSecondsLeft;
    private Handler mHandler = new Handler();
    private OnCountDownFinishListener mListener;

    private Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Decrementing first means that from 5 the texts run 5, 4, 3, 2, 1, and the finish
            // call comes about 5 s after start.
            mSecondsLeft--;
            if (mSecondsLeft > 0) {
                showSeconds();
                mHandler.postDelayed(this, 1000);
            } else {
                setText("跳过");
                if (mListener != null) {
                    mListener.countDownFinished();
                }
            }
        }
    };

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setCountdownTime(int seconds) {
        mCountdownTime = seconds;
    }

    public void startCountDown() {
        // Removes a pending tick, so calling start twice does not run two chains that both
        // decrement the count.
        mHandler.removeCallbacks(mTick);
        mSecondsLeft = mCountdownTime;
        showSeconds();
        mHandler.postDelayed(mTick, 1000);
    }

    private void showSeconds() {
        setText("跳过 " + mSecondsLeft);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }

    public void setAddCountDownListener(OnCountDownFinishListener listener) {
        mListener = listener;
    }

    public interface OnCountDownFinishListener {
        void countDownFinished();
    }
}
