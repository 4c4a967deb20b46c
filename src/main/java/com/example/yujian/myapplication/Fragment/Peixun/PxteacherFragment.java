/*
 * Shows the teacher of a training lesson: a picture, the name and an HTML introduction. All three
 * are filled from the lesson passed to the one-argument constructor; with the empty constructor,
 * used when the system recreates the fragment, nothing is loaded.
 */
package com.example.yujian.myapplication.Fragment.Peixun;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yujian.myapplication.BaseClass.BaseNormalFragment;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.PxlessonBean;
import com.squareup.picasso.Picasso;

/**
 * 培训详情 - 老师介绍
 */
public class PxteacherFragment extends BaseNormalFragment {
    private PxlessonBean mPxlessonBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pxteacher, container, false);
        ImageView teacherImg = (ImageView) view.findViewById(R.id.px_teacher_img);
        TextView teacherName = (TextView) view.findViewById(R.id.px_teacher_name);
        WebView webView = (WebView) view.findViewById(R.id.px_teacher_web);
        if (mPxlessonBean != null) {
            // The lesson holds only a picture path, which is appended to the lessons host; the
            // no-picture icon shows while loading.
            Picasso.with(getContext()).load("http://px.lessons.example" + mPxlessonBean.getTeacherPicture())
                    .placeholder(R.mipmap.icon_pxnopic)
                    .into(teacherImg);
            teacherName.setText(mPxlessonBean.getTeacherName());
            // The introduction is HTML text, loaded as UTF-8 data with no base URL.
            webView.loadDataWithBaseURL(null, mPxlessonBean.getTeacherIntroduce(), "text/html", "utf-8", null);
        }
        return view;
    }

    /**
     * The lesson is kept only in a field, not in the fragment's arguments, so it does not survive
     * the fragment being recreated.
     */
    @SuppressLint("ValidFragment")
    public PxteacherFragment(PxlessonBean pxlessonBean) {
        this.mPxlessonBean = pxlessonBean;
    }

    public PxteacherFragment() {
    }
}
