/*
 * Copies the three views this fragment needs from the inflated layout into its fields, and clears
 * them again on unbind. Each view is found by its resource ID and then cast to the field's type.
 * The quoted field names appear only in error messages.
 */
package com.example.yujian.myapplication.Fragment.store;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.LoadDataLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class StoreItemBaseFragment$$ViewBinder<T extends com.example.yujian.myapplication.Fragment.store.StoreItemBaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the ID is absent, so binding
    // stops at the first missing view.
    view = (View) finder.findRequiredView(source, R.id.rv_store_item_base, "field 'rvStoreItemBase'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.rv_store_item_base, "field 'rvStoreItemBase'");
    view = (View) finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.refresh, "field 'refresh'");
    view = (View) finder.findRequiredView(source, R.id.loadlayout, "field 'loadlayout'");
    target.loadDataLayout = (LoadDataLayout) finder.castView(view, R.id.loadlayout, "field 'loadlayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the fragment's references to the views once they are unbound.
    target.recyclerView = null;
    target.refreshLayout = null;
    target.loadDataLayout = null;
  }
}
