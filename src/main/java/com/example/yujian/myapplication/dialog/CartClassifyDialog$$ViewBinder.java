/*
 * Attaches the six views of a CartClassifyDialog. bind looks each one up by id in the source and
 * casts it to the type of the dialog field it is stored in. Only the confirm view
 * tv_store_type_sure gets a click listener, a DebouncingOnClickListener that hands the clicked
 * view to onViewClicked. Any id absent from the inflated layout makes findRequiredView fail, so
 * the layout must contain all six. unbind clears every one of the six fields.
 */
package com.example.yujian.myapplication.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.yujian.myapplication.R;

public class CartClassifyDialog$$ViewBinder<T extends com.example.yujian.myapplication.dialog.CartClassifyDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.store_goods_img, "field 'storeGoodsImg'");
    target.storeGoodsImg = finder.castView(view, R.id.store_goods_img, "field 'storeGoodsImg'");
    view = finder.findRequiredView(source, R.id.lab_type, "field 'labType'");
    target.labType = finder.castView(view, R.id.lab_type, "field 'labType'");
    view = finder.findRequiredView(source, R.id.tv_store_type_sure, "field 'tvStoreTypeSure' and method 'onViewClicked'");
    target.tvStoreTypeSure = finder.castView(view, R.id.tv_store_type_sure, "field 'tvStoreTypeSure'");
    // The other five views get no listener here; the dialog reacts to label selection through
    // labType's own listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_goods_price, "field 'tvGoodsPrice'");
    target.tvGoodsPrice = finder.castView(view, R.id.tv_goods_price, "field 'tvGoodsPrice'");
    view = finder.findRequiredView(source, R.id.tv_goods_classify, "field 'tvGoodsClassify'");
    target.tvGoodsClassify = finder.castView(view, R.id.tv_goods_classify, "field 'tvGoodsClassify'");
    view = finder.findRequiredView(source, R.id.layout_num, "field 'layoutNum'");
    target.layoutNum = finder.castView(view, R.id.layout_num, "field 'layoutNum'");
  }

  @Override
  public void unbind(T target) {
    target.storeGoodsImg = null;
    target.labType = null;
    target.tvStoreTypeSure = null;
    target.tvGoodsPrice = null;
    target.tvGoodsClassify = null;
    target.layoutNum = null;
  }
}
