/*
 * Plays a Gensee live webcast in a GSVideoView, with a ViewPager of tabs whose adapter gets the
 * same Player instance. onCreate builds the InitParam from the intent's "genseenumber" and a
 * nickname taken from the inherited user, then joins; onStop leaves and onResume joins again,
 * coordinated through the mLeft flag. A Chronometer started in onCreate measures viewing time,
 * which onDestroy converts to seconds and posts to the server when it exceeds 60 seconds and a
 * user exists. Touching the video toggles the back and fullscreen buttons, which hide again 5
 * seconds after being shown, and the fullscreen button resizes the video container and switches
 * orientation.
 */
package com.example.yujian.myapplication.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.astuetz.PagerSlidingTabStrip;
import com.example.yujian.myapplication.Adapter.GenseeFragmentPagerAdapter;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.utils.OkHttp;
import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.entity.LiveInfo;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.RewardResult;
import com.gensee.player.OnPlayListener;
import com.gensee.player.Player;
import com.gensee.routine.UserInfo;
import com.gensee.view.GSVideoView;
import com.vondear.rxtools.RxDeviceTool;
import com.vondear.rxtools.RxImageTool;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/*
    直播播放Activity
 */
public class GenseeliveActivity extends PersonbaseActivity implements OnPlayListener, View.OnClickListener ,View.OnTouchListener{

    private Player mPlayer;
    private LinearLayout mGenseeContent;
    private ViewPager mPager;
    private ImageView mGenseeBack;
    private InitParam initParam;
    private GSVideoView mGSVideoView;

    /**
     * Tracks whether the back and fullscreen buttons are visible; onTouch reads it to choose
     * between hiding and showing them.
     */
    private Boolean mUIShow=true;
    /**
     * Set only by fullScreen and notfullScreen; both button handlers read it to choose their
     * action.
     */
    private Boolean mIsFullScreen=false;
    private Chronometer chronometer;
    private RelativeLayout mRlVideo;
    /**
     * Viewing time in seconds, filled in onDestroy from the chronometer text.
     */
    private long watchtime;
    private String mClassId;
    private ImageView mFullScreen;
    /**
     * True from onStop's leave until the next onResume rejoins; it starts false, so the onResume
     * that follows onCreate does not join a second time.
     */
    private boolean mLeft = false;

    /**
     * Adds nothing to default message handling; it only runs the delayed hideUI tasks and lets
     * onTouch cancel them all at once.
     */
    private Handler mHandler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_genseelive);
        mClassId = getIntent().getStringExtra("classId");
        String genseeNumber = getIntent().getStringExtra("genseenumber");
        mGenseeContent = ((LinearLayout)findViewById(R.id.ll_gensee_content));
        mGenseeBack = ((ImageView)findViewById(R.id.gensee_back));
        mGenseeBack.setOnClickListener(this);
        mFullScreen = ((ImageView) findViewById(R.id.iv_fullscreen));
        mFullScreen.setOnClickListener(this);
        mRlVideo = ((RelativeLayout)findViewById(R.id.rl_video));
        chronometer = ((Chronometer) findViewById(R.id.chronometer));
        // The base is the current elapsed time, so the displayed text counts from the creation of
        // this activity, and onDestroy parses that text.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
        // 实例化player
        mPlayer = new Player();
        // 对view进行赋值
        mGSVideoView = ((GSVideoView)findViewById(R.id.live));
        // Touches on the video drive the show and hide cycle in onTouch.
        mGSVideoView.setOnTouchListener(this);
        // 调用join方法加入直播
        initParam = new InitParam();
        initParam.setDomain("live.gensee.example");
        Log.i("app","==11111=="+genseeNumber);

        //  直播
        initParam.setNumber(genseeNumber);
        // When the inherited user is null, the guest name is kept.
        String nickName = "游客";
        if (user != null) {
            if (TextUtils.isEmpty(user.getUsername())) {
                // The phone number is masked as characters 0 to 2, then "****", then characters 7
                // to 10, so an 11-character number keeps its first three and last four characters;
                // a shorter telephone string makes substring throw
                // StringIndexOutOfBoundsException.
                nickName = user.getTelephone().substring(0, 3) + "****" + user.getTelephone().substring(7, 11);
            } else {
                nickName = user.getUsername();
            }
        }
        initParam.setNickName(nickName);
        // 在线直播
        initParam.setServiceType(ServiceType.WEBCAST);
        // 将当前view与player绑定
        mPlayer.setGSVideoView(mGSVideoView);
        // viewpager绑定
        mPager = ((ViewPager) findViewById(R.id.pager));
        // The adapter receives the same Player that drives mGSVideoView, so the pager's pages and
        // the video share one session.
        mPager.setAdapter(new GenseeFragmentPagerAdapter(getSupportFragmentManager(),mPlayer));
        PagerSlidingTabStrip tabs = ((PagerSlidingTabStrip) findViewById(R.id.tabs));
        tabs.setShouldExpand(true);
        tabs.setTextSize(40);
        tabs.setViewPager(mPager);
        // Join is called only after the video view and the pager's adapter have been given
        // mPlayer, with this activity as the listener, so onJoin and the other callbacks arrive
        // here.
        mPlayer.join(this,initParam,this);

        // First auto-hide after 5000 ms; a touch before then cancels it through
        // removeCallbacksAndMessages in onTouch.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideUI();
            }
        },5000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 计时文本为 MM:SS 或 H:MM:SS，换算成秒
        String[] parts = chronometer.getText().toString().split(":");
        watchtime = 0;
        for (String part : parts) {
            watchtime = watchtime * 60 + Long.parseLong(part);
        }
        chronometer.stop();
        // 退出停止视频
        mPlayer.leave();
        // 释放播放资源
        mPlayer.release(getApplicationContext());
        // Only sessions longer than 60 seconds are reported, and only when a user exists, because
        // uploadTime reads the user's auth code.
        if (watchtime > 60 && user != null) {
            uploadTime(watchtime);
        }
    }

    /**
     * 上传观看计时
     *
     * @param time 观看时长（秒）
     */
    private void uploadTime(long time) {
        // The body carries the auth code, mClassId from the intent as the lesson id, the seconds
        // as "overtime", an empty "alltime" and a fixed "webtype" of "3".
        Map<String, String> map = new HashMap<>();
        map.put("code", user.getAuthcode());
        map.put("lessonid", mClassId);
        map.put("overtime", time + "");
        map.put("alltime", "");
        map.put("webtype", "3");
        // Both callbacks are empty, so the outcome of the upload is ignored; the request is
        // asynchronous and is started from onDestroy.
        OkHttp.postAsync("https://api.lessons.example/Signlist/watchlive", map, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

            }

            @Override
            public void requestSuccess(String result) {

            }
        });
    }

    /**
     * Apart from onJoin, every OnPlayListener callback from here to onVideoSize has an empty body,
     * so those events have no effect.
     */
    @Override
    public void onAudioLevel(int audioLevel) {

    }

    @Override
    public void onCaching(boolean isCaching) {

    }

    @Override
    public void onCameraNotify(int cameraCount) {

    }

    @Override
    public void onDocSwitch(int docId, String pageInfo) {

    }

    @Override
    public void onErr(int errCode) {

    }

    @Override
    public void onFileShare(int downloadId, String name, String desc) {

    }

    @Override
    public void onFileShareDl(int downloadId, String localPath, String path) {

    }


    @Override
    public void onIdcList(List<PingEntity> list) {

    }

    @Override
    public void onInvite(int downloadId, boolean isPC) {

    }

    @Override
    public void onJoin(int joinResult) {
        String tip;
        // Known join result codes are mapped to fixed tip strings; any other code is shown with
        // the number appended.
        switch (joinResult) {
            case 6:
                tip = "欢迎进入直播间";
                break;
            case 7:
                tip = "正在加入";
                break;
            case 8:
                tip = "连接失败";
                break;
            case 10:
                tip = "连接服务器失败";
                break;
            case 11:
                tip = "直播还未开始";
                break;
            case 12:
                tip = "人数已满";
                break;
            default:
                tip = "加入返回错误" + joinResult;
                break;
        }
        final String finalTip = tip;
        // The toast is posted through runOnUiThread, so it runs on the main thread whichever
        // thread delivers onJoin.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RxToast.info(finalTip);
            }
        });
    }

    @Override
    public void onLeave(int reason) {


    }

    @Override
    public void onLottery(int downloadId, String prize) {

    }

    @Override
    public void onMicNotify(int mic) {

    }

    @Override
    public void onPublicMsg(long senderDownloadId, String msg) {

    }

    @Override
    public void onPublish(boolean isSuc) {

    }

    @Override
    public void onReconnecting() {

    }

    @Override
    public void onRedBagTip(RewardResult rewardResult) {

    }

    @Override
    public void onRewordEnable(boolean enable, boolean isPrize) {

    }

    @Override
    public void onRollcall(int downloadId) {

    }

    @Override
    public void onRosterTotal(int total) {

    }

    @Override
    public void onScreenStatus(boolean isSharing) {

    }

    @Override
    public void onSubject(String subject) {

    }

    @Override
    public void onThirdVote(String pollInfo) {

    }

    @Override
    public void onUserJoin(UserInfo userInfo) {

    }

    @Override
    public void onUserLeave(UserInfo userInfo) {

    }

    @Override
    public void onUserUpdate(UserInfo userInfo) {

    }

    @Override
    public void onVideoBegin() {

    }

    @Override
    public void onVideoDataNotify() {

    }

    @Override
    public void onVideoEnd() {

    }

    @Override
    public void onLiveText(String content, String host) {

    }

    @Override
    public void onLiveInfo(LiveInfo liveInfo) {

    }

    @Override
    public void onGetUserInfo(UserInfo[] users) {

    }

    @Override
    public void onGotoPay(PayInfo payInfo) {

    }

    @Override
    public void onModuleFocus(int moduleId) {

    }

    @Override
    public void onPageSize(int pageSize, int pageId, int total) {

    }

    @Override
    public void onVideoSize(int width, int height, boolean isFirst) {
    }

    /**
     * onResume also runs right after onCreate, so join is only called again after onStop has left
     * the session. Each later return from onStop joins once more.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mPlayer != null && mLeft) {
            mLeft = false;
            mPlayer.join(this, initParam, this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving here and setting mLeft lets onResume rejoin with the same initParam when the
        // activity returns.
        mPlayer.leave();
        mLeft = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gensee_back:
                // In full screen the back button only leaves full screen; it finishes the activity
                // only in portrait mode.
                if (mIsFullScreen) {
                    notfullScreen();
                } else {
                    finish();
                }
                break;
            case R.id.iv_fullscreen:
                if (mIsFullScreen) {
                    notfullScreen();
                } else {
                    fullScreen();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 隐藏UI
     */
    private void hideUI(){
        mUIShow = false;
        mGenseeBack.setVisibility(View.GONE);
        mFullScreen.setVisibility(View.GONE);
    }

    /**
     * 显示UI
     */
    private void showUI() {
        mUIShow = true;
        mGenseeBack.setVisibility(View.VISIBLE);
        mFullScreen.setVisibility(View.VISIBLE);
    }

    /**
     * 全屏
     */
    private void fullScreen() {
        mIsFullScreen = true;
        // 隐藏状态栏布局
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ViewGroup.LayoutParams layoutParams = mRlVideo.getLayoutParams();
        // The height takes the screen width and the width the screen height as measured now,
        // before setLandscape rotates the screen.
        layoutParams.height = RxDeviceTool.getScreenWidths(this);
        layoutParams.width = RxDeviceTool.getScreenHeights(this);
        mRlVideo.setLayoutParams(layoutParams);
        RxDeviceTool.setLandscape(this);
    }

    /**
     * 非全屏
     */
    private void notfullScreen() {
        mIsFullScreen = false;
        // 显示状态栏布局
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewGroup.LayoutParams fitSystemWindowsParams = mRlVideo.getLayoutParams();
        // Called while still in landscape, so the screen height measured here becomes the portrait
        // width, and the height returns to a fixed 200 dp.
        fitSystemWindowsParams.width = RxDeviceTool.getScreenHeights(this);
        fitSystemWindowsParams.height = RxImageTool.dp2px(200);
        mRlVideo.setLayoutParams(fitSystemWindowsParams);
        RxDeviceTool.setPortrait(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Pending auto-hide tasks are cancelled first, so an earlier timer cannot hide buttons
            // that are shown again by this touch.
            mHandler.removeCallbacksAndMessages(null);
            if (mUIShow) {
                hideUI();
            } else {
                showUI();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideUI();
                    }
                }, 5000);
            }
        }
        // Returning false leaves the touch unconsumed, so the video view still gets its own
        // handling of the event.
        return false;
    }
}
