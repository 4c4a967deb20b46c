/*
 * Connects FeedBackActivity's two view fields to its layout. bind looks each id up in source,
 * fails if the view is absent, and casts it to the field's type. unbind clears both fields. bind
 * only works after the activity's content view has been set.
 */
package com.example.yujian.myapplication.Activity.user;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.example.yujian.myapplication.R;
import com.vondear.rxtools.view.RxTitle;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (RxTitle) finder.castView(view, R.id.title, "field 'title'");
    view = (View) finder.findRequiredView(source, R.id.wv_feedback, "field 'wvFeedback'");
    target.feedbackWebView = (WebView) finder.castView(view, R.id.wv_feedback, "field 'wvFeedback'");
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.feedbackWebView = null;
  }
}
