/*
 * Gives each subclass a fixed view start-up. onCreateView inflates the layout id the subclass
 * supplies, binds ButterKnife fields to that view and stores the context. It then runs initView,
 * initData2 and initListener in that order. The stored view and context stay null until
 * onCreateView has run.
 */
package com.example.yujian.myapplication.BaseClass;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {
    private View mContentView;
    private Context mContext;

    protected abstract int getLayoutId();

    protected abstract void initListener();

    protected void  initView(){}

    protected abstract void initData2();

    public View getContentView() {
        return mContentView;
    }

    public Context getMContext() {
        return mContext;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(getLayoutId(), container, false);
        // Binding comes before the three hooks so the fields they use are already set when they
        // run.
        ButterKnife.bind(this, mContentView);
        mContext=getContext();
        initView();
        initData2();
        initListener();
        return mContentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
