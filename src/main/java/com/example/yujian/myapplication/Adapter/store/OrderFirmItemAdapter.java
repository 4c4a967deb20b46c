/*
 * Binds rows of ordered products from OrderStateItemBean items: cover image, name, price, quantity
 * and model name. The cover field is either one URL or a JSON array of URLs, and only the first
 * array entry is loaded. A row tap is reported by position to the OnOrderFirmClickListener, which
 * must be set before any tap because the click handler calls it directly.
 */
package com.example.yujian.myapplication.Adapter.store;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.BaseClass.BaseAdapter;
import com.example.yujian.myapplication.BaseClass.BaseViewHolder;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.SquareImageView;
import com.example.yujian.myapplication.bean.OrderStateItemBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderFirmItemAdapter extends BaseAdapter<OrderStateItemBean, OrderFirmItemAdapter.OrderViewHolder> {
    /**
     * Only receiver of row taps; it stays null until setOnOrderFirmClickListener is called.
     */
    private OnOrderFirmClickListener orderFirmClickListener;

    public void setOnOrderFirmClickListener(OnOrderFirmClickListener orderFirmClickListener) {
        this.orderFirmClickListener = orderFirmClickListener;
    }

    public interface OnOrderFirmClickListener {
        void onItemClick(int position);
    }

    /**
     * Only the context reaches the base class here; no initial item list is passed.
     */
    public OrderFirmItemAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getCustomViewType(int position) {
        return 0;
    }

    @Override
    public OrderViewHolder createCustomViewHolder(ViewGroup viewGroup, int viewType) {
        return new OrderViewHolder(viewGroup, R.layout.adapter_item_order_firm);
    }

    private Gson gson = new Gson();

    @Override
    public void bindCoustomViewHolder(final OrderViewHolder holder, final int position) {
        // Rows with an empty image field skip loading.
        if (!TextUtils.isEmpty(getItem(position).getPmodelimage())) {
            // Any "[" in the value sends it down the JSON-array path; otherwise it is loaded as a
            // single URL.
            if(getItem(position).getPmodelimage().contains("[")){
                // Backslashes are stripped before parsing, so escaped quotes in the stored text
                // don't break Gson; an empty array loads no image.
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
        // Price is shown with the currency sign and no space, unlike the cart rows.
        holder.tvOrderPrice.setText("¥" + getItem(position).getPmodelprice());
        // Quantity comes from getPnum and is shown after "x ", so a count of 2 reads "x 2".
        holder.tvPriceNum.setText("x " + getItem(position).getPnum());
        holder.tvOrderType.setText(getItem(position).getPmodelname());
        // The click handler captures position when the row is bound, and that value is what the
        // listener receives.
        holder.orderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderFirmClickListener.onItemClick(position);
            }
        });
    }

    public class OrderViewHolder extends BaseViewHolder {

        public SquareImageView ivOrderCover;
        public TextView tvOrderName;
        public TextView tvOrderType;
        public TextView tvOrderPrice;
        public TextView tvPriceNum;
        public LinearLayout orderLayout;

        public OrderViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
            ivOrderCover = getView(R.id.iv_order_cover);
            tvOrderName = getView(R.id.tv_order_name);
            tvOrderType = getView(R.id.tv_order_type);
            tvOrderPrice = getView(R.id.tv_order_price);
            tvPriceNum = getView(R.id.tv_price_num);
            orderLayout = getView(R.id.order_layout);
        }
    }

}
