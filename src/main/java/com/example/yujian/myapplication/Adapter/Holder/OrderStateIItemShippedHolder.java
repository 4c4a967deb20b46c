/*
 * Caches the widgets of one shipped order row: a nested item list, a name label, an RTextView for
 * the wuliu action and the container layout. Each is resolved by id once in the constructor, after
 * the super call.
 */
package com.example.yujian.myapplication.Adapter.Holder;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.BaseClass.BaseViewHolder;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;

public class OrderStateIItemShippedHolder extends BaseViewHolder {

    public RecyclerView rvShipped;
    public TextView tvShippedName;
    public RTextView tvShippedWuliu;
    public LinearLayout layoutShipped;

    public OrderStateIItemShippedHolder(ViewGroup parent, int layoutRes) {
        super(parent, layoutRes);
        rvShipped = getView(R.id.rv_shipped);
        // This is the same tv_order_name id that the not-shipped holder looks up, so both row
        // layouts have to declare it.
        tvShippedName = getView(R.id.tv_order_name);
        tvShippedWuliu = getView(R.id.tv_order_wuliu);
        layoutShipped = getView(R.id.layout_shipped);
    }
}
