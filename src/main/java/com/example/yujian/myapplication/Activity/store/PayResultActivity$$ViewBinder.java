/*
 * Binds PayResultActivity's title bar and two buttons. Clicks on both buttons go to the single
 * onViewClicked method, which tells them apart by view id. unbind clears the three fields and
 * leaves the click listeners in place.
 */
package com.example.yujian.myapplication.Activity.store;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;
import com.vondear.rxtools.view.RxTitle;

public class PayResultActivity$$ViewBinder<T extends PayResultActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.titleBar = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.tv_pay_look, "field 'tvPayLook' and method 'onViewClicked'");
        target.lookOrderButton = finder.castView(view, R.id.tv_pay_look, "field 'tvPayLook'");
        // The debouncing listener ignores clicks that come too soon after one it has already
        // passed on. A fast double tap therefore reaches onViewClicked once, not twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_pay_back, "field 'tvPayBack' and method 'onViewClicked'");
        target.backButton = finder.castView(view, R.id.tv_pay_back, "field 'tvPayBack'");
        // This uses the same handler as the look button; the id of clickedView picks the branch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.titleBar = null;
        target.lookOrderButton = null;
        target.backButton = null;
    }
}
