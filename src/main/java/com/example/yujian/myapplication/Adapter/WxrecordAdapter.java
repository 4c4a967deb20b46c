/*
 * Lists class viewing records with title, cover, last watch time and progress. Progress appears
 * both as "watched/total" minutes and seconds and as a round progress bar. Each bind formats both
 * durations with getTime and derives the percentage from the same two millisecond values. addData
 * and clear change the shared list with matching range notifications. A tap parses the record's
 * class id and opens the class video page.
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

import com.example.yujian.myapplication.Activity.OnelessvideoActivity;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.VideorecordBean;
import com.example.yujian.myapplication.utils.TimeUtil;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.view.roundprogressbar.RxRoundProgressBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 微校 ----> 上课记录 Adapter
 */

public class WxrecordAdapter extends RecyclerView.Adapter<WxrecordAdapter.ViewHolder> {

    private List<VideorecordBean> mLessonList3s;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public WxrecordAdapter(Context mContext, List<VideorecordBean> mLessonList3s) {
        this.mContext = mContext;
        this.mLessonList3s = mLessonList3s;
    }

    /**
     * Seconds as text gain three zeros to become milliseconds. Null, empty or "null" return an
     * empty string, and non-numeric text throws.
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
        return sdf.format(new Date(Long.valueOf(seconds + "000")));
    }

    public void addData(List<VideorecordBean> items) {
        addData(0, items);
    }

    public void clear(){
        // The count is taken before clearing, for the removed range; the list must be non-null
        // because size is called on it directly.
        int size = mLessonList3s.size();
        mLessonList3s.clear();
        notifyItemRangeRemoved(0,size);
    }

    @Override
    public int getItemCount() {
        return mLessonList3s == null ? 0 : mLessonList3s.size();
    }

    public void addData(int position, List<VideorecordBean> items) {
        mLessonList3s.addAll(items);
        // The inserted range starts at the old size; 8 rows plus 4 new gives size 12, which
        // notifies start 8 with count 4.
        notifyItemRangeInserted(mLessonList3s.size() - items.size(), items.size());
    }

    // 毫秒 -> "分:秒"，不足两位补0
    private String getTime(int time){
        // Example: 125400 ms gives 2 whole minutes, written "02:". The 5400 ms remainder rounds to
        // 5 seconds, written "05", so the result is "02:05". Minutes have no cap, so 6000000 ms
        // shows "100:00".
        long ms = time;
        String shi = "";
        String miao = "";
        long temp = ms / (60 * 1000);
        if (temp < 10) {
            shi = shi + "0";
        }
        shi = shi + temp + ":";
        ms = ms % (60 * 1000);
        // Seconds round to the nearest value instead of truncating: 5400 ms gives 5 and 5600 ms
        // gives 6.
        temp = Math.round(ms / 1000f);
        if (temp < 10) {
            miao = miao + "0";
        }
        miao = miao + temp;
        return shi + miao;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mPercentNum.setText(getTime(mLessonList3s.get(position).getOvertime()) + "/" + getTime(mLessonList3s.get(position).getAlltime()));
        double aa = mLessonList3s.get(position).getOvertime();
        double bb = mLessonList3s.get(position).getAlltime();
        // The percentage is watched divided by total times 100, and the int cast truncates it:
        // 30000 of 120000 gives 25, and 119000 of 120000 gives 99.17, shown as 99.
        float percent = (float) (aa * 1.0 / bb * 1.0 * 100);
        holder.mPercent.setProgress((int) percent);
        holder.mTextView.setText(mLessonList3s.get(position).getClassname());
        // The watch time goes through TimeUtil with a month-day hour:minute pattern, so no year is
        // shown.
        holder.mWatchTime.setText(TimeUtil.timeStamp2Date(mLessonList3s.get(position).getWatchtime() +"","MM-dd HH:mm"));
        Picasso.with(mContext)
                .load("https://x.clinic.example/" + mLessonList3s.get(position).getClasscover())
                .placeholder(R.mipmap.demo1)
                .into(holder.mClasscover);
        holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mContext, OnelessvideoActivity.class);
                // cid is a string parsed to an int for the extra, so a non-numeric cid throws
                // NumberFormatException at tap time.
                intent.putExtra("classId", Integer.parseInt(mLessonList3s.get(position).getCid()));
                mContext.startActivity(intent);

            }
        });
    }

    @Override
    public WxrecordAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        mLayoutInflater = LayoutInflater.from(mContext);
        View mView = mLayoutInflater.inflate(R.layout.wxuser_list, viewGroup, false);
        return new ViewHolder(mView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mClasscover;
        private TextView mTextView;
        private TextView mWatchTime;
        private TextView mPercentNum;
        private LinearLayout mLinearLayout;
        private RxRoundProgressBar mPercent;

        public ViewHolder(View itemView) {
            super(itemView);

            mTextView = (TextView) itemView.findViewById(R.id.title);
            mClasscover = (ImageView) itemView.findViewById(R.id.class_cover);
            mLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll);
            mPercent = (RxRoundProgressBar) itemView.findViewById(R.id.rx_round_pd4);//完成百分比
            mPercentNum = (TextView) itemView.findViewById(R.id.percentnum);
            mWatchTime =  (TextView) itemView.findViewById(R.id.watchtime);
        }
    }
}
