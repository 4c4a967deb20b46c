/*
 * Shows a VIP study home screen with the user's avatar and membership expiry, a two-column grid of
 * lesson series, a two-column grid of open classes, and seven category tiles that each open a
 * filtered list. onCreate binds the views, fetches VIP status only when a user is present, and
 * loads the first page of both lists. Pull-to-refresh resets both page counters and reloads both
 * lists, pull-up loading advances the open-class page, and a "more" row advances the series page.
 * Both loaders choose the first-page or later-page endpoint from their page counter, build a new
 * adapter on page 1 and append to the existing adapter afterwards. The page counters and adapter
 * fields are therefore shared between the UI listeners and the asynchronous network callbacks.
 */
package com.example.yujian.myapplication.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.Adapter.HomeseriesAdapter;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.example.yujian.myapplication.bean.LessonList3;
import com.example.yujian.myapplication.bean.SerieslessBean;
import com.example.yujian.myapplication.bean.UserVIPBean;
import com.example.yujian.myapplication.utils.CircleTransform;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.RxTimeTool;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class StudyvipActivity extends ForegroundActivity implements View.OnClickListener {

    private ImageView mAvatar;
    private ImageView mVipLogo;
    private TextView mVipEndtime;
    private RTextView mVipBTN;
    private RecyclerView mSeriesRC;
    private RecyclerView mOpenList;
    private HomeseriesAdapter mSeriesAdapter;
    private homeSortAdapter mOpenAdapter;
    private RTextView mOpenChange;
    private RefreshLayout mRefreshLayout;
    private LinearLayout mSeriesMore;

    /**
     * One-based page counters. A value of 1 selects the first-page endpoint and makes a fresh
     * adapter, while any higher value appends to the current adapter. Only the refresh listener
     * sets them back to 1.
     */
    private int mSeriesPage = 1;
    private int mOpenPage = 1;

    /**
     * Category tiles, each registered with this activity as its click listener; onClick maps their
     * view ids to a list type.
     */
    private LinearLayout mXiufu;
    private LinearLayout mZhengji;
    private LinearLayout mGengguan;
    private LinearLayout mYazhou;
    private LinearLayout mZhongzhi;
    private LinearLayout mGuanli;
    private LinearLayout mQita;

    private TextView mVIPTxt;

    /**
     * Requests the series list for mSeriesPage, ending the path with the device token read from
     * shared preferences. Page 1 and every later page use two different endpoints, and the parsed
     * list either seeds a new adapter or is appended.
     */
    private void initSeriesData() {
        String url = "";
        if (mSeriesPage == 1) {
            url = "http://api.studyapp.example/Serieslessontoplist/seriesindex/filename/" + RxSPTool.getContent(this, "device_token");
        } else {
            url = "http://api.studyapp.example/Serieslessontoplist/seriesindex2/filename/" + RxSPTool.getContent(this, "device_token");
        }
        OkHttp.getInstance().getAsync(url, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                Type type1 = new TypeToken<BaseinfoBean<SerieslessBean>>() {
                }.getType();
                BaseinfoBean<SerieslessBean> baseinfoBean = gson.fromJson(result, type1);
                List<SerieslessBean> data = baseinfoBean.getListdata();
                Log.e("yj", data.size() + "===" + data.toString());
                // On a later page an empty batch marks the end: a toast says there is no more, and
                // the "more" row is hidden so it can't be clicked again. Otherwise the insert
                // position is batch size times page, e.g. 4 items on page 3 give addData(12,
                // data).
                if (mSeriesPage > 1) {
                    if (data.size() == 0) {
                        RxToast.info("没有更多了！");
                        mSeriesMore.setVisibility(View.GONE);
                    } else {
                        int length = data.size();
                        int num = length * mSeriesPage;
                        mSeriesAdapter.addData(num, data);
                    }
                } else {
                    // Page 1 always replaces the adapter, so anything shown before is dropped
                    // rather than merged.
                    mSeriesAdapter = new HomeseriesAdapter(StudyvipActivity.this, data);
                    mSeriesRC.setAdapter(mSeriesAdapter);
                    //设置布局管理器
                    GridLayoutManager layoutManager = new GridLayoutManager(StudyvipActivity.this, 2) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                    mSeriesRC.setLayoutManager(layoutManager);
                }

            }

            // A failed request changes no views and leaves the page counter where the caller set
            // it.
            @Override
            public void requestFailure(Request request, IOException e) {
            }
        });
    }


    /**
     * Loads open classes with the same paging pattern as the series list, keyed on mOpenPage.
     * recyclerView, itemLayout and itemIds are only used on page 1, where they go into a new
     * homeSortAdapter; later pages append to mOpenAdapter.
     */
    private void initSortData(int type, final RecyclerView recyclerView, final int itemLayout, final int[] itemIds) {
        String url = "";
        if (mOpenPage == 1) {
            url = "http://api.studyapp.example/Vipclasslist/gongkailistnew/filename/" + RxSPTool.getContent(this, "device_token");
        } else {
            url = "http://api.studyapp.example/Vipclasslist/gongkailistnew2/filename/" + RxSPTool.getContent(this, "device_token");
        }
        OkHttp.getInstance().getAsync(url, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                Log.i("yj",result);
                Gson gson = new Gson();

                Type type1 = new TypeToken<BaseinfoBean<LessonList3>>() {
                }.getType();
                BaseinfoBean<LessonList3> baseinfoBean = gson.fromJson(result, type1);
                List<LessonList3> data = baseinfoBean.getListdata();
                // An empty later page turns off load-more on the refresh layout, and only
                // onRefresh turns it back on. A non-empty one is inserted at size times page, e.g.
                // 6 items on page 2 go in at position 12.
                if (mOpenPage > 1) {
                    if (data.size() == 0) {
                        RxToast.info("没有更多了！");
                        mRefreshLayout.setEnableLoadMore(false);
                    } else {
                        int length = data.size();
                        int num = length * mOpenPage;
                        mOpenAdapter.addData(num, data);
                    }
                } else {
                    // The grid layout manager set here replaces the linear one that onCreate gave
                    // the open list.
                    mOpenAdapter = new homeSortAdapter(StudyvipActivity.this, data, itemLayout, itemIds);
                    recyclerView.setAdapter(mOpenAdapter);
                    //设置布局管理器
                    GridLayoutManager layoutManager = new GridLayoutManager(StudyvipActivity.this, 2) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                    recyclerView.setLayoutManager(layoutManager);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Loads the avatar as a circle, with a placeholder until it arrives, then posts the user's
     * auth code to the VIP detail endpoint. It dereferences user, so callers must check for null
     * first, as onCreate does.
     */
    private void initVip() {
        Picasso.with(this).load("http://api.studyapp.example" + user.getAvatar()).transform(new CircleTransform()).placeholder(R.mipmap.avatar_nologo).into(mAvatar);
        Map<String, String> map = new HashMap<>(1);
        map.put("code", user.getAuthcode());
        OkHttp.postAsync("http://api.studyapp.example/Getvipdetail", map, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                Type type1 = new TypeToken<BaseinfonoarrayBean<UserVIPBean>>() {
                }.getType();
                BaseinfonoarrayBean<UserVIPBean> baseinfoBean = gson.fromJson(result, type1);
                String mresult = baseinfoBean.getResult();

                // Only result "0" is handled. Any other result, and any expiry already in the
                // past, leaves the header views as the layout defines them.
                if (mresult.equals("0")) {
                    UserVIPBean userVIPBean = baseinfoBean.getListdata();
                    Date date = new Date(userVIPBean.getExpiretime());
                    long now = RxTimeTool.getCurTimeMills();
                    long end = date.getTime();
                    // 到期时间以秒计
                    if (now <= end * 1000) {
                        // For an active membership the promo text is hidden, the button switches
                        // to the renew label, and the VIP logo and expiry line are shown.
                        mVIPTxt.setVisibility(View.GONE);
                        mVipBTN.setText("立即续费");
                        mVipLogo.setVisibility(View.VISIBLE);
                        mVipEndtime.setVisibility(View.VISIBLE);
                        mVipLogo.setImageResource(R.mipmap.study_vip_logo);
                        // The expiry is formatted as year, month and day separated by dots, then
                        // followed by the "expires" suffix.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                        mVipEndtime.setText(RxTimeTool.milliseconds2String(end * 1000, sdf) + "到期");
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studyvip);
        // Left icon finishes the screen; the right search icon opens the shared search screen with
        // type "2" and the vip flag set.
        RxTitle mTitle = (RxTitle) findViewById(R.id.title);
        mTitle.setLeftFinish(this);
        mTitle.setRightIcon(R.mipmap.icon_search);
        mTitle.setRightIconVisibility(true);
        mTitle.setRightIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(StudyvipActivity.this, SearchcommonnewActivity.class);
                in.putExtra("type", "2");
                in.putExtra("vip", true);
                startActivity(in);
            }
        });
        mVipLogo = (ImageView) findViewById(R.id.vip_logo);
        mVipEndtime = (TextView) findViewById(R.id.vip_endtime);
        mAvatar = (ImageView) findViewById(R.id.user_avatar);
        mVipBTN = (RTextView) findViewById(R.id.vip_btn);

        mVipBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StudyvipActivity.this, UsermyvipActivity.class));
            }
        });

        mSeriesRC = (RecyclerView) findViewById(R.id.series);

        mOpenList = (RecyclerView) findViewById(R.id.open_list);

        // Starts as a linear list, but the first successful open-class load swaps in a two-column
        // grid. Nested scrolling is off so the list does not fight the outer scroll.
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setSmoothScrollbarEnabled(true);
        linearLayoutManager2.setAutoMeasureEnabled(true);
        mOpenList.setLayoutManager(linearLayoutManager2);
        mOpenList.setNestedScrollingEnabled(false);


        mXiufu = (LinearLayout) findViewById(R.id.ll_video3);
        mXiufu.setOnClickListener(this);
        mZhengji = (LinearLayout) findViewById(R.id.ll_video4);
        mZhengji.setOnClickListener(this);
        mGengguan = (LinearLayout) findViewById(R.id.ll_video);
        mGengguan.setOnClickListener(this);
        mYazhou = (LinearLayout) findViewById(R.id.ll_video2);
        mYazhou.setOnClickListener(this);
        mZhongzhi = (LinearLayout) findViewById(R.id.ll_video5);
        mZhongzhi.setOnClickListener(this);
        mGuanli = (LinearLayout) findViewById(R.id.ll_video6);
        mGuanli.setOnClickListener(this);
        mQita = (LinearLayout) findViewById(R.id.ll_video7);
        mQita.setOnClickListener(this);

        mVIPTxt = (TextView) findViewById(R.id.vip_txt);

        // initVip dereferences user, so with no user the avatar and expiry views keep their layout
        // defaults.
        if (user != null) {
            initVip();
        }

        initSeriesData();


        // View ids that homeSortAdapter uses to bind each item. The same array is reused by
        // load-more and refresh.
        final int[] ids = new int[]{
                R.id.live_title,
                R.id.live_num,
                R.id.tea_pic,
                R.id.howkqbit,
        };
        initSortData(1, mOpenList, R.layout.homesortclass_item, ids);

        mOpenChange = (RTextView) findViewById(R.id.open_change);
        // Re-requests whatever page mOpenPage currently holds without changing it. On page 1 this
        // rebuilds the adapter; on any later page it appends that page's batch to the existing
        // adapter.
        mOpenChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSortData(1, mOpenList, R.layout.homesortclass_item, new int[]{
                        R.id.live_title,
                        R.id.live_num,
                        R.id.tea_pic,
                        R.id.howkqbit,
                });
            }
        });

        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableRefresh(true);

        // The page is increased before the request starts. finishLoadMore is called at once and
        // does not wait for the response.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mOpenPage++;
                initSortData(1, mOpenList, R.layout.homesortclass_item, ids);
                refreshLayout.finishLoadMore();
            }
        });

        // Resets both counters, clears both adapters and re-enables load-more, which an empty page
        // may have turned off, then reloads both lists. finishRefresh runs right after the
        // requests are started, and VIP status is not reloaded.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mSeriesPage = 1;
                if (mSeriesAdapter != null) {
                    mSeriesAdapter.clear();
                }
                initSeriesData();
                mOpenPage = 1;
                if (mOpenAdapter != null) {
                    mOpenAdapter.clear();
                }
                refreshLayout.setEnableLoadMore(true);
                initSortData(1, mOpenList, R.layout.homesortclass_item, ids);
                refreshLayout.finishRefresh();
            }
        });


        // Each click requests the next series page. The row is hidden once a later page comes back
        // empty.
        mSeriesMore = (LinearLayout) findViewById(R.id.series_more);

        mSeriesMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSeriesPage++;
                initSeriesData();
            }
        });


    }

    /**
     * Maps each tile to the list type sent to ViplistActivity: ll_video "3", ll_video2 "4",
     * ll_video3 "1", ll_video4 "5", ll_video5 "7", ll_video6 "8" and ll_video7 "20". Any other id
     * does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_video:
                Intent intent1 = new Intent(this, ViplistActivity.class);
                intent1.putExtra("type", "3");
                this.startActivity(intent1);
                break;
            case R.id.ll_video2:
                Intent intent2 = new Intent(this, ViplistActivity.class);
                intent2.putExtra("type", "4");
                this.startActivity(intent2);
                break;
            case R.id.ll_video3:
                Intent intent3 = new Intent(this, ViplistActivity.class);
                intent3.putExtra("type", "1");
                this.startActivity(intent3);
                break;
            case R.id.ll_video4:
                Intent intent4 = new Intent(this, ViplistActivity.class);
                intent4.putExtra("type", "5");
                this.startActivity(intent4);
                break;
            case R.id.ll_video5:
                Intent intent5 = new Intent(this, ViplistActivity.class);
                intent5.putExtra("type", "7");
                this.startActivity(intent5);
                break;
            case R.id.ll_video6:
                Intent intent6 = new Intent(this, ViplistActivity.class);
                intent6.putExtra("type", "8");
                this.startActivity(intent6);
                break;
            case R.id.ll_video7:
                Intent intent7 = new Intent(this, ViplistActivity.class);
                intent7.putExtra("type", "20");
                this.startActivity(intent7);
                break;
        }
    }

}
