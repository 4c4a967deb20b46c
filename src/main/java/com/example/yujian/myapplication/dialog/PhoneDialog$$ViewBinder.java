/*
 * Binds PhoneDialog's call and cancel buttons from its layout and routes clicks on both to the
 * dialog's onViewClicked. Each lookup names its field in the error raised for a missing or
 * mistyped view.
 */
package com.example.yujian.myapplication.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;

public class PhoneDialog$$ViewBinder<T extends PhoneDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.phone_call, "field 'phoneCall' and method 'onViewClicked'");
        target.callButton = (RTextView) finder.castView(view, R.id.phone_call, "field 'phoneCall'");
        // The debouncing listener collapses rapid repeated taps before they reach the handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.phone_cancle, "field 'phoneCancle' and method 'onViewClicked'");
        target.cancelButton = (RTextView) finder.castView(view, R.id.phone_cancle, "field 'phoneCancle'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.callButton = null;
        target.cancelButton = null;
    }
}
