/*
 * Assigns TextSizePop's three CheckBox fields from views found by id in source. It fails with the
 * quoted field description if an id is missing or the view is not a CheckBox. unbind clears the
 * three fields. No click listeners are set here; the target adds its own.
 */
package com.example.yujian.myapplication.popupwindow;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.example.yujian.myapplication.R;

public class TextSizePop$$ViewBinder<T extends com.example.yujian.myapplication.popupwindow.TextSizePop> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.cb_xh, "field 'cbXh'");
    target.xhSizeCheck = (CheckBox) finder.castView(view, R.id.cb_xh, "field 'cbXh'");
    view = (View) finder.findRequiredView(source, R.id.cb_zh, "field 'cbZh'");
    target.zhSizeCheck = (CheckBox) finder.castView(view, R.id.cb_zh, "field 'cbZh'");
    view = (View) finder.findRequiredView(source, R.id.cb_dh, "field 'cbDh'");
    target.dhSizeCheck = (CheckBox) finder.castView(view, R.id.cb_dh, "field 'cbDh'");
  }

  @Override
  public void unbind(T target) {
    target.xhSizeCheck = null;
    target.zhSizeCheck = null;
    target.dhSizeCheck = null;
  }
}
