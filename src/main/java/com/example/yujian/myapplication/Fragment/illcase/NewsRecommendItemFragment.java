/*
 * Shows a paged news list in a pull-to-refresh RecyclerView, fetching one page per HTTP request
 * and parsing the JSON with Gson. A pull resets the page to 1 and replaces the adapter's list,
 * while a load-more bumps the page and appends to it. Every response path ends the running refresh
 * or load-more animation, and a failed load-more steps the page back. The response callback needs
 * mGson from initView and the adapter from initData2 to exist before a reply arrives.
 */
package com.example.yujian.myapplication.Fragment.illcase;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.example.yujian.myapplication.Adapter.NewsRecommendItemAdapter;
import com.example.yujian.myapplication.BaseClass.BaseFragment;
import com.example.yujian.myapplication.EventBean.ScrollToTopEvent;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.bean.ZixunRecommendBean;
import com.example.yujian.myapplication.utils.DensityUtil;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.RecycleViewDivider;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.vondear.rxtools.RxSPTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsRecommendItemFragment extends BaseFragment {

    @Bind(R.id.zixun_list)
    RecyclerView recyclerView;

    @Bind(R.id.refresh)
    SmartRefreshLayout refreshLayout;
    /**
     * 1-based page number appended to the request path; it is changed before each request and read
     * again inside the callback to choose between fill and append.
     */
    private int currentPage = 1;
    private ZixunRecommendBean zixunRecommendBean;
    private NewsRecommendItemAdapter recommendItemAdapter;
    private Gson mGson;
    private List<ZixunRecommendBean.ListdataBean> mListDataBean;
    private UserBean userinfo;

    public static NewsRecommendItemFragment getInstance() {
        NewsRecommendItemFragment fragment = new NewsRecommendItemFragment();
        return fragment;
    }

    private void initRefreshView() {
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request and lowered again in requestFailure, so a
                // failed load of page 3 leaves currentPage at 2 and the next load-more asks for
                // page 3 again.
                currentPage++;
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currentPage = 1;
                loadData();
            }
        });
    }

    private void loadData() {
        OkHttp.getAsync("http://api.dentalnews.example/Searchlist/newindexlistall/pageno/"+currentPage, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                // The binder's unbind nulls the view fields, so a reply arriving after the view is
                // gone is dropped here instead of touching a cleared field.
                if (refreshLayout == null) {
                    return;
                }
                // Only a body containing the text message is parsed; any other body just stops the
                // load-more spinner.
                if (result.contains(("message"))) {
                    zixunRecommendBean = mGson.fromJson(result, ZixunRecommendBean.class);
                    if (zixunRecommendBean.getListdata() != null) {
                        if (zixunRecommendBean.getListdata().size() > 0) {
                            if (currentPage == 1) {
                                recommendItemAdapter.fillList(zixunRecommendBean.getListdata());
                                refreshLayout.setEnableLoadMore(true);
                                refreshLayout.finishRefresh();
                            } else {
                                recommendItemAdapter.appendList(zixunRecommendBean.getListdata());
                                refreshLayout.finishLoadMore();
                            }
                        } else {
                            // Empty page: on page 1 the adapter is filled with the empty list, and
                            // in both cases load-more is switched off because nothing follows; a
                            // later page-1 response with items turns it back on.
                            if (currentPage == 1) {
                                recommendItemAdapter.fillList(zixunRecommendBean.getListdata());
                                refreshLayout.finishRefresh();
                            }
                            refreshLayout.finishLoadMore();
                            refreshLayout.setEnableLoadMore(false);
                        }
                    } else {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                } else {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                if (refreshLayout == null) {
                    return;
                }
                // Page 1 is never decremented, so currentPage stays at least 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                // Both are finished because this callback cannot tell whether a refresh or a
                // load-more started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_newsitem;
    }

    @Override
    protected void initListener() {
        // Fetches the first page once during setup; later pages come only from the refresh
        // listener.
        loadData();
    }

    @Override
    protected void initData2() {
        initRefreshView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recommendItemAdapter = new NewsRecommendItemAdapter(getContext());
        recyclerView.setAdapter(recommendItemAdapter);
        // Vertical divider 10 dp thick, converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new RecycleViewDivider(
                getContext(), LinearLayoutManager.VERTICAL, DensityUtil.dip2px(getContext(), 10), getContext().getResources().getColor(R.color.rv_line_color)));

    }

    @Override
    protected void initView() {
        super.initView();
        mGson = new Gson();
        mListDataBean = new ArrayList<>();
        //获取登录的用户信息
        String userinfoJson = RxSPTool.getContent(getContext(), "userinfo");
        // Parses the login JSON stored under the key userinfo into a UserBean.
        userinfo = mGson.fromJson(userinfoJson, UserBean.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and released in onDestroy, so events reach the fragment for its
        // whole lifetime, not only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //解绑
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ScrollToTopEvent event) {
    }


}
