/*
 * Looks up one class lesson's video and opens the matching player, following the same branches as
 * the fallback path in OneCamplessActivity. onCreate keeps the screen on, stops early when user is
 * null, reads id and studyid as String extras, and calls getCampVideoInfo. That method posts them
 * with the user's auth code, then opens OneCamplessgenseevideoActivity with one episode inside the
 * study window or with the full history list outside it. Otherwise it shows a toast and finishes.
 */
package com.example.yujian.myapplication.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.CampDetailOutLineModel;
import com.example.yujian.myapplication.bean.GSPlayerEpisodeBean;
import com.example.yujian.myapplication.bean.OneCamplessBean;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.Gson;
import com.vondear.rxtools.RxTimeTool;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Request;

/**
 * 单课班课视频页面
 */
public class OneCamplessVideoActivity extends PersonbaseActivity {

    private RxTitle mRxTitle;
    private OneCamplessBean camplessBean;
    /**
     * Both are read as String extras and sent as-is; id is parsed to int only when forwarded.
     */
    private String studyid,id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag keeps the display awake while this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_one_campless_video);
        // Without a logged-in user the layout shows but no request runs; getCampVideoInfo reads
        // user.getAuthcode, so it must not be reached when user is null.
        if (user == null) {
            return;
        }
        mRxTitle = (RxTitle) findViewById(R.id.rx_title);
        mRxTitle.setLeftFinish(this);
        mRxTitle.setRightIcon(R.mipmap.wxshare);
        mRxTitle.setRightIconVisibility(true);
        mRxTitle.setTitle(" ");
        // getStringExtra returns null when the extra is missing, unlike the int extras with
        // default 1 in OneCamplessActivity.
        id = getIntent().getStringExtra("id");
        studyid = getIntent().getStringExtra("studyid");
        getCampVideoInfo();
    }

    private void getCampVideoInfo() {
        HashMap<String, String> params_just = new HashMap<>();
        params_just.put("code", user.getAuthcode());
        params_just.put("id", id);
        params_just.put("studyid", studyid);
        OkHttp.postAsync("http://api.study-camp.example/Studycamp/campplayvideo", params_just, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                Gson gson = new Gson();
                camplessBean = gson.fromJson(result,OneCamplessBean.class);
                // Result "0" means success; any other value shows the server message and closes.
                if(camplessBean.getResult().equals("0")){
                   // isguoqi 0 allows playback, while 1, 2 and 3 each show a toast and close; any
                   // other value leaves the screen open.
                   if(camplessBean.getListdata().getIsguoqi() == 0){
                       // Current time is converted from milliseconds to seconds and must lie
                       // strictly inside the window. For example, with studytimea 1000 and
                       // studytimeb 2000, a time of 1500 plays the single lesson, while 2000 falls
                       // to the history branch.
                       if(camplessBean.getListdata().getStudytimea() < (RxTimeTool.getCurTimeMills()/1000)
                               && camplessBean.getListdata().getStudytimeb() > (RxTimeTool.getCurTimeMills()/1000)){
                           ArrayList<GSPlayerEpisodeBean> episodeBeans = new ArrayList<>();
                           GSPlayerEpisodeBean bean = new GSPlayerEpisodeBean();
                           // The single episode gets ID 0 and this lesson's play code, outline
                           // name and id.
                           bean.setmEpisodeID(0);
                           bean.setmPlayCode(camplessBean.getListdata().getZsplayurllu());
                           bean.setmTitle(camplessBean.getListdata().getOutlinename());
                           bean.setId(camplessBean.getListdata().getId());
                           episodeBeans.add(bean);
                           Intent intent = new Intent(getApplicationContext(),OneCamplessgenseevideoActivity.class);
                           // The id is parsed to int so the extra has the same type
                           // OneCamplessActivity sends; a non-numeric id throws
                           // NumberFormatException here.
                           intent.putExtra("id",Integer.parseInt(id));
                           intent.putExtra("episodeList", episodeBeans);
                           startActivity(intent);
                           finish();
                       }else {
                           // Outside the window, the history list is fetched by GET with studyid
                           // in the path.
                           OkHttp.getAsync("http://api.study-camp.example/Studycamp/getvideohis/studyid/" + studyid, new OkHttp.DataCallBack() {
                               @Override
                               public void requestSuccess(String result) {
                                   CampDetailOutLineModel mPlanOlineDetialModel = new Gson().fromJson(result, CampDetailOutLineModel.class);
                                   ArrayList<GSPlayerEpisodeBean> episodeBeans = new ArrayList<>();
                                   // Each history item becomes an episode with its list index as
                                   // ID, keeping server order; an empty list opens the player with
                                   // no episodes.
                                   for(int i = 0; i < mPlanOlineDetialModel.getListdata().size();i++){
                                       GSPlayerEpisodeBean bean = new GSPlayerEpisodeBean();
                                       bean.setmEpisodeID(i);
                                       bean.setmPlayCode(mPlanOlineDetialModel.getListdata().get(i).getZsplayurllu());
                                       bean.setmTitle(mPlanOlineDetialModel.getListdata().get(i).getOutlinename());
                                       bean.setId(mPlanOlineDetialModel.getListdata().get(i).getId());
                                       episodeBeans.add(bean);
                                   }
                                   Intent intent = new Intent(getApplicationContext(),OneCamplessgenseevideoActivity.class);
                                   intent.putExtra("id",Integer.parseInt(id));
                                   intent.putExtra("episodeList", episodeBeans);
                                   startActivity(intent);
                                   finish();
                               }

                               @Override
                               public void requestFailure(Request request, IOException e) {


                               }
                           });
                       }
                   }else if(camplessBean.getListdata().getIsguoqi() == 1){
                       RxToast.showToast("课程已过期");
                       finish();
                   }else if(camplessBean.getListdata().getIsguoqi() == 2){
                       RxToast.showToast("此课程您还未购买");
                       finish();
                   }else if(camplessBean.getListdata().getIsguoqi() == 3){
                       RxToast.showToast("回放时间还未开始");
                       finish();
                   }

                }else{
                    RxToast.showToast(camplessBean.getMessage());
                    finish();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }
}
