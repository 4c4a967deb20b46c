/*
 * Shows where a training lesson takes place: a text line of city and address, and an HTML
 * description of the route. Both are set only when the lesson came through the one-argument
 * constructor; otherwise the views stay empty.
 */
package com.example.yujian.myapplication.Fragment.Peixun;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.yujian.myapplication.BaseClass.BaseNormalFragment;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.PxlessonBean;

/**
 * 培训详情 - 行走路线：城市、地址和路线说明
 */
public class PxroadFragment extends BaseNormalFragment {
    private PxlessonBean mPxlessonBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pxroad, container, false);
        TextView address = (TextView) view.findViewById(R.id.px_road_address);
        WebView webView = (WebView) view.findViewById(R.id.px_road_web);
        if (mPxlessonBean != null) {
            // City and address are joined with one space; string concatenation writes a missing
            // value as "null".
            address.setText(mPxlessonBean.getCity() + " " + mPxlessonBean.getPXAddress());
            // The route text is HTML held in the lesson, loaded as UTF-8 data with no base URL.
            webView.loadDataWithBaseURL(null, mPxlessonBean.getWay(), "text/html", "utf-8", null);
        }
        return view;
    }

    @SuppressLint("ValidFragment")
    public PxroadFragment(PxlessonBean pxlessonBean) {
        this.mPxlessonBean = pxlessonBean;
    }

    public PxroadFragment() {
    }
}
