/*
 * Looks up the three views of the shipped-orders layout by id and assigns them to the fragment's
 * fields, then clears those fields again on unbind.
 */
package com.example.yujian.myapplication.Fragment.store;

import android.view.View;

import butterknife.ButterKnife;

import com.example.yujian.myapplication.R;

public class OrderStateShippedFragment$$ViewBinder<T extends com.example.yujian.myapplication.Fragment.store.OrderStateShippedFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing one of these ids fails here, and the quoted text
   * names the field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_orderstate, "field 'rvOrderstate'");
    target.orderRecyclerView = finder.castView(view, R.id.rv_orderstate, "field 'rvOrderstate'");
    view = finder.findRequiredView(source, R.id.rl_order, "field 'rlOrder'");
    target.orderRefreshLayout = finder.castView(view, R.id.rl_order, "field 'rlOrder'");
    view = finder.findRequiredView(source, R.id.loadlayout, "field 'loadlayout'");
    target.orderLoadDataLayout = finder.castView(view, R.id.loadlayout, "field 'loadlayout'");
  }

  /**
   * Nulling the fields drops the fragment's references to views that belong to a destroyed layout.
   */
  @Override public void unbind(T target) {
    target.orderRecyclerView = null;
    target.orderRefreshLayout = null;
    target.orderLoadDataLayout = null;
  }
}
