/*
 * Plays one CC video in a CCPlayerVideo whose view is placed in the ccplay_video frame. The title
 * bar hides while the player is fullscreen and shows again when it leaves fullscreen. The player
 * follows the activity lifecycle: it starts in onCreate, pauses in onPause and stops in onDestroy.
 */
package com.example.yujian.myapplication.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.utils.CCPlayerVideo;
import com.vondear.rxtools.view.RxTitle;

/**
 * CC视频播放（网校课程）：extra vid 为CC视频id，vname 为课程名
 */
public class CcplayActivity extends ForegroundActivity {

    private RxTitle mTitle;
    private CCPlayerVideo mCcPlayerVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this window is visible, so the display does not sleep
        // during playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_ccplay);
        mTitle = (RxTitle) findViewById(R.id.title);
        mTitle.setLeftFinish(this);
        mTitle.setTitle(getIntent().getStringExtra("vname"));

        // The player is created from the vid extra. The callbacks and the pause-button listener
        // are attached before playback starts.
        mCcPlayerVideo = new CCPlayerVideo(this, getIntent().getStringExtra("vid"));
        mCcPlayerVideo.setDofullscreen(new CCPlayerVideo.Dofullscreen() {
            @Override
            public void fullscreen() {
                mTitle.setVisibility(View.GONE);
            }
        });
        mCcPlayerVideo.setDonotfullscreen(new CCPlayerVideo.Donotfullscreen() {
            @Override
            public void notfullscreen() {
                mTitle.setVisibility(View.VISIBLE);
            }
        });
        //暂停或播放完后点击继续/重新播放
        mCcPlayerVideo.getBtnPause().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pause button hides itself on tap and playback resumes, so it only reappears
                // when the player shows it again.
                v.setVisibility(View.GONE);
                mCcPlayerVideo.startPlay();
            }
        });
        FrameLayout videoLayout = (FrameLayout) findViewById(R.id.ccplay_video);
        // The player view is added to the layout before startPlay, so playback begins in a view
        // that is already on screen.
        videoLayout.addView(mCcPlayerVideo.showPlayer());
        mCcPlayerVideo.startPlay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCcPlayerVideo.pausePlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCcPlayerVideo.stopPlay();
    }
}
