/*
 * Shows a single search-results page for the keyword given at construction. getItem builds that
 * page through SearchStoreFragment.getInstance with the stored keyword, whatever the position.
 */
package com.example.yujian.myapplication.Adapter.store;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.example.yujian.myapplication.Fragment.store.SearchStoreFragment;

/**
 * 搜索商场ViewPager Adapter
 */

public class SearchStoreAdapter extends FragmentPagerAdapter {
    private String keyword;

    public SearchStoreAdapter(FragmentManager fm,String keyword) {
        super(fm);
        this.keyword = keyword;
    }

    @Override
    public Fragment getItem(int position) {

        return SearchStoreFragment.getInstance(keyword);
    }

    /**
     * Because super is not called, FragmentPagerAdapter does not detach the page's fragment.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public int getCount() {
        // Always one page, so getItem only ever sees position 0.
        return 1;
    }
}
