/*
 * Connects the order-confirmation screen's layout views to OrderFirmActivity's fields and routes
 * taps on eight of them to its onViewClicked method. bind looks up each id in the given source,
 * casts the view to the field's declared type and stores it on the target. Where the field also
 * takes clicks, it attaches a debouncing click listener. unbind nulls every field that bind set.
 * ButterKnife.bind in the activity's onCreate runs bind after setContentView, so the views exist
 * when they are looked up and the activity's own code can use the fields from then on.
 */
package com.example.yujian.myapplication.Activity.store;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.yujian.myapplication.R;

/**
 * T is bounded by OrderFirmActivity so that bind and unbind can write its package-private view
 * fields directly.
 */
public class OrderFirmActivity$$ViewBinder<T extends com.example.yujian.myapplication.Activity.store.OrderFirmActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id goes through findRequiredView, which fails with an error built from the quoted
   * description when the view is absent. A layout lacking any of these ids therefore stops binding
   * at that id instead of leaving a null field. The quoted text is used only in such error
   * messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; after each lookup it holds the view that the next
    // listener, if any, is attached to.
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    // castView converts to the type of titleBar; if the layout has a view of another class under
    // this id, binding fails here with the description in the message.
    target.titleBar = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.rv_order_firm, "field 'rvOrderFirm'");
    target.rvOrderFirm = finder.castView(view, R.id.rv_order_firm, "field 'rvOrderFirm'");
    view = finder.findRequiredView(source, R.id.tv_firm_state, "field 'tvFirmState'");
    target.tvFirmState = finder.castView(view, R.id.tv_firm_state, "field 'tvFirmState'");
    view = finder.findRequiredView(source, R.id.tv_firm_time, "field 'tvFirmTime'");
    target.tvFirmTime = finder.castView(view, R.id.tv_firm_time, "field 'tvFirmTime'");
    view = finder.findRequiredView(source, R.id.iv_firm_state, "field 'ivFirmState'");
    target.ivFirmState = finder.castView(view, R.id.iv_firm_state, "field 'ivFirmState'");
    view = finder.findRequiredView(source, R.id.tv_firm_name, "field 'tvFirmName'");
    target.tvFirmName = finder.castView(view, R.id.tv_firm_name, "field 'tvFirmName'");
    view = finder.findRequiredView(source, R.id.tv_firm_addr, "field 'tvFirmAddr'");
    target.tvFirmAddr = finder.castView(view, R.id.tv_firm_addr, "field 'tvFirmAddr'");
    // The description also names onViewClicked because this view both fills a field and receives a
    // click listener below.
    view = finder.findRequiredView(source, R.id.cb_firm_alipay, "field 'cbFirmAlipay' and method 'onViewClicked'");
    target.cbFirmAlipay = finder.castView(view, R.id.cb_firm_alipay, "field 'cbFirmAlipay'");
    // DebouncingOnClickListener drops a click that arrives before it has re-enabled itself through
    // a post to the main thread, so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        // Every listener passes the tapped view itself, and the activity tells the cases apart by
        // view id, so all eight registrations share one method.
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_firm_alipay, "field 'layoutFirmAlipay' and method 'onViewClicked'");
    target.layoutFirmAlipay = finder.castView(view, R.id.layout_firm_alipay, "field 'layoutFirmAlipay'");
    // The row layout and its checkbox each get a listener, so tapping either one selects the same
    // payment option.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_firm_wechat, "field 'cbFirmWechat' and method 'onViewClicked'");
    target.cbFirmWechat = finder.castView(view, R.id.cb_firm_wechat, "field 'cbFirmWechat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_firm_wechat, "field 'layoutFirmWechat' and method 'onViewClicked'");
    target.layoutFirmWechat = finder.castView(view, R.id.layout_firm_wechat, "field 'layoutFirmWechat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_firm_totalprice, "field 'tvFirmTotalprice'");
    target.tvFirmTotalprice = finder.castView(view, R.id.tv_firm_totalprice, "field 'tvFirmTotalprice'");
    view = finder.findRequiredView(source, R.id.tv_firm_eprice, "field 'tvFirmEprice'");
    target.tvFirmEprice = finder.castView(view, R.id.tv_firm_eprice, "field 'tvFirmEprice'");
    view = finder.findRequiredView(source, R.id.tv_firm_transit, "field 'tvFirmTransit'");
    target.tvFirmTransit = finder.castView(view, R.id.tv_firm_transit, "field 'tvFirmTransit'");
    view = finder.findRequiredView(source, R.id.tv_firm_realprice, "field 'tvFirmRealprice'");
    target.tvFirmRealprice = finder.castView(view, R.id.tv_firm_realprice, "field 'tvFirmRealprice'");
    view = finder.findRequiredView(source, R.id.tv_firm_num, "field 'tvFirmNum'");
    target.tvFirmNum = finder.castView(view, R.id.tv_firm_num, "field 'tvFirmNum'");
    view = finder.findRequiredView(source, R.id.tv_firm_ordertime, "field 'tvFirmOrdertime'");
    target.tvFirmOrdertime = finder.castView(view, R.id.tv_firm_ordertime, "field 'tvFirmOrdertime'");
    view = finder.findRequiredView(source, R.id.tv_firm_type, "field 'tvFirmType'");
    target.tvFirmType = finder.castView(view, R.id.tv_firm_type, "field 'tvFirmType'");
    view = finder.findRequiredView(source, R.id.tv_firm_service, "field 'tvFirmService' and method 'onViewClicked'");
    target.tvFirmService = finder.castView(view, R.id.tv_firm_service, "field 'tvFirmService'");
    // Service, cancel, submit and tracking taps go through the same path; the activity picks the
    // action from the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_firm_cancle, "field 'tvFirmCancle' and method 'onViewClicked'");
    target.tvFirmCancle = finder.castView(view, R.id.tv_firm_cancle, "field 'tvFirmCancle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_firm_submit, "field 'tvFirmSubmit' and method 'onViewClicked'");
    target.tvFirmSubmit = finder.castView(view, R.id.tv_firm_submit, "field 'tvFirmSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The remaining fields get no listener; the activity only shows or hides them or sets their
    // text.
    view = finder.findRequiredView(source, R.id.layout_pay, "field 'layoutPay'");
    target.layoutPay = finder.castView(view, R.id.layout_pay, "field 'layoutPay'");
    view = finder.findRequiredView(source, R.id.tv_firm_paytime, "field 'tvFirmPaytime'");
    target.tvFirmPaytime = finder.castView(view, R.id.tv_firm_paytime, "field 'tvFirmPaytime'");
    view = finder.findRequiredView(source, R.id.layout_paytime, "field 'layoutPaytime'");
    target.layoutPaytime = finder.castView(view, R.id.layout_paytime, "field 'layoutPaytime'");
    view = finder.findRequiredView(source, R.id.layout_nopay_btm, "field 'layoutNopayBtm'");
    target.layoutNopayBtm = finder.castView(view, R.id.layout_nopay_btm, "field 'layoutNopayBtm'");
    view = finder.findRequiredView(source, R.id.tv_firm_wuliu, "field 'tvFirmWuliu' and method 'onViewClicked'");
    target.tvFirmWuliu = finder.castView(view, R.id.tv_firm_wuliu, "field 'tvFirmWuliu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_wuliu_btm, "field 'layoutWuliuBtm'");
    target.layoutWuliuBtm = finder.castView(view, R.id.layout_wuliu_btm, "field 'layoutWuliuBtm'");
    view = finder.findRequiredView(source, R.id.layout_btm, "field 'layoutBtm'");
    target.layoutBtm = finder.castView(view, R.id.layout_btm, "field 'layoutBtm'");
    view = finder.findRequiredView(source, R.id.layout_firm_pay, "field 'layoutFirmPay'");
    target.layoutFirmPay = finder.castView(view, R.id.layout_firm_pay, "field 'layoutFirmPay'");
  }

  /**
   * Clears each field that bind assigned, so the activity no longer references the views after
   * unbinding. The click listeners stay attached to the views themselves and are not removed here.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.rvOrderFirm = null;
    target.tvFirmState = null;
    target.tvFirmTime = null;
    target.ivFirmState = null;
    target.tvFirmName = null;
    target.tvFirmAddr = null;
    target.cbFirmAlipay = null;
    target.layoutFirmAlipay = null;
    target.cbFirmWechat = null;
    target.layoutFirmWechat = null;
    target.tvFirmTotalprice = null;
    target.tvFirmEprice = null;
    target.tvFirmTransit = null;
    target.tvFirmRealprice = null;
    target.tvFirmNum = null;
    target.tvFirmOrdertime = null;
    target.tvFirmType = null;
    target.tvFirmService = null;
    target.tvFirmCancle = null;
    target.tvFirmSubmit = null;
    target.layoutPay = null;
    target.tvFirmPaytime = null;
    target.layoutPaytime = null;
    target.layoutNopayBtm = null;
    target.tvFirmWuliu = null;
    target.layoutWuliuBtm = null;
    target.layoutBtm = null;
    target.layoutFirmPay = null;
  }
}
