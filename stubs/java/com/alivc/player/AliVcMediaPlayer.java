/* Stand-in for the Aliyun (alivc) player: keeps the stream it was asked to play and its play state; no real streaming. */
package com.alivc.player;

import android.content.Context;
import android.view.Surface;

/** Live-stream player drawing into a Surface; here it only records what it was told. */
public class AliVcMediaPlayer {
    private Surface surface;
    private int decoder;
    private boolean nativeLog;
    private String url;
    private boolean playing;

    public AliVcMediaPlayer(Context context, Surface surface) {
        this.surface = surface;
    }

    /** Chooses the decoder (the app passes 1). */
    public void setDefaultDecoder(int decoder) {
        this.decoder = decoder;
    }

    public void enableNativeLog() {
        nativeLog = true;
    }

    /** Opens the stream at url and starts playing it. */
    public void prepareAndPlay(String url) {
        this.url = url;
        playing = true;
    }

    public void stop() {
        playing = false;
    }

    public void reset() {
        playing = false;
        url = null;
    }

    public boolean isPlaying() {
        return playing;
    }
}
