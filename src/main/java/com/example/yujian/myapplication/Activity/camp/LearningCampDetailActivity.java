/*
 * Shows one learning camp to the signed-in user. onCreate reads the stored user JSON plus the camp
 * id and ended flag from the launching intent, sets up the class list and pull-to-refresh, then
 * starts two independent POST requests. The detail request fills the title, date range, teacher
 * and assistant rows and the group code image, and also opens LearningCampDetail2Activity when the
 * camp's status is 1. The outline request feeds the class list adapter. Pulling down reruns both
 * requests, and tapping the code image opens the gallery on the URL taken from the detail
 * response.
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
import com.example.yujian.myapplication.Adapter.camp.CampDetailItemAdapter;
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

public class LearningCampDetailActivity extends PersonbaseActivity {
    /**
     * Comes from the "isend" intent extra (false when absent) and only decides which adapter
     * constructor builds the class list.
     */
    private boolean isend;
    /**
     * Parsed from the stored "userinfo" JSON; both requests read its auth code, so it must be
     * non-null before initData runs.
     */
    private UserBean userinfo;
    @Bind(R.id.title)
    RxTitle titleBar;
    @Bind(R.id.tv_camp_name)
    TextView campNameView;
    @Bind(R.id.tv_camp_ctime)
    TextView campTimeView;
    @Bind(R.id.iv_camp_teacherhead)
    ImageView teacherHeadImage;
    @Bind(R.id.tv_camp_teachername)
    TextView teacherNameView;
    @Bind(R.id.tv_camp_duty)
    TextView teacherDutyView;
    @Bind(R.id.layout_camp_teacher)
    LinearLayout teacherLayout;
    @Bind(R.id.iv_camp_assistant1head)
    ImageView assistant1HeadImage;
    @Bind(R.id.tv_camp_assistant1name)
    TextView assistant1NameView;
    @Bind(R.id.tv_camp_duty1)
    TextView assistant1DutyView;
    @Bind(R.id.layout_camp_assistant1)
    LinearLayout assistant1Layout;
    @Bind(R.id.iv_camp_assistant2head)
    ImageView assistant2HeadImage;
    @Bind(R.id.tv_camp_assistant2name)
    TextView assistant2NameView;
    @Bind(R.id.tv_camp_duty2)
    TextView assistant2DutyView;
    @Bind(R.id.layout_camp_assistant2)
    LinearLayout assistant2Layout;
    @Bind(R.id.iv_detail_code)
    ImageView detailCodeImage;
    @Bind(R.id.tv_detail_desc)
    TextView detailDescView;
    @Bind(R.id.rv_detail_class)
    RecyclerView detailClassList;
    @Bind(R.id.srl_camp)
    SmartRefreshLayout refreshLayout;

    private CampDetailItemAdapter itemAdapter;
    /**
     * This same list instance goes to the adapter at construction; this class never adds to it
     * directly.
     */
    private List<CampDetailOutLineModel.ListdataBean> list;
    /**
     * Holds at most one URL, the image extracted from the detail response; it stays empty until
     * such a URL is found, and onViewClicked hands it to the gallery.
     */
    private List<String> allAd;
    private Gson gson;
    /**
     * Camp id from the "id" intent extra; sent with both requests and forwarded to
     * LearningCampDetail2Activity.
     */
    private String id;
    private CampDetailModel campDetailModel;
    private CampDetailOutLineModel campDetailOutLineModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must exist before ButterKnife.bind, the bound views before
        // initView configures them, and gson, userinfo and id before initData sends requests.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_camp_detail);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        // The refresh layout is set up first; it only needs the bound view.
        initRefreshView();
        String userStr = RxSPTool.getContent(this, "userinfo");
        gson = new Gson();
        userinfo = gson.fromJson(userStr, UserBean.class);
        allAd = new ArrayList<>();
        titleBar.setLeftFinish(LearningCampDetailActivity.this);
        titleBar.setRightTextVisibility(false);
        titleBar.setTitle("训练营详情");
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        isend = intent.getBooleanExtra("isend", false);
        list = new ArrayList<>();
        // Ended camps use the adapter's three-argument constructor with true; all others use the
        // two-argument one.
        if (isend) {
            //end
            itemAdapter = new CampDetailItemAdapter(LearningCampDetailActivity.this, list, true);
        } else {
            itemAdapter = new CampDetailItemAdapter(LearningCampDetailActivity.this, list);
        }
        detailClassList.setHasFixedSize(true);
        detailClassList.setNestedScrollingEnabled(false);
        detailClassList.setLayoutManager(new LinearLayoutManager(this));
        // The divider is 10dp, converted to pixels for this screen's density, in the line colour.
        detailClassList.addItemDecoration(new RecycleViewDivider(LearningCampDetailActivity.this, LinearLayoutManager.VERTICAL, DensityUtil.dip2px(LearningCampDetailActivity.this, 10), getResources().getColor(R.color.line)));
        detailClassList.setAdapter(itemAdapter);

        itemAdapter.setOnItemClickListener(new CampDetailItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int id, int one) {
                Intent intent = new Intent(LearningCampDetailActivity.this, OneCamplessActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("studyid", one);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

    }

    private void initRefreshView() {
        refreshLayout.setRefreshHeader(new MaterialHeader(LearningCampDetailActivity.this));
        // Load-more is turned off, so only onRefresh does anything; the empty onLoadMore exists
        // because the combined listener interface requires it.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh reruns both requests; the spinner stops in either failure callback or
                // after a successful detail response.
                initData();
            }
        });
    }

    /**
     * Both requests start back to back without waiting for each other. Their callbacks may arrive
     * in either order, and they write to different views and fields.
     */
    private void initData() {
        getCampDetail();
        getOutline();
    }

    /**
     * Posts the auth code and camp id. A successful response does not stop the refresh spinner;
     * that happens in the detail callback or on a failure.
     */
    private void getOutline() {
        String httpUrl = "https://api.camp-host.example/Studycamp/mystudyoutline";
        HashMap<String, String> maps = new HashMap<>();
        maps.put("code", userinfo.getAuthcode());
        maps.put("id", id);
        OkHttp.postAsync(httpUrl, maps, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(final Request request, IOException e) {
                refreshLayout.finishRefresh();
            }

            @Override
            public void requestSuccess(final String result) {
                // The check is a substring test on the raw body, so a response without "message"
                // anywhere leaves the list unchanged.
                if (result.contains("message")) {
                    //有相应数据
                    campDetailOutLineModel = gson.fromJson(result, CampDetailOutLineModel.class);
                    itemAdapter.fillList(campDetailOutLineModel.getListdata());
                }
            }
        });
    }

    private void getCampDetail() {
        // Posts the auth code and camp id, then fills the header from the parsed listdata.
        String httpUrl = "https://api.camp-host.example/Studycamp/mystudydetail";
        HashMap<String, String> maps = new HashMap<>();
        maps.put("code", userinfo.getAuthcode());
        maps.put("id", id);
        OkHttp.postAsync(httpUrl, maps, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(final Request request, IOException e) {
                refreshLayout.finishRefresh();
            }

            @Override
            public void requestSuccess(final String result) {
                Log.i("yj", result);
                if (result.contains("message")) {
                    //有相应数据
                    campDetailModel = gson.fromJson(result, CampDetailModel.class);
                    // Status 1 finishes this screen and opens LearningCampDetail2Activity with the
                    // same id. finish() does not stop this callback, so the lines below still fill
                    // the views.
                    if (campDetailModel.getListdata().getStatus() == 1) {
                        finish();
                        Intent intent = new Intent(LearningCampDetailActivity.this, LearningCampDetail2Activity.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                    }
                    campNameView.setText(campDetailModel.getListdata().getStudytitle());
                    // Start and end times become one range string, using the pattern yyyy-MM-dd.
                    campTimeView.setText(TimeUtil.timeDuration(campDetailModel.getListdata().getStarttime(), campDetailModel.getListdata().getEndtime(), "yyyy-MM-dd"));

                    // The teacher row appears only when a name is present. INVISIBLE rather than
                    // GONE keeps its space in the layout.
                    if (!TextUtils.isEmpty(campDetailModel.getListdata().getTeachname())) {
                        //有老师
                        teacherLayout.setVisibility(View.VISIBLE);
                        teacherNameView.setText(campDetailModel.getListdata().getTeachname());
                        teacherDutyView.setText("授课");
                        GlobalConfigs.getInstance();
                        // The image path from the response is appended to the fixed media host.
                        // The avatar placeholder shows until the load finishes, and
                        // CircleTransform is applied.
                        Picasso.with(LearningCampDetailActivity.this).load("http://media.camp-host.example" + campDetailModel.getListdata().getTeachimg()).placeholder(R.mipmap.avatar_nologo).transform(new CircleTransform())
                                .into(teacherHeadImage);
                    } else {
                        teacherLayout.setVisibility(View.INVISIBLE);
                    }
                    // The first assistant row follows the same rule as the teacher row.
                    if (!TextUtils.isEmpty(campDetailModel.getListdata().getAssistantname())) {
                        //有助教
                        assistant1Layout.setVisibility(View.VISIBLE);
                        assistant1NameView.setText(campDetailModel.getListdata().getAssistantname());
                        assistant1DutyView.setText("助教");
                        GlobalConfigs.getInstance();
                        Picasso.with(LearningCampDetailActivity.this).load("http://media.camp-host.example" + campDetailModel.getListdata().getAssistantimg()).placeholder(R.mipmap.avatar_nologo).transform(new CircleTransform())
                                .into(assistant1HeadImage);
                    } else {
                        assistant1Layout.setVisibility(View.INVISIBLE);
                    }
                    // Example: for <img src="x.png">, "src=\"" is found at 5, so the URL starts at
                    // 10 (the five characters src=" are skipped). The next quote is at 15, and
                    // substring(10, 15) gives x.png. With no src, or no closing quote, end1 is -1
                    // and nothing changes.
                    if (!TextUtils.isEmpty(campDetailModel.getListdata().getStudyqun())) {
                        //从 HTML 片段的 src 属性中取出图片地址
                        int start1 = campDetailModel.getListdata().getStudyqun().indexOf("src=\"");
                        int end1 = start1 < 0 ? -1 : campDetailModel.getListdata().getStudyqun().indexOf("\"", start1 + 5);
                        if (end1 >= 0) {
                            String url = campDetailModel.getListdata().getStudyqun().substring(start1 + 5, end1);
                            allAd.clear();
                            allAd.add(url);
                            // Unlike the avatars, this URL is loaded exactly as extracted, with no
                            // host prefix.
                            Picasso.with(LearningCampDetailActivity.this).load(url).into(detailCodeImage);
                        }
                    }
                    detailDescView.setText(campDetailModel.getListdata().getStudyquntext());
                }
                // Runs after every successful response, whether or not the body contained
                // "message".
                refreshLayout.finishRefresh();
            }
        });
    }


    @OnClick(R.id.iv_detail_code)
    public void onViewClicked() {
        Intent intent = new Intent(this, GalleryshowActivity.class);
        intent.putExtra("current_position", 0);
        intent.putExtra("pics", (Serializable) allAd);
        startActivity(intent);
    }
}
