/*
 * Wires the views of an OrderDetialActivity to its fields and to its click handling. bind runs
 * once per inflated layout. For each id it fetches the view from source, casts it to the field's
 * declared type and stores it on target. For the eight clickable ids it also installs a listener
 * that forwards to target.onViewClicked. unbind clears every field that bind set, so the two
 * methods must stay in step: a field added to bind needs a matching null in unbind.
 */
package com.example.yujian.myapplication.Activity.store;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;
import com.vondear.rxtools.view.RxTitle;

public class OrderDetialActivity$$ViewBinder<T extends OrderDetialActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because the anonymous click listeners capture it; source is what the Finder
   * searches, here the activity itself when bound by ButterKnife.bind(this) in onCreate.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup, so each listener must be attached right
    // after its own lookup, before view is reassigned.
    View view;
    // findRequiredView throws when the id is absent from the layout, and the quoted text names the
    // field in the message, so a layout missing any of these ids fails at bind time rather than
    // later with a null field.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    // A view of another class under tv_title fails at this line with a cast exception, so layout
    // types and field types must agree.
    target.titleBar = (RxTitle) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.rv_order, "field 'rvOrder'");
    target.orderRecycler = (RecyclerView) finder.castView(view, R.id.rv_order, "field 'rvOrder'");
    // The description names both the field and the handler because this view also receives a click
    // listener below.
    view = finder.findRequiredView(source, R.id.layout_no_addr, "field 'layoutNoAddr' and method 'onViewClicked'");
    target.noAddrLayout = (RelativeLayout) finder.castView(view, R.id.layout_no_addr, "field 'layoutNoAddr'");
    // The debouncing listener drops rapid repeat clicks, so a quick double tap reaches
    // onViewClicked once instead of opening the next screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_has_addr, "field 'layoutHasAddr' and method 'onViewClicked'");
    target.hasAddrLayout = (LinearLayout) finder.castView(view, R.id.layout_has_addr, "field 'layoutHasAddr'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_order_btm, "field 'layoutOrderBtm'");
    target.bottomLayout = (RelativeLayout) finder.castView(view, R.id.layout_order_btm, "field 'layoutOrderBtm'");
    view = finder.findRequiredView(source, R.id.tv_order_addr, "field 'tvOrderAddr'");
    target.addrText = (TextView) finder.castView(view, R.id.tv_order_addr, "field 'tvOrderAddr'");
    view = finder.findRequiredView(source, R.id.tv_order_user, "field 'tvOrderUser'");
    target.userText = (TextView) finder.castView(view, R.id.tv_order_user, "field 'tvOrderUser'");
    // Both the checkbox and its surrounding row are clickable, so both ids reach onViewClicked and
    // the handler's cases for the two must stay identical.
    view = finder.findRequiredView(source, R.id.cb_order_alipay, "field 'cbOrderAlipay' and method 'onViewClicked'");
    target.alipayCheck = (CheckBox) finder.castView(view, R.id.cb_order_alipay, "field 'cbOrderAlipay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_order_alipay, "field 'layoutOrderAlipay' and method 'onViewClicked'");
    target.alipayLayout = (LinearLayout) finder.castView(view, R.id.layout_order_alipay, "field 'layoutOrderAlipay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_order_wechatpay, "field 'cbOrderWechatpay' and method 'onViewClicked'");
    target.wechatCheck = (CheckBox) finder.castView(view, R.id.cb_order_wechatpay, "field 'cbOrderWechatpay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_order_wechatpay, "field 'layoutOrderWechatpay' and method 'onViewClicked'");
    target.wechatLayout = (LinearLayout) finder.castView(view, R.id.layout_order_wechatpay, "field 'layoutOrderWechatpay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_order_myepoint, "field 'tvOrderMyepoint'");
    target.epointText = (RTextView) finder.castView(view, R.id.tv_order_myepoint, "field 'tvOrderMyepoint'");
    // discountText toggles discountCheck through onViewClicked, while discountCheck itself gets no
    // click listener here; its changes reach the activity through its own OnCheckedChangeListener.
    view = finder.findRequiredView(source, R.id.tv_order_discount, "field 'tvOrderDiscount' and method 'onViewClicked'");
    target.discountText = (RTextView) finder.castView(view, R.id.tv_order_discount, "field 'tvOrderDiscount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_order_discount, "field 'cbOrderDiscount'");
    target.discountCheck = (CheckBox) finder.castView(view, R.id.cb_order_discount, "field 'cbOrderDiscount'");
    view = finder.findRequiredView(source, R.id.tv_order_price, "field 'tvOrderPrice'");
    target.priceText = (TextView) finder.castView(view, R.id.tv_order_price, "field 'tvOrderPrice'");
    view = finder.findRequiredView(source, R.id.tv_order_ediscount, "field 'tvOrderEdiscount'");
    target.eDiscountText = (TextView) finder.castView(view, R.id.tv_order_ediscount, "field 'tvOrderEdiscount'");
    view = finder.findRequiredView(source, R.id.tv_order_posttype, "field 'tvOrderPosttype'");
    target.postTypeText = (RTextView) finder.castView(view, R.id.tv_order_posttype, "field 'tvOrderPosttype'");
    view = finder.findRequiredView(source, R.id.tv_order_postprice, "field 'tvOrderPostprice'");
    target.postPriceText = (TextView) finder.castView(view, R.id.tv_order_postprice, "field 'tvOrderPostprice'");
    view = finder.findRequiredView(source, R.id.tv_order_totalprice, "field 'tvOrderTotalprice'");
    target.totalPriceText = (TextView) finder.castView(view, R.id.tv_order_totalprice, "field 'tvOrderTotalprice'");
    // Clicks on submitText reach the tv_order_submit case of onViewClicked, which sends the order.
    view = finder.findRequiredView(source, R.id.tv_order_submit, "field 'tvOrderSubmit' and method 'onViewClicked'");
    target.submitText = (RTextView) finder.castView(view, R.id.tv_order_submit, "field 'tvOrderSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_order_discount, "field 'layoutOrderDiscount'");
    target.discountLayout = (LinearLayout) finder.castView(view, R.id.layout_order_discount, "field 'layoutOrderDiscount'");
    // The quoted name 'remark' only appears in error text; the view is stored in remarkEdit.
    view = finder.findRequiredView(source, R.id.store_remark, "field 'remark'");
    target.remarkEdit = (EditText) finder.castView(view, R.id.store_remark, "field 'remark'");
  }

  /**
   * Nulls each of the 22 fields bind assigns; the click listeners set in bind are not removed
   * here.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.orderRecycler = null;
    target.noAddrLayout = null;
    target.hasAddrLayout = null;
    target.bottomLayout = null;
    target.addrText = null;
    target.userText = null;
    target.alipayCheck = null;
    target.alipayLayout = null;
    target.wechatCheck = null;
    target.wechatLayout = null;
    target.epointText = null;
    target.discountText = null;
    target.discountCheck = null;
    target.priceText = null;
    target.eDiscountText = null;
    target.postTypeText = null;
    target.postPriceText = null;
    target.totalPriceText = null;
    target.submitText = null;
    target.discountLayout = null;
    target.remarkEdit = null;
  }
}
