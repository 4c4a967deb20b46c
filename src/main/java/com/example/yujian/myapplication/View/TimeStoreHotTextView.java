/*
 * Runs an hour/minute/second countdown on a java.util.Timer and hands each formatted tick to an
 * OnGetTimeListener; the view never sets its own text. startTime splits a seconds total into the
 * three counters and schedules a task every 1000 ms. Each tick decrements through ComputeTime,
 * which posts the string to a Handler on the thread that built the view. When all three counters
 * reach zero the task calls stopTime, which cancels the timer and fires onTimeEnd from the timer
 * thread. getLiveTimeText is independent and labels a start timestamp as today, tomorrow or a
 * later date.
 */
package com.example.yujian.myapplication.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.vondear.rxtools.RxTimeTool;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("AppCompatCustomView")
public class TimeStoreHotTextView extends TextView {
    public interface OnGetTimeListener {
        void onGetTime(String str);
    }

    public interface OnTimeViewListener {
        void onTimeEnd();

        void onTimeStart();
    }

    /**
     * Selects the tick format: "1" (also the default) gives unit-labelled text, "2" gives
     * zero-padded HH:MM:SS.
     */
    private String MODE = "1";
    private Timer timer = null;
    private TimerTask timerTask = null;
    private OnGetTimeListener getTimeListener;
    private OnTimeViewListener timeViewListener;
    private long mHour; // 小时
    private long mMin; // 分钟
    private long mSecond;// 秒

    public TimeStoreHotTextView(Context context) {
        super(context);
    }

    public TimeStoreHotTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeStoreHotTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void ComputeTime() {

        // Borrows downward like a clock: 1h0m0s becomes 0h59m59s, and 0h5m0s becomes 0h4m59s.
        if (mSecond == 0) {
            if (mMin == 0) {
                if (mHour == 0) {
                    // 倒计时结束
                    Log.e("mcy--", "时间结束");
                } else {
                    mHour--;
                    mMin = 59;
                    mSecond = 59;
                }
            } else {
                mMin--;
                mSecond = 59;
            }
        } else {
            mSecond--;
        }
        String str = "";
        switch (MODE) {
            case "1":
                str = mHour + "小时" + mMin + "分" + mSecond + "秒";
                break;
            case "2":
                // For 1h5m9s this yields 01:05:09.
                str = String.format("%02d", mHour) + ":" + String.format("%02d", mMin) + ":" + String.format("%02d", mSecond);
                break;
            default:
                str = mHour + "小时" + mMin + "分" + mSecond + "秒";
                break;
        }

        Message message = Message.obtain();
        message.obj = str;
        handler.sendMessage(message);
    }

    /**
     * Created with the constructing thread's looper, so onGetTime runs there rather than on the
     * timer thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String str = (String) msg.obj;
            if (getTimeListener != null) {
                getTimeListener.onGetTime(str);
            }

        }
    };

    /**
     * Day boundaries come from the system clock, not from currentTime, which is only compared
     * against them.
     */
    public String getLiveTimeText(long currentTime, long liveStartTime) {

        Date date = new Date();
        Calendar c1 = new GregorianCalendar();
        c1.setTime(date);
        c1.set(Calendar.HOUR_OF_DAY, 0);
        c1.set(Calendar.MINUTE, 0);
        c1.set(Calendar.SECOND, 0);

        c1.add(Calendar.DATE, 2);
        date = c1.getTime();
        // c1 is midnight two days ahead, so these give today's midnight, tomorrow's midnight and
        // the following midnight.
        long todayStartTime = date.getTime() - 2 * (1000 * 60 * 60 * 24);
        long nextDayStartTime = date.getTime() - (1000 * 60 * 60 * 24);
        long secondDayStartTime = date.getTime();
        long thirdDayStartTime = date.getTime();
        Log.i("yj", currentTime + "===" + todayStartTime + "=====" + liveStartTime + "====" + nextDayStartTime);
        // A start later today and still in the future gives "今天 HH:mm 开始"; a start in the past, or
        // exactly on a boundary, falls through to the empty string.
        if (currentTime > todayStartTime && liveStartTime > currentTime && liveStartTime < nextDayStartTime) {
            String time = RxTimeTool.milliseconds2String(liveStartTime, new SimpleDateFormat("HH:mm"));
            return "今天" + " " + time + " " + "开始";

        } else if (liveStartTime > nextDayStartTime && liveStartTime < secondDayStartTime) {
            String time = RxTimeTool.milliseconds2String(liveStartTime, new SimpleDateFormat("HH:mm"));
            return "明天" + " " + time + " " + "开始";

        } else if (liveStartTime > secondDayStartTime) {
            String time = RxTimeTool.milliseconds2String(liveStartTime, new SimpleDateFormat("MM-dd HH:mm"));
            return time + " " + "开始";
        } else {
            return "";
        }

    }

    /**
     * A cancelled Timer or TimerTask cannot be scheduled again, so both are dropped here and
     * startTime builds fresh ones.
     */
    public void initTime() {
        try {
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
        }

    }


    /**
     * 获取倒计时时间
     */
    public void setGetTimeListener(OnGetTimeListener l) {
        getTimeListener = l;
    }

    /**
     * 开始结束时间监听
     */
    public void setTimeViewListener(OnTimeViewListener l) {
        timeViewListener = l;
    }

    public void startTime(long time, String type) {
        initTime();
        // An empty or null type keeps the previous mode.
        if (!TextUtils.isEmpty(type)) {
            MODE = type;
        }
        startTime(time);
    }

    /**
     * Unlike initTime, this also reports the end; when the countdown finishes it runs on the timer
     * thread.
     */
    public void stopTime() {
        try {
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
        }
        if (timeViewListener != null) {
            timeViewListener.onTimeEnd();
        }
    }

    public void startTime(long time) {
        initTime();
        // For 3725 seconds: 1 hour, 125/60 = 2 minutes, 5 seconds.
        mHour = time / 3600;
        mMin = (time % 3600) / 60;
        mSecond = time % 60;
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The task checks before decrementing, so an all-zero count stops instead of
                    // ticking; with zero delay the first tick fires at once, showing one second
                    // already removed.
                    if (mHour + mMin + mSecond > 0) {
                        ComputeTime();
                    } else {
                        stopTime();
                    }
                }
            };
        }
        timer.schedule(timerTask, 0, 1000);
        if (timeViewListener != null) {
            timeViewListener.onTimeStart();
        }
    }
}
