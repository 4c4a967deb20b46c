/*
 * Wraps a streaming video-on-demand player in one inflated view tree that the host gets from
 * showGenseeVideo. A video id from the map goes to VodSite, the URL it returns goes to a
 * VODPlayer, and that player draws into a video view and a document view. Player callbacks may
 * arrive off the UI path, so they are turned into messages for mHandler, which updates the seek
 * bar, time labels and loading bar on the thread that built this object. One of the two views
 * fills the content frame and the other sits in a draggable 100x50 dp window; mLocalStatus records
 * which is which. The context must be an Activity, and setThingsFullScreen must be called before
 * the full-screen control is used.
 */
package com.example.yujian.myapplication.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yujian.myapplication.R;
import com.gensee.common.ServiceType;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.media.GSOLPlayer;
import com.gensee.media.PlaySpeed;
import com.gensee.media.VODPlayer;
import com.gensee.vod.VodSite;
import com.vondear.rxtools.RxDeviceTool;
import com.vondear.rxtools.RxImageTool;

import java.util.HashMap;
import java.util.List;

/**
 * One object receives the site, seek-bar, player, touch and click callbacks; onClick tells its
 * sources apart by view id.
 */
public class GenseeVideoUtil implements VodSite.OnVodListener,
        SeekBar.OnSeekBarChangeListener,
        GSOLPlayer.OnOLPlayListener,
        View.OnTouchListener,
        View.OnClickListener {

    /**
     * Replaced by changeToNext, so delayed work such as seekToPosition reads this field when it
     * runs, not when it was scheduled.
     */
    private VODPlayer mPlayer;
    private static final String DURATION ="DURATION";
    private static final int DURITME = 1;
    private HashMap<String, String> mVideoInfo;

    private Context mContext;
    private SeekBar mSeekBarPlayViedo;
    private TextView mAllTimeTextView;
    private TextView mNowTimeTextview;
    /**
     * Set in onInit and returned by getDuration; it stays 0 until the player has initialised.
     */
    private int mAllDuration = 0;
    private VodSite mVodSite;
    private InitParam mInitParam;
    private int lastPostion = 0;
    private LinearLayout mBottomLl;
    private ProgressBar mLoadingBar;
    private ImageView mClickPause;
    private Button mButton;
    private ImageView mBtnPause;
    private ImageView mFullScreen;
    private FrameLayout mFrameLayout;
    private ImageView mCloseIv;
    private TextView mSpeed;
    private ImageView mFullScreenBackIv;
    /**
     * True while the bottom bar and overlay icons are shown; a tap on the root layout reads it to
     * choose hide or show.
     */
    private Boolean mIsBottomShow = true;
    private FrameLayout mGenseeContentFrame;
    private ImageView mGenseeChange;
    /**
     * Last URL from onVodObject; MSG_ON_STOP replays it.
     */
    private String mGenseeUrl = "";
    public SetFullScreen mSetFullScreen;
    /**
     * A second close icon built in code rather than inflated; each swap re-adds it to the content
     * frame, and it shares one click listener with mCloseIv.
     */
    private final ImageView mCloseWindowIv;
    private LinearLayout mGenseeSpeedRoot;
    private TextView mGenseeSpeed100;
    private TextView mGenseeSpeed125;
    private TextView mGenseeSpeed150;
    private TextView mGenseeSpeed200;
    /**
     * Latest position from onPosition, read by getLocationPosition; it is written on the callback
     * thread, not through the handler.
     */
    private int mLocationPosition = 0;
    /**
     * Set once either close icon is tapped; nothing here clears it, so showVideoUI stops showing
     * both close icons from then on.
     */
    private Boolean mCloseWindowFlag = false;
    /**
     * "doc" means the document view fills the frame and the video view is the small draggable
     * window; "video" means the reverse. The touch handlers and the swap button branch on it.
     */
    private String mLocalStatus = "doc";
    /**
     * A single shared instance, so removeCallbacks in the tap handler can cancel exactly the
     * pending auto-hide.
     */
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hideVideoUI();
        }
    };

    /**
     * The map must hold a "videoId" entry, because initView starts the site request with it before
     * the constructor returns.
     */
    public GenseeVideoUtil(Context context, HashMap<String, String> map) {
        mContext = context;
        mVideoInfo = map;
        // Its 90 dp / 40 dp offsets place it near the bottom-right corner of a 100x50 dp small
        // window sitting at the frame origin.
        mCloseWindowIv = new ImageView(mContext);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = RxImageTool.dp2px(90);
        lp.topMargin = RxImageTool.dp2px(40);
        mCloseWindowIv.setLayoutParams(lp);
        mCloseWindowIv.setImageResource(R.mipmap.icon_close_window);
        // A 20x20 dp back arrow that fullScreen adds to mFrameLayout and reduceScreen removes;
        // tapping it leaves full screen.
        mFullScreenBackIv = new ImageView(mContext);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(RxImageTool.dp2px(20), RxImageTool.dp2px(20));
        layoutParams.leftMargin = RxImageTool.dp2px(20);
        layoutParams.topMargin = RxImageTool.dp2px(20);
        mFullScreenBackIv.setImageResource(R.mipmap.videoback);
        mFullScreenBackIv.setLayoutParams(layoutParams);
        mFullScreenBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reduceScreen();
            }
        });
        // Runs last because initView attaches a listener to mCloseWindowIv, and the auto-hide it
        // schedules touches mFullScreenBackIv, so both icons must exist first.
        initView();
    }

    /**
     * Assigned in initView; the player draws into both views and the swap button moves them
     * between the full and small slots.
     */
    private MyGSVideoView mGSVideoView;
    private View mInflate;
    private MyGSDocViewGx docView;
    private RelativeLayout mRelativeLayout;

    private void initView() {
        // API 26 and above use their own layout; the swap code in onClick also adds the two views
        // in a different order on each side of this version check.
        if (Build.VERSION.SDK_INT >= 26) {
            mInflate = LayoutInflater.from(mContext).inflate(R.layout.util_genseevideo_oreo, null, false);
        } else {
            mInflate = LayoutInflater.from(mContext).inflate(R.layout.util_genseevideo, null, false);
        }
        mFrameLayout = mInflate.findViewById(R.id.frame_video);
        mFrameLayout.setOnClickListener(this);
        mGSVideoView = mInflate.findViewById(R.id.video);
        // Drag handler for the small video window; it only moves the view while the document is
        // the main view.
        mGSVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(mLocalStatus.equals("doc")) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Raw screen coordinates are used because the view itself moves, which
                        // would shift view-relative coordinates under the finger.
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                    }
                    if (MotionEvent.ACTION_MOVE == event.getAction()) {
                        // Each move adds the finger delta to the view's current edges, e.g. left
                        // 40 px plus dx 15 px gives a new left of 55 px.
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;
                        int left = v.getLeft() + dx;
                        int top = v.getTop() + dy;
                        // Clamps the window inside the frame: left to 0..screenWidth-100dp and top
                        // to 0..150dp. At density 3 on a 1080 px wide screen, that is left 0..780
                        // px and top 0..450 px, matching the 200 dp frame height used outside full
                        // screen.
                        if (left < 0) {
                            left = 0;
                        }
                        if (left > RxDeviceTool.getScreenWidths(mContext) - RxImageTool.dp2px(100)) {
                            left = RxDeviceTool.getScreenWidths(mContext) - RxImageTool.dp2px(100);
                        }
                        if (top < 0) {
                            top = 0;
                        }
                        if (top > RxImageTool.dp2px(200) - RxImageTool.dp2px(50)) {
                            top = RxImageTool.dp2px(200) - RxImageTool.dp2px(50);
                        }
                        // The cast requires the parent to be a FrameLayout; width and height are
                        // re-forced to 100x50 dp so the window keeps its size while moving.
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
                        layoutParams.width = RxImageTool.dp2px(100);
                        layoutParams.height = RxImageTool.dp2px(50);
                        layoutParams.leftMargin = left;
                        layoutParams.topMargin = top;
                        v.setLayoutParams(layoutParams);
                        // Both close icons get the same params object, offset 90 dp right and 40
                        // dp down from the window, so they follow the dragged window.
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        lp.leftMargin = left + RxImageTool.dp2px(90);
                        lp.topMargin = top + RxImageTool.dp2px(40);
                        mCloseIv.setLayoutParams(lp);
                        mCloseWindowIv.setLayoutParams(lp);
                        // Resetting the anchor after every move keeps each delta incremental
                        // rather than measured from the first touch.
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                    }
                }
                // Returning true consumes the gesture, so the video window keeps receiving the
                // rest of its move events.
                return true;
            }
        });
        docView = mInflate.findViewById(R.id.docView);
        // Mirror of the video drag for the document view, active only in "video" state; it does
        // not move the close icons.
        docView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(mLocalStatus.equals("video")) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        Log.i("vod","dddddd");
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                    }
                    if (MotionEvent.ACTION_MOVE == event.getAction()) {
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;
                        int left = v.getLeft() + dx;
                        int top = v.getTop() + dy;
                        if (left < 0) {
                            left = 0;
                        }
                        if (left > RxDeviceTool.getScreenWidths(mContext) - RxImageTool.dp2px(100)) {
                            left = RxDeviceTool.getScreenWidths(mContext) - RxImageTool.dp2px(100);
                        }
                        if (top < 0) {
                            top = 0;
                        }
                        if (top > RxImageTool.dp2px(200) - RxImageTool.dp2px(50)) {
                            top = RxImageTool.dp2px(200) - RxImageTool.dp2px(50);
                        }
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
                        layoutParams.width = RxImageTool.dp2px(100);
                        layoutParams.height = RxImageTool.dp2px(50);
                        layoutParams.leftMargin = left;
                        layoutParams.topMargin = top;
                        v.setLayoutParams(layoutParams);
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                    }
                }
                return false;
            }
        });
        mRelativeLayout = mInflate.findViewById(R.id.test_rl);
        // A touch-down anywhere on this layout toggles the controls; returning false lets the
        // children still handle the same event.
        mRelativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // This drops the pending auto-hide first, so a hide posted earlier cannot fire
                    // right after the user shows the controls again. Other queued work is kept.
                    mHandler.removeCallbacks(mHideRunnable);
                    if (mIsBottomShow) {
                        hideVideoUI();
                    } else {
                        showVideoUI();
                    }
                }
                return false;
            }
        });
        // The seek bar's range is set in MSG_ON_INIT from the duration, so its progress is in the
        // same units the player reports.
        mSeekBarPlayViedo = mInflate.findViewById(R.id.seekbarpalyviedo);
        mSeekBarPlayViedo.setOnSeekBarChangeListener(this);
        mAllTimeTextView = mInflate.findViewById(R.id.palyalltime);
        mNowTimeTextview = mInflate.findViewById(R.id.palynowtime);

        mBottomLl = mInflate.findViewById(R.id.playerBottomLayout);
        mLoadingBar = mInflate.findViewById(R.id.loading_bar);

        // iv_play pauses and shows btn_pause over the video; tapping btn_pause resumes and hides
        // it again.
        mClickPause = mInflate.findViewById(R.id.iv_play);
        mClickPause.setOnClickListener(this);
        mBtnPause = mInflate.findViewById(R.id.btn_pause);
        mBtnPause.setOnClickListener(this);

        mFullScreen = mInflate.findViewById(R.id.iv_fullscreen);
        mFullScreen.setOnClickListener(this);

        //切换按钮
        mGenseeChange = mInflate.findViewById(R.id.gensee_change);
        mGenseeChange.setOnClickListener(this);

        mSpeed = mInflate.findViewById(R.id.gensee_speed);
        mSpeed.setOnClickListener(this);

        // Speed choice panel; it is shown from the speed label and hidden by any choice or by a
        // tap on frame_video.
        mGenseeSpeedRoot = mInflate.findViewById(R.id.geense_speed_root);
        mGenseeSpeedRoot.setOnClickListener(this);
        mGenseeSpeed100 = mInflate.findViewById(R.id.geense_speed_100x);
        mGenseeSpeed100.setOnClickListener(this);
        mGenseeSpeed125 = mInflate.findViewById(R.id.geense_speed_125x);
        mGenseeSpeed125.setOnClickListener(this);
        mGenseeSpeed150 = mInflate.findViewById(R.id.geense_speed_150x);
        mGenseeSpeed150.setOnClickListener(this);
        mGenseeSpeed200 = mInflate.findViewById(R.id.geense_speed_200x);
        mGenseeSpeed200.setOnClickListener(this);
        mGenseeContentFrame = mInflate.findViewById(R.id.gensee_change_frame);
        mCloseIv = mInflate.findViewById(R.id.close_window_iv);
        // Closes whichever view is currently the small window (the document in "video" state, the
        // video in "doc" state) and hides both close icons.
        View.OnClickListener mCloseListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mLocalStatus.equals("video")) {
                    docView.setVisibility(View.GONE);
                    mCloseIv.setVisibility(View.GONE);
                    mCloseWindowIv.setVisibility(View.GONE);
                }else if(mLocalStatus.equals("doc")){
                    mGSVideoView.setVisibility(View.GONE);
                    mCloseIv.setVisibility(View.GONE);
                    mCloseWindowIv.setVisibility(View.GONE);
                }
                // Set even if mLocalStatus matches neither branch, so the close icons stay hidden
                // from then on.
                mCloseWindowFlag = true;
            }
        };
        mCloseIv.setOnClickListener(mCloseListener);
        mCloseWindowIv.setOnClickListener(mCloseListener);

        // The site request resolves the video id into a playback URL, which arrives in onVodObject
        // because this object is registered as the listener.
        mVodSite = new VodSite(mContext);
        mInitParam = new InitParam();
        mInitParam.setDomain("webcast-site.example");
        mInitParam.setNumber(mVideoInfo.get("videoId"));
        Log.i("vod",mVideoInfo.get("videoId"));
        mInitParam.setNickName("xxxx");
        mInitParam.setServiceType(ServiceType.WEBCAST);
        mVodSite.setVodListener(GenseeVideoUtil.this);
        mVodSite.getVodObject(mInitParam);
        // The player is created before any callback can start it, and it is bound to both views,
        // so onVodObject only needs to call play.
        mPlayer = new VODPlayer();
        mPlayer.setGSVideoView(mGSVideoView);
        mPlayer.setGSDocViewGx(docView);
        // First auto-hide: the controls disappear 5 seconds after construction unless the user
        // taps them first.
        mHandler.postDelayed(mHideRunnable, 5000);
    }

    /**
     * Switches to another video by releasing the current player and repeating the request with a
     * new number; the new URL plays in onVodObject on whatever player this field holds at that
     * time.
     */
    public void changeToNext(String videoId){
        if(mPlayer != null){
            //停止释放资源
            mPlayer.release();
        }
        // Reuses the same InitParam, so the nickname and other values set in initView carry over;
        // only the number changes.
        mInitParam.setDomain("webcast-site.example");
        mInitParam.setNumber(videoId);
        mInitParam.setServiceType(ServiceType.WEBCAST);
        mVodSite.setVodListener(GenseeVideoUtil.this);
        mVodSite.getVodObject(mInitParam);
        mPlayer = new VODPlayer();
        mPlayer.setGSVideoView(mGSVideoView);
        mPlayer.setGSDocViewGx(docView);
    }

    /**
     * 点击恢复播放或拖动进度条时的回调接口
     */
    public interface PauseDoThings {
        /**
         * Runs before the player call in both cases (resume button and seek-bar release), so the
         * host acts before playback changes.
         */
        void pauseThings();
    }

    /**
     * 视频全屏和非全屏操作，给Activity的回调接口
     */
    public interface SetFullScreen {
        void fullScreenDoThings();

        void reduceScreenDoThings();
    }

    public void setPauseDoThings(PauseDoThings pauseDoThings){
        this.mPauseDoThings = pauseDoThings;
    }

    public void setThingsFullScreen(SetFullScreen setFullScreen) {
        mSetFullScreen = setFullScreen;
    }

    /**
     * Duration as given to onInit, or 0 if initialisation has not finished yet.
     */
    public int getDuration(){
        return mAllDuration;
    }

    /**
     * Hides btn_pause only when a player exists, keeping the overlay in step with pausePlayer.
     */
    private void resumePlayer() {
        if (mPlayer != null) {
            mPlayer.resume();
            mBtnPause.setVisibility(View.GONE);
        }
    }

    public void destoryPlayer() {
        if (mPlayer != null) {
            mPlayer.release();
        }
    }

    public PauseDoThings mPauseDoThings;

    /**
     * Shows btn_pause as the resume control; has no effect when no player exists.
     */
    public void pausePlayer() {
        if (mPlayer != null) {
            mPlayer.pause();
            mBtnPause.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The seek runs 1 second later on mHandler, presumably giving playback time to start; the
     * position is captured now, but the player is read when it runs.
     */
    public void seekToPosition(int position) {
        if (mPlayer != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPlayer.seekTo(position);
                }
            }, 1000);
        }
    }

    public int getLocationPosition() {
        return mLocationPosition;
    }

    /**
     * One anchor pair shared by both drag handlers, since only one view is draggable in each
     * state.
     */
    private int lastX, lastY;

    /**
     * Stores the URL so a stop can replay it, then starts playback with this object as the player
     * listener, which routes the play callbacks below to this class.
     */
    @Override
    public void onVodObject(String url) {
        mGenseeUrl = url;
        mPlayer.play(url, this, "", false);
    }

    /**
     * Returns the root inflated in initView; the host attaches it to its own hierarchy.
     */
    public View showGenseeVideo() {
        return mInflate;
    }


    /**
     * Created with the thread's default looper when the field is initialised, before the
     * constructor body runs, so it already exists when initView posts the first auto-hide.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Duration arrives in milliseconds: 3,725,000 becomes 3725 s, which getTime
                // renders as 01:02:05, while the seek bar max keeps the full millisecond value.
                case MSG.MSG_ON_INIT:
                    int duration = msg.getData().getInt(DURATION);
                    mSeekBarPlayViedo.setMax(duration);//设置序列的进度总数
                    int int_duration = duration / 1000;

                    mAllTimeTextView.setText(getTime(int_duration));
                    break;
                // Any stop makes playback restart from the saved URL.
                case MSG.MSG_ON_STOP:
                    mPlayer.play(mGenseeUrl, GenseeVideoUtil.this, "", false);
                    break;
                // The flag comes from onCaching as a boxed Boolean and shows or hides the loading
                // spinner.
                case MSG.MSG_ON_Cacheing:
                    boolean isCaching = (boolean) msg.obj;

                    if (isCaching) {
                        mLoadingBar.setVisibility(View.VISIBLE);
                    } else {
                        mLoadingBar.setVisibility(View.GONE);
                    }

                    break;
                // Codes 1 to 5 each show a long toast; any other code shows nothing.
                case MSG.MSG_ON_ERROR:
                    int errorCode = (int) msg.obj;
                    switch (errorCode) {
                        case 1:
                            Toast.makeText(mContext, "播放失败", Toast.LENGTH_LONG).show();
                            break;
                        case 2:
                            Toast.makeText(mContext, "暂停失败", Toast.LENGTH_LONG).show();
                            break;
                        case 3:
                            Toast.makeText(mContext, "恢复失败", Toast.LENGTH_LONG).show();
                            break;
                        case 4:
                            Toast.makeText(mContext, "停止失败", Toast.LENGTH_LONG).show();
                            break;
                        case 5:
                            Toast.makeText(mContext, "进度变化失败", Toast.LENGTH_LONG).show();
                            break;
                    }
                    break;
                // Seek results and regular position ticks update the same bar and label; both are
                // in milliseconds.
                case MSG.MSG_ON_SEEK:
                    int position = (int) msg.obj;
                    mSeekBarPlayViedo.setProgress(position);
                    int int_time = position / 1000;

                    mNowTimeTextview.setText(getTime(int_time));
                    break;
                case MSG.MSG_ON_NOW:
                    int postion = (int) msg.obj;
                    mSeekBarPlayViedo.setProgress(postion);
                    int int_t = postion / 1000;
                    mNowTimeTextview.setText(getTime(int_t));
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Message codes for mHandler; handleMessage acts on INIT, STOP, Cacheing, ERROR, SEEK and NOW,
     * and anything else falls to default.
     */
    interface MSG {
        int MSG_ON_INIT = 1;
        int MSG_ON_STOP = 2;
        int MSG_ON_POSITION = 3;
        int MSG_ON_VIDEOSIZE = 4;
        int MSG_ON_PAGE = 5;
        int MSG_ON_SEEK = 6;
        int MSG_ON_AUDIOLEVEL = 7;
        int MSG_ON_ERROR = 8;
        int MSG_ON_PAUSE = 9;
        int MSG_ON_RESUME = 10;
        int MSG_ON_NOW = 11;
        int MSG_ON_Cacheing = 12;
    }


    @Override
    public void onVodErr(int code) {
    }

    @Override
    public void onVodDetail(VodObject vodObj) {

    }

    /**
     * Stores the duration directly, then passes it through a Bundle under the DURATION key so the
     * handler updates the views on its own thread.
     */
    @Override
    public void onInit(int errCode, boolean hasVideo, int duration, List<DocInfo> docList) {
        mAllDuration = duration;
        Message message = new Message();
        message.what = MSG.MSG_ON_INIT;
        message.obj = docList;
        Bundle data = new Bundle();
        data.putInt(DURATION, duration);
        message.setData(data);
        mHandler.sendMessage(message);
    }


    @Override
    public void onVideoSize(int width, int height, int rotate) {

    }

    @Override
    public void onVideoStart() {

    }


    /**
     * Triggers the replay in MSG_ON_STOP.
     */
    @Override
    public void onPlayStop() {

        Log.i("vod", "onPlayStop");
        mHandler.sendMessage(mHandler.obtainMessage(MSG.MSG_ON_STOP, 0));

    }

    @Override
    public void onPlayPause() {
        Log.i("vod", "onPlayPause");
    }

    @Override
    public void onPlayResume() {
        Log.i("vod", "onPlayResume");
    }

    /**
     * The position is stored here right away, so getLocationPosition does not wait for the
     * handler; the UI update is queued as MSG_ON_NOW.
     */
    @Override
    public void onPosition(int position) {
        mLocationPosition = position;
        mHandler.sendMessage(mHandler.obtainMessage(MSG.MSG_ON_NOW, position));
    }


    @Override
    public void onPageSize(int id, int width, int height) {

    }

    @Override
    public void onDocInfo(List<DocInfo> docList) {
    }

    @Override
    public void onAudioLevel(int level) {

    }

    @Override
    public void onChat(List<ChatMsg> chatMsgs) {

    }

    @Override
    public void onChatHistory(String onChatId, List<ChatMsg> chatMsgs, int num, boolean left) {

    }

    @Override
    public void onChatCensor(String onChatId, String datetime) {

    }

    @Override
    public void onQaHistory(String onQaId, List<QAMsg> qaMsgs, int num, boolean left) {

    }

    @Override
    public void onError(int errCode) {

    }

    /**
     * Forwarded as a boxed Boolean, which the handler unboxes.
     */
    @Override
    public void onCaching(boolean isCaching) {
        mHandler.sendMessage(mHandler.obtainMessage(MSG.MSG_ON_Cacheing, isCaching));
    }

    /**
     * Formats whole seconds as hh:mm:ss; e.g. 125 gives 00:02:05. Hours are not capped, since %02d
     * is only a minimum width, so 360000 s gives 100:00:00.
     */
    private String getTime(int intTime) {
        int hour = intTime / 3600;
        int minute = intTime % 3600 / 60;
        int second = intTime % 60;
        String time = String.format("%02d", hour) + ":" + String.format("%02d", minute) + ":" + String.format("%02d", second);
        return time;
    }

    /**
     * Queued as MSG_ON_SEEK so the view update runs on the handler's thread.
     */
    @Override
    public void onSeek(int position) {
        mHandler.sendMessage(mHandler.obtainMessage(MSG.MSG_ON_SEEK, position));
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Seeks only when the finger lifts, not on every progress change, using the bar's progress as
     * the target in player units.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mPauseDoThings != null) {
            mPauseDoThings.pauseThings();
        }
        if (mPlayer != null) {
            int playerPosition = seekBar.getProgress();//返回当前进度
            mPlayer.seekTo(playerPosition);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        return true;
    }

    /**
     * Dispatches on the id of the tapped view; ids with no matching case do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play:
                pausePlayer();
                break;
            case R.id.btn_pause:
                if (mPauseDoThings != null) {
                    mPauseDoThings.pauseThings();
                }
                resumePlayer();
                break;
            // The current orientation decides the action: portrait enters full screen, landscape
            // leaves it.
            case R.id.iv_fullscreen:
                Context mContext1 = mContext;
                Activity activity = (Activity) mContext1;
                if (RxDeviceTool.isPortrait(mContext1)) {
                    fullScreen();
                } else {
                    reduceScreen();
                }
                break;
            // Both views are made visible first, so a window hidden by a close icon comes back
            // after a swap.
            case R.id.gensee_change:
                mGSVideoView.setVisibility(View.VISIBLE);
                docView.setVisibility(View.VISIBLE);
                //初始化的时候是doc,按下后变为video
                if (mLocalStatus.equals("doc")) {
                    // Clears the frame and re-adds both views and the close icon, because each
                    // switch changes their sizes and stacking order.
                    mGenseeContentFrame.removeAllViews();
                    // On API 26+ the full-size view is added first and the small one after it;
                    // below 26 the order is reversed. Later children of a FrameLayout draw above
                    // earlier ones.
                    if (Build.VERSION.SDK_INT >= 26) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mGSVideoView.getLayoutParams();
                        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                        layoutParams.leftMargin = 0;
                        layoutParams.topMargin = 0;
                        mGSVideoView.setLayoutParams(layoutParams);
                        mGenseeContentFrame.addView(mGSVideoView);
                        // The small window goes back to the frame origin, which is where the 90 dp
                        // / 40 dp offsets of the close icon line up with it.
                        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) docView.getLayoutParams();
                        layoutParams2.width = RxImageTool.dp2px(100);
                        layoutParams2.height = RxImageTool.dp2px(50);
                        layoutParams2.leftMargin = 0;
                        layoutParams2.topMargin = 0;
                        docView.setLayoutParams(layoutParams2);
                        mGenseeContentFrame.addView(docView);

                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        lp.leftMargin = RxImageTool.dp2px(90);
                        lp.topMargin = RxImageTool.dp2px(40);
                        mCloseWindowIv.setLayoutParams(lp);
                        mGenseeContentFrame.addView(mCloseWindowIv);

                        // Both version branches end in "video", so the drag handlers now move the
                        // document view instead.
                        mLocalStatus = "video";
                    } else {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) docView.getLayoutParams();
                        layoutParams.width = RxImageTool.dp2px(100);
                        layoutParams.height = RxImageTool.dp2px(50);
                        layoutParams.leftMargin = 0;
                        layoutParams.topMargin = 0;
                        docView.setLayoutParams(layoutParams);
                        mGenseeContentFrame.addView(docView);
                        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) mGSVideoView.getLayoutParams();
                        layoutParams2.width = FrameLayout.LayoutParams.MATCH_PARENT;
                        layoutParams2.height = FrameLayout.LayoutParams.MATCH_PARENT;
                        layoutParams2.leftMargin = 0;
                        layoutParams2.topMargin = 0;
                        mGSVideoView.setLayoutParams(layoutParams2);
                        mGenseeContentFrame.addView(mGSVideoView);

                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        lp.leftMargin = RxImageTool.dp2px(90);
                        lp.topMargin = RxImageTool.dp2px(40);
                        mCloseWindowIv.setLayoutParams(lp);
                        mGenseeContentFrame.addView(mCloseWindowIv);
                        mLocalStatus = "video";
                    }

                } else if (mLocalStatus.equals("video")) {
                    mGenseeContentFrame.removeAllViews();
                    if (Build.VERSION.SDK_INT >= 26) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) docView.getLayoutParams();
                        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                        layoutParams.leftMargin = 0;
                        layoutParams.topMargin = 0;
                        docView.setLayoutParams(layoutParams);
                        mGenseeContentFrame.addView(docView);
                        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) mGSVideoView.getLayoutParams();
                        layoutParams2.width = RxImageTool.dp2px(100);
                        layoutParams2.height = RxImageTool.dp2px(50);
                        layoutParams2.leftMargin = 0;
                        layoutParams2.topMargin = 0;
                        mGSVideoView.setLayoutParams(layoutParams2);
                        mGenseeContentFrame.addView(mGSVideoView);

                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        lp.leftMargin = RxImageTool.dp2px(90);
                        lp.topMargin = RxImageTool.dp2px(40);
                        mCloseWindowIv.setLayoutParams(lp);
                        mGenseeContentFrame.addView(mCloseWindowIv);
                        mLocalStatus = "doc";
                    } else {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mGSVideoView.getLayoutParams();
                        layoutParams.width = RxImageTool.dp2px(100);
                        layoutParams.height = RxImageTool.dp2px(50);
                        layoutParams.leftMargin = 0;
                        layoutParams.topMargin = 0;
                        mGSVideoView.setLayoutParams(layoutParams);
                        mGenseeContentFrame.addView(mGSVideoView);

                        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) docView.getLayoutParams();
                        layoutParams2.width = FrameLayout.LayoutParams.MATCH_PARENT;
                        layoutParams2.height = FrameLayout.LayoutParams.MATCH_PARENT;
                        layoutParams2.leftMargin = 0;
                        layoutParams2.topMargin = 0;
                        docView.setLayoutParams(layoutParams2);
                        mGenseeContentFrame.addView(docView);

                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        lp.leftMargin = RxImageTool.dp2px(90);
                        lp.topMargin = RxImageTool.dp2px(40);
                        mCloseWindowIv.setLayoutParams(lp);
                        mGenseeContentFrame.addView(mCloseWindowIv);
                        mLocalStatus = "doc";
                    }

                }
                break;
            // A tap on the video frame dismisses the speed panel.
            case R.id.frame_video:
                mGenseeSpeedRoot.setVisibility(View.GONE);
                break;
            // Hides the controls so the speed panel is not covered by them.
            case R.id.gensee_speed:
                hideVideoUI();
                mGenseeSpeedRoot.setVisibility(View.VISIBLE);
                break;
            // Each speed choice closes the panel, sets the player speed and updates the label;
            // normal speed restores the default label text. These calls assume a player exists.
            case R.id.geense_speed_100x:
                mGenseeSpeedRoot.setVisibility(View.GONE);
                mPlayer.setSpeed(PlaySpeed.SPEED_NORMAL, null);
                mSpeed.setText("倍速");
                break;
            case R.id.geense_speed_125x:
                mGenseeSpeedRoot.setVisibility(View.GONE);
                mPlayer.setSpeed(PlaySpeed.SPEED_125, null);
                mSpeed.setText("1.25X");
                break;
            case R.id.geense_speed_150x:
                mGenseeSpeedRoot.setVisibility(View.GONE);
                mPlayer.setSpeed(PlaySpeed.SPEED_150, null);
                mSpeed.setText("1.5X");
                break;
            case R.id.geense_speed_200x:
                mGenseeSpeedRoot.setVisibility(View.GONE);
                mPlayer.setSpeed(PlaySpeed.SPEED_200, null);
                mSpeed.setText("2.0X");
                break;
        }
    }

    /**
     * Hides the controls and overlay icons and clears mIsBottomShow so the next tap shows them
     * again.
     */
    private void hideVideoUI() {
        mIsBottomShow = false;
        mBottomLl.setVisibility(View.GONE);
        mGenseeChange.setVisibility(View.GONE);
        mCloseIv.setVisibility(View.GONE);
        mCloseWindowIv.setVisibility(View.GONE);
        mFullScreenBackIv.setVisibility(View.GONE);
    }

    /**
     * Shows the controls and schedules another auto-hide in 5 seconds; the tap handler cancels any
     * earlier pending hide before calling this.
     */
    private void showVideoUI() {
        mIsBottomShow = true;
        mBottomLl.setVisibility(View.VISIBLE);
        mGenseeChange.setVisibility(View.VISIBLE);
        // Once a small window has been closed, neither close icon is shown again.
        if(!mCloseWindowFlag) {
            mCloseIv.setVisibility(View.VISIBLE);
        }
        if(!mCloseWindowFlag){
            mCloseWindowIv.setVisibility(View.VISIBLE);

        }
        mFullScreenBackIv.setVisibility(View.VISIBLE);

        mHandler.postDelayed(mHideRunnable, 5000);
    }

    /**
     * Leaves full screen: hides the speed label, tells the host, restores the 200 dp frame height
     * and removes the back arrow before returning to portrait.
     */
    private void reduceScreen() {
        mSpeed.setVisibility(View.GONE);
        mSetFullScreen.reduceScreenDoThings();
        Activity activity = (Activity) mContext;
        ViewGroup.LayoutParams layoutParams = mGenseeContentFrame.getLayoutParams();
        // This 200 dp height is the same value the drag handlers use to clamp the small window's
        // top edge.
        layoutParams.height = RxImageTool.dp2px(200);
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        mGenseeContentFrame.setLayoutParams(layoutParams);
        mFrameLayout.removeView(mFullScreenBackIv);
        RxDeviceTool.setPortrait(activity);
    }

    /**
     * Enters full screen: shows the speed label, tells the host, stretches the frame and root
     * layout, adds the back arrow and switches to landscape.
     */
    private void fullScreen() {
        mSpeed.setVisibility(View.VISIBLE);
        mSetFullScreen.fullScreenDoThings();
        Activity activity = (Activity) mContext;

        // One params object is given to both the content frame and the relative layout.
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mGenseeContentFrame.setLayoutParams(layoutParams);
        mRelativeLayout.setLayoutParams(layoutParams);
        // fullScreen and reduceScreen must alternate, because addView throws if the back arrow
        // already has a parent.
        mFrameLayout.addView(mFullScreenBackIv);
        RxDeviceTool.setLandscape(activity);
    }

}
