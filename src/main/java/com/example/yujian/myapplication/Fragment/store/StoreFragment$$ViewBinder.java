/*
 * Looks up the store screen's views by resource id inside the given source, stores each one in a
 * field of a StoreFragment, and wires the clickable ones to that fragment's single onViewClicked
 * handler. bind must run before the fragment reads any of these fields, and unbind clears them
 * again. The one local variable view is reused for every lookup, so each click listener attaches
 * to the view found just before it. Twelve views get a click listener, and seven are stored with
 * no listener.
 */
package com.example.yujian.myapplication.Fragment.store;

import android.view.View;

import butterknife.ButterKnife;

import com.example.yujian.myapplication.R;

/**
 * T is bounded to StoreFragment so bind and unbind can assign its view fields directly, which
 * requires those fields to be visible to this class in the same package.
 */
public class StoreFragment$$ViewBinder<T extends com.example.yujian.myapplication.Fragment.store.StoreFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Finder lets the same lookups run against an Activity, a View or a Dialog passed as source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with this description if the id is absent from the source, and
    // castView throws if the found view does not match the field's declared type, so a layout
    // change surfaces here at bind time.
    view = finder.findRequiredView(source, R.id.rl_search, "field 'rlSearch' and method 'onViewClicked'");
    target.rlSearch = finder.castView(view, R.id.rl_search, "field 'rlSearch'");
    // The debouncing listener drops rapid repeat clicks and passes the clicked view p0 on, so
    // onViewClicked must tell the views apart by that view.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Every clickable view below follows the same find, cast and listen order, and each one routes
    // to the same handler as rlSearch.
    view = finder.findRequiredView(source, R.id.notification_top_message, "field 'mMessage' and method 'onViewClicked'");
    target.mMessage = finder.castView(view, R.id.notification_top_message, "field 'mMessage'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.store_my_epoint, "field 'storeMyEpoint' and method 'onViewClicked'");
    target.storeMyEpoint = finder.castView(view, R.id.store_my_epoint, "field 'storeMyEpoint'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.store_get_epoint, "field 'storeGetEpoint' and method 'onViewClicked'");
    target.storeGetEpoint = finder.castView(view, R.id.store_get_epoint, "field 'storeGetEpoint'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.store_cart, "field 'storeCart' and method 'onViewClicked'");
    target.storeCart = finder.castView(view, R.id.store_cart, "field 'storeCart'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.store_order, "field 'storeOrder' and method 'onViewClicked'");
    target.storeOrder = finder.castView(view, R.id.store_order, "field 'storeOrder'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // storeVp is stored for use but gets no click listener.
    view = finder.findRequiredView(source, R.id.store_vp, "field 'storeVp'");
    target.storeVp = finder.castView(view, R.id.store_vp, "field 'storeVp'");
    // The four tab views share the common handler, so any per-tab behaviour has to branch on the
    // clicked view's id.
    view = finder.findRequiredView(source, R.id.tab_1, "field 'tab1' and method 'onViewClicked'");
    target.tab1 = finder.castView(view, R.id.tab_1, "field 'tab1'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_2, "field 'tab2' and method 'onViewClicked'");
    target.tab2 = finder.castView(view, R.id.tab_2, "field 'tab2'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_3, "field 'tab3' and method 'onViewClicked'");
    target.tab3 = finder.castView(view, R.id.tab_3, "field 'tab3'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_4, "field 'tab4' and method 'onViewClicked'");
    target.tab4 = finder.castView(view, R.id.tab_4, "field 'tab4'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here to appbar the views are only stored, and none of them gets a click listener.
    view = finder.findRequiredView(source, R.id.layout_tab, "field 'layoutTab'");
    target.layoutTab = finder.castView(view, R.id.layout_tab, "field 'layoutTab'");
    view = finder.findRequiredView(source, R.id.tab_type, "field 'tabType'");
    target.tabType = finder.castView(view, R.id.tab_type, "field 'tabType'");
    view = finder.findRequiredView(source, R.id.iv_more, "field 'ivMore'");
    target.ivMore = finder.castView(view, R.id.iv_more, "field 'ivMore'");
    view = finder.findRequiredView(source, R.id.vp_ads, "field 'vpAds'");
    target.vpAds = finder.castView(view, R.id.vp_ads, "field 'vpAds'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'appbar'");
    target.appbar = finder.castView(view, R.id.appbar, "field 'appbar'");
    // layoutTab3 and layoutTab4 are containers that also forward their clicks to the shared
    // handler, alongside tab3 and tab4.
    view = finder.findRequiredView(source, R.id.layout_tab_3, "field 'layoutTab3' and method 'onViewClicked'");
    target.layoutTab3 = finder.castView(view, R.id.layout_tab_3, "field 'layoutTab3'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_tab_4, "field 'layoutTab4' and method 'onViewClicked'");
    target.layoutTab4 = finder.castView(view, R.id.layout_tab_4, "field 'layoutTab4'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvTabNum is the last lookup, and like the other required views a missing id stops bind with
    // an exception.
    view = finder.findRequiredView(source, R.id.tv_tab_num, "field 'tvTabNum'");
    target.tvTabNum = finder.castView(view, R.id.tv_tab_num, "field 'tvTabNum'");
  }

  /**
   * Nulls each of the nineteen fields assigned in bind, so the fragment no longer holds references
   * to views from a torn-down layout; the click listeners set on those views are not removed here.
   */
  @Override public void unbind(T target) {
    target.rlSearch = null;
    target.mMessage = null;
    target.storeMyEpoint = null;
    target.storeGetEpoint = null;
    target.storeCart = null;
    target.storeOrder = null;
    target.storeVp = null;
    target.tab1 = null;
    target.tab2 = null;
    target.tab3 = null;
    target.tab4 = null;
    target.layoutTab = null;
    target.tabType = null;
    target.ivMore = null;
    target.vpAds = null;
    target.appbar = null;
    target.layoutTab3 = null;
    target.layoutTab4 = null;
    target.tvTabNum = null;
  }
}
