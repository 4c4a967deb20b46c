/*
 * Connects the store product screen's layout to its fields and click handler. bind looks up 22
 * views by resource id in the source, casts each to its field's type and stores it on the target
 * activity. The six clickable views (the two back icons, service, cart, add-cart and buy buttons)
 * each get a listener that forwards to target.onViewClicked. unbind clears the same 22 fields, so
 * the activity must not use them after it runs.
 */
package com.example.yujian.myapplication.Activity.store;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;

/**
 * T is generic so this binder works for this activity type or a subclass; bind and unbind write
 * straight to the activity's package-visible fields.
 */
public class GoodsHotDetailActivity$$ViewBinder<T extends com.example.yujian.myapplication.Activity.store.GoodsHotDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View variable is reused for every lookup. Each step finds a view by id, casts it, and
    // assigns it.
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the source,
    // so every one of these ids must exist in the layout. castView reports a wrong view type the
    // same way.
    view = finder.findRequiredView(source, R.id.appbar, "field 'appbar'");
    target.appBar = (AppBarLayout) finder.castView(view, R.id.appbar, "field 'appbar'");
    view = finder.findRequiredView(source, R.id.store_tab, "field 'storeTab'");
    target.storeTab = (TabLayout) finder.castView(view, R.id.store_tab, "field 'storeTab'");
    view = finder.findRequiredView(source, R.id.layout_top_tab, "field 'layoutTopTab'");
    target.layoutTopTab = (RelativeLayout) finder.castView(view, R.id.layout_top_tab, "field 'layoutTopTab'");
    // The description names both the field and onViewClicked, so an error message covers both
    // bindings made from this view.
    view = finder.findRequiredView(source, R.id.store_service, "field 'storeService' and method 'onViewClicked'");
    target.storeService = (RTextView) finder.castView(view, R.id.store_service, "field 'storeService'");
    // ButterKnife's debouncing ignores further clicks until the main thread's next posted task
    // turns clicks back on. A fast double tap therefore calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All six listeners call the same method, which branches on the clicked view's id.
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.store_cart, "field 'storeCart' and method 'onViewClicked'");
    target.storeCart = (RTextView) finder.castView(view, R.id.store_cart, "field 'storeCart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.store_add_cart, "field 'storeAddCart' and method 'onViewClicked'");
    target.storeAddCart = (RTextView) finder.castView(view, R.id.store_add_cart, "field 'storeAddCart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.store_buy, "field 'storeBuy' and method 'onViewClicked'");
    target.storeBuy = (RTextView) finder.castView(view, R.id.store_buy, "field 'storeBuy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.store_bottom, "field 'storeBottom'");
    target.storeBottom = (LinearLayout) finder.castView(view, R.id.store_bottom, "field 'storeBottom'");
    view = finder.findRequiredView(source, R.id.vp_goods, "field 'vpGoods'");
    target.vpGoods = (ViewPager) finder.castView(view, R.id.vp_goods, "field 'vpGoods'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = (TextView) finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_discount, "field 'tvDiscount'");
    target.tvDiscount = (RTextView) finder.castView(view, R.id.tv_discount, "field 'tvDiscount'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (RTextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_brand, "field 'tvBrand'");
    target.tvBrand = (TextView) finder.castView(view, R.id.tv_brand, "field 'tvBrand'");
    view = finder.findRequiredView(source, R.id.wv_detail, "field 'wvDetail'");
    target.wvDetail = (WebView) finder.castView(view, R.id.wv_detail, "field 'wvDetail'");
    view = finder.findRequiredView(source, R.id.tv_pic_pos, "field 'tvPicPos'");
    target.tvPicPos = (RTextView) finder.castView(view, R.id.tv_pic_pos, "field 'tvPicPos'");
    view = finder.findRequiredView(source, R.id.iv_goods_back, "field 'ivGoodsBack' and method 'onViewClicked'");
    target.ivGoodsBack = (ImageView) finder.castView(view, R.id.iv_goods_back, "field 'ivGoodsBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_goods_tab_back, "field 'ivGoodsTabBack' and method 'onViewClicked'");
    target.ivGoodsTabBack = (ImageView) finder.castView(view, R.id.iv_goods_tab_back, "field 'ivGoodsTabBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.sv_goods_detail, "field 'svGoodsDetail'");
    target.svGoodsDetail = (NestedScrollView) finder.castView(view, R.id.sv_goods_detail, "field 'svGoodsDetail'");
    view = finder.findRequiredView(source, R.id.layout_goods_price, "field 'layoutGoodsPrice'");
    target.layoutGoodsPrice = (LinearLayout) finder.castView(view, R.id.layout_goods_price, "field 'layoutGoodsPrice'");
    view = finder.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    // viewLine is declared as a plain View, so it is stored without a cast.
    target.viewLine = view;
    view = finder.findRequiredView(source, R.id.layout_root, "field 'layoutRoot'");
    target.layoutRoot = (RelativeLayout) finder.castView(view, R.id.layout_root, "field 'layoutRoot'");
    view = finder.findRequiredView(source, R.id.tv_tab_num, "field 'tvTabNum'");
    target.tvTabNum = (TextView) finder.castView(view, R.id.tv_tab_num, "field 'tvTabNum'");
  }

  @Override
  public void unbind(T target) {
    // unbind only nulls the fields. The click listeners set in bind stay attached to the views.
    target.appBar = null;
    target.storeTab = null;
    target.layoutTopTab = null;
    target.storeService = null;
    target.storeCart = null;
    target.storeAddCart = null;
    target.storeBuy = null;
    target.storeBottom = null;
    target.vpGoods = null;
    target.tvPrice = null;
    target.tvDiscount = null;
    target.tvName = null;
    target.tvBrand = null;
    target.wvDetail = null;
    target.tvPicPos = null;
    target.ivGoodsBack = null;
    target.ivGoodsTabBack = null;
    target.svGoodsDetail = null;
    target.layoutGoodsPrice = null;
    target.viewLine = null;
    target.layoutRoot = null;
    target.tvTabNum = null;
  }
}
