/*
 * Lists live lessons for the home and user screens from a caller's LessonList3 list. Each row
 * shows the class name, enrolment count, price in KQ (or 免费 when the price is 0), start time and a
 * cover. The start time is formatted as MM/dd HH:mm in Asia/Shanghai time, and the cover is loaded
 * through Picasso with RoundTransform and a placeholder. Tapping a row opens OnelessActivity with
 * its classId and uid. addData appends items and clear empties the list, each with a range
 * notification.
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

import com.example.yujian.myapplication.Activity.OnelessActivity;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.LessonList3;
import com.example.yujian.myapplication.utils.RoundTransform;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 首页 和 用户界面 系直播列表适配器
 */

public class LiveAdapter extends RecyclerView.Adapter<LiveAdapter.ViewHolder> {
    //context
    private Context mContext;

    //布局加載器
    private LayoutInflater mLayoutInflater;
    //數據集合
    private List<LessonList3> mLessonList3s;

    /**
     * The list is kept by reference. getItemCount treats null as empty, while addData and clear
     * expect a list to be present.
     */
    public LiveAdapter(Context context, List<LessonList3> lessons){
        mContext = context;
        mLessonList3s = lessons;
    }

    //初始化
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mLayoutInflater = LayoutInflater.from(mContext);
        View view = mLayoutInflater.inflate(R.layout.livelist_item,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        if (mLessonList3s == null){
            return 0;
        }else{
            return mLessonList3s.size();
        }
    }

    //時間戳轉日期
    public static String timeStamp2Date(String seconds, String format) {
        if(seconds == null || seconds.isEmpty() || seconds.equals("null")){
            return "";
        }
        if(format == null || format.isEmpty()){
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        //按北京时间格式化
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return sdf.format(new Date(Long.valueOf(seconds+ "000")));
    }

    //給item項設數據
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        //时间处理
        String i = "" + mLessonList3s.get(position).getStartTime();
        // A start time in seconds becomes text of the form month/day hour:minute. A null start
        // time becomes "null", which timeStamp2Date returns as an empty label.
        String t = timeStamp2Date(i, "MM/dd HH:mm");
        holder.mTextView.setText(mLessonList3s.get(position).getClassName());
        holder.mAppluNum.setText(mLessonList3s.get(position).getInfactEnrollNum() + "人报名");
        // Only a price of exactly 0 shows the free label. Any other value, including a negative
        // one, gets the KQ币 suffix, so 30 gives "30KQ币".
        if(mLessonList3s.get(position).getKQ() == 0) {
            holder.mKqbit.setText("免费");
        }else {
            holder.mKqbit.setText(mLessonList3s.get(position).getKQ() + "KQ币");
        }
        holder.mStartTime.setText(t);
        // The placeholder shows until the cover loads, so a recycled row does not keep showing the
        // previous lesson's image in the meantime.
        Picasso.with(mContext)
                .load("https://x.courses.example/" + mLessonList3s.get(position).getClasscover())
                .transform(new RoundTransform(10))
                .placeholder(R.mipmap.demo1)
                .into(holder.mTeacherImg);

        holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,OnelessActivity.class);
                intent.putExtra("classId",mLessonList3s.get(position).getId());
                intent.putExtra("uid",mLessonList3s.get(position).getUid());
                // setFlags replaces any flags on the intent with FLAG_ACTIVITY_NEW_TASK, which
                // startActivity needs when mContext is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView mTextView;
        private TextView mKqbit;
        private TextView mStartTime;
        private TextView mAppluNum;
        private ImageView mTeacherImg;
        private LinearLayout mLinearLayout;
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

    public void addData(List<LessonList3> data){

        addData(0,data);

    }

    public void addData(int position,List<LessonList3> data){
        mLessonList3s.addAll(data);
        notifyItemRangeInserted(mLessonList3s.size() - data.size(),data.size());
    }

    /**
     * The count is saved before clear so the removal notice covers every former row; for example,
     * 8 rows are reported removed from position 0.
     */
    public void clear() {
        int size = mLessonList3s.size();
        mLessonList3s.clear();
        notifyItemRangeRemoved(0,size);
    }
}
