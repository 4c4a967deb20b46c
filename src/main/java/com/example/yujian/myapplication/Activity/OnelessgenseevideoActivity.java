/*
 * Plays one recorded lesson through GenseeVideoUtil above a WebView that shows the class page, and
 * stops playback after ten minutes for users without access. onCreate builds the player, loads the
 * lesson detail and, for a logged-in user, fetches saved progress and VIP status. It then starts a
 * one-second Timer whose ticks reach mHandler as message 9999. Once playback passes 600 seconds,
 * the handler calls checkAuth: a denial pauses the player and sets a pause callback that restarts
 * the timer, while a pass stops the timer. mHandler also treats message 1111 as a payment result
 * and is the handler given to PayUtils, and onDestroy posts the final position as watch history.
 */
package com.example.yujian.myapplication.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.example.yujian.myapplication.bean.LessonList3;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.bean.UserVIPBean;
import com.example.yujian.myapplication.bean.VideorecordBean;
import com.example.yujian.myapplication.utils.GenseeVideoUtil;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.PayUtils;
import com.example.yujian.myapplication.utils.VipDialog;
import com.example.yujian.myapplication.utils.Wxshareutils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vondear.rxtools.RxTimeTool;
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

public class OnelessgenseevideoActivity extends ForegroundActivity {

    private RxTitle mRxTitle;
    private WebView mWebView;
    private RelativeLayout mRlVideo;
    private GenseeVideoUtil mGenseeVideoUtil;
    /**
     * Lesson id from the "classId" extra, or 1390 when it is absent; it is used in the page URL,
     * the detail and history requests and the login deep link.
     */
    private int mClassId;
    /**
     * Lesson detail; it stays null until the detail request succeeds, and both checkAuth and the
     * share button read it.
     */
    private LessonList3 lessonList3;
    private Gson mGson;
    private String errorStr;
    /**
     * Set to true only by the Vipinfo response when the expiry time is later than now; nothing
     * sets it back to false.
     */
    private boolean userVIP;
    /**
     * The single ticking timer; getVideoTime cancels the old one before replacing it.
     */
    private Timer mTimer;
    /**
     * Created when the user picks a VIP plan; the delayed popup call checks it for null.
     */
    private PayUtils payUtils;
    /**
     * Runs on the main thread, so the timer's background ticks and the payment results can show
     * dialogs and touch the player here.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1111 : // 支付宝
                    // Message 1111 carries a result map in msg.obj, which is wrapped in PayResult
                    // to read its status code.
                    @SuppressWarnings("unchecked") PayResult payResult =
                        new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // The payment dialog is closed before any status is reported, whatever the
                    // outcome.
                    payUtils.hideDialog();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        RxToast.info("支付成功");
                        // Only code 9000 leads to the VIP page; every other code just shows a
                        // toast.
                        startActivity(new Intent(OnelessgenseevideoActivity.this, UsermyvipActivity.class));
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        RxToast.info("支付结果确认中");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        RxToast.info("支付取消");
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        RxToast.info("网络异常");
                    } else if (TextUtils.equals(resultStatus, "5000")) {
                        RxToast.info("重复请求");
                    } else {
                        // 其他值就可以判断为支付失败，或者系统返回的错误
                        RxToast.info("支付失败");
                    }

                    break;

            }

            // Message 9999 comes from the timer once a second. The position is divided by 1000 and
            // compared with 10*60. For example, 605000 gives 605, which is above 600, so the check
            // runs; 590000 gives 590 and the tick does nothing.
            if (msg.what == 9999){
                int time = mGenseeVideoUtil.getLocationPosition()/1000;
                if (time>10*60){
                    // True means access is refused and checkAuth has already shown a dialog.
                    mFalseAuth = checkAuth();
                    if (mFalseAuth){
                        if (mTimer!=null){
                            mTimer.cancel();
                        }
                        if (mGenseeVideoUtil!=null){
                            // Playback stops here, and the pause callback restarts the timer via
                            // getVideoTime, so later ticks past 600 seconds repeat the check and
                            // the dialog.
                            mGenseeVideoUtil.pausePlayer();
                            mGenseeVideoUtil.setPauseDoThings(new GenseeVideoUtil.PauseDoThings() {
                                @Override
                                public void pauseThings() {
                                    getVideoTime();
                                }
                            });
                        }


                    }else {
                        // Access is granted, so the timer stops and ticking ends unless a pause
                        // callback set by an earlier denial restarts it.
                        if (mTimer!=null){
                            mTimer.cancel();
                        }
                    }
                }

            }
        }
    };
    /**
     * Result of the latest checkAuth call; true when access is refused.
     */
    private boolean mFalseAuth = false;
    /**
     * Returns true and shows a dialog when no user is logged in, or when the lesson's class power
     * is 2 and userVIP is false; otherwise it returns false and shows nothing. It reads
     * lessonList3, so it expects the detail request to have finished.
     */
    private boolean checkAuth(){
        UserBean currentUser = user;
        if (currentUser == null){
            errorStr = "试听已结束！请先登录";
                final RxDialogSureCancel confirmDialog = new RxDialogSureCancel(OnelessgenseevideoActivity.this);
                confirmDialog.getTitleView().setText("请登录");
                confirmDialog.getContentView().setText(errorStr);
            // The cancel-slot button is labelled to go to login and the sure-slot button to
            // dismiss, and the listeners below follow those labels.
            confirmDialog.setCancel("去登录");
            confirmDialog.setSure("取消");
            confirmDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OnelessgenseevideoActivity.this, NewLoginActivity.class);
                    // The gotag extra passes NewLoginActivity a deep link built from this lesson
                    // id and the lesson's uid.
                    intent.putExtra("gotag", "kq88://x.lessonapp.example/wangxiaovideo?classid="+mClassId+"&uid="+lessonList3.getUid());
                    startActivity(intent);
                }
            });
            confirmDialog.setSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog.cancel();
                }
            });
            confirmDialog.show();
            return true;
        }else if (currentUser != null && lessonList3.getClassPower() == 2 && !userVIP){
            errorStr = "此课程为VIP课程";
                final RxDialogSureCancel confirmDialog = new RxDialogSureCancel(OnelessgenseevideoActivity.this);
                confirmDialog.getTitleView().setText("充值");
                confirmDialog.getContentView().setText(errorStr);
            confirmDialog.setCancel("升级VIP");
            confirmDialog.setSure("取消");
            confirmDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.cancel();
                    final VipDialog dialog = new VipDialog(OnelessgenseevideoActivity.this);
                    dialog.setMyCallBack(new VipDialog.myCallBack() {
                        @Override
                        public void doBack() {
                            // A month count of 0 means no plan was picked, so the dialog is shown
                            // again instead of starting a payment.
                            int mounth = dialog.getMouth();
                            if (mounth == 0){
                                RxToast.error("选择会员种类！");
                                dialog.show();
                            }else{
                                Map<String, String> paramas = new HashMap<>();
                                paramas.put("monthnum", mounth+"");
                                paramas.put("code", user.getAuthcode());
                                // PayUtils receives mHandler, the handler that reads message 1111
                                // as a payment result, along with the month count and the user's
                                // auth code.
                                payUtils = new PayUtils(OnelessgenseevideoActivity.this, OnelessgenseevideoActivity.this, paramas, "http://api.lessonapp.example/Toaddvip/index", mHandler);
                                payUtils.showPupup();
                                // The second popup step is posted 500 ms after the first, and the
                                // null check guards the field at that later time.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (payUtils != null){
                                            payUtils.showturePopup();
                                        }
                                    }
                                },500);
                            }
                        }
                    });
                    dialog.show();
                }
            });
            confirmDialog.setSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog.cancel();
                }
            });
            confirmDialog.show();
            return true;
        }else{
            return false;
        }
    }
    /**
     * Starts or restarts the tick timer, cancelling any old one so ticks never come from two
     * timers at once. The Timer is a daemon that fires at once and then every 1000 ms. Each run
     * only sends message 9999, because the TimerTask runs off the main thread.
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
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this activity is in front.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_onelessgenseevideo);
        mRxTitle = findViewById(R.id.rx_title);
        mRxTitle.setLeftFinish(OnelessgenseevideoActivity.this);
        mRxTitle.setRightIcon(R.mipmap.icon_illcase_share_article);
        mRxTitle.setRightIconVisibility(true);
        // Sets a single-space title; the lesson name is not set here.
        mRxTitle.setTitle(" ");
        mWebView = findViewById(R.id.lessinfo);
        WebSettings settings = mWebView.getSettings();
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        settings.setJavaScriptEnabled(true);
        // Exposes JavascriptCloseInterface to the page as the JavaScript object question, so the
        // page can call question.over(classId, uid).
        mWebView.addJavascriptInterface(new JavascriptCloseInterface(), "question");
        mClassId = getIntent().getIntExtra("classId", 1390);
        mWebView.loadUrl("http://appweb.lessonapp.example/xxx/classinfo/index/id/"+mClassId);
        mRlVideo = findViewById(R.id.rl_video);
        HashMap<String, String> param = new HashMap<>();
        // The videoId extra reaches GenseeVideoUtil inside a map; a missing extra puts null in the
        // map.
        param.put("videoId", getIntent().getStringExtra("videoId"));
        mGenseeVideoUtil = new GenseeVideoUtil(OnelessgenseevideoActivity.this, param);
        View genseePlayer = mGenseeVideoUtil.showGenseeVideo();
        mRlVideo.addView(genseePlayer);
        // Entering full screen hides the title bar and sets FLAG_FULLSCREEN; leaving it reverses
        // both.
        mGenseeVideoUtil.setThingsFullScreen(new GenseeVideoUtil.SetFullScreen() {
            @Override
            public void fullScreenDoThings() {
                mRxTitle.setVisibility(View.GONE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            @Override
            public void reduceScreenDoThings() {
                mRxTitle.setVisibility(View.VISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        });

        // Fetches the lesson detail; a failure is ignored, which leaves lessonList3 null and the
        // share icon without a listener.
        OkHttp.getAsync("http://api.lessonapp.example/Livelessdetail/index/lessonid/"+mClassId, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

            }

            @Override
            public void requestSuccess(String result) {
                mGson = new Gson();
                Type type = new TypeToken<BaseinfonoarrayBean<LessonList3>>(){}.getType();
                BaseinfonoarrayBean<LessonList3> lessonList3BaseinfonoarrayBean = mGson.fromJson(result, type);
                lessonList3 = lessonList3BaseinfonoarrayBean.getListdata();
                // The share listener is set only here, once lessonList3 exists.
                mRxTitle.setRightIconOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String[] url_text;
                        // The shared link uses wxid when it is positive and the lesson id
                        // otherwise; for example, wxid 0 and id 42 share .../id/42/mobile/1.
                        if (lessonList3.getWxid() > 0){
                            url_text = new String[]{"https://x.lessonapp.example/index.php?s=/Headpage/Classinfo/index/id/"+lessonList3.getWxid()+"/mobile/1", lessonList3.getClassName()};
                        }else{
                            url_text = new String[]{"https://x.lessonapp.example/index.php?s=/Headpage/Classinfo/index/id/"+lessonList3.getId()+"/mobile/1", lessonList3.getClassName()};
                        }
                        Wxshareutils wxshare = new Wxshareutils(OnelessgenseevideoActivity.this, OnelessgenseevideoActivity.this,url_text);
                        wxshare.showPupup();
                        wxshare.showturePopup();
                    }
                });
            }
        });

        // Saved progress and VIP status are fetched only for a logged-in user, and both requests
        // send the same code and lessonid map.
        if (user != null){
            mGson = new Gson();
            Map<String, String> lessoninfo = new HashMap<>();
            lessoninfo.put("code", user.getAuthcode());
            lessoninfo.put("lessonid", mClassId+"");
            OkHttp.postAsync("http://api.lessonapp.example/Getwatchhisbycid", lessoninfo, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {

                }

                @Override
                public void requestSuccess(String result) {
                    Type type = new TypeToken<BaseinfonoarrayBean<VideorecordBean>>(){}.getType();
                    BaseinfonoarrayBean<VideorecordBean> videorecordBeanBaseinfonoarrayBean = mGson.fromJson(result, type);

                    VideorecordBean videorecordBean = videorecordBeanBaseinfonoarrayBean.getListdata();
                    if (videorecordBean != null){
                        // A stored overtime above zero resumes the player at that position; a zero
                        // value or a missing record starts from the beginning.
                        if (videorecordBean.getOvertime() > 0){
                            mGenseeVideoUtil.seekToPosition(videorecordBean.getOvertime());
                        }
                    }
                }
            });

            OkHttp.postAsync("http://api.lessonapp.example/Vipinfo", lessoninfo, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {

                }

                @Override
                public void requestSuccess(String result) {
                    Type type = new TypeToken<BaseinfonoarrayBean<UserVIPBean>>(){}.getType();
                    BaseinfonoarrayBean<UserVIPBean> userVIPBeanBaseinfonoarrayBean = mGson.fromJson(result, type);
                    UserVIPBean userVIPBean = userVIPBeanBaseinfonoarrayBean.getListdata();
                    // The current time in milliseconds becomes seconds by cutting the last three
                    // digits of its decimal text; for example, 12345678 becomes "12345". The
                    // result is parsed as an int and compared with the expiry time.
                    long time = RxTimeTool.getCurTimeMills();
                    String mtime = time + "";
                    // 毫秒转为秒
                    mtime = mtime.substring(0,mtime.length() - 3);
                    int date = Integer.parseInt(mtime);
                    if (userVIPBean != null && userVIPBean.getExpiretime() > date){
                        userVIP = true;
                    }
                }
            });
        }
        // Ticking starts right away, so the ten-minute check runs even before either request has
        // answered.
        getVideoTime();

    }

    /**
     * Bridge object that the page's JavaScript can call; over opens OnelessvideoActivity for the
     * given class.
     */
    public class JavascriptCloseInterface {
        @JavascriptInterface
        public void over(String classId, String uid){
            Intent intent = new Intent(getApplicationContext(), OnelessvideoActivity.class);
            // classId must be decimal text, or Integer.parseInt throws NumberFormatException.
            intent.putExtra("classId", Integer.parseInt(classId));
            intent.putExtra("uid", uid);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Progress is saved only for a logged-in user with a positive duration and position;
        // overtime is the position and alltime is the duration, in the player's units.
        if (user!=null&&mGenseeVideoUtil.getDuration()>0 && mGenseeVideoUtil.getLocationPosition()>0){
            Map<String, String> paramaters = new HashMap<>(2);
            paramaters.put("code", user.getAuthcode());
            paramaters.put("lessonid", ""+mClassId);
            paramaters.put("overtime", mGenseeVideoUtil.getLocationPosition()+"");
            if (mGenseeVideoUtil != null){
                paramaters.put("alltime", mGenseeVideoUtil.getDuration()+"");
            }
            // The response is only logged, and a failure is ignored.
            OkHttp.postAsync("http://api.lessonapp.example/Toaddwatchhis", paramaters, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {

                }

                @Override
                public void requestSuccess(String result) {
                    Log.i("lesson", result);

                }
            });
        }
        // The player is released and the timer cancelled only after the history request is built,
        // because that request reads the player's position and duration.
        if (mGenseeVideoUtil != null){
            mGenseeVideoUtil.destoryPlayer();
        }
        if (mTimer!=null){
            mTimer.cancel();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pausing on stop keeps playback from running while the activity is hidden.
        if (mGenseeVideoUtil != null){
            mGenseeVideoUtil.pausePlayer();
        }

    }
}
