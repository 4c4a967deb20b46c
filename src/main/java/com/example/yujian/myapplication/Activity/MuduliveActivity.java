/*
 * Plays a fixed RTMP live stream with AliVcMediaPlayer onto a TextureView. Playback waits for the
 * view's SurfaceTexture: that callback wraps it in a Surface, builds the player on it and starts
 * prepareAndPlay. onDestroy stops and resets any player that was created.
 */
package com.example.yujian.myapplication.Activity;

import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.alivc.player.AliVcMediaPlayer;
import com.example.yujian.myapplication.R;

public class MuduliveActivity extends PersonbaseActivity implements TextureView.SurfaceTextureListener {
    private TextureView mPlayVideo;
    private AliVcMediaPlayer player;
    private Surface mSurface;
    private SurfaceTexture mSurfaceTexture;
    private SurfaceHolder mSurfaceHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mudulive);
        mPlayVideo = (TextureView) findViewById(R.id.video_play);
        mPlayVideo.setSurfaceTextureListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.stop();
            player.reset();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // If a texture arrives while a player already exists, the old player is stopped and reset
        // before a new one replaces it on the new Surface.
        if (player != null) {
            player.stop();
            player.reset();
        }
        mSurface = new Surface(surface);
        player = new AliVcMediaPlayer(this, mSurface);
        player.setDefaultDecoder(1);
        player.enableNativeLog();
        player.prepareAndPlay("rtmp://live.mudu.tv/watch/nt33at");

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView not to release the SurfaceTexture itself after this
        // callback.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

}
