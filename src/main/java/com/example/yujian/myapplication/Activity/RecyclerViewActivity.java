/*
 * Shows a paged list of live lessons loaded over HTTP, with pull-up to load more. onCreate wires
 * the views and requests page 1. The load-more listener raises currentPage and requests again. The
 * callback parses the JSON page: the first page builds the adapter, and later pages are appended
 * or answered with a toast. A failed load-more rolls the page counter back, and pull-down only
 * closes its indicator.
 */
package com.example.yujian.myapplication.Activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.example.yujian.myapplication.Adapter.LiveAdapter;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.LessonList2;
import com.example.yujian.myapplication.bean.LessonList3;
import com.example.yujian.myapplication.utils.HomeItemDecoration;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 现场直播
 */


public class RecyclerViewActivity extends ForegroundActivity {
    /**
     * The page number is appended to this as "/pageno/N".
     */
    private static final String KQ88URL = "http://api.lessons.example/Livelessonlist/index";

    private RecyclerView recyclerView;
    private List<String> list = new ArrayList<>();
    private List<LessonList2> mLessonLists = new ArrayList<>();
    /**
     * Holds only the most recently received page and is replaced on every response.
     */
    private List<LessonList3> mMLessonList3s;


    private MaterialRefreshLayout materialRefreshLayout;

    private RecyclerView mLesslist;
    private LiveAdapter wxuserlistAdapter;
    public Bitmap myBitmap2 = null;
    private RxTitle mTitle;
    private int xhyujian = 0;
    /**
     * Starts at 1 and is raised before each load-more request. On failure it is lowered again, so
     * the next attempt asks for the same page.
     */
    private int currentPage = 1;


    private void initData() {
        final OkHttp okHttp = OkHttp.getInstance();
        // For example, with currentPage 2 the request goes to ".../index/pageno/2".
        OkHttp.getAsync(KQ88URL + "/pageno/" + currentPage, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String str) {
                Gson mGson = new Gson();
                Type type = new TypeToken<BaseinfoBean<LessonList3>>() {
                }.getType();
                BaseinfoBean<LessonList3> baseinfoBean = mGson.fromJson(str, type);
                mMLessonList3s = baseinfoBean.getListdata();
                // A missing listdata becomes an empty list, so the size checks below cannot fail
                // on null.
                if (mMLessonList3s == null) {
                    mMLessonList3s = new ArrayList<>();
                }

                // The load-more path runs only once an adapter exists; otherwise the page is
                // treated as the first and a fresh adapter is built.
                if (currentPage > 1 && wxuserlistAdapter != null) {
                    if (mMLessonList3s.size() == 0) {
                        RxToast.info("没有更多了！");
                        materialRefreshLayout.finishRefreshLoadMore();
                    } else {
                        // Derived from this page's size times the page number, e.g. 10 items on
                        // page 2 gives 20.
                        int lastIndex = mMLessonList3s.size() * currentPage;
                        wxuserlistAdapter.addData(lastIndex, mMLessonList3s);
                        materialRefreshLayout.finishRefreshLoadMore();
                    }
                } else {
                    // The layout manager and item decoration are attached here, together with the
                    // first adapter.
                    wxuserlistAdapter = new LiveAdapter(getApplicationContext(), mMLessonList3s);
                    mLesslist.setAdapter(wxuserlistAdapter);

                    mLesslist.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    mLesslist.addItemDecoration(new HomeItemDecoration());
                }


            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A failed first page does nothing, so the list stays empty until a load-more
                // succeeds.
                if (currentPage > 1) {
                    currentPage--;
                    materialRefreshLayout.finishRefreshLoadMore();
                }
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_view);
        mTitle = (RxTitle) findViewById(R.id.title);
        mTitle.setLeftFinish(this);
        materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh);//下拉上拉刷新
        materialRefreshLayout.setWaveColor(0xffffffff);
        materialRefreshLayout.setIsOverLay(false);
        materialRefreshLayout.setWaveShow(true);
        mLesslist = (RecyclerView) findViewById(R.id.recycler_view);
        // The first page is requested before the refresh listener is registered.
        initData();


        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-down does not reload data; it only ends the refresh animation.
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // Raised before initData so the request URL carries the next page.
                currentPage++;
                initData();


            }
        });

    }




    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
