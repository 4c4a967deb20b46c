/*
 * Shows recommended series courses in a RecyclerView backed by a SerieslessBean list. Each row
 * shows the title, price, teacher name and a cover loaded through Picasso with rounded corners,
 * plus VIP marks for classPower 2. Tapping a row opens OneseriesinfoActivity with the course id.
 * addData appends items and clear empties the list; each sends the matching range notification
 * instead of a full refresh.
 */
package com.example.yujian.myapplication.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.example.yujian.myapplication.utils.RoundTransform;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.RxImageTool;

import java.util.List;

/**
 * 首页系列课推荐适配器。
 */

public class HomeseriesAdapter extends RecyclerView.Adapter<HomeseriesAdapter.ViewHodler> {
    private Context mContext;
    private List<SerieslessBean> mList;


    /**
     * The list is kept as given, so addData and clear change the caller's list too. addData and
     * clear expect a list to be present, while getItemCount treats null as empty.
     */
    public HomeseriesAdapter(Context context, List<SerieslessBean> mList) {
        this.mContext = context;
        this.mList = mList;
    }

    /**
     * 创建条目视图
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(mContext).inflate(R.layout.homeseries_item,parent,false);
        return new ViewHodler(v);
    }

    @Override
    public void onBindViewHolder(final ViewHodler holder, final int position) {
        holder.mTitle.setText(mList.get(position).getLessname());
        holder.mPrice.setText("￥" + mList.get(position).getPaymoney());
        holder.mApplyNum.setText(mList.get(position).getTeachername());

        // The cover field is joined to a fixed base address before parsing.
        Uri uri = Uri.parse("https://x.courses.example/" + mList.get(position).getLesscover());
        //圆角
        Picasso.with(mContext).load(uri).transform(new RoundTransform(RxImageTool.dp2px(5.0F))).into(holder.mTeaPic);

        holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time and the listener is replaced on each bind,
                // so the id sent matches the item shown.
                Intent intent = new Intent(mContext, OneseriesinfoActivity.class);
                intent.putExtra("id", mList.get(position).getId());
                mContext.startActivity(intent);
            }
        });

        // The VIP views show for a classPower 2 item and are hidden otherwise, so a recycled
        // holder does not keep them.
        if(mList.get(position).getClassPower() == 2){
            holder.mVipLogo.setVisibility(View.VISIBLE);
            holder.mVipBtn.setVisibility(View.VISIBLE);
        } else {
            holder.mVipLogo.setVisibility(View.GONE);
            holder.mVipBtn.setVisibility(View.GONE);
        }
    }

//    返回条目数目的方法
    @Override
    public int getItemCount() {
        if(mList==null){
            return 0;
        }
        else {
            return mList.size();
        }
    }

//    内部定义一个类 继承ViewHodler
    class ViewHodler extends RecyclerView.ViewHolder{
        private LinearLayout mLinearLayout;
        private TextView mPrice;
        private TextView mTitle;
        private TextView mApplyNum;
        private ImageView mTeaPic;
        private ImageView mVipLogo;
        private TextView mVipBtn;
        public ViewHodler(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.live_title);
            mApplyNum = (TextView) itemView.findViewById(R.id.live_num);
            mTeaPic = (ImageView) itemView.findViewById(R.id.tea_pic);
            mLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll);
            mPrice = (TextView) itemView.findViewById(R.id.price);
            mVipLogo = (ImageView) itemView.findViewById(R.id.viplogo);
            mVipBtn = (TextView) itemView.findViewById(R.id.study_series_vip_btn);
        }
    }

    public void addData(List<SerieslessBean> data){

        addData(0,data);

    }

    public void addData(int position,List<SerieslessBean> data){
        // With 10 items and 4 new ones, the list grows to 14 and the insertion is announced at
        // start 10 with count 4, covering positions 10 to 13.
        mList.addAll(data);
        // The new items are always appended to the end and announced as inserted there; the
        // position argument is not used.
        notifyItemRangeInserted(mList.size() - data.size(),data.size());
    }

    public void clear() {
        // The size is read before clearing, since afterwards it would be 0 and the removal notice
        // would cover no rows.
        int size = mList.size();
        mList.clear();
        notifyItemRangeRemoved(0,size);
    }
}
