/*
 * Pages of the user's training camps: each page is a fragment from the supplied list, titled by
 * its position from a fixed two-entry array.
 */
package com.example.yujian.myapplication.Adapter.camp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 我的训练营 pagerAdapter：学习中 / 已结束
 */
public class CampListPagerAdapter extends FragmentPagerAdapter {

    /**
     * Titles are matched by index, so the fragment list should hold at most two pages; a third
     * would ask getPageTitle for an index past this array.
     */
    private final String[] Titles = {"学习中", "已结束"};
    private List<Fragment> mFragmentList;

    public CampListPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }
}
