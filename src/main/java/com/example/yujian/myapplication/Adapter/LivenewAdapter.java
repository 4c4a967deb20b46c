/*
 * Binds a list of LessonList3 lessons into RecyclerView rows showing name, sign-up counts, price,
 * VIP badge, cover image and a start-time status, and opens OnelessActivity for a lesson when its
 * row is tapped. The list given to the constructor is used directly as the backing list: addData
 * appends into it and clear empties it, and each then notifies the RecyclerView. onBindViewHolder
 * converts the start time from seconds to milliseconds and asks getLiveTimeText for the status
 * text.
 */
package com.example.yujian.myapplication.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.OnelessActivity;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.NiceImageView;
import com.example.yujian.myapplication.View.RTextView;
import com.example.yujian.myapplication.bean.LessonList3;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.RxTimeTool;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public class LivenewAdapter extends RecyclerView.Adapter<LivenewAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Backing list shared with the caller; it may be null, in which case getItemCount reports 0.
     */
    private List<LessonList3> mLessonList3s;

    public LivenewAdapter(Context context,List<LessonList3> lessonList3s){
        mContext=context;
        mLessonList3s=lessonList3s;
    }

    private class LiveTimeBean {
        String statusText; // 直播时间状态文字
    }

    /**
     * Compares a start time in epoch milliseconds with the current time and three local midnights.
     * A past start gives the live text, a future start before tomorrow's midnight gives today at
     * HH:mm, a start strictly between tomorrow's midnight and the next midnight gives tomorrow at
     * HH:mm, and a later start gives MM-dd HH:mm. For example, tomorrow 09:30 reaches the third
     * branch. A start exactly on a boundary, or equal to the current time, matches no branch and
     * returns null.
     */
    private LiveTimeBean getLiveTimeText(long trailerTime) {
        Log.i("app",trailerTime+"");
        Date d = new Date();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(d);
        calendar.set(Calendar.HOUR_OF_DAY, 0); //安排时分秒
        calendar.set(Calendar.MINUTE, 0);      // 24小时制
        calendar.set(Calendar.SECOND, 0);
        // Moving to 00:00 two days ahead gives the furthest midnight, and the other two are
        // derived by subtracting whole days.
        calendar.add(Calendar.DAY_OF_MONTH, 2);
        Date date = calendar.getTime();
        //date是后天凌晨的日期
        long yesterdayStartMills = date.getTime() - 2 * 24 * 60 * 60 * 1000; // 今天凌晨
        long todayStartMills = date.getTime() - 24 * 60 * 60 * 1000; // 明天凌晨
        long tomorrowStartMills = date.getTime(); // 后天凌晨

        LiveTimeBean liveTimeBean = new LiveTimeBean();
        if (RxTimeTool.getCurTimeMills() > trailerTime && trailerTime < todayStartMills) {
            liveTimeBean.statusText = "正在直播中";
            return liveTimeBean;
        } else if (RxTimeTool.getCurTimeMills() > yesterdayStartMills && trailerTime > RxTimeTool.getCurTimeMills() && trailerTime < todayStartMills) {
            liveTimeBean.statusText = "将于今天 " + RxTimeTool.milliseconds2String(trailerTime, new SimpleDateFormat("HH:mm")) + " 开始";
            return liveTimeBean;
        } else if (trailerTime > todayStartMills && trailerTime < tomorrowStartMills) {
            liveTimeBean.statusText = "将于明天 " + RxTimeTool.milliseconds2String(trailerTime, new SimpleDateFormat("HH:mm")) + " 开始";
            return liveTimeBean;
        } else if (trailerTime > tomorrowStartMills) {
            liveTimeBean.statusText = "将于 " + RxTimeTool.milliseconds2String(trailerTime, new SimpleDateFormat("MM-dd HH:mm")) + " 开始";
            return liveTimeBean;
        }
        return null;
    }






    /**
     * Appends three zeros to turn a decimal seconds string into milliseconds, so "12" becomes
     * 12000 ms, and formats it in the Asia/Shanghai zone. Null, empty or literal "null" input
     * returns an empty string, and non-numeric text makes Long.valueOf throw
     * NumberFormatException.
     */
    public static String timeStamp2Date(String seconds, String format) {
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


    public void addData(List<LessonList3> mLessonList3s) {
        addData(0, mLessonList3s);
    }

    public void clear()
    {
        if(mLessonList3s!=null) {
            mLessonList3s.clear();
        }

        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return  mLessonList3s==null?0:mLessonList3s.size();
    }


    /**
     * Items are always appended at the end; position is not used. Throws if the list was null.
     */
    public void addData(int position, List<LessonList3> mLessonList3s) {
        this.mLessonList3s.addAll(mLessonList3s);
        // The inserted range starts at the old size: with 5 existing rows and 3 new ones, the
        // start is 8 - 3 = 5 and the count is 3.
        notifyItemRangeInserted(this.mLessonList3s.size() - mLessonList3s.size(), mLessonList3s.size());

    }



    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        viewHolder.mTextView.setText(mLessonList3s.get(i).getClassName());
        viewHolder.mAppluNum.setText("已有 " + mLessonList3s.get(i).getFlownum2() + " 人报名");
        if (mLessonList3s.get(i).getKQ() == 0) {
            viewHolder.mKqbit.setText("免费");
        } else {
            viewHolder.mKqbit.setText(mLessonList3s.get(i).getKQ() + "KQ币");
        }
        // getStartTime is treated as seconds, so 90 becomes 90,000 ms before classification.
        Date mDate = new Date(mLessonList3s.get(i).getStartTime());
        viewHolder.mStartTime.setText(getLiveTimeText(mDate.getTime()*1000).statusText);
        if (mLessonList3s.get(i).getClassPower() == 2) {
            viewHolder.mVipLogo.setImageResource(R.mipmap.icon_wx_vip_small);
            viewHolder.mVipLogo.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mVipLogo.setImageResource(R.mipmap.icon_wx_free_small);
            viewHolder.mVipLogo.setVisibility(View.VISIBLE);
        }
        viewHolder.mLiveNum.setText(mLessonList3s.get(i).getInfactEnrollNum()+"人报名");
        String iconurl = mLessonList3s.get(i).getClasscover();
        // String.replace rewrites every occurrence, so ad/x.jpg becomes ad/big_x.jpg; a null cover
        // throws here.
        iconurl = iconurl.replace("ad/","ad/big_");
        Picasso.with(mContext).load("https://images.example/" + iconurl).placeholder(R.mipmap.demo1).into(viewHolder.mTeacherImg);
        viewHolder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, OnelessActivity.class);
                intent.putExtra("classId", mLessonList3s.get(i).getId());
                intent.putExtra("uid", mLessonList3s.get(i).getUid());
                // Starting an activity from a Context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        mLayoutInflater = LayoutInflater.from(mContext);
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = mLayoutInflater.inflate(R.layout.livelist_new_item, viewGroup, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextView,mKqbit,mStartTime,mAppluNum;
        private ImageView mTeacherImg;
        private RTextView mLiveNum;
        private NiceImageView mVipLogo;
        private LinearLayout mLinearLayout;

        public ViewHolder(View view) {
            super(view);
            mLinearLayout=view.findViewById(R.id.ll);
            mTextView = view.findViewById(R.id.rcText);
            mKqbit = view.findViewById(R.id.kqbit);
            mStartTime = view.findViewById(R.id.star_time);
            mAppluNum = view.findViewById(R.id.apply_num);
            mTeacherImg = view.findViewById(R.id.teacher_img);
            mVipLogo = view.findViewById(R.id.viplogo);
            mLiveNum = view.findViewById(R.id.livenum);

        }
    }

}
