/*
 * Shows the user's orders from the deliveredorderlist endpoint in a paged list with
 * pull-to-refresh and load-more, and opens an order's details when a row is tapped. getOrderList
 * posts the saved auth code to the URL for currentPage and parses the reply into
 * OrderStateNoShipBean. It posts the count with OrderStateNumEvent, then replaces the adapter's
 * rows on page 1 or appends them on later pages. initListener sets gson and userinfo before the
 * first request, and initData2 builds the list, the adapter and the refresh listener. A
 * PaySuccessEvent, received on the main thread while the fragment is registered, reloads the list
 * from page 1.
 */
package com.example.yujian.myapplication.Fragment.store;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.example.yujian.myapplication.Activity.store.OrderFirmActivity;
import com.example.yujian.myapplication.Adapter.store.OrderStateNoShippedAdapter;
import com.example.yujian.myapplication.BaseClass.BaseFragment;
import com.example.yujian.myapplication.EventBean.OrderStateNumEvent;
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

public class OrderStateNoShippedFragment extends BaseFragment {


    @Bind(R.id.rv_orderstate)
    RecyclerView recyclerView;
    @Bind(R.id.rl_order)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.loadlayout)
    LoadDataLayout loadDataLayout;
    /**
     * Read from the saved "userinfo" JSON in initListener; its auth code is sent with every
     * request.
     */
    private UserBean userinfo;
    /**
     * One-based page number used in the URL; it is set to 1 on refresh, raised by load-more and
     * lowered back if that load fails.
     */
    private int currentPage=1;
    private OrderStateNoShippedAdapter itemAdapter;
    private Gson gson;
    /**
     * Holds the last parsed page reply; only getOrderList's callback reads it.
     */
    private OrderStateNoShipBean orderStateBean;


    public static OrderStateNoShippedFragment getInstance(){
        OrderStateNoShippedFragment fragment=new OrderStateNoShippedFragment();
        return fragment;
    }



    /**
     * The callback reads currentPage when the reply arrives to choose between replacing and
     * appending, so it follows whatever value the refresh listener last set.
     */
    private void getOrderList(){

        HashMap<String,String> map=new HashMap<>();
        map.put("code",userinfo.getAuthcode());
        OkHttp.postAsync("https://api.shop.example/Emalllist/deliveredorderlist/pageno/"+currentPage, map, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                // Replies without "message" finish only the load-more; network failures
                // finish the open spinner.
                if (result.contains("message")){
                    orderStateBean=gson.fromJson(result, OrderStateNoShipBean.class);

                    // The count is posted with 2 and the reply's listnum on every reply that has
                    // "message", whichever page it is.
                    EventBus.getDefault().post(new OrderStateNumEvent(2,orderStateBean.getListnum()));

                    if (currentPage==1){
                        //判断是否有数据 如果没数据则显示空视图
                        if (orderStateBean.getListdata().size()<=0){
                            refreshLayout.setEnableLoadMore(false);
                            itemAdapter.clear();
                            loadDataLayout.showEmpty();
                        }else {
                            itemAdapter.fillList(orderStateBean.getListdata());
                            refreshLayout.setEnableLoadMore(true);
                        }
                        refreshLayout.finishRefresh();
                    }else {
                        // An empty later page appends nothing and turns load-more off until a
                        // page-1 reply with rows turns it on again.
                        itemAdapter.appendList(orderStateBean.getListdata());
                        if (orderStateBean.getListdata().size()<=0){
                            refreshLayout.setEnableLoadMore(false);
                        }
                        refreshLayout.finishLoadMore();
                    }
                }  else {
                    refreshLayout.finishLoadMore();
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                if (currentPage==1){
                    refreshLayout.finishRefresh();
                }else {
                    // Undoes the raise made in onLoadMore so the next load-more retries the same
                    // page; a failed page 3 puts currentPage back to 2. No toast is shown.
                    currentPage--;
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }


    private void initRefreshView() {

        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Adds one before the request, so 2 becomes 3.
                currentPage = ++currentPage;
                getOrderList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A refresh restarts at page 1, so its reply replaces the rows.
                currentPage = 1;
                getOrderList();
            }
        });

    }



    /**
     * @desc    : 支付成功事件
     * @param   : paySuccessEvent 支付成功事件
     * @return  : void
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(PaySuccessEvent paySuccessEvent){
        //刷新列表
        refreshLayout.autoRefresh();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_orderstate;
    }

    @Override
    protected void initListener() {

        // The user JSON is read and Gson is created here, before the first getOrderList, since the
        // request and its callback need both.
        String user=RxSPTool.getContent(getContext(),"userinfo");
        gson=new Gson();
        userinfo=gson.fromJson(user,UserBean.class);

        getOrderList();
    }

    @Override
    protected void initData2() {
        // Registers for PaySuccessEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initRefreshView();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Draws a 10 dp divider, converted to pixels, in rv_line_color between rows.
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), RecyclerView.VERTICAL,
                DensityUtil.dip2px(getContext(), 10),
                getContext().getResources().getColor(R.color.rv_line_color)));

        itemAdapter = new OrderStateNoShippedAdapter(getContext());
        recyclerView.setAdapter(itemAdapter);

        loadDataLayout.setBindView(recyclerView);

        itemAdapter.setOnItemClickListener(new OrderStateNoShippedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //点击item 跳转到订单详情
                Intent intent = new Intent(getContext(), OrderFirmActivity.class);
                // Passes two different ids of the tapped item as strings: its order id as
                // "orderId" and its own id as "shipid".
                intent.putExtra("orderId",itemAdapter.getItem(position).getOrderid()+"");
                intent.putExtra("shipid",itemAdapter.getItem(position).getId()+"");
                startActivity(intent);

            }
        });


    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
