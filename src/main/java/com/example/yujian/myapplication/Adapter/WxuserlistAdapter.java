/*
 * A RecyclerView adapter that shows lessons as rows with a title and a cover image, and on a tap
 * opens a player, web page or live screen depending on the lesson's isStudy code and the current
 * time. The adapter keeps the list it is given in the constructor, so addData and clear change
 * that same list and then send the matching range notifications. onCreateViewHolder inflates each
 * row and onBindViewHolder fills it and attaches the click routing.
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
import com.example.yujian.myapplication.Activity.MuduliveActivity;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.LessonList3;
import com.example.yujian.myapplication.bean.UserBean;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.RxTimeTool;
import com.vondear.rxtools.view.RxToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class WxuserlistAdapter  extends RecyclerView.Adapter<WxuserlistAdapter.ViewHolder> {
    /**
     * Set by the constructor and then changed in place; getItemCount copes with null, but clear,
     * addData and binding assume a non-null list.
     */
    private List<LessonList3> mLessonList3s;
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public WxuserlistAdapter(Context context, List<LessonList3> lessonList3s) {
            this.mContext = context;
            this.mLessonList3s = lessonList3s;
        }
    /**
     * The timestamp is in seconds: appending "000" turns "1500000000" into 1500000000000 ms before
     * formatting in Shanghai time. Null, empty or "null" give "", and a missing format falls back
     * to the full date-time pattern.
     */
    public static String timeStamp2Date(String timestamp, String format) {
        if (timestamp == null || timestamp.isEmpty() || timestamp.equals("null")) {
            return "";
        }
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        long date = Long.valueOf(timestamp+"000");
        return sdf.format(new Date(date));
        }
        public void addData(List<LessonList3> list){
            addData(0,list);
        }
        /**
         * The size is read before clearing, so the removal notice still covers all of the old
         * rows.
         */
        public void clear(){
            int count = this.mLessonList3s.size();
            this.mLessonList3s.clear();
            this.notifyItemRangeRemoved(0,count);
        }
    @Override
    public int getItemCount() {
        if (this.mLessonList3s == null)
            return 0;
        return this.mLessonList3s.size();
    }

    /**
     * Items always go at the end, whatever position is passed. With 5 items and 3 added, the
     * inserted range starts at 8 - 3 = 5 and holds 3 rows.
     */
    public void addData(int position,List<LessonList3> list){
            mLessonList3s.addAll(list);
            notifyItemRangeInserted(mLessonList3s.size() - list.size(), list.size());
        }
    @Override
    public void onBindViewHolder(ViewHolder holder,final int position){
        holder.mTextView.setText(mLessonList3s.get(position).getClassName());
        // The cover path is appended to a fixed host, and the placeholder shows until Picasso
        // loads the image.
        Picasso.with(mContext).load("https://x.dental-app.example/" +mLessonList3s.get(position).getClasscover())
                .placeholder(R.mipmap.demo1)
                .into(holder.mClasscover);
        // The listener captures the bound position and looks the lesson up again on each tap.
        holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This branch runs when isStudy is set and is neither "0" nor "4". "2" opens the
                // recorded web page, "3" opens CcplayActivity with the video id, and any other
                // code does nothing.
                if(mLessonList3s.get(position).getIsStudy() != null &&	!mLessonList3s.get(position).getIsStudy().equals("0") && !mLessonList3s.get(position).getIsStudy().equals("4")){
                    if(mLessonList3s.get(position).getIsStudy().equals("2")){
                        Intent intent = new Intent(mContext,Activitywebviewtest.class);
                        intent.putExtra("title",mLessonList3s.get(position).getClassName());
                        intent.putExtra("url","http://webcast.dental-app.example/webcast/site/vod/play-" + mLessonList3s.get(position).getVideoUrl());
                        intent.putExtra("login",true);
                        mContext.startActivity(intent);
                    }
                    else if(mLessonList3s.get(position).getIsStudy().equals("3")){
                        Intent intent = new Intent(mContext,CcplayActivity.class);
                        intent.putExtra("vid",mLessonList3s.get(position).getVideoUrl());
                        intent.putExtra("vname",mLessonList3s.get(position).getClassName());
                        intent.putExtra("cometype","wx");
                        mContext.startActivity(intent);
                    }
                }
                else{
                    // current time in seconds; entry opens one hour before the start time
                    String timestr = "" + RxTimeTool.getCurTimeMills();
                    // The millisecond string minus its last three digits gives seconds. With start
                    // 10000 and end 20000, taps from 6400 through 20000 inclusive are let through.
                    if(mLessonList3s.get(position).getStartTime() - 3600L  <= Integer.parseInt(timestr.substring(0, timestr.length() - 3)) && Integer.parseInt(timestr.substring(0, timestr.length() - 3)) <= mLessonList3s.get(position).getEndTime()){
                        // Here isStudy can only be null, "0" or "4". "4" opens MuduliveActivity,
                        // while null, empty or "0" falls to the web join page.
                        if(mLessonList3s.get(position).getIsStudy() != null && !mLessonList3s.get(position).getIsStudy().equals("") &&	!mLessonList3s.get(position).getIsStudy().equals("0")){
                         if(mLessonList3s.get(position).getIsStudy().equals("4")){
                             mContext.startActivity(new Intent(mContext,MuduliveActivity.class));
                            }
                           }
                        else{
                    // The saved "userinfo" JSON is parsed into a UserBean, whose username fills
                    // both the nickName and token query values.
                    String jsonstr = RxSPTool.getContent(mContext,"userinfo");
                    UserBean userBean = new Gson().fromJson(jsonstr,UserBean.class);
                    Intent intent = new Intent(mContext,Activitywebviewtest.class);
                    intent.putExtra("title",mLessonList3s.get(position).getClassName());
                    intent.putExtra("url","http://webcast.dental-app.example/webcast/site/entry/join-" + mLessonList3s.get(position).getDirectPlayUrl() + "?nickName=" + userBean.getUsername() + "&token=" + userBean.getUsername() );
                    intent.putExtra("login",true);
                    mContext.startActivity(intent);
                        }
                    }
                    else{
                        // This shows for any time outside the window, including after the end
                        // time.
                        RxToast.info("课程未开始！");
                    }
                }
                }
            });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is rebuilt from the constructor's context each time a row view is created.
        this.mLayoutInflater = LayoutInflater.from(this.mContext);
        View view = this.mLayoutInflater.inflate(R.layout.wxuser_list, parent, false);
        return new ViewHolder(view);
    }



    /**
     * Holds the title, cover and clickable container views looked up once from the wxuser_list row
     * layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mClasscover;
        private LinearLayout mLinearLayout;
        private TextView mTextView;

        public ViewHolder(View view) {
            super(view);
            this.mTextView = view.findViewById(R.id.title);
            this.mClasscover = view.findViewById(R.id.class_cover);
            this.mLinearLayout = view.findViewById(R.id.ll);
        }
    }



}
