/*
 * Shows a series course's detail screen: a header filled from a lesson-detail request, a WebView
 * page about the lesson, and buttons to buy, watch or play. onCreate reads the lesson id, builds
 * the views through initView, which fetches the lesson into mSerieslessBean, and then asks the
 * server whether the signed-in user has registered, recording the answer in isPayed. The play
 * button and the page's JavaScript call dofun both turn the lesson's section list into a
 * GSPlayerEpisodeBean list for the full player. Signed-out or unregistered users instead get a
 * one-episode trial built from the lesson's own video code. checkAuth sets isForceStop and shows a
 * login or payment dialog when a JavaScript play request has no user or no registration.
 */
package com.example.yujian.myapplication.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.example.yujian.myapplication.bean.GSPlayerEpisodeBean;
import com.example.yujian.myapplication.bean.SectionBean;
import com.example.yujian.myapplication.bean.SerieslessBean;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.Wxshareutils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.RxDataTool;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 系列课程详情页
 */

public class OneseriesinfoActivity extends ForegroundActivity {


    /**
     * Gets its click listener only after the lesson detail has loaded, so taps before that do
     * nothing.
     */
    private RelativeLayout mPlayBtn;

    /**
     * Null until the lesson-detail request in initView succeeds; payDialog and dofun check it, and
     * the share, watch and play listeners are only attached once it is set.
     */
    private SerieslessBean mSerieslessBean;

    private Gson gson;
    public RxTitle mTitle;
    private ImageView mCover;
    private TextView mNum;
    private TextView mWatch;
    private TextView mBuy;
    /**
     * Lesson id from the launching intent, defaulting to 69. It is used in the detail,
     * registration, WebView and login-return URLs.
     */
    private int id;
    private LinearLayout mShowPlayer;
    private WebView mWebView;
    private Wxshareutils mWxshareutils;//微信分享控件

    /**
     * Offers to buy the series and opens the order screen with the loaded lesson. It returns
     * without a dialog if the lesson has not arrived yet, because the order screen needs it.
     */
    private void payDialog(){
        if (mSerieslessBean == null) {
            return;
        }
        final RxDialogSureCancel dialog = new RxDialogSureCancel(this);
        dialog.getTitleView().setText("支付");
        dialog.getContentView().setText("购买观看完整版？");
        // The dialog's cancel-side button is relabelled as the pay action and its sure-side button
        // as cancel, so the listeners below follow the labels, not the button roles.
        dialog.setCancel("支付");
        dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(OneseriesinfoActivity.this,StudyseriseOrderActivity.class);
                // Passes the whole lesson bean to the order screen, so SerieslessBean must stay
                // parcelable or serializable for putExtra to accept it.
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

    /**
     * Set by checkAuth when a JavaScript play request is blocked; dofun reads this flag rather
     * than checkAuth's return value.
     */
    private Boolean isForceStop = false;
    /**
     * Becomes true only when the registration check in onCreate answers "1"; checkAuth treats any
     * other state as unpaid.
     */
    private Boolean isPayed = false;

    /**
     * Returns true and sets isForceStop when playback must stop. With no user it offers login;
     * with a user but isPayed false it opens payDialog. Only a signed-in, registered user gets
     * false.
     */
    private boolean checkAuth() {
        if (user == null) {
            isForceStop = true;
            final RxDialogSureCancel dialog = new RxDialogSureCancel(this);
            dialog.getTitleView().setText("请登录");
            dialog.getContentView().setText("试听已结束！请先登录");
            dialog.setCancel("去登录");
            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OneseriesinfoActivity.this, NewLoginActivity.class);
                    intent.putExtra("gotag", "comkqcn://series/?lessonid=" + id);
                    startActivity(intent);
                }
            });
            dialog.setSure("取消");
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

    //js调用播放视频
    private class JavascriptCloseInterface {

        /**
         * Exposed to the page as the "android" object, so page script calls
         * android.dofun(sectionId) to play a section.
         */
        @JavascriptInterface
        public void dofun(final String sectionId) {
            // The JavaScript bridge calls in on a background thread, and checkAuth shows dialogs,
            // so the work is moved to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    checkAuth();
                    // Two requests run in sequence: the section-detail request's body is not read,
                    // and only its success lets the section-list request for the whole series go
                    // ahead.
                    if (!isForceStop && mSerieslessBean != null)
                        OkHttp.getAsync("http://api.courses.example/Getsectiondetail/index/secid/" + sectionId, new OkHttp.DataCallBack() {
                            @Override
                            public void requestFailure(Request request, IOException e) {

                            }

                            @Override
                            public void requestSuccess(String result) {

                                OkHttp.getAsync("http://api.courses.example/Serieslessonlist/sectionlist/id/" + mSerieslessBean.getId(), new OkHttp.DataCallBack() {
                                    @Override
                                    public void requestFailure(Request request, IOException e) {

                                    }

                                    @Override
                                    public void requestSuccess(String result) {
                                        // Builds the episode list from every section of the
                                        // series, so the player can move between sections, not
                                        // just the one tapped.
                                        List<GSPlayerEpisodeBean> episodes = new ArrayList<>();
                                        Type type = new TypeToken<BaseinfoBean<SectionBean>>() {
                                        }.getType();
                                        BaseinfoBean<SectionBean> bean = gson.fromJson(result, type);
                                        // A result of "0" marks success; any other result starts
                                        // nothing and shows no message.
                                        if (bean.getResult().equals("0")) {
                                            List<SectionBean> list = bean.getListdata();
                                            for (int i = 0; i < list.size(); i++) {
                                                GSPlayerEpisodeBean gsPlayerEpisodeBean = new GSPlayerEpisodeBean();
                                                // Episode ids are list positions: for sections
                                                // "101", "102" and "103" they are 0, 1 and 2, while
                                                // setId keeps 101, 102 and 103. Integer.parseInt
                                                // throws if a section id is not numeric.
                                                gsPlayerEpisodeBean.setmEpisodeID(i);
                                                gsPlayerEpisodeBean.setmPlayCode(list.get(i).getGenvideo());
                                                gsPlayerEpisodeBean.setmTitle(list.get(i).getSectionname());
                                                gsPlayerEpisodeBean.setId(Integer.parseInt(list.get(i).getId()));
                                                episodes.add(gsPlayerEpisodeBean);
                                            }
                                            Intent intent = new Intent(getApplicationContext(), OneCamplessgenseevideoActivity.class);
                                            // Starts playback at the section the page asked for,
                                            // for example 102, not at the first section.
                                            intent.putExtra("id", Integer.parseInt(sectionId));
                                            intent.putExtra("episodeList", (Serializable) episodes);
                                            startActivity(intent);
                                        }

                                    }
                                });

                            }
                        });
                }
            });
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this screen is showing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        gson = new Gson();
        setContentView(R.layout.activity_oneseries);
        id = getIntent().getIntExtra("id", 69);

        // Must run before the registration request below, because its callback hides mBuy and
        // mWatch, which initView looks up.
        initView();
        //获取该用户是否已报名
        if (!RxDataTool.isNullString(RxSPTool.getContent(OneseriesinfoActivity.this, "userinfo"))) {  //用户已经登录了的
            //判断是否已经报名了 1是报名，0未报名
            Map<String, String> params = new HashMap<>(2);
            // The check runs only when shared preferences hold "userinfo", and it takes the auth
            // code from the inherited user field.
            params.put("id", "" + id);
            params.put("code", user.getAuthcode());
            OkHttp.postAsync("http://api.courses.example/Isapplyandroid", params, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {

                }

                @Override
                public void requestSuccess(String result) {

                    // The endpoint answers "1" for registered users. Hiding the buy and watch
                    // buttons leaves only the play paths, which take the full-player route for
                    // such users.
                    if (result.equals("1")) {  //报名了
                        //已报名
                        isPayed = true;
                        mBuy.setVisibility(View.GONE);
                        mWatch.setVisibility(View.GONE);


                    }
                }
            });

        }
        mWebView = (WebView) findViewById(R.id.info);
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript must be on for the page to call the "android" bridge registered below.
        webSettings.setJavaScriptEnabled(true);


        // The page is chosen by the same lesson id as the native header.
        mWebView.loadUrl("http://web.courses.example/xxx/classinfo/indexwx/id/" + id);


        mWebView.addJavascriptInterface(new OneseriesinfoActivity.JavascriptCloseInterface(), "android");


    }

    /**
     * Looks up the views, wires the buy button, then fetches the lesson detail. Share, watch and
     * play listeners are attached inside the success callback because they need mSerieslessBean.
     */
    private void initView() {
        mShowPlayer = (LinearLayout) findViewById(R.id.layout_showplayer);
        mNum = (TextView) findViewById(R.id.num);
        mWatch = (TextView) findViewById(R.id.watch);
        mBuy = (TextView) findViewById(R.id.buy);
        mBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign-in is judged from the stored "userinfo" string here. A stored value with a
                // null user does neither action.
                if (RxDataTool.isNullString(RxSPTool.getContent(OneseriesinfoActivity.this, "userinfo"))) {  //用户未登录的
                    startActivity(new Intent(OneseriesinfoActivity.this, NewLoginActivity.class));

                } else if (user != null) {
                    //用户已经登录了的
                    payDialog();


                }


            }
        });
        mCover = (ImageView) findViewById(R.id.iv);
        mTitle = (RxTitle) findViewById(R.id.title);
        mTitle.setLeftFinish(this);
        mTitle.setRightIcon(R.mipmap.icon_illcase_share_article);
        mTitle.setRightIconVisibility(true);
        mPlayBtn = (RelativeLayout) findViewById(R.id.play_btn);
        // A uid of 0 stands for a signed-out user in the detail URL, for example
        // .../lessonid/69/uid/0.
        int uid = 0;
        if (user != null) {
            uid = user.getUid();
        }
        OkHttp.getAsync("http://api.courses.example/Serieslessondetail/index/lessonid/" + id + "/uid/" + uid, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

            }

            @Override
            public void requestSuccess(String result) {
                Type type = new TypeToken<BaseinfonoarrayBean<SerieslessBean>>() {


                }.getType();
                BaseinfonoarrayBean<SerieslessBean> listdata = gson.fromJson(result, type);
                // Stores the parsed lesson; from here payDialog and dofun can act.
                mSerieslessBean = listdata.getListdata();

                mTitle.setTitle(mSerieslessBean.getLessname());

                // The cover field holds a path relative to the site root, so it is appended to the
                // host. The placeholder shows until the image loads.
                Picasso.with(getApplicationContext()).load("https://www.courses.example/" + mSerieslessBean.getLesscover()).placeholder(R.mipmap.demo1).into(mCover);

                // Shows the applicant count, for example "已报名：25人" when getApplynum returns 25.
                mNum.setText("已报名：" + mSerieslessBean.getApplynum() + "人");

                mTitle.setTitle(mSerieslessBean.getLessname());
                mTitle.setRightIconOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        String[] call;
                        // The shared link points to the lesson's page by its own id, with the
                        // lesson name as the second element.
                        call = new String[]{"https://www.courses.example/jpkindex.php?s=/Headpage/Lesson/index/id/" + mSerieslessBean.getId() + "/mobile/1", mSerieslessBean.getLessname()};


                        // A positive jpkid replaces the lesson id in the link; jpkid 12 gives
                        // .../Lesson/index/id/12/mobile/1.
                        if(mSerieslessBean.getJpkid()>0){
                            call = new String[]{"https://www.courses.example/jpkindex.php?s=/Headpage/Lesson/index/id/" + mSerieslessBean.getJpkid()  + "/mobile/1", mSerieslessBean.getLessname()};

                        }
                        // A new share helper is made on each tap with the chosen link and title,
                        // then its first popup is shown.
                        mWxshareutils = new Wxshareutils(OneseriesinfoActivity.this, OneseriesinfoActivity.this, call);
                        mWxshareutils.showPupup();

                        // The second popup is shown 500 ms after the first. The null check guards
                        // the field at that later time.
                        new Handler().postDelayed(new Runnable(){
                            public void run() {
                                if (mWxshareutils != null) {
                                    mWxshareutils.showturePopup();
                                }
                            }
                        }, 500);



                    }
                });

                // Opens another screen with this lesson's id and name. onCreate hides this button
                // for registered users.
                mWatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), JpkuseroneActivity.class);

                        intent.putExtra("id", id);
                        intent.putExtra("jpkname", mSerieslessBean.getLessname());
                        startActivity(intent);
                    }
                });

                // Signed-in users are checked against the registration endpoint again on each tap
                // rather than relying on isPayed. Signed-out users go straight to the trial.
                mPlayBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<GSPlayerEpisodeBean> episodes = new ArrayList<>();
                        if (user != null) {
                            Map<String, String> params = new HashMap<>(2);
                            params.put("id", "" + id);
                            params.put("code", user.getAuthcode());
                            OkHttp.postAsync("http://api.courses.example/Isapplyandroid", params, new OkHttp.DataCallBack() {
                                @Override
                                public void requestSuccess(String result) {

                                    // Registered users get the full player fed from the series'
                                    // section list.
                                    if (result.equals("1")) {  //报名了
                                        //已报名


                                        OkHttp.getAsync("http://api.courses.example/Serieslessonlist/sectionlist/id/" + mSerieslessBean.getId(), new OkHttp.DataCallBack() {
                                            @Override
                                            public void requestFailure(Request request, IOException e) {

                                            }

                                            @Override
                                            public void requestSuccess(String result) {

                                                Type type = new TypeToken<BaseinfoBean<SectionBean>>() {


                                                }.getType();
                                                BaseinfoBean<SectionBean> listdata = gson.fromJson(result, type);


                                                // An empty section list or a non-"0" result starts
                                                // nothing, which also keeps list.get(0) below from
                                                // failing.
                                                if (listdata.getResult().equals("0") && !listdata.getListdata().isEmpty()) {
                                                    List<SectionBean> list = listdata.getListdata();

                                                    for (int i = 0; i < list.size(); i++) {
                                                        GSPlayerEpisodeBean gsPlayerEpisodeBean = new GSPlayerEpisodeBean();
                                                        gsPlayerEpisodeBean.setmEpisodeID(i);
                                                        gsPlayerEpisodeBean.setmPlayCode(list.get(i).getGenvideo());
                                                        gsPlayerEpisodeBean.setmTitle(list.get(i).getSectionname());
                                                        gsPlayerEpisodeBean.setId(Integer.parseInt(list.get(i).getId()));
                                                        episodes.add(gsPlayerEpisodeBean);
                                                    }
                                                    Intent intent = new Intent(getApplicationContext(), OneCamplessgenseevideoActivity.class);
                                                    // Playback starts at the first section, whose parsed
                                                    // id becomes the starting id.
                                                    intent.putExtra("id", Integer.parseInt(list.get(0).getId()));
                                                    intent.putExtra("episodeList", (Serializable) episodes);
                                                    startActivity(intent);

                                                }

                                            }
                                        });


                                    } else {


                                        // For unregistered users the trial is a single episode,
                                        // numbered 0, built from the lesson's own video code and
                                        // name rather than from any section.
                                        GSPlayerEpisodeBean gsPlayerEpisodeBean = new GSPlayerEpisodeBean();
                                        gsPlayerEpisodeBean.setmEpisodeID(0);
                                        gsPlayerEpisodeBean.setmPlayCode(mSerieslessBean.getVideoplug());
                                        gsPlayerEpisodeBean.setmTitle(mSerieslessBean.getLessname());
                                        gsPlayerEpisodeBean.setId(mSerieslessBean.getId());
                                        episodes.add(gsPlayerEpisodeBean);


                                        //未报名
                                        Intent intent = new Intent(getApplicationContext(), OnegenseeseriesauditionActivity.class);
                                        // The trial screen also gets the full lesson bean, along
                                        // with the lesson id and the one-episode list.
                                        intent.putExtra("id", mSerieslessBean.getId());
                                        intent.putExtra("episodeList", (Serializable) episodes);
                                        intent.putExtra("serieslessBean", mSerieslessBean);
                                        startActivity(intent);
                                    }
                                }

                                @Override
                                public void requestFailure(Request request, IOException e) {

                                }
                            });


                        } else {


                            // Same one-episode trial as for unregistered users, used when no user
                            // is signed in, without asking the server.
                            GSPlayerEpisodeBean gsPlayerEpisodeBean = new GSPlayerEpisodeBean();
                            gsPlayerEpisodeBean.setmEpisodeID(0);
                            gsPlayerEpisodeBean.setmPlayCode(mSerieslessBean.getVideoplug());
                            gsPlayerEpisodeBean.setmTitle(mSerieslessBean.getLessname());
                            gsPlayerEpisodeBean.setId(mSerieslessBean.getId());
                            episodes.add(gsPlayerEpisodeBean);

                            // Starts the trial screen with the same three extras as the
                            // unregistered path.
                            Intent intent = new Intent(getApplicationContext(), OnegenseeseriesauditionActivity.class);
                            intent.putExtra("id", mSerieslessBean.getId());
                            intent.putExtra("episodeList", (Serializable) episodes);
                            intent.putExtra("serieslessBean", mSerieslessBean);
                            startActivity(intent);
                        }


                    }
                });


            }
        });
    }
}
