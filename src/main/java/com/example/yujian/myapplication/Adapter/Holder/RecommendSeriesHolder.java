/*
 * Binds a series recommendation row by looking up its widgets by id once, after the super call.
 * These are the container, the title text, the kqbit label, the teacher name and image, the VIP
 * logo and the VIP button text.
 */
package com.example.yujian.myapplication.Adapter.Holder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.BaseClass.BaseViewHolder;
import com.example.yujian.myapplication.R;

public class RecommendSeriesHolder extends BaseViewHolder {

    public LinearLayout mLinearLayout;
    public TextView mTextView;
    public TextView mKqbit;
    public TextView mTeacherName;
    public ImageView mTeacherImg;
    public ImageView mVipLogo;
    public TextView  mVipBtn;
    public TextView  mAppluNum;

    public RecommendSeriesHolder(ViewGroup parent, int layoutRes) {
        super(parent, layoutRes);
        mLinearLayout = getView(R.id.ll);
        mTextView = getView(R.id.rcText);
        mKqbit = getView(R.id.kqbit);
        mTeacherName = getView(R.id.teacher_name);
        mTeacherImg = getView(R.id.teacher_img);
        mVipLogo = getView(R.id.viplogo);
        // The view with the study_series_vip_btn id is held as a plain TextView, so any TextView
        // subclass in the layout fits this field.
        mVipBtn = getView(R.id.study_series_vip_btn);

    }
}
