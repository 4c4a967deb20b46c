/*
 * Shows training lessons in a RecyclerView, one pxlist_item row per PxlessonBean in a caller-owned
 * list that this adapter mutates. addData appends to that list and clear empties it, each followed
 * by the matching RecyclerView notification. When the context is a SearchcommonnewActivity,
 * onBindViewHolder reads that activity's keyword and paints its first match in the lesson name
 * red; otherwise the name is shown plain. Tapping a row opens OnepxinfoActivity with the lesson
 * id.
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

import com.example.yujian.myapplication.Activity.OnepxinfoActivity;
import com.example.yujian.myapplication.Activity.SearchcommonnewActivity;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.PxlessonBean;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.RxEncodeTool;
import com.vondear.rxtools.RxTextTool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class PxlistAdapter extends RecyclerView.Adapter<PxlistAdapter.ViewHolder> {
    private Context mContext;
    private List<PxlessonBean> mPxlessonBeanList;
    /**
     * Set only when the context is a SearchcommonnewActivity and null otherwise; onBindViewHolder
     * repeats the same instanceof check before it touches this field.
     */
    private SearchcommonnewActivity mActivity;
    private LayoutInflater mLayoutInflater;

    public PxlistAdapter(Context context, List<PxlessonBean> datas) {
        this.mContext = context;
        this.mPxlessonBeanList = datas;
        if (mContext instanceof SearchcommonnewActivity) {
            mActivity = (SearchcommonnewActivity) mContext;
        }
    }

    /**
     * Treats seconds as Unix seconds and turns them into milliseconds by appending three zeros to
     * the text, so "86400" becomes 86400000, then formats the result in Asia/Shanghai time. Text
     * that is not a whole number makes Long.valueOf throw NumberFormatException.
     */
    public static String timeStamp2Date(String seconds,String format) {
        // Callers build the text with "" + value, which yields "null" for a null reference, so
        // that case returns an empty string just as null or empty input does.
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

    public void addData(List<PxlessonBean> data) {
        // Appends to the end of the list.
        addData(0,data);
    }

    public void clear() {
        // The count is taken before clearing, since afterwards the list reports 0 and the removal
        // notice would cover nothing.
        int size = mPxlessonBeanList.size();
        mPxlessonBeanList.clear();
        notifyItemRangeRemoved(0,size);
    }

    @Override
    public int getItemCount() {
        return mPxlessonBeanList == null ? 0 : mPxlessonBeanList.size();
    }

    public void addData(final int position,List<PxlessonBean> data) {
        //添加数据到集合里面
        mPxlessonBeanList.addAll(data);
        // After addAll the new rows sit at the end: with 5 rows and 3 added, the list holds 8 and
        // the insertion is reported at index 8 - 3 = 5 for 3 items.
        notifyItemRangeInserted(mPxlessonBeanList.size() - data.size(),data.size());
    }




    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mLayoutInflater = LayoutInflater.from(mContext);
        View contactView = mLayoutInflater.inflate(R.layout.pxlist_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (mContext instanceof SearchcommonnewActivity) {
            // The lowercased keyword is written back into the activity's field and then
            // URL-decoded before matching, so the lesson name is compared case-sensitively against
            // a lowercase keyword.
            mActivity.keyword = mActivity.keyword.toLowerCase();
            if(mPxlessonBeanList.get(position).getPXName().contains(RxEncodeTool.urlDecode(mActivity.keyword))){
            // Splits the name around the first match. With keyword "java" and name "Learn java
            // fast", indexOf gives 6, so "Learn " stays plain, "java" turns red, and the rest from
            // index 10, " fast", is plain again.
            RxTextTool.getBuilder(mPxlessonBeanList.get(position).getPXName().substring(0,mPxlessonBeanList.get(position).getPXName().indexOf(RxEncodeTool.urlDecode(mActivity.keyword))))
                .append(RxEncodeTool.urlDecode(mActivity.keyword))
                .setForegroundColor(mContext.getResources().getColor(R.color.red))
                .append(mPxlessonBeanList.get(position).getPXName().substring(mPxlessonBeanList.get(position).getPXName().indexOf(RxEncodeTool.urlDecode(mActivity.keyword))+RxEncodeTool.urlDecode(mActivity.keyword).length(),mPxlessonBeanList.get(position).getPXName().length()))
                .into(holder.mTextView);
            }else {
                holder.mTextView.setText(mPxlessonBeanList.get(position).getPXName());
            }
        } else {
            holder.mTextView.setText(mPxlessonBeanList.get(position).getPXName());
        }
        // A pay of 0 shows a see-details label instead of a price.
        if(mPxlessonBeanList.get(position).getPXPay() == 0){
            holder.mKqbit.setText("价格见详情");
        }else {
            holder.mKqbit.setText("￥" + mPxlessonBeanList.get(position).getPXPay());
        }
        holder.mPxArea.setText(mPxlessonBeanList.get(position).getCity());
        String timestramp = "" + mPxlessonBeanList.get(position).getPXTimeBegin();
        String timestramp2 = "" + mPxlessonBeanList.get(position).getPXTimeEnd();

        holder.mPxTime.setText(timeStamp2Date(timestramp,"MM.dd") +"-" + timeStamp2Date(timestramp2,"MM.dd"));
        holder.mTeacherName.setText("已有"+ mPxlessonBeanList.get(position).getPayedNumber() + "人报名");

       // The teacher picture path is appended to a fixed host, and the placeholder image is shown
       // while the download runs.
       Picasso.with(mContext).load("http://px.lessons.example"+mPxlessonBeanList.get(position).getTeacherPicture())
               .placeholder(R.mipmap.icon_pxnopic)
               .into(holder.mTeacherImg);
        holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the lesson id with the position captured when this row was bound.
                Intent mIntent = new Intent(mContext, OnepxinfoActivity.class);
                mIntent.putExtra("id", mPxlessonBeanList.get(position).getId());
                mContext.startActivity(mIntent);
            }
        });

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextView;
        private ImageView mTeacherImg;
        private LinearLayout mLinearLayout;
        private TextView mKqbit;
        private TextView mPxArea;
        private TextView mTeacherName;
        private TextView mPxTime;

        public ViewHolder(View rootView) {
            super(rootView);
            mTextView = (TextView) rootView.findViewById(R.id.rcText);
            mTeacherImg = (ImageView) rootView.findViewById(R.id.teacher_img);
            mLinearLayout = (LinearLayout) rootView.findViewById(R.id.ll);
            mKqbit = (TextView) rootView.findViewById(R.id.kqbit);
            mPxArea = (TextView) rootView.findViewById(R.id.pxarea);
            mTeacherName = (TextView) rootView.findViewById(R.id.teacher_name);
            mPxTime = (TextView) rootView.findViewById(R.id.pxtime);
        }

    }
}
