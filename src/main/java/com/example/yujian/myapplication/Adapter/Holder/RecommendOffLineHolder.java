/*
 * Caches the seven widgets of an offline training recommendation row: the title text, the teacher
 * image and name, the container, the kqbit label, and the pxarea and pxtime labels. Each is
 * resolved by resource id once in the constructor, after the super call that receives the parent
 * and the layout resource.
 */
package com.example.yujian.myapplication.Adapter.Holder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.BaseClass.BaseViewHolder;
import com.example.yujian.myapplication.R;

public class RecommendOffLineHolder extends BaseViewHolder {

    public TextView mTextView;
    public ImageView mTeacherImg;
    public LinearLayout mLinearLayout;
    public TextView  mKqbit;
    public TextView mPxArea;
    public TextView mTeacherName;
    public TextView mPxTime;

    public RecommendOffLineHolder(ViewGroup parent, int layoutRes) {
        super(parent, layoutRes);
        mTextView = getView(R.id.rcText);
        mTeacherImg = getView(R.id.teacher_img);
        mLinearLayout = getView(R.id.ll);
        mKqbit = getView(R.id.kqbit);
        mPxArea = getView(R.id.pxarea);
        mTeacherName = getView(R.id.teacher_name);
        mPxTime = getView(R.id.pxtime);
    }
}
