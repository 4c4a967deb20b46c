/*
 * Shows product search results for a keyword in a two-column grid that pages and refreshes, with
 * four list modes. position picks the mode: 0 uses getComplexList, 1 uses getHotList, 2 uses
 * getPriceList and 3 uses getCheckList. Each of these posts the shared params to its own endpoint,
 * with the keyword and currentPage in the path. Every response goes through setLoadData and every
 * failure through onLoadFailure, so all modes share the same rule: page 1 replaces the list and
 * later pages append to it. Events from the event bus switch mode, reset to page 1 and show a
 * loading dialog, while refresh and load-more repeat whichever mode position holds.
 */
package com.example.yujian.myapplication.Fragment.store;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.example.yujian.myapplication.Adapter.store.StoreItemBaseAdapter;
import com.example.yujian.myapplication.BaseClass.BaseFragment;
import com.example.yujian.myapplication.Configs.GlobalConfigs;
import com.example.yujian.myapplication.EventBean.SearchChooseEvent;
import com.example.yujian.myapplication.EventBean.SearchPriceEvent;
import com.example.yujian.myapplication.EventBean.SearchTermEvent;
import com.example.yujian.myapplication.EventBean.StoreSearchEvent;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.GridSpacingItemDecoration;
import com.example.yujian.myapplication.View.LoadDataLayout;
import com.example.yujian.myapplication.bean.StoreItemBaseBean;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.utils.DensityUtil;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.view.dialog.RxDialogLoading;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索商品fragment
 */

public class SearchStoreFragment extends BaseFragment {

    @Bind(R.id.rv_store_item_base)
    RecyclerView storeRecyclerView;
    @Bind(R.id.refresh)
    SmartRefreshLayout storeRefreshLayout;
    @Bind(R.id.loadlayout)
    LoadDataLayout storeLoadDataLayout;

    private StoreItemBaseAdapter adapter;
    private StoreItemBaseBean storeItemBaseBean;
    private List<StoreItemBaseBean.ListdataBean> beanList;
    private String keyword;
    /**
     * Shown when a filter or sort event starts a new query, and dismissed by both setLoadData and
     * onLoadFailure.
     */
    public RxDialogLoading mRxDialogLoading;
    private int currentPage = 1;
    private Gson mGson;
    private UserBean mUserInfo;
    /**
     * Holds the most recently created instance.
     */
    private static SearchStoreFragment searchStoreFragment;
    /**
     * Request body shared by every list request: the auth code when a user is stored, otherwise
     * uid "0".
     */
    private Map<String, String> params;
    /**
     * Sort flag for the price endpoint: 1 when SearchPriceEvent reports isSort true, and 2
     * otherwise.
     */
    private int pricetype = 1;
    private String lowPrice;
    private String highPrice;
    /**
     * Sent as the isreach path segment of the filter request; its value comes from
     * SearchTermEvent.
     */
    private int isSearch = 1;
    /**
     * The current mode, 0 to 3, which the refresh listener reads to choose which list to request
     * again.
     */
    private int position;

    /**
     * The keyword travels in the arguments bundle and is read back in initData2.
     */
    public static SearchStoreFragment getInstance(String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        searchStoreFragment = new SearchStoreFragment();
        searchStoreFragment.setArguments(bundle);
        return searchStoreFragment;
    }

    @Override
    protected void initListener() {
        mGson = new Gson();
        String userString = RxSPTool.getContent(getContext(), "userinfo");
        mUserInfo = mGson.fromJson(userString, UserBean.class);
        params = new HashMap<>();
        if (null != mUserInfo) {
            params.put("code", mUserInfo.getAuthcode());
        } else {
            params.put("uid", "0");
        }
        // Loads page 1 in mode 0. This needs keyword and adapter, which initData2 sets, so
        // initData2 must have run first.
        getComplexList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_storeitem_base;
    }

    @Override
    protected void initData2() {
        EventBus.getDefault().register(this);
        initRefreshView();
        // getArguments is non-null when the fragment was built through getInstance.
        keyword = getArguments().getString("keyword");
        beanList = new ArrayList<>();
        // The grid has two columns with 10dp spacing between items.
        storeRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        storeRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtil.dip2px(getContext(), 10), false));
        adapter = new StoreItemBaseAdapter(getContext());
        storeRecyclerView.setAdapter(adapter);
        storeLoadDataLayout.setBindView(storeRecyclerView);
        mRxDialogLoading = new RxDialogLoading(getContext());
        mRxDialogLoading.getTextView().setText("加载中...");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the static reference only if no newer instance has replaced it, so destroying an
        // old fragment does not drop a live one.
        if (searchStoreFragment == this) {
            searchStoreFragment = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(SearchChooseEvent searchChooseEvent) {
        position = searchChooseEvent.getPosition();
        currentPage = 1;
        // Only positions 0 and 1 send a request. Any other value just records the mode and resets
        // the page.
        switch (position) {
            case 0:
                mRxDialogLoading.show();
                getComplexList();
                break;
            case 1:
                mRxDialogLoading.show();
                getHotList();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(SearchTermEvent searchTermEvent) {
        position = searchTermEvent.getPosition();
        currentPage = 1;
        // Keeps the filter values so that load-more and refresh can repeat the same filtered
        // query.
        isSearch = searchTermEvent.getIsSearch();
        lowPrice = searchTermEvent.getLowPrice();
        highPrice = searchTermEvent.getHighPrice();
        mRxDialogLoading.show();
        getCheckList(isSearch, lowPrice, highPrice);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(SearchPriceEvent searchPriceEvent) {
        position = searchPriceEvent.getPosition();
        currentPage = 1;
        // For example, isSort false gives pricetype 2, which is stored so later pages keep the
        // same order.
        pricetype = searchPriceEvent.isSort() ? 1 : 2;
        mRxDialogLoading.show();
        getPriceList(pricetype);
    }

    private void initRefreshView() {
        storeRefreshLayout.setEnableLoadMore(true);
        storeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Moves to the next page and then repeats the current mode. If the request fails,
                // onLoadFailure moves the page back.
                currentPage++;
                switch (position) {
                    case 0://综合
                        getComplexList();
                        break;
                    case 1://人气
                        getHotList();
                        break;
                    case 2://价格
                        getPriceList(pricetype);
                        break;
                    case 3://筛选
                        getCheckList(isSearch, lowPrice, highPrice);
                        break;
                }

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets to page 1 so that the response replaces the grid instead of appending to
                // it.
                currentPage = 1;
                switch (position) {
                    case 0://综合
                        getComplexList();
                        break;
                    case 1://人气
                        getHotList();
                        break;
                    case 2://价格
                        getPriceList(pricetype);
                        break;
                    case 3://筛选
                        getCheckList(isSearch, lowPrice, highPrice);
                        break;
                }
            }
        });
    }

    private void getPriceList(int pricetype) {
        GlobalConfigs.getInstance();
        // Keyword, sort type and page number are joined into the path in that order, and the body
        // carries params.
        OkHttp.postAsync("http://api.mall.example/Emalllist/toppricelist/keyword/" + keyword + "/pricetype/" + pricetype + "/pageno/" + currentPage, params, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                setLoadData(result);
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                onLoadFailure();
            }
        });
    }

    private void getCheckList(int keyboard, String lowPrice, String highPrice) {
        GlobalConfigs.getInstance();
        // The keyword, the isreach flag, both price bounds and the page number are joined into the
        // path as given.
        OkHttp.postAsync("http://api.mall.example/Emalllist/topchecklist/keyword/" + keyword + "/isreach/" + keyboard + "/lowprice/" + lowPrice + "/highprice/" + highPrice + "/pageno/" + currentPage, params, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                setLoadData(result);
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                onLoadFailure();
            }
        });
    }

    private void getHotList() {
        GlobalConfigs.getInstance();
        OkHttp.postAsync("http://api.mall.example/Emalllist/tophotlist/keyword/" + keyword + "/pageno/" + currentPage, params, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                setLoadData(result);
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                onLoadFailure();
            }
        });

    }

    private void getComplexList() {
        GlobalConfigs.getInstance();
        OkHttp.postAsync("http://api.mall.example/Emalllist/topcomplexlist/keyword/" + keyword + "/pageno/" + currentPage, params, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                setLoadData(result);
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                onLoadFailure();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(StoreSearchEvent searchEvent) {
        // Only stores the new keyword. No reload happens here; the next request in any mode uses
        // it.
        keyword = searchEvent.getKeyword();
    }

    /**
     * Dismisses the dialog, then either ends the page-1 refresh or rolls back a failed later page
     * so that load-more retries it. For example, if page 2 fails, currentPage goes back to 1.
     */
    private void onLoadFailure() {
        if (mRxDialogLoading.isShowing()) {
            mRxDialogLoading.dismiss();
        }
        if (currentPage == 1) {
            storeRefreshLayout.finishRefresh();
        } else {
            currentPage--;
            storeRefreshLayout.finishLoadMore();
        }
    }

    private void setLoadData(String result) {
        if (mRxDialogLoading.isShowing()) {
            mRxDialogLoading.dismiss();
        }
        // Only a body containing "message" is parsed; any other body just ends the load-more
        // animation.
        if (result.contains("message")) {
            storeItemBaseBean = mGson.fromJson(result, StoreItemBaseBean.class);
            // An empty first page clears the grid, shows the empty view and stops load-more. A
            // non-empty first page fills the grid, re-enables load-more and shows the content.
            if (currentPage == 1) {//第一页
                if (storeItemBaseBean.getListdata().size() <= 0) {//没有数据
                    adapter.clear();
                    storeRefreshLayout.setEnableLoadMore(false);
                    storeLoadDataLayout.showEmpty();
                } else {//有数据
                    adapter.fillList(storeItemBaseBean.getListdata());
                    storeRefreshLayout.setEnableLoadMore(true);
                    storeLoadDataLayout.showSuccess();
                }
                storeRefreshLayout.finishRefresh();
            } else {
                // Later pages append, and an empty page turns off load-more because it marks the
                // end of the results.
                adapter.appendList(storeItemBaseBean.getListdata());
                if (storeItemBaseBean.getListdata().size() <= 0) {
                    storeRefreshLayout.setEnableLoadMore(false);
                }
                storeRefreshLayout.finishLoadMore();
            }
        } else {
            storeRefreshLayout.finishLoadMore();
        }
    }
}
