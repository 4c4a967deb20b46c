/*
 * Plays the episodes of a series as a free audition that stops after a time limit and then asks
 * the user to log in or to buy. onCreate sets up the same Gensee player wrapper and episode picker
 * as the full player, then starts a one-second Timer. Each tick posts message 9999 to mHandler,
 * which checks the player position on the handler's thread. Once the limit is passed, checkAuth
 * shows a login or payment dialog, the timer is cancelled and the player is paused. Message 1111
 * carries a payment result map, which PayResult reads and which is reported as a toast.
 */
package com.example.yujian.myapplication.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.example.yujian.myapplication.Adapter.GSEpisodeAdapter;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.GSPlayerEpisodeBean;
import com.example.yujian.myapplication.bean.SerieslessBean;
import com.example.yujian.myapplication.utils.GenseeCampVideoUtil;
import com.example.yujian.myapplication.utils.PayUtils;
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
 * 系列课试听播放
 */
public class OnegenseeseriesauditionActivity extends ForegroundActivity {

    /**
     * Replaced in onCreate by the episodeList extra. checkAuth puts its first element's id into
     * the login return link.
     */
    private List<GSPlayerEpisodeBean> list = new ArrayList<>();
    private GenseeCampVideoUtil GenseeCampVideoUtil;
    private RxTitle mRxTitle;
    private RelativeLayout mRlVideo;
    /**
     * Episode id of the playing item, used to highlight and scroll to its row in the picker.
     */
    private int mCurrentEpisode;

    private int mID;
    private SerieslessBean mSerieslessBean;

    private Timer mTimer;

    /**
     * 试听计时与支付结果处理
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //试听超过10分钟
                case 9999:
                    // Integer division: a position of 601000 gives 601 and ends the audition,
                    // while 600999 gives 600 and playback continues. The check repeats on every
                    // tick until the timer is cancelled.
                    if (GenseeCampVideoUtil.getLocationPosition() / 1000 > 600) {
                        mFalseAuth = checkAuth();
                        if (mFalseAuth) {
                            if (mTimer != null) {
                                mTimer.cancel();
                            }
                            if (GenseeCampVideoUtil != null) {
                                GenseeCampVideoUtil.pausePlayer();
                                // Registers getVideoTime as the pause callback. Whenever the
                                // wrapper runs that callback, the timer is recreated and the limit
                                // check resumes.
                                GenseeCampVideoUtil.setPauseDoThings(new GenseeCampVideoUtil.PauseDoThings() {
                                    @Override
                                    public void pauseThings() {
                                        getVideoTime();
                                    }
                                });
                            }
                        }else{
                            if(mTimer!=null){
                                mTimer.cancel();
                            }
                        }
                    }
                    break;
                //支付结果
                case 1111:
                    // msg.obj must be a Map<String, String> of payment result fields; any other
                    // type fails this cast.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    payUtils.hideDialog();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        RxToast.info("支付成功");
                        // Opens MainActivity on success; this activity is not finished here.
                        startActivity(new Intent(OnegenseeseriesauditionActivity.this, MainActivity.class));
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            RxToast.info("支付结果确认中");

                        } else if (TextUtils.equals(resultStatus, "6001")) {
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
            }
        }
    };

    private PayUtils payUtils;
    /**
     * Holds the last checkAuth result and is read only inside the 9999 branch.
     */
    private boolean mFalseAuth = false;
    /**
     * Message for the login dialog, set only when no user is logged in.
     */
    private String errorStr;

    /**
     * 试听结束后弹出登录或购买提示
     *
     * @return 总为 true
     */
    private boolean checkAuth() {

        // Without a user the dialog offers login. The cancel-side button carries the login text
        // and opens NewLoginActivity with a gotag link built from the first episode's id; the
        // sure-side button closes the dialog.
        if (user == null) {
            errorStr = "试听已结束！请先登录";
            final RxDialogSureCancel dialog = new RxDialogSureCancel(this);
            dialog.getTitleView().setText("请登录");
            dialog.getContentView().setText(errorStr);
            dialog.setCancel("去登录");
            dialog.setSure("取消");

            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OnegenseeseriesauditionActivity.this, NewLoginActivity.class);
                    intent.putExtra("gotag", "appscheme://series/?lessonid=" + list.get(0).getId());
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

        } else {
            // With a user, the cancel-side button opens StudyseriseOrderActivity with the series
            // bean, and the sure-side button closes the dialog. Here the listeners are set on the
            // button views directly.
            final RxDialogSureCancel dialog = new RxDialogSureCancel(this);
            dialog.getTitleView().setText("支付");
            dialog.getContentView().setText("购买观看完整版？");
            dialog.setCancel("支付");
            dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OnegenseeseriesauditionActivity.this, StudyseriseOrderActivity.class);
                    intent.putExtra("info",mSerieslessBean);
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

        return true;
    }

    /**
     * This cancels any previous Timer and creates a new daemon Timer on every call.
     */
    private void getVideoTime() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Timer(true) runs on a daemon thread. A delay of 0 and a period of 1000 ms give one check
        // immediately and then one per second. The task only posts to mHandler, leaving all player
        // and UI work to the handler's thread.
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
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_one_camplessgenseevideo);

        mID = getIntent().getIntExtra("id", 1);
        list = (List<GSPlayerEpisodeBean>) getIntent().getSerializableExtra("episodeList");
        // Series info passed to the order screen from the payment dialog.
        mSerieslessBean= (SerieslessBean) getIntent().getSerializableExtra("serieslessBean");
        mRxTitle = (RxTitle) findViewById(R.id.rx_title);
        mRxTitle.setLeftFinish(this);
        mRlVideo = (RelativeLayout) findViewById(R.id.rl_video);

        HashMap<String, String> param = new HashMap<>();
        param.put("videoId", "");
        GenseeCampVideoUtil = new GenseeCampVideoUtil(this, param);

        //进入和退出全屏时要做的事
        GenseeCampVideoUtil.setThingsFullScreen(new GenseeCampVideoUtil.SetFullScreen() {
            @Override
            public void fullScreenDoThings() {
                mRxTitle.setVisibility(View.GONE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            @Override
            public void reduceScreenDoThings() {
                mRxTitle.setVisibility(View.VISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        });

        // With a single episode no picker callback is registered.
        if (list.size() > 1) {
            GenseeCampVideoUtil.setOnEpisode(new GenseeCampVideoUtil.onEpisode() {
                @Override
                public void changeEpisode(RecyclerView recyclerView, final PopupWindow popupWindow) {
                    final GSEpisodeAdapter episodeAdapter = new GSEpisodeAdapter(OnegenseeseriesauditionActivity.this);
                    episodeAdapter.fillList(list);
                    recyclerView.setAdapter(episodeAdapter);
                    episodeAdapter.setOnChangeTitleColor(new GSEpisodeAdapter.OnChangeTitleColor() {
                        @Override
                        public void changeColor(int position, GSEpisodeAdapter.EpisodeHolder holder) {
                            if (position == mCurrentEpisode) {
                                holder.mTitle.setTextColor(Color.rgb(16, 142, 233));
                                holder.mTitle.setBorderColorNormal(Color.rgb(16, 142, 233));
                            } else {
                                holder.mTitle.setTextColor(Color.rgb(255, 255, 255));
                                holder.mTitle.setBorderColorNormal(Color.rgb(255, 255, 255));
                            }
                        }
                    });
                    recyclerView.scrollToPosition(mCurrentEpisode);
                    // Switching episodes does not reset the timer; on the next tick the limit is
                    // checked against the new video's position.
                    episodeAdapter.setOnItemClicked(new GSEpisodeAdapter.OnItemClicked() {
                        @Override
                        public void clicked(GSPlayerEpisodeBean gsPlayerEpisodeBean) {

                            popupWindow.dismiss();
                            GenseeCampVideoUtil.changeToNext(gsPlayerEpisodeBean.getmPlayCode());
                            mRxTitle.setTitle(gsPlayerEpisodeBean.getmTitle());
                            mCurrentEpisode = gsPlayerEpisodeBean.getmEpisodeID();
                        }
                    });
                }
            });
        }

        View v = GenseeCampVideoUtil.showGenseeVideo();
        mRlVideo.addView(v);
        // Starts with the episode whose id matches the "id" extra (default 1). The last match
        // wins, and no video loads if none match.
        for (GSPlayerEpisodeBean bean : list) {
            if (bean.getId() == mID) {
                GenseeCampVideoUtil.changeToNext(bean.getmPlayCode());
                mRxTitle.setTitle(bean.getmTitle());
                mCurrentEpisode = bean.getmEpisodeID();
            }
        }

        // Started last so that its first, immediate tick finds the player wrapper already created.
        getVideoTime();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != GenseeCampVideoUtil) {
            GenseeCampVideoUtil.destoryPlayer();
        }
        // Stops further ticks from posting to mHandler after the screen closes.
        if(mTimer!=null){
            mTimer.cancel();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != GenseeCampVideoUtil) {
            // Pauses only; the timer keeps ticking while the screen is stopped, and the player is
            // released in onDestroy.
            GenseeCampVideoUtil.pausePlayer();
        }
    }
}
