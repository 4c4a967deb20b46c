/*
 * ButterKnife binder that fills OrderStateAllFragment's order list, refresh layout and loading
 * layout from a view hierarchy, and clears them again. bind must run before the fragment uses
 * those fields, and unbind sets all three back to null.
 */
package com.example.yujian.myapplication.Fragment.store;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.LoadDataLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OrderStateAllFragment$$ViewBinder<T extends OrderStateAllFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with an exception naming the field when the id is absent, and
        // castView reports a view of the wrong type the same way.
        view = (View) finder.findRequiredView(source, R.id.rv_orderstate, "field 'rvOrderstate'");
        target.orderRecyclerView = (RecyclerView) finder.castView(view, R.id.rv_orderstate, "field 'rvOrderstate'");
        view = (View) finder.findRequiredView(source, R.id.rl_order, "field 'rlOrder'");
        target.orderRefreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.rl_order, "field 'rlOrder'");
        view = (View) finder.findRequiredView(source, R.id.loadlayout, "field 'loadlayout'");
        target.loadDataLayout = (LoadDataLayout) finder.castView(view, R.id.loadlayout, "field 'loadlayout'");
    }

    @Override
    public void unbind(T target) {
        // Dropping the references keeps the target from holding on to the views it was bound to.
        target.orderRecyclerView = null;
        target.orderRefreshLayout = null;
        target.loadDataLayout = null;
    }
}
