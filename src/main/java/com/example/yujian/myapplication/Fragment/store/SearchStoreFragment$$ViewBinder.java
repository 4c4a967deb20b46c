/*
 * Looks up the product grid, refresh layout and load layout of the search layout by id and assigns
 * them to the fragment's fields, then clears those fields on unbind.
 */
package com.example.yujian.myapplication.Fragment.store;

import android.view.View;

import butterknife.ButterKnife;

import com.example.yujian.myapplication.R;

public class SearchStoreFragment$$ViewBinder<T extends com.example.yujian.myapplication.Fragment.store.SearchStoreFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a missing id fails here, and the quoted text names the field in
   * that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_store_item_base, "field 'rvStoreItemBase'");
    target.storeRecyclerView = finder.castView(view, R.id.rv_store_item_base, "field 'rvStoreItemBase'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.storeRefreshLayout = finder.castView(view, R.id.refresh, "field 'refresh'");
    view = finder.findRequiredView(source, R.id.loadlayout, "field 'loadlayout'");
    target.storeLoadDataLayout = finder.castView(view, R.id.loadlayout, "field 'loadlayout'");
  }

  /**
   * Nulling the fields drops the fragment's references to views from a destroyed layout.
   */
  @Override public void unbind(T target) {
    target.storeRecyclerView = null;
    target.storeRefreshLayout = null;
    target.storeLoadDataLayout = null;
  }
}
