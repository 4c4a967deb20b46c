/*
 * Binds the list of shipped orders. Each row shows its order number and a nested product list from
 * the order's prodyctcontentsend data, and items are OrderStateNoShipBean.ListdataBean, the same
 * type the awaiting-shipment list uses. The row area and the tvShippedWuliu view both report
 * clicks with the clicked view, and touches on the nested list are forwarded to the row area.
 * setOnItemClickListener must run before rows can be tapped.
 */
package com.example.yujian.myapplication.Adapter.store;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.example.yujian.myapplication.Adapter.Holder.OrderStateIItemShippedHolder;
import com.example.yujian.myapplication.BaseClass.BaseAdapter;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.OrderStateNoShipBean;

/**
 * 已发货 Adapter
 */
public class OrderStateShippedAdapter extends BaseAdapter<OrderStateNoShipBean.ListdataBean, OrderStateIItemShippedHolder> {


    private OnItemClickListener onItemClickListener = null;

    public OrderStateShippedAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected int getCustomItemViewType(int position) {
        // Every shipped row uses the same layout.
        return 0;
    }

    @Override
    public void bindCoustomViewHolder(final OrderStateIItemShippedHolder holder, final int position) {
        // A fresh product adapter is set on each bind, since the holder may be reused for another
        // order.
        final OrderStateItemDetailAdapter noSkipAdapter = new OrderStateItemDetailAdapter(c,getItem(position).getProdyctcontentsend());
            holder.rvShipped.setLayoutManager(new LinearLayoutManager(c));
            holder.rvShipped.setAdapter(noSkipAdapter);
            holder.tvShippedName.setText("订单编号："+getItem(position).getOrdername());
            holder.layoutShipped.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(view, position);
                }
            });
            // This is a second tap target on the row. The view argument tells it apart from
            // layoutShipped.
            holder.tvShippedWuliu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(view, position);
                }
            });
            // Returning layoutShipped's result means an event that layout consumes is not also
            // handled by the nested list, so taps on products count as row taps.
            holder.rvShipped.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return holder.layoutShipped.onTouchEvent(motionEvent);
                }
            });
    }

    @Override
    public OrderStateIItemShippedHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        return new OrderStateIItemShippedHolder(parent,R.layout.item_adapter_order_state_shipped);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
