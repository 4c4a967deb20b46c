/*
 * ButterKnife binder for StudyseriseOrderActivity that wires its layout views into the activity.
 * bind takes each view from source by resource id and casts it to the field's declared type. It
 * assigns fourteen annotated fields on target and attaches debouncing click listeners to four
 * views, all forwarding to target.onViewClicked. Two of those views, the payment layouts, are only
 * given listeners and are not stored. unbind clears the same fourteen fields, and the activity
 * must call it after the views are no longer needed.
 */
package com.example.yujian.myapplication.Activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.yujian.myapplication.R;

/**
 * The type parameter lets the binder write the activity's package-private fields directly without
 * reflection.
 */
public class StudyseriseOrderActivity$$ViewBinder<T extends com.example.yujian.myapplication.Activity.StudyseriseOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The single local is reused for every lookup, and each listener is attached to whatever view
    // it holds at that moment.
    View view;
    // findRequiredView fails with the quoted description if the id is absent from source, so every
    // listed id must exist in activity_studyserise_order. The description text only serves that
    // error message.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    // castView checks the found view against the field's type, so an id with a mismatched widget
    // class fails here instead of at a later use.
    target.title = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.cb_order_discount, "field 'cbOrderDiscount'");
    target.discountCheckBox = finder.castView(view, R.id.cb_order_discount, "field 'cbOrderDiscount'");
    view = finder.findRequiredView(source, R.id.cb_order_alipay, "field 'cbOrderAlipay'");
    target.alipayCheckBox = finder.castView(view, R.id.cb_order_alipay, "field 'cbOrderAlipay'");
    view = finder.findRequiredView(source, R.id.cb_order_wechatpay, "field 'cbOrderWechatpay'");
    target.wechatpayCheckBox = finder.castView(view, R.id.cb_order_wechatpay, "field 'cbOrderWechatpay'");
    view = finder.findRequiredView(source, R.id.tv_order_discount, "field 'tvOrderDiscount'");
    target.discountTextView = finder.castView(view, R.id.tv_order_discount, "field 'tvOrderDiscount'");
    view = finder.findRequiredView(source, R.id.tv_order_price, "field 'tvOrderPrice'");
    target.priceTextView = finder.castView(view, R.id.tv_order_price, "field 'tvOrderPrice'");
    view = finder.findRequiredView(source, R.id.tv_order_myepoint, "field 'tvOrderMyepoint'");
    target.myEpointTextView = finder.castView(view, R.id.tv_order_myepoint, "field 'tvOrderMyepoint'");
    view = finder.findRequiredView(source, R.id.layout_order_discount, "field 'layoutOrderDiscount'");
    target.discountLayout = finder.castView(view, R.id.layout_order_discount, "field 'layoutOrderDiscount'");
    view = finder.findRequiredView(source, R.id.tv_order_ediscount, "field 'tvOrderEdiscount'");
    target.ediscountTextView = finder.castView(view, R.id.tv_order_ediscount, "field 'tvOrderEdiscount'");
    view = finder.findRequiredView(source, R.id.tv_order_totalprice, "field 'tvOrderTotalprice'");
    target.totalPriceTextView = finder.castView(view, R.id.tv_order_totalprice, "field 'tvOrderTotalprice'");
    // This view is both stored as submitTextView and given a click listener, hence the description
    // naming a field and a method.
    view = finder.findRequiredView(source, R.id.tv_order_submit, "field 'tvOrderSubmit' and method 'onViewClicked'");
    target.submitTextView = finder.castView(view, R.id.tv_order_submit, "field 'tvOrderSubmit'");
    // DebouncingOnClickListener drops repeat clicks that arrive before the previous one is
    // handled, which guards against double-submitting the order.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
    // The VIP price row and amount are bound like the rest and start in whatever visibility the
    // layout gives them; the activity shows the row only when a VIP price applies.
    view = finder.findRequiredView(source, R.id.ll_vip_price, "field 'mVIPLl'");
    target.vipPriceLayout = finder.castView(view, R.id.ll_vip_price, "field 'mVIPLl'");
    view = finder.findRequiredView(source, R.id.tv_vip_price, "field 'mVIPPrice'");
    target.vipPriceTextView = finder.castView(view, R.id.tv_vip_price, "field 'mVIPPrice'");
    view = finder.findRequiredView(source, R.id.yaejiaxy, "field 'mYaejiaTv' and method 'onViewClicked'");
    target.yaejiaTextView = finder.castView(view, R.id.yaejiaxy, "field 'mYaejiaTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
    // The payment-method rows are never kept in fields; only their clicks matter, so they are
    // missing from unbind.
    view = finder.findRequiredView(source, R.id.layout_order_alipay, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_order_wechatpay, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Only the field references are nulled; the click listeners stay on the views and keep a
   * reference to target through the final parameter.
   */
  @Override
  public void unbind(T target) {
    target.title = null;
    target.discountCheckBox = null;
    target.alipayCheckBox = null;
    target.wechatpayCheckBox = null;
    target.discountTextView = null;
    target.priceTextView = null;
    target.myEpointTextView = null;
    target.discountLayout = null;
    target.ediscountTextView = null;
    target.totalPriceTextView = null;
    target.submitTextView = null;
    target.vipPriceLayout = null;
    target.vipPriceTextView = null;
    target.yaejiaTextView = null;
  }
}
