/*
 * Wires the address form's views into an AddNewAddrActivity. bind looks up each required view in
 * the source by id, casts it to the field's type and stores it in the field. For the area text,
 * the default-address row and the delete text it also attaches a click listener that forwards the
 * tapped view to onViewClicked. unbind clears the same eight fields so that the activity no longer
 * holds the views.
 */
package com.example.yujian.myapplication.Activity.store;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;
import com.vondear.rxtools.view.RxTitle;

public class AddNewAddrActivity$$ViewBinder<T extends AddNewAddrActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the layout has no view with this id,
    // so every id looked up here must exist in the layout that the activity inflates before
    // binding.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.titleBar = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.edt_add_addr_name, "field 'edtAddAddrName'");
    target.nameEdit = finder.castView(view, R.id.edt_add_addr_name, "field 'edtAddAddrName'");
    view = finder.findRequiredView(source, R.id.edt_add_addr_phone, "field 'edtAddAddrPhone'");
    target.phoneEdit = finder.castView(view, R.id.edt_add_addr_phone, "field 'edtAddAddrPhone'");
    view = finder.findRequiredView(source, R.id.tv_add_addr_area, "field 'tvAddAddrArea' and method 'onViewClicked'");
    target.areaView = finder.castView(view, R.id.tv_add_addr_area, "field 'tvAddAddrArea'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // dispatched, so a fast double tap reaches onViewClicked once. The listener captures target,
    // which is why the parameter is final.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edt_add_addr_detail, "field 'edtAddAddrDetail'");
    target.detailEdit = finder.castView(view, R.id.edt_add_addr_detail, "field 'edtAddAddrDetail'");
    view = finder.findRequiredView(source, R.id.cb_add_addr_default, "field 'cbAddAddrDefault'");
    target.defaultCheck = finder.castView(view, R.id.cb_add_addr_default, "field 'cbAddAddrDefault'");
    view = finder.findRequiredView(source, R.id.layout_add_addr_default, "field 'layoutAddAddrDefault' and method 'onViewClicked'");
    target.defaultLayout = finder.castView(view, R.id.layout_add_addr_default, "field 'layoutAddAddrDefault'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_add_addr_del, "field 'tvAddAddrDel' and method 'onViewClicked'");
    target.deleteView = finder.castView(view, R.id.tv_add_addr_del, "field 'tvAddAddrDel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are nulled here; the click listeners set on the views in bind stay attached to
   * those views.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.nameEdit = null;
    target.phoneEdit = null;
    target.areaView = null;
    target.detailEdit = null;
    target.defaultCheck = null;
    target.defaultLayout = null;
    target.deleteView = null;
  }
}
