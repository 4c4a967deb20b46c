/*
 * Caches the six widgets of a live recommendation row: the container, the title text, the kqbit
 * label, the start time, the applicant count and the teacher image. Each is looked up by id once
 * in the constructor, after the super call.
 */
package com.example.yujian.myapplication.Adapter.Holder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.BaseClass.BaseViewHolder;
import com.example.yujian.myapplication.R;

public class RecommendLiveHolder extends BaseViewHolder {

    public LinearLayout mLinearLayout;
    public TextView mTextView;
    public TextView mKqbit;
    public TextView mStartTime;
    public TextView mAppluNum;
    public ImageView mTeacherImg;

    public RecommendLiveHolder(ViewGroup parent, int layoutRes) {
        super(parent, layoutRes);
        // The offline and series holders look up the same ll, rcText, kqbit and teacher_img ids.
        mLinearLayout = getView(R.id.ll);
        mTextView = getView(R.id.rcText);
        mKqbit = getView(R.id.kqbit);
        mStartTime = getView(R.id.star_time);
        mAppluNum = getView(R.id.apply_num);
        mTeacherImg = getView(R.id.teacher_img);

    }
}
