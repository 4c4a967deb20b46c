/*
 * Connects the store search screen's fields to views found by id in its layout, and routes clicks
 * to its single click handler. bind looks up each of thirteen views as a required view, casts it
 * to the field's type and assigns it to the target. Seven of them also get a click listener that
 * calls onViewClicked: the four tabs, the delete text and the two tab wrapper layouts. unbind sets
 * those same thirteen fields back to null.
 */
package com.example.yujian.myapplication.Activity.store;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;
import com.vondear.rxtools.view.RxTitle;

/**
 * T is bounded to StoreSearchActivity so the assignments can reach its package-private fields
 * directly, which works because this class sits in the same package.
 */
public class StoreSearchActivity$$ViewBinder<T extends com.example.yujian.myapplication.Activity.store.StoreSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception carrying the given description when the id is missing
    // from the layout, so one absent id stops bind at that view.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    // The view with id title goes into the field titleBar, even though the description text calls
    // it 'title'.
    target.titleBar = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tab_1, "field 'tab1' and method 'onViewClicked'");
    target.tab1 = finder.castView(view, R.id.tab_1, "field 'tab1'");
    // All seven listeners forward to the same onViewClicked, which tells the sources apart by view
    // id; DebouncingOnClickListener ignores rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_2, "field 'tab2' and method 'onViewClicked'");
    target.tab2 = finder.castView(view, R.id.tab_2, "field 'tab2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_3, "field 'tab3' and method 'onViewClicked'");
    target.tab3 = finder.castView(view, R.id.tab_3, "field 'tab3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_4, "field 'tab4' and method 'onViewClicked'");
    target.tab4 = finder.castView(view, R.id.tab_4, "field 'tab4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_tab, "field 'layoutTab'");
    target.layoutTab = finder.castView(view, R.id.layout_tab, "field 'layoutTab'");
    view = finder.findRequiredView(source, R.id.store_search_vp, "field 'storeSearchVp'");
    target.storeSearchVp = finder.castView(view, R.id.store_search_vp, "field 'storeSearchVp'");
    view = finder.findRequiredView(source, R.id.layout_content, "field 'layoutContent'");
    target.layoutContent = finder.castView(view, R.id.layout_content, "field 'layoutContent'");
    view = finder.findRequiredView(source, R.id.search_history, "field 'searchHistory'");
    target.searchHistory = finder.castView(view, R.id.search_history, "field 'searchHistory'");
    view = finder.findRequiredView(source, R.id.rv_history, "field 'rvHistory'");
    target.rvHistory = finder.castView(view, R.id.rv_history, "field 'rvHistory'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = finder.castView(view, R.id.tv_delete, "field 'tvDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // layoutTab3 and layoutTab4 get their own listeners besides tab3 and tab4, so a tap on either
    // the wrapper or the tab reaches the handler; onViewClicked treats each pair as one case.
    view = finder.findRequiredView(source, R.id.layout_tab_3, "field 'layoutTab3' and method 'onViewClicked'");
    target.layoutTab3 = finder.castView(view, R.id.layout_tab_3, "field 'layoutTab3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_tab_4, "field 'layoutTab4' and method 'onViewClicked'");
    target.layoutTab4 = finder.castView(view, R.id.layout_tab_4, "field 'layoutTab4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the field references are cleared; the click listeners set in bind stay on the views.
    target.titleBar = null;
    target.tab1 = null;
    target.tab2 = null;
    target.tab3 = null;
    target.tab4 = null;
    target.layoutTab = null;
    target.storeSearchVp = null;
    target.layoutContent = null;
    target.searchHistory = null;
    target.rvHistory = null;
    target.tvDelete = null;
    target.layoutTab3 = null;
    target.layoutTab4 = null;
  }
}
