/*
 * Fills ArtsearchFragment's two annotated fields through ButterKnife. bind looks up each required
 * view by id in the source and casts it into its field, reporting the quoted field name if the
 * view is absent. unbind sets both fields back to null.
 */
package com.example.yujian.myapplication.Fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.cjj.MaterialRefreshLayout;
import com.example.yujian.myapplication.R;

public class ArtsearchFragment$$ViewBinder<T extends ArtsearchFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view_init;
    view_init = finder.findRequiredView(source, R.id.VideoListR, "field 'VideoListR'");
    target.videoList = finder.<RecyclerView>castView(view_init, R.id.VideoListR, "field 'VideoListR'");


    view_init = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.pullRefresh = finder.<MaterialRefreshLayout>castView(view_init, R.id.refresh, "field 'refresh'");
  }

  @Override public void unbind(T target) {
    target.videoList = null;
    target.pullRefresh = null;
  }
}
