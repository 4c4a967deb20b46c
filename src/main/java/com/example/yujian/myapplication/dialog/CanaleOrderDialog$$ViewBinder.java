/*
 * Binds a CanaleOrderDialog to the views of its content. bind finds the tv_order, tv_order_cancle
 * and tv_order_submit views by id and casts each into the dialog's field of the same role. For the
 * two buttons it registers a DebouncingOnClickListener that calls the dialog's onViewClicked with
 * the clicked view. A missing id makes findRequiredView fail during bind. unbind sets the three
 * fields back to null and leaves the listeners on the views.
 */
package com.example.yujian.myapplication.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.yujian.myapplication.R;

public class CanaleOrderDialog$$ViewBinder<T extends com.example.yujian.myapplication.dialog.CanaleOrderDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_order, "field 'tvorder'");
    target.tvOrder = finder.castView(view, R.id.tv_order, "field 'tvorder'");
    view = finder.findRequiredView(source, R.id.tv_order_cancle, "field 'tvorderCancle' and method 'onViewClicked'");
    target.tvOrderCancle = finder.castView(view, R.id.tv_order_cancle, "field 'tvorderCancle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_order_submit, "field 'tvorderSubmit' and method 'onViewClicked'");
    target.tvOrderSubmit = finder.castView(view, R.id.tv_order_submit, "field 'tvorderSubmit'");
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
    target.tvOrder = null;
    target.tvOrderCancle = null;
    target.tvOrderSubmit = null;
  }
}
