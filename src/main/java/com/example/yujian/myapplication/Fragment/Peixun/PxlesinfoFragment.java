/*
 * Shows the course description of one training lesson as HTML in a WebView. The lesson comes only
 * through the one-argument constructor; a fragment made with the empty constructor, as the system
 * does when it recreates one, leaves the WebView blank.
 */
package com.example.yujian.myapplication.Fragment.Peixun;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.example.yujian.myapplication.BaseClass.BaseNormalFragment;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.PxlessonBean;

/**
 * 培训详情 - 课程描述
 */
public class PxlesinfoFragment extends BaseNormalFragment {
    private PxlessonBean mPxlessonBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pxlesinfo, container, false);
        WebView webView = (WebView) view.findViewById(R.id.px_lesinfo_web);
        if (mPxlessonBean != null) {
            // The description is an HTML string, not a URL, so it is loaded as UTF-8 text with no
            // base URL.
            webView.loadDataWithBaseURL(null, mPxlessonBean.getPXIntroduce(), "text/html", "utf-8", null);
        }
        return view;
    }

    @SuppressLint("ValidFragment")
    public PxlesinfoFragment(PxlessonBean pxlessonBean) {
        this.mPxlessonBean = pxlessonBean;
    }

    public PxlesinfoFragment() {
    }
}
