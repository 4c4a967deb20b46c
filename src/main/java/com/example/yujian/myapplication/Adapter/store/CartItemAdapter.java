/*
 * Binds shopping-cart lines: product image, name, price, model label, a checkbox and a quantity
 * stepper. Every user action is passed on by adapter position to the single
 * OnClassifyClickListener, which must be set before any row is touched because each handler calls
 * it directly. The product image field may be a plain URL or a JSON array of URLs, and only the
 * first array entry is shown. The holder keeps the row's current quantity in goodsnum, seeded from
 * the bean and updated by the stepper.
 */
package com.example.yujian.myapplication.Adapter.store;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.BaseClass.BaseAdapter;
import com.example.yujian.myapplication.BaseClass.BaseViewHolder;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.CartListAmountView;
import com.example.yujian.myapplication.View.RTextView;
import com.example.yujian.myapplication.View.SquareImageView;
import com.example.yujian.myapplication.bean.CartListBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CartItemAdapter extends BaseAdapter<CartListBean.ListdataBean, CartItemAdapter.CartViewHolder> {
    /**
     * Receiver for every row action; the adapter itself changes no bean state when rows are
     * clicked.
     */
    private OnClassifyClickListener classifyClickListener;

    public void setOnClassifyClickListener(OnClassifyClickListener classifyClickListener) {
        this.classifyClickListener = classifyClickListener;
    }

    public CartItemAdapter(Context context, List<CartListBean.ListdataBean> listdatas) {
        super(context, listdatas);
    }

    /**
     * Callbacks keyed by position: model label tap, row tap, checkbox change, stepper amount
     * change and a tap on the stepper's number field.
     */
    public interface OnClassifyClickListener {
        void onClassifyClick(int position);

        void onItemClick(int position);

        void onCBClick(int position, boolean isCheck);

        void onGoodsNumClick(int position, int num);

        void onETNumClick(int position);
    }

    @Override
    protected int getCustomViewType(int position) {
        return 0;
    }

    @Override
    public CartViewHolder createCustomViewHolder(ViewGroup viewGroup, int viewType) {
        return new CartViewHolder(viewGroup, R.layout.adapter_cart);
    }

    private Gson gson = new Gson();

    @Override
    public void bindCoustomViewHolder(final CartViewHolder holder, final int position) {
        // An empty image field skips loading entirely.
        if(!TextUtils.isEmpty(getItem(position).getPmodelimage())){
            Log.i("CartItemAdapter",getItem(position).getPmodelimage());
            // Any "[" in the value selects the JSON-array path; anything else is loaded as one
            // URL.
            if(getItem(position).getPmodelimage().contains("[")){
                // Backslashes are removed first so escaped array text parses; an empty array
                // loads no image.
                List<String> img = gson.fromJson(getItem(position).getPmodelimage().replace("\\", ""), new TypeToken<List<String>>() {
                }.getType());
                if (img != null && !img.isEmpty()) {
                    Picasso.with(context).load(img.get(0)).into(holder.ivCartCover);
                }
            }else{
                Picasso.with(context).load(getItem(position).getPmodelimage()).into(holder.ivCartCover);
            }
        }
        holder.tvCartName.setText(getItem(position).getPname());
        holder.tvCartPrice.setText("¥ " + getItem(position).getPmodelprice());
        holder.tvCartType.setText(getItem(position ).getPmodelname());
        // goodsnum starts from the bean's cart count on every bind, replacing any value a previous
        // row left in this recycled holder.
        holder.goodsnum = getItem(position).getCarnum();
        // The model label is hidden only when getAllmodel() returns null; its text is still set
        // above.
        if(getItem(position).getAllmodel()==null){
            holder.tvCartType.setVisibility(View.GONE);
        }else{
            holder.tvCartType.setVisibility(View.VISIBLE);
        }
        holder.tvCartType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                classifyClickListener.onClassifyClick(position);
            }
        });
        // The listener is attached before setChecked below. If the recycled checkbox's state
        // differs from the bean's checked flag, binding itself fires onCBClick for this position
        // with that flag.
        holder.cbCart.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                classifyClickListener.onCBClick(position, b);
            }
        });
        holder.cbCart.setChecked(getItem(position).isChecked());
        holder.amountView.setAmount(holder.goodsnum);
        // A fixed 99 is passed to setGoods_storage for every row, whatever the item.
        holder.amountView.setGoods_storage(99);
        holder.amountView.setOnAmountChangeListener(new CartListAmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                // The holder's count is updated before the listener is told, so it already matches
                // the amount the listener receives.
                holder.goodsnum = amount;
                classifyClickListener.onGoodsNumClick(position, amount);
            }

            @Override
            public void onETClick() {
                // Only the position is reported; the listener decides how the number gets edited.
                classifyClickListener.onETNumClick(position);
            }
        });
        holder.layoutCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                classifyClickListener.onItemClick(position);
            }
        });
    }

    public class CartViewHolder extends BaseViewHolder {
        public CheckBox cbCart;
        public SquareImageView ivCartCover;
        public LinearLayout layoutCartLeft;
        public TextView tvCartName;
        public RTextView tvCartType;
        public TextView tvCartPrice;
        public RelativeLayout orderPriceNum;
        public CartListAmountView amountView;
        public LinearLayout layoutCart;
        /**
         * Quantity currently shown for this row, kept in the holder rather than in the bean.
         */
        public int goodsnum;

        public CartViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
            cbCart = getView(R.id.cb_cart);
            ivCartCover = getView(R.id.iv_cart_cover);
            layoutCartLeft = getView(R.id.layout_cart_left);
            tvCartName = getView(R.id.tv_cart_name);
            tvCartType = getView(R.id.tv_cart_type);
            tvCartPrice = getView(R.id.tv_cart_price);
            orderPriceNum = getView(R.id.order_price_num);
            amountView = getView(R.id.amount_view);
            layoutCart = getView(R.id.layout_cart);
        }
    }
}
