/*
 * Lists the products inside one order, one row per OrderStateItemBean, showing name, model,
 * quantity and a cover image. The order adapters create one for each order row, passing that
 * order's product list, and every row uses the same layout. The cover is loaded with Picasso,
 * either from a plain URL or from the first entry of a JSON array of URLs parsed with Gson.
 */
package com.example.yujian.myapplication.Adapter.store;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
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

public class OrderStateItemDetailAdapter extends BaseAdapter<OrderStateItemBean,OrderStateItemDetailAdapter.ItemBaseDetailHolder> {


    /**
     * One Gson instance per adapter, reused to parse every row's image array.
     */
    private Gson gson = new Gson();

    public OrderStateItemDetailAdapter(Context context, List<OrderStateItemBean> datas) {
        super(context, datas);
    }

    @Override
    protected int getCustomItemViewType(int position) {
        // Every product row shares one layout, so a single view type is enough.
        return 0;
    }

    @Override
    public void bindCoustomViewHolder(ItemBaseDetailHolder holder, int position) {
        holder.tvOrderName.setText(getItem(position).getPname());
        holder.tvOrderType.setText(getItem(position).getPmodelname());
        // The quantity gets an x prefix, e.g. a count of 2 reads "x 2".
        holder.tvOrderNum.setText("x "+getItem(position).getPnum());
        // A null or empty image string skips loading entirely.
        if (!TextUtils.isEmpty(getItem(position).getPmodelimage())) {
            // A JSON array of image URLs: show the first one
            if (getItem(position).getPmodelimage().contains("[")) {
                // Backslashes are stripped so that an escaped array such as [\"a.jpg\"] parses as
                // ["a.jpg"]. An empty array leaves the cover untouched.
                String img = getItem(position).getPmodelimage().replace("\\", "");
                // The anonymous TypeToken subclass carries the List<String> type, which Gson needs
                // to build a list of strings rather than raw objects.
                List<String> pics = gson.fromJson(img, new TypeToken<List<String>>(){}.getType());
                if (!pics.isEmpty()) {
                    Picasso.with(c).load(pics.get(0)).into(holder.ivOrderCover);
                }
            } else {
                // Any value without a bracket is loaded as a single URL.
                Picasso.with(c).load(getItem(position).getPmodelimage()).into(holder.ivOrderCover);
            }
        }
    }

    @Override
    public ItemBaseDetailHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        return new ItemBaseDetailHolder(parent,R.layout.adapter_order_state_item_detail);
    }

    /**
     * Inner holder that looks up its four views by id when it is constructed.
     */
    class ItemBaseDetailHolder extends BaseViewHolder{
        public SquareImageView ivOrderCover = (SquareImageView) getView(R.id.iv_order_cover);
        public TextView tvOrderName = (TextView) getView(R.id.tv_order_name);
        public TextView tvOrderType = (TextView) getView(R.id.tv_order_type);
        public TextView tvOrderNum = (TextView) getView(R.id.tv_order_num);

        public ItemBaseDetailHolder(ViewGroup parent, int layoutResId) {
            super(parent, layoutResId);
        }
    }
}
