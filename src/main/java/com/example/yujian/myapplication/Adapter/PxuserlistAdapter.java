/*
 * Lists the user's training orders in a RecyclerView, one pxuserlist_item row per PxUserOrderBean
 * in a caller-owned list that addData appends to and clear empties. Each row shows the name,
 * amount, city and a begin–end date range. ExpendState decides the actions: state 1 exposes a pay
 * button that opens PxpayActivity with the order's expendid. Any other state shows a paid marker
 * and makes the whole row open OnepxinfoActivity with the class id.
 */
package com.example.yujian.myapplication.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.OnepxinfoActivity;
import com.example.yujian.myapplication.Activity.PxpayActivity;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.PxUserOrderBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class PxuserlistAdapter extends RecyclerView.Adapter<PxuserlistAdapter.ViewHolder> {
    private Context mContext;
    private List<PxUserOrderBean> mPxlessonBeanList;
    private LayoutInflater mLayoutInflater;

    public PxuserlistAdapter(Context context, List<PxUserOrderBean> datas) {
        this.mContext = context;
        this.mPxlessonBeanList = datas;
    }

    /**
     * Appends "000" to the seconds text to get milliseconds and formats them in Asia/Shanghai
     * time. It returns "" for null, empty or "null" input, and non-numeric text throws
     * NumberFormatException.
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

    public void addData(List<PxUserOrderBean> data) {
        // Data is always appended at the end.
        addData(0,data);
    }

    public void clear() {
        // Read before clear() so the removal notice covers every row that was there.
        int size = mPxlessonBeanList.size();
        mPxlessonBeanList.clear();
        notifyItemRangeRemoved(0,size);
    }

    @Override
    public int getItemCount() {
        return mPxlessonBeanList == null ? 0 : mPxlessonBeanList.size();
    }

    public void addData(final int position,List<PxUserOrderBean> data) {
        //添加数据到集合里面
        mPxlessonBeanList.addAll(data);
        // New rows start at the old size: 2 rows plus 4 added gives 6, reported as 4 items
        // inserted from index 6 - 4 = 2.
        notifyItemRangeInserted(mPxlessonBeanList.size() - data.size(),data.size());
    }




    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mLayoutInflater = LayoutInflater.from(mContext);
        View contactView = mLayoutInflater.inflate(R.layout.pxuserlist_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mPxName.setText(mPxlessonBeanList.get(position).getPXName());
        holder.mPxMoney.setText("￥ "+mPxlessonBeanList.get(position).getMoney());
        holder.mPxCity.setText(mPxlessonBeanList.get(position).getCity());
        String timestramp = "" + mPxlessonBeanList.get(position).getPXTimeBegin();
        String timestramp2 = "" + mPxlessonBeanList.get(position).getPXTimeEnd();
        // With format "MM.dd", both ends render as month.day joined by a hyphen, and a missing
        // timestamp leaves that side empty.
        holder.mPxTime.setText(timeStamp2Date(timestramp,"MM.dd") +"-" + timeStamp2Date(timestramp2,"MM.dd"));
        if(mPxlessonBeanList.get(position).getExpendState() == 1){
            holder.mPxPayed.setVisibility(View.GONE);
            holder.mPxGopay.setVisibility(View.VISIBLE);
            // Rows are recycled, so a holder last bound to a paid order would still carry the
            // detail listener; clearing it keeps unpaid rows from opening the detail page.
            holder.mPxItem.setOnClickListener(null);
            holder.mPxGopay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(mContext, PxpayActivity.class);
                    mIntent.putExtra("expendid", mPxlessonBeanList.get(position).getExpendid());
                    mContext.startActivity(mIntent);
                }
            });
        }else{
            holder.mPxPayed.setVisibility(View.VISIBLE);
            // The pay button is GONE here, so a listener left over from an earlier unpaid binding
            // cannot be tapped.
            holder.mPxGopay.setVisibility(View.GONE);
            holder.mPxItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(mContext, OnepxinfoActivity.class);
                    // The detail page is looked up by class id here, whereas the pay screen
                    // receives the order's expendid.
                    mIntent.putExtra("id", mPxlessonBeanList.get(position).getClassid());
                    mContext.startActivity(mIntent);
                }
            });
        }

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mPxItem;
        private TextView mPxName;
        private TextView mPxMoney;
        private TextView mPxCity;
        private TextView mPxTime;
        private Button mPxGopay;
        private Button mPxPayed;

        public ViewHolder(View rootView) {
            super(rootView);
            mPxItem = (LinearLayout) rootView.findViewById(R.id.px_itemll);
            mPxName = (TextView) rootView.findViewById(R.id.px_title);
            mPxMoney = (TextView) rootView.findViewById(R.id.px_money);
            mPxCity = (TextView) rootView.findViewById(R.id.px_city);
            mPxTime = (TextView) rootView.findViewById(R.id.px_time);
            mPxGopay = rootView.findViewById(R.id.px_gopay);
            mPxPayed = rootView.findViewById(R.id.px_payed);
        }

    }
}
