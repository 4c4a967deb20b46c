/*
 * Binds LessonList3 items into a caller-chosen item layout, taking four of its view ids from an
 * array given at construction and two fixed ids, ll and viplogo, that every layout must contain.
 * Each row shows the class name, enrolment count, KQ amount, a cover image loaded from a path
 * relative to the lesson host, and a VIP or free badge. Tapping a row starts OnelessvideoActivity
 * with that item's classId and uid. The list is held by reference and changed in place by addData
 * and clear, each followed by the matching range notification.
 */
package com.example.yujian.myapplication.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.NiceImageView;
import com.example.yujian.myapplication.bean.LessonList3;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

class homeSortAdapter extends RecyclerView.Adapter<homeSortAdapter.ViewHodler>{
    private Context mContext;
    private List<LessonList3> mList;
    private int mLayoutId;
    /**
     * Must hold at least four ids, in the order title, enrolment count, cover image, KQ amount, as
     * read by ViewHodler.
     */
    private int[] mElementId;

    public homeSortAdapter(Context context, List<LessonList3> list, int layoutId, int[] elementId){
        mContext=context;
        // The caller's list is kept by reference, so addData and clear change the caller's list
        // too.
        mList=list;
        mLayoutId=layoutId;
        mElementId=elementId;
    }
    /**
     * Appends after the current items.
     */
    public void addData(List<LessonList3> lessonList3 ){
        this.addData( 0,lessonList3 );
    }

    public void clear(){
        // The size is read before clear so the removal notice covers every old row, e.g. 7 rows
        // give range 0 to 7.
        int size = mList.size();
        mList.clear();
        notifyItemRangeRemoved(0, size );
    }

    @Override
    public int getItemCount() {
        if (mList!=null){
            return mList.size();}else{return 0;}
    }

    /**
     * The list given is always appended at the end and announced as inserted there; postion is not
     * used.
     */
    public void addData(int postion, List<LessonList3> lessonList3){
        mList.addAll( lessonList3 );
        // The range starts at the old end, e.g. 5 rows plus 3 new ones give size 8, start 8 - 3 =
        // 5 and count 3.
        notifyItemRangeInserted( mList.size() - lessonList3.size(),lessonList3.size() );
    }

    @Override
    public void onBindViewHolder(ViewHodler viewHodler,  final int position) {
        viewHodler.mTitle.setText(mList.get(position).getClassName());
        viewHodler.mApplyNum.setText(mList.get(position).getInfactEnrollNum()+"人报名");
        viewHodler.mKqbit.setText(mList.get(position).getKQ()+"KQ币");
        // Classcover is a relative path joined onto the lesson host to form the image URL.
        Uri url=Uri.parse("https://x.lessons.example/"+(mList.get(position).getClasscover()));
        viewHodler.mTeaPic.setImageURI(url);
        // Only classPower 2 gets the VIP badge and every other value gets the free badge, and both
        // branches set visibility because holders are reused.
        if (mList.get(position).getClassPower()==2){
            viewHodler.mVipLogo.setImageResource(R.mipmap.icon_wx_vip_small);
            viewHodler.mVipLogo.setVisibility(View.VISIBLE);
        }else{
            viewHodler.mVipLogo.setImageResource(R.mipmap.icon_wx_free_small);
            viewHodler.mVipLogo.setVisibility(View.VISIBLE);
        }
        // The click uses the position captured at bind time, so it opens that row's item.
        viewHodler.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, OnelessvideoActivity.class);
                intent.putExtra("classId", mList.get(position).getId());
                intent.putExtra("uid", mList.get(position).getUid());
                // NEW_TASK lets the start work when mContext is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);

            }
        });


    }

    @Override
    public ViewHodler onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null parent, the item root's layout_* attributes from XML are not applied.
        View view= LayoutInflater.from(mContext).inflate(mLayoutId,null);
        return new ViewHodler(view);

    }
    class ViewHodler extends RecyclerView.ViewHolder{
        private TextView mTitle;
        private TextView mApplyNum;
        private TextView mKqbit;
        private SimpleDraweeView mTeaPic;
        private LinearLayout mLinearLayout;
        private NiceImageView mVipLogo;

        public ViewHodler(View itemView) {
            super(itemView);
            // Indexes 0 to 3 of mElementId fill these four views.
            mTitle=itemView.findViewById(mElementId[0]);
            mApplyNum=itemView.findViewById(mElementId[1]);
            mTeaPic=(SimpleDraweeView)(itemView.findViewById(mElementId[2]));
            mKqbit=itemView.findViewById(mElementId[3]);
            // These two ids are fixed rather than taken from mElementId.
            mLinearLayout=(LinearLayout)itemView.findViewById(R.id.ll);
            mVipLogo =(NiceImageView)itemView.findViewById(R.id.viplogo);

        }
    }

}
