/*
 * Shows one learning camp's details: its title, date range, teacher and assistant cards, a group
 * code image, a description and a list of lessons. onCreate inflates and binds the views, then
 * initView reads the stored user record and the intent extras and builds the lesson list. Only
 * after that does initData send two independent asynchronous POSTs carrying the user's auth code
 * and the camp id. The detail response fills the header views and the gallery list, the outline
 * response feeds the lesson adapter, and pull-to-refresh repeats both requests.
 */
package com.example.yujian.myapplication.Activity.camp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yujian.myapplication.Activity.OneCamplessActivity;
import com.example.yujian.myapplication.Activity.PersonbaseActivity;
import com.example.yujian.myapplication.Activity.illcase.GalleryshowActivity;
import com.example.yujian.myapplication.Adapter.camp.CampDetailItem2Adapter;
import com.example.yujian.myapplication.Configs.GlobalConfigs;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.CampDetailModel;
import com.example.yujian.myapplication.bean.CampDetailOutLineModel;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.utils.CircleTransform;
import com.example.yujian.myapplication.utils.DensityUtil;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.RecycleViewDivider;
import com.example.yujian.myapplication.utils.TimeUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.view.RxTitle;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

public class LearningCampDetail2Activity extends PersonbaseActivity {

    @Bind(R.id.title)
    RxTitle titleBar;
    @Bind(R.id.tv_camp_name)
    TextView campName;
    @Bind(R.id.tv_camp_ctime)
    TextView campTime;
    @Bind(R.id.iv_camp_teacherhead)
    ImageView teacherHead;
    @Bind(R.id.tv_camp_teachername)
    TextView teacherName;
    @Bind(R.id.tv_camp_duty)
    TextView teacherDuty;
    @Bind(R.id.layout_camp_teacher)
    LinearLayout teacherLayout;
    @Bind(R.id.iv_camp_assistant1head)
    ImageView assistant1Head;
    @Bind(R.id.tv_camp_assistant1name)
    TextView assistant1Name;
    @Bind(R.id.tv_camp_duty1)
    TextView assistant1Duty;
    @Bind(R.id.layout_camp_assistant1)
    LinearLayout assistant1Layout;
    @Bind(R.id.iv_camp_assistant2head)
    ImageView assistant2Head;
    @Bind(R.id.tv_camp_assistant2name)
    TextView assistant2Name;
    @Bind(R.id.tv_camp_duty2)
    TextView assistant2Duty;
    @Bind(R.id.layout_camp_assistant2)
    LinearLayout assistant2Layout;
    @Bind(R.id.iv_detail_code)
    ImageView detailCode;
    @Bind(R.id.tv_detail_desc)
    TextView detailDesc;
    @Bind(R.id.rv_detail_class)
    RecyclerView classList;
    private CampDetailModel campDetailModel;
    private Gson gson;
    private String id;
    private CampDetailItem2Adapter itemAdapter;
    /**
     * Backing list given to the adapter when it is built; outline data reaches the adapter through
     * fillList, not through this field.
     */
    private List<CampDetailOutLineModel.ListdataBean> list;
    /**
     * Read from the isend extra, false when absent; it picks which adapter constructor is used.
     */
    private boolean isend;
    @Bind(R.id.srl_camp)
    SmartRefreshLayout refreshLayout;

    private UserBean userinfo;
    /**
     * Gallery image URLs. The detail response clears the list and adds one URL, so it holds zero
     * or one entry and stays empty until a group image has been parsed.
     */
    private List<String> allAd;
    private CampDetailOutLineModel campDetailOutLineModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_camp_detail);
        // Views must be bound before initView configures titleBar, refreshLayout and classList,
        // and initView must come before initData, which needs userinfo, id, gson and itemAdapter.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initRefreshView() {
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        // Only pull-to-refresh is offered, so onLoadMore is left empty.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reruns both requests; the header keeps spinning until one of the callbacks calls
                // finishRefresh.
                initData();
            }
        });
    }

    private void initView() {
        initRefreshView();
        // The user record is stored as JSON under "userinfo"; its auth code becomes the code
        // parameter of both requests.
        String authcode = RxSPTool.getContent(this, "userinfo");
        gson = new Gson(); //创建Gson对象
        userinfo = gson.fromJson(authcode, UserBean.class);
        allAd = new ArrayList<>();
        titleBar.setLeftFinish(this);
        titleBar.setRightTextVisibility(false);
        titleBar.setTitle("训练营详情");
        id = getIntent().getStringExtra("id");
        isend = getIntent().getBooleanExtra("isend", false);
        list = new ArrayList<>();
        // When isend is true, the three-argument constructor is used; both forms share the same
        // list.
        if (isend) itemAdapter = new CampDetailItem2Adapter(this, list, true);
        else
            itemAdapter = new CampDetailItem2Adapter(this, list);

        classList.setHasFixedSize(true);
        // With nested scrolling off, the list moves with the surrounding content instead of
        // scrolling on its own.
        classList.setNestedScrollingEnabled(false);
        classList.setLayoutManager(new LinearLayoutManager(this));

        classList.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL,
                DensityUtil.dip2px(LearningCampDetail2Activity.this, 10), getResources().getColor(R.color.line)));
        classList.setAdapter(itemAdapter);

        itemAdapter.setOnItemClickListener(new CampDetailItem2Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int typeid, int studyid) {
                Intent intent = new Intent(LearningCampDetail2Activity.this, OneCamplessActivity.class);
                intent.putExtra("id", typeid);
                intent.putExtra("studyid", studyid);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }


    private void initData() {
        getCampDetail();
        getOutline();
    }

    /**
     * Sends the same code and id as getCampDetail; the two requests run independently, so their
     * responses may arrive in either order.
     */
    private void getOutline() {
        HashMap<String, String> param = new HashMap<>();
        param.put("code", userinfo.getAuthcode());
        param.put("id", id);
        OkHttp.postAsync("http://api.studyhost.example/Studycamp/mystudyoutline", param, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                refreshLayout.finishRefresh();
            }

            @Override
            public void requestSuccess(String result) {
                // A body is accepted only if it contains the text message; otherwise nothing
                // changes. Unlike the detail callback, this success path does not call
                // finishRefresh.
                if (result.contains("message")) {
                    campDetailOutLineModel = gson.fromJson(result, CampDetailOutLineModel.class);
                    itemAdapter.fillList(campDetailOutLineModel.getListdata());
                }
            }
        });
    }


    private void getCampDetail() {
        HashMap<String, String> map = new HashMap<>();
        map.put("code", userinfo.getAuthcode());
        map.put("id", id);
        OkHttp.postAsync("http://api.studyhost.example/Studycamp/mystudydetail", map, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                refreshLayout.finishRefresh();
            }

            @Override
            public void requestSuccess(String result) {
                Log.i("LearningCamp", result);
                // Same acceptance test as the outline: a body without message leaves the header
                // views as they were.
                if (result.contains("message")) {
                    campDetailModel = gson.fromJson(result, CampDetailModel.class);
                    campName.setText(campDetailModel.getListdata().getStudytitle());
                    campTime.setText(TimeUtil.timeDuration(campDetailModel.getListdata().getStarttime(),
                            campDetailModel.getListdata().getEndtime(), "yyyy-MM-dd"));
                    // The teacher card is shown only when a teacher name is present. INVISIBLE
                    // keeps the card's space in the layout.
                    if (!TextUtils.isEmpty(campDetailModel.getListdata().getTeachname())) {
                        teacherLayout.setVisibility(View.VISIBLE);
                        teacherName.setText(campDetailModel.getListdata().getTeachname());
                        teacherDuty.setText("授课");
                        GlobalConfigs.getInstance();
                        // The image path from the response is appended to the image host to form
                        // the URL. The placeholder shows until the image loads, and the result is
                        // passed through CircleTransform.
                        Picasso.with(LearningCampDetail2Activity.this).load("http://api.imagehost.example" + campDetailModel.getListdata().getTeachimg()).placeholder(R.mipmap.avatar_nologo).transform(new CircleTransform()).into(teacherHead);
                    } else {
                        teacherLayout.setVisibility(View.INVISIBLE);
                    }
                    if (!TextUtils.isEmpty(campDetailModel.getListdata().getAssistantname())) {
                        assistant1Layout.setVisibility(View.VISIBLE);
                        assistant1Name.setText(campDetailModel.getListdata().getAssistantname());
                        assistant1Duty.setText("助教");
                        GlobalConfigs.getInstance();
                        Picasso.with(LearningCampDetail2Activity.this).load("http://api.imagehost.example" + campDetailModel.getListdata().getAssistantimg()).placeholder(R.mipmap.avatar_nologo).transform(new CircleTransform()).into(assistant1Head);
                    } else {
                        assistant1Layout.setVisibility(View.INVISIBLE);
                    }
                    if (!TextUtils.isEmpty(campDetailModel.getListdata().getStudyqun())) {
                        // take the image URL out of the src attribute of the group HTML
                        int startintex = campDetailModel.getListdata().getStudyqun().indexOf("src=\"");
                        // The URL starts 5 characters after the match, the length of src=". For
                        // <img src="a.png"> startintex is 5, endintex is 15, and substring(10, 15)
                        // gives a.png. If there is no src attribute or no closing quote, endintex
                        // is -1, and the image and allAd keep what they had.
                        int endintex = startintex < 0 ? -1 : campDetailModel.getListdata().getStudyqun().indexOf("\"", startintex + 5);
                        if (endintex >= 0) {
                            String xx = campDetailModel.getListdata().getStudyqun().substring(startintex + 5, endintex);
                            allAd.clear();
                            // Replacing rather than appending keeps a single URL across refreshes,
                            // which matches the position 0 that the gallery opens at.
                            allAd.add(xx);
                            Picasso.with(LearningCampDetail2Activity.this).load(xx).into(detailCode);
                        }
                    }
                    detailDesc.setText(campDetailModel.getListdata().getStudyquntext());

                }
                // Runs for both accepted and rejected bodies, so a refresh always ends once the
                // detail call succeeds.
                refreshLayout.finishRefresh();
            }
        });
    }


    @OnClick(R.id.iv_detail_code)
    public void onViewClicked() {
        // Opens the gallery at index 0 with allAd, an ArrayList, so the Serializable cast holds.
        // If no group image has been parsed yet, the list passed is empty.
        Intent mIntent = new Intent(this, GalleryshowActivity.class);
        mIntent.putExtra("current_position", 0);
        mIntent.putExtra("pics", (Serializable) allAd);
        startActivity(mIntent);
    }


}
