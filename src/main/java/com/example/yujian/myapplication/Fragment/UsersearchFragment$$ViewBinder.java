/*
 * Binds the fragment's list and pull-to-refresh fields to views looked up by id in the given
 * source, and sets both to null on unbind. Each lookup is required and the view is cast before it
 * is assigned, so a missing id or the wrong view type fails during bind.
 */
package com.example.yujian.myapplication.Fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.cjj.MaterialRefreshLayout;
import com.example.yujian.myapplication.R;

public class UsersearchFragment$$ViewBinder<T extends UsersearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.VideoListR, "field 'VideoListR'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.VideoListR, "field 'VideoListR'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refreshLayout = (MaterialRefreshLayout) finder.castView(view, R.id.refresh, "field 'refresh'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
