/*
 * Plays a list of Gensee course episodes passed in the intent, resuming from a watch position
 * saved on the server and saving it again. onCreate builds the player wrapper and wires its
 * fullscreen, episode-picker, auto-next and player-start callbacks. It then loads the episode
 * whose id matches the "id" extra. mCurrentPlayCode, mCurrentEpisode and mNextEpisodeBean are
 * shared state that each episode switch updates together, and getNextEpisodeBean runs after every
 * change so auto-play moves on correctly. When the player starts, initPlayRecord fetches the saved
 * position and seeks at most once per chosen episode, guarded by mIsFirst; uploadRecord posts the
 * position before a picker switch and again from onDestroy.
 */
package com.example.yujian.myapplication.Activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.example.yujian.myapplication.Adapter.GSEpisodeAdapter;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.example.yujian.myapplication.bean.GSPlayerEpisodeBean;
import com.example.yujian.myapplication.bean.GSPlayerRecord;
import com.example.yujian.myapplication.utils.GenseeCampVideoUtil;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vondear.rxtools.view.RxTitle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

/**
 * Gensee播放界面
 */
public class OneCamplessgenseevideoActivity extends PersonbaseActivity {

    /**
     * Replaced in onCreate by the episodeList extra. getNextEpisodeBean reads it by position using
     * mCurrentEpisode + 1, so the next episode is found by list order rather than by id.
     */
    private List<GSPlayerEpisodeBean> list = new ArrayList<>();
    private GenseeCampVideoUtil GenseeCampVideoUtil;
    private RxTitle mRxTitle;
    private RelativeLayout mRlVideo;
    /**
     * Episode id of the video now playing. It is also the highlighted row and scroll target in the
     * picker, and the list index used by getNextEpisodeBean.
     */
    private int mCurrentEpisode;

    private GSPlayerEpisodeBean mNextEpisodeBean;//自动连播时下一集的播放信息

    private String mCurrentTitle;
    private int mID;
    /**
     * Play code of the current video, sent as videoUrl by both record requests. It must still name
     * the old video when uploadRecord runs during a switch.
     */
    private String mCurrentPlayCode;

    /**
     * True until initPlayRecord has sought once for the current video. Each picker click sets it
     * back to true so the newly chosen episode can resume from its own saved position.
     */
    private boolean mIsFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_one_camplessgenseevideo);
        // Without a logged-in user the layout is shown, but no player is created and none of the
        // callbacks below are registered. Both record requests need user.getAuthcode().
        if (user == null) {
            return;
        }
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        }

        mID = getIntent().getIntExtra("id", 1);
        // Unchecked cast of the serialized episode list supplied by the caller.
        list = (List<GSPlayerEpisodeBean>) getIntent().getSerializableExtra("episodeList");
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
                // The player's own title view shows mCurrentTitle only while fullscreen, because
                // the RxTitle bar is hidden then.
                GenseeCampVideoUtil.mTitleTV.setText(mCurrentTitle);
                mRxTitle.setVisibility(View.GONE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            @Override
            public void reduceScreenDoThings() {
                GenseeCampVideoUtil.mTitleTV.setText("");
                mRxTitle.setVisibility(View.VISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        });

        //选集点击事件
        if (list.size() > 1) {
            GenseeCampVideoUtil.setOnEpisode(new GenseeCampVideoUtil.onEpisode() {
                @Override
                public void changeEpisode(RecyclerView recyclerView, final PopupWindow popupWindow) {
                    final GSEpisodeAdapter episodeAdapter = new GSEpisodeAdapter(OneCamplessgenseevideoActivity.this);
                    episodeAdapter.fillList(list);
                    recyclerView.setAdapter(episodeAdapter);
                    episodeAdapter.setOnChangeTitleColor(new GSEpisodeAdapter.OnChangeTitleColor() {
                        @Override
                        public void changeColor(int position, GSEpisodeAdapter.EpisodeHolder holder) {
                            // The row whose position equals the current episode id gets blue text
                            // and a blue border; every other row gets white text and a fully
                            // transparent border.
                            if (position == mCurrentEpisode) {
                                holder.mTitle.setTextColor(Color.rgb(16, 142, 233));
                                holder.mTitle.setBorderColorNormal(Color.rgb(16, 142, 233));
                            } else {
                                holder.mTitle.setTextColor(Color.rgb(255, 255, 255));
                                holder.mTitle.setBorderColorNormal(Color.argb(0, 255, 255, 255));
                            }
                        }
                    });
                    recyclerView.scrollToPosition(mCurrentEpisode);
                    episodeAdapter.setOnItemClicked(new GSEpisodeAdapter.OnItemClicked() {
                        @Override
                        public void clicked(GSPlayerEpisodeBean gsPlayerEpisodeBean) {
                            mIsFirst = true;//点击选集时标志正在播放的视频是否第一次播放，是否当从上次观看记录暂停处继续播放

                            uploadRecord();//点击了新播放节，故而需要提交上一个播放节退出时的播放记录

                            popupWindow.dismiss();
                            // Order matters here: uploadRecord above must run while
                            // mCurrentPlayCode still holds the previous video, and the code is
                            // replaced only at this point.
                            mCurrentPlayCode = gsPlayerEpisodeBean.getmPlayCode();
                            GenseeCampVideoUtil.changeToNext(gsPlayerEpisodeBean.getmPlayCode());
                            mRxTitle.setTitle(gsPlayerEpisodeBean.getmTitle());
                            mCurrentEpisode = gsPlayerEpisodeBean.getmEpisodeID();
                            // Recomputed after mCurrentEpisode changes so auto-next follows the
                            // newly chosen episode.
                            getNextEpisodeBean();
                        }
                    });
                }
            });
        }

        View v = GenseeCampVideoUtil.showGenseeVideo();
        mRlVideo.addView(v);
        // Picks the starting episode by matching bean id to the "id" extra (default 1). If several
        // beans match, the last one wins. If none match, no video is loaded and mCurrentEpisode
        // stays 0.
        for (GSPlayerEpisodeBean bean : list) {
            if (bean.getId() == mID) {
                mCurrentPlayCode = bean.getmPlayCode();
                GenseeCampVideoUtil.changeToNext(bean.getmPlayCode());
                mRxTitle.setTitle(bean.getmTitle());
                mCurrentTitle = bean.getmTitle();
                mCurrentEpisode = bean.getmEpisodeID();
            }
        }
        // Must follow the loop, because it reads the mCurrentEpisode set there.
        getNextEpisodeBean();
        GenseeCampVideoUtil.setAutoNextEpisode(new GenseeCampVideoUtil.autoNextEpisode() {
            @Override
            public void onNextEpisode() {
                // When there is no following episode, the current play code is loaded again, which
                // restarts the same video.
                if (mNextEpisodeBean == null) {
                    Log.e("devlog","aaaaaaaa");
                    GenseeCampVideoUtil.changeToNext(mCurrentPlayCode);
                } else {
                    Log.e("devlog","bbbbbbb");
                    GenseeCampVideoUtil.changeToNext(mNextEpisodeBean.getmPlayCode());
                    mCurrentPlayCode = mNextEpisodeBean.getmPlayCode();
                    mRxTitle.setTitle(mNextEpisodeBean.getmTitle());
                    mCurrentEpisode = mNextEpisodeBean.getmEpisodeID();
                    // Moves the look-ahead one step so the next auto-advance continues down the
                    // list.
                    getNextEpisodeBean();
                }
            }
        });

        GenseeCampVideoUtil.setOnPlayerStart(new GenseeCampVideoUtil.onPlayerStart() {
            @Override
            public void playerStart() {
                // Every player start triggers a record lookup; mIsFirst decides whether that
                // lookup seeks.
                initPlayRecord();
            }
        });
    }

    /**
     * 获取下一个播放节，并记录下播放信息
     */
    private void getNextEpisodeBean() {
        // Example: with 3 episodes and mCurrentEpisode 1, the test 3 > 2 passes and list.get(2)
        // becomes next. With mCurrentEpisode 2, the test 3 > 3 fails and next is null, so
        // auto-next replays the current video.
        int listSize = list.size();
        if (listSize > (mCurrentEpisode + 1)) {
            mNextEpisodeBean = list.get(mCurrentEpisode + 1);
        } else {
            mNextEpisodeBean = null;
        }
    }

    /**
     * 获取视频播放记录
     */
    private void initPlayRecord() {
        // Sends the auth code and the current play code. A failed request is ignored, so no seek
        // happens and playback continues from where the player starts.
        HashMap<String, String> params = new HashMap<>();
        params.put("code", user.getAuthcode());
        params.put("videoUrl", mCurrentPlayCode);
        OkHttp.postAsync("http://api.lessons.example/Toaddvideohis/searchtime", params, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

            }

            @Override
            public void requestSuccess(String result) {
                Gson gson = new Gson();
                BaseinfonoarrayBean<GSPlayerRecord> basebean = gson.fromJson(result, new TypeToken<BaseinfonoarrayBean<GSPlayerRecord>>(){}.getType());
                if (basebean.getListdata() != null) {
                    Log.e("devlog",basebean.getListdata().toString());
                    Log.e("devlog",basebean.getListdata().getOvertime()+"======"+GenseeCampVideoUtil.mVideoAllTime);
                }
                // Seeks only when a record exists, this is the first start of the chosen video,
                // and the saved overtime is below mVideoAllTime. Example: saved 1200 against a
                // total of 3000 seeks to 1200; a saved value equal to the total is ignored.
                if (basebean.getListdata() != null && mIsFirst && basebean.getListdata().getOvertime() < GenseeCampVideoUtil.mVideoAllTime) {
                    GenseeCampVideoUtil.seekToPosition(basebean.getListdata().getOvertime());
                    mIsFirst = false;//只有视频真正start后该值才会重置为false,否则重置为true
                }
            }
        });
    }

    /**
     * 每次切换课程，或关闭界面时提交记录
     */
    private void uploadRecord() {
        // Positions of 5000 or less, in getLocationPosition's units, are not uploaded at all.
        if (GenseeCampVideoUtil.getLocationPosition() > 5000) {
            HashMap<String, String> param = new HashMap<>();
            param.put("code", user.getAuthcode());
            param.put("videoUrl", mCurrentPlayCode);
            // A position at or past the duration is stored as 0, so the next initPlayRecord for
            // this video seeks to 0 rather than to the end.
            if (GenseeCampVideoUtil.getLocationPosition() >= GenseeCampVideoUtil.getDuration()) {
                param.put("overtime", "" + 0);//视频播放完的时候，记录0s
            } else {
                param.put("overtime", "" + GenseeCampVideoUtil.getLocationPosition());
            }

            param.put("allTime", "" + GenseeCampVideoUtil.getDuration());

            OkHttp.postAsync("http://api.lessons.example/Toaddvideohis/index", param, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                }

                @Override
                public void requestSuccess(String result) {
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != GenseeCampVideoUtil) {
            GenseeCampVideoUtil.destoryPlayer();
        }
        try {
            // A single-episode list also posts a watch-history entry with the lesson id and title;
            // multi-episode lists send only the per-video record below.
            if (list.size()==1&&GenseeCampVideoUtil.getLocationPosition() > 5000) {
                HashMap<String, String> param = new HashMap<>();
                param.put("code", user.getAuthcode());
                param.put("lessonid", "" + list.get(0).getId());
                param.put("classname", list.get(0).getmTitle());
                param.put("overtime", "" + GenseeCampVideoUtil.getLocationPosition());
                param.put("alltime", GenseeCampVideoUtil.getDuration() + "");

                OkHttp.postAsync("http://api.lessons.example/Toaddwatchhis/index2", param, new OkHttp.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException e) {
                    }

                    @Override
                    public void requestSuccess(String result) {
                    }
                });}
            // Posts the per-video record for whatever is current when the screen closes. Any
            // exception in this block is caught and printed, so onDestroy still completes.
            uploadRecord();
            GenseeCampVideoUtil =null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != GenseeCampVideoUtil) {
            // Only pauses here; the player is released in onDestroy.
            GenseeCampVideoUtil.pausePlayer();
        }
    }
}
