/*
 * Looks up the title bar and web view by id in the source and assigns them to the target
 * activity's fields; findRequiredView fails if either view is missing. unbind clears both
 * references.
 */
package com.example.yujian.myapplication.Activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.example.yujian.myapplication.R;
import com.vondear.rxtools.view.RxTitle;

public class PrivacyPolicyActivity$$ViewBinder<T extends PrivacyPolicyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (RxTitle) finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webView = (WebView) finder.castView(view, R.id.webview, "field 'webview'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.webView = null;
  }
}
