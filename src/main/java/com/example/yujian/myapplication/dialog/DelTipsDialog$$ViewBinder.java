/*
 * Looks up the message text view and the cancel and submit views of a DelTipsDialog by id, storing
 * each in the dialog's field; findRequiredView fails if the layout lacks one of them. Both buttons
 * get a DebouncingOnClickListener that forwards the click to onViewClicked, where the view id
 * decides between cancel and submit. The message view gets no listener. unbind drops the dialog's
 * references to all three views by nulling the fields.
 */
package com.example.yujian.myapplication.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.yujian.myapplication.R;

public class DelTipsDialog$$ViewBinder<T extends com.example.yujian.myapplication.dialog.DelTipsDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_deltips, "field 'tvDeltips'");
    target.tvDeltips = finder.castView(view, R.id.tv_deltips, "field 'tvDeltips'");
    view = finder.findRequiredView(source, R.id.tv_deltips_cancle, "field 'tvDeltipsCancle' and method 'onViewClicked'");
    target.tvDeltipsCancle = finder.castView(view, R.id.tv_deltips_cancle, "field 'tvDeltipsCancle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_deltips_submit, "field 'tvDeltipsSubmit' and method 'onViewClicked'");
    target.tvDeltipsSubmit = finder.castView(view, R.id.tv_deltips_submit, "field 'tvDeltipsSubmit'");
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
    target.tvDeltips = null;
    target.tvDeltipsCancle = null;
    target.tvDeltipsSubmit = null;
  }
}
