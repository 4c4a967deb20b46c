/*
 * Shows camp entries in a list through the shared BaseAdapter, each row with a rounded teacher
 * image, a title, a price and a date range. Rows are added or cleared in bulk, and each change is
 * reported with a ranged notify call so the list updates just that range. Tapping a row opens
 * CampWebPayActivity for that entry.
 */
package com.example.yujian.myapplication.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.camp.CampWebPayActivity;
import com.example.yujian.myapplication.BaseClass.BaseAdapter;
import com.example.yujian.myapplication.BaseClass.BaseViewHolder;
import com.example.yujian.myapplication.Configs.GlobalConfigs;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.CampListModel;
import com.example.yujian.myapplication.utils.RoundTransform;
import com.example.yujian.myapplication.utils.TimeUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class StudycampAdapter extends BaseAdapter<CampListModel.ListdataBean,StudycampAdapter.CampViewHolder>{

    public StudycampAdapter(Context mContext, List<CampListModel.ListdataBean> list) {
        super(mContext, list);
    }

    /**
     * Appends to the end of the list.
     */
    public void addData(List<CampListModel.ListdataBean> list) {
        addData(0, list);
    }
    @Override
    public void clear(){
        // The size is read before clearing because afterwards it is zero, and the removal notice
        // needs the old row count.
        int size = getAllList().size();
        getAllList().clear();
        notifyItemRangeRemoved(0,size);

    }
    public void addData(int position, List<CampListModel.ListdataBean> list) {
        getAllList().addAll(list);
        // The new rows are announced as inserted at the end; position is not used.
        notifyItemRangeInserted(getAllList().size() - list.size(), list.size());
    }
    @Override
    public void bindCoustomViewHolder(CampViewHolder holder, final int position) {
        // The teacher image path is appended to a fixed host prefix, shown with a placeholder
        // while loading, and drawn with corners rounded by a radius of 20.
        Picasso picasso = Picasso.with(mContext);
        GlobalConfigs.getInstance();
        picasso.load("http://api.app.example" + getItem(position).getTeachimg())
                .placeholder(R.mipmap.avatar_nologo)
                .transform(new RoundTransform(20))
                .into(holder.teacherImageView);
        holder.titleView.setText(getItem(position).getStudytitle());
        // The price is shown after a yuan sign and a space, so a price of 99 reads as "¥ 99".
        holder.moneyView.setText("¥ "+getItem(position).getStudymoney());
        // TimeUtil formats the start and end times into one range using a month-and-day pattern.
        holder.timeView.setText(TimeUtil.timeDuration(getItem(position).getStarttime(),getItem(position).getEndtime(),"MM月dd日"));
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's id goes into the "campid" extra, and the adapter's context starts the
                // pay screen.
                Intent intent=new Intent(StudycampAdapter.this.mContext,CampWebPayActivity.class);
                intent.putExtra("campid",getItem(position).getId());
                StudycampAdapter.this.mContext.startActivity(intent);
            }
        });

    }

    @Override
    public CampViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        CampViewHolder holder = new CampViewHolder(parent,R.layout.adapter_newstudy_item);
        return holder;
    }

    @Override
    protected int getCustomViewType(int position) {
        // All rows share one layout, so a single view type of 0 is returned.
        return 0;
    }

    class CampViewHolder extends BaseViewHolder {
        /**
         * Java runs these field initializers after the super(...) call in the constructor, so each
         * lookup happens once the base holder has been built with the given layout.
         */
        ImageView teacherImageView=(ImageView) getView(R.id.study_camp_teacher_image);
        TextView titleView=(TextView) getView(R.id.study_camp_teacher_title);
        TextView moneyView=(TextView) getView(R.id.study_camp_teacher_money);
        TextView timeView=(TextView) getView(R.id.study_camp_teacher_time);
        LinearLayout itemLayout=(LinearLayout) getView(R.id.study_camp_item);
        public CampViewHolder(ViewGroup viewGroup,int layoutId) {
            super(viewGroup,layoutId);

        }
    }

}
