/*
 * Shows a list of classes with name, enrollment count, price, start time, a VIP or free badge and
 * a rounded cover, and opens the class's video page on tap. The list is held by reference and
 * changed through addData and clear. Each change is followed by the matching range notification,
 * so RecyclerView updates only the affected rows. timeStamp2Date turns second-based timestamps
 * into text in a fixed time zone.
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
import com.example.yujian.myapplication.View.NiceImageView;
import com.example.yujian.myapplication.bean.LessonList3;
import com.example.yujian.myapplication.utils.RoundTransform;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 课堂列表
 */

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    private List<LessonList3> mLessonList3s;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public VideoAdapter(Context mContext, List<LessonList3> mLessonList3s) {
        this.mContext = mContext;
        this.mLessonList3s = mLessonList3s;
    }

    /**
     * Takes a Unix time in seconds as text and appends three zeros to get milliseconds, so
     * "1500000000" becomes 1500000000000 ms. Null, empty or the text "null" return an empty
     * string; "null" is what concatenating a null value with "" produces. Other non-numeric text
     * makes Long.valueOf throw NumberFormatException, and a null or empty format falls back to the
     * full date-time pattern.
     */
    public static String timeStamp2Date(String seconds, String format) {
        if (seconds == null || seconds.isEmpty() || seconds.equals("null")) {
            return "";
        }
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // A fixed zone makes the shown time the same on every device, whatever zone the device is
        // set to.
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return sdf.format(new Date(Long.valueOf(seconds+"000")));
    }

    /**
     * Delegates to the two-argument form, which appends to the end whatever the 0.
     */
    public void addData(List<LessonList3> items) {
        addData(0, items);
    }

    public void clear(){
        // The count is read before clearing so the removal notification covers the rows that
        // existed; a null list is tolerated and counts as zero.
        int size = getItemCount();
        if (mLessonList3s!=null){
            mLessonList3s.clear();
        }
        notifyItemRangeRemoved(0,size);
    }

    @Override
    public int getItemCount() {
        return mLessonList3s == null ? 0 : mLessonList3s.size();
    }

    public void addData(int position, List<LessonList3> items) {
        // The list must be non-null here, because addAll is called on it directly.
        mLessonList3s.addAll(items);
        // Announces the appended rows as inserted at the end; position is not used.
        notifyItemRangeInserted(mLessonList3s.size() - items.size(), items.size());
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String time = timeStamp2Date(mLessonList3s.get(position).getStartTime() + "","yyyy-MM-dd HH:mm:ss");
        holder.mTextView.setText(mLessonList3s.get(position).getClassName());
        holder.mAppluNum.setText("已有 " + mLessonList3s.get(position).getFlownum2() + " 人报名");
        // A KQ price of 0 shows the free label; any other value shows the number followed by the
        // KQ suffix.
        if (mLessonList3s.get(position).getKQ() == 0) {
            holder.mKqbit.setText("免费");
        } else {
            holder.mKqbit.setText(mLessonList3s.get(position).getKQ() + "KQ币");
        }

        holder.mStartTime.setText(time);
        if (mLessonList3s.get(position).getClassPower() == 2) {//等于2为vip，其余为免费视频
            holder.mVipLogo.setImageResource(R.mipmap.icon_wx_vip_small);
            holder.mVipLogo.setVisibility(View.VISIBLE);
        } else {
            holder.mVipLogo.setImageResource(R.mipmap.icon_wx_free_small);
            // Both branches make the badge visible, so every row shows one of the two icons.
            holder.mVipLogo.setVisibility(View.VISIBLE);
        }

        // The cover path is appended to a fixed host and cropped with RoundTransform(10), while
        // demo1 shows during loading.
        Picasso.with(mContext)
                .load("https://x.clinic.example/" + mLessonList3s.get(position).getClasscover())
                .transform(new RoundTransform(10))
                .placeholder(R.mipmap.demo1)
                .into(holder.mTeacherImg);
        holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, OnelessvideoActivity.class);
                intent.putExtra("classId", mLessonList3s.get(position).getId());
                intent.putExtra("uid", mLessonList3s.get(position).getUid());
                // NEW_TASK lets startActivity work even when mContext is not an Activity, such as
                // an application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public VideoAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Taking the inflater from mContext rather than from the parent inflates rows with that
        // context's theme.
        mLayoutInflater = LayoutInflater.from(mContext);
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
        private NiceImageView mVipLogo;

        public ViewHolder(View itemView) {
            super(itemView);
            mLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll);
            mTextView = (TextView) itemView.findViewById(R.id.rcText);
            mKqbit = (TextView) itemView.findViewById(R.id.kqbit);
            mStartTime = (TextView) itemView.findViewById(R.id.star_time);
            mAppluNum = (TextView) itemView.findViewById(R.id.apply_num);
            mTeacherImg = (ImageView) itemView.findViewById(R.id.teacher_img);
            mVipLogo = (NiceImageView) itemView.findViewById(R.id.viplogo);
        }
    }
}
