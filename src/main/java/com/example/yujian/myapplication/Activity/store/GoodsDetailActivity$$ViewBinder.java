/*
 * Connects a GoodsDetailActivity instance to its inflated layout. bind looks up each required view
 * by id in the source, casts it to the type of the matching target field and stores it there. For
 * six of the ids it also installs a debouncing click listener that forwards to the target's
 * onViewClicked. unbind sets the same 22 fields back to null, so the activity stops holding its
 * views, and any field read after unbind and before the next bind is null.
 */
package com.example.yujian.myapplication.Activity.store;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.yujian.myapplication.R;

/**
 * Generic over T so that any subclass of the activity can use the same binder. It writes the
 * fields directly, which works because they are package-private and the binder sits in the same
 * package.
 */
public class GoodsDetailActivity$$ViewBinder<T extends com.example.yujian.myapplication.Activity.store.GoodsDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each cast result goes straight into its field, so
    // nothing else keeps it.
    View view;
    view = finder.findRequiredView(source, R.id.appbar, "field 'appbar'");
    target.appBarLayout = finder.castView(view, R.id.appbar, "field 'appbar'");
    view = finder.findRequiredView(source, R.id.store_tab, "field 'storeTab'");
    target.storeTab = finder.castView(view, R.id.store_tab, "field 'storeTab'");
    view = finder.findRequiredView(source, R.id.layout_top_tab, "field 'layoutTopTab'");
    target.layoutTopTab = finder.castView(view, R.id.layout_top_tab, "field 'layoutTopTab'");
    // The description names both the field and the click method, so an error for a missing view
    // points at both uses of the id.
    view = finder.findRequiredView(source, R.id.store_service, "field 'storeService' and method 'onViewClicked'");
    target.storeService = finder.castView(view, R.id.store_service, "field 'storeService'");
    // The debouncing listener suppresses rapid repeat clicks, so a double tap on the buy or cart
    // buttons does not open the dialog or a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        // All six listeners call the same handler, which tells the buttons apart by v.getId().
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.store_cart, "field 'storeCart' and method 'onViewClicked'");
    target.storeCart = finder.castView(view, R.id.store_cart, "field 'storeCart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.store_add_cart, "field 'storeAddCart' and method 'onViewClicked'");
    target.storeAddCart = finder.castView(view, R.id.store_add_cart, "field 'storeAddCart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.store_buy, "field 'storeBuy' and method 'onViewClicked'");
    target.storeBuy = finder.castView(view, R.id.store_buy, "field 'storeBuy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.store_bottom, "field 'storeBottom'");
    target.storeBottom = finder.castView(view, R.id.store_bottom, "field 'storeBottom'");
    view = finder.findRequiredView(source, R.id.vp_goods, "field 'vpGoods'");
    target.vpGoods = finder.castView(view, R.id.vp_goods, "field 'vpGoods'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_discount, "field 'tvDiscount'");
    target.tvDiscount = finder.castView(view, R.id.tv_discount, "field 'tvDiscount'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_brand, "field 'tvBrand'");
    target.tvBrand = finder.castView(view, R.id.tv_brand, "field 'tvBrand'");
    view = finder.findRequiredView(source, R.id.wv_detail, "field 'wvDetail'");
    target.wvDetail = finder.castView(view, R.id.wv_detail, "field 'wvDetail'");
    view = finder.findRequiredView(source, R.id.tv_pic_pos, "field 'tvPicPos'");
    target.tvPicPos = finder.castView(view, R.id.tv_pic_pos, "field 'tvPicPos'");
    view = finder.findRequiredView(source, R.id.iv_goods_back, "field 'ivGoodsBack' and method 'onViewClicked'");
    target.ivGoodsBack = finder.castView(view, R.id.iv_goods_back, "field 'ivGoodsBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_goods_tab_back, "field 'ivGoodsTabBack' and method 'onViewClicked'");
    target.ivGoodsTabBack = finder.castView(view, R.id.iv_goods_tab_back, "field 'ivGoodsTabBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.sv_goods_detail, "field 'svGoodsDetail'");
    target.svGoodsDetail = finder.castView(view, R.id.sv_goods_detail, "field 'svGoodsDetail'");
    view = finder.findRequiredView(source, R.id.layout_goods_price, "field 'layoutGoodsPrice'");
    target.layoutGoodsPrice = finder.castView(view, R.id.layout_goods_price, "field 'layoutGoodsPrice'");
    view = finder.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    // viewLine is declared as a plain View in the activity, so the found view is stored without a
    // cast.
    target.viewLine = view;
    view = finder.findRequiredView(source, R.id.layout_root, "field 'layoutRoot'");
    target.layoutRoot = finder.castView(view, R.id.layout_root, "field 'layoutRoot'");
    view = finder.findRequiredView(source, R.id.tv_tab_num, "field 'tvTabNum'");
    target.tvTabNum = finder.castView(view, R.id.tv_tab_num, "field 'tvTabNum'");
  }

  @Override
  public void unbind(T target) {
    target.appBarLayout = null;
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
