/* Stand-in for the CC (bokecc) video SDK player: a MediaPlayer that keeps play state and a clock-driven position; no real decoding. */
package com.bokecc.sdk.mobile.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Plays nothing: every video lasts DURATION ms. prepareAsync() reports onPrepared on the main
 * thread; while started the position runs with SystemClock.uptimeMillis(), and at the end
 * onCompletion is reported. seekTo() moves the position at once. None of the MediaPlayer methods
 * below call into the real MediaPlayer.
 */
public class DWMediaPlayer extends MediaPlayer {
    /** Length of every video: one hour, in milliseconds. */
    public static final int DURATION = 60 * 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnInfoListener infoListener;
    private SurfaceHolder display;
    private String videoId;
    private String dataSource;
    private boolean playing;
    private int position;
    private long startedAt;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = DURATION;
            playing = false;
            if (completionListener != null) {
                completionListener.onCompletion(DWMediaPlayer.this);
            }
        }
    };

    /** Sets the CC video to play by its id and the account's user id and API key. */
    public void setVideoPlayInfo(String videoId, String userId, String apiKey, Context context) {
        this.videoId = videoId;
    }

    @Override
    public void setDataSource(String path) throws IOException {
        this.dataSource = path;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        this.display = holder;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        this.infoListener = listener;
    }

    /** Reports onPrepared on the main thread, to the listener set by then. */
    @Override
    public void prepareAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (preparedListener != null) {
                    preparedListener.onPrepared(DWMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public void start() {
        if (playing) {
            return;
        }
        playing = true;
        // This stub lets start() run without setDataSource or prepareAsync; Android's MediaPlayer
        // does not allow start() before it is prepared.
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(completion, DURATION - position);
    }

    @Override
    public void pause() {
        if (!playing) {
            return;
        }
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(completion);
    }

    @Override
    public void stop() {
        pause();
    }

    @Override
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        playing = false;
        position = 0;
        videoId = null;
        dataSource = null;
    }

    @Override
    public void release() {
        reset();
        preparedListener = null;
        completionListener = null;
        infoListener = null;
        display = null;
    }

    @Override
    public void seekTo(int msec) {
        position = Math.max(0, Math.min(DURATION, msec));
        if (playing) {
            startedAt = SystemClock.uptimeMillis();
            handler.removeCallbacks(completion);
            handler.postDelayed(completion, DURATION - position);
        }
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public int getCurrentPosition() {
        if (!playing) {
            return position;
        }
        return (int) Math.min(DURATION, position + SystemClock.uptimeMillis() - startedAt);
    }

    @Override
    public int getDuration() {
        return DURATION;
    }
}
