/*
 * Shows user search results as a paged list with pull-to-refresh and load-more. initView reads the
 * keyword from the arguments and creates beanList, initData2 hands that list to the adapter and
 * wires the refresh listener, and initData fetches one page over HTTP, parses it with Gson,
 * changes beanList in place and notifies the adapter. Page 1 replaces the list and later pages
 * append. A SearchKeyEvent on the event bus brings a new keyword and reloads from page 1.
 */
package com.example.yujian.myapplication.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.example.yujian.myapplication.Activity.SearchcommonnewActivity;
import com.example.yujian.myapplication.Adapter.UserlistAdapter;
import com.example.yujian.myapplication.BaseClass.BaseFragment;
import com.example.yujian.myapplication.Configs.GlobalConfigs;
import com.example.yujian.myapplication.EventBean.SearchKeyEvent;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.UserinfoBean;
import com.example.yujian.myapplication.utils.DensityUtil;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.RecycleViewDivider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UsersearchFragment extends BaseFragment {

    @Bind(R.id.VideoListR)
    RecyclerView recyclerView;

    @Bind(R.id.refresh)
    MaterialRefreshLayout refreshLayout;

    private SearchcommonnewActivity mActivity;
    private String keyword;
    private int currentPage;
    private List<UserinfoBean.ListdataBean> beanList;
    private UserlistAdapter userlistAdapter;
    private Gson mGson;

    /**
     * Holds the one instance that getInstance hands out; it is set on the first call and reused
     * after that.
     */
    private static UsersearchFragment usersearchFragment;

    public UsersearchFragment() {
        // Required empty public constructor
    }



    /**
     * Only the first call creates the fragment and stores the key under "keyword". Later calls
     * return that same instance and ignore the bundle built for them, so a changed key reaches the
     * fragment only through SearchKeyEvent.
     */
    public static UsersearchFragment getInstance(String key) {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", key);
        if (usersearchFragment == null) {
            usersearchFragment = new UsersearchFragment();
            usersearchFragment.setArguments(bundle);
        }
        return usersearchFragment;
    }

    /**
     * 加载数据
     */
    private void initData() {
        GlobalConfigs.getInstance();
        // Keyword and page number go into the URL path as they are. A failure closes the loading
        // dialog and the refresh spinner.
        OkHttp.getAsync("http://api.lessonapp.example/Searchlist/searchuser/keyword/" + keyword + "/pageno/" + currentPage, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                mActivity.mRxDialogLoading.dismiss();
                refreshLayout.finishRefresh();
                refreshLayout.finishRefreshLoadMore();
            }

            @Override
            public void requestSuccess(String result) {
                mActivity.mRxDialogLoading.dismiss();
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // ListdataBean items rather than untyped maps.
                BaseinfoBean<UserinfoBean.ListdataBean> mResult = mGson.fromJson(result, new TypeToken<BaseinfoBean<UserinfoBean.ListdataBean>>() {
                }.getType());
                // beanList is only ever assigned in initView and never set back to null, so this
                // branch is reached only by a response that arrives before initView; it just stops
                // the refresh animation.
                if (beanList != null) {
                    if (currentPage > 1) {
                        // An empty page ends paging: load-more is switched off and the list is
                        // left unchanged. A new keyword switches load-more back on.
                        if (mResult.getListdata().size() == 0) {
                            //没有更多了
                            RxToast.info("没有更多了！");
                            refreshLayout.finishRefreshLoadMore();
                            refreshLayout.setLoadMore(false);
                            return;
                        } else {
                            refreshLayout.finishRefreshLoadMore();
                        }

                    } else {
                        // On page 1 (first load, pull-to-refresh or a new keyword) the old rows
                        // are dropped, so the new page replaces them.
                        beanList.clear();
                        refreshLayout.finishRefresh();
                    }
                    // Rows go into the same list object that initData2 passed to the adapter, and
                    // then the whole adapter is refreshed.
                    beanList.addAll(mResult.getListdata());
                    userlistAdapter.notifyDataSetChanged();
                } else {
                    refreshLayout.finishRefreshing();
                }

            }
        });
    }

    /**
     * Runs on the main thread for each SearchKeyEvent. The new keyword goes to the adapter, paging
     * restarts at 1, and load-more is switched back on, undoing the switch-off that follows an
     * empty page. It uses userlistAdapter and refreshLayout, so initData2 and view binding must
     * have run first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(SearchKeyEvent event){
        keyword = event.getKeyword();
        userlistAdapter.setKeyword(keyword);
        currentPage = 1;
        refreshLayout.setLoadMore(true);
        initData();
    }

    @Override
    protected void initData2() {
        userlistAdapter = new UserlistAdapter(getContext(), beanList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecycleViewDivider(
                getContext(), LinearLayoutManager.VERTICAL, DensityUtil.dip2px(getContext(), 1), getContext().getResources().getColor(R.color.rv_line_dark_color)));
        recyclerView.setAdapter(userlistAdapter);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {

                currentPage = 1;
                initData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // The page number is raised before the fetch, so the request asks for the next
                // page; for example, after page 2 it loads page 3 and appends it.
                currentPage++;
                initData();
            }
        });

    }

    @Override
    protected void initView() {
        super.initView();
        keyword = getArguments().getString("keyword");
        currentPage = 1;
        // The callbacks in initData dismiss this activity's loading dialog, so the fragment must
        // be hosted by SearchcommonnewActivity; any other host fails this cast.
        mActivity = (SearchcommonnewActivity) getActivity();
        mGson = new Gson();
        beanList = new ArrayList<>();

        refreshLayout.setWaveColor(R.color.colorPrimaryDark);
        refreshLayout.setIsOverLay(false);
        refreshLayout.setWaveShow(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the fragment receives SearchKeyEvent from
        // creation until it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_usersearch;
    }

    @Override
    protected void initListener() {

    }


}
