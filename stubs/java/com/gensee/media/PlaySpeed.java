/* Stand-in for the Gensee live/VOD SDK (com.gensee): written from this app's calls; no real streaming. */
package com.gensee.media;

/** Playback speeds of the VOD player. */
public enum PlaySpeed {
    SPEED_NORMAL(1f),
    SPEED_125(1.25f),
    SPEED_150(1.5f),
    SPEED_200(2f);

    private final float factor;

    PlaySpeed(float factor) {
        this.factor = factor;
    }

    public float getFactor() {
        return factor;
    }
}
