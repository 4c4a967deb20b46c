/*
 * Binds lessons into home cards showing the title, the start time, the cover, and a dimmed live
 * overlay while a lesson is on. Row 0 gets a big cover variant at 194dp and the full overlay from
 * liveStyle; other rows use the cover height from the inflated layout and a smaller strip. Every
 * added overlay view is tagged with LIVE_TAG, and clearLiveViews removes the tagged views before
 * each live check, so recycled holders drop overlays from earlier binds. Tapping a card opens
 * OnelessActivity with the lesson's uid and id.
 */
package com.example.yujian.myapplication.Fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.OnelessActivity;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.LessonList3;
import com.facebook.drawee.view.SimpleDraweeView;
import com.vondear.rxtools.RxImageTool;
import com.vondear.rxtools.RxTimeTool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class homeAdapter extends RecyclerView.Adapter<homeAdapter.ViewHodler> {
    private List<LessonList3> mList;
    private Context mContext;
    /**
     * Marker set as the tag on every added overlay view. clearLiveViews compares tags by identity,
     * so it removes only views tagged with this exact object and leaves the XML children alone.
     */
    private static final Object LIVE_TAG = new Object();

    public homeAdapter(Context context, List<LessonList3> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(ViewHodler hodler, final int position) {
        hodler.mTitle.setText(mList.get(position).getClassName());
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");

        // The start time is treated as seconds and multiplied by 1000 to get milliseconds; Date
        // only wraps the value. For example, 1500000000 becomes 1500000000000 ms.
        Date date = new Date(mList.get(position).getStartTime());
        hodler.mApplyNum.setText(RxTimeTool.milliseconds2String(date.getTime() * 1000, format));

        Uri uri = Uri.parse("https://x.lessonapp.example/" + mList.get(position).getClasscover());
        hodler.mTeaPic.setImageURI(uri);
        // Row 0 uses the big_ variant of its cover, so "ad/a.jpg" becomes "ad/big_a.jpg", and is
        // drawn 194dp tall.
        if (position == 0) {
            String str = mList.get(position).getClasscover();
            String newStr = str.replace("ad/", "ad/big_");
            Uri adUrl = Uri.parse("https://x.lessonapp.example/" + newStr);
            Log.i("cover", "https://x.lessonapp.example" + newStr);
            hodler.mTeaPic.setImageURI(adUrl);
            ViewGroup.LayoutParams params = hodler.mTeaPic.getLayoutParams();
            params.height = RxImageTool.dp2px(194f);
            hodler.mTeaPic.setLayoutParams(params);
        } else {
            // Restoring the saved height undoes the 194dp height left on a recycled holder that
            // last showed row 0.
            ViewGroup.LayoutParams params = hodler.mTeaPic.getLayoutParams();
            params.height = hodler.mTeaPicHeight;
            hodler.mTeaPic.setLayoutParams(params);
        }
        // Dropping the last three digits turns milliseconds into seconds, so "1500000000123"
        // becomes "1500000000"; parseInt needs the result to fit in an int.
        String now = RxTimeTool.getCurTimeMills() + "";
        // Runs before the live check, so a holder that last showed a live row loses its overlay
        // even when this row is not live.
        clearLiveViews(hodler);
        // A lesson counts as live from one hour before its start to its end, both ends included.
        // With start 10000 and end 13600, seconds 6400 to 13600 count.
        if (mList.get(position).getStartTime() - 3600 <= Integer.parseInt(now.substring(0, (now.length() - 3))) && Integer.parseInt(now.substring(0, (now.length() - 3))) <= mList.get(position).getEndTime()) {//正在直播
            if (position == 0) {
                liveStyle(hodler, position);
            } else {
                View view = new View(mContext);
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RxImageTool.dp2px(94f));
                view.setBackgroundColor(0x7F000000);
                view.setLayoutParams(params1);
                // Both views are tagged so that clearLiveViews finds and removes them on the next
                // bind.
                view.setTag(LIVE_TAG);
                hodler.mRelativeLayoutLive.addView(view);
                ImageView imageView = new ImageView(mContext);
                imageView.setImageResource(R.mipmap.icon_live_home);
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params2.topMargin = RxImageTool.dp2px(10f);
                imageView.setLayoutParams(params2);
                imageView.setTag(LIVE_TAG);
                hodler.mRelativeLayoutLive.addView(imageView);
            }
        }

        // The lesson at this position is read only when the card is tapped.
        hodler.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, OnelessActivity.class);
                intent.putExtra("uid", mList.get(position).getUid());
                intent.putExtra("classId", mList.get(position).getId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.homeclass_item, null, false);
        return new ViewHodler(view);
    }

    class ViewHodler extends RecyclerView.ViewHolder {

        private TextView mTitle, mApplyNum;
        private SimpleDraweeView mTeaPic;
        private LinearLayout mLinearLayout;
        private ImageView mLiveImg;
        private RelativeLayout mRelativeLayoutLive;
        /**
         * The cover's original height, taken from the inflated layout and restored for rows other
         * than 0.
         */
        private int mTeaPicHeight;

        public ViewHodler(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.live_title);
            mApplyNum = (TextView) itemView.findViewById(R.id.live_num);
            mTeaPic = (SimpleDraweeView) itemView.findViewById(R.id.tea_pic);
            mLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll);
            mLiveImg = (ImageView) itemView.findViewById(R.id.liveimg);
            mRelativeLayoutLive = (RelativeLayout) itemView.findViewById(R.id.live_rl);
            mTeaPicHeight = mTeaPic.getLayoutParams().height;
        }
    }

    /**
     * 正在大图直播
     */
    private void liveStyle(ViewHodler hodler, int position) {
        View view = new View(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RxImageTool.dp2px(194f));
        view.setBackgroundColor(0x7F000000);
        view.setLayoutParams(params);
        view.setTag(LIVE_TAG);
        hodler.mRelativeLayoutLive.addView(view);
        TextView textView = new TextView(mContext);
        textView.setText(mList.get(position).getClassName());
        textView.setTextColor(0xffffffff);
        textView.setTextSize(17);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        params1.leftMargin = RxImageTool.dp2px(50f);
        params1.rightMargin = RxImageTool.dp2px(50f);
        textView.setLayoutParams(params1);
        textView.setTag(LIVE_TAG);
        hodler.mRelativeLayoutLive.addView(textView);
        ImageView imageView1 = new ImageView(mContext);
        imageView1.setImageResource(R.mipmap.icon_live_home);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.topMargin = RxImageTool.dp2px(20f);
        imageView1.setLayoutParams(params2);
        imageView1.setTag(LIVE_TAG);
        hodler.mRelativeLayoutLive.addView(imageView1);
    }

    private void clearLiveViews(ViewHodler hodler) {
        // Walks from the last child down, so removing one child does not shift the indices still
        // to be checked. For children [a, tagged, tagged], indexes 2 and then 1 are removed and a
        // stays.
        for (int i = hodler.mRelativeLayoutLive.getChildCount() - 1; i >= 0; i--) {
            if (hodler.mRelativeLayoutLive.getChildAt(i).getTag() == LIVE_TAG) {
                hodler.mRelativeLayoutLive.removeViewAt(i);
            }
        }
    }


}
