/*
 * Binds the mixed order list, where each order's orderstate text picks one of four row layouts.
 * getCustomItemViewType parses that state, createCustomViewHolder inflates the matching holder,
 * and bindCoustomViewHolder casts the holder back by the same state and fills it. Each row nests
 * its own RecyclerView of products, driven by a fresh OrderStateItemDetailAdapter, and touches on
 * that nested list are handed to the row's tap area. Every click goes through the single listener
 * with the clicked view and the row position, so setOnItemClickListener must run before rows can
 * be tapped.
 */
package com.example.yujian.myapplication.Adapter.store;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.example.yujian.myapplication.Adapter.Holder.OrderStateIItemNoPayHolder;
import com.example.yujian.myapplication.Adapter.Holder.OrderStateIItemNoShippedHolder;
import com.example.yujian.myapplication.Adapter.Holder.OrderStateIItemShippedHolder;
import com.example.yujian.myapplication.BaseClass.BaseAdapter;
import com.example.yujian.myapplication.BaseClass.BaseViewHolder;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.OrderStateAllBean;

/**
 * 订单All Adapter
 */
public class OrderStateAllAdapter extends BaseAdapter<OrderStateAllBean.ListdataBean, BaseViewHolder> {

    /**
     * The view type codes equal the numeric orderstate values of an order, so the parsed state is
     * used directly as the view type.
     */
    private static final int VIEW_NOPAY = 1;
    private static final int VIEW_NOSHIPPED = 2;
    private static final int VIEW_SHIPPED = 3;
    private static final int VIEW_ORDERCLOSED = 4;

    /**
     * All row handlers share this field. They read it when a click happens, not when the row is
     * bound.
     */
    private OrderStateAllAdapter.OnItemClickListener onItemClickListener = null;
    
    public OrderStateAllAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getCustomItemViewType(int position) {
        // Parses the order's state text, e.g. "3" becomes 3, which is VIEW_SHIPPED. The same value
        // drives holder creation and binding, so the cast in bindCoustomViewHolder matches the
        // holder built for that type.
        return Integer.parseInt(getItem(position).getOrderstate());
    }

    @Override
    public void bindCoustomViewHolder(BaseViewHolder holder, final int position) {

        // The type is worked out again from the item rather than read from the holder. It agrees
        // with the type the holder was created for because both come from the same orderstate.
        switch (getCustomItemViewType(position)) {
            case VIEW_NOPAY:
                // A new product adapter and layout manager are set on every bind, because a
                // recycled holder may have shown another order's products.
                final OrderStateItemDetailAdapter nopayAdapter = new OrderStateItemDetailAdapter(c,getItem(position).getProdyctcontent());
                final OrderStateIItemNoPayHolder noPayHolder = (OrderStateIItemNoPayHolder) holder;
                noPayHolder.rvNoPay.setLayoutManager(new LinearLayoutManager(c));
                noPayHolder.rvNoPay.setAdapter(nopayAdapter);
                noPayHolder.tvNopayNum.setText("订单编号："+getItem(position).getOrdername());
                noPayHolder.tvNopayPrice.setText("合计：¥ "+getItem(position).getRealmoney());
                // The clicked view is passed along so the listener can tell a tap on the whole row
                // from a tap on the cancel view at the same position.
                noPayHolder.layoutNoPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.onItemClick(view,position);
                    }
                });
                noPayHolder.tvNopayCancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.onItemClick(view,position);
                    }
                });
                // Without this, the nested product list would take taps on itself. Forwarding them
                // to the row layout makes them act as row taps. Because the layout's result is
                // returned, the nested list does not also handle an event the layout consumes.
                noPayHolder.rvNoPay.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return noPayHolder.layoutNoPay.onTouchEvent(motionEvent);
                    }
                });
                break;
            case VIEW_NOSHIPPED:
                final OrderStateItemDetailAdapter noSkipAdapter = new OrderStateItemDetailAdapter(c,getItem(position).getProdyctcontent());
                final OrderStateIItemNoShippedHolder noShippedHolder = (OrderStateIItemNoShippedHolder) holder;
                noShippedHolder.rvNoSkipped.setLayoutManager(new LinearLayoutManager(c));
                noShippedHolder.rvNoSkipped.setAdapter(noSkipAdapter);
                noShippedHolder.tvOrderName.setText("订单编号："+getItem(position).getOrdername());
                // In this layout the whole itemView is the tap target, so touches on the product
                // list are forwarded to itemView.
                noShippedHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.onItemClick(view,position);
                    }
                });
                noShippedHolder.rvNoSkipped.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return noShippedHolder.itemView.onTouchEvent(motionEvent);
                    }
                });
                break;
            case VIEW_SHIPPED:
                final OrderStateItemDetailAdapter shippedAdapter = new OrderStateItemDetailAdapter(c,getItem(position).getProdyctcontent());
                final OrderStateIItemShippedHolder shippedHolder = (OrderStateIItemShippedHolder) holder;
                shippedHolder.rvShipped.setLayoutManager(new LinearLayoutManager(c));
                shippedHolder.rvShipped.setAdapter(shippedAdapter);
                shippedHolder.tvShippedName.setText("订单编号："+getItem(position).getOrdername());
                shippedHolder.layoutShipped.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.onItemClick(view,position);
                    }
                });
                // This is a second tap target on the same row. The listener tells it apart from
                // layoutShipped by the view argument.
                shippedHolder.tvShippedWuliu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.onItemClick(view,position);
                    }
                });
                shippedHolder.rvShipped.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return shippedHolder.layoutShipped.onTouchEvent(motionEvent);
                    }
                });
                break;
            // A closed order has two tap targets, the layoutCancle area and the tvOrderDel view,
            // and both report the same position.
            case VIEW_ORDERCLOSED:
                final OrderStateItemDetailAdapter CloseAdapter = new OrderStateItemDetailAdapter(c,getItem(position).getProdyctcontent());
                final OrderStateIItemClosedHolder closedHolder = (OrderStateIItemClosedHolder) holder;
                closedHolder.rvClosed.setLayoutManager(new LinearLayoutManager(c));
                closedHolder.rvClosed.setAdapter(CloseAdapter);
                closedHolder.tvOrderName.setText("订单编号："+getItem(position).getOrdername());
                closedHolder.layoutCancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.onItemClick(view,position);
                    }
                });
                closedHolder.rvClosed.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return closedHolder.layoutCancle.onTouchEvent(motionEvent);
                    }
                });
                closedHolder.tvOrderDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.onItemClick(view,position);
                    }
                });
                break;
        }
    }

    @Override
    public BaseViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        // viewType is the parsed orderstate from getCustomItemViewType, e.g. 2 inflates the
        // not-shipped layout.
        BaseViewHolder holder = null;
        switch (viewType) {
            case VIEW_NOPAY:
                holder = new OrderStateIItemNoPayHolder(parent, R.layout.item_adapter_order_state_nopay);
                break;
            case VIEW_NOSHIPPED:
                holder = new OrderStateIItemNoShippedHolder(parent, R.layout.item_adapter_order_state_noshipped);
                break;
            case VIEW_SHIPPED:
                holder = new OrderStateIItemShippedHolder(parent, R.layout.item_adapter_order_state_shipped);
                break;
            case VIEW_ORDERCLOSED:
                holder = new OrderStateIItemClosedHolder(parent, R.layout.item_adapter_order_state_closed);
                break;
        }
        return holder;
    }

    /**
     * Receives the clicked view and the adapter position that was captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OrderStateAllAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
