/*
 * Supplies the four order-state tabs to a ViewPager: all orders, awaiting payment, awaiting
 * shipment and shipped. The Titles array sets the page count, and getItem maps each position to
 * the matching fragment's getInstance.
 */
package com.example.yujian.myapplication.Adapter.store;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.example.yujian.myapplication.Fragment.store.OrderStateAllFragment;
import com.example.yujian.myapplication.Fragment.store.OrderStateNoPayFragment;
import com.example.yujian.myapplication.Fragment.store.OrderStateNoShippedFragment;
import com.example.yujian.myapplication.Fragment.store.OrderStateShippedFragment;

/**
 * 订单状态 pagerAdapter
 */
public class OrderStatePagerAdapter extends FragmentPagerAdapter {

    /**
     * Only the array's length is read in this class, which gives a count of 4.
     */
    private final String[] Titles = {"全部订单", "待付款", "待发货", "已发货",};

    public OrderStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return Titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 3 follow the order of Titles.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = OrderStateAllFragment.getInstance();
                break;
            case 1:
                fragment = OrderStateNoPayFragment.getInstance();
                break;
            case 2:
                fragment = OrderStateNoShippedFragment.getInstance();
                break;
            case 3:
                fragment = OrderStateShippedFragment.getInstance();
                break;
        }
        return fragment;
    }

    /**
     * Because super is not called, FragmentPagerAdapter does not detach a page's fragment when it
     * scrolls out of range, so each fragment keeps its view.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
