/*
 * Renders the sign-in points list, one RTextView per SignPointBean showing its point value. The
 * background colour marks signed entries apart from unsigned ones. It is set on every bind, so a
 * recycled holder does not keep the previous row's colour.
 */
package com.example.yujian.myapplication.Adapter.store;

import android.content.Context;
import android.view.ViewGroup;

import com.example.yujian.myapplication.BaseClass.BaseAdapter;
import com.example.yujian.myapplication.BaseClass.BaseViewHolder;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;
import com.example.yujian.myapplication.bean.SignPointBean;

import java.util.List;

/**
 * 签到积分 Adapter
 */

public class SignPointAdapter extends BaseAdapter<SignPointBean,SignPointAdapter.PointViewHolder> {

    public SignPointAdapter(Context context, List<SignPointBean> datas) {
        super(context, datas);
    }

    @Override
    protected int getCustomItemViewType(int position) {
        // All entries share one layout.
        return 0;
    }

    @Override
    public void bindCoustomViewHolder(PointViewHolder holder, int position) {
        holder.tvPoint.setText(getItem(position).getPoint());
        // Status 1 selects the signed-in colour. Any other status, such as 0, falls back to the
        // unsigned colour.
        if (getItem(position).getStatus() == 1) {
            holder.tvPoint.setBackgroundColorNormal(c.getResources().getColor(R.color.tv_signin_color));
        } else {
            holder.tvPoint.setBackgroundColorNormal(c.getResources().getColor(R.color.tv_unsignin_color));
        }
    }

    @Override
    public PointViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        return new PointViewHolder(parent,R.layout.adapter_point_item);
    }

    public class PointViewHolder extends BaseViewHolder {
        /**
         * The field is private, but the adapter can still read it because the holder is its inner
         * class.
         */
        private RTextView tvPoint = (RTextView) getView(R.id.tv_point);

        public PointViewHolder(ViewGroup parent, int layoutResId) {
            super(parent, layoutResId);
        }
    }
}
