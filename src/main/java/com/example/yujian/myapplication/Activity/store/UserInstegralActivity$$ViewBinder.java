/*
 * Wires UserInstegralActivity's seven view fields to its layout. It also gives the two text
 * buttons, tv_getintegral and tv_instruction, click listeners that both call the activity's
 * onViewClicked, which tells them apart by view id. unbind only clears the fields.
 */
package com.example.yujian.myapplication.Activity.store;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vondear.rxtools.view.RxTitle;

public class UserInstegralActivity$$ViewBinder<T extends UserInstegralActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.titleBar = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_integral, "field 'tvIntegral'");
    target.integralText = finder.castView(view, R.id.tv_integral, "field 'tvIntegral'");
    // The description names both the field and the method, so a lookup failure for this id reports
    // both uses.
    view = finder.findRequiredView(source, R.id.tv_getintegral, "field 'tvGetintegral' and method 'onViewClicked'");
    target.getIntegralButton = finder.castView(view, R.id.tv_getintegral, "field 'tvGetintegral'");
    // DebouncingOnClickListener drops rapid repeat taps and passes the remaining one to doClick
    // with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        // target is final so the listener can capture it, and the clicked view carries the id that
        // onViewClicked switches on.
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_instruction, "field 'tvInstruction' and method 'onViewClicked'");
    target.instructionButton = finder.castView(view, R.id.tv_instruction, "field 'tvInstruction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_list, "field 'rvList'");
    target.recordList = finder.castView(view, R.id.rv_list, "field 'rvList'");
    // rv_refresh holds the SmartRefreshLayout that drives refresh and load-more for the list.
    view = finder.findRequiredView(source, R.id.rv_refresh, "field 'rvRefresh'");
    target.refreshLayout = finder.castView(view, R.id.rv_refresh, "field 'rvRefresh'");
    view = finder.findRequiredView(source, R.id.layout_content, "field 'layoutContent'");
    target.contentLayout = finder.castView(view, R.id.layout_content, "field 'layoutContent'");
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.integralText = null;
    target.getIntegralButton = null;
    target.instructionButton = null;
    target.recordList = null;
    target.refreshLayout = null;
    target.contentLayout = null;
  }
}
