/*
 * Plays a trial of one lesson and stops it once the play position passes a fixed limit. onCreate
 * builds the player, picks the episode whose id matches the intent's "id", and starts a one-second
 * timer. Each tick posts message 9999 to mHandler, which checks the position on the main thread.
 * Past the limit it shows a login or VIP dialog, pauses the player and covers the video with an
 * overlay. Buying VIP goes through PayUtils, which gets mHandler and reports the payment result as
 * message 1111. mCurrentCode, mCurrentTitle and mCurrentEpisode are shared between the startup
 * loop, the episode picker, the replay button and the full-screen title.
 */
package com.example.yujian.myapplication.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.Adapter.GSEpisodeAdapter;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;
import com.example.yujian.myapplication.bean.GSPlayerEpisodeBean;
import com.example.yujian.myapplication.utils.GenseeCampVideoUtil;
import com.example.yujian.myapplication.utils.PayUtils;
import com.example.yujian.myapplication.utils.VipDialog;
import com.vondear.rxtools.RxDeviceTool;
import com.vondear.rxtools.module.alipay.PayResult;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 单课程试听
 */

public class OnegenseevideoauditionActivity extends ForegroundActivity {
    /**
     * Lesson id taken from the intent, defaulting to 1. The startup loop matches it against each
     * episode's getId().
     */
    private int mID;
    /**
     * Play code of the episode now loaded. The replay button on the overlay reloads it.
     */
    private String mCurrentCode;
    private GenseeCampVideoUtil GenseeCampVideoUtil;
    private RelativeLayout mRlVideo;
    private RxTitle mRxTitle;
    private View mGenView;
    private List<GSPlayerEpisodeBean> list=new ArrayList<>();
    /**
     * Overlay inflated once by initVIPView. It is attached to mRlVideo only when the trial limit
     * is reached, and removed again by replay.
     */
    private View mVipView;
    /**
     * Holds getmEpisodeID() of the current episode. The picker compares it with adapter positions
     * for the highlight and the scroll, so it assumes episode IDs equal zero-based list positions.
     */
    private int mCurrentEpisode;
    private String mCurrentTitle;
    /**
     * At most one live timer. Every path that starts or stops the countdown cancels this reference
     * first.
     */
    private Timer mTimer;
    private String errorStr;//试看提示
    /**
     * Created only in the VIP purchase flow inside checkAuth. Case 1111 relies on it being set by
     * then.
     */
    private PayUtils payUtils;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the activity. That is the main thread, so the view changes below are allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 9999:
                    // The integer quotient must exceed 600. For example, 601000 gives 601 and ends
                    // the trial, while 600999 gives 600 and playback continues.
                    if (GenseeCampVideoUtil.getLocationPosition() / 1000 > 600) {
                        // checkAuth shows a dialog and returns true on both of its paths, so the
                        // trial-end block below runs.
                        mFalseAuth = checkAuth();
                        if (mFalseAuth) {
                            if (mTimer != null) {
                                mTimer.cancel();
                            }
                            if (GenseeCampVideoUtil != null) {
                                GenseeCampVideoUtil.pausePlayer();
                                // Registers getVideoTime as the player's pause callback. Whenever
                                // the util calls it, a fresh countdown starts in place of the one
                                // just cancelled.
                                GenseeCampVideoUtil.setPauseDoThings(new GenseeCampVideoUtil.PauseDoThings() {
                                    @Override
                                    public void pauseThings() {
                                        getVideoTime();
                                    }
                                });
                                // Leaves full screen before adding the overlay so it appears in
                                // the normal-size mRlVideo. "doc" mode needs its own reduce call.
                                if (RxDeviceTool.isLandscape(OnegenseevideoauditionActivity.this)) {
                                    if (GenseeCampVideoUtil.getLocalStatus().equals("doc")) {
                                        GenseeCampVideoUtil.reduceDocScreen();
                                    } else {
                                        GenseeCampVideoUtil.reduceScreen();
                                    }
                                }
                                if (mVipView != null) {
                                    // The overlay may still be attached from an earlier trial end.
                                    // A view with a parent cannot be added again, so it is
                                    // detached first.
                                    ViewGroup parent = (ViewGroup) mVipView.getParent();
                                    if (parent != null) {
                                        parent.removeView(mVipView);
                                    }
                                }
                                try {
                                    mRlVideo.addView(mVipView);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            if (mTimer != null) {
                                mTimer.cancel();
                            }
                        }
                    }
                    break;
                case 1111:
                    // msg.obj is expected to be the Map<String, String> result that PayUtils posts
                    // to this handler.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();


                    // The pay dialog is hidden before the status is checked, so it closes on every
                    // outcome, success or not.
                    payUtils.hideDialog();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        RxToast.info("支付成功");
                        // Only status "9000" leaves this screen for MainActivity. Every other
                        // status just shows a toast and stays here.
                        startActivity(new Intent(OnegenseevideoauditionActivity.this, MainActivity.class));

                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            RxToast.info("支付结果确认中");

                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            // "6001"代表用户中途取消
                            RxToast.info("支付取消");

                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            // "6002"表示网络连接出错
                            RxToast.info("网络异常");
                        } else if (TextUtils.equals(resultStatus, "5000")) {
                            RxToast.info("重复请求");

                        } else {
                            RxToast.info("支付失败");

                        }

                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Set by each trial-end check. Read only inside the 9999 case.
     */
    private boolean mFalseAuth = false;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        //防止休眠
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Keeps the screen on during playback.
        setContentView(R.layout.activity_one_camplessgenseevideo);

        Window window = getWindow();
        // Clears translucency and lets the window draw the system bar background, so the black
        // status bar color set below is actually shown.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        }

        mID = getIntent().getIntExtra("id", 1);
        // The caller must supply "episodeList". list.size(), the startup loop and checkAuth's
        // login intent all dereference it.
        list = (List<GSPlayerEpisodeBean>) getIntent().getSerializableExtra("episodeList");

        mRxTitle = (RxTitle) findViewById(R.id.rx_title);
        mRxTitle.setLeftFinish(this);

        mRlVideo = (RelativeLayout) findViewById(R.id.rl_video);
        HashMap<String, String> videoInfoConfig = new HashMap<>();
        videoInfoConfig.put("videoId", "");
        // The player starts with an empty videoId. The real video is loaded later by changeToNext
        // with an episode play code.
        GenseeCampVideoUtil = new GenseeCampVideoUtil(this, videoInfoConfig);
        // Full screen shows the current title in the player's own title view, hides the app title
        // bar and sets the window to full screen. Reducing undoes each of these.
        GenseeCampVideoUtil.setThingsFullScreen(new GenseeCampVideoUtil.SetFullScreen() {
            @Override
            public void fullScreenDoThings() {
                GenseeCampVideoUtil.mTitleTV.setText(mCurrentTitle);
                mRxTitle.setVisibility(View.GONE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,				//全屏
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            @Override
            public void reduceScreenDoThings() {
                GenseeCampVideoUtil.mTitleTV.setText("");
                mRxTitle.setVisibility(View.VISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }


        });
        // The episode picker is registered only when there are at least two episodes. With one
        // episode the util gets no onEpisode callback.
        if (list.size()>1){
            GenseeCampVideoUtil.setOnEpisode(new GenseeCampVideoUtil.onEpisode() {
                @Override
                public void changeEpisode(RecyclerView recyclerView, PopupWindow popupWindow) {
                    // A new adapter is built each time the picker opens. It reads mCurrentEpisode
                    // at that moment, so the highlight follows the latest pick.
                    GSEpisodeAdapter episodeAdapter = new GSEpisodeAdapter(OnegenseevideoauditionActivity.this);
                    episodeAdapter.fillList(list);
                    recyclerView.setAdapter(episodeAdapter);
                    episodeAdapter.setOnChangeTitleColor(new GSEpisodeAdapter.OnChangeTitleColor() {
                        @Override
                        public void changeColor(int position, GSEpisodeAdapter.EpisodeHolder holder) {
                            if (position == (mCurrentEpisode)) {
                                //选中的设置为蓝色
                                holder.mTitle.setTextColor(Color.rgb(16, 142, 233));
                                holder.mTitle.setBorderColorNormal(Color.rgb(16, 142, 233));
                            } else {
                                holder.mTitle.setTextColor(Color.rgb(255, 255, 255));
                                holder.mTitle.setBorderColorNormal(Color.rgb(255, 255, 255));
                            }
                        }
                    });

                    // Scrolls so the current episode is visible when the popup opens. With IDs [0,
                    // 1, 2] and mCurrentEpisode 2, the third row is shown and colored blue.
                    recyclerView.scrollToPosition(mCurrentEpisode);

                    episodeAdapter.setOnItemClicked(new GSEpisodeAdapter.OnItemClicked() {
                        @Override
                        public void clicked(GSPlayerEpisodeBean episodeBean) {
                            // The popup closes before the new play code is loaded.
                            popupWindow.dismiss();
                            GenseeCampVideoUtil.changeToNext(episodeBean.getmPlayCode());
                            mRxTitle.setTitle(episodeBean.getmTitle());
                            // Picking an episode updates mRxTitle, mCurrentCode and mCurrentTitle,
                            // so replay and the full-screen title use the picked episode.
                            mCurrentCode = episodeBean.getmPlayCode();
                            mCurrentTitle = episodeBean.getmTitle();
                            mCurrentEpisode = episodeBean.getmEpisodeID();
                        }
                    });
                }
            });
        }

        mGenView = GenseeCampVideoUtil.showGenseeVideo();
        // The player view goes into mRlVideo first. The overlay added later at trial end stacks on
        // top of it.
        mRlVideo.addView(mGenView);

        // The overlay must exist before the first timer tick can try to attach it.
        initVIPView();

        //获取试看的code
        for (GSPlayerEpisodeBean data : list) {
            if (data.getId() == mID) {
                mCurrentCode = data.getmPlayCode();
                //播放与id匹配的视频
                GenseeCampVideoUtil.changeToNext(mCurrentCode);
                mRxTitle.setTitle(data.getmTitle());
                mCurrentTitle = data.getmTitle();
                mCurrentEpisode = data.getmEpisodeID();
            }
        }

        // The countdown starts right away. Each call cancels the previous timer before making a
        // new one in mTimer.
        getVideoTime();
    }

    /**
     * 新建线程获取视频播放时间
     */
    private void getVideoTime() {
        // The timer thread is a daemon, so it does not keep the process alive. The task only posts
        // to mHandler, so all view work happens on the main thread. A previous timer is cancelled
        // first, so only one timer ticks at a time.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer(true);
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(9999);
            }
        };
        // Zero delay and a 1000 ms period, so the first position check runs at once and then once
        // per second.
        mTimer.schedule(timerTask, 0, 1000);

    }


    /**
     * Shows a login dialog when authInfo is null, otherwise a VIP upgrade dialog. Both paths
     * return true.
     */
    private boolean checkAuth() {
        //未登录
        if (authInfo == null) {
            errorStr = "试听已结束！请先登录";
            RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(this);
            rxDialogSureCancel.getTitleView().setText("请登录");
            rxDialogSureCancel.getContentView().setText(errorStr);
            // The dialog's cancel button carries the main action, so the login action sits on the
            // cancel listener, and "sure" only closes the dialog.
            rxDialogSureCancel.setCancel("去登录");
            rxDialogSureCancel.setSure("取消");
            rxDialogSureCancel.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OnegenseevideoauditionActivity.this, NewLoginActivity.class);
                    // The login screen gets a "gotag" value built from the first episode's id, so
                    // list must not be empty here.
                    intent.putExtra("gotag","comkqcn://category/?lessonid="+list.get(0).getId());
                    startActivity(intent);
                }
            });
            rxDialogSureCancel.setSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rxDialogSureCancel.cancel();

                }
            });
            rxDialogSureCancel.show();

            return true;
        }
            errorStr ="此课程为VIP课程";
            RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(this);
            rxDialogSureCancel.getTitleView().setText("充值");
            rxDialogSureCancel.getContentView().setText(errorStr);
            // Here too the cancel button is the upgrade action and the sure button opens the
            // share-for-gift screen.
            rxDialogSureCancel.setCancel("升级VIP");
            rxDialogSureCancel.setSure("分享赢VIP");
            rxDialogSureCancel.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rxDialogSureCancel.cancel();
                    VipDialog vipDialog=new VipDialog(OnegenseevideoauditionActivity.this);
                    vipDialog.setMyCallBack(new VipDialog.myCallBack() {
                        @Override
                        public void doBack() {
                            // getMouth() of 0 means no membership option was chosen. The dialog is
                            // shown again and no order is made.
                            if (vipDialog.getMouth()==0){
                                RxToast.error("选择会员种类！");
                                vipDialog.show();
                                return;
                            }
                            Map<String,String>map=new HashMap<>();
                            map.put("monthnum",vipDialog.getMouth()+"");
                            map.put("code",authInfo.getAuthcode());
                            // mHandler is passed in so the payment result comes back as message
                            // 1111.
                            payUtils=new PayUtils(OnegenseevideoauditionActivity.this,OnegenseevideoauditionActivity.this,map, "https://api.lessons.example/Toaddvip/index",mHandler);
                            payUtils.showPupup();

                            // The second popup is shown 500 ms after the first. The null check
                            // guards the delayed run. onDestroy removes this runnable along with
                            // the other pending callbacks.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (payUtils!=null){
                                        payUtils.showturePopup();
                                    }
                                }
                            },500);
                        }
                    });
                    vipDialog.show();
                }
            });
            rxDialogSureCancel.setSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(OnegenseevideoauditionActivity.this,SharegiftActivity.class));

                }
            });
            rxDialogSureCancel.show();
            return true;
    }

    private void initVIPView() {
        // Passing the parent with attachToRoot false gives correct layout params without attaching
        // the overlay yet.
        mVipView = LayoutInflater.from(this).inflate(R.layout.layout_vip_item, mRlVideo, false);
        RTextView mReplay = (RTextView) mVipView.findViewById(R.id.vip_replay);
        mReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("yj","22222222");
                // Resets the position to 0 before reloading. Otherwise the next tick would still
                // read a position past the limit.
                GenseeCampVideoUtil.setLocationPosition(0);
                mRlVideo.removeView(mVipView);
                // Reloads the current episode. This relies on mCurrentCode being set at startup or
                // by the picker.
                GenseeCampVideoUtil.changeToNext(mCurrentCode);
                Log.e("yj","11111111");
            }
        });

        ImageView mBack = (ImageView) mVipView.findViewById(R.id.vip_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RTextView mGoVip = (RTextView) mVipView.findViewById(R.id.go_vip);
        mGoVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OnegenseevideoauditionActivity.this, UsermyvipActivity.class));
            }
        });

        // With no login, only the overlay's texts change to prompt for login.
        if (authInfo == null) {
            TextView mLogin = (TextView) mVipView.findViewById(R.id.go_login);
            mLogin.setText("请先登录会员！");
            mGoVip.setText("登录");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player, stops the timer, then clears every pending message and runnable on
        // mHandler. This keeps a queued 9999 tick or the delayed pay popup from running after the
        // activity is gone.
        if (GenseeCampVideoUtil != null) {
            GenseeCampVideoUtil.destoryPlayer();
        }
        if (mTimer!=null){
            mTimer.cancel();
        }
        if (mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onStop() {
        // Pauses playback when the activity is no longer visible. The timer keeps ticking and is
        // only cancelled at trial end or in onDestroy.
        super.onStop();
        if (GenseeCampVideoUtil != null) {
            GenseeCampVideoUtil.pausePlayer();
        }
    }
}
