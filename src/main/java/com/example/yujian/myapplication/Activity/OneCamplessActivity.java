/*
 * Sends a class lesson to the right player screen and then closes itself. onCreate reads the id
 * and studyid extras and calls getCampLiveRoomInfo, which posts them with the auth code to the
 * live endpoint. A non-empty videoplug opens GenseeCampliveActivity; otherwise the same parameter
 * map is posted to the video endpoint. That reply's isguoqi field and the study time window choose
 * between a one-episode player launch, a history fetch that builds a multi-episode list, or a
 * toast. Replies arrive through OkHttp.DataCallBack callbacks, and each branch that opens a screen
 * or shows a message then calls finish.
 */
package com.example.yujian.myapplication.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.CampDetailOutLineModel;
import com.example.yujian.myapplication.bean.CampLiveModel;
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
 * 单课班课直播页面
 */
public class OneCamplessActivity extends ForegroundActivity {

    private RxTitle mRxTitle;
    /**
     * Lesson id from the "id" extra; it is sent as the "id" parameter and forwarded as the player
     * screen's int "id" extra.
     */
    private int id;
    /**
     * Taken from the "studyid" extra; it is sent in both posts and appended to the history URL
     * path.
     */
    private int studyid;
    /**
     * Parsed reply of the video endpoint, assigned inside the second callback.
     */
    private OneCamplessBean camplessBean;
    /**
     * Parsed reply of the live endpoint, assigned inside the first callback.
     */
    private CampLiveModel campLiveModel;
    private ImageView teacherImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_campless);
        mRxTitle = (RxTitle) findViewById(R.id.rx_title);
        mRxTitle.setLeftFinish(this);
        mRxTitle.setRightIcon(R.mipmap.icon_illcase_share_article);
        // The share icon is set but kept hidden on this screen.
        mRxTitle.setRightIconVisibility(false);
        teacherImg = (ImageView) findViewById(R.id.tea_img);

        // Both extras default to 1 when absent, so the request still runs, using 1 for the missing
        // value.
        id = getIntent().getIntExtra("id", 1);
        studyid = getIntent().getIntExtra("studyid", 1);
        // Must come after the extras are read, because the request builds its parameters from id
        // and studyid.
        getCampLiveRoomInfo();//直播间信息
    }

    /**
     * Chains up to three requests, each started from the previous one's success callback, so the
     * player opens only after the last reply is parsed.
     */
    private void getCampLiveRoomInfo(){
        /**
         * 单课班课直播
         * 入参：
         * id 班课直播id
         */
        HashMap<String, String> params_just = new HashMap<>();
        // The map holds code, id and studyid and is reused unchanged for the video post, so both
        // posts send identical parameters.
        params_just.put("code", authInfo.getAuthcode());
        params_just.put("id", id + "");
        params_just.put("studyid", studyid + "");
        OkHttp.postAsync("http://api.study-camp.example/Studycamp/campplaylive", params_just, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                // A reply without the text "message" is skipped entirely and the screen stays
                // open.
                if (result.contains("message")) {
                    campLiveModel = gson.fromJson(result, CampLiveModel.class);
                    // Result "0" means success; any other value shows the live error and closes.
                    if (campLiveModel.getResult().equals("0")) {
                            // A non-empty videoplug means a live room exists; its value goes out
                            // as "genseenumber" and this screen finishes.
                            if(!TextUtils.isEmpty(campLiveModel.getListdata().getVideoplug())){
                                Intent intent = new Intent(OneCamplessActivity.this, GenseeCampliveActivity.class);
                                intent.putExtra("genseenumber",campLiveModel.getListdata().getVideoplug());
                                startActivity(intent);
                                finish();
                            }else {
                                OkHttp.postAsync("http://api.study-camp.example/Studycamp/campplayvideo", params_just, new OkHttp.DataCallBack() {
                                    @Override
                                    public void requestSuccess(String result) {
                                        Gson gson = new Gson();
                                        camplessBean = gson.fromJson(result,OneCamplessBean.class);
                                        // A non-"0" result shows the server's message and closes.
                                        if(camplessBean.getResult().equals("0")){
                                            // isguoqi 0 allows playback, while 1, 2 and 3 each
                                            // show their toast and close; any other value matches
                                            // no branch and leaves the screen open.
                                            if(camplessBean.getListdata().getIsguoqi() == 0){

                                                /**
                                                 * 根据返回字段studytimea、studytimeb判断课程时间是否到直播时候
                                                 */
                                                if(camplessBean.getListdata().getStudytimea() < (RxTimeTool.getCurTimeMills()/1000)
                                                        && camplessBean.getListdata().getStudytimeb() > (RxTimeTool.getCurTimeMills()/1000)){
                                                    // Reached only when the current time in seconds lies
                                                    // strictly between studytimea and studytimeb. For
                                                    // example, with 1000 and 2000, a time of 1500 lands
                                                    // here, while 1000 or 2000 falls to the history
                                                    // branch.
                                                    ArrayList<GSPlayerEpisodeBean> episodeBeans = new ArrayList<>();
                                                    // The single episode gets ID 0 and carries this
                                                    // lesson's play code, outline name and id.
                                                    GSPlayerEpisodeBean bean = new GSPlayerEpisodeBean();
                                                    bean.setmEpisodeID(0);
                                                    bean.setmPlayCode(camplessBean.getListdata().getZsplayurllu());
                                                    bean.setmTitle(camplessBean.getListdata().getOutlinename());
                                                    bean.setId(camplessBean.getListdata().getId());
                                                    episodeBeans.add(bean);
                                                    Intent intent = new Intent(getApplicationContext(),OneCamplessgenseevideoActivity.class);
                                                    intent.putExtra("id",id);
                                                    intent.putExtra("episodeList", episodeBeans);
                                                    startActivity(intent);
                                                    finish();
                                                }else {
                                                    // Outside the window, the play history for studyid
                                                    // is fetched by GET, with studyid in the path and no
                                                    // auth code.
                                                    OkHttp.getAsync("http://api.study-camp.example/Studycamp/getvideohis/studyid/" + studyid, new OkHttp.DataCallBack() {
                                                        @Override
                                                        public void requestSuccess(String result) {
                                                            CampDetailOutLineModel mPlanOlineDetialModel = new Gson().fromJson(result, CampDetailOutLineModel.class);
                                                            ArrayList<GSPlayerEpisodeBean> episodeBeans = new ArrayList<>();
                                                            // Each history item becomes an episode whose ID is
                                                            // its list index, so server order is kept. An empty
                                                            // list still opens the player with no episodes.
                                                            for(int i = 0; i < mPlanOlineDetialModel.getListdata().size();i++){
                                                                GSPlayerEpisodeBean bean = new GSPlayerEpisodeBean();
                                                                bean.setmEpisodeID(i);
                                                                bean.setmPlayCode(mPlanOlineDetialModel.getListdata().get(i).getZsplayurllu());
                                                                bean.setmTitle(mPlanOlineDetialModel.getListdata().get(i).getOutlinename());
                                                                bean.setId(mPlanOlineDetialModel.getListdata().get(i).getId());
                                                                episodeBeans.add(bean);
                                                            }
                                                            Intent intent = new Intent(getApplicationContext(),OneCamplessgenseevideoActivity.class);
                                                            intent.putExtra("id",id);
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

                    } else {
                        RxToast.error("直播异常！");
                        finish();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }
}
