/*
 * Extends the library tab strip so that the tab of the pager's current page gets a separate text
 * color. The constructor puts one listener of its own on the parent. That listener recolors the
 * tabs on each page selection and then forwards every event to the caller's listener, which
 * setOnPageChangeListener only stores. setViewPager keeps the pager so that its current item can
 * be read. Each parent call that restyles the tabs is followed by updateSelectedTab, which applies
 * the selected color again.
 */
package com.example.yujian.myapplication.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * com.astuetz.PagerSlidingTabStrip that can also give the selected tab its own text color.
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {
    /**
     * Kept only to read getCurrentItem; it stays null until setViewPager is called.
     */
    private ViewPager mPager;
    /**
     * The caller's listener; each call replaces the earlier one, and while it is null the events
     * only drive the recoloring.
     */
    private ViewPager.OnPageChangeListener mListener;
    /**
     * Null until setSelectedTabTextColor is called; until then every tab keeps the normal color.
     */
    private Integer mSelectedTabTextColor;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The strip forwards page changes to this one listener; the caller's own listener is
        // called from it.
        super.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mListener != null) {
                    mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The tabs are recolored before the caller's listener runs.
                updateSelectedTab();
                if (mListener != null) {
                    mListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mListener != null) {
                    mListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * @param colorRes color resource, e.g. R.color.white
     */
    public void setSelectedTabTextColor(int colorRes) {
        // Resolved to a color value once, here; the resource id itself is not kept.
        mSelectedTabTextColor = getResources().getColor(colorRes);
        updateSelectedTab();
    }

    @Override
    public void setViewPager(ViewPager pager) {
        mPager = pager;
        super.setViewPager(pager);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Does not call super, so the parent keeps the forwarding listener set in the constructor.
        mListener = listener;
    }

    // The parent restyles every tab in these, so the selected color is put back afterwards.
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        updateSelectedTab();
    }

    @Override
    public void setTextColor(int textColor) {
        super.setTextColor(textColor);
        updateSelectedTab();
    }

    @Override
    public void setTextColorResource(int resId) {
        super.setTextColorResource(resId);
        updateSelectedTab();
    }

    @Override
    public void setTextSize(int textSizePx) {
        super.setTextSize(textSizePx);
        updateSelectedTab();
    }

    private void updateSelectedTab() {
        // Nothing to do until a color is chosen, a pager is set and the parent has added its tab
        // row as child 0.
        if (mSelectedTabTextColor == null || mPager == null || getChildCount() == 0) {
            return;
        }
        // The tab row is the strip's first child, and child i in it is the tab for page i. With
        // current item 2, only the third TextView gets the selected color and every other tab gets
        // getTextColor().
        LinearLayout tabs = (LinearLayout) getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Views that are not TextViews are skipped, but they still take up an index, so
            // indices stay matched to pages.
            if (tabs.getChildAt(i) instanceof TextView) {
                ((TextView) tabs.getChildAt(i)).setTextColor(i == mPager.getCurrentItem() ? mSelectedTabTextColor : getTextColor());
            }
        }
    }
}
