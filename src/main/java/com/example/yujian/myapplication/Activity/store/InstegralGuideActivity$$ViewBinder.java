/*
 * Connects InstegralGuideActivity to its layout: bind finds the title bar and the web view by id
 * in the source and stores them in the target's fields, and unbind sets those same fields back to
 * null.
 */
package com.example.yujian.myapplication.Activity.store;

import android.view.View;

import butterknife.ButterKnife;

import com.example.yujian.myapplication.R;
import com.tencent.smtt.sdk.WebView;
import com.vondear.rxtools.view.RxTitle;

public class InstegralGuideActivity$$ViewBinder<T extends InstegralGuideActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The lookup is required, so a missing id stops binding. The quoted text names the field
        // in that error.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.titleBar = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.wv_content, "field 'wvContent'");
        target.contentWebView = finder.castView(view, R.id.wv_content, "field 'wvContent'");
    }

    @Override
    public void unbind(T target) {
        target.titleBar = null;
        target.contentWebView = null;
    }
}
