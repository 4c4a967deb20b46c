/*
 * Looks up the views with ids rv_orderstate, rl_order and loadlayout in the source and stores them
 * in the fragment's recyclerView, refreshLayout and loadDataLayout fields. Each view is found as
 * required and then cast to the field's type; unbind sets the same three fields back to null.
 */
package com.example.yujian.myapplication.Fragment.store;

import android.view.View;

import butterknife.ButterKnife;

import com.example.yujian.myapplication.R;

public class OrderStateNoShippedFragment$$ViewBinder<T extends OrderStateNoShippedFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_orderstate, "field 'rvOrderstate'");
    target.recyclerView = finder.castView(view, R.id.rv_orderstate, "field 'rvOrderstate'");
    view = finder.findRequiredView(source, R.id.rl_order, "field 'rlOrder'");
    target.refreshLayout = finder.castView(view, R.id.rl_order, "field 'rlOrder'");
    view = finder.findRequiredView(source, R.id.loadlayout, "field 'loadlayout'");
    target.loadDataLayout = finder.castView(view, R.id.loadlayout, "field 'loadlayout'");
  }

  /**
   * After this the fragment no longer holds its views, and any use of those fields before the next
   * bind gets null.
   */
  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.refreshLayout = null;
    target.loadDataLayout = null;
  }
}
