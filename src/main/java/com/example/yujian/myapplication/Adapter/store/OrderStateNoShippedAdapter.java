/*
 * Binds the list of orders awaiting shipment. Each row shows its order number and a nested product
 * list built from the order's prodyctcontentsend data. The whole item view is the only tap target,
 * and touches on the nested list are forwarded to it, so the listener here receives just the row
 * position.
 */
package com.example.yujian.myapplication.Adapter.store;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.example.yujian.myapplication.Adapter.Holder.OrderStateIItemNoShippedHolder;
import com.example.yujian.myapplication.BaseClass.BaseAdapter;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.OrderStateNoShipBean;

/**
 * 待发货 Adapter
 */
public class OrderStateNoShippedAdapter extends BaseAdapter<OrderStateNoShipBean.ListdataBean, OrderStateIItemNoShippedHolder> {


    private OnItemClickListener onItemClickListener = null;
    
    public OrderStateNoShippedAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected int getCustomItemViewType(int position) {
        // Every row uses the same layout.
        return 0;
    }

    @Override
    public void bindCoustomViewHolder(final OrderStateIItemNoShippedHolder holder, final int position) {
        // Reads getProdyctcontentsend, while the all-orders adapter reads getProdyctcontent for
        // the same row layout.
        final OrderStateItemDetailAdapter adapter = new OrderStateItemDetailAdapter(c,getItem(position).getProdyctcontentsend());
        holder.rvNoSkipped.setLayoutManager(new LinearLayoutManager(c));
        holder.rvNoSkipped.setAdapter(adapter);
        holder.tvOrderName.setText("订单编号："+getItem(position).getOrdername());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the position is passed, which matches this adapter's one-argument listener.
                onItemClickListener.onItemClick(position);
            }
        });
        holder.rvNoSkipped.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Feeding the nested list's touches to itemView makes a tap anywhere on the
                // products count as a row tap. A consumed event is not handled again by the list.
                return holder.itemView.onTouchEvent(motionEvent);
            }
        });
    }

    @Override
    public OrderStateIItemNoShippedHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        return new OrderStateIItemNoShippedHolder(parent,R.layout.item_adapter_order_state_noshipped);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
