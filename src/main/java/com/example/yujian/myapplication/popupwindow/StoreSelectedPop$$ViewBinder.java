/*
 * Connects StoreSelectedPop's fields to views in an inflated layout and sends their clicks back to
 * it. bind looks up each id and casts the view into the matching field. On the five tabs and the
 * reset and submit buttons, it also installs a listener that forwards to onViewClicked, which
 * branches on the view id. The two price boxes and the bottom view only get field assignments.
 * unbind nulls all ten fields so the target no longer references the views.
 */
package com.example.yujian.myapplication.popupwindow;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;

public class StoreSelectedPop$$ViewBinder<T extends com.example.yujian.myapplication.popupwindow.StoreSelectedPop> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted description if the id is missing from source or the view
    // has another type. The layout must therefore hold all ten ids, including the two change tabs.
    view = (View) finder.findRequiredView(source, R.id.tv_price_all, "field 'tvPriceAll' and method 'onViewClicked'");
    target.priceAllTab = (TextView) finder.castView(view, R.id.tv_price_all, "field 'tvPriceAll'");
    // A debouncing listener ignores a click landing too soon after a previous one, so a double tap
    // on submit reaches onViewClicked once.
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
    // Kept as a plain View with no listener here. The target attaches its own dismiss handler to
    // it.
    view = (View) finder.findRequiredView(source, R.id.view_btm, "field 'viewBtm'");
    target.bottomDivider = view;
    // Both change tabs forward to the same onViewClicked. Their ids select the branches there that
    // set the change code.
    view = (View) finder.findRequiredView(source, R.id.change_price, "field 'changePrice' and method 'onViewClicked'");
    target.priceChangeTab = (TextView) finder.castView(view, R.id.change_price, "field 'changePrice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.change_price_no, "field 'changePriceNo' and method 'onViewClicked'");
    target.priceChangeNoTab = (TextView) finder.castView(view, R.id.change_price_no, "field 'changePriceNo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners installed in bind stay on the views.
    target.priceAllTab = null;
    target.priceCanTab = null;
    target.priceNoTab = null;
    target.lowPriceInput = null;
    target.highPriceInput = null;
    target.resetPriceButton = null;
    target.submitPriceButton = null;
    target.bottomDivider = null;
    target.priceChangeTab = null;
    target.priceChangeNoTab = null;
  }
}
