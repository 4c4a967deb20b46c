/*
 * Wires CartActivity's layout views into its fields and sends clicks to its single handler. bind
 * looks up each view by id in source, casts it to the field's type and stores it on target. The
 * select-all checkbox, select-all text, submit and delete views also get a debouncing click
 * listener that calls target.onViewClicked(v), so that method must tell them apart by v's id.
 * unbind nulls the same ten fields, so the activity must not use them after unbinding.
 */
package com.example.yujian.myapplication.Activity.store;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.LoadDataLayout;
import com.example.yujian.myapplication.View.RTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vondear.rxtools.view.RxTitle;

public class CartActivity$$ViewBinder<T extends CartActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: a layout missing one of these ids fails here with the quoted
   * description, and no field after it gets set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.titleBar = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.rv_cart, "field 'rvCart'");
    target.cartRecyclerView = finder.castView(view, R.id.rv_cart, "field 'rvCart'");
    view = finder.findRequiredView(source, R.id.cb_cart_select, "field 'cbCartSelect' and method 'onViewClicked'");
    target.selectAllCheckBox = finder.castView(view, R.id.cb_cart_select, "field 'cbCartSelect'");
    // A click that arrives again before the main thread has processed the first one is ignored, so
    // a fast double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cart_select, "field 'tvCartSelect' and method 'onViewClicked'");
    target.selectAllTextView = finder.castView(view, R.id.tv_cart_select, "field 'tvCartSelect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cart_price, "field 'tvCartPrice'");
    target.priceTextView = finder.castView(view, R.id.tv_cart_price, "field 'tvCartPrice'");
    // Submit and delete share onViewClicked with both select-all views, and the view passed in is
    // the only thing that separates these four sources.
    view = finder.findRequiredView(source, R.id.tv_cart_submit, "field 'tvCartSubmit' and method 'onViewClicked'");
    target.submitButton = finder.castView(view, R.id.tv_cart_submit, "field 'tvCartSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cart_btm, "field 'cartBtm'");
    target.bottomLayout = finder.castView(view, R.id.cart_btm, "field 'cartBtm'");
    view = finder.findRequiredView(source, R.id.rl_cart, "field 'rlCart'");
    target.refreshLayout = finder.castView(view, R.id.rl_cart, "field 'rlCart'");
    view = finder.findRequiredView(source, R.id.tv_cart_del, "field 'tvCartDel' and method 'onViewClicked'");
    target.deleteButton = finder.castView(view, R.id.tv_cart_del, "field 'tvCartDel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.loadlayout, "field 'loadlayout'");
    target.loadDataLayout = finder.castView(view, R.id.loadlayout, "field 'loadlayout'");
  }

  /**
   * Only the field references are cleared here; the click listeners set in bind stay attached to
   * the views.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.cartRecyclerView = null;
    target.selectAllCheckBox = null;
    target.selectAllTextView = null;
    target.priceTextView = null;
    target.submitButton = null;
    target.bottomLayout = null;
    target.refreshLayout = null;
    target.deleteButton = null;
    target.loadDataLayout = null;
  }
}
