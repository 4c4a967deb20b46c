/*
 * Connects TrackInfoActivity's three view fields to its layout. bind looks up each id in the
 * source and casts the view into the title bar, track list and load-state fields. unbind sets
 * those fields back to null.
 */
package com.example.yujian.myapplication.Activity.store;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.LoadDataLayout;
import com.vondear.rxtools.view.RxTitle;

public class TrackInfoActivity$$ViewBinder<T extends TrackInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.titleBar = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.rv_track, "field 'rvTrack'");
    target.trackRecyclerView = finder.castView(view, R.id.rv_track, "field 'rvTrack'");
    view = finder.findRequiredView(source, R.id.loadlayout, "field 'loadlayout'");
    target.loadDataLayout = finder.castView(view, R.id.loadlayout, "field 'loadlayout'");
  }

  /**
   * After this the activity holds no reference to those views, so bind must run again before they
   * are used.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.trackRecyclerView = null;
    target.loadDataLayout = null;
  }
}
