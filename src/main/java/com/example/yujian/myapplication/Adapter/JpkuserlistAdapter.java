/*
 * Lists series courses for the home and user screens. Each row shows the lesson name, a cover
 * image with a placeholder while loading, the price and the teacher, and tapping the row opens
 * OneseriesinfoActivity with the course id. The adapter keeps the caller's list, so addData and
 * clear change it in place and send range notifications. Both do nothing when the list is null,
 * and getItemCount then reports 0. timeStamp2Date is a static helper that formats a seconds
 * timestamp in Asia/Shanghai time.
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

import com.example.yujian.myapplication.Activity.OneseriesinfoActivity;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.SerieslessBean;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 首页 和 用户界面 系列课适配器
 */

public class JpkuserlistAdapter extends RecyclerView.Adapter<JpkuserlistAdapter.ViewHolder> {
    //context
    private Context mContext;

    //布局加載器
    private LayoutInflater mLayoutInflater;
    //數據集合
    private List<SerieslessBean> mLessonList3s;



    /**
     * The list is stored by reference and may be null. The methods that read it check for null
     * first, except onBindViewHolder, which only runs when getItemCount is above 0.
     */
    public JpkuserlistAdapter(Context context, List<SerieslessBean> lessons){
        mContext = context;
        mLessonList3s = lessons;
    }

    //初始化
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mLayoutInflater = LayoutInflater.from(mContext);
        View view = mLayoutInflater.inflate(R.layout.serieslist_item,parent,false);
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
        // Appending "000" multiplies by 1000 as text, so "60" becomes 60000 ms. A value with a
        // fractional part or letters makes Long.valueOf throw NumberFormatException.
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
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mTextView.setText(mLessonList3s.get(position).getLessname());
        // The placeholder shows until the cover arrives, and it also replaces the previous cover
        // when a recycled row is rebound.
        Picasso.with(mContext)
                .load("https://x.courses.example/" + mLessonList3s.get(position).getLesscover())
                .placeholder(R.mipmap.demo1)
                .into(holder.mTeacherImg);
        holder.mKqbit.setText("￥" + mLessonList3s.get(position).getPaymoney());
        holder.mTeacherName.setText("讲师：" + mLessonList3s.get(position).getTeachername());

        holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,OneseriesinfoActivity.class);
                intent.putExtra("id",mLessonList3s.get(position).getId());
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when mContext is not an
                // Activity, such as an application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView mTextView;
        private TextView mKqbit;
        private TextView mTeacherName;
        private TextView mAppluNum;
        private ImageView mTeacherImg;
        private LinearLayout mLinearLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            mLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll);
            mTextView = (TextView) itemView.findViewById(R.id.rcText);
            mKqbit = (TextView) itemView.findViewById(R.id.kqbit);
            mTeacherName = (TextView) itemView.findViewById(R.id.teacher_name);
            mTeacherImg = (ImageView) itemView.findViewById(R.id.teacher_img);

        }
    }

    public void addData(List<SerieslessBean> data){

        addData(0,data);

    }

    public void addData(int position,List<SerieslessBean> data){
        // With 6 items and 3 added, the list becomes 9 and positions 6 to 8 are reported as
        // inserted; the position argument is not read.
        if (mLessonList3s != null){
            mLessonList3s.addAll(data);
            // Data is always appended to the end and announced as inserted there.
            notifyItemRangeInserted(mLessonList3s.size() - data.size(),data.size());
        }

    }

    public void clear() {
        if (mLessonList3s != null){
            int size = mLessonList3s.size();
            mLessonList3s.clear();
            notifyItemRangeRemoved(0,size);
        }
    }

}
