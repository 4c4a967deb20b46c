/*
 * Shows recommended live lessons in a RecyclerView. Each row shows a LessonList2's class name,
 * enrolment count, KQ price, teacher bitmap, and start time formatted in Beijing time. The row
 * count comes from the lesson list. Clicking a row's title passes its layout position to the
 * listener given to setOnItemClickListener.
 */
package com.example.yujian.myapplication.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.LessonList2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/*
* 首页直播分类推荐回收视图适配器
*
* */


class HomeCategoryAdapter extends RecyclerView.Adapter<HomeCategoryAdapter.ViewHolder>{

    //context
    private Context mContext;
    //定义接口给recyle设置点击事件
    public interface OnItemClickListener{
        void onClick(int position);
    }
    //设置点击监听
    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }

    //布局加載器
    private LayoutInflater mLayoutInflater;
    //數據集合
    private List<String> mDatas;
    private List<LessonList2> mDatas2;

    public HomeCategoryAdapter(Context context,List<String> datas,List<LessonList2> datas2){
        mContext = context;
        mDatas = datas;
        mDatas2 = datas2;
    }

    //初始化
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mLayoutInflater = LayoutInflater.from(mContext);
        View view = mLayoutInflater.inflate(R.layout.recyclerview_item,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // A null lesson list counts as empty, so the view shows no rows.
        if (mDatas2 == null){
            return 0;
        }else{
            return mDatas2.size();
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
        /*按北京时间格式化*/
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return sdf.format(new Date(Long.valueOf(seconds+"000")));
    }

    //給item項設數據
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Concatenating with "" turns a null start time into the text "null", which timeStamp2Date
        // maps to an empty string.
        String i = "" + mDatas2.get(position).getStartTime();
        String t = timeStamp2Date(i, "yyyy-MM-dd HH:mm:ss");
        holder.mTextView.setText(mDatas2.get(position).getClassName());
        holder.mAppluNum.setText("已有 " + mDatas2.get(position).getInfactEnrollNum() + " 人报名");
        holder.mKqbit.setText(mDatas2.get(position).getKQ() + "KQ币");
        holder.mTeacherImg.setImageBitmap(mDatas2.get(position).getBitmap());
        holder.mStartTime.setText(t);
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView mTextView;
        private TextView mKqbit;
        private TextView mStartTime;
        private TextView mAppluNum;
        private ImageView mTeacherImg;
        public ViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.rcText);
            mKqbit = (TextView) itemView.findViewById(R.id.kqbit);
            mStartTime = (TextView) itemView.findViewById(R.id.star_time);
            mAppluNum = (TextView) itemView.findViewById(R.id.apply_num);
            mTeacherImg = (ImageView) itemView.findViewById(R.id.teacher_img);

            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is set only once, when the holder is created, so the position
                    // is read at click time. getLayoutPosition returns where the recycled holder
                    // sits now.
                    mOnItemClickListener.onClick(getLayoutPosition());
                }
            });

        }
    }

}
