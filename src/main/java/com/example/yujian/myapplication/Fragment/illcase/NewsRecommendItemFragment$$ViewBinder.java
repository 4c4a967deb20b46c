/*
 * Binds the fragment's list and refresh views from the inflated layout by resource id, and clears
 * both fields again on unbind.
 */
package com.example.yujian.myapplication.Fragment.illcase;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.example.yujian.myapplication.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NewsRecommendItemFragment$$ViewBinder<T extends NewsRecommendItemFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, so the layout must contain
    // both views; the quoted text only names the field in that error.
    view = finder.findRequiredView(source, R.id.zixun_list, "field 'zixunList'");
    target.recyclerView = finder.castView(view, R.id.zixun_list, "field 'zixunList'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refreshLayout = finder.castView(view, R.id.refresh, "field 'refresh'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
