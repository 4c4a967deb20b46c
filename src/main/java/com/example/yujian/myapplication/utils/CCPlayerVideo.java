/*
 * Wraps a DWMediaPlayer in an inflated player layout with a SurfaceView, seek bar, time labels,
 * loading indicators and a bottom control bar that hides itself five seconds after being shown.
 * Playback runs from startPlay or ChangeToNext through prepareAsync to MyPrepare.onPrepared. That
 * callback starts the player and a one-second Timer, which copies the position into fields and the
 * seek bar and posts SETPLAYTIME so mCCHandler refreshes the time labels. The surface callback
 * attaches the display when the surface appears and calls stopPlay when it goes away; stopPlay
 * releases and nulls the player, so the next start builds a new one. An empty video type resolves
 * the ID through setVideoPlayInfo, any other type hands it to setDataSource, and hosts must
 * install both fullscreen callbacks before the fullscreen button is pressed.
 */
package com.example.yujian.myapplication.utils;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.example.yujian.myapplication.R;
import com.vondear.rxtools.RxDeviceTool;
import com.vondear.rxtools.RxImageTool;
import com.vondear.rxtools.view.RxNetSpeedView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class CCPlayerVideo implements MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener,
        SeekBar.OnSeekBarChangeListener, View.OnClickListener
        , View.OnTouchListener {
    /**
     * Account credentials passed with each video ID to setVideoPlayInfo when mVideoType is empty.
     */
    private static final String USERID = "YOUR_CC_USER_ID";
    private static final String API_KEY = "YOUR_CC_API_KEY";
    private Context mContext;
    private DWMediaPlayer player = new DWMediaPlayer();
    private SurfaceView mSurfaceView;
    private SurfaceHolder mHolder;
    //视频的完整时长
    private int mVideoDuration;
    //当前播放的位置
    private int currentPlayPosition;
    private SeekBar mSeekBar;
    private ImageView mBtnPause;
    private MyCallback mMyCallback;
    //视频ID
    private String mVideoID;
    /**
     * Message code the timer thread posts so the time labels are updated on the handler's thread
     * rather than on the timer thread.
     */
    private static final int SETPLAYTIME = 101;
    private GestureDetector mGestureDetector;
    private LinearLayout playerBottomLayout;
    /**
     * Set only by pausePlay; it makes the next startPlay resume the prepared player instead of
     * preparing a new source, and startPlay, replayPlay and stopPlay clear it.
     */
    private Boolean isPause;
    private Timer timer;
    private TimerTask task;
    private TextView playCurrentPosition, videoDuration;
    private MyPrepare mMyPrepare;
    private View mView;
    private ProgressBar mLoadingBar;
    private ImageView mClickPause;
    private ImageView mFullScreen;
    /**
     * Resume position in milliseconds read by onPrepared; setCurrentPosition sets it, each timer
     * tick overwrites it with the live position, and ChangeToNext zeroes it.
     */
    private int mCurrentPosition;
    private RxNetSpeedView mRxNetSpeedView;
    /**
     * Tracks whether playerBottomLayout is visible; onDown and hideBottom change it together with
     * the visibility.
     */
    private boolean isBottomShow;

    /**
     * Leaves mVideoType at its empty default, so the ID is resolved through setVideoPlayInfo with
     * USERID and API_KEY.
     */
    public CCPlayerVideo(Context context, String videoId) {
        isPause=false;
        isSurfaceCreated=false;
        mCurrentPosition=0;
        isBottomShow=true;
        this.mContext = context;
        this.mVideoID = videoId;
        initPlayer();
    }

    /**
     * Formats a millisecond count as a clock string, and GMT+0 keeps the epoch-based formatter
     * from shifting it by the device offset. For example, 75000 gives 01:15, while 3725000, being
     * above one hour, takes the HH pattern and gives 01:02:05.
     */
    private String formatTime(long time) {
        SimpleDateFormat dateFormat;
        if (time > 1000 * 60 * 60) {
            dateFormat = new SimpleDateFormat("HH:mm:ss");
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        } else {
            dateFormat = new SimpleDateFormat("mm:ss");
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        }
        return dateFormat.format(time);
    }

    /**
     * Calls the host's fullscreen callback first and hides the status bar. It then sizes the
     * surface with its height taken from the screen width and its width from the screen height, as
     * RxDeviceTool reports them at this moment.
     */
    private void fullScreen() {
        mDofullscreen.fullscreen();
        ((Activity) mContext).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewGroup.LayoutParams layoutParams = mSurfaceView.getLayoutParams();
        layoutParams.height = RxDeviceTool.getScreenWidths((Activity) mContext);
        layoutParams.width = RxDeviceTool.getScreenHeights((Activity) mContext);
        mSurfaceView.setLayoutParams(layoutParams);
    }

    /**
     * Inflates cc_player without a parent and wires the widgets to this object as listener. It
     * also schedules the first auto-hide of the bottom bar five seconds after construction. The
     * surface callback is registered here, but the display is only attached once surfaceCreated
     * fires.
     */
    private void initPlayer() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.cc_player, null);
        mView.setOnTouchListener(this);
        mGestureDetector = new GestureDetector(mContext, new MyGesture());
        mSurfaceView = mView.findViewById(R.id.playerSF);
        mSeekBar = mView.findViewById(R.id.seekBar);
        mSeekBar.setOnSeekBarChangeListener(this);
        mBtnPause = (ImageView) mView.findViewById(R.id.btn_pause);
        mBtnPause.setOnClickListener(this);
        playCurrentPosition = (TextView) mView.findViewById(R.id.playDuration);
        videoDuration = (TextView) mView.findViewById(R.id.videoDuration);
        mLoadingBar = (ProgressBar) mView.findViewById(R.id.loading_bar);
        mRxNetSpeedView = mView.findViewById(R.id.rx_net_speed_view);
        mRxNetSpeedView.setMulti(false);
        playerBottomLayout = mView.findViewById(R.id.playerBottomLayout);
        mClickPause = mView.findViewById(R.id.iv_play);
        mClickPause.setOnClickListener(this);
        mFullScreen = mView.findViewById(R.id.iv_fullscreen);
        mFullScreen.setOnClickListener(this);
        // A single shared instance, so removeCallbacks in onDown can cancel whichever hide is
        // pending.
        hideBottom = new Runnable() {
            @Override
            public void run() {
                playerBottomLayout.setVisibility(View.GONE);
                isBottomShow = false;
            }
        };
        if (isBottomShow) {
            mCCHandler.postDelayed(hideBottom, 5000);
        }
        mMyCallback = new MyCallback();
        CreateSurface();
        mMyPrepare = new MyPrepare();
    }

    /**
     * Built as a field initializer, so it exists before the constructor body calls initPlayer;
     * with no Looper argument it binds to the looper of the constructing thread.
     */
    private Handler mCCHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SETPLAYTIME:
                    playCurrentPosition.setText(formatTime(currentPlayPosition));
                    videoDuration.setText(formatTime(mVideoDuration));
                    break;
            }
        }
    };
    private Runnable hideBottom;

    /*播放时候的点击*/
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    private class MyGesture extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
                // Toggles the bar on every touch-down. Showing it cancels any pending hide and
                // posts a fresh one, so the bar stays five seconds after the latest tap, and
                // returning true keeps the detector receiving the gesture.
                if (isBottomShow) {
                    playerBottomLayout.setVisibility(View.GONE);
                    isBottomShow = false;
                } else {
                    //去除隐藏
                    mCCHandler.removeCallbacks(hideBottom);
                    //手动点击显示底部的布局
                    playerBottomLayout.setVisibility(View.VISIBLE);
                    isBottomShow = true;
                    //重新设置隐藏任务 5秒之后隐藏底部的布局
                    mCCHandler.postDelayed(hideBottom, 5000);
                }
            return true;
        }
    }

    private Dofullscreen mDofullscreen;
    private Donotfullscreen mDonotfullscreen;

    /*全屏的接口*/
    public interface Dofullscreen {
        void fullscreen();
    }

    /*非全屏的接口*/
    public interface Donotfullscreen {
        void notfullscreen();
    }

    public void setDofullscreen(Dofullscreen dofullscreen) {
        this.mDofullscreen = dofullscreen;
    }

    public void setDonotfullscreen(Donotfullscreen donotfullscreen) {
        this.mDonotfullscreen = donotfullscreen;
    }

    /*退出全屏幕*/
    private void notfullScreen() {
        // Mirrors fullScreen: the callback runs first, the status bar is restored, and the surface
        // gets its width from RxDeviceTool's screen height and a fixed 200dp height.
        mDonotfullscreen.notfullscreen();
        ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewGroup.LayoutParams layoutParams = mSurfaceView.getLayoutParams();
        layoutParams.width = RxDeviceTool.getScreenHeights((Activity) mContext);
        layoutParams.height = RxImageTool.dp2px(200);
        mSurfaceView.setLayoutParams(layoutParams);
    }


    /**
     * 当播放完成
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // stopPlay releases the player here, so a later startPlay builds a new DWMediaPlayer and
        // prepares the source again.
        mBtnPause.setVisibility(View.VISIBLE);
        stopPlay();
    }

    /***
     * 播放时不可播放时发生的状态
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // isDestroyed exists only from API 17, so older devices skip this guard; on a destroyed
        // Activity no view is touched. The event is always reported as not handled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            if (((Activity) mContext).isDestroyed()){
                return  false;
            }
        }
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                //开始缓冲
                if (player.isPlaying()) {
                    mLoadingBar.setVisibility(View.VISIBLE);
                    mRxNetSpeedView.setVisibility(View.VISIBLE);
                }
                break;
            case  MediaPlayer.MEDIA_INFO_BUFFERING_END:
                //缓冲结束
                mLoadingBar.setVisibility(View.GONE);
                mRxNetSpeedView.setVisibility(View.GONE);
                break;
        }
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (player != null) {
            // Seeks only when the user lets go; the bar's max is the duration in milliseconds, so
            // progress maps straight to a position, e.g. progress 30000 seeks to 30 s.
            player.seekTo(seekBar.getProgress());
        }
    }

    public void CreateSurface() {
        // Re-reads the holder, which stopPlay nulls, and registers the surface callback on it.
        mHolder = mSurfaceView.getHolder();
        mHolder.addCallback(mMyCallback);
    }

    private Boolean isSurfaceCreated;
    private class MyCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            isSurfaceCreated = true;
            if (mHolder != null && player != null) {
                player.setDisplay(mHolder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (player != null) {
                isSurfaceCreated = false;
                // Releases the player once its surface is gone; resuming then needs startPlay,
                // which rebuilds it.
                stopPlay();
            }
        }
    }

    /**
     * Reports whether surfaceCreated has run since the last surfaceDestroyed that found a live
     * player.
     */
    public Boolean getSurfaceCreated() {
        return isSurfaceCreated;
    }

    /*播放View*/
    public View showPlayer() {
        return mView;
    }

    /*视频准备完成后开始播放的回调*/
    private class MyPrepare implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(final MediaPlayer mp) {
            //视频的播放时长
            mVideoDuration = player.getDuration();
            //拖动条完整的长度
            mSeekBar.setMax(player.getDuration());
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    if (player != null) {
                        try {
                            currentPlayPosition = player.getCurrentPosition();
                            mCurrentPosition=player.getCurrentPosition();
                            mCCHandler.sendEmptyMessage(SETPLAYTIME);
                            int currentPosition = player.getCurrentPosition();
                            //拖动条实时的位置移动
                            mSeekBar.setProgress(currentPosition);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            //每1秒更新一次右边的时间和左边拖动条的滑动
            timer.schedule(task, 0, 1000);
            //如果记录了播放位置，就从mCurrentPosition开始播放
            if (mCurrentPosition>0){
                //如果是从3秒的位置开始播放，那么拖动条也从3秒的位置开始播放
                mSeekBar.setProgress(mCurrentPosition);
                player.seekTo(mCurrentPosition);
            }
            player.start();
            // If the player is not yet playing, the spinner stays until a buffering-end info event
            // hides it.
            if (player.isPlaying()) {
                mLoadingBar.setVisibility(View.GONE);
            }
        }
    }

    /*前一个和后一个的点击的时候，调用此方法*/
    public void ChangeToNext(String videoID) {
        // Zeroing the resume position makes the next video start from its beginning.
        mCurrentPosition=0;
        mLoadingBar.setVisibility(View.VISIBLE);
        try {
            if (timer != null) {
                timer.cancel();
            }
            if (null == player) {
                player = new DWMediaPlayer();
                CreateSurface();
            } else {
                // An existing player is reused: pause, stop and reset return it to the idle state
                // where a new data source can be set. The old timer is cancelled above because
                // onPrepared schedules a new one.
                player.pause();
                player.stop();
                player.reset();
            }
            if (mVideoType.equals("")) {
                player.setVideoPlayInfo(videoID, USERID, API_KEY, mContext);
            } else {
                try {
                    player.setDataSource(videoID);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            player.setDisplay(mHolder);
            player.prepareAsync();
            player.setOnPreparedListener(mMyPrepare);
            player.setOnCompletionListener(this);
            player.setOnInfoListener(this);
        } catch (Exception e) {
            // Any failure in switching is printed and swallowed, leaving the loading bar visible.
            e.printStackTrace();
        }
    }

    /*开始播放的方法*/
    public void startPlay() {
        // After stopPlay the player is null, so a new one is built and the holder re-read before
        // the display is set.
        if (null == player) {
            player = new DWMediaPlayer();
            CreateSurface();
            player.setDisplay(mHolder);
        }
        // A paused player is only resumed; otherwise the source is set and prepared
        // asynchronously, and playback begins in MyPrepare.
        if (isPause) {
            isPause = false;
            player.start();
            return;
        }
        if (mVideoType.equals("")) {
            player.setVideoPlayInfo(mVideoID, USERID, API_KEY, mContext);
        } else {
            try {
                player.setDataSource(mVideoID);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        player.prepareAsync();
        player.setOnCompletionListener(this);
        player.setOnPreparedListener(mMyPrepare);
        player.setOnInfoListener(this);
    }

    /*暂停*/
    public void pausePlay() {
        // Does nothing unless the player is playing, so a second call or a call before prepare
        // changes no state.
        if (player != null && player.isPlaying()) {
            player.pause();
            isPause = true;
            mBtnPause.setVisibility(View.VISIBLE);
        }
    }

    /*重新开始*/
    public void replayPlay() {
        isPause = false;
        // Does nothing when the player is already null, e.g. after completion or surface loss.
        if (null != player) {
            stopPlay();
            startPlay();
        }
    }

    /*停止*/
    public void stopPlay() {
        isPause = false;
        // Stops, resets and releases the player, then nulls it, which is what startPlay and
        // ChangeToNext test before building a new one. The timer is cancelled so no tick queries
        // the released player, and the holder is dropped so CreateSurface re-reads it.
        if (player != null) {
            mSeekBar.setProgress(0);
            player.stop();
            player.reset();
            player.release();
            player = null;
            if (timer != null) {
                timer.cancel();
            }
            mHolder = null;
        }
    }

    public void seekToPosition(int currentPosition) {
        // Needs a live player; after stopPlay the field is null.
        player.seekTo(currentPosition);
    }

    /**
     * Last position written by the timer tick.
     */
    public int getCurrentPosition(){
        return currentPlayPosition;
    }
    /**
     * Resume position, which setCurrentPosition or ChangeToNext may have changed since the last
     * tick.
     */
    public int getCurrentPositionxxx(){
        return mCurrentPosition;
    }



    public void setCurrentPosition(int currentPosition){
        this.mCurrentPosition=currentPosition;
    }

    public ImageView getBtnPause(){
        return mBtnPause;
    }

    public ProgressBar getLoadingBar(){
        return mLoadingBar;
    }
    private String mVideoType = "";

    /**
     * A non-empty type makes startPlay and ChangeToNext pass the ID to setDataSource as a path or
     * URL.
     */
    public CCPlayerVideo(Context context, String videoId, String videoType) {
        isPause=false;
        isSurfaceCreated=false;
        mCurrentPosition=0;
        isBottomShow=true;
        this.mContext = context;
        this.mVideoID = videoId;
        this.mVideoType = videoType;
        initPlayer();
    }

    @Override
    public void onClick(View v) {
        // iv_fullscreen reads the current orientation and flips it, pairing portrait with
        // notfullScreen and landscape with fullScreen.
        switch (v.getId()) {
            case R.id.iv_play:
                mBtnPause.setVisibility(View.VISIBLE);
                pausePlay();
                break;
            case R.id.iv_fullscreen:
                if (RxDeviceTool.isLandscape(mContext)) {
                    RxDeviceTool.setPortrait((Activity) mContext);
                    notfullScreen();
                } else {
                    RxDeviceTool.setLandscape((Activity) mContext);
                    fullScreen();
                }
                break;

        }
    }
}
