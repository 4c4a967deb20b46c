/*
 * Shows one open class: a WebView class page, a cover image, the class name as the title, a share
 * icon and a play button. onCreate loads the page and requests the lesson detail. The share and
 * play listeners are installed only when that detail arrives, so taps before then do nothing. The
 * play button wraps the lesson in a one-item episode list and chooses the player screen from the
 * login and VIP state.
 */
package com.example.yujian.myapplication.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.example.yujian.myapplication.bean.GSPlayerEpisodeBean;
import com.example.yujian.myapplication.bean.LessonList3;
import com.example.yujian.myapplication.bean.UserVIPBean;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.Wxshareutils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.view.RxTitle;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class OneopenclassActivity extends ForegroundActivity {

    private RxTitle mRxTitle;
    private WebView mWebView;
    private int mClassId;
    private Gson mGson;
    /**
     * Lesson detail set by the detail request; the listeners installed with it read it later.
     */
    private LessonList3 lessonList3;
    private ImageView mCoverIMG;
    private RelativeLayout mPlayBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on while this class page is showing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_oneopenclass);
        mRxTitle = findViewById(R.id.rx_title);
        mRxTitle.setLeftFinish(OneopenclassActivity.this);
        mRxTitle.setRightIcon(R.mipmap.icon_illcase_share_article);
        mRxTitle.setRightIconVisibility(true);
        mWebView = findViewById(R.id.lessinfo);
        WebSettings settings = mWebView.getSettings();
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        settings.setJavaScriptEnabled(true);
        // The page can reach JavascriptCloseInterface as the JavaScript object question.
        mWebView.addJavascriptInterface(new JavascriptCloseInterface(), "question");
        // Falls back to lesson 1390 when no classId extra is given.
        mClassId = getIntent().getIntExtra("classId", 1390);
        mWebView.loadUrl("http://appweb.lessonapp.example/xxx/classinfo/index/id/"+mClassId);
        mCoverIMG = findViewById(R.id.tea_img);
        mPlayBtn = findViewById(R.id.play_btn);
        // A failure is ignored, which leaves the default cover, no title and no share or play
        // listener.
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
                // The cover path from the detail is appended to the site base URL, and Picasso
                // loads the result into the cover view.
                Picasso.with(OneopenclassActivity.this).load("https://x.lessonapp.example/" + lessonList3.getClasscover()).into(mCoverIMG);
                mRxTitle.setTitle(lessonList3.getClassName());
                mRxTitle.setRightIconOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String[] url_text;
                        // Shares the wxid page when wxid is positive, and otherwise the page for
                        // the lesson's own id.
                        if (lessonList3.getWxid() > 0){
                            url_text = new String[]{"https://x.lessonapp.example/index.php?s=/Headpage/Classinfo/index/id/"+lessonList3.getWxid()+"/mobile/1", lessonList3.getClassName()};
                        }else{
                            url_text = new String[]{"https://x.lessonapp.example/index.php?s=/Headpage/Classinfo/index/id/"+lessonList3.getId()+"/mobile/1", lessonList3.getClassName()};
                        }
                        Wxshareutils wxshare = new Wxshareutils(OneopenclassActivity.this, OneopenclassActivity.this,url_text);
                        wxshare.showPupup();
                        wxshare.showturePopup();
                    }
                });
                mPlayBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds a single episode with id 0 that holds the lesson's zsplayurl as
                        // its play code, plus its name and id; the list is passed as the
                        // episodeList extra.
                        final List<GSPlayerEpisodeBean> episodeList = new ArrayList<>();
                        GSPlayerEpisodeBean gsPlayerEpisodeBean = new GSPlayerEpisodeBean();
                        gsPlayerEpisodeBean.setmEpisodeID(0);
                        gsPlayerEpisodeBean.setmPlayCode(lessonList3.getZsplayurl());
                        gsPlayerEpisodeBean.setmTitle(lessonList3.getClassName());
                        gsPlayerEpisodeBean.setId(lessonList3.getId());
                        episodeList.add(gsPlayerEpisodeBean);

                        // A logged-in user is routed by a VIP detail request, while a visitor goes
                        // straight to the audition player.
                        if (user != null){
                            Map<String, String> param = new HashMap<>();
                            param.put("code", user.getAuthcode());
                            OkHttp.postAsync("http://api.lessonapp.example/Getvipdetail/index2", param, new OkHttp.DataCallBack() {
                                @Override
                                public void requestFailure(Request request, IOException e) {

                                }

                                @Override
                                public void requestSuccess(String result) {
                                    Type type2 = new TypeToken<BaseinfonoarrayBean<UserVIPBean>>() {}.getType();
                                    BaseinfonoarrayBean<UserVIPBean> userVIPuserVIPBeanBaseinfonoarrayBean = gson.fromJson(result, type2);
                                    // Only result "0" leads anywhere; any other result leaves the
                                    // user on this screen.
                                    if (userVIPuserVIPBeanBaseinfonoarrayBean.getResult().equals("0")){
                                        // An expiry time later than the gettime value counts as
                                        // active VIP and opens the full player. For example,
                                        // expiretime 200 and gettime 100 open it, while equal
                                        // values do not.
                                        if (userVIPuserVIPBeanBaseinfonoarrayBean.getListdata().getExpiretime() > userVIPuserVIPBeanBaseinfonoarrayBean.getListdata().getGettime()){
                                            Intent intent = new Intent(getApplicationContext(), OneCamplessgenseevideoActivity.class);
                                            intent.putExtra("id", lessonList3.getId());
                                            intent.putExtra("episodeList", (Serializable) episodeList);
                                            startActivity(intent);
                                        }else if (lessonList3.getClassPower() != 2){
                                            Intent intent = new Intent(getApplicationContext(), OneCamplessgenseevideoActivity.class);
                                            intent.putExtra("id", lessonList3.getId());
                                            intent.putExtra("episodeList", (Serializable) episodeList);
                                            startActivity(intent);
                                        }else{
                                            Intent intent = new Intent(getApplicationContext(), OnegenseevideoauditionActivity.class);
                                            intent.putExtra("id", lessonList3.getId());
                                            intent.putExtra("episodeList", (Serializable) episodeList);
                                            startActivity(intent);
                                        }
                                    }
                                }
                            });
                        }else {
                            Intent intent = new Intent(getApplicationContext(), OnegenseevideoauditionActivity.class);
                            intent.putExtra("id", lessonList3.getId());
                            intent.putExtra("episodeList", (Serializable) episodeList);
                            startActivity(intent);
                        }

                    }
                });
            }
        });

    }

    /**
     * Bridge called from the page's JavaScript. over parses classId as an int, throwing
     * NumberFormatException on non-numeric text, and opens OnelessvideoActivity with that id and
     * the uid.
     */
    public class JavascriptCloseInterface {
        @JavascriptInterface
        public void over(String classId, String uid){
            Intent intent = new Intent(getApplicationContext(), OnelessvideoActivity.class);
            intent.putExtra("classId", Integer.parseInt(classId));
            intent.putExtra("uid", uid);
            startActivity(intent);
        }
    }

}
