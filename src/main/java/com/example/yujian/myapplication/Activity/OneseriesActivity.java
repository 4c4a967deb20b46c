/*
 * Shows a lesson series detail screen. onCreate fetches the series record, fills the title, cover
 * and enrollment count, builds a Gensee player inside the player container, and starts a
 * once-per-second timer that posts message 9999 to the main-thread handler. The handler compares
 * the playback position with a 600-second preview limit and calls checkAuth, which opens a login
 * or purchase dialog and sets isForceStop. A separate POST checks whether the series is paid and
 * sets isPayed, which checkAuth reads; both requests are asynchronous, so a check that runs before
 * that reply treats a logged-in user as unpaid. The embedded WebView switches sections through
 * dofun, and the lifecycle callbacks pause, restore and release the players and cancel the timer.
 */
package com.example.yujian.myapplication.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.example.yujian.myapplication.bean.SectionBean;
import com.example.yujian.myapplication.bean.SerieslessBean;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.utils.CCPlayerVideo;
import com.example.yujian.myapplication.utils.GenseeVideoUtil;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.PayUtils;
import com.example.yujian.myapplication.utils.Wxshareutils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.RxDataTool;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.module.alipay.PayResult;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

/**
 * The user field read throughout comes from ForegroundActivity; a null user is treated as logged
 * out by checkAuth.
 */
public class OneseriesActivity extends ForegroundActivity {


    private TextView mWatch;
    private TextView mBuy;

    public RxTitle mTitle;
    private ImageView mCover;
    private TextView mNum;
    private WebView mWebView;
    /**
     * Series id taken from the intent extra "id", defaulting to 69 when absent; it is used in the
     * detail, paid-check, section page and login deep-link strings.
     */
    private int id;
    private PayUtils payUtils;
    private Wxshareutils wxsahre;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 销毁
        if (mCcPlayerVideo != null) {
            mCcPlayerVideo.stopPlay();
        }
        if (mGenseeVideoUtil != null){
            mGenseeVideoUtil.destoryPlayer();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
    /**
     * Fetches the order string for the given id, then runs Alipay payV2 on a new thread because
     * that call blocks until the payment UI finishes; its result map returns to mHandler as
     * message 1111. An empty reply or a request failure does nothing.
     */
    private void alipay(String id) {

        OkHttp.getAsync("http://pay.lessons.example/index.php?s=/Person/Apppay/index/expendid/"+id, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
            }

            @Override
            public void requestSuccess(final String result) {

                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if(!TextUtils.isEmpty(result)) {
                            PayTask alipay = new PayTask(OneseriesActivity.this);
                            Map<String, String> resultp = alipay.payV2(result, true);
                            Message msg = new Message();
                            msg.what = 1111;
                            msg.obj = resultp;
                            mHandler.sendMessage(msg);
                        }
                    }
                };

                // 必须异步调用
                new Thread(payRunnable).start();


            }

        });
    }

    /**
     * CC player position saved in onPause and applied again in onResume.
     */
    private int mCcPlayerVideoCurrentPosition;
    /**
     * Shared by both preview loops: getVideoTime and startTimer each replace it, and the handler
     * and onDestroy cancel it.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Set from checkAuth's return value in the 9999 branch; true means a dialog was shown and
     * Gensee playback was paused.
     */
    private boolean mFalseAuth = false;    // 试看时间到后是否被拦截


    // 播放器
    private CCPlayerVideo mCcPlayerVideo = null;
    private GenseeVideoUtil mGenseeVideoUtil;

    private Gson gson = new Gson();
    /**
     * Becomes true only when the paid-check POST replies exactly "1"; until then checkAuth treats
     * any logged-in user as unpaid.
     */
    private Boolean isPayed = false;
    /**
     * Series detail from the first GET; payDialog returns early while it is null.
     */
    private SerieslessBean mSerieslessBean;
    private LinearLayout mShowPlayer;
    private String mVideoCode = "";
    /**
     * Set by checkAuth whenever it shows a dialog and never cleared in this class, so once set it
     * stays set for the life of the screen.
     */
    private Boolean isForceStop = false;

    /**
     * Created during construction on the main thread, so messages from the timer threads and the
     * pay thread are handled on the UI thread, where dialogs and views may be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1111:
                    // The only sender of 1111 is alipay, which always puts the payV2 result map in
                    // obj, so this cast holds.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String result = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    payUtils.hideDialog();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        RxToast.info("支付成功");
                        startActivity(new Intent(OneseriesActivity.this,JpkuserlistActivity.class));

                        //跳转我的课程


                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            RxToast.info("支付结果确认中");

                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            //支付取消
                            RxToast.info("支付取消");

                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            RxToast.info("网络异常");

                        } else if (TextUtils.equals(resultStatus, "5000")) {
                            RxToast.info("重复请求");

                        } else {

                            RxToast.info("支付失败");

                        }

                    }
                    break;
                case 2222:
                    CCPlayerVideo ccPlayerVideo = (CCPlayerVideo) msg.obj;
                    // Position divided by 1000 must reach 600, so 600,000 passes. Unlike the 9999
                    // branch this uses >=, and when checkAuth lets the user through the timer
                    // keeps running and the check repeats each second.
                    if (ccPlayerVideo.getCurrentPositionxxx() / 1000 >= 600) {
                        checkAuth();
                        // Reads isForceStop rather than checkAuth's return value; because the flag
                        // is never cleared, a stop from an earlier check also stops here.
                        if (isForceStop) {  // 试听结束，停止播放
                            mTimer.cancel();
                            ccPlayerVideo.getBtnPause().setVisibility(View.VISIBLE);
                            ccPlayerVideo.stopPlay();
                        }
                    }
                    break;
                case 9999:
                    // Strictly greater than 600 after integer division: 600,500 gives 600 and does
                    // not trigger, while 601,000 gives 601 and does.
                    if (mGenseeVideoUtil.getLocationPosition() / 1000 > 600) { // 到达可以试看的时间了
                        mFalseAuth = checkAuth();
                        if (mFalseAuth) {  // 试听结束，暂停播放
                            if (mTimer != null) {
                                mTimer.cancel();
                            }
                            if (mGenseeVideoUtil != null) {
                                mGenseeVideoUtil.pausePlayer();
                                // Hands GenseeVideoUtil a callback that restarts the check loop
                                // through getVideoTime, so the limit is enforced again after the
                                // player's pause action.
                                mGenseeVideoUtil.setPauseDoThings(new GenseeVideoUtil.PauseDoThings() {
                                    @Override
                                    public void pauseThings() {
                                        getVideoTime();
                                    }
                                });
                            }
                        } else {
                            // Allowed through: the loop stops here, and only a pause callback
                            // registered earlier can restart it.
                            if (mTimer != null) {
                                mTimer.cancel();
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Returns true and shows a dialog when playback must stop: a login dialog when user is null,
     * or the purchase dialog when logged in but isPayed is false; otherwise returns false. Each
     * true return also sets isForceStop. A new dialog is built on every call.
     */
    private boolean checkAuth() {
        if (user == null) {
            isForceStop = true;
            final RxDialogSureCancel dialog = new RxDialogSureCancel(this);
            dialog.getTitleView().setText("请登录");
            dialog.getContentView().setText("试听已结束！请先登录");
            // The labels are crossed on purpose with the listeners below: the cancel button leads
            // to login and the sure button only dismisses.
            dialog.setCancel("去登录");
            dialog.setSure("取消");
            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OneseriesActivity.this, NewLoginActivity.class);
                    // The gotag extra carries a deep link built from this series id.
                    intent.putExtra("gotag", "lessons://x.lessons.example/jpk?id=" + id);
                    startActivity(intent);
                }
            });
            dialog.setSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog.show();
            return true;
        } else if (user != null && !isPayed) {
            isForceStop = true;
            payDialog();
            return true;
        }
        return false;
    }

    /**
     * Cancels any running timer first so only one loop posts 9999, then creates a daemon Timer
     * that posts immediately and then every 1000 ms.
     */
    private void getVideoTime() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer(true);
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(9999);
            }
        }, 0, 1000);
    }


    /**
     * Does nothing until the series detail has loaded. The pay button opens the order screen with
     * the series bean as the "info" extra, which putExtra accepts only for a Serializable or
     * Parcelable object.
     */
    private void payDialog() {
        if (mSerieslessBean == null) {
            return;
        }
        final RxDialogSureCancel dialog = new RxDialogSureCancel(OneseriesActivity.this);
        dialog.getTitleView().setText("支付");
        dialog.getContentView().setText("购买观看完整版？");
        dialog.setCancel("支付");
        // As in checkAuth, the cancel view is the pay action and the sure view dismisses.
        dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OneseriesActivity.this, StudyseriseOrderActivity.class);

                intent.putExtra("info", mSerieslessBean);

                startActivity(intent);
            }
        });
        dialog.setSure("取消");
        dialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

            }
        });

        dialog.show();
    }

    /**
     * CC-player counterpart of getVideoTime: every second it posts 2222 with the player as obj, on
     * a non-daemon Timer.
     */
    private void startTimer() {
        mTimer = new Timer();

        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = 2222;
                message.obj = mCcPlayerVideo;
                mHandler.sendMessage(message);

            }
        };

        mTimer.schedule(mTimerTask, 0, 1000);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen on while this activity is showing video.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                , WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_oneseries);
        id = getIntent().getIntExtra("id", 69);

        mShowPlayer = (LinearLayout) findViewById(R.id.layout_showplayer);



        mNum = (TextView) findViewById(R.id.num);


        mWatch = (TextView) findViewById(R.id.watch);
        mBuy = (TextView) findViewById(R.id.buy);

        mBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is judged here by the stored "userinfo" preference and then by user; when
                // the preference exists but user is null, the tap does nothing.
                if (RxDataTool.isNullString(RxSPTool.getContent(OneseriesActivity.this, "userinfo"))) {
                    startActivity(new Intent(OneseriesActivity.this, NewLoginActivity.class));
                } else {
                    //已登录
                    if (user != null) {
                        payDialog();

                    }
                }
            }
        });
        mCover = (ImageView) findViewById(R.id.iv);
        mTitle = (RxTitle) findViewById(R.id.title);
        mTitle.setLeftFinish(this);

        mTitle.setRightIcon(R.mipmap.icon_illcase_share_article);
        mTitle.setRightIconVisibility(true);

        /* 数据 */

        int uid = 0;
        // uid stays 0 when logged out and is sent as-is in the detail request.
        if (user != null)
            uid = user.getUid();

        // Everything that needs mSerieslessBean, including the share and watch listeners, the
        // player and the preview loop, is set up only inside this callback.
        OkHttp.getAsync("http://api.lessons.example/Serieslessondetail/index/lessonid/" + id + "/uid/" + uid, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

            }

            @Override
            public void requestSuccess(String result) {
                Type type = new TypeToken<BaseinfonoarrayBean<SerieslessBean>>() {
                }.getType();
                BaseinfonoarrayBean<SerieslessBean> onseriesbean = gson.fromJson(result, type);
                // With this TypeToken, getListdata yields a single SerieslessBean, not a list.
                mSerieslessBean = onseriesbean.getListdata();

                mTitle.setTitle(mSerieslessBean.getLessname());

                /* 基本信息*/

                Picasso.with(getApplicationContext())
                        .load("http://appweb.lessons.example/" + mSerieslessBean.getLesscover())
                        .placeholder(R.mipmap.demo1)
                        .into(mCover);

                mNum.setText("已报名：" + mSerieslessBean.getApplynum() + "人");

                /* title */

                mTitle.setTitle(mSerieslessBean.getLessname());
                mTitle.setRightIconOnClickListener(new View.OnClickListener() {
                    // 分享
                    @Override
                    public void onClick(View v) {

                        // The share payload is [url, title]; the url is built from the series id,
                        // unless getJpkid is positive, in which case that id is used instead.
                        String[] STR1 = new String[]{
                                "https://x.lessons.example/jpkindex.php?s=/Headpage/Lesson/index/id/" + mSerieslessBean.getId() + "/mobile/1", mSerieslessBean.getLessname()};

                        String[] d = STR1;
                        if (mSerieslessBean.getJpkid() > 0) {
                            String[] STR3 = new String[]{
                                    "https://x.lessons.example/jpkindex.php?s=/Headpage/Lesson/index/id/" + mSerieslessBean.getJpkid() + "/mobile/1", mSerieslessBean.getLessname()};

                            d = STR3;
                        }

                        wxsahre = new Wxshareutils(OneseriesActivity.this, OneseriesActivity.this, d);
                        wxsahre.showPupup();
                        // The second share popup is shown through the handler 500 ms after the
                        // first.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (wxsahre != null)
                                    wxsahre.showturePopup();
                            }
                        }, 500);
                    }

                });
                mWatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), JpkuseroneActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("jpkname", mSerieslessBean.getLessname());
                        startActivity(intent);
                    }
                });




                /* 创建播放器*/
                HashMap<String, String> videoInfo = new HashMap<>();
                // The Gensee player reads its video from the "videoId" key, filled from videoplug.
                videoInfo.put("videoId", mSerieslessBean.getVideoplug());

                mGenseeVideoUtil = new GenseeVideoUtil(OneseriesActivity.this, videoInfo);
                View genseeView = mGenseeVideoUtil.showGenseeVideo();
                mShowPlayer.addView(genseeView);


                // Entering full screen hides the title bar and sets the fullscreen window flag;
                // leaving restores both.
                mGenseeVideoUtil.setThingsFullScreen(new GenseeVideoUtil.SetFullScreen() {
                    @Override
                    public void fullScreenDoThings() {
                        mTitle.setVisibility(View.GONE);
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }

                    @Override
                    public void reduceScreenDoThings() {
                        mTitle.setVisibility(View.VISIBLE);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                });

                // Started only after the player exists, because the 9999 branch calls
                // mGenseeVideoUtil without a null check.
                getVideoTime();

                }

        });

        // Runs only when "userinfo" is stored, and reads user.getAuthcode() directly, so it
        // expects user to be non-null whenever that preference is set.
        if (!RxDataTool.isNullString(RxSPTool.getContent(this, "userinfo"))) {

            //判断是否支付

            Map map = new HashMap(2);
            map.put("id", id + "");
            map.put("code", user.getAuthcode());

            OkHttp.postAsync("http://api.lessons.example/Isapplyandroid", map, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {

                }

                @Override
                public void requestSuccess(String result) {
                    // Any reply other than exactly "1" leaves isPayed false and the buy and watch
                    // buttons visible.
                    if (result.equals("1")) {

                        isPayed = true;

                        mBuy.setVisibility(View.GONE);
                        mWatch.setVisibility(View.GONE);


                    }


                }
            });

        }


        mWebView = (WebView) findViewById(R.id.info);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl("http://appweb.lessons.example/xxx/classinfo/indexwx/id/" + id);
        // Section clicks in the page reach dofun through the bridge object named "android".
        mWebView.addJavascriptInterface(new OneseriesActivity.JavascriptCloseInterface(), "android");


    }

    /**
     * Methods marked JavascriptInterface run on a WebView background thread, which is why dofun
     * moves its work onto the UI thread before showing dialogs.
     */
    private class JavascriptCloseInterface {
        @JavascriptInterface
        public void dofun(final String secid) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The boolean from checkAuth is ignored; isForceStop decides instead, and
                    // since it is never cleared, one refused check blocks every later section
                    // switch.
                    checkAuth();

                    if (!isForceStop) {
                        OkHttp.getAsync("http://api.lessons.example/Getsectiondetail/index/secid/" + secid, new OkHttp.DataCallBack() {
                            @Override
                            public void requestFailure(Request request, IOException e) {

                            }

                            @Override
                            public void requestSuccess(String result) {
                                Type type = new TypeToken<BaseinfonoarrayBean<SectionBean>>() {
                                }.getType();
                                BaseinfonoarrayBean<SectionBean> secbean = gson.fromJson(result, type);
                                // Only result "0" switches the video; any other result is ignored.
                                // Gensee receives genvideo, while the CC player receives
                                // videoplug, which is also kept in mVideoCode.
                                if (secbean.getResult().equals("0")) {
                                    SectionBean sectionBean = secbean.getListdata();
                                    mVideoCode = sectionBean.getVideoplug();
                                    String videoid = sectionBean.getGenvideo();
                                    // 切换视频
                                    if (mGenseeVideoUtil != null) {
                                        mGenseeVideoUtil.changeToNext(videoid);
                                    }
                                    if (mCcPlayerVideo != null) {
                                        mCcPlayerVideo.ChangeToNext(mVideoCode);
                                    }

                                }

                            }
                        });
                    }
                }
            });
        }
    }
    /**
     * Saves the CC position before pausing; exceptions are printed and swallowed so that onPause
     * always completes.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (mCcPlayerVideo != null) {
            try {
                mCcPlayerVideoCurrentPosition = mCcPlayerVideo.getCurrentPosition();
                mCcPlayerVideo.pausePlay();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mCcPlayerVideo != null) {
            // Recreates the CC surface if it is missing when the activity returns from stopped.
            if (!mCcPlayerVideo.getSurfaceCreated()) {
                mCcPlayerVideo.CreateSurface();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mCcPlayerVideo != null) {
            // Applies the saved position 10 ms later, and only if the surface exists by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mCcPlayerVideo.getSurfaceCreated()) {
                            mCcPlayerVideo.setCurrentPosition(mCcPlayerVideoCurrentPosition);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 10);
        }
    }

    /**
     * Only the Gensee player is paused here; the CC player is paused in onPause instead.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mGenseeVideoUtil != null) {
            mGenseeVideoUtil.pausePlayer();
        }
    }
}
