/*
 * Fills the amount input, cancel and submit fields of an ETInputDialog from its inflated layout.
 * Each id is looked up with findRequiredView, which fails when an id is missing, and cast to the
 * field's type. The cancel and submit views each get a DebouncingOnClickListener that calls the
 * dialog's onViewClicked with the clicked view. unbind sets all three fields to null, and the
 * listeners stay on the views.
 */
package com.example.yujian.myapplication.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.yujian.myapplication.R;

public class ETInputDialog$$ViewBinder<T extends com.example.yujian.myapplication.dialog.ETInputDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.amount_input, "field 'amountInput'");
    target.amountInput = finder.castView(view, R.id.amount_input, "field 'amountInput'");
    view = finder.findRequiredView(source, R.id.tv_input_cancle, "field 'tvInputCancle' and method 'onViewClicked'");
    target.tvInputCancle = finder.castView(view, R.id.tv_input_cancle, "field 'tvInputCancle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_input_submit, "field 'tvInputSubmit' and method 'onViewClicked'");
    target.tvInputSubmit = finder.castView(view, R.id.tv_input_submit, "field 'tvInputSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.amountInput = null;
    target.tvInputCancle = null;
    target.tvInputSubmit = null;
  }
}
