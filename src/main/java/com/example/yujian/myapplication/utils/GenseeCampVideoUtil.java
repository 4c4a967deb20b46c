/*
 * Wraps a Gensee video-on-demand player in an embeddable view with a video pane, a slide
 * (document) pane and one shared control bar. The constructor builds the overlay buttons, inflates
 * the layout, asks VodSite for the vod object and binds a VODPlayer to the pane views; onVodObject
 * then starts playback. Player callbacks arrive through the OnVodListener and OnOLPlayListener
 * methods and become Messages for mHandler, which updates the seek bar, time labels, loading
 * spinner and error toasts on the main thread. Touch, click and seek-bar listeners drive seeking,
 * pausing, speed, full screen and small-window switching, and pass host work to the callback
 * interfaces, which the host registers before those actions happen.
 */
package com.example.yujian.myapplication.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vondear.rxtools.RxDeviceTool;
import com.vondear.rxtools.RxImageTool;
import com.vondear.rxtools.view.RxToast;

import java.util.HashMap;
import java.util.List;

/**
 * Implements all five listener interfaces itself, so one instance is registered with VodSite, the
 * player, the seek bar and every clickable or touchable view, and onClick and onTouch dispatch on
 * the view id.
 */
public class GenseeCampVideoUtil implements VodSite.OnVodListener, SeekBar.OnSeekBarChangeListener, GSOLPlayer.OnOLPlayListener, View.OnTouchListener, View.OnClickListener {
    /**
     * Message codes for mHandler; only INIT, STOP, SEEK, ERROR, NOW and Cacheing change anything
     * in handleMessage, and the other codes reach a case that just breaks.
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
    /**
     * Bundle key text; onInit and handleMessage write the same literal "DURATION" directly.
     */
    private static final String DURATION = "DURATION";
    private static final int DURITME = 1;
    private MyGSVideoView mGSVideoView;//普通直播视图
    public TextView mTitleTV;
    private View mInflate;//视图
    private Context mContext;
    private MyGSDocViewGx docView;//直播文档视图
    private FrameLayout mFrameLayout;//视频容器
    private SeekBar mSeekBarPlayViedo;//进度条
    private TextView mNowTimeTextview;//当前时间
    private TextView mAllTimeTextView;//总时间
    private ImageView mClickPause;//暂停按钮
    private ImageView mBtnPause;//暂停
    private ImageView mFullScreen;//全屏
    private LinearLayout mBottomLl;//底部布局
    private ProgressBar mLoadingBar;//加载视图
    private RelativeLayout mRelativeLayout;//点击切换控件显示
    /**
     * Once set to true by a close click it stays true, and showVideoUI then skips its close-icon
     * step for the rest of this instance's life.
     */
    private Boolean mCloseWindowFlag=false;//标记用户是否手动关闭
    /**
     * x1 is taken on ACTION_DOWN and x2 on each ACTION_MOVE; a difference beyond 50 px sets
     * direction, which ACTION_UP turns into a 15 s seek before resetting it to 0.
     */
    private float x1 = 0;
    private float x2 = 0;
    private float direction = 0; //滑动方向 //1向左,2向右
    /**
     * Holds the last seek toast so that the next swipe can cancel it before showing its own.
     */
    private Toast toast1;
    private ImageView mClickPauseLand;
    private ImageView mFullScreenLand;
    private FrameLayout mDocRootView;
    /**
     * 0 means normal speed, otherwise 125, 150 or 200; each speed option click rewrites it and the
     * speed popup outlines the matching option.
     */
    private int mLocalSpeed=0;
    private TextView mSpeedLand;
    /*总时长*/
    private int mAllDuration = 0;
    /**
     * Tracks whether the overlay controls are shown; a touch-down chooses hideVideoUI or
     * showVideoUI from it.
     */
    private Boolean mIsBottomShow = true;
    private LinearLayout mShowPPTLl;
    private ImageView mPPTView;
    private static final int PPTON = 1;
    private static final int PPTOFF = 0;
    /**
     * Parity encodes the small-window state: even means none is attached, odd means one is. Each
     * PPT switch click acts on the parity and then increments it; reduceScreen, reduceDocScreen
     * and changeToNext reset it to 0.
     */
    private int mCurrentPPT=0;
    private FrameLayout mGenseeContentFrame;
    private MyGSVideoView mViceVideoView;
    private MyGSDocViewGx mViceDocView;
    private MyGSVideoView mViceVideoView2;
    private MyGSDocViewGx mViceDocView2;
    private TextView mSpeed;
    private View mControlBarView;
    private LinearLayout mControlBarLand;
    private FrameLayout docFrameLayout;
    private ImageView docFull; //显示ppt的容器进入全屏的图片
    private FrameLayout mVideoControlBar;
    private FrameLayout mDocControlBar;
    private TextView mGsTab;
    /**
     * Either "doc" or "video": fullDocScreen sets "doc" and fullScreen sets "video". It picks the
     * PPT switch branch, the pane the close icon hides and which restore method a landscape
     * full-screen click calls.
     */
    private String mLocalStatus="doc";
    private VodSite mVodSite;
    private InitParam mInitParam;
    private VODPlayer mPlayer;
    private HashMap<String, String> mVideoInfo;
    private PopupWindow mPopWindow;
    private View mSpeedView;
    private RTextView mGenseeSpeed100;
    private RTextView mGenseeSpeed125;
    private RTextView mGenseeSpeed150;
    private RTextView mGenseeSpeed200;
    private LinearLayout mGenseeSpeedRoot;
    private SetFullScreen mSetFullScreen;//设置全屏接口
    private onPlayerStart mPlayerStart;//播放器初始化完成的接口
    private LinearLayout mPauseLL;
    private PauseDoThings mPauseDoThings;
    private TextView mEpisodeTV;
    private TextView mEpisodeTVLand;
    private RecyclerView mEpisodeList;
    private onEpisode mOnEpisode;
    /**
     * Created once in the constructor; its click listener is the same one the layout's close icon
     * uses.
     */
    private final ImageView mCloseWindowIv;
    private ImageView mFullScreenBackIv;
    private ImageView mLittleScreenBackIv;
    private ImageView mFullDOcScreenBackIv;
    private autoNextEpisode mAutoNextEpisode;
    private int lastX;
    private int lastY;
    private SmartRefreshLayout refresh;
    private int lastPostion = 0;
    private Button mButton;
    /**
     * Posted 5000 ms after setup and again by every showVideoUI; the touch handlers remove it
     * before toggling, so the countdown restarts from the latest show.
     */
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            /*底部操作控件消失*/
            hideVideoUI();
        }
    };


    /**
     * The four overlay views are built before initView because initView adds mLittleScreenBackIv
     * and mTitleTV to the video frame. Field initializers, mHandler among them, have already run
     * when this body starts, so initView can post the hide timer. The context is cast to Activity
     * in several places, so an Activity must be passed.
     */
    public GenseeCampVideoUtil(Context context, HashMap<String, String> videoInfo) {
        this.mContext = context;
        this.mVideoInfo = videoInfo;
        mCloseWindowIv = new ImageView(mContext);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.leftMargin = RxImageTool.dp2px(90);
        layoutParams1.topMargin = RxImageTool.dp2px(40);
        mCloseWindowIv.setLayoutParams(layoutParams1);
        mCloseWindowIv.setImageResource(R.mipmap.icon_close_window);

        mFullScreenBackIv = new ImageView(mContext);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(RxImageTool.dp2px(70), RxImageTool.dp2px(70));
        layoutParams2.leftMargin = RxImageTool.dp2px(20);
        layoutParams2.topMargin = RxImageTool.dp2px(20);
        mFullScreenBackIv.setImageResource(R.mipmap.videoback);
        mFullScreenBackIv.setLayoutParams(layoutParams2);
        // 20 dp padding on every side keeps a 70 dp touch target while the icon itself is drawn
        // smaller inside it.
        mFullScreenBackIv.setPadding(RxImageTool.dp2px(20), RxImageTool.dp2px(20), RxImageTool.dp2px(20), RxImageTool.dp2px(20));
        mFullScreenBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves landscape video full screen; fullScreen is what adds this icon to the
                // video frame.
                reduceScreen();
            }
        });

        //简单的视频返回按钮
        mLittleScreenBackIv = new ImageView(mContext);
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(RxImageTool.dp2px(70), RxImageTool.dp2px(70));
        layoutParams3.leftMargin = RxImageTool.dp2px(10);
        layoutParams3.topMargin = RxImageTool.dp2px(10);
        mLittleScreenBackIv.setImageResource(R.mipmap.videoback);
        mLittleScreenBackIv.setLayoutParams(layoutParams3);
        mLittleScreenBackIv.setPadding(RxImageTool.dp2px(20), RxImageTool.dp2px(20), RxImageTool.dp2px(20), RxImageTool.dp2px(20));
        mLittleScreenBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) (mContext)).finish();
            }
        });

        //文档视图的返回按钮
        mFullDOcScreenBackIv = new ImageView(mContext);
        FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(RxImageTool.dp2px(70), RxImageTool.dp2px(70));
        layoutParams4.leftMargin = RxImageTool.dp2px(20);
        layoutParams4.topMargin = RxImageTool.dp2px(20);
        mFullDOcScreenBackIv.setImageResource(R.mipmap.videoback);
        mFullDOcScreenBackIv.setLayoutParams(layoutParams4);
        mFullDOcScreenBackIv.setPadding(RxImageTool.dp2px(20), RxImageTool.dp2px(20), RxImageTool.dp2px(20), RxImageTool.dp2px(20));
        mFullDOcScreenBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves landscape document full screen; fullDocScreen adds this icon to the
                // document frame and reduceDocScreen removes it.
                reduceDocScreen();
            }
        });

        // Created without any text; the field is public so the host can set the title.
        mTitleTV = new TextView(mContext);
        FrameLayout.LayoutParams layoutParams1_1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1_1.leftMargin=RxImageTool.dp2px(80);
        layoutParams1_1.topMargin=RxImageTool.dp2px(44);
        mTitleTV.setTextSize(RxImageTool.sp2px(8));
        mTitleTV.setTextColor(mContext.getResources().getColor(R.color.white));
        mTitleTV.setLayoutParams(layoutParams1_1);

        initView();

    }

    /**
     * 全屏文档
     */
    private void fullDocScreen() {
        // The host hook runs first, then the document frame is stretched, the video pane and tab
        // are hidden and the shared control bar moves from the video slot to the document slot. A
        // view can have only one parent, so it is removed before being added; reduceDocScreen
        // makes the reverse move. Any exception is printed and swallowed.
        try {
            mSetFullScreen.fullScreenDoThings();
            Activity activity = (Activity) mContext;
            LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            docFrameLayout.setLayoutParams(Params);//撑满全屏
            mFrameLayout.setVisibility(View.GONE);
            mGSVideoView.setVisibility(View.GONE);
            mGsTab.setVisibility(View.GONE);
            docFrameLayout.addView(mFullDOcScreenBackIv);
            mVideoControlBar.removeView(mControlBarView);
            mDocControlBar.addView(mControlBarView);
            mLocalStatus ="doc";
            docFull.setVisibility(View.GONE);
            // New small-window views are made on every entry, before setLandscape, so their sizes
            // come from the screen dimensions reported while still in portrait.
            initVideoView();
            RxDeviceTool.setLandscape(activity);
            mControlBarLand.setVisibility(View.VISIBLE);
            hideFullScreenItem();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 全屏
     */
    private void fullScreen() {

        // The host hook runs first, then the content frame and overlay container are stretched to
        // MATCH_PARENT, the small back icon is swapped for the full-screen one, the status becomes
        // "video" and the vice views for the PPT switch are built before rotating to landscape.
        try {

            mSetFullScreen.fullScreenDoThings();
            FrameLayout.LayoutParams Params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mGenseeContentFrame.setLayoutParams(Params);//撑满全屏
            mRelativeLayout.setLayoutParams(Params);
            // reduceScreen does the opposite pair of calls, so each orientation shows its own back
            // icon in the video frame.
            mFrameLayout.addView(mFullScreenBackIv);
            mFrameLayout.removeView(mLittleScreenBackIv);
            mLocalStatus ="video";
            initDocView();
            RxDeviceTool.setLandscape((Activity) mContext);
            mControlBarLand.setVisibility(View.VISIBLE);
            hideFullScreenItem();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses Context.getDrawable from API 21 on and the deprecated Resources.getDrawable below it.
     */
    public static final Drawable getDrawable(@NonNull Context context, @DrawableRes int id) {
        if (Build.VERSION.SDK_INT >= 21) {
            return context.getDrawable(id);
        } else {
            //noinspection deprecation
            return context.getResources().getDrawable(id);
        }
    }

    /**
     * Takes whole seconds: 3725 gives 3725/3600 = 1 hour, (3725 % 3600)/60 = 2 minutes and 3725 %
     * 60 = 5 seconds, so "01:02:05". Each field is padded to at least two digits, so 100 hours
     * prints as "100".
     */
    private String getTime(int time) {
        /*格式化为时:分:秒*/
        int hour = time / 3600;
        String sh = String.format("%02d", hour);
        int minute = (time % 3600) / 60;
        String sm = String.format("%02d", minute);
        int second = ((time % 3600) % 60);
        String ss = String.format("%02d", second);
        String finaltime = sh + ":" + sm + ":" + ss;
        return finaltime;
    }

    /**
     * Hides portrait-only controls on entering full screen; showReduceScreenItem restores them.
     * mEpisodeTV stays null unless showGenseeVideo found it with an episode listener set.
     */
    private void hideFullScreenItem() {
        mPauseLL.setVisibility(View.GONE);
        if (mEpisodeTV != null && mEpisodeTV.getVisibility() == View.VISIBLE) {
            mEpisodeTV.setVisibility(View.GONE);
        }
        mFullScreen.setVisibility(View.GONE);
    }

    /**
     * 隐藏控制栏等控件
     */
    private void hideVideoUI() {
        // Clearing the flag makes the next touch-down show the overlay again; this method is also
        // the body of mHideRunnable.
        mIsBottomShow = false;
        mBottomLl.setVisibility(View.GONE);
        mGenseeChange.setVisibility(View.GONE);
        mCloseIv.setVisibility(View.GONE);
        mCloseWindowIv.setVisibility(View.GONE);
        mFullScreenBackIv.setVisibility(View.GONE);
        mLittleScreenBackIv.setVisibility(View.GONE);
        mTitleTV.setVisibility(View.GONE);
        if (mFullDOcScreenBackIv != null) {
            mFullDOcScreenBackIv.setVisibility(View.GONE);
        }
    }


    /**
     * The landscape controls live inside mControlBarView, so they move with it between the video
     * and document bar slots; this must run after initView has inflated that view.
     */
    private void initControlBarView() {
        mControlBarLand = (LinearLayout) mControlBarView.findViewById(R.id.gs_controlbar_land);//横版控制条
        mClickPauseLand = (ImageView) mControlBarView.findViewById(R.id.iv_play_land);
        mClickPauseLand.setOnClickListener(this);
        mPPTViewSwitchLand = (ImageView) mControlBarView.findViewById(R.id.gs_ppt_switch_land);
        mPPTViewSwitchLand.setOnClickListener(this);
        mFullScreenLand = (ImageView) mControlBarView.findViewById(R.id.iv_fullscreen_land);
        mFullScreenLand.setOnClickListener(this);
        mSpeedLand = (TextView) mControlBarView.findViewById(R.id.gensee_speed_land);
        mSpeedLand.setOnClickListener(this);
    }

    /**
     * 显示ppt视图在视频容器里
     */
    private void initDocView() {
        // Full-screen video layout: a vice video view that fills the content frame and a vice doc
        // view pinned to the right. Sizes are read at call time, before rotation, so a 1080x1920
        // portrait screen gives 1920/4 = 480 px wide and 1080/3 = 360 px high. Nothing is attached
        // here; the PPT switch does that.
        mViceVideoView = new MyGSVideoView(mContext);
        FrameLayout.LayoutParams ViceDocViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mViceVideoView.setLayoutParams(ViceDocViewParams);

        mViceDocView = new MyGSDocViewGx(mContext);
        FrameLayout.LayoutParams ViceViewParams = new FrameLayout.LayoutParams(RxDeviceTool.getScreenHeight(mContext) / 4, RxDeviceTool.getScreenWidth(mContext) / 3);
        ViceViewParams.gravity = Gravity.RIGHT;
        mViceDocView.setLayoutParams(ViceViewParams);
    }

    /**
     * 显示视频小窗在文档容器里
     */
    private void initVideoView() {
        // Full-screen document layout: the vice video view gets the same 1/4-height by 1/3-width
        // size and the vice doc view fills its frame. The PPT switch in "doc" status attaches
        // them.
        mViceVideoView2 = new MyGSVideoView(mContext);
        FrameLayout.LayoutParams ViceDocViewParams = new FrameLayout.LayoutParams(RxDeviceTool.getScreenHeight(mContext) / 4, RxDeviceTool.getScreenWidth(mContext) / 3);
        mViceVideoView2.setLayoutParams(ViceDocViewParams);

        mViceDocView2 = new MyGSDocViewGx(mContext);
        FrameLayout.LayoutParams ViceViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViceDocViewParams.gravity = Gravity.RIGHT;
        mViceDocView2.setLayoutParams(ViceViewParams);
    }

    private void initView() {
        // Inflates the root layout, looks up its views, wires the listeners, requests the vod
        // object, creates the player bound to the layout's own video and doc views and schedules
        // the first auto-hide.
        mInflate = LayoutInflater.from(mContext).inflate(R.layout.util_genseecampvideo, null, false);
        mVideoControlBar = (FrameLayout) mInflate.findViewById(R.id.gs_controlbar);
        // Inflated without a parent and added to the video slot, so it can later move between
        // mVideoControlBar and mDocControlBar.
        mControlBarView = LayoutInflater.from(mContext).inflate(R.layout.layout_gs_controlbar, null, false);
        mVideoControlBar.addView(mControlBarView);
        mDocControlBar = (FrameLayout) mInflate.findViewById(R.id.gs_doccontrolbar);
        mFrameLayout = (FrameLayout) mInflate.findViewById(R.id.frame_video);
        mFrameLayout.setOnClickListener(this);
        // Swipe seeking on the video frame goes through this class's onTouch, which returns true
        // and consumes the gesture.
        mFrameLayout.setOnTouchListener(this);
        mFrameLayout.addView(mLittleScreenBackIv);
        mFrameLayout.addView(mTitleTV);
        mGSVideoView = (MyGSVideoView) mInflate.findViewById(R.id.video);
        docView = (MyGSDocViewGx) mInflate.findViewById(R.id.docView);
        docView.setOnTouchListener(this);
        mRelativeLayout = (RelativeLayout) mInflate.findViewById(R.id.test_rl);
        //按下时切换控件显示
        mRelativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only ACTION_DOWN toggles the overlay; returning false leaves the event to the
                // RelativeLayout's own touch handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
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
        mGsTab = (TextView) mInflate.findViewById(R.id.gs_title_tab);
        docFrameLayout = (FrameLayout) mInflate.findViewById(R.id.doc_fl);
        docFull = (ImageView) mInflate.findViewById(R.id.iv_fullscreen_doc);

        docFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Portrait enters document full screen; landscape calls reduceDocScreen.
                if (RxDeviceTool.isPortrait(mContext)) {
                    fullDocScreen(); //竖屏时全屏显示文档
                } else {
                    reduceDocScreen();//还原
                }
            }
        });
        mSeekBarPlayViedo = (SeekBar) mControlBarView.findViewById(R.id.seekbarpalyviedo);
        mSeekBarPlayViedo.setOnSeekBarChangeListener(this);
        mAllTimeTextView = (TextView) mControlBarView.findViewById(R.id.palyalltime);
        mNowTimeTextview = (TextView) mControlBarView.findViewById(R.id.palynowtime);
        mBottomLl = (LinearLayout) mControlBarView.findViewById(R.id.playerBottomLayout);
        mLoadingBar = (ProgressBar) mInflate.findViewById(R.id.loading_bar);
        mClickPause = (ImageView) mControlBarView.findViewById(R.id.iv_play);
        mClickPause.setOnClickListener(this);
        mBtnPause = (ImageView) mInflate.findViewById(R.id.btn_pause);
        mBtnPause.setOnClickListener(this);
        mFullScreen = (ImageView) mControlBarView.findViewById(R.id.iv_fullscreen);
        mFullScreen.setOnClickListener(this);
        mGenseeChange = (ImageView) mControlBarView.findViewById(R.id.gensee_change);
        mGenseeChange.setOnClickListener(this);
        mSpeed = (TextView) mControlBarView.findViewById(R.id.gensee_speed);
        mSpeed.setOnClickListener(this);
        mGenseeContentFrame = mInflate.findViewById(R.id.gensee_change_frame);
        mCloseIv = mInflate.findViewById(R.id.close_window_iv);

        // Shared by the layout's close icon and mCloseWindowIv. In "video" status it hides the doc
        // pane, in "doc" status the video pane; then it sets mCloseWindowFlag, which showVideoUI
        // checks.
        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mLocalStatus.equals("video")) {
                    docView.setVisibility(View.GONE);
                    mCloseIv.setVisibility(View.GONE);
                    mCloseWindowIv.setVisibility(View.GONE);
                } else if (mLocalStatus.equals("doc")) {
                    mGSVideoView.setVisibility(View.GONE);
                    mCloseIv.setVisibility(View.GONE);
                    mCloseWindowIv.setVisibility(View.GONE);
                }
                mCloseWindowFlag =true;
            }
        };
        mCloseIv.setOnClickListener(mOnClickListener);
        mCloseWindowIv.setOnClickListener(mOnClickListener);

        // The listener is set before getVodObject so the result reaches onVodObject, which starts
        // playback; the video number is the "videoId" entry of the map passed to the constructor.
        mVodSite = new VodSite(mContext);
        mInitParam = new InitParam();
        mInitParam.setDomain("vodsite.example");
        mInitParam.setNumber(mVideoInfo.get("videoId"));
        Log.i("GenseeVideo", mVideoInfo.get("videoId"));
        mInitParam.setNickName("xxxx");
        mInitParam.setServiceType(ServiceType.WEBCAST);
        mVodSite.setVodListener(this);
        mVodSite.getVodObject(mInitParam);

        //播放器
        mPlayer = new VODPlayer();
        mPlayer.setGSVideoView(mGSVideoView);
        mPlayer.setGSDocViewGx(docView);
        // First auto-hide: the overlay disappears 5 s after construction unless a touch-down
        // removes the timer first.
        mHandler.postDelayed(mHideRunnable, 5000);

        mDocRootView = (FrameLayout) mInflate.findViewById(R.id.gs_doc_root);
        mDocRootView.setOnTouchListener(this);
        mShowPPTLl = (LinearLayout) mControlBarView.findViewById(R.id.gs_ppt_switch_ll);
        mPPTView = (ImageView) mControlBarView.findViewById(R.id.gs_ppt_switch);
        mShowPPTLl.setOnClickListener(this);
        mPauseLL = (LinearLayout) mInflate.findViewById(R.id.iv_play_ll);

        initControlBarView();

    }


    /**
     * All UI updates from player callbacks are funnelled through this handler so they run on the
     * main thread; every ACTION_DOWN drops only the pending auto-hide timer, so pending player
     * messages and the delayed seek posted by seekToPosition still run.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG.MSG_ON_INIT:
                    // Duration from onInit's bundle: the seek bar max takes the raw value and the
                    // total-time label takes it divided by 1000, so 3725000 becomes 3725 and
                    // "01:02:05".
                    int time = msg.getData().getInt("DURATION");
                    mSeekBarPlayViedo.setMax(time);
                    time = time / 1000;
                    mVideoAllTime = msg.getData().getInt("DURATION");
                    mAllTimeTextView.setText(getTime(time));
                    break;
                case MSG.MSG_ON_STOP:
                    // End of playback is handed to the listener set through setAutoNextEpisode.
                    mAutoNextEpisode.onNextEpisode();//自动切换下一集
                    break;
                case MSG.MSG_ON_POSITION:
                    break;
                case MSG.MSG_ON_VIDEOSIZE:
                    break;
                case MSG.MSG_ON_PAGE:
                    break;
                case MSG.MSG_ON_SEEK:
                    // Seek result from onSeek: the progress jumps to the new position and the
                    // current-time label follows.
                    int time2 = (int) msg.obj;
                    mSeekBarPlayViedo.setProgress(time2);
                    time2 = time2 / 1000;
                    mNowTimeTextview.setText(getTime(time2));
                    break;
                case MSG.MSG_ON_AUDIOLEVEL:
                    break;
                case MSG.MSG_ON_ERROR:
                    // Codes 1 to 5 each map to a long toast; any other code shows nothing.
                    int error = (int) msg.obj;
                    switch (error) {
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
                case MSG.MSG_ON_PAUSE:
                    break;
                case MSG.MSG_ON_RESUME:
                    break;
                case MSG.MSG_ON_NOW:
                    // Regular position updates from onPosition, in the same units as the seek bar
                    // max.
                    int time1 = (int) msg.obj;
                    mSeekBarPlayViedo.setProgress(time1);

                    /*更新播放时间*/
                    time1 = time1 / 1000;

                    mNowTimeTextview.setText(getTime(time1));
                    break;
                case MSG.MSG_ON_Cacheing:
                    // Buffering state from onCaching switches the loading spinner on or off.
                    boolean lodering = (boolean) msg.obj;
                    if (lodering) {
                        mLoadingBar.setVisibility(View.VISIBLE);
                    } else {
                        mLoadingBar.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };
    private ImageView mPPTViewSwitchLand;

    private ImageView mGenseeChange;
    private ImageView mCloseIv;

    /**
     * Public copy of the duration, written on the main thread when MSG_ON_INIT is handled, whereas
     * mAllDuration is written in onInit itself.
     */
    public int mVideoAllTime;
    /**
     * Last known playback position: updated by each onPosition, by seekToPosition's delayed
     * runnable and by setLocationPosition; the host reads it through getLocationPosition.
     */
    private int mLocationPosition=0;

    @Override
    public void onVodObject(String vodObj) {
        // Stores the play address so replayVideo can restart it, then starts playback with this
        // instance as the player listener.
        mGenseeUrl =vodObj;
        mPlayer.play(mGenseeUrl, this, "", false);
    }

    @Override
    public void onVodDetail(VodObject vodObject) {

    }

    @Override
    public void onVodErr(int i) {

    }

    @Override
    public void onInit(int ret, boolean replay, int duration, List<DocInfo> docs) {
        // Duration is stored at once for seek clamping, while the UI work goes through mHandler to
        // the main thread. The docs list rides in msg.obj, but handleMessage reads only the
        // bundle.
        mAllDuration = duration;
        Message msg = new Message();
        msg.what = MSG.MSG_ON_INIT;
        msg.obj = docs;
        Bundle bundle = new Bundle();
        bundle.putInt("DURATION", duration);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    @Override
    public void onPosition(int pos) {
        // Position is cached before posting, so getLocationPosition is current even before the
        // handler runs.
        mLocationPosition=pos;
        Message msg = new Message();
        msg.what =MSG.MSG_ON_NOW;
        msg.obj = pos;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onSeek(int pos){
        // Passes the landed seek position to the main thread as an Integer in msg.obj.
        Message msg = new Message();
        msg.what =MSG.MSG_ON_SEEK;
        msg.obj = pos;
        mHandler.sendMessage(msg);

    }

    @Override
    public void onCaching(boolean caching) {
        // obtainMessage sets what and obj in one call; the boolean is boxed here and unboxed in
        // the handler.
        Message msg = mHandler.obtainMessage(MSG.MSG_ON_Cacheing, caching);
        mHandler.sendMessage(msg);
    }

    @Override
    public void onAudioLevel(int level) {

    }

    @Override
    public void onPageSize(int zoom, int w, int h) {

    }

    @Override
    public void onVideoSize(int w, int h, int orientation) {

    }

    @Override
    public void onQaHistory(String s, List<QAMsg> list, int i, boolean b) {

    }

    @Override
    public void onChat(List<ChatMsg> list) {

    }

    @Override
    public void onChatCensor(String s, String s1) {

    }

    @Override
    public void onChatHistory(String s, List<ChatMsg> list, int i, boolean b) {

    }

    @Override
    public void onDocInfo(List<DocInfo> list) {

    }

    @Override
    public void onPlayResume() {
        Log.i("GenseeVideo", "onPlayResume");
    }

    @Override
    public void onPlayPause() {
        Log.i("GenseeVideo", "onPlayPause");
    }

    /**
     * 播放完成
     */
    @Override
    public void onPlayStop() {
        Log.i("GenseeVideo", "onPlayStop");
        // Only a Message is sent here; the next-episode work runs on the main thread in the
        // MSG_ON_STOP case.
        mHandler.sendMessage(mHandler.obtainMessage(MSG.MSG_ON_STOP, 0));
    }

    @Override
    public void onError(int i) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The host pause hook runs before the seek. A drag to the end (progress >= duration) seeks
        // to 2000 before the end instead, so a duration of 600000 seeks to 598000; any other
        // progress is used as is.
        if (mPauseDoThings != null) {
            mPauseDoThings.pauseThings();
        }
        if (mPlayer != null) {
            int progress = seekBar.getProgress();
            if (progress >= mAllDuration) {
                mPlayer.seekTo(mAllDuration - 2000);
            } else {
                mPlayer.seekTo(progress);
            }
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Doc views toggle the overlay on touch-down and also seek on swipes; the video and doc
        // containers only seek. On ACTION_UP, a left swipe seeks back 15000 from the seek bar
        // progress, clamped at 0 (10000 gives 0, 40000 gives 25000); a right swipe seeks forward
        // 15000, but past the duration it goes to 1000 before the end (duration 600000 and
        // progress 590000 give 599000). Returning true consumes every event.
        switch (v.getId()) {
            case R.id.docView:
            case R.id.gs_doc_root://文档全屏放到这个上
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Removes the pending hide before toggling so an old timer cannot hide an
                    // overlay that was just shown.
                    mHandler.removeCallbacks(mHideRunnable);
                    if (mIsBottomShow) {
                        hideVideoUI();
                    } else {
                        showVideoUI();
                    }
                    x1 = event.getX();
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    x2 = event.getX();
                    if (x1 - x2 > 50) {
                        Log.e("GenseeVideo", "----向左滑-----" + mSeekBarPlayViedo.getProgress());
                        direction = 1;
                    } else if (x2 - x1 > 50) {
                        Log.e("GenseeVideo", "----向右滑-----" + mSeekBarPlayViedo.getProgress());
                        direction = 2;
                    }
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (direction == 1) { //快退15s
                        if (mSeekBarPlayViedo.getProgress() - 1000 * 15 < 0) {
                            mPlayer.seekTo(0);
                        } else {
                            mPlayer.seekTo(mSeekBarPlayViedo.getProgress() - 1000 * 15);
                        }
                        // Cancelling the previous toast makes rapid swipes replace the message
                        // instead of queueing it.
                        if (toast1 != null) {
                            toast1.cancel();
                        }
                        toast1 = speedToast(mContext, "快退15秒", getDrawable(mContext, R.drawable.reverse), Color.parseColor("#FFFFFF"), Color.parseColor("#CC000000"), 500, true, true);
                        // Shown 250 px below the top, with white text on a translucent black tint.
                        toast1.setGravity(Gravity.TOP, 0, 250);
                        toast1.show();
                    } else if (direction == 2) {
                        if (mSeekBarPlayViedo.getProgress() + 1000 * 15 > mAllDuration) {
                            mPlayer.seekTo(mAllDuration - 1000);
                        } else {
                            mPlayer.seekTo(mSeekBarPlayViedo.getProgress() + 1000 * 15);
                        }
                        if (toast1 != null) {
                            toast1.cancel();
                        }
                        toast1 = speedToast(mContext, "快进15秒", getDrawable(mContext, R.drawable.speed), Color.parseColor("#FFFFFF"), Color.parseColor("#CC000000"), 500, true, true);
                        toast1.setGravity(Gravity.TOP, 0, 250);
                        toast1.show();
                    }
                    // Reset so that a later tap without a move does not repeat the last seek.
                    direction = 0;
                }
                break;

            case R.id.frame_video://视频容器
            case R.id.doc_fl:
                // Same swipe seeking as the doc case, without toggling the overlay.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    x1 = event.getX();
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    x2 = event.getX();
                    if (x1 - x2 > 50) {
                        Log.e("GenseeVideo", "----向左滑-----" + mSeekBarPlayViedo.getProgress());
                        direction = 1;
                    } else if (x2 - x1 > 50) {
                        Log.e("GenseeVideo", "----向右滑-----" + mSeekBarPlayViedo.getProgress());
                        direction = 2;
                    }
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (direction == 1) { //快退15s
                        if (mSeekBarPlayViedo.getProgress() - 1000 * 15 < 0) {
                            mPlayer.seekTo(0);
                        } else {
                            mPlayer.seekTo(mSeekBarPlayViedo.getProgress() - 1000 * 15);
                        }
                        if (toast1 != null) {
                            toast1.cancel();
                        }
                        toast1 = speedToast(mContext, "快退15秒", getDrawable(mContext, R.drawable.reverse), Color.parseColor("#FFFFFF"), Color.parseColor("#CC000000"), 500, true, true);
                        toast1.setGravity(Gravity.TOP, 0, 250);
                        toast1.show();
                    } else if (direction == 2) {
                        if (mSeekBarPlayViedo.getProgress() + 1000 * 15 > mAllDuration) {
                            mPlayer.seekTo(mAllDuration - 1000);
                        } else {
                            mPlayer.seekTo(mSeekBarPlayViedo.getProgress() + 1000 * 15);
                        }
                        if (toast1 != null) {
                            toast1.cancel();
                        }
                        toast1 = speedToast(mContext, "快进15秒", getDrawable(mContext, R.drawable.speed), Color.parseColor("#FFFFFF"), Color.parseColor("#CC000000"), 500, true, true);
                        toast1.setGravity(Gravity.TOP, 0, 250);
                        toast1.show();
                    }
                    direction = 0;
                }
                break;

        }
        return true;
    }


    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            // Portrait and landscape controls share cases, so both bars behave alike.
            case R.id.iv_play:
            case R.id.iv_play_land:
                pausePlayer();
                break;

            case R.id.iv_fullscreen:
            case R.id.iv_fullscreen_land:
                Context context = mContext;
                final Activity activity = (Activity) mContext;
                // Portrait enters video full screen; in landscape the current status picks which
                // restore method runs.
                if (RxDeviceTool.isPortrait(context)) {
                    fullScreen();
                } else {
                    if (mLocalStatus.equals("video")) {
                        reduceScreen();
                    } else {
                        reduceDocScreen();
                    }
                }
                break;

            //切换倍速
            case R.id.gensee_speed:
            case R.id.gensee_speed_land:
                // Each click inflates a new popup anchored to the right of the content view and
                // wires its four options to this listener.
                hideVideoUI();
                mSpeedView = LayoutInflater.from(mContext).inflate(R.layout.layout_gs_speed, null, false);
                mPopWindow = new PopupWindow(mSpeedView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                mPopWindow.setContentView(mSpeedView);
                mPopWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView().<View>findViewById(android.R.id.content), Gravity.RIGHT, 0, 0);
                mGenseeSpeedRoot = (LinearLayout) mSpeedView.findViewById(R.id.geense_speed_root);
                mGenseeSpeedRoot.setOnClickListener(this);

                mGenseeSpeed100 = (RTextView) mSpeedView.findViewById(R.id.geense_speed_100x);
                mGenseeSpeed100.setOnClickListener(this);
                mGenseeSpeed125 = (RTextView) mSpeedView.findViewById(R.id.geense_speed_125x);
                mGenseeSpeed125.setOnClickListener(this);
                mGenseeSpeed150 = (RTextView) mSpeedView.findViewById(R.id.geense_speed_150x);
                mGenseeSpeed150.setOnClickListener(this);
                mGenseeSpeed200 = (RTextView) mSpeedView.findViewById(R.id.geense_speed_200x);
                mGenseeSpeed200.setOnClickListener(this);

                // mLocalSpeed 0 outlines the 1.0X option in blue and 125, 150 or 200 outline their
                // own; any other value leaves all options unmarked.
                switch (mLocalSpeed){
                    case 0:
                        mGenseeSpeed100.setTextColor(Color.rgb(16,142,233));
                        mGenseeSpeed100.setBorderColorNormal(Color.rgb(16,142,233));
                        break;
                    case 125:
                        mGenseeSpeed125.setTextColor(Color.rgb(16,142,233));
                        mGenseeSpeed125.setBorderColorNormal(Color.rgb(16,142,233));
                        break;
                    case 150:
                        mGenseeSpeed150.setTextColor(Color.rgb(16,142,233));
                        mGenseeSpeed150.setBorderColorNormal(Color.rgb(16,142,233));
                        break;
                    case 200:
                        mGenseeSpeed200.setTextColor(Color.rgb(16,142,233));
                        mGenseeSpeed200.setBorderColorNormal(Color.rgb(16,142,233));
                        break;
                }
                break;

            //开启关闭ppt
            case R.id.gs_ppt_switch_ll:
            case R.id.gs_ppt_switch_land:
                // In "doc" status the small window is the vice video over the vice doc in
                // mDocRootView; in "video" status it is the vice doc over the vice video in
                // mGenseeContentFrame. Turning on clears the container, adds both views and
                // rebinds the player to them; turning off removes only the small view.
                if (mLocalStatus.equals("doc")) {
                    if (mCurrentPPT % 2 == 1) {//小窗已显示，关闭它
                        mPPTView.setImageResource(R.mipmap.icon_gs_ppt_off);
                        mPPTViewSwitchLand.setImageResource(R.mipmap.icon_gs_ppt_off);
                        mDocRootView.removeView(mViceVideoView2);
                    } else {
                        mPPTView.setImageResource(R.mipmap.icon_gs_ppt_on);
                        mPPTViewSwitchLand.setImageResource(R.mipmap.icon_gs_ppt_on);
                        // A FrameLayout draws later children on top: from Android O the vice video
                        // is added last and sits above the doc, on earlier versions the doc is
                        // added last.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            mDocRootView.removeAllViews();
                            mDocRootView.addView(mViceDocView2);
                            mDocRootView.addView(mViceVideoView2);
                        } else {
                            mDocRootView.removeAllViews();
                            mDocRootView.addView(mViceVideoView2);
                            mDocRootView.addView(mViceDocView2);
                        }
                        mPlayer.setGSVideoView(mViceVideoView2);
                        mPlayer.setGSDocViewGx(mViceDocView2);
                    }
                } else {
                    if (mCurrentPPT % 2 == 1) {

                        mPPTView.setImageResource(R.mipmap.icon_gs_ppt_off);
                        mPPTViewSwitchLand.setImageResource(R.mipmap.icon_gs_ppt_off);
                        mGenseeContentFrame.removeView(mViceDocView);
                    } else {
                        mPPTView.setImageResource(R.mipmap.icon_gs_ppt_on);
                        mPPTViewSwitchLand.setImageResource(R.mipmap.icon_gs_ppt_on);
                        // From Android O the doc is added last and drawn on top, earlier versions
                        // add the video last. Both branches give the vice doc the R.id.docView id,
                        // so the findViewById lookups for that id in the restore methods can find
                        // it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //添加顺序按系统版本区分
                            mGenseeContentFrame.removeAllViews();
                            mGenseeContentFrame.addView(mViceVideoView);
                            mViceDocView.setId(R.id.docView);
                            mGenseeContentFrame.addView(mViceDocView);
                        } else {
                            mGenseeContentFrame.removeAllViews();
                            mViceDocView.setId(R.id.docView);
                            mGenseeContentFrame.addView(mViceDocView);
                            mGenseeContentFrame.addView(mViceVideoView);
                        }
                        mPlayer.setGSVideoView(mViceVideoView);
                        mPlayer.setGSDocViewGx(mViceDocView);
                    }
                }
                // Incremented after either branch, so clicks alternate from an even start: 0 turns
                // the window on and becomes 1, then 1 turns it off and becomes 2.
                mCurrentPPT++;
                break;
            case R.id.geense_speed_100x:
                // Each speed option hides the list, sets the player speed, updates both speed
                // labels, closes the popup and records its code in mLocalSpeed.
                mGenseeSpeedRoot.setVisibility(View.GONE);
                mPlayer.setSpeed(PlaySpeed.SPEED_NORMAL,null);
                mSpeed.setText("倍速");
                mSpeedLand.setText("倍速");
                mPopWindow.dismiss();
                mLocalSpeed=0;
                break;
            case R.id.geense_speed_125x:
                mGenseeSpeedRoot.setVisibility(View.GONE);
                mPlayer.setSpeed(PlaySpeed.SPEED_125,null);
                mSpeed.setText("1.25X");
                mSpeedLand.setText("1.25X");
                mPopWindow.dismiss();
                mLocalSpeed=125;
                break;
            case R.id.geense_speed_150x:
                mGenseeSpeedRoot.setVisibility(View.GONE);
                mPlayer.setSpeed(PlaySpeed.SPEED_150,null);
                mSpeed.setText("1.5X");
                mSpeedLand.setText("1.5X");
                mPopWindow.dismiss();
                mLocalSpeed=150;
                break;
            case R.id.geense_speed_200x:
                mGenseeSpeedRoot.setVisibility(View.GONE);
                mPlayer.setSpeed(PlaySpeed.SPEED_200,null);
                mSpeed.setText("2.0X");
                mSpeedLand.setText("2.0X");
                mPopWindow.dismiss();
                mLocalSpeed=200;
                break;
            case R.id.btn_pause:
                // Overlay pause button: notifies the host, then resumes, which also hides the
                // overlay.
                if (mPauseDoThings != null) {
                    mPauseDoThings.pauseThings();
                }
                resumePlayer();
                break;
            case R.id.gensee_episode:
                // Popup half the screen wide; the list gets a vertical layout manager here, and
                // the host fills it and can dismiss the popup through changeEpisode.
                View view1 = LayoutInflater.from(mContext).inflate(R.layout.layout_gs_episode, null, false);
                PopupWindow popupWindow1 = new PopupWindow(view1, RxDeviceTool.getScreenWidth(mContext) / 2, ViewGroup.LayoutParams.MATCH_PARENT, true);
                popupWindow1.setContentView(view1);
                popupWindow1.showAtLocation(((Activity) mContext).getWindow().getDecorView().<View>findViewById(android.R.id.content), Gravity.RIGHT, 0, 0);
                mEpisodeList = (RecyclerView) view1.findViewById(R.id.episode_list);
                mEpisodeList.setLayoutManager(new LinearLayoutManager(mContext));
                mOnEpisode.changeEpisode(mEpisodeList, popupWindow1);
                break;
            case R.id.gensee_episode_land:
                // Landscape episode button; it builds the same popup as the portrait case.
                View view2 = LayoutInflater.from(mContext).inflate(R.layout.layout_gs_episode, null, false);
                PopupWindow popupWindow2 = new PopupWindow(view2, RxDeviceTool.getScreenWidth(mContext) / 2, ViewGroup.LayoutParams.MATCH_PARENT, true);
                popupWindow2.setContentView(view2);
                popupWindow2.showAtLocation(((Activity) mContext).getWindow().getDecorView().<View>findViewById(android.R.id.content), Gravity.RIGHT, 0, 0);
                mEpisodeList = (RecyclerView) view2.findViewById(R.id.episode_list);
                mEpisodeList.setLayoutManager(new LinearLayoutManager(mContext));
                mOnEpisode.changeEpisode(mEpisodeList, popupWindow2);
                break;
        }
    }

    /**
     * mBtnPause follows these two calls, shown on pause and hidden on resume; both do nothing once
     * mPlayer is null.
     */
    private void resumePlayer() {
        if (mPlayer != null) {
            mPlayer.resume();
            mBtnPause.setVisibility(View.GONE);
        }
    }

    public void pausePlayer() {
        if (mPlayer != null) {
            mPlayer.pause();
            mBtnPause.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Nulls mPlayer after release so the null-checked calls such as pausePlayer, resumePlayer and
     * seekToPosition skip it.
     */
    public void destoryPlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer=null;
        }
    }



    private String mGenseeUrl = "";

    /**
     * Loads another video by number: hides the pause overlay, releases the old player, requests
     * the new vod object and builds a new player, on which onVodObject then plays and overwrites
     * mGenseeUrl. Whether the layout's own doc and video views are still found under mInflate
     * decides, for each, between them and the vice views.
     */
    public void changeToNext(String number) {
        if (mBtnPause.getVisibility()==View.VISIBLE){
            mBtnPause.setVisibility(View.GONE);
        }
        if (mPlayer != null) {
            mPlayer.release();
        }

        mInitParam.setDomain("vodsite.example");
        mInitParam.setNumber(number);
        mInitParam.setServiceType(ServiceType.WEBCAST);
        mVodSite.setVodListener(this);
        mVodSite.getVodObject(mInitParam);

        mPlayer = new VODPlayer();
        MyGSDocViewGx currentDocview = (MyGSDocViewGx) mInflate.findViewById(R.id.docView);
        MyGSVideoView currentVideoView = (MyGSVideoView) mInflate.findViewById(R.id.video);
        if ((currentDocview != null) && (currentVideoView != null)) {
            mPlayer.setGSVideoView(mGSVideoView);
            mPlayer.setGSDocViewGx(docView);
        } else if ((currentDocview == null) && (currentVideoView != null)) {
            mPlayer.setGSDocViewGx(mViceDocView2);
            mPlayer.setGSVideoView(mGSVideoView);
        } else if ((currentDocview != null) && (currentVideoView == null)) {
            mPlayer.setGSDocViewGx(docView);
            mPlayer.setGSVideoView(mViceVideoView);
        } else if ((currentDocview == null) && (currentVideoView == null)) {
            mPlayer.setGSVideoView(mViceVideoView);
            mPlayer.setGSDocViewGx(mViceDocView2);
        }
        // Small windows are detached and the PPT state reset, so the next PPT click turns a window
        // on again.
        mDocRootView.removeView(mViceVideoView2);
        mGenseeContentFrame.removeView(mViceDocView);
        mCurrentPPT = 0;
        mPPTViewSwitchLand.setImageResource(R.mipmap.icon_gs_ppt_off);
    }

    /**
     * Restarts the address saved by the last onVodObject on the current player.
     */
    public void replayVideo() {
        if (mBtnPause.getVisibility()==View.VISIBLE){
            mBtnPause.setVisibility(View.GONE);
        }
        mPlayer.play(mGenseeUrl, this, "", false);
    }

    /**
     * Reverses fullDocScreen: host hook, doc frame back to MATCH_PARENT, video pane and tab shown,
     * back icon removed, control bar moved back to the video slot and the small video window
     * detached. Exceptions are printed and swallowed.
     */
    public void reduceDocScreen() {
        try {
            mSpeed.setVisibility(View.GONE);
            mSetFullScreen.reduceScreenDoThings();
            Activity activity = (Activity) mContext;
            ViewGroup.LayoutParams Params = docFrameLayout.getLayoutParams();
            Params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            Params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            docFrameLayout.setLayoutParams(Params);
            mFrameLayout.setVisibility(View.VISIBLE);
            mGSVideoView.setVisibility(View.VISIBLE);
            mGsTab.setVisibility(View.VISIBLE);
            docFrameLayout.removeView(mFullDOcScreenBackIv);
            mDocControlBar.removeView(mControlBarView);
            mVideoControlBar.addView(mControlBarView);
            docFull.setVisibility(View.VISIBLE);
            mDocRootView.removeView(mViceVideoView2);

            // The player is rebound to the original views when findViewById still finds them under
            // mInflate, otherwise to the vice views.
            MyGSVideoView currentVideoView = (MyGSVideoView) mInflate.findViewById(R.id.video);
            if (currentVideoView == null) {
                mPlayer.setGSVideoView(mViceVideoView);
            } else {
                mPlayer.setGSVideoView(mGSVideoView);
            }
            MyGSDocViewGx currentDocview = (MyGSDocViewGx) mInflate.findViewById(R.id.docView);
            if (currentDocview == null) {
                mPlayer.setGSDocViewGx(mViceDocView2);
            } else {
                mPlayer.setGSDocViewGx(docView);
            }
            // The PPT switch is hidden and its state reset to even before rotating back to
            // portrait.
            mShowPPTLl.setVisibility(View.GONE);
            mCurrentPPT = 0;
            mPPTView.setImageResource(R.mipmap.icon_gs_ppt_off);
            RxDeviceTool.setPortrait(activity);
            mControlBarLand.setVisibility(View.GONE);
            showReduceScreenItem();
            mPPTViewSwitchLand.setImageResource(R.mipmap.icon_gs_ppt_off);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    public void setOnPlayerStart(onPlayerStart playerStart){
        mPlayerStart=playerStart;
    }


    /**
     * Forwards the player's video-start event to the host when a listener is set.
     */
    @Override
    public void onVideoStart() {
        if (mPlayerStart != null) {
            mPlayerStart.playerStart();
        }
    }

    /**
     * 显示控制栏等控件
     */
    private void showVideoUI() {

        mIsBottomShow = true;
        mBottomLl.setVisibility(View.VISIBLE);//展示尾布局
        mGenseeChange.setVisibility(View.GONE);
        if (!mCloseWindowFlag) {
            mCloseIv.setVisibility(View.GONE);
        }
        if (!mCloseWindowFlag) {
            mCloseWindowIv.setVisibility(View.GONE);
        }
        mFullScreenBackIv.setVisibility(View.VISIBLE);
        mLittleScreenBackIv.setVisibility(View.VISIBLE);
        mTitleTV.setVisibility(View.VISIBLE);

        if (mFullDOcScreenBackIv != null) {
            mFullDOcScreenBackIv.setVisibility(View.VISIBLE);
        }
        mHandler.postDelayed(mHideRunnable, 5000);
    }
    /**
     * Reverses fullScreen: the host reduce hook runs first, the content frame returns to 200 dp
     * high and full width, the full-screen back icon is swapped for the small one and the small
     * doc window is detached. Player rebinding and the PPT reset follow the same rules as
     * reduceDocScreen.
     */
    public void reduceScreen() {
        mSpeed.setVisibility(View.GONE);
        mSetFullScreen.reduceScreenDoThings();
        Activity activity = (Activity) mContext;
        ViewGroup.LayoutParams Params = mGenseeContentFrame.getLayoutParams();
        Params.height = RxImageTool.dp2px(200);
        Params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mGenseeContentFrame.setLayoutParams(Params);
        mFrameLayout.removeView(mFullScreenBackIv);
        mFrameLayout.addView(mLittleScreenBackIv);
        mGenseeContentFrame.removeView(mViceDocView);
        MyGSDocViewGx currentDocview = (MyGSDocViewGx) mInflate.findViewById(R.id.docView);
        if (currentDocview == null) {
            mPlayer.setGSDocViewGx(mViceDocView2);
        } else {
            mPlayer.setGSDocViewGx(docView);
        }
        MyGSVideoView currentVideoView = (MyGSVideoView) mInflate.findViewById(R.id.video);
        if (currentVideoView == null) {
            mPlayer.setGSVideoView(mViceVideoView);
        } else {
            mPlayer.setGSVideoView(mGSVideoView);
        }
        mShowPPTLl.setVisibility(View.GONE);
        mCurrentPPT = 0;
        mPPTView.setImageResource(R.mipmap.icon_gs_ppt_off);
        RxDeviceTool.setPortrait(activity);
        mControlBarLand.setVisibility(View.GONE);
        showReduceScreenItem();
        mPPTViewSwitchLand.setImageResource(R.mipmap.icon_gs_ppt_off);
    }

    /**
     * Duration reported by onInit; 0 until it arrives.
     */
    public int getDuration() {
        return mAllDuration;
    }

    /**
     * Builds a custom-view Toast from toast_layout; the caller shows it. shouldTint picks a
     * 9-patch frame tinted with the tint colour, otherwise the toast_frame drawable. withIcon
     * requires a non-null icon and throws IllegalArgumentException without one, while false hides
     * the icon view.
     */
    public static Toast speedToast(@NonNull Context context, @NonNull String text, Drawable icon, @ColorInt int textColor, @ColorInt int tint, int duration, boolean withIcon, boolean shouldTint) {
        final Toast currentToast = new Toast(context);
        @SuppressLint("InflateParams") final View toastLayout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toast_layout, null);
        ImageView toastIcon = toastLayout.findViewById(R.id.toast_icon);
        TextView toastTextView = toastLayout.findViewById(R.id.toast_text);
        Drawable drawableFrame;

        if (shouldTint) {
            drawableFrame = RxToast.tint9PatchDrawableFrame(context, tint);
        } else {
            drawableFrame = getDrawable(context, R.drawable.toast_frame);
        }

        RxToast.setBackground(toastLayout, drawableFrame);

        if (withIcon) {
            if (icon == null) {
                throw new IllegalArgumentException("Avoid passing 'icon' as null if 'withIcon' is set to true");
            }
            RxToast.setBackground(toastIcon, icon);
        } else {
            toastIcon.setVisibility(View.GONE);
        }

        toastTextView.setTextColor(textColor);
        toastTextView.setText(text);
        // The text uses the condensed sans-serif family.
        toastTextView.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        currentToast.setView(toastLayout);
        currentToast.setDuration(duration);
        return currentToast;
    }

    public void lastEpisode() {

    }


    /**
     * The seek is delayed by 1000 ms and re-checks mPlayer, since the player may be released in
     * between; a touch-down before it fires does not cancel it.
     */
    public void seekToPosition(int postion) {
        if (mPlayer!=null){
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The remembered position changes only when this runnable runs, so
                    // getLocationPosition returns the old value during the one-second delay.
                    mLocationPosition = postion;
                    if (mPlayer!=null){
                        mPlayer.seekTo(postion);
                    }
                }
            }, 1000);
        }


    }

    /**
     * Undoes hideFullScreenItem when leaving full screen.
     */
    private void showReduceScreenItem() {
        mPauseLL.setVisibility(View.VISIBLE);
        if (mEpisodeTV != null && mEpisodeTV.getVisibility() == View.GONE) {
            mEpisodeTV.setVisibility(View.VISIBLE);
        }
        mFullScreen.setVisibility(View.VISIBLE);

    }

    /**
     * Returns the root view for the host to attach. The episode buttons are shown and wired only
     * if setOnEpisode was called before this, since the check happens here once.
     */
    public View showGenseeVideo() {
        if (mOnEpisode != null) {
            mEpisodeTV = mControlBarView.findViewById(R.id.gensee_episode);
            mEpisodeTV.setVisibility(View.VISIBLE);
            mEpisodeTV.setOnClickListener(this);

            mEpisodeTVLand = mControlBarView.findViewById(R.id.gensee_episode_land);
            mEpisodeTVLand.setVisibility(View.VISIBLE);
            mEpisodeTVLand.setOnClickListener(this);
        }
        return mInflate;
    }

    /**
     * Listener for MSG_ON_STOP; it needs to be set before playback can reach its end.
     */
    public void setAutoNextEpisode(autoNextEpisode autoNextEpisode){
        mAutoNextEpisode=autoNextEpisode;
    }

    /**
     * Hooks called at the start of every full-screen change, so they need to be set before any
     * full-screen action.
     */
    public void setThingsFullScreen(SetFullScreen setFullScreen) {
        this.mSetFullScreen = setFullScreen;
    }

    public interface autoNextEpisode{
        void onNextEpisode();
    }
    public interface SetFullScreen {
        void fullScreenDoThings();

        void reduceScreenDoThings();
    }

    /**
     * Called from onVideoStart.
     */
    public interface onPlayerStart{
        void playerStart();
    }

    /**
     * Called before a seek-bar seek and from the overlay pause button.
     */
    public interface PauseDoThings{//直播暂停控制
        void pauseThings();
    }

    public void setPauseDoThings(PauseDoThings pauseDoThings){
        this.mPauseDoThings=pauseDoThings;
    }

    /**
     * The host fills mEpisodeList and receives the popup so it can dismiss it.
     */
    public interface onEpisode {
        void changeEpisode(RecyclerView mEpisodeList, PopupWindow mPopWindow);
    }

    public void setOnEpisode(onEpisode onEpisode) {
        this.mOnEpisode = onEpisode;
    }

    /**
     * Shows the overlay button without pausing the player.
     */
    public void showPauseBtn(){
        mBtnPause.setVisibility(View.VISIBLE);
    }

    /**
     * Reports "doc" or "video", the last full-screen mode entered.
     */
    public String getLocalStatus(){
        return mLocalStatus;
    }

    public int getLocationPosition(){
        return mLocationPosition;
    }

    /**
     * Overwrites the remembered position; the next onPosition replaces it again.
     */
    public void setLocationPosition(int position){
        this.mLocationPosition=position;
    }
}
