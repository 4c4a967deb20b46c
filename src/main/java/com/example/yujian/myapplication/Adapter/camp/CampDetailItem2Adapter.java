/*
 * Shows the entries of a course outline as cards, one row per entry, each with its name, a time
 * range, and a "立即学习" action button. Every row is bound the same way: the button is visible and
 * labelled "立即学习", and the time layout is hidden. The click handler reads the button's label at
 * click time to pick an action. With "立即学习" it opens OneCamplessVideoActivity with the entry's id
 * and studyid. With "进入课堂" it calls the listener set through setOnItemClickListener instead.
 */
package com.example.yujian.myapplication.Adapter.camp;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.OneCamplessVideoActivity;
import com.example.yujian.myapplication.BaseClass.BaseAdapter;
import com.example.yujian.myapplication.BaseClass.BaseViewHolder;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;
import com.example.yujian.myapplication.bean.CampDetailOutLineModel;
import com.example.yujian.myapplication.utils.TimeUtil;

import java.util.List;

public class CampDetailItem2Adapter extends BaseAdapter<CampDetailOutLineModel.ListdataBean, CampDetailItem2Adapter.DetailHolder> {
    private OnItemClickListener onItemClickListener = null;
    private boolean isend = false;
    public CampDetailItem2Adapter(Context context, List<CampDetailOutLineModel.ListdataBean> datas) {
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

        // Visibility, label, tag and colour are set on every bind, so a holder never keeps button
        // state from an entry it showed before.
        holder.taskButton.setVisibility(View.VISIBLE);
        holder.taskButton.setText("立即学习");
        // The tag uses the same value 2 that CampDetailItemAdapter gives its replay button; the
        // click handler below checks the label, not the tag.
        holder.taskButton.setTag(2);
        holder.taskButton.setBackgroundColor(context.getResources().getColor(R.color.campReplay));

        // Uses the entry's start (studytimea) and end (studytimeb), formatted by
        // TimeUtil.timeCampDuration.
        holder.time.setText(TimeUtil.timeCampDuration(getItem(position).getStudytimea(), getItem(position).getStudytimeb()));

        holder.timeLayout.setVisibility(View.GONE);

        // The listener captures the holder and the position given at bind time, but
        // getItem(position) is read when the click happens, so it returns whatever entry sits at
        // that index then.
        holder.taskButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.taskButton.getText().toString().equals("立即学习")) {
                    Intent i = new Intent(context, OneCamplessVideoActivity.class);
                    // Both ids are concatenated with "" so they travel as String extras; for
                    // example, id 42 becomes "42".
                    i.putExtra("id", getItem(position).getId() + "");
                    i.putExtra("studyid", getItem(position).getStudyid() + "");
                    Log.e("yj", getItem(position).getId()  + "====" +getItem(position).getStudyid() );
                    context.startActivity(i);
                } else if (holder.taskButton.getText().toString().equals("进入课堂")) {
                    // Passes the entry id as the first argument, even though the interface names
                    // that parameter position.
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
     * Each view is looked up once, when the holder is built from adapter_detail_camp_item.
     */
    class DetailHolder extends BaseViewHolder {
        TextView name = getView(R.id.tv_detail_name);
        RTextView taskButton = getView(R.id.tv_detail_task);
        TextView status = getView(R.id.tv_detail_status);
        TextView time = getView(R.id.tv_detail_time);
        CardView card = getView(R.id.cv_detail);
        LinearLayout timeLayout = getView(R.id.time_ll);

        public DetailHolder(ViewGroup itemView, int r) {
            super(itemView, r);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, int studyid);
    }

    /**
     * Only this constructor sets isend; the two-argument one leaves it false.
     */
    public CampDetailItem2Adapter(Context context, List<CampDetailOutLineModel.ListdataBean> datas, boolean end) {
        super(context, datas);
        isend = end;
    }

}
