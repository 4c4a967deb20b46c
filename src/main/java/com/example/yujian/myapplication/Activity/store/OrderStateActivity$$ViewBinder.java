/*
 * Attaches four views of OrderStateActivity to the target's fields by id: the title bar, tab
 * strip, pager and top message view. unbind nulls the same four fields, so the activity stops
 * holding them.
 */
package com.example.yujian.myapplication.Activity.store;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.MessageTapVIew;
import com.vondear.rxtools.view.RxTitle;

public class OrderStateActivity$$ViewBinder<T extends OrderStateActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required. A missing id stops binding with the quoted field name in the
        // error, and the later lookups are never reached.
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.titleBar = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.tab_order, "field 'tabOrder'");
        target.tabLayout = finder.castView(view, R.id.tab_order, "field 'tabOrder'");
        view = finder.findRequiredView(source, R.id.vp_order, "field 'vpOrder'");
        target.viewPager = finder.castView(view, R.id.vp_order, "field 'vpOrder'");
        view = finder.findRequiredView(source, R.id.notification_top_message, "field 'mMessage'");
        target.messageView = finder.castView(view, R.id.notification_top_message, "field 'mMessage'");
    }

    @Override
    public void unbind(T target) {
        // Only fields are cleared here. This binder attaches no listeners.
        target.titleBar = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.messageView = null;
    }
}
