/*
 * Pages through a prebuilt list of ImageViews for store ads, handing each view itself to the
 * ViewPager as the page key. instantiateItem adds the view and returns it, isViewFromObject
 * matches by identity, and destroyItem removes the same view again.
 */
package com.example.yujian.myapplication.Adapter.store;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * 店铺广告Adapter
 */

public class StoreAdsAdapter extends PagerAdapter {

    /**
     * When the list is null, getCount reports zero pages.
     */
    private List<ImageView> imageViews = null;

    public StoreAdsAdapter(List<ImageView> imageViews) {
        this.imageViews = imageViews;
    }

    /**
     * PagerAdapter's ViewGroup versions delegate to these View-parameter overloads, so the pager
     * reaches them.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(imageViews.get(position));
    }

    @Override
    public void finishUpdate(View arg0) {
        // Asks the pager to redraw after each batch of page changes.
        arg0.postInvalidate();
    }

    @Override
    public float getPageWidth(int position) {
        // Each page fills the full width of the pager.
        return 1f;
    }

    @Override
    public int getCount() {
        return imageViews != null ? imageViews.size() : 0;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(imageViews.get(position), 0);
        return imageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The key returned by instantiateItem is the ImageView itself, so a reference comparison
        // is enough.
        return arg0 == arg1;
    }

}
