/*
 * Connects an AddrDelDialog to its inflated views. bind looks up each view by id through the
 * finder and stores it in the matching dialog field. The cancel and submit views each get a
 * DebouncingOnClickListener that forwards the clicked view to the dialog's onViewClicked, where
 * the id decides the action. findRequiredView fails when an id is absent from the source, so the
 * layout must hold all three ids. unbind nulls the three fields.
 */
package com.example.yujian.myapplication.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.yujian.myapplication.R;

public class AddrDelDialog$$ViewBinder<T extends com.example.yujian.myapplication.dialog.AddrDelDialog> implements ButterKnife.ViewBinder<T> {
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
