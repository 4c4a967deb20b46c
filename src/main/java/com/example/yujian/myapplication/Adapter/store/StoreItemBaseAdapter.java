/*
 * Binds store goods entries into list rows. Each row shows the name, a price drawn larger and in
 * the price color, an optional deduction label, the first product image and an optional badge, and
 * tapping it opens GoodsDetailActivity with the entry's id. createCustomViewHolder builds the
 * holders, and bindCoustomViewHolder fills them by reading every value through getItem(position)
 * from the data kept by BaseAdapter. The deduction figure comes from getEDiscount, and on each
 * bind the image list is parsed from a JSON string into the shared mSmallPics field.
 */
package com.example.yujian.myapplication.Adapter.store;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.store.GoodsDetailActivity;
import com.example.yujian.myapplication.BaseClass.BaseAdapter;
import com.example.yujian.myapplication.BaseClass.BaseViewHolder;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.NiceImageView;
import com.example.yujian.myapplication.View.RTextView;
import com.example.yujian.myapplication.View.SquareImageView;
import com.example.yujian.myapplication.bean.StoreItemBaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.RxTextTool;

import java.util.List;

public class StoreItemBaseAdapter extends BaseAdapter<StoreItemBaseBean.ListdataBean,StoreItemBaseAdapter.StoreaItemBaseHolder> {

    /**
     * Every bind reuses this field, so it only holds the image list of the row bound most
     * recently.
     */
    private List<String> mSmallPics;


    public StoreItemBaseAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindCoustomViewHolder(StoreaItemBaseHolder holder, final int position) {
        // The listener captures the position given at bind time and sends that entry's id to the
        // detail screen under the "goodsId" key.
        holder.layout_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(context,GoodsDetailActivity.class);
                intent.putExtra("goodsId",getItem(position).getId());
                context.startActivity(intent);
            }
        });
        holder.tvStoreitemName.setText(getItem(position).getPname());
        holder.tvStoreitemExchange.setText(getItem(position).getPname());
        // The "¥ " prefix is drawn at 1.4 times and the price at 1.6 times the base text size,
        // both in the price color.
        RxTextTool.getBuilder("¥ ")
                .setForegroundColor(context.getResources().getColor(R.color.store_item_price_color))
                .setProportion(1.4f)
                .append(getItem(position).getPprice()+"")
                .setForegroundColor(context.getResources().getColor(R.color.store_item_price_color))
                .setProportion(1.6f)
                .into(holder.tvStoreitemPrice);

        //计算e点抵扣
        if(!TextUtils.isEmpty(getItem(position).getPexchange())){
            // Integer.parseInt throws NumberFormatException when pexchange is not a plain integer.
            // For example, price 255 with exchange 50 gives e = 12700, which the label shows as
            // 127.
            long e= getEDiscount(getItem(position).getPprice(),Integer.parseInt(getItem(position).getPexchange()));
            // A zero result hides the label, the same as a missing exchange value. For example,
            // price 1 with exchange 50 gives 1 × 0.5 × 100 = 50, then 50 / 100 × 100 = 0.
            if(e>0){
                holder.tvStoreitemExchange.setVisibility(View.VISIBLE);
                holder.tvStoreitemExchange.setText("e点可抵扣"+e/100+"元");
            }else {
                holder.tvStoreitemExchange.setVisibility(View.GONE);
            }

        }else {
            holder.tvStoreitemExchange.setVisibility(View.GONE);
        }

        // The "[]" check keeps get(0) from running on an empty list.
        if(!TextUtils.isEmpty(getItem(position).getPimages())&&!getItem(position).getPimages().equals("[]")){
            Gson gson = new Gson();
            // Backslashes are stripped so that escaped quotes inside the stored string parse as a
            // plain JSON array of URLs.
            String s=getItem(position).getPimages().replace("\\", "");
            mSmallPics = gson.fromJson(s, new TypeToken<List<String>>() {}.getType());
            Picasso.with(context).load(mSmallPics.get(0)).placeholder(R.color.e5).into(holder.ivStoreitem);
        }else {
            // Picasso is still called here so the recycled view is given the placeholder color
            // instead of keeping the image a previous row loaded.
            Picasso.with(context).load("abc").placeholder(R.color.e5).into(holder.ivStoreitem);
        }
        // The badge is shown only when the flag equals 2; any other value hides it.
        if(getItem(position).getIsyijia()==2){
            holder.yijia.setVisibility(View.VISIBLE);
        }else {
            holder.yijia.setVisibility(View.GONE);

        }
    }
    /**
     * 计算e点抵扣
     */
    private  long getEDiscount(int price,int exchange){
     // Multiplies price by the exchange percentage and by 100, truncates to long, then integer
     // division by 100 and multiplication by 100 drop the last two digits. For example, price 255
     // with exchange 50 gives 255 × 0.5 × 100 = 12750, which becomes 12750 / 100 × 100 = 12700.
     return    ((long) (price* ((float) exchange/100) *100))/100*100;
    }
    @Override
    public StoreaItemBaseHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        return new StoreaItemBaseHolder(parent, R.layout.item_store_base);
    }

    @Override
    protected int getViewType(int position) {
        return 0;
    }


    /**
     * Looks up the row's views from item_store_base once, at construction, so binding reads these
     * fields instead of searching the layout.
     */
    class StoreaItemBaseHolder extends BaseViewHolder{
        public LinearLayout layout_content;
        public SquareImageView ivStoreitem;
        public TextView tvStoreitemName;
        public RTextView tvStoreitemExchange;
        public TextView tvStoreitemPrice;
        public NiceImageView yijia;

        public StoreaItemBaseHolder(ViewGroup parent,int viewId){
            super(parent, viewId);
            layout_content=getView(R.id.layout_content);
            ivStoreitem= getView(R.id.iv_storeitem);
            tvStoreitemName= getView(R.id.tv_storeitem_name);
            tvStoreitemExchange= getView(R.id.tv_storeitem_exchange);
            tvStoreitemPrice= getView(R.id.tv_storeitem_price);
            yijia=getView(R.id.icon_yijia);

        }
    }
}
