/*
 * Finds the message text and the cancel and confirm buttons of an OrderDelTipsDialog in its layout
 * and stores them on the dialog. Clicks on both buttons are sent to the dialog's onViewClicked. A
 * lookup fails, naming the quoted field, when the view is missing or of another type.
 */
package com.example.yujian.myapplication.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;

public class OrderDelTipsDialog$$ViewBinder<T extends OrderDelTipsDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_deltips, "field 'tvDeltips'");
        target.tipsView = (TextView) finder.castView(view, R.id.tv_deltips, "field 'tvDeltips'");
        view = finder.findRequiredView(source, R.id.tv_deltips_cancle, "field 'tvDeltipsCancle' and method 'onViewClicked'");
        target.cancelButton = (RTextView) finder.castView(view, R.id.tv_deltips_cancle, "field 'tvDeltipsCancle'");
        // Both buttons use the same forwarding listener; onViewClicked separates them by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_deltips_submit, "field 'tvDeltipsSubmit' and method 'onViewClicked'");
        target.submitButton = (RTextView) finder.castView(view, R.id.tv_deltips_submit, "field 'tvDeltipsSubmit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.tipsView = null;
        target.cancelButton = null;
        target.submitButton = null;
    }
}
