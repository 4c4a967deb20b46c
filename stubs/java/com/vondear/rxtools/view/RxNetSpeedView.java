/* Stand-in for the RxTools library (com.vondear.rxtools): a small working replacement written from this app's calls. */
package com.vondear.rxtools.view;

import android.content.Context;
import android.graphics.Color;
import android.net.TrafficStats;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the device's network speed, refreshed every second while attached: the download speed,
 * and with setMulti(true) also the upload speed on a second line.
 */
public class RxNetSpeedView extends TextView {

    private static final long INTERVAL = 1000L;

    private boolean multi = true;
    private long lastRxBytes;
    private long lastTxBytes;
    private long lastTime;

    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            update();
            postDelayed(this, INTERVAL);
        }
    };

    public RxNetSpeedView(Context context) {
        this(context, null);
    }

    public RxNetSpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setTextSize(12);
        setGravity(Gravity.CENTER);
    }

    public void setMulti(boolean multi) {
        this.multi = multi;
        update();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        lastRxBytes = TrafficStats.getTotalRxBytes();
        lastTxBytes = TrafficStats.getTotalTxBytes();
        lastTime = System.currentTimeMillis();
        post(updater);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(updater);
        super.onDetachedFromWindow();
    }

    private void update() {
        long now = System.currentTimeMillis();
        long rxBytes = TrafficStats.getTotalRxBytes();
        long txBytes = TrafficStats.getTotalTxBytes();
        long elapsed = Math.max(1L, now - lastTime);
        long rxSpeed = Math.max(0L, rxBytes - lastRxBytes) * 1000L / elapsed;
        long txSpeed = Math.max(0L, txBytes - lastTxBytes) * 1000L / elapsed;
        lastRxBytes = rxBytes;
        lastTxBytes = txBytes;
        lastTime = now;
        if (multi) {
            setText("↓ " + format(rxSpeed) + "\n↑ " + format(txSpeed));
        } else {
            setText(format(rxSpeed));
        }
    }

    private static String format(long bytesPerSecond) {
        if (bytesPerSecond >= 1024L * 1024L) {
            return String.format(Locale.US, "%.1f MB/s", bytesPerSecond / 1024f / 1024f);
        }
        return String.format(Locale.US, "%.1f KB/s", bytesPerSecond / 1024f);
    }
}
