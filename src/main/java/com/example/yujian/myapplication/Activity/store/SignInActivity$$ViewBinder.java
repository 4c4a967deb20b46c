/*
 * Binds the sign-in screen's views to a SignInActivity. bind looks up each required view by id in
 * the source, casts it into the matching field of the target, and gives the sign button a click
 * handler that calls onViewClicked. unbind clears the same five fields.
 */
package com.example.yujian.myapplication.Activity.store;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;
import com.vondear.rxtools.view.RxTitle;

public class SignInActivity$$ViewBinder<T extends SignInActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_sign_title, "field 'tvSignTitle'");
    target.titleBar = finder.castView(view, R.id.tv_sign_title, "field 'tvSignTitle'");
    // This one lookup serves both the signButton field and the click listener. If the id is
    // absent, findRequiredView fails with the description given here.
    view = finder.findRequiredView(source, R.id.tv_sign, "field 'tvSign' and method 'onViewClicked'");
    target.signButton = finder.castView(view, R.id.tv_sign, "field 'tvSign'");
    // ButterKnife's debouncing listener drops a click that arrives while an earlier click is still
    // being handled, so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.rv_sign_point, "field 'rvSignPoint'");
    target.pointRecycler = finder.castView(view, R.id.rv_sign_point, "field 'rvSignPoint'");
    view = finder.findRequiredView(source, R.id.sign_task, "field 'wvsignTask'");
    target.taskWebView = finder.castView(view, R.id.sign_task, "field 'wvsignTask'");
    view = finder.findRequiredView(source, R.id.loading, "field 'loading'");
    target.loadingBar = finder.castView(view, R.id.loading, "field 'loading'");
  }

  /**
   * Clears every field that bind set, so the target keeps no view references after it is unbound.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.signButton = null;
    target.pointRecycler = null;
    target.taskWebView = null;
    target.loadingBar = null;
  }
}
