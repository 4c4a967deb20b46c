/*
 * Shows paged search results for training lessons in a pull-to-refresh list. The keyword first
 * comes from the creation arguments. Each SearchKeyEvent, delivered on the main thread, replaces
 * the keyword and restarts at page 1. onCreateView makes no request, so the first load comes from
 * a search event or a pull-to-refresh. initData fetches one page for the current keyword and page.
 * On success page 1 replaces the list and later pages are appended. initData relies on the
 * activity, list, adapter, Gson and refresh layout that onCreateView sets up.
 */
package com.example.yujian.myapplication.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.example.yujian.myapplication.Activity.SearchcommonnewActivity;
import com.example.yujian.myapplication.Adapter.PxlistAdapter;
import com.example.yujian.myapplication.BaseClass.BaseNormalFragment;
import com.example.yujian.myapplication.EventBean.SearchKeyEvent;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.PxlessonBean;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 培训课程搜索结果展示Fragment
 */

public class PxsearchFragment extends BaseNormalFragment {
    /**
     * Bound to mLessonList3s, which is only changed in place and then announced with
     * notifyDataSetChanged, so the adapter keeps seeing the same list object.
     */
    private PxlistAdapter myAdapter;
    //存放视频Json列表数据集合
    private List<PxlessonBean> mLessonList3s;
    //RecyclerView用于展示视频列表数据的布局
    private RecyclerView mRecyclerView;
    //视频Json列表解析封装
    private Gson mGson;
    //第几页视频数据
    private int currentPage = 1;
    //搜索关键字
    private String keyword;

    //初始化数据
    private void initData() {
        OkHttp okHttp = OkHttp.getInstance();
        // The current page and the keyword are appended as path segments, so each request names
        // exactly one page of one search.
        okHttp.getAsync("http://px.lessonhub.example/index.php?s=/Headpage/Newclass/pxappindexbykeyword/pageno/" + currentPage + "/keyword/" + keyword, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                // A failed request stops both the refresh and the load-more indicators, because
                // the callback does not know which gesture started it.
                mActivity.mRxDialogLoading.dismiss();
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishRefreshLoadMore();
                RxToast.info("网络请求失败！");
            }

            @Override
            public void requestSuccess(String result) {
                mActivity.mRxDialogLoading.dismiss();
                //判断是否加载到数据
                JsonParser jsonParser = new JsonParser();
                // listdata is checked as raw JSON text first, and the exact text "[]" means this
                // page has no results.
                JsonObject jsonObject = jsonParser.parse(result).getAsJsonObject();
                String listdata = jsonObject.get("listdata").toString();
                if (listdata.equals("[]")) {
                    RxToast.info("没有搜索内容！");
                    materialRefreshLayout.finishRefreshLoadMore();
                    // An empty first page clears earlier results, so a new keyword with no matches
                    // shows an empty list. An empty later page leaves the loaded items as they
                    // are.
                    if (currentPage == 1) {
                        materialRefreshLayout.finishRefresh();
                        mLessonList3s.clear();
                        myAdapter.notifyDataSetChanged();
                    }
                    return;
                }
                //使用Gson解析Json数据为List数集合
                TypeToken<BaseinfoBean<PxlessonBean>> typeToken = new TypeToken<BaseinfoBean<PxlessonBean>>() {
                };
                // Only reached when listdata is non-empty; the whole response is parsed into
                // BaseinfoBean, whose getListdata holds this page's lessons.
                BaseinfoBean<PxlessonBean> baseBean = mGson.fromJson(result, typeToken.getType());
                // 向集合中添加数据
                if (baseBean.getListdata() != null) {
                    // Later pages are appended and page 1 replaces the contents; e.g. 10 items on
                    // page 1 and 10 on page 2 give 20 items, and a refresh then brings it back to
                    // page 1's 10.
                    if (currentPage > 1) {
                        if (baseBean.getListdata().size() == 0) {
                            RxToast.info("没有更多了！");
                            materialRefreshLayout.finishRefreshLoadMore();
                        } else {
                            mLessonList3s.addAll(baseBean.getListdata());
                            materialRefreshLayout.finishRefreshLoadMore();
                        }
                    } else {
                        mLessonList3s.clear();
                        mLessonList3s.addAll(baseBean.getListdata());
                        materialRefreshLayout.finishRefresh();
                    }
                    myAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Each keyword from the event bus resets to page 1, so its results replace the previous search
     * instead of being appended.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(SearchKeyEvent searchKeyEvent) {
        keyword = searchKeyEvent.getKeyword();
        currentPage = 1;
        initData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events are received for the fragment's whole
        // lifetime and not only while its view exists.
        EventBus.getDefault().register(this);
    }

    private MaterialRefreshLayout materialRefreshLayout;
    private SearchcommonnewActivity mActivity;

    private static PxsearchFragment pxsearchFragment;

    /**
     * Only the first call creates the fragment and stores the keyword in its arguments. Later
     * calls return that same instance with its first arguments unchanged, so a new keyword reaches
     * it through SearchKeyEvent.
     */
    public static PxsearchFragment getInstance(String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        if (pxsearchFragment == null) {
            pxsearchFragment = new PxsearchFragment();
            pxsearchFragment.setArguments(bundle);
        }
        return pxsearchFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assumes the fragment was made through getInstance, since getArguments returns null when
        // no arguments were set.
        keyword = getArguments().getString("keyword");
        currentPage = 1;
        mActivity = (SearchcommonnewActivity) getActivity();
        mGson = new Gson();
        View view = inflater.inflate(R.layout.fragment_pxsearch, container, false);
        materialRefreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.refresh);
        materialRefreshLayout.setWaveColor(R.color.colorPrimaryDark);
        materialRefreshLayout.setIsOverLay(false);
        materialRefreshLayout.setWaveShow(false);
        mLessonList3s = new ArrayList<>();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.VideoListR);
        myAdapter = new PxlistAdapter(mActivity, mLessonList3s);
        mRecyclerView.setAdapter(myAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));

        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                currentPage = 1;
                initData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // The net effect is adding one, so the next initData asks for the following page.
                currentPage = ++currentPage;
                //初始化单元数据
                initData();
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to this fragment restarts paging only when no results are shown, so loaded
        // pages are not requested again.
        if (mLessonList3s == null || mLessonList3s.isEmpty()) {
            currentPage = 1;
        }
    }


}
