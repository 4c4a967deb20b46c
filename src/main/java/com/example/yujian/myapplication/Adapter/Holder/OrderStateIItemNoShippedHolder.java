/*
 * Caches the widgets of one not-yet-shipped order row: a nested item list, an order name label and
 * the row's container layout. Each is resolved by id once in the constructor, after the super call
 * that receives the parent and the layout resource.
 */
package com.example.yujian.myapplication.Adapter.Holder;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.BaseClass.BaseViewHolder;
import com.example.yujian.myapplication.R;

public class OrderStateIItemNoShippedHolder extends BaseViewHolder {

    public RecyclerView rvNoSkipped;
    public TextView tvOrderName;
    public LinearLayout layoutNoShipped;

    public OrderStateIItemNoShippedHolder(ViewGroup parent, int layoutRes) {
        super(parent, layoutRes);
        rvNoSkipped = getView(R.id.rv_no_shipped);
        tvOrderName = getView(R.id.tv_order_name);
        layoutNoShipped = getView(R.id.layout_no_shipped);
    }
}
