/*
 * Binds lessons into cards whose layout and view ids come from the caller, showing the title, the
 * enrollment count, the KQ price, the cover, and a VIP or free badge. The id array is read by
 * position as title, enrollment count, cover and KQ text, while the card container and the badge
 * use fixed ids. A tap opens OnelessvideoActivity with the lesson's id and uid.
 */
package com.example.yujian.myapplication.Fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.OnelessvideoActivity;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.NiceImageView;
import com.example.yujian.myapplication.bean.LessonList3;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

class homeSort2Adapter extends RecyclerView.Adapter<homeSort2Adapter.ViewHodler> {
    private List<LessonList3> mList;
    private Context mContext;
    private int mLayoutId;
    private int[] mElementId;


    public homeSort2Adapter(Context context, List<LessonList3> list, int layoutId, int[] viewId) {
        mContext = context;
        mList = list;
        mLayoutId = layoutId;
        mElementId = viewId;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHodler hodler, final int position) {
        hodler.mTitle.setText(mList.get(position).getClassName());
        hodler.mApplyNum.setText(mList.get(position).getInfactEnrollNum() + "人报名");
        hodler.mKqbit.setText(mList.get(position).getKQ() + "KQ币");
        Uri uri = Uri.parse("https://x.lessonapp.example/" + mList.get(position).getClasscover());
        hodler.mTeaPic.setImageURI(uri);
        LessonList3 lessonList3 = mList.get(position);
        // classPower 2 shows the VIP badge and any other value shows the free badge; both branches
        // make the badge visible, because a recycled holder may carry either icon.
        if (lessonList3.getClassPower() == 2) {
            hodler.mVipLogo.setImageResource(R.mipmap.icon_wx_vip_small);
            hodler.mVipLogo.setVisibility(View.VISIBLE);
        } else {
            hodler.mVipLogo.setImageResource(R.mipmap.icon_wx_free_small);
            hodler.mVipLogo.setVisibility(View.VISIBLE);

        }
        hodler.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, OnelessvideoActivity.class);
                intent.putExtra("classId", mList.get(position).getId());
                intent.putExtra("uid", mList.get(position).getUid());
                // The new-task flag lets the start succeed when mContext is not an Activity, for
                // example an application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates whatever layout the caller passed, which must contain the four ids in
        // mElementId plus ll and viplogo.
        View view = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        return new ViewHodler(view);
    }

    class ViewHodler extends RecyclerView.ViewHolder {

        private TextView mTitle, mApplyNum;
        private SimpleDraweeView mTeaPic;
        private TextView mKqbit;
        private LinearLayout mLinearLayout;
        private NiceImageView mVipLogo;

        public ViewHodler(View itemView) {
            super(itemView);
            // The index order is fixed here, so an id array with fewer than four entries throws
            // ArrayIndexOutOfBoundsException when the holder is created.
            mTitle = (TextView) itemView.findViewById(mElementId[0]);
            mApplyNum = (TextView) itemView.findViewById(mElementId[1]);
            mTeaPic = (SimpleDraweeView) itemView.findViewById(mElementId[2]);
            mKqbit = (TextView) itemView.findViewById(mElementId[3]);
            mLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll);
            mVipLogo = (NiceImageView) itemView.findViewById(R.id.viplogo);
        }
    }
}
