/*
 * Shows full-screen images in a ViewPager. The list of image URLs comes from the pics extra, and
 * the pager opens at current_position. Each page is a new ImageView that Picasso fills, added to
 * the container when the page is created and removed when it is destroyed.
 */
package com.example.yujian.myapplication.Activity.illcase;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.yujian.myapplication.Activity.ForegroundActivity;
import com.example.yujian.myapplication.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 图片浏览：extra pics 图片地址列表，current_position 打开时显示第几张
 */
public class GalleryshowActivity extends ForegroundActivity {

    private ViewPager mViewPager;
    private List<String> mPics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galleryshow);
        // The pics extra must hold a serializable List of URL strings, because getCount and
        // instantiateItem both read it.
        mPics = (List<String>) getIntent().getSerializableExtra("pics");
        mViewPager = (ViewPager) findViewById(R.id.galleryshow_pager);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPics.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page object returned by instantiateItem is the ImageView itself, so identity
                // is the test here.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(GalleryshowActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Picasso.with(GalleryshowActivity.this).load(mPics.get(position)).into(imageView);
                // The view must be added to the container here, and destroyItem removes the same
                // object.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Called after the adapter is set, so there are pages to move to. A missing extra starts
        // at page 0.
        mViewPager.setCurrentItem(getIntent().getIntExtra("current_position", 0));
    }
}
