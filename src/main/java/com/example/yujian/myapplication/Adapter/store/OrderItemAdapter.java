/*
 * Shows cart items as read-only order rows: cover image, name, price, quantity and model name,
 * with no click handling. The isHot flag, fixed at construction, picks which price field every row
 * displays. The image field may be one URL or a JSON array of URLs, and only the first entry of an
 * array is loaded.
 */
package com.example.yujian.myapplication.Adapter.store;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yujian.myapplication.BaseClass.BaseAdapter;
import com.example.yujian.myapplication.BaseClass.BaseViewHolder;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.SquareImageView;
import com.example.yujian.myapplication.bean.CartListBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderItemAdapter extends BaseAdapter<CartListBean.ListdataBean, OrderItemAdapter.OrderViewHolder> {
    /**
     * Chooses for all rows between the spike price and the regular model price; it cannot change
     * after construction.
     */
    private boolean isHot;
    public OrderItemAdapter(Context context, List<CartListBean.ListdataBean> listdatas,boolean isHot) {
        super(context, listdatas);
        this.isHot = isHot;
    }

    @Override
    protected int getCustomViewType(int position) {
        return 0;
    }

    @Override
    public OrderViewHolder createCustomViewHolder(ViewGroup viewGroup, int viewType) {
        return new OrderViewHolder(viewGroup, R.layout.adapter_item_order);
    }

    /**
     * One Gson instance is reused for every bind in this adapter.
     */
    private Gson gson = new Gson();
    @Override
    public void bindCoustomViewHolder(final OrderViewHolder holder, final int position) {
        // An empty image field leaves the cover untouched.
        if (!TextUtils.isEmpty(getItem(position).getPmodelimage())) {
            if(getItem(position).getPmodelimage().contains("[")){
                // An image field containing "[" is parsed as a JSON list after backslashes are
                // removed, and only the first URL is loaded; an empty list loads no image.
                List<String> img = gson.fromJson(getItem(position).getPmodelimage().replace("\\", ""), new TypeToken<List<String>>() {
                }.getType());
                if (!img.isEmpty()) {
                    Picasso.with(context).load(img.get(0)).into(holder.ivOrderCover);
                }
            }else {
                Picasso.with(context).load(getItem(position).getPmodelimage()).into(holder.ivOrderCover);
            }
        }
        holder.tvOrderName.setText(getItem(position).getPname());
        // For example, with isHot true and a spike price of 9.9, the row shows "¥ 9.9" even if the
        // regular price differs.
        if(isHot){
            holder.tvOrderPrice.setText("¥ " + getItem(position).getPmodelpricespike());
        }else{
            holder.tvOrderPrice.setText("¥ " + getItem(position).getPmodelprice());
        }

        // Quantity is the bean's cart count, so a line with carnum 3 shows "x 3".
        holder.tvPriceNum.setText("x " + getItem(position).getCarnum());
        holder.tvOrderType.setText(getItem(position).getPmodelname());
    }

    public class OrderViewHolder extends BaseViewHolder {

        public SquareImageView ivOrderCover;
        public TextView tvOrderName;
        public TextView tvOrderType;
        public TextView tvOrderPrice;
        public TextView tvPriceNum;

        public OrderViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
            ivOrderCover = getView(R.id.iv_order_cover);
            tvOrderName = getView(R.id.tv_order_name);
            tvOrderType = getView(R.id.tv_order_type);
            tvOrderPrice = getView(R.id.tv_order_price);
            tvPriceNum = getView(R.id.tv_price_num);
        }
    }
}
