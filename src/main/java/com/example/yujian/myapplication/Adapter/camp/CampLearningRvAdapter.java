/*
 * Binds the camps a user is currently learning to cards built from adapter_camp_item. The join
 * button, the title and date, and the teacher and assistant avatar blocks work as in
 * CampEndRvAdapter, but the "more" button sends no isend extra. The validity text is chosen last,
 * from isshelf, status and classPower. It shows either a fixed two-year notice, the session date
 * range, or a formatted expiry date taken from vipendtime or endtime. Join clicks go to the
 * registered listener with outlineid and id.
 */
package com.example.yujian.myapplication.Adapter.camp;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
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
import com.vondear.rxtools.RxTimeTool;

import java.util.List;

public class CampLearningRvAdapter extends BaseAdapter<CampListModel.ListdataBean, CampLearningRvAdapter.LearningHolder> {
    private OnItemClickListener onItemClickListener = null;

    public CampLearningRvAdapter(Context context, List<CampListModel.ListdataBean> datas) {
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
    public void bindCoustomViewHolder(final LearningHolder holder, final int position) {
        // The window is strict, so a nowtime equal to studytimea or studytimeb hides the join
        // button.
        if (getItem(position).getNowtime() > getItem(position).getStudytimea() && getItem(position).getNowtime() < getItem(position).getStudytimeb()) {
            holder.joinButton.setVisibility(View.VISIBLE);
        } else {
            holder.joinButton.setVisibility(View.GONE);
        }

        holder.name.setText(getItem(position).getStudytitle());
        // Formats the camp's starttime and endtime with the "MM月dd日" pattern.
        holder.createTime.setText(TimeUtil.timeDuration(getItem(position).getStarttime(), getItem(position).getEndtime(), "MM月dd日"));
        // Null and empty teacher names are treated alike; the block then becomes INVISIBLE, which
        // keeps its space in the layout.
        if (!TextUtils.isEmpty(getItem(position).getTeachname())) {
            holder.teacherLayout.setVisibility(View.VISIBLE);
            holder.teacherName.setText(getItem(position).getTeachname());
            holder.teacherDuty.setText("授课");
            GlobalConfigs.getInstance();
            // The avatar path is appended to a fixed host prefix; the placeholder shows until
            // loading ends, and CircleTransform is applied to the image.
            Picasso.with(context).load("http://api.learning.example" + getItem(position).getTeachimg()).placeholder(R.mipmap.avatar_nologo).transform(new CircleTransform()).into(holder.teacherHead);
        } else {
            holder.teacherLayout.setVisibility(View.INVISIBLE);
        }
        // Same rule as the teacher block, applied to the first assistant's views.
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
                // Unlike CampEndRvAdapter, no isend extra is added here, so the detail screen gets
                // only the camp id as a String.
                Intent i = new Intent(context, LearningCampDetailActivity.class);
                i.putExtra("id", "" + getItem(position).getId());
                context.startActivity(i);
            }
        });

        holder.joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("cc======1", "111");
                // The listener receives outlineid first, then the camp id.
                onItemClickListener.onItemClick(getItem(position).getOutlineid(), getItem(position).getId());
            }
        });

        // Decision order: with isshelf 1 and status 1, the text is the fixed two-year notice; with
        // isshelf 1 and any other status, it is the studytimea–studytimeb range. With any other
        // isshelf, classPower 2 selects vipendtime and any other classPower selects endtime, each
        // formatted as "yy年MM月dd日".
        if (getItem(position).getIsshelf() == 1) {
            if (getItem(position).getStatus() == 1) {
                holder.time.setText("课程有效期限：2年");
            }else {
                // Passes false as the last argument unconditionally, unlike CampEndRvAdapter,
                // which first compares nowtime and studytimea by day.
                holder.time.setText(TimeUtil.timeCampListDuration(getItem(position).getStudytimea(), getItem(position).getStudytimeb(), "MM-dd", false));
            }
        } else {
            if (getItem(position).getClassPower() == 2) {
                // The timestamp is turned into a string before RxTimeTool.getDate parses it with
                // the given pattern.
                holder.time.setText("课程有效期限：" + RxTimeTool.getDate("" + getItem(position).getVipendtime(), "yy年MM月dd日"));
            } else {
                holder.time.setText("课程有效期限：" + RxTimeTool.getDate("" + getItem(position).getEndtime(), "yy年MM月dd日"));
            }
        }
    }

    @Override
    public LearningHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        return new LearningHolder(parent, R.layout.adapter_camp_item);
    }

    /**
     * The assistant2 views are looked up here but never written during binding.
     */
    class LearningHolder extends BaseViewHolder {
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

        public LearningHolder(ViewGroup itemView, int r) {
            super(itemView, r);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int outlineid, int id);
    }
}
