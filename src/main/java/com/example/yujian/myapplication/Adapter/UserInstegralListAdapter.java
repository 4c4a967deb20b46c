/*
 * Lists point records through the shared BaseAdapter. Each row shows the record type's name, its
 * time as a full date and minute, and the point amount with a sign. Every row uses one layout and
 * one view type.
 */
package com.example.yujian.myapplication.Adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yujian.myapplication.BaseClass.BaseAdapter;
import com.example.yujian.myapplication.BaseClass.BaseViewHolder;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.InstegralBean;
import com.example.yujian.myapplication.utils.TimeUtil;

public class UserInstegralListAdapter extends BaseAdapter<InstegralBean.ListdataBean,UserInstegralListAdapter.InstegralHolder>{

    public UserInstegralListAdapter(Context mContext) {
        super(mContext);
    }
    @Override
    public void bindCoustomViewHolder(InstegralHolder holder, int position) {
        holder.titleView.setText(getItem(position).getSigntypename());
        // The numeric timestamp is turned into a string before being formatted with a
        // year-month-day hour:minute pattern.
        holder.timeView.setText(TimeUtil.timeStamp2Date(getItem(position).getSigntime()+"", "yyyy年MM月dd日 HH:mm"));
        // A signsate of 1 marks points gained. For a count of 5 that shows "+5", and any other
        // signsate shows "-5".
        if (getItem(position).getSignsate()==1){
            holder.integralView.setText("+"+getItem(position).getSigncount());
        }else{
            holder.integralView.setText("-"+getItem(position).getSigncount());

        }
    }

    @Override
    public InstegralHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        InstegralHolder holder = new InstegralHolder(parent,R.layout.adapter_instegral);
        return holder;
    }

    @Override
    protected int getCustomViewType(int position) {
        return 0;
    }

    class InstegralHolder extends BaseViewHolder {

        /**
         * These fields are set after the super(...) call, so they look up views in the layout the
         * base holder has built.
         */
        TextView titleView=(TextView) getView(R.id.tv_title);
        TextView timeView=(TextView) getView(R.id.tv_time);
        TextView integralView=(TextView) getView(R.id.tv_instegral);
        public InstegralHolder(ViewGroup viewGroup,int layoutId) {
            super(viewGroup,layoutId);
        }

    }

}
