/*
 * Shows the signed-in user's series-course orders in a paged list, filtered by order state.
 * loadData posts the auth code and the applied filter mType for currentPage. It then shows an
 * empty view, appends to or creates the adapter, or ends paging. Pull-to-refresh resets to page 1
 * and reloads, and every filter change and each OrderNoPayRemoveEvent goes through
 * refresh.autoRefresh so that reset happens first. The filter popup stages a choice in mNewType
 * and copies it to mType only on confirm.
 */
package com.example.yujian.myapplication.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yujian.myapplication.EventBean.OrderNoPayRemoveEvent;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;
import com.example.yujian.myapplication.bean.SeriesOrderBean;
import com.example.yujian.myapplication.utils.BaseRecycleviewAdapter;
import com.example.yujian.myapplication.utils.DensityUtil;
import com.example.yujian.myapplication.utils.EmptyInfoViewUtil;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.RecycleViewDivider;
import com.example.yujian.myapplication.utils.RoundTransform;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassorderActivity extends PersonbaseActivity{


    /**
     * 系列课程订单
     */

    private Gson mGson;
    private RxTitle mRxTitle;
    /**
     * One-based page number sent in the request path; load-more raises it before the request and a
     * failed request lowers it again.
     */
    private int currentPage=1;
    private RecyclerView mOrderList;
    private SmartRefreshLayout refresh;
    /**
     * Null until the first non-empty page arrives; it is then created once, later pages are
     * appended to it, and a refresh clears it.
     */
    private BaseRecycleviewAdapter<SeriesOrderBean.ListdataBean> adapter;
    private TextView mTypeName;
    /**
     * Applied filter, "1" to "4" for all, pending payment, paid and cancelled; it is sent as the
     * "type" parameter and picks the header label.
     */
    private String mType="1";
    /**
     * The four state buttons, reset and confirm are reassigned to the new popup's views each time
     * the popup opens.
     */
    private RTextView mOrderFilter,allOrder,payingOrder,payedOrder,cancelOrder,filterReset,mEnsure;
    /**
     * Created when page 1 returns no orders; removed before a refresh or a confirmed filter so the
     * list can show again.
     */
    private EmptyInfoViewUtil emptyInfoViewUtil;
    /**
     * Choice staged inside the popup; it only takes effect when confirm copies it into mType.
     */
    private String mNewType="1";

    /**
     * Sets grey text and a white border on all four state buttons, then orange text and border on
     * the given one, so exactly one looks selected. The popup must have been opened first so the
     * four fields are set, and view must be an RTextView.
     */
    private void initFilterBtn(View view){
        allOrder.setTextColor(Color.rgb(153,153,153));
        allOrder.setBorderColorNormal(Color.rgb(255,255,255));
        payingOrder.setTextColor(Color.rgb(153,153,153));
        payingOrder.setBorderColorNormal(Color.rgb(255,255,255));
        payedOrder.setTextColor(Color.rgb(153,153,153));
        payedOrder.setBorderColorNormal(Color.rgb(255,255,255));
        cancelOrder.setTextColor(Color.rgb(153,153,153));
        cancelOrder.setBorderColorNormal(Color.rgb(255,255,255));
        RTextView tmp= (RTextView) view;
        tmp.setTextColor(Color.rgb(255,120,0));
        tmp.setBorderColorNormal(Color.rgb(255,120,0));

    }


    private void loadData() {
        // Header label follows mType; a value outside "1" to "4" leaves the previous text in
        // place.
        switch (mType){
            case "1":
                mTypeName.setText("全部订单");
                break;
            case "2":
                mTypeName.setText("待付款");
                break;
            case "3":
                mTypeName.setText("已付款");
                break;
            case "4":
                mTypeName.setText("已取消");
                break;
        }

        HashMap<String,String > param=new HashMap<>();
        param.put("code",user.getAuthcode());
        param.put("type",mType);
        // Page size 10 is fixed in the path; only the page number varies. A failed request steps
        // the page back and finishes a pending load-more spinner.
        OkHttp.postAsync("https://api.courses.example/Mylessonlist/index/pagesize/10/pageno/"+currentPage, param, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                // Page 1 is never stepped below; e.g. a failed load of page 3 leaves currentPage
                // at 2, so the next load-more asks for page 3 again.
                if(currentPage>1){
                    currentPage--;
                }
                refresh.finishLoadMore();
            }

            @Override
            public void requestSuccess(String result) {
                SeriesOrderBean mOrderBean=mGson.fromJson(result,SeriesOrderBean.class);
                // Zero items on page 1 means no orders for this filter; zero items on a later page
                // falls to the last branch and ends paging.
                if(mOrderBean.getListdata().size()==0&&currentPage==1){
                    emptyInfoViewUtil=new EmptyInfoViewUtil(ClassorderActivity.this,"暂无相关订单");
                    emptyInfoViewUtil.showEmpty();
                }else if(mOrderBean.getListdata().size()>0){
                    // Later pages, and page 1 after a refresh cleared the list, reuse the adapter.
                    // The layout manager and divider are set only when the adapter is first made,
                    // so dividers are not stacked on each refresh.
                    if(adapter!=null){
                        adapter.addData(mOrderBean.getListdata());
                        refresh.finishLoadMore();
                    }else {
                        adapter=new BaseRecycleviewAdapter<SeriesOrderBean.ListdataBean>(ClassorderActivity.this,mOrderBean.getListdata(),R.layout.adapter_series_order) {
                            @Override
                            protected void bindItem( BaseViewHolder holder, final int position, final List<SeriesOrderBean.ListdataBean> items) {
                                ((TextView)holder.getView(R.id.series_order_item_title)).setText(items.get(position).getLessname());
                                Picasso.with(ClassorderActivity.this).load("https://x.courses.example/"+items.get(position).getLesscover())
                                        .placeholder(R.mipmap.demo1)
                                        .transform(new RoundTransform(10))
                                        .into((ImageView) holder.getView(R.id.series_order_item_cover));

                                ((TextView) holder.getView(R.id.series_order_item_num)).setText("订单编号  "+items.get(position).getExpendid());
                                // State 1 shows pending payment, 2 shows paid, and any other value
                                // shows cancelled.
                                if(items.get(position).getExpendState()==1){
                                    ((TextView)holder.getView(R.id.series_order_item_paystate)).setText("待付款");

                                }else if(items.get(position).getExpendState()==2){
                                    ((TextView)holder.getView(R.id.series_order_item_paystate)).setText("已付款");
                                }else {
                                    ((TextView)holder.getView(R.id.series_order_item_paystate)).setText("已取消");
                                }

                                ((TextView)holder.getView(R.id.series_order_item_teacher)).setText(items.get(position).getCompanyname());
                                holder.getView(R.id.series_order_item).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent=new Intent(ClassorderActivity.this,SeriesorderinfoActivity.class);
                                        // Hands the tapped order to the detail screen; the cast
                                        // needs ListdataBean to be Serializable or it throws.
                                        intent.putExtra("info",(Serializable) items.get(position));
                                        startActivity(intent);
                                    }
                                });
                                // Runs on every item bind; when the adapter is first created, this
                                // is what ends a pending load-more.
                                refresh.finishLoadMore();
                            }
                        };
                        mOrderList.setAdapter(adapter);
                        mOrderList.setLayoutManager(new LinearLayoutManager(ClassorderActivity.this));
                        mOrderList.addItemDecoration(new RecycleViewDivider(ClassorderActivity.this,LinearLayoutManager.VERTICAL,DensityUtil.dip2px(ClassorderActivity.this,10),getResources().getColor(R.color.rv_line_color)));

                    }
                }else {
                    // An empty later page stops the spinner and turns off load-more until the next
                    // refresh turns it back on, then tells the user there is no more.
                    refresh.finishLoadMore();
                    refresh.setEnableLoadMore(false);
                    RxToast.info("没有更多了！");
                }
            }
        });
    }

    /**
     * Runs on the main thread when an OrderNoPayRemoveEvent is posted, and reloads from page 1
     * through the refresh listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(OrderNoPayRemoveEvent event){
        refresh.autoRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classorder);
        // With no stored user, nothing is registered, bound or loaded, and the layout stays empty.
        if(user==null){
            return;
        }
        EventBus.getDefault().register(this);
        mGson=new Gson();
        mRxTitle= (RxTitle) findViewById(R.id.title);
        mRxTitle.setLeftFinish(this);
        mTypeName= (TextView) findViewById(R.id.series_order_filter_type);
        mOrderFilter=(RTextView) findViewById(R.id.series_order_filter);
        // Each tap builds a new focusable popup below the baseline view and rebinds the filter
        // button fields to that popup's views.
        mOrderFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final LayoutInflater mLayoutInflater=LayoutInflater.from(ClassorderActivity.this);
                View popupView=mLayoutInflater.inflate(R.layout.popup_series_filter,null,false);
                final PopupWindow mPopupWindow=new PopupWindow(popupView,android.app.ActionBar.LayoutParams.MATCH_PARENT, android.app.ActionBar.LayoutParams.WRAP_CONTENT,true);
                mPopupWindow.setContentView(popupView);
                mPopupWindow.showAsDropDown(findViewById(R.id.series_order_popup_baseline));
                // Tapping the backdrop closes the popup without applying the staged choice.
                popupView.findViewById(R.id.series_order_popup_backview).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopupWindow.dismiss();

                    }
                });
                allOrder= (RTextView) popupView.findViewById(R.id.series_order_filter_all);
                allOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initFilterBtn(v);
                        // Only stages the choice; nothing reloads until confirm.
                        mNewType="1";

                    }
                });
                payingOrder= (RTextView) popupView.findViewById(R.id.series_order_filter_paying);
                payingOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initFilterBtn(v);
                        mNewType="2";
                    }
                });
                payedOrder= (RTextView) popupView.findViewById(R.id.series_order_filter_payed);
                payedOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initFilterBtn(v);
                        mNewType="3";
                    }
                });
                cancelOrder= (RTextView) popupView.findViewById(R.id.series_order_filter_cancel);
                cancelOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initFilterBtn(v);
                        mNewType="4";
                    }
                });
                filterReset= (RTextView) popupView.findViewById(R.id.series_order_filter_reset);
                filterReset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reset applies the all-orders filter at once and reloads, without waiting
                        // for confirm.
                        initFilterBtn(allOrder);
                        mType="1";
                        refresh.autoRefresh();
                        mPopupWindow.dismiss();
                    }
                });
                // When the popup opens, the applied filter mType is highlighted, not the last
                // staged choice.
                switch (mType){
                    case "1":
                        initFilterBtn(allOrder);
                        break;
                    case "2":
                        initFilterBtn(payingOrder);
                        break;
                    case "3":
                        initFilterBtn(payedOrder);
                        break;
                    case "4":
                        initFilterBtn(cancelOrder);
                        break;
                }
                mEnsure= (RTextView) popupView.findViewById(R.id.series_order_filter_confirm);
                mEnsure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(emptyInfoViewUtil!=null){
                            emptyInfoViewUtil.removeEmpty();
                        }
                        // E.g. tap paid and then confirm: mNewType "3" becomes mType, autoRefresh
                        // calls onRefresh, and page 1 is requested with type 3 while the header
                        // reads paid.
                        mType=mNewType;
                        refresh.autoRefresh();
                        mPopupWindow.dismiss();
                    }
                });


            }
        });

        mOrderList= (RecyclerView) findViewById(R.id.series_order_list);
        refresh= (SmartRefreshLayout) findViewById(R.id.refresh);
        refresh.setEnableLoadMore(true);
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Raised before the request so loadData asks for the next page.
                ++currentPage;
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Clearing first means the page-1 result is added to an empty list, not after the
                // old rows.
                if(adapter!=null){
                    adapter.clear();
                }
                if(emptyInfoViewUtil!=null){
                    emptyInfoViewUtil.removeEmpty();
                }
                currentPage=1;
                loadData();
                // Turns load-more back on in case an empty later page turned it off; the refresh
                // spinner ends here at once, not when the response arrives.
                refresh.setEnableLoadMore(true);
                refresh.finishRefresh();
            }
        });
        // Initial load of page 1 with the all-orders filter.
        loadData();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so events stop reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
    }
}
