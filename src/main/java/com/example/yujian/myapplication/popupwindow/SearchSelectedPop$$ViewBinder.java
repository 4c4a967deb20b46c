/*
 * Wires SearchSelectedPop's fields to views looked up in an inflated layout and routes their
 * clicks back to it. bind looks up each view by id and casts it into the matching field. For the
 * three tabs and the reset and submit buttons, it also installs a listener that forwards to the
 * target's onViewClicked, where the view id picks the action. The two price boxes and the bottom
 * view get no listener from here. unbind clears the same eight fields so the target stops holding
 * the views.
 */
package com.example.yujian.myapplication.popupwindow;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;

public class SearchSelectedPop$$ViewBinder<T extends com.example.yujian.myapplication.popupwindow.SearchSelectedPop> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, and
    // castView does the same when the view is not of the field's type. The single view local is
    // reused for every lookup.
    view = (View) finder.findRequiredView(source, R.id.tv_price_all, "field 'tvPriceAll' and method 'onViewClicked'");
    target.priceAllTab = (TextView) finder.castView(view, R.id.tv_price_all, "field 'tvPriceAll'");
    // The debouncing listener drops a click that arrives too soon after an earlier one, so a quick
    // double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_price_can, "field 'tvPriceCan' and method 'onViewClicked'");
    target.priceCanTab = (TextView) finder.castView(view, R.id.tv_price_can, "field 'tvPriceCan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_price_no, "field 'tvPriceNo' and method 'onViewClicked'");
    target.priceNoTab = (TextView) finder.castView(view, R.id.tv_price_no, "field 'tvPriceNo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.edt_price_low, "field 'edtPriceLow'");
    target.lowPriceInput = (EditText) finder.castView(view, R.id.edt_price_low, "field 'edtPriceLow'");
    view = (View) finder.findRequiredView(source, R.id.edt_price_high, "field 'edtPriceHigh'");
    target.highPriceInput = (EditText) finder.castView(view, R.id.edt_price_high, "field 'edtPriceHigh'");
    view = (View) finder.findRequiredView(source, R.id.tv_price_reset, "field 'tvPriceReset' and method 'onViewClicked'");
    target.resetPriceButton = (RTextView) finder.castView(view, R.id.tv_price_reset, "field 'tvPriceReset'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_price_submit, "field 'tvPriceSubmit' and method 'onViewClicked'");
    target.submitPriceButton = (RTextView) finder.castView(view, R.id.tv_price_submit, "field 'tvPriceSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Stored as a plain View, so no cast is needed. Its tap handling is attached by the target
    // itself in init.
    view = (View) finder.findRequiredView(source, R.id.view_btm, "field 'viewBtm'");
    target.bottomDivider = view;
  }

  @Override
  public void unbind(T target) {
    target.priceAllTab = null;
    target.priceCanTab = null;
    target.priceNoTab = null;
    target.lowPriceInput = null;
    target.highPriceInput = null;
    target.resetPriceButton = null;
    target.submitPriceButton = null;
    target.bottomDivider = null;
  }
}
