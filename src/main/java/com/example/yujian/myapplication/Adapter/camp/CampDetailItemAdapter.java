/*
 * Shows course-outline entries as cards, with a status label and an action button. Both are chosen
 * by comparing the entry's nowtime with three of its timestamps: studytimea, studytimeb and
 * studytimealu. Inside the open window (studytimea, studytimeb) the button reads "进入课堂" and
 * forwards the entry's id and studyid to the registered listener. After studytimealu the row shows
 * "已结束", plus a "看回放" button that opens OneCamplessVideoActivity, unless the adapter was built
 * with end set to true. Between studytimeb and studytimealu the row is ended with no button, and
 * before studytimea it is "未开始". Clicks are routed by the button's current label, so label text
 * and click behaviour must stay in step.
 */
package com.example.yujian.myapplication.Adapter.camp;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.OneCamplessVideoActivity;
import com.example.yujian.myapplication.BaseClass.BaseAdapter;
import com.example.yujian.myapplication.BaseClass.BaseViewHolder;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;
import com.example.yujian.myapplication.bean.CampDetailOutLineModel;
import com.example.yujian.myapplication.utils.TimeUtil;

import java.util.List;

public class CampDetailItemAdapter extends BaseAdapter<CampDetailOutLineModel.ListdataBean, CampDetailItemAdapter.DetailHolder> {
    private OnItemClickListener onItemClickListener = null;
    private boolean isend = false;
    public CampDetailItemAdapter(Context context, List<CampDetailOutLineModel.ListdataBean> datas) {
        super(context, datas);
    }

    @Override
    protected int getCustomViewType(int position) {
        return 0;
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public void bindCoustomViewHolder(final DetailHolder holder, final int position) {

        holder.name.setText(getItem(position).getOutlinename());

        // All comparisons are strict and checked in this order, so the live window wins over the
        // later branches. A nowtime exactly equal to a boundary, such as nowtime == studytimea,
        // matches no branch and leaves the button and status as they were.
        if (getItem(position).getNowtime() > getItem(position).getStudytimea() && getItem(position).getNowtime() < getItem(position).getStudytimeb()) {
            holder.taskButton.setVisibility(View.VISIBLE);
            holder.taskButton.setText("进入课堂");
            holder.taskButton.setTag(1);
            holder.taskButton.setBackgroundColor(context.getResources().getColor(R.color.campJoin));
            holder.status.setText("进行中");
            holder.status.setTextColor(context.getResources().getColor(R.color._3));
        } else if (getItem(position).getNowtime() > getItem(position).getStudytimealu()) {
            Log.i("yj", isend+"===");
            // isend is true only when the three-argument constructor got end=true; the replay
            // button is then hidden for finished entries.
            if (!isend) {
                holder.taskButton.setVisibility(View.VISIBLE);
                holder.taskButton.setText("看回放");
                // The tag is 2 for replay and 1 for join, but the click handler tells them apart
                // by label text alone.
                holder.taskButton.setTag(2);
                holder.taskButton.setBackgroundColor(context.getResources().getColor(R.color.campReplay));
            } else {
                holder.taskButton.setVisibility(View.GONE);
            }
            holder.status.setText("已结束");
            holder.status.setTextColor(context.getResources().getColor(R.color._9));
        }else if (getItem(position).getNowtime() < getItem(position).getStudytimealu()&&getItem(position).getNowtime() > getItem(position).getStudytimeb()){
            holder.taskButton.setVisibility(View.GONE);
            holder.status.setText("已结束");
            holder.status.setTextColor(context.getResources().getColor(R.color._9));

        }else if (getItem(position).getNowtime() < getItem(position).getStudytimea()){
            holder.taskButton.setVisibility(View.GONE);
            holder.status.setText("未开始");
            holder.status.setTextColor(context.getResources().getColor(R.color._9));
        }

        // Set after the status branches and regardless of which one matched.
        holder.time.setText(TimeUtil.timeCampDuration(getItem(position).getStudytimea(), getItem(position).getStudytimeb()));

        holder.taskButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label must equal "看回放" or "进入课堂" exactly; hidden buttons cannot be clicked,
                // so only these two labels lead to an action.
                if (holder.taskButton.getText().toString().equals("看回放")) {
                    Intent i = new Intent(context, OneCamplessVideoActivity.class);
                    i.putExtra("id", getItem(position).getId() + "");
                    i.putExtra("studyid", getItem(position).getStudyid() + "");
                    context.startActivity(i);
                } else if (holder.taskButton.getText().toString().equals("进入课堂")) {
                    onItemClickListener.onItemClick(getItem(position).getId(), getItem(position).getStudyid());
                }
            }
        });
    }

    @Override
    public DetailHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        return new DetailHolder(parent, R.layout.adapter_detail_camp_item);
    }

    /**
     * Unlike CampDetailItem2Adapter's holder, this one has no time layout field, so the time row
     * stays as the layout defines it.
     */
    class DetailHolder extends BaseViewHolder {
        TextView name = getView(R.id.tv_detail_name);
        RTextView taskButton = getView(R.id.tv_detail_task);
        TextView status = getView(R.id.tv_detail_status);
        TextView time = getView(R.id.tv_detail_time);
        CardView card = getView(R.id.cv_detail);

        public DetailHolder(ViewGroup itemView, int r) {
            super(itemView, r);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, int studyid);
    }

    /**
     * Only this constructor sets isend; the two-argument one leaves it false, which allows replay.
     */
    public CampDetailItemAdapter(Context context, List<CampDetailOutLineModel.ListdataBean> datas, boolean end) {
        super(context, datas);
        isend = end;
    }

}
