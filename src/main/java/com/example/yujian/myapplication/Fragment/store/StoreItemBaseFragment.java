/*
 * Shows one product list in a two-column grid. It fetches pages from a remote shop API using four
 * queries: complex sort, hot, price and a conditional filter. Sort and filter changes arrive as
 * EventBus events on the main thread. Each event resets paging to page 1, records the chosen
 * position and sends the matching request. Pull-to-refresh and load-more use the recorded position
 * to repeat the same query for page 1 or the next page. All requests share one params map, and
 * every reply ends in setLoadData or setLoadFailure.
 */
package com.example.yujian.myapplication.Fragment.store;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.Bind;

import com.example.yujian.myapplication.Adapter.store.StoreItemBaseAdapter;
import com.example.yujian.myapplication.BaseClass.BaseFragment;
import com.example.yujian.myapplication.EventBean.GoodsChooseEvent;
import com.example.yujian.myapplication.EventBean.GoodsPriceEvent;
import com.example.yujian.myapplication.EventBean.GoodsTermEvent;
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

public class StoreItemBaseFragment extends BaseFragment {


    @Bind(R.id.rv_store_item_base)
    RecyclerView recyclerView;
    @Bind(R.id.refresh)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.loadlayout)
    LoadDataLayout loadDataLayout;

    // 商品适配器
    private StoreItemBaseAdapter adapter;
    private List<StoreItemBaseBean.ListdataBean> beanList;
    // 加载页数
    private int currentPage = 1;
    // 当前排序方式
    private int position;
    // 条件筛选时沿用的排序方式
    private int newposition;

    /**
     * Holds the most recently parsed reply; setLoadData overwrites it for every reply containing
     * "message".
     */
    private StoreItemBaseBean storeItemBaseBean;
    // 解析数据
    private Gson mGson;
    //不确定框
    public RxDialogLoading mRxDialogLoading;
    //用户信息
    private UserBean mUserInfo;
    /**
     * Price direction put into the price URL: 1 when the last GoodsPriceEvent had isSort true, 2
     * otherwise. getCheckList also reads it to choose istype "4" or "3".
     */
    private int pricetype=1;

    /**
     * Sent as the "isreach" parameter, and in the filter URL path. Starts at 1 and is replaced by
     * each GoodsTermEvent.
     */
    private int isSearch=1;
    /**
     * Price bounds from the last GoodsTermEvent; the complex, hot and price queries send an empty
     * string while they are null.
     */
    private String lowPrice;
    private String highPrice;
    /**
     * Stays 0 until a GoodsTermEvent sets it; every query sends it as "conferPrice".
     */
    private int conferPrice;
    /**
     * Shared by all four queries and never cleared, so keys such as "istype" or "type" stay in
     * later requests once added. Created in initListener.
     */
    private Map<String, String> params;


    public static StoreItemBaseFragment getInstance() {
        StoreItemBaseFragment fragment = new StoreItemBaseFragment();
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_storeitem_base;
    }

    /**
     * 读取用户信息并加载综合排序数据
     */
    @Override
    protected void initListener() {
        mGson = new Gson();
        String userInfo= RxSPTool.getContent(getContext(),"userinfo");
        mUserInfo = mGson.fromJson(userInfo, UserBean.class);
        params = new HashMap<>();

        // With no stored user (parsing gives null), requests send uid "0" instead of the auth
        // code.
        if (mUserInfo!=null){
            params.put("code",mUserInfo.getAuthcode());
        }else {
            params.put("uid", "0");
        }
        // Loads page 1 of the complex-sort list, which matches the starting position of 0.
        getComplexList();
    }

    /**
     * Category ID from the arguments. A value above 0 switches every query to the Emalllistspike
     * endpoints and adds it as "type".
     */
    private int id=0;
    /**
     * 注册事件、初始化刷新控件和列表
     */
    @Override
    protected void initData2() {

        // Lets the three Event methods receive posts; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initRefreshView();
        Bundle args = getArguments();
        // A missing "id" gives 0, which selects the plain Emalllist endpoints.
        id = args.getInt("id", 0);
        beanList = new ArrayList<>();
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        int spanCount = 2;
        int spacing = 10;
        boolean includeEdge = false;
        // Two columns with 10 dp converted to pixels between items, and no outer-edge spacing.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, DensityUtil.dip2px(getContext(), spacing), includeEdge));
        adapter = new StoreItemBaseAdapter(getContext());
        recyclerView.setAdapter(adapter);
        loadDataLayout.setBindView(recyclerView);

        // Each event handler shows this dialog before its request; setLoadData and setLoadFailure
        // dismiss it.
        mRxDialogLoading = new RxDialogLoading(getContext());
        mRxDialogLoading.getTextView().setText("加载中...");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void Event(GoodsChooseEvent event) {
        // A choice equal to the current position sends nothing. Only 0 and 1 load here; any other
        // value is stored and fetched only by a later refresh.
        if (position!=event.getPosition()){

            position = event.getPosition();
            // newposition keeps the last sort, so getCheckList can still send the matching istype
            // after a filter event overwrites position.
            newposition = event.getPosition();
            currentPage = 1;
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

    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void Event(GoodsPriceEvent event) {
        position = event.getPosition();
        newposition = event.getPosition();
        currentPage = 1;
        // isSort false gives pricetype 2, so page 1 requests the path segment
        // pricetype/2/pageno/1.
        if (!event.isSort()){
            pricetype=2;
        }else {
            pricetype=1;
        }
        mRxDialogLoading.show();
        getPriceList(pricetype);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void Event(GoodsTermEvent event) {
        // newposition is left unchanged here, so the filter keeps the sort that was active before
        // it.
        position = event.getPosition();
        currentPage = 1;
        // Stored in fields so refresh and load-more can resend them; the other queries include
        // them too.
        isSearch=event.getIsSearch();
        lowPrice=event.getLowPrice();
        highPrice=event.getHighPrice();
        conferPrice=event.getConferPrice();
        mRxDialogLoading.show();
        getCheckList(isSearch,lowPrice,highPrice,conferPrice);
    }

    //商品综合排序
    private void getComplexList() {
        // Null bounds become empty strings, so before any filter event the request carries
        // lowprice "", highprice "" and conferPrice "0".
        params.put("isreach",""+isSearch);
        if (lowPrice==null){
            params.put("lowprice","");
        }else {
            params.put("lowprice",""+lowPrice);
        }
        if (highPrice==null){
            params.put("highprice","");
        }else {
            params.put("highprice",""+highPrice);
        }
        params.put("conferPrice",""+conferPrice);
        String url;
        // The page number is always the last path segment, e.g. page 2 ends in pageno/2.
        if(id>0){
            params.put("type",""+id);
            url ="http://api.shop.example/Emalllistspike/topcomplexlist/pageno/" + currentPage;
        }else{
            url ="http://api.shop.example/Emalllist/topcomplexlist/pageno/" + currentPage;
        }
        // Asynchronous. Each callback leads to setLoadData or setLoadFailure, which end the
        // refresh or load-more indicator.
        OkHttp.postAsync(url, params, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                setLoadFailure();
            }

            @Override
            public void requestSuccess(String result) {
                setLoadData(result);
            }
        });
    }

    //商品热销
    private void getHotList() {
        params.put("isreach",""+isSearch);
        if (lowPrice==null){
            params.put("lowprice","");
        }else {
            params.put("lowprice",""+lowPrice);
        }
        if (highPrice==null){
            params.put("highprice","");
        }else {
            params.put("highprice",""+highPrice);
        }
        params.put("conferPrice",""+conferPrice);
        String url;
        if(id>0){
            params.put("type",""+id);
            url ="http://api.shop.example/Emalllistspike/tophotlist/pageno/" + currentPage;
        }else{
            url ="http://api.shop.example/Emalllist/tophotlist/pageno/" + currentPage;
        }


        OkHttp.postAsync(url, params, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                setLoadFailure();
            }

            @Override
            public void requestSuccess(String result) {
                setLoadData(result);
            }
        });
    }

    //商品价格
    private void getPriceList(int pricetype) {
        params.put("isreach",""+isSearch);
        if (lowPrice==null){
            params.put("lowprice","");
        }else {
            params.put("lowprice",""+lowPrice);
        }
        if (highPrice==null){
            params.put("highprice","");
        }else {
            params.put("highprice",""+highPrice);
        }
        params.put("conferPrice",""+conferPrice);
        String url;
        if(id>0){
            params.put("type",""+id);
            // The direction sits before the page: pricetype 2 on page 3 gives
            // pricetype/2/pageno/3.
            url ="http://api.shop.example/Emalllistspike/toppricelist/pricetype/" + pricetype + "/pageno/" + currentPage;
        }else{
            url ="http://api.shop.example/Emalllist/toppricelist/pricetype/" + pricetype + "/pageno/" + currentPage;
        }

        OkHttp.postAsync(url, params, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                setLoadFailure();
            }

            @Override
            public void requestSuccess(String result) {
                setLoadData(result);
            }
        });
    }

    //商品条件筛选
    private void getCheckList(int isReach,String lowPrice,String highPrice,int conferPrice) {

        // Maps the remembered sort to istype: 0 gives "1", 1 gives "2", and 2 gives "4" for
        // pricetype 1 or "3" otherwise. Any other newposition keeps the istype from an earlier
        // call.
        if (newposition==0){
            params.put("istype","1");
        }else if (newposition==1){
            params.put("istype","2");
        }else if (newposition==2){
            if (pricetype==1){
                params.put("istype","4");
            }else {
                params.put("istype","3");
            }
        }
        params.put("conferPrice",""+conferPrice);
        String url;
        if(id>0){
            params.put("type",""+id);
            // isreach and the price bounds go into the path here, while conferPrice and type stay
            // in the map.
            url ="http://api.shop.example/Emalllistspike/topchecklist/isreach/" + isReach + "/lowprice/" + lowPrice + "/highprice/" + highPrice
                    + "/pageno/" + currentPage;
        }else{
            url ="http://api.shop.example/Emalllist/topchecklist/isreach/" + isReach + "/lowprice/" + lowPrice + "/highprice/" + highPrice
                    + "/pageno/" + currentPage;
        }

        OkHttp.postAsync(url, params, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                setLoadFailure();
            }

            @Override
            public void requestSuccess(String result) {
                setLoadData(result);
            }
        });
    }

    private void initRefreshView() {
        // setLoadData turns load-more off after an empty page and back on after a non-empty first
        // page.
        refreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh restarts at page 1 with the query that position last selected. Values
                // outside 0–3 send nothing.
                currentPage = 1;
                switch (position) {
                    case 0:
                        getComplexList();
                        break;
                    case 1:
                        getHotList();
                        break;
                    case 2:
                        getPriceList(pricetype);
                        break;
                   case 3:
                       getCheckList(isSearch,lowPrice,highPrice,conferPrice);
                       break;

                }

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Advances one page before repeating the query, so setLoadData appends the reply.
                // For example, the first load-more fetches page 2.
                currentPage = ++currentPage;

                switch (position) {
                    case 0:
                        getComplexList();
                        break;
                    case 1:
                        getHotList();
                        break;
                    case 2:
                        getPriceList(pricetype);
                        break;
                    case 3:
                        getCheckList(isSearch,lowPrice,highPrice,conferPrice);
                        break;
                }


            }
        });
    }

    private void setLoadFailure() {
        // The null checks let this run even when the dialog, views or context are absent.
        if (mRxDialogLoading != null && mRxDialogLoading.isShowing()) {
            mRxDialogLoading.dismiss();
        }
        if (refreshLayout != null) {
            // Both finish calls are made because the failed request may have been a refresh or a
            // load-more.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        if (getContext() != null) {
            Toast.makeText(getContext(), "加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 处理加载结果
     *
     * @param result
     */
    private void setLoadData(String result) {
        if (mRxDialogLoading.isShowing()){
            mRxDialogLoading.dismiss();
        }

        // A reply without "message" is not parsed and only ends load-more.
        if (result.contains("message")) {
            storeItemBaseBean = mGson.fromJson(result, StoreItemBaseBean.class);
            // Page 1 replaces the list. Zero items clear the adapter, disable load-more and show
            // the empty view; otherwise the items fill the adapter and load-more is re-enabled.
            if (currentPage == 1) {
                if (storeItemBaseBean.getListdata().size() <= 0) {
                    adapter.clear();
                    refreshLayout.setEnableLoadMore(false);//禁用上拉加载功能

                    loadDataLayout.showEmpty();
                } else {
                    adapter.fillList(storeItemBaseBean.getListdata());
                    refreshLayout.setEnableLoadMore(true);//启用上拉加载功能
                    loadDataLayout.showSuccess();
                }
                refreshLayout.finishRefresh();
            } else {
                // Later pages append. An empty page, such as page 4 returning 0 items, marks the
                // end, so load-more is disabled.
                adapter.appendList(storeItemBaseBean.getListdata());
                if (storeItemBaseBean.getListdata().size() <= 0) {
                    refreshLayout.setEnableLoadMore(false);//禁用上拉加载功能
                }
                refreshLayout.finishLoadMore();
            }
        } else {
            refreshLayout.finishLoadMore();
        }
    }
}
