/*
 * Looks up the title bar, tab strip and pager of the camp list screen by id and stores them in the
 * activity's fields. Each lookup fails with its quoted field description if the id is missing or
 * the view has the wrong type. unbind nulls the same three fields.
 */
package com.example.yujian.myapplication.Activity.camp;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.example.yujian.myapplication.R;
import com.vondear.rxtools.view.RxTitle;

public class UserLearningCampListActivity$$ViewBinder<T extends UserLearningCampListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.titleBar = (RxTitle) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
    target.tabStrip = (PagerSlidingTabStrip) finder.castView((View) finder.findRequiredView(source, R.id.pst_user_champ, "field 'pstUserChamp'"), R.id.pst_user_champ, "field 'pstUserChamp'");
    target.viewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.vp_user_champ, "field 'vpUserChamp'"), R.id.vp_user_champ, "field 'vpUserChamp'");
  }

  @Override public void unbind(T target) {
    target.titleBar = null;
    target.tabStrip = null;
    target.viewPager = null;
  }
}
