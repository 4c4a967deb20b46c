/* Stand-in for the Gensee live/VOD SDK (com.gensee): written from this app's calls; no real streaming. */
package com.gensee.media;

import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.DocInfo;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

import java.util.ArrayList;

/**
 * Player of a recording. Every recording here lasts DURATION ms and has no documents. play()
 * reports onInit and onVideoStart, then while playing reports the position every second (moved
 * on by one second times the speed) until the end, where it reports onPlayStop. seekTo() moves
 * the position at once and reports onSeek and onPosition. All callbacks are posted to the main
 * thread; release() drops the ones not yet run.
 */
public class VODPlayer extends GSOLPlayer {
    /** Length of every recording: one hour, in milliseconds. */
    public static final int DURATION = 60 * 60 * 1000;
    private static final int TICK = 1000;

    /** Told once a speed change has taken effect. */
    public interface OnSpeedListener {
        void onSpeed(PlaySpeed speed);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnOLPlayListener listener;
    private GSVideoView videoView;
    private GSDocViewGx docView;
    private String url;
    private boolean playing;
    private int position;
    private PlaySpeed speed = PlaySpeed.SPEED_NORMAL;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            position = Math.min(DURATION, position + Math.round(TICK * speed.getFactor()));
            listener.onPosition(position);
            if (position >= DURATION) {
                playing = false;
                listener.onPlayStop();
            } else {
                handler.postDelayed(this, TICK);
            }
        }
    };

    public void setGSVideoView(GSVideoView videoView) {
        this.videoView = videoView;
    }

    public void setGSDocViewGx(GSDocViewGx docView) {
        this.docView = docView;
    }

    /** Starts the recording at url from the beginning. */
    public void play(String url, OnOLPlayListener listener, String param, boolean flag) {
        handler.removeCallbacksAndMessages(null);
        this.url = url;
        this.listener = listener;
        position = 0;
        playing = true;
        final OnOLPlayListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onInit(0, true, DURATION, new ArrayList<DocInfo>());
                l.onVideoStart();
            }
        });
        handler.postDelayed(tick, TICK);
    }

    public void pause() {
        if (!playing) {
            return;
        }
        playing = false;
        handler.removeCallbacks(tick);
        final OnOLPlayListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onPlayPause();
            }
        });
    }

    public void resume() {
        if (playing || listener == null || position >= DURATION) {
            return;
        }
        playing = true;
        final OnOLPlayListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onPlayResume();
            }
        });
        handler.postDelayed(tick, TICK);
    }

    /** Moves the position to pos ms (kept within 0..DURATION); before play() nothing is reported. */
    public void seekTo(int pos) {
        position = Math.max(0, Math.min(DURATION, pos));
        if (listener == null) {
            return;
        }
        final OnOLPlayListener l = listener;
        final int p = position;
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onSeek(p);
                l.onPosition(p);
            }
        });
        if (playing) {
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, TICK);
        }
    }

    public void setSpeed(final PlaySpeed speed, final OnSpeedListener speedListener) {
        this.speed = speed;
        if (speedListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    speedListener.onSpeed(speed);
                }
            });
        }
    }

    /** Stops playing and frees the player: pending callbacks are dropped and the views let go. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        playing = false;
        listener = null;
        videoView = null;
        docView = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getPosition() {
        return position;
    }

    public int getDuration() {
        return DURATION;
    }

    public PlaySpeed getSpeed() {
        return speed;
    }
}
