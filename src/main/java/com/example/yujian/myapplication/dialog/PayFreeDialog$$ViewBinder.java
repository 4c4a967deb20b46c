/*
 * Attaches a PayFreeDialog's message text and its cancel and confirm buttons from the inflated
 * layout to the dialog's fields. Both buttons are wired to the dialog's onViewClicked. A missing
 * view or a wrong type makes the lookup fail, naming the quoted field.
 */
package com.example.yujian.myapplication.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;

public class PayFreeDialog$$ViewBinder<T extends PayFreeDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_order, "field 'tvorder'");
        target.orderView = (TextView) finder.castView(view, R.id.tv_order, "field 'tvorder'");
        view = finder.findRequiredView(source, R.id.tv_order_cancle, "field 'tvorderCancle' and method 'onViewClicked'");
        target.cancelButton = (RTextView) finder.castView(view, R.id.tv_order_cancle, "field 'tvorderCancle'");
        // The same debounced forwarder is used for both buttons, and the handler separates them by
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_order_submit, "field 'tvorderSubmit' and method 'onViewClicked'");
        target.submitButton = (RTextView) finder.castView(view, R.id.tv_order_submit, "field 'tvorderSubmit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.orderView = null;
        target.cancelButton = null;
        target.submitButton = null;
    }
}
