/*
 * Binds the list of unpaid orders, one row per order with its order number, real amount and a
 * nested list of products. Each bind gives the row's RecyclerView a new
 * OrderStateItemDetailAdapter over that order's products. It wires the row area and the cancel
 * view to the listener and forwards touches on the nested list to the row area. The click handlers
 * call the listener directly, so setOnItemClickListener must run before rows can be tapped.
 */
package com.example.yujian.myapplication.Adapter.store;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.example.yujian.myapplication.Adapter.Holder.OrderStateIItemNoPayHolder;
import com.example.yujian.myapplication.BaseClass.BaseAdapter;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.OrderStateNoPayBean;

/**
 * 未付款Adapter
 */
public class OrderStateNoPayAdapter extends BaseAdapter<OrderStateNoPayBean.ListdataBean, OrderStateIItemNoPayHolder> {

    private OnItemClickListener onItemClickListener = null;

    public OrderStateNoPayAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected int getCustomItemViewType(int position) {
        // Every unpaid order uses the same row layout.
        return 0;
    }

    @Override
    public void bindCoustomViewHolder(final OrderStateIItemNoPayHolder holder, final int position) {
        // Rebuilt on each bind, since a recycled holder may still show another order's products.
        final OrderStateItemDetailAdapter adapter = new OrderStateItemDetailAdapter(c, getItem(position).getProdyctcontent());
        holder.rvNoPay.setLayoutManager(new LinearLayoutManager(c));
        holder.rvNoPay.setAdapter(adapter);
        holder.tvNopayNum.setText("订单编号："+ getItem(position).getOrdername());
        // Shows the order's realmoney after a fixed label and currency sign, e.g. 12.50 reads
        // "合计：¥ 12.50".
        holder.tvNopayPrice.setText("合计：¥ "+ getItem(position).getRealmoney());
        holder.layoutNoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(view,position);
            }
        });
        // Both targets report the same position. The view argument tells the listener whether the
        // row or the cancel view was tapped.
        holder.tvNopayCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(view,position);
            }
        });
        // Forwarding makes a tap on the product list count as a tap on layoutNoPay. When that
        // layout consumes the event, the nested list skips its own handling.
        holder.rvNoPay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return holder.layoutNoPay.onTouchEvent(motionEvent);
            }
        });
    }

    @Override
    public OrderStateIItemNoPayHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        return new OrderStateIItemNoPayHolder(parent, R.layout.item_adapter_order_state_nopay);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
