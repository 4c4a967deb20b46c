/*
 * Shows a prebuilt list of ImageViews as ViewPager pages, each 70% of the pager width so that
 * neighbouring pages show at the sides. Each view is returned as its own page key, which is why
 * isViewFromObject compares by identity.
 */
package com.example.yujian.myapplication.Adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NewsAdsPagerAdapter extends PagerAdapter {
    private List<ImageView> imageViews;

    public NewsAdsPagerAdapter(List<ImageView> imageViews) {
        this.imageViews = imageViews;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager)container).removeView(imageViews.get(position));
    }

    @Override
    public void finishUpdate(View container) {
        // Requests a redraw of the pager after each update pass.
        container.postInvalidate();

    }

    @Override
    public float getPageWidth(int position) {
        return 0.7f;
    }

    @Override
    public int getCount() {
        return imageViews != null ? imageViews.size() : 0;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager)container).addView(imageViews.get(position),
                0);
        return imageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
