/*
 * Shows the user's shipped orders as a paged list with pull-to-refresh and load-more. initData2
 * sets up the refresh layout, list and adapter and subscribes to the event bus, while initListener
 * reads the stored user and requests the first page. getOrderList posts the user's auth code for
 * currentPage, and its callback either replaces the adapter contents (page 1) or appends to them
 * (later pages). Refresh, load-more and a PaySuccessEvent all lead back to getOrderList. Tapping
 * an item opens either the tracking screen or the order detail screen.
 */
package com.example.yujian.myapplication.Fragment.store;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.example.yujian.myapplication.Activity.store.OrderFirmActivity;
import com.example.yujian.myapplication.Activity.store.TrackInfoActivity;
import com.example.yujian.myapplication.Adapter.store.OrderStateShippedAdapter;
import com.example.yujian.myapplication.BaseClass.BaseFragment;
import com.example.yujian.myapplication.EventBean.PaySuccessEvent;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.LoadDataLayout;
import com.example.yujian.myapplication.bean.OrderStateNoShipBean;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.utils.DensityUtil;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.RecycleViewDivider;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.vondear.rxtools.RxSPTool;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 已发货
 */

public class OrderStateShippedFragment extends BaseFragment {

    @Bind(R.id.rv_orderstate)
    RecyclerView orderRecyclerView;
    @Bind(R.id.rl_order)
    SmartRefreshLayout orderRefreshLayout;
    @Bind(R.id.loadlayout)
    LoadDataLayout orderLoadDataLayout;

    /**
     * Holds the most recently parsed page and is only read inside the success callback.
     */
    private OrderStateNoShipBean orderStateBean;
    private Gson gson;
    private UserBean userinfo;
    private OrderStateShippedAdapter itemAdapter;
    /**
     * One-based page number shared by the request URL, the refresh listener and both callbacks; it
     * is changed before a request is sent and rolled back when that request fails.
     */
    private int currentPage = 1;

    public static OrderStateShippedFragment getInstance() {
        OrderStateShippedFragment sf = new OrderStateShippedFragment();
        return sf;
    }

    @Override
    protected void initListener() {
        // The stored user JSON must parse to a non-null user, because getOrderList reads its auth
        // code without a check.
        String userString = RxSPTool.getContent(getContext(), "userinfo");
        gson = new Gson();
        userinfo = gson.fromJson(userString, UserBean.class);
        getOrderList();
    }

    /**
     * The callbacks use itemAdapter and orderRefreshLayout, so initData2 must have created them
     * before any response is handled.
     */
    private void getOrderList() {
        HashMap<String, String> uidparams = new HashMap<>();
        uidparams.put("code", userinfo.getAuthcode());
        OkHttp.postAsync("http://api.mall.example/Emalllist/shippedorderlist/pageno/" + currentPage, uidparams, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                // Only a body containing "message" is parsed; any other body just ends the
                // load-more animation.
                if (result.contains("message")) {
                    orderStateBean = gson.fromJson(result, OrderStateNoShipBean.class);
                    // Page 1 replaces the list. An empty result clears the adapter, shows the
                    // empty view and turns off load-more. Otherwise the adapter is filled and
                    // load-more is turned back on.
                    if (currentPage == 1) {
                        if (orderStateBean.getListdata().size() <= 0) {
                            orderRefreshLayout.setEnableLoadMore(false);
                            itemAdapter.clear();
                            orderLoadDataLayout.showEmpty();
                        } else {
                            itemAdapter.fillList(orderStateBean.getListdata());
                            orderRefreshLayout.setEnableLoadMore(true);
                        }
                        orderRefreshLayout.finishRefresh();
                    } else {
                        // Later pages are appended. An empty page turns off load-more, so the user
                        // cannot keep requesting pages past the end.
                        itemAdapter.appendList(orderStateBean.getListdata());
                        if (orderStateBean.getListdata().size() <= 0) {
                            orderRefreshLayout.setEnableLoadMore(false);
                        }
                        orderRefreshLayout.finishLoadMore();
                    }
                } else {
                    orderRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A failed later page is undone: if page 3 fails, currentPage goes back to 2, and
                // the next pull asks for page 3 again.
                if (currentPage == 1) {
                    orderRefreshLayout.finishRefresh();
                } else {
                    currentPage--;
                    orderRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    private void initRefreshView() {
        orderRefreshLayout.setEnableLoadMore(true);
        orderRefreshLayout.setEnableRefresh(true);
        // Load-more moves to the next page before requesting it, and refresh resets to page 1 so
        // that the response replaces the list.
        orderRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                currentPage++;
                getOrderList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currentPage = 1;
                getOrderList();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_orderstate;
    }

    @Override
    protected void initData2() {
        // The subscription made here is undone in onDestroy.
        EventBus.getDefault().register(this);
        initRefreshView();
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The divider is 10dp tall, converted to pixels for the device's density.
        orderRecyclerView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, DensityUtil.dip2px(getContext(), 10), getContext().getResources().getColor(R.color.rv_line_color)));
        itemAdapter = new OrderStateShippedAdapter(getContext());
        orderRecyclerView.setAdapter(itemAdapter);
        orderLoadDataLayout.setBindView(orderRecyclerView);
        itemAdapter.setOnItemClickListener(new OrderStateShippedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter reports which child view was tapped. The tracking button opens the
                // tracking screen, and the row itself opens OrderFirmActivity with the order id
                // and shipment id passed as strings.
                switch (view.getId()) {
                    case R.id.tv_order_wuliu:
                        intoWuliu(itemAdapter.getItem(position));
                        break;
                    case R.id.layout_shipped:
                        Intent intent = new Intent(getContext(), OrderFirmActivity.class);
                        intent.putExtra("orderId", "" + itemAdapter.getItem(position).getOrderid());
                        intent.putExtra("shipid", "" + itemAdapter.getItem(position).getId());
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * Passes the shipment id as "sid" and the delivery address phone number to TrackInfoActivity.
     */
    private void intoWuliu(OrderStateNoShipBean.ListdataBean listdataBean) {
        Intent intent = new Intent(getContext(), TrackInfoActivity.class);
        intent.putExtra("sid", "" + listdataBean.getId());
        intent.putExtra("phone", listdataBean.getAddresscontent().getAddphone());
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A payment success posted elsewhere triggers autoRefresh on the main thread, which runs
     * onRefresh and reloads page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(PaySuccessEvent paySuccessEvent) {
        orderRefreshLayout.autoRefresh();
    }
}
