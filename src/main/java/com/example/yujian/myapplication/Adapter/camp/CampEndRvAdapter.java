/*
 * Binds the camps in a finished-camp list to cards built from adapter_end_camp_item. Each card
 * shows a date range, the title, a start-to-end date, and teacher and assistant blocks with
 * avatars loaded by Picasso through CircleTransform. The join button shows only while nowtime lies
 * strictly between studytimea and studytimeb; a click forwards outlineid and id to the registered
 * listener. The "more" button opens LearningCampDetailActivity with the camp id as a String and
 * isend set to true.
 */
package com.example.yujian.myapplication.Adapter.camp;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.camp.LearningCampDetailActivity;
import com.example.yujian.myapplication.BaseClass.BaseAdapter;
import com.example.yujian.myapplication.BaseClass.BaseViewHolder;
import com.example.yujian.myapplication.Configs.GlobalConfigs;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;
import com.example.yujian.myapplication.bean.CampListModel;
import com.example.yujian.myapplication.utils.CircleTransform;
import com.example.yujian.myapplication.utils.TimeUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CampEndRvAdapter extends BaseAdapter<CampListModel.ListdataBean, CampEndRvAdapter.EndHolder> {
    private OnItemClickListener onItemClickListener = null;
    public CampEndRvAdapter(Context context, List<CampListModel.ListdataBean> datas) {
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
    public void bindCoustomViewHolder(final EndHolder holder, final int position) {
        //开始时间与当前时间同一天时传入 true，否则传入 false
        if (TimeUtil.isSameData("" + getItem(position).getNowtime(), "" + getItem(position).getStudytimea())) {
            holder.time.setText(TimeUtil.timeCampListDuration(getItem(position).getStudytimea(), getItem(position).getStudytimeb(), "MM-dd", true));
        } else {
            holder.time.setText(TimeUtil.timeCampListDuration(getItem(position).getStudytimea(), getItem(position).getStudytimeb(), "MM-dd", false));
        }
        //处于直播阶段，需要显示立即加入按钮
        if (getItem(position).getNowtime() > getItem(position).getStudytimea() && getItem(position).getNowtime() < getItem(position).getStudytimeb()) {
            // Visibility is set in both branches so that a rebound holder cannot keep a join
            // button from an earlier live camp.
            holder.joinButton.setVisibility(View.VISIBLE);
        } else {
            holder.joinButton.setVisibility(View.GONE);
        }

        holder.name.setText(getItem(position).getStudytitle());
        // Uses the camp's overall starttime and endtime rather than the session window, with the
        // "MM月dd日" pattern.
        holder.createTime.setText(TimeUtil.timeDuration(getItem(position).getStarttime(), getItem(position).getEndtime(), "MM月dd日"));

        //显示授课老师信息
        if (!TextUtils.isEmpty(getItem(position).getTeachname())) {
            holder.teacherLayout.setVisibility(View.VISIBLE);
            holder.teacherName.setText(getItem(position).getTeachname());
            holder.teacherDuty.setText("授课");
            GlobalConfigs.getInstance();
            // The image path is appended to a fixed host prefix. The placeholder avatar shows
            // until the load finishes, and CircleTransform is applied to the result.
            Picasso.with(context).load("http://api.learning.example" + getItem(position).getTeachimg()).placeholder(R.mipmap.avatar_nologo).transform(new CircleTransform()).into(holder.teacherHead);
        } else {
            // INVISIBLE keeps the block's space in the layout, unlike GONE, so cards with and
            // without a teacher keep the same arrangement.
            holder.teacherLayout.setVisibility(View.INVISIBLE);
        }
        //显示助教信息
        if (!TextUtils.isEmpty(getItem(position).getAssistantname())) {
            holder.assistantLayout.setVisibility(View.VISIBLE);
            holder.assistantName.setText(getItem(position).getAssistantname());
            holder.assistantDuty.setText("助教");
            GlobalConfigs.getInstance();
            Picasso.with(context).load("http://api.learning.example" + getItem(position).getAssistantimg()).placeholder(R.mipmap.avatar_nologo).transform(new CircleTransform()).into(holder.assistantHead);
        } else {
            holder.assistantLayout.setVisibility(View.INVISIBLE);
        }

        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, LearningCampDetailActivity.class);
                i.putExtra("id", "" + getItem(position).getId());
                // isend is passed as a boolean extra, while id is passed as a String.
                i.putExtra("isend",true);
                context.startActivity(i);
            }
        });

        holder.joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Argument order is outlineid first, then the camp id, matching the interface
                // below.
                onItemClickListener.onItemClick(getItem(position).getOutlineid(), getItem(position).getId());
            }
        });

    }

    @Override
    public EndHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        return new EndHolder(parent, R.layout.adapter_end_camp_item);
    }

    /**
     * Every view is looked up once, when the holder is built; only the first assistant's views are
     * filled in by bindCoustomViewHolder.
     */
    class EndHolder extends BaseViewHolder {
        TextView time = getView(R.id.tv_camp_time);
        RTextView joinButton = getView(R.id.tv_camp_join);
        TextView name = getView(R.id.tv_camp_name);
        TextView createTime = getView(R.id.tv_camp_ctime);
        RTextView moreButton = getView(R.id.tv_camp_more);
        CardView card = getView(R.id.cv_camp);
        ImageView teacherHead = getView(R.id.iv_camp_teacherhead);
        TextView teacherName = getView(R.id.tv_camp_teachername);
        TextView teacherDuty = getView(R.id.tv_camp_duty);
        LinearLayout teacherLayout = getView(R.id.layout_camp_teacher);

        ImageView assistantHead = getView(R.id.iv_camp_assistant1head);
        TextView assistantName = getView(R.id.tv_camp_assistant1name);
        TextView assistantDuty = getView(R.id.tv_camp_duty1);
        LinearLayout assistantLayout = getView(R.id.layout_camp_assistant1);
        ImageView assistant2Head = getView(R.id.iv_camp_assistant2head);
        TextView assistant2Name = getView(R.id.tv_camp_assistant2name);
        TextView assistant2Duty = getView(R.id.tv_camp_duty2);
        LinearLayout assistant2Layout = getView(R.id.layout_camp_assistant2);

        public EndHolder(ViewGroup itemView, int r) {
            super(itemView, r);
        }
    }

    /**
     * Receives the outline id and camp id when a live camp's join button is clicked.
     */
    public interface OnItemClickListener {
        void onItemClick(int outline, int id);
    }
}
