/*
 * Pages through a fixed list of ready-made ImageViews and uses each ImageView itself as the page
 * key. isViewFromObject therefore matches by identity, and destroyItem removes the same view that
 * instantiateItem added. A null list gives zero pages.
 */
package com.example.yujian.myapplication.Adapter.store;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class GoodsDetailAdapter extends PagerAdapter {

    private List<ImageView> imageViews;

    public GoodsDetailAdapter(List<ImageView> imageViews) {
        this.imageViews = imageViews;
    }

    @Override
    public int getCount() {
        return imageViews != null ? imageViews.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * A view can have only one parent, so each list entry must be a distinct ImageView.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(imageViews.get(position),0);
        return imageViews.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(imageViews.get(position));
    }

    @Override
    public void finishUpdate(View container) {
        container.postInvalidate();
    }

    @Override
    public float getPageWidth(int position) {
        return 1;
    }
}
