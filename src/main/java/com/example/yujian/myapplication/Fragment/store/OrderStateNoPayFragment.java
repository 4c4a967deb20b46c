/*
 * Shows the user's unpaid orders in a paged list with pull-to-refresh and load-more, and lets each
 * order be opened or cancelled. getOrderList posts the saved auth code to a page URL and parses
 * the reply with Gson. On page 1 it replaces the adapter's rows, on later pages it appends them,
 * and it also posts the order count on EventBus. A cancel goes from a row's cancel button through
 * CanaleOrderDialog to cancleOrder, which on success posts a removal and a lowered count and drops
 * the row. An OrderAllRemoveEvent drops a row and a PaySuccessEvent reloads page 1; both arrive on
 * the main thread while the fragment is registered, between initData2 and onDestroy.
 */
package com.example.yujian.myapplication.Fragment.store;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.example.yujian.myapplication.Activity.store.OrderFirmActivity;
import com.example.yujian.myapplication.Adapter.store.OrderStateNoPayAdapter;
import com.example.yujian.myapplication.BaseClass.BaseFragment;
import com.example.yujian.myapplication.EventBean.OrderAllRemoveEvent;
import com.example.yujian.myapplication.EventBean.OrderNoPayRemoveEvent;
import com.example.yujian.myapplication.EventBean.OrderStateNumEvent;
import com.example.yujian.myapplication.EventBean.PaySuccessEvent;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.LoadDataLayout;
import com.example.yujian.myapplication.bean.OrderStateNoPayBean;
import com.example.yujian.myapplication.bean.ResultBean;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.dialog.CanaleOrderDialog;
import com.example.yujian.myapplication.utils.DensityUtil;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.RecycleViewDivider;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc    : 未支付
 */
public class OrderStateNoPayFragment extends BaseFragment {


    /**
     * These are filled by the view binder from the layout ids; they are null until it runs and are
     * set to null again on unbind.
     */
    @Bind(R.id.rv_orderstate)
    RecyclerView recyclerView;
    @Bind(R.id.rl_order)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.loadlayout)
    LoadDataLayout loadDataLayout;
    /**
     * Parsed from the saved "userinfo" JSON in initListener; its auth code goes out as "code" with
     * every request, so it must be set before any request.
     */
    private UserBean userinfo;
    /**
     * One-based page number used in the list URL; it is reset to 1 on refresh, raised by load-more
     * and lowered back when a load-more fails.
     */
    private int currentPage = 1;
    private Gson gson;
    /**
     * Holds the last parsed page reply; cancleOrder reads its listnum to post the lowered count,
     * so a cancel needs at least one page reply to have been parsed.
     */
    private OrderStateNoPayBean orderStateBean;
    private OrderStateNoPayAdapter itemAdapter;

    private CanaleOrderDialog canaleOrderDialog;
    /**
     * Snapshot of the adapter's rows taken by getList, in the same order, so the indices
     * removeOrder finds are valid adapter positions.
     */
    private List<OrderStateNoPayBean.ListdataBean> noPayBeanList;


    /**
     * Takes no arguments; each call returns a new fragment.
     */
    public static OrderStateNoPayFragment getInstance() {
        OrderStateNoPayFragment fragment = new OrderStateNoPayFragment();
        return fragment;
    }

    /**  取消订单  传过来要取消的订单在列表中的位置
     */
    private void cancleOrder(int position) {
        // The position is the adapter index handed back by the dialog; both the order id sent and
        // the row removed on success are read at that index when they are used.
        HashMap<String, String> map = new HashMap<>();
        map.put("code", userinfo.getAuthcode());
        map.put("orderid", itemAdapter.getItem(position).getId() + "");
        OkHttp.postAsync("https://api.shop.example/Emalllist/cancelorder", map, new OkHttp.DataCallBack() {

            @Override
            public void requestSuccess(String result) {
                // Replies without "message" are ignored. A result of "0" counts as success, and
                // any other result shows the failure toast.
                if (result.contains("message")) {
                    ResultBean bean = gson.fromJson(result, ResultBean.class);
                    if (bean.getResult().equals("0")) {
                        RxToast.showToast("取消成功");
                        // The id is read before removeItem, because after removal the same
                        // position holds the next row or nothing.
                        EventBus.getDefault().post(new OrderNoPayRemoveEvent(itemAdapter.getItem(position).getId()));
                        // The posted count is the last page's listnum minus one, so "5" becomes
                        // "4"; listnum must parse as an int or Integer.parseInt throws
                        // NumberFormatException.
                        EventBus.getDefault().post(new OrderStateNumEvent(1,Integer.parseInt(orderStateBean.getListnum())-1+""));
                        itemAdapter.removeItem(position);
                        itemAdapter.notifyDataSetChanged();

                        //判断数据是否为0
                        if (itemAdapter.getAllList().size() <= 0) {
                            loadDataLayout.showEmpty();
                        }

                    } else {
                        RxToast.showToast("取消失败");
                    }

                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Replaces the snapshot with the adapter's current rows; noPayBeanList must already exist,
     * which initData2 ensures.
     */
    private void getList() {
        noPayBeanList.clear();
        noPayBeanList.addAll(itemAdapter.getAllList());
    }


    /**
     * The callback reads currentPage when the reply arrives, not when the request is sent, to
     * choose between replacing and appending rows.
     */
    private void getOrderList() {

        HashMap<String, String> map = new HashMap<>();
        map.put("code", userinfo.getAuthcode());
        OkHttp.postAsync("https://api.shop.example/Emalllist/pendingorderlist/pageno/" + currentPage, map, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                if (result.contains("message")) {
                    orderStateBean = gson.fromJson(result, OrderStateNoPayBean.class);

                    // The count is posted on every reply that has "message", for page 1 and later
                    // pages alike.
                    EventBus.getDefault().post(new OrderStateNumEvent(1,orderStateBean.getListnum()));

                    if (currentPage == 1) {
                        // An empty first page turns off load-more, clears any rows left from
                        // before and shows the empty view.
                        if (orderStateBean.getListdata().size() <= 0) {
                            refreshLayout.setEnableLoadMore(false);
                            itemAdapter.clear();
                            loadDataLayout.showEmpty();
                        } else {
                            itemAdapter.fillList(orderStateBean.getListdata());
                            refreshLayout.setEnableLoadMore(true);
                        }
                        refreshLayout.finishRefresh();
                    } else {
                        itemAdapter.appendList(orderStateBean.getListdata());
                        // An empty later page appends nothing and turns off load-more, which stays
                        // off until a page-1 reply with rows turns it back on.
                        if (orderStateBean.getListdata().size() <= 0) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                        refreshLayout.finishLoadMore();
                    }
                } else {
                    // Without "message", only the load-more is finished, so a pull-to-refresh
                    // spinner stays open.
                    refreshLayout.finishLoadMore();
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                if (currentPage == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    // Undoes the raise made in onLoadMore so the next load-more asks for the same
                    // page again; for example, a failed page 3 puts currentPage back to 2, and the
                    // next pull asks for 3.
                    currentPage--;
                    refreshLayout.finishLoadMore();
                }
                RxToast.showToast("加载失败");
            }
        });
    }

    private void initRefreshView() {

        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Adds one before the request, so 1 becomes 2.
                currentPage = ++currentPage;
                getOrderList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A refresh always restarts at page 1, so its reply replaces the rows instead of
                // appending them.
                currentPage = 1;
                getOrderList();
            }
        });

    }

    /**
     * Removes only the first row whose id equals orderid and then stops; if no row matches, the
     * list is left unchanged.
     */
    private void removeOrder(int orderid) {
        getList();
        for (int i = 0; i < noPayBeanList.size(); i++) {
            if (orderid == noPayBeanList.get(i).getId()) {
                itemAdapter.removeItem(i);
                itemAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Runs on the main thread, so it can change the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(OrderAllRemoveEvent event) {
        this.removeOrder(event.getOrderId());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_orderstate;
    }

    @Override
    protected void initListener() {
        // The user JSON is read and Gson is created here, before the first getOrderList, because
        // the request and its callback need both.
        String user = RxSPTool.getContent(getContext(), "userinfo");
        gson = new Gson();
        userinfo = gson.fromJson(user, UserBean.class);

        getOrderList();
    }





    @Override
    protected void initData2() {
        // This registration pairs with the unregister in onDestroy; the Event methods receive
        // posts only in between.
        EventBus.getDefault().register(this);
        initRefreshView();
        noPayBeanList = new ArrayList<>();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Draws a 10 dp divider, converted to pixels, in rv_line_color between rows.
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), RecyclerView.VERTICAL,
                DensityUtil.dip2px(getContext(), 10),
                getContext().getResources().getColor(R.color.rv_line_color)));

        itemAdapter = new OrderStateNoPayAdapter(getContext());
        recyclerView.setAdapter(itemAdapter);

        loadDataLayout.setBindView(recyclerView);

        itemAdapter.setOnItemClickListener(new OrderStateNoPayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked view's id tells the row body apart from its cancel button; clicks on
                // any other id do nothing.
                switch (view.getId()) {
                    case R.id.layout_no_pay://点击item 跳转到订单详情
                        Intent intent = new Intent(getContext(), OrderFirmActivity.class);
                        intent.putExtra("orderId", itemAdapter.getItem(position).getId() + "");
                        startActivity(intent);
                        break;
                    case R.id.tv_nopay_cancle://取消订单
                        // The dialog keeps the position and hands it back to onDelSubmit, which
                        // starts cancleOrder.
                        canaleOrderDialog.setPosition(position);
                        canaleOrderDialog.show();
                        break;
                }
            }
        });


        // Creating the dialog after the click listener is set works, because the listener reads
        // this field only when a row is clicked.
        canaleOrderDialog = new CanaleOrderDialog(getContext());
        canaleOrderDialog.setOnDelSubmitListener(new CanaleOrderDialog.OnDelSubmitListener() {
            @Override
            public void onDelSubmit(int position) {
                //启动网络请求

                cancleOrder(position);

            }
        });



    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * @param paySuccessEvent 支付成功事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(PaySuccessEvent paySuccessEvent) {
        // autoRefresh runs the onRefresh listener, so the list reloads from page 1.
        refreshLayout.autoRefresh();
    }

}
