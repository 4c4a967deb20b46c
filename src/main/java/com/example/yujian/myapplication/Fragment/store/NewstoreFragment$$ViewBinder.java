/*
 * Connects NewstoreFragment's annotated view fields to the views of its inflated layout and sends
 * clicks on seven of them to the fragment's single onViewClicked handler. bind must run after the
 * layout exists, because it looks every view up in source. unbind later clears the same fifteen
 * fields, so the fragment stops holding views once its layout is gone.
 */
package com.example.yujian.myapplication.Fragment.store;

import android.view.View;

import com.example.yujian.myapplication.R;

public class NewstoreFragment$$ViewBinder<T extends com.example.yujian.myapplication.Fragment.store.NewstoreFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up in source through finder, cast to the field's declared type and assigned
   * on target. The quoted text is used only in the error that findRequiredView raises when an id
   * is missing from the layout. Renaming a layout id without changing both sides therefore fails
   * here, at bind time, rather than later when the field is used.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_search, "field 'rlSearch' and method 'onViewClicked'");
    target.rlSearch = finder.castView(view, R.id.rl_search, "field 'rlSearch'");
    // DebouncingOnClickListener drops repeated clicks that arrive before the main thread has
    // re-enabled it, so a quick double tap does not open the same screen twice. Every listener
    // here passes the clicked view on, and onViewClicked tells the views apart by id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.notification_top_message, "field 'mMessage' and method 'onViewClicked'");
    target.mMessage = finder.castView(view, R.id.notification_top_message, "field 'mMessage'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.store_my_epoint, "field 'storeMyEpoint' and method 'onViewClicked'");
    target.storeMyEpoint = finder.castView(view, R.id.store_my_epoint, "field 'storeMyEpoint'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.store_get_epoint, "field 'storeGetEpoint' and method 'onViewClicked'");
    target.storeGetEpoint = finder.castView(view, R.id.store_get_epoint, "field 'storeGetEpoint'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.store_cart, "field 'storeCart' and method 'onViewClicked'");
    target.storeCart = finder.castView(view, R.id.store_cart, "field 'storeCart'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.store_order, "field 'storeOrder' and method 'onViewClicked'");
    target.storeOrder = finder.castView(view, R.id.store_order, "field 'storeOrder'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The remaining eight fields, through refreshLayout, are bound for reading only and get no
    // click listener.
    view = finder.findRequiredView(source, R.id.tab_type, "field 'tabType'");
    target.tabType = finder.castView(view, R.id.tab_type, "field 'tabType'");
    view = finder.findRequiredView(source, R.id.iv_more, "field 'ivMore'");
    target.ivMore = finder.castView(view, R.id.iv_more, "field 'ivMore'");
    view = finder.findRequiredView(source, R.id.vp_ads, "field 'vpAds'");
    target.vpAds = finder.castView(view, R.id.vp_ads, "field 'vpAds'");
    view = finder.findRequiredView(source, R.id.tv_tab_num, "field 'tvTabNum'");
    target.tvTabNum = finder.castView(view, R.id.tv_tab_num, "field 'tvTabNum'");
    view = finder.findRequiredView(source, R.id.store_hot_list, "field 'storeHotList'");
    target.storeHotList = finder.castView(view, R.id.store_hot_list, "field 'storeHotList'");
    view = finder.findRequiredView(source, R.id.store_recommend_list, "field 'storeRecommendList'");
    target.storeRecommendList = finder.castView(view, R.id.store_recommend_list, "field 'storeRecommendList'");
    view = finder.findRequiredView(source, R.id.store_sort_list, "field 'storeSortList'");
    target.storeSortList = finder.castView(view, R.id.store_sort_list, "field 'storeSortList'");
    view = finder.findRequiredView(source, R.id.store_recommend_alllist, "field 'storeRecommendAlllist' and method 'onViewClicked'");
    target.storeRecommendAlllist = finder.castView(view, R.id.store_recommend_alllist, "field 'storeRecommendAlllist'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
  }

  /**
   * Clears only the fields. The click listeners stay attached to the views and keep a reference to
   * target for as long as those views exist.
   */
  @Override public void unbind(T target) {
    target.rlSearch = null;
    target.mMessage = null;
    target.storeMyEpoint = null;
    target.storeGetEpoint = null;
    target.storeCart = null;
    target.storeOrder = null;
    target.tabType = null;
    target.ivMore = null;
    target.vpAds = null;
    target.tvTabNum = null;
    target.storeHotList = null;
    target.storeRecommendList = null;
    target.storeSortList = null;
    target.storeRecommendAlllist = null;
    target.refreshLayout = null;
  }
}
