/*
 * Plays a Gensee webcast for the live id passed in the "genseenumber" extra. onCreate fills an
 * InitParam with the domain, live id, nickname and webcast type, binds the Player to the video
 * view and a tabbed ViewPager, then joins. mJoined tracks the join state so that onStop leaves the
 * session and onResume rejoins it, while onDestroy leaves and releases the player. The back and
 * full-screen controls over the video hide themselves five seconds after opening and toggle on
 * each touch of the video, with mHandler holding the pending hide. Of the player callbacks only
 * onJoin acts, turning its result code into a toast.
 */
package com.example.yujian.myapplication.Activity;

import android.content.Intent;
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
import com.example.yujian.myapplication.bean.UserBean;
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

import java.util.List;

public class GenseeCampliveActivity extends PersonbaseActivity implements OnPlayListener,View.OnClickListener,View.OnTouchListener{
    private GSVideoView mGSVideoView;
    private Player mPlayer;
    private InitParam mInitParam;
    private ViewPager mPager;
    private Chronometer chronometer;
    private LinearLayout mGenseeContent;
    private ImageView mGenseeBack;
    private RelativeLayout mRlVideo;
    /**
     * Whether the back and full-screen controls are showing; onTouch reads it to decide whether a
     * touch hides or shows them.
     */
    private Boolean mUIShow = true;
    /**
     * Read by both click cases: in full screen the back control only leaves full screen instead of
     * closing the screen.
     */
    private Boolean mIsFullScreen = false;
    private ImageView mFullScreen;
    /**
     * True from a join until the next onStop; it guards onResume against joining twice.
     */
    private boolean mJoined = false;
    /**
     * Handles no messages; it serves only to run and cancel the delayed hides of the controls.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        };
    };
    private void fullScreen() {
        mIsFullScreen = true;
        // Hides the status bar before the video container is resized.
        getWindow().setFlags(  WindowManager.LayoutParams.FLAG_FULLSCREEN  ,   WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewGroup.LayoutParams params = mRlVideo.getLayoutParams();
        // The container takes the screen's width as its height and its height as its width,
        // measured before the switch to landscape below, so it fills the screen once rotated.
        params.height = RxDeviceTool.getScreenWidths(this);
        params.width = RxDeviceTool.getScreenHeights(this);
        mRlVideo.setLayoutParams(params);
        RxDeviceTool.setLandscape(this);
    }

    private void hideUI() {
        mUIShow = false;
        mGenseeBack.setVisibility(View.GONE);
        mFullScreen.setVisibility(View.GONE);
    }

    private void notfullScreen() {
        mIsFullScreen = false;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewGroup.LayoutParams params = mRlVideo.getLayoutParams();
        params.width = RxDeviceTool.getScreenHeights(this);
        // Back in portrait the video area is a fixed 200 dp high.
        params.height = RxImageTool.dp2px(200);
        mRlVideo.setLayoutParams(params);
        RxDeviceTool.setPortrait(this);
    }

    private void showUI() {
        mUIShow = true;
        mGenseeBack.setVisibility(View.VISIBLE);
        mFullScreen.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gensee_back:
                // In full screen, back only returns to portrait; from portrait it finishes the
                // activity.
                if(mIsFullScreen){
                    notfullScreen();
                }else {
                    finish();
                }
                break;
            case R.id.iv_fullscreen:
                if(mIsFullScreen){
                    notfullScreen();
                }else {
                    fullScreen();
                }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this activity is visible, so the screen timeout does not cut
        // into playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_gensee_camplive);
        Intent intent = getIntent();
        final String genseenumber = intent.getStringExtra("genseenumber");
        mGenseeContent = (LinearLayout) findViewById(R.id.ll_gensee_content);
        mGenseeBack = (ImageView)findViewById(R.id.gensee_back);
        mGenseeBack.setOnClickListener(this);
        mFullScreen = (ImageView)findViewById(R.id.iv_fullscreen);
        mFullScreen.setOnClickListener(this);
        mRlVideo = (RelativeLayout)findViewById(R.id.rl_video);

        //<!--直播计时器-->
        chronometer = (Chronometer) findViewById(R.id.chronometer);
        // Counts from the moment this screen opens, not from the start of the live session.
        chronometer.setBase(SystemClock.elapsedRealtime());
        // 开始计时
        chronometer.start();

        mPlayer = new Player();
        mGSVideoView = (GSVideoView) findViewById(R.id.live);
        mGSVideoView.setOnTouchListener(this);
        mInitParam = new InitParam();
        mInitParam.setDomain("live.training-site.example");                      // 注册的域名
        Log.i("LiveDebug","==11111=="+genseenumber);
        mInitParam.setLiveId(genseenumber);
        String name="游客";
        // The nickname stays 游客 without a signed-in user. A user without a username is shown by
        // telephone, keeping the first three and the last four of eleven characters, so
        // 13812345678 becomes 138****5678. A telephone shorter than 11 characters makes substring
        // throw.
        if(user!=null){
            if(TextUtils.isEmpty(user.getUsername())){
                name = user.getTelephone().substring(0,3)+"****"+user.getTelephone().substring(7,11);
            }else{
                name = user.getUsername();
            }
        }
        mInitParam.setNickName(name);
        mInitParam.setServiceType(ServiceType.WEBCAST);

        //加入的设置观看直播的参数
        mPlayer.setGSVideoView(mGSVideoView);
        mPager = (ViewPager) findViewById(R.id.pager);
        // The pager's adapter gets the same Player, so its pages work against the session joined
        // below.
        GenseeFragmentPagerAdapter adapter = new GenseeFragmentPagerAdapter(getSupportFragmentManager(),mPlayer);
        mPager.setAdapter(adapter);
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setShouldExpand(true);
        tabs.setTextSize(40);
        tabs.setViewPager(mPager);
        // onResume follows onCreate, so it skips its join while this session is still joined.
        mPlayer.join(this,mInitParam,this);
        mJoined = true;
        //5秒后自动隐藏ui
        mHandler.postDelayed(new Runnable() {
                public void run() {
                    hideUI();
        }
    }, 5000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        chronometer.stop();
        // Leaves before releasing; release is given the application context rather than the
        // activity being destroyed.
        mPlayer.leave();
        mPlayer.release(getApplicationContext());
    }

    /**
     * 加入直播或点播后回调
     *
     * @param result 加入结果
     */
    @Override
    public void onJoin(int result) {
        // Codes without a case here fall to default, which shows the raw number after the error
        // text.
        final String text;
        switch (result) {
            case 6:
                text = "欢迎进入直播间";
                break;
            case 7:
                text = "正在加入";
                break;
            case 8:
                text = "连接失败";
                break;
            case 10:
                text = "连接服务器失败";
                break;
            case 11:
                text = "直播还未开始";
                break;
            case 12:
                text = "人数已满";
                break;
            default:
                text = "加入返回错误" + result;
        }

        // Posted through runOnUiThread so the toast is shown on the UI thread whichever thread the
        // player calls back on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RxToast.info(text);
            }
        });
    }

    @Override
    public void onLeave(int result) {

    }

    /**
     * 视频开始或恢复时回调
     */
    @Override
    public void onVideoBegin() {

    }

    /**
     * 视频暂停或结束时回调
     */
    @Override
    public void onVideoEnd() {

    }

    /**
     * 收到互动消息的回调
     *
     * @param time 消息时间戳
     * @param publicMsg    消息内容
     */
    @Override
    public void onPublicMsg(long time, String publicMsg) {

    }

    /**
     * 视频大小初始化或变化时回调
     *
     * @param Width  宽
     * @param Height 高
     */
    @Override
    public void onVideoSize(int Width, int Height, boolean isPresent) {

    }

    @Override
    public void onVideoDataNotify() {

    }

    /**
     * 直播标题变化的回调
     */
    @Override
    public void onSubject(String subject) {

    }

    @Override
    public void onPageSize(int Width, int Height, int Pages) {

    }

    @Override
    public void onMicNotify(int result) {

    }

    @Override
    public void onCameraNotify(int result) {

    }

    @Override
    public void onThirdVote(String thirdVoteUrl) {

    }

    @Override
    public void onLiveText(String msg, String type) {

    }

    @Override
    public void onFileShare(int state, String docUrl, String name) {

    }

    @Override
    public void onIdcList(List<PingEntity> list) {

    }

    @Override
    public void onGotoPay(PayInfo payInfo) {

    }

    @Override
    public void onModuleFocus(int state) {

    }

    @Override
    public void onDocSwitch(int page, String url) {

    }

    /**
     * 开启抽奖
     *
     * @param id   抽奖id
     * @param name 抽奖名称
     */
    @Override
    public void onLottery(int id, String name) {

    }

    /**
     * 收到用户加入通知
     *
     * @param userInfo 用户信息
     */
    @Override
    public void onUserJoin(UserInfo userInfo) {

    }

    /**
     * 收到用户离开通知
     *
     * @param userInfo 用户信息
     */
    @Override
    public void onUserLeave(UserInfo userInfo) {

    }

    /**
     * 收到用户更新通知
     *
     * @param userInfo 用户信息
     */
    @Override
    public void onUserUpdate(UserInfo userInfo) {

    }

    @Override
    public void onGetUserInfo(UserInfo[] arg0) {

    }

    @Override
    public void onInvite(int arg0, boolean arg1) {

    }

    /**
     * Rejoins when the screen comes back after a stop, pairing with the leave in onStop.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mPlayer != null && !mJoined) {
            mPlayer.join(GenseeCampliveActivity.this, mInitParam,
                    this);
            mJoined = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving on every stop ends the session while the screen is hidden; clearing mJoined lets
        // onResume join again when the screen returns.
        mPlayer.leave();
        mJoined = false;
    }

    /**
     * 当前直播信息
     */
    @Override
    public void onLiveInfo(LiveInfo arg0) {

    }

    /**
     * 重连
     */
    @Override
    public void onReconnecting() {

    }

    @Override
    public void onRewordEnable(boolean arg0, boolean arg1) {

    }

    /**
     * 发给用户的红包结果回调
     *
     * @param rewardResult 红包结果信息
     */
    @Override
    public void onRedBagTip(RewardResult rewardResult) {
    }

    @Override
    public void onRollcall(int arg0) {

    }

    @Override
    public void onScreenStatus(boolean arg0) {

    }

    @Override
    public void onAudioLevel(int arg0) {

    }

    @Override
    public void onCaching(boolean arg0) {

    }

    @Override
    public void onErr(int arg0) {

    }

    @Override
    public void onPublish(boolean arg0) {

    }

    @Override
    public void onFileShareDl(int arg0, String arg1, String arg2) {

    }

    @Override
    public void onRosterTotal(int arg0) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Clears the pending hide first, so an earlier timer cannot hide controls that this
            // touch has just shown.
            mHandler.removeCallbacksAndMessages(null);
            if (mUIShow) {
                hideUI();
            } else {
                showUI();
                // Shown controls get a fresh five-second hide; controls that a touch hid stay
                // hidden until the next touch.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideUI();
                    }
                }, 5000);
            }
        }
        // Returns false so the touch is not consumed and the video view's own touch handling still
        // runs.
        return false;
    }

}
