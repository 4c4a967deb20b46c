/*
 * Shows classes found by a search in the same row layout as the class list and routes a tap by
 * study type to a web play page or to CcplayActivity. Rows are bound from the shared list, which
 * addData appends to and clear empties, each followed by a range notification. Unlike the class
 * list, the price always shows as a number with the KQ suffix, covers load without rounding and no
 * badge is set. timeStamp2Date converts second timestamps in a fixed zone.
 */
package com.example.yujian.myapplication.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.Activitywebviewtest;
import com.example.yujian.myapplication.Activity.CcplayActivity;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.LessonList3;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class VideoapplysearchAdapter extends RecyclerView.Adapter<VideoapplysearchAdapter.ViewHolder> {

    private List<LessonList3> mLessonList3s;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public VideoapplysearchAdapter(Context mContext, List<LessonList3> mLessonList3s) {
        this.mContext = mContext;
        this.mLessonList3s = mLessonList3s;
    }

    /**
     * Same conversion as in the class list: "1500000000" plus "000" gives milliseconds. Null,
     * empty or "null" yield an empty string, and non-numeric text throws.
     */
    public static String timeStamp2Date(String seconds, String format) {
        if (seconds == null || seconds.isEmpty() || seconds.equals("null")) {
            return "";
        }
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return sdf.format(new Date(Long.valueOf(seconds+"000")));
    }

    /**
     * Appends items to the end of the list.
     */
    public void addData(List<LessonList3> items) {
        addData(0, items);
    }

    public void clear(){
        // Unlike getItemCount, this reads the list without a null check, so the list must exist.
        // The count is taken before clearing so the removed range matches the old rows.
        int size = mLessonList3s.size();
        mLessonList3s.clear();
        notifyItemRangeRemoved(0,size);
    }

    @Override
    public int getItemCount() {
        return mLessonList3s == null ? 0 : mLessonList3s.size();
    }

    public void addData(int position, List<LessonList3> items) {
        // Items go to the end, so the inserted range starts at the old size; for example 10 rows
        // plus 5 new gives size 15, which notifies start 10 with count 5. The position argument is
        // not read.
        mLessonList3s.addAll(items);
        notifyItemRangeInserted(mLessonList3s.size() - items.size(), items.size());
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String time = timeStamp2Date(mLessonList3s.get(position).getStartTime() + "","yyyy-MM-dd HH:mm:ss");
        holder.mTextView.setText(mLessonList3s.get(position).getClassName());
        holder.mAppluNum.setText("已有 " + mLessonList3s.get(position).getFlownum2() + " 人报名");

        // The price always shows with the KQ suffix, a price of 0 included.
        holder.mKqbit.setText(mLessonList3s.get(position).getKQ() + "KQ币");
        holder.mStartTime.setText(time);

        Picasso.with(mContext)
                .load("https://x.clinic.example/" + mLessonList3s.get(position).getClasscover())
                .placeholder(R.mipmap.demo1)
                .into(holder.mTeacherImg);
        holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // isStudy is compared as text. "2" opens the web view with a play page URL built
                // from the video id and a login flag of true. "3" opens CcplayActivity with the
                // video id, name, class id and source tag "wx". Any other value ignores the tap.
                if (mLessonList3s.get(position).getIsStudy().equals("2")){
                    Intent intent = new Intent(mContext, Activitywebviewtest.class);
                    intent.putExtra("title", mLessonList3s.get(position).getClassName());
                    intent.putExtra("url", "http://webcast.example/webcast/site/vod/play-"+mLessonList3s.get(position).getVideoUrl());
                    intent.putExtra("login", true);
                    mContext.startActivity(intent);
                }else if (mLessonList3s.get(position).getIsStudy().equals("3")){
                    Intent intent = new Intent(mContext, CcplayActivity.class);
                    intent.putExtra("vid", mLessonList3s.get(position).getVideoUrl());
                    intent.putExtra("vname", mLessonList3s.get(position).getClassName());
                    intent.putExtra("classid", mLessonList3s.get(position).getId());
                    intent.putExtra("cometype", "wx");
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public VideoapplysearchAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        mLayoutInflater = LayoutInflater.from(mContext);
        // This reuses the class list's row layout; only the views found in ViewHolder are bound.
        View mView = mLayoutInflater.inflate(R.layout.videolist_item, viewGroup, false);
        return new ViewHolder(mView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextView;
        private TextView mKqbit;
        private TextView mAppluNum;
        private TextView mStartTime;
        private LinearLayout mLinearLayout;
        private ImageView mTeacherImg;

        public ViewHolder(View itemView) {
            super(itemView);
            mLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll);
            mTextView = (TextView) itemView.findViewById(R.id.rcText);
            mKqbit = (TextView) itemView.findViewById(R.id.kqbit);
            mStartTime = (TextView) itemView.findViewById(R.id.star_time);
            mAppluNum = (TextView) itemView.findViewById(R.id.apply_num);
            mTeacherImg = (ImageView) itemView.findViewById(R.id.teacher_img);
        }
    }
}
