/*
 * Lists series lessons in a RecyclerView, one serieslist_item row per SerieslessBean in a
 * caller-owned list that addData appends to and clear empties. Each row shows the lesson name, a
 * cover loaded from a fixed host through RoundTransform, the price and the teacher name. Tapping a
 * row opens OneseriesinfoActivity with the lesson id. Lessons whose ClassPower is 2 also show a
 * VIP logo and button.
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
import com.example.yujian.myapplication.View.NiceImageView;
import com.example.yujian.myapplication.bean.SerieslessBean;
import com.example.yujian.myapplication.utils.RoundTransform;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class SeriesAdapter extends RecyclerView.Adapter<SeriesAdapter.ViewHolder> {
    private Context mContext;
    private List<SerieslessBean> mLessonList3s;
    private LayoutInflater mLayoutInflater;

    public SeriesAdapter(Context context, List<SerieslessBean> datas) {
        this.mContext = context;
        this.mLessonList3s = datas;
    }

    /**
     * Appends "000" to the seconds text to get milliseconds and formats them in Asia/Shanghai
     * time, using the full date-time pattern when format is null or empty. Null, empty or "null"
     * seconds give "", and non-numeric text throws NumberFormatException.
     */
    public static String timeStamp2Date(String seconds,String format) {
        if(seconds == null || seconds.isEmpty() || seconds.equals("null")){
            return "";
        }
        if(format == null || format.isEmpty()){
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return sdf.format(new Date(Long.valueOf(seconds+"000")));
    }

    /**
     * Delegates with index 0, yet the rows still land after the current last row, because the
     * two-argument overload adds them with addAll.
     */
    public void addData(List<SerieslessBean> data) {
        addData(0,data);
    }

    public void clear() {
        // Captured before the list is emptied, so with 7 rows the notice removes 7 items from
        // index 0.
        int size = mLessonList3s.size();
        mLessonList3s.clear();
        notifyItemRangeRemoved(0,size);
    }

    @Override
    public int getItemCount() {
        return mLessonList3s == null ? 0 : mLessonList3s.size();
    }

    /**
     * With 3 rows and 2 added, addAll makes 5, and the insert notice covers 2 items from index 5 -
     * 2 = 3.
     */
    public void addData(final int position,List<SerieslessBean> data) {
        //添加数据到集合里面
        mLessonList3s.addAll(data);
        // Appends to the caller's list and announces the new rows as inserted at its end.
        notifyItemRangeInserted(mLessonList3s.size() - data.size(),data.size());
    }




    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the row gets the parent's layout
        // params while RecyclerView does the attaching itself.
        mLayoutInflater = LayoutInflater.from(mContext);
        View contactView = mLayoutInflater.inflate(R.layout.serieslist_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mTextView.setText(mLessonList3s.get(position).getLessname());
        // The cover path is appended to a fixed host and passed through RoundTransform(10), with
        // demo1 shown until the image loads.
        Picasso.with(mContext).load("https://x.lessons.example/"+ mLessonList3s.get(position).getLesscover())
                .transform(new RoundTransform(10))
                .placeholder(R.mipmap.demo1)
                .into(holder.mTeacherImg);
        holder.mKqbit.setText("￥"+mLessonList3s.get(position).getPaymoney());
        holder.mTeacherName.setText("讲师：" +mLessonList3s.get(position).getTeachername());
        holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext, OneseriesinfoActivity.class);
                mIntent.putExtra("id", mLessonList3s.get(position).getId());
                mContext.startActivity(mIntent);
            }
        });
        // Both branches set visibility because holders are reused; without the else, a row rebound
        // from a ClassPower 2 lesson would keep showing the VIP marks.
        if(mLessonList3s.get(position).getClassPower() == 2){
            holder.mVipLogo.setVisibility(View.VISIBLE);
            holder.mVipBtn.setVisibility(View.VISIBLE);
        }else{
            holder.mVipLogo.setVisibility(View.GONE);
            holder.mVipBtn.setVisibility(View.GONE);
        }

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextView;
        private ImageView mTeacherImg;
        private LinearLayout mLinearLayout;
        private TextView mKqbit;
        private TextView mTeacherName;
        private TextView mAppluNum;
        private NiceImageView mVipLogo;
        private TextView mVipBtn;

        public ViewHolder(View rootView) {
            super(rootView);
            mLinearLayout = (LinearLayout) rootView.findViewById(R.id.ll);
            mTextView = (TextView) rootView.findViewById(R.id.rcText);
            mKqbit = (TextView) rootView.findViewById(R.id.kqbit);
            mTeacherName = (TextView) rootView.findViewById(R.id.teacher_name);
            mTeacherImg = (ImageView) rootView.findViewById(R.id.teacher_img);
            mVipLogo = (NiceImageView) rootView.findViewById(R.id.viplogo);
            mVipBtn = (TextView) rootView.findViewById(R.id.study_series_vip_btn);
        }

    }
}
