/*
 * Holds direct references to the widgets of one unpaid-order row, found once in the constructor so
 * binding code can set them per position without searching the view tree again. Each field is
 * looked up by resource id through the base class's getView, so the lookups have to come after the
 * super call that receives the parent and the layout resource.
 */
package com.example.yujian.myapplication.Adapter.Holder;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.BaseClass.BaseViewHolder;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;

public class OrderStateIItemNoPayHolder extends BaseViewHolder {

    public RecyclerView rvNoPay;
    public TextView tvNopayNum;
    public TextView tvNopayPrice;
    public RTextView tvNopayCancle;
    public RTextView tvNopaySubmit;
    public LinearLayout layoutNoPay;

    public OrderStateIItemNoPayHolder(ViewGroup parent, int layoutRes) {
        super(parent, layoutRes);
        // No layout manager or adapter is set on the nested list here, so whoever binds the row
        // supplies them.
        rvNoPay = getView(R.id.rv_no_pay);
        tvNopayNum = getView(R.id.tv_nopay_num);
        tvNopayPrice = getView(R.id.tv_nopay_price);
        tvNopayCancle = getView(R.id.tv_nopay_cancle);
        tvNopaySubmit = getView(R.id.tv_nopay_submit);
        layoutNoPay = getView(R.id.layout_no_pay);
    }
}
