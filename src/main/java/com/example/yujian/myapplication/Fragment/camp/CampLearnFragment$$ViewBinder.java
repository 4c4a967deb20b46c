/*
 * Puts the three views of a CampLearnFragment into its fields by resource id when bound, and sets
 * those fields back to null when unbound.
 */
package com.example.yujian.myapplication.Fragment.camp;

import android.view.View;

import butterknife.ButterKnife;

import com.example.yujian.myapplication.R;

public class CampLearnFragment$$ViewBinder<T extends com.example.yujian.myapplication.Fragment.camp.CampLearnFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws, naming the field in its message, if source has no view with
   * that id. All three ids must therefore exist in the inflated layout.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_camp, "field 'rvCamp'");
    target.rvCamp = finder.castView(view, R.id.rv_camp, "field 'rvCamp'");
    view = finder.findRequiredView(source, R.id.srl_camp, "field 'srlCamp'");
    target.srlCamp = finder.castView(view, R.id.srl_camp, "field 'srlCamp'");
    view = finder.findRequiredView(source, R.id.loadlayout, "field 'loadlayout'");
    target.loadlayout = finder.castView(view, R.id.loadlayout, "field 'loadlayout'");
  }

  /**
   * Clearing the fields keeps the fragment from holding on to views after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.rvCamp = null;
    target.srlCamp = null;
    target.loadlayout = null;
  }
}
