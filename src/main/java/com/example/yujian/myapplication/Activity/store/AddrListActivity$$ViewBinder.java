/*
 * Binds the address list's title bar, recycler and loading layout into an AddrListActivity by id,
 * failing with the quoted description if any of them is missing. unbind sets all three fields back
 * to null.
 */
package com.example.yujian.myapplication.Activity.store;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.LoadDataLayout;
import com.vondear.rxtools.view.RxTitle;

public class AddrListActivity$$ViewBinder<T extends AddrListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.titleBar = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.rv_addr, "field 'rvAddr'");
    target.addrRecycler = finder.castView(view, R.id.rv_addr, "field 'rvAddr'");
    view = finder.findRequiredView(source, R.id.loadlayout, "field 'loadlayout'");
    target.loadLayout = finder.castView(view, R.id.loadlayout, "field 'loadlayout'");
  }

  /**
   * bind attaches no listeners, so clearing the fields is all that unbinding does.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.addrRecycler = null;
    target.loadLayout = null;
  }
}
