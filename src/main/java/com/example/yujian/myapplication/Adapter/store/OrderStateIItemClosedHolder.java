/*
 * Holds the views of a closed-order row: the nested product list, the order-number text, the
 * tappable row area and the delete control. Field initializers run after super(parent,
 * layoutResId) returns, so every getView lookup happens once the base constructor has finished.
 */
package com.example.yujian.myapplication.Adapter.store;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.BaseClass.BaseViewHolder;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;

/**
 * 订单已关闭 Holder
 */
public class OrderStateIItemClosedHolder extends BaseViewHolder {

    public RecyclerView rvClosed = (RecyclerView) getView(R.id.rv_closed);
    public TextView tvOrderName = (TextView) getView(R.id.tv_order_name);
    public LinearLayout layoutCancle = (LinearLayout) getView(R.id.layout_cancle);
    public RTextView tvOrderDel = (RTextView) getView(R.id.tv_order_del);

    public OrderStateIItemClosedHolder(ViewGroup parent, int layoutResId) {
        super(parent, layoutResId);
    }
}
