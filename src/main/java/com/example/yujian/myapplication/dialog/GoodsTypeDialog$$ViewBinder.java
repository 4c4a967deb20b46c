/*
 * Connects a GoodsTypeDialog's view fields to the views in its content layout and sends clicks on
 * two of them back to the dialog. bind looks up each required view by resource id, casts it to the
 * field's type and stores it on the target. unbind clears the same six fields. The quoted text
 * passed with each lookup only names the field or method in the error ButterKnife raises when a
 * view is missing or has the wrong type.
 */
package com.example.yujian.myapplication.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.AmountView;
import com.example.yujian.myapplication.View.LabelsView;
import com.example.yujian.myapplication.View.RTextView;
import com.example.yujian.myapplication.View.SquareImageView;

public class GoodsTypeDialog$$ViewBinder<T extends GoodsTypeDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.store_goods_img, "field 'storeGoodsImg' and method 'onViewClicked'");
        target.goodsImage = (SquareImageView) finder.castView(view, R.id.store_goods_img, "field 'storeGoodsImg'");
        // The product image and the confirm button get the same kind of debounced listener, which
        // forwards to onViewClicked; the dialog then tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.lab_type, "field 'labType'");
        target.labelsView = (LabelsView) finder.castView(view, R.id.lab_type, "field 'labType'");
        view = finder.findRequiredView(source, R.id.tv_store_type_sure, "field 'tvStoreTypeSure' and method 'onViewClicked'");
        target.submitButton = (RTextView) finder.castView(view, R.id.tv_store_type_sure, "field 'tvStoreTypeSure'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_goods_price, "field 'tvGoodsPrice'");
        target.priceView = (TextView) finder.castView(view, R.id.tv_goods_price, "field 'tvGoodsPrice'");
        view = finder.findRequiredView(source, R.id.tv_goods_classify, "field 'tvGoodsClassify'");
        target.classifyView = (TextView) finder.castView(view, R.id.tv_goods_classify, "field 'tvGoodsClassify'");
        view = finder.findRequiredView(source, R.id.amount_view, "field 'amountView'");
        target.amountView = (AmountView) finder.castView(view, R.id.amount_view, "field 'amountView'");
    }

    @Override
    public void unbind(T target) {
        target.goodsImage = null;
        target.labelsView = null;
        target.submitButton = null;
        target.priceView = null;
        target.classifyView = null;
        target.amountView = null;
    }
}
