/*
 * Shows every shop order of the signed-in user as a paged, pull-to-refresh list loaded from the
 * server and lets the user open, track, delete or cancel an order. getOrderList posts the user's
 * auth code with the current page number and fills or extends the adapter. The refresh listener
 * sets currentPage before each request, and a failed later page steps it back. Item clicks open
 * detail or tracking screens, or show a confirm dialog whose callback calls delOrder or
 * cancleOrder, and both update the adapter row in place. EventBus events re-run the first page
 * after a payment and mark an order as cancelled (state "4") when another screen cancels it.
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
import com.example.yujian.myapplication.Adapter.store.OrderStateAllAdapter;
import com.example.yujian.myapplication.BaseClass.BaseFragment;
import com.example.yujian.myapplication.EventBean.OrderAllRemoveEvent;
import com.example.yujian.myapplication.EventBean.OrderNoPayRemoveEvent;
import com.example.yujian.myapplication.EventBean.PaySuccessEvent;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.LoadDataLayout;
import com.example.yujian.myapplication.bean.OrderStateAllBean;
import com.example.yujian.myapplication.bean.ResultBean;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.dialog.CanaleOrderDialog;
import com.example.yujian.myapplication.dialog.OrderDelTipsDialog;
import com.example.yujian.myapplication.utils.DensityUtil;
import com.example.yujian.myapplication.utils.EmptyInfoViewUtil;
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

public class OrderStateAllFragment extends BaseFragment {
    @Bind(R.id.rv_orderstate)
    RecyclerView orderRecyclerView;
    @Bind(R.id.rl_order)
    SmartRefreshLayout orderRefreshLayout;
    @Bind(R.id.loadlayout)
    LoadDataLayout loadDataLayout;
    private OrderStateAllAdapter itemAdapter;
    private OrderStateAllBean orderStateAllBean;
    /**
     * One-based page number appended to the list URL. Refresh resets it to 1, load-more raises it
     * before the request, and a failed later page lowers it again.
     */
    private int currentPage = 1;
    private Gson gson;
    private UserBean userinfo;
    private OrderDelTipsDialog orderDelTipsDialog;
    private CanaleOrderDialog canaleOrderDialog;
    private EmptyInfoViewUtil emptyInfoViewUtil;
    /**
     * Scratch copy of the adapter's items, refilled by getList before each search in removeOrder.
     */
    private List<OrderStateAllBean.ListdataBean> allBeanList;


    public static OrderStateAllFragment getInstance() {
        OrderStateAllFragment orderStateAllFragment = new OrderStateAllFragment();
        return orderStateAllFragment;
    }

    /**
     * Reads currentPage when it builds the URL, so callers must set the page first. A reply counts
     * only if its raw text contains "message". Page 1 replaces the list, or clears it, shows the
     * empty view and turns off load-more when it has no items. Later pages are appended, and an
     * empty later page turns off load-more: if page 3 returns 0 items, nothing is added and
     * swiping up stops loading.
     */
    private void getOrderList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", userinfo.getAuthcode());
        OkHttp.postAsync("https://api.shop.example/Emalllist/allorderlist" + "/pageno/" + currentPage, params, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                if (result.contains("message")) {
                    orderStateAllBean = gson.fromJson(result, OrderStateAllBean.class);
                    if (currentPage == 1) {
                        if (orderStateAllBean.getListdata().size() <= 0) {
                            orderRefreshLayout.setEnableLoadMore(false);
                            itemAdapter.clear();
                            loadDataLayout.showEmpty();
                        } else {
                            itemAdapter.fillList(orderStateAllBean.getListdata());
                            orderRefreshLayout.setEnableLoadMore(true);
                        }
                        orderRefreshLayout.finishRefresh();
                    } else {
                        itemAdapter.appendList(orderStateAllBean.getListdata());
                        if (orderStateAllBean.getListdata().size() <= 0) {
                            orderRefreshLayout.setEnableLoadMore(false);
                        }
                        orderRefreshLayout.finishLoadMore();
                    }

                } else {
                    // A reply without "message" is not parsed; only the load-more indicator is
                    // closed.
                    orderRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On page 1 only the refresh spinner stops. For a later page the counter goes back
                // so the next swipe asks for the same page again: page 2 fails, the counter
                // returns to 1, and the next load-more requests 2 again.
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
        orderRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Incremented before the request because getOrderList takes the page from this
                // field.
                currentPage++;
                getOrderList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                currentPage = 1;
                getOrderList();
            }
        });
    }

    /**
     * autoRefresh fires onRefresh, which resets to page 1 and reloads, so a paid order shows its
     * new state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(PaySuccessEvent event) {
        orderRefreshLayout.autoRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_orderstate;
    }

    @Override
    protected void initListener() {
        // The user record is kept as JSON under "userinfo" in shared preferences. Its auth code
        // goes with every request, and the Gson created here is reused by all response callbacks.
        String json = RxSPTool.getContent(getContext(), "userinfo");
        gson = new Gson();
        userinfo = gson.fromJson(json, UserBean.class);
        getOrderList();
    }

    /**
     * Passes the shipment id and the address phone, both as strings, to the tracking screen.
     */
    private void intoWuliu(OrderStateAllBean.ListdataBean item) {
        Intent intent = new Intent(getContext(), TrackInfoActivity.class);
        intent.putExtra("sid", item.getShipid() + "");
        intent.putExtra("phone", item.getAddresscontent().getAddphone());
        startActivity(intent);
    }

    /**
     * Another screen cancelled an unpaid order; the matching row here is marked cancelled without
     * a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(OrderNoPayRemoveEvent event) {
        removeOrder(event.getOrderId());
    }

    @Override
    protected void initData2() {
        // Required for both @Subscribe handlers. It is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initRefreshView();
        allBeanList = new ArrayList<>();
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        orderRecyclerView.addItemDecoration(new RecycleViewDivider(getContext(),
                LinearLayoutManager.VERTICAL, DensityUtil.dip2px(getContext(), 10), getContext().getResources().getColor(R.color.rv_line_color)));
        itemAdapter = new OrderStateAllAdapter(getContext());
        orderRecyclerView.setAdapter(itemAdapter);
        loadDataLayout.setBindView(orderRecyclerView);
        // Dispatches on the id of the clicked child view. Unpaid or cancelled orders open the
        // order screen with orderId. Shipped or unshipped orders also pass shipid. The delete and
        // cancel buttons store the row position in their dialog, then show it.
        itemAdapter.setOnItemClickListener(new OrderStateAllAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (view.getId()) {
                    case R.id.layout_no_pay:
                    case R.id.layout_cancle: {
                        //未付款，已取消
                        Intent intent = new Intent(getContext(), OrderFirmActivity.class);
                        intent.putExtra("orderId", itemAdapter.getItem(position).getOrderid() + "");
                        startActivity(intent);
                    }
                    break;
                    // orderDelTipsDialog is created later in this method. It is already set by the
                    // time a user can click, because clicks come after this method returns.
                    case R.id.tv_order_del:
                        //删除
                        orderDelTipsDialog.setPosition(position);
                        orderDelTipsDialog.show();
                        break;
                    case R.id.tv_order_wuliu:

                        //物流追踪
                        intoWuliu(itemAdapter.getItem(position));


                        break;
                    case R.id.layout_shipped:
                    case R.id.layout_no_shipped:
                        //待收货，待发货
                        Intent intent = new Intent(getContext(), OrderFirmActivity.class);
                        intent.putExtra("orderId", itemAdapter.getItem(position).getOrderid() + "");
                        intent.putExtra("shipid", itemAdapter.getItem(position).getShipid() + "");
                        startActivity(intent);
                        break;
                    case R.id.tv_nopay_cancle:
                        canaleOrderDialog.setPosition(position);
                        canaleOrderDialog.show();
                        break;
                    default:
                        break;
                }
            }
        });
        //取消订单
        canaleOrderDialog = new CanaleOrderDialog(getContext());
        // The dialog returns the position given to setPosition, and that position indexes the
        // adapter when the request is built.
        canaleOrderDialog.setOnDelSubmitListener(new CanaleOrderDialog.OnDelSubmitListener() {
            @Override
            public void onDelSubmit(int position) {
                cancleOrder(position);
            }
        });
        //删除订单
        orderDelTipsDialog = new OrderDelTipsDialog(getContext());
        orderDelTipsDialog.setOnDelSubmitListener(new OrderDelTipsDialog.OnDelSubmitListener() {
            @Override
            public void onDelSubmit(int position) {
                delOrder(position);
            }
        });
        emptyInfoViewUtil = new EmptyInfoViewUtil(getContext(), "全部订单为空");
    }

    /**
     * 获取远程请求的已加载数据集
     */
    private void getList() {
        // Cleared first so that repeated calls do not add the same items twice.
        allBeanList.clear();
        allBeanList.addAll(itemAdapter.getAllList());
    }

    /**
     * Searches the snapshot for the order id. The index found is used on the adapter because the
     * snapshot is copied in the adapter's order. The first match gets state "4" and only that row
     * is redrawn. If no order matches, nothing changes.
     */
    private void removeOrder(int orderId) {
        getList();
        for (int i = 0; i < allBeanList.size(); i++) {
            if (orderId == allBeanList.get(i).getOrderid()) {
                itemAdapter.getItem(i).setOrderstate("4");
                itemAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Sends the order id of the row at the captured position. Only result "0" removes that row.
     * Any other result shows a failure toast, and a reply without "message" is ignored.
     */
    private void delOrder(final int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", userinfo.getAuthcode());
        params.put("id", itemAdapter.getItem(position).getOrderid() + "");
        OkHttp.postAsync("https://api.shop.example/Emalllist/delOneOrder", params, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                RxToast.showToast("删除失败");
            }

            @Override
            public void requestSuccess(String result) {
                if (result.contains("message")) {
                    ResultBean resultBean = gson.fromJson(result, ResultBean.class);
                    if (resultBean.getResult().equals("0")) {
                        RxToast.showToast("删除成功");
                        itemAdapter.removeItem(position);
                    } else {
                        RxToast.showToast("删除失败");
                    }
                }
            }
        });
    }

    /**
     * Sends the order id under the key "orderid". On result "0" it posts OrderAllRemoveEvent with
     * the id so other subscribers can update their lists, then marks the row cancelled with state
     * "4" and redraws it. Any other result shows a failure toast.
     */
    private void cancleOrder(final int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", userinfo.getAuthcode());
        params.put("orderid", itemAdapter.getItem(position).getOrderid() + "");
        OkHttp.postAsync("https://api.shop.example/Emalllist/cancelorder", params, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

            }

            @Override
            public void requestSuccess(String result) {
                if (result.contains("message")) {
                    ResultBean resultBean = gson.fromJson(result, ResultBean.class);
                    if (resultBean.getResult().equals("0")) {
                        RxToast.showToast("取消成功");
                        // The id is read before the local state changes, from the same row the
                        // request was sent for.
                        EventBus.getDefault().post(new OrderAllRemoveEvent(itemAdapter.getItem(position).getOrderid()));
                        itemAdapter.getItem(position).setOrderstate("4");
                        itemAdapter.notifyItemChanged(position);
                    } else {
                        RxToast.showToast("取消失败");
                    }
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in initData2, so events stop reaching this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
