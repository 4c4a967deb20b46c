/*
 * Supplies eight tabbed pages to a ViewPager through FragmentStatePagerAdapter, taking titles from
 * a fixed array that also sets the page count. getItem maps each position to a fragment type.
 * instantiateItem empties the base adapter's cached fragments and saved states before delegating,
 * so the base class calls getItem for a fresh fragment each time. destroyItem removes pages
 * through each fragment's own manager in place of the base class's bookkeeping.
 */
package com.example.yujian.myapplication.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import com.example.yujian.myapplication.Fragment.illcase.IllcaseitemFragment;
import com.example.yujian.myapplication.Fragment.illcase.NewsRecommendItemFragment;
import com.example.yujian.myapplication.Fragment.illcase.NewsitemFragment;
import com.example.yujian.myapplication.Fragment.illcase.TopuserFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ZixunFragmentPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * getCount and getPageTitle read this array directly, and the position branches in getItem
     * assume exactly this order of eight entries.
     */
    private String[] Titles = { "热门", "最新", "口腔圈", "病例", "资料/进展/指南",
            "开业/管理/营销", "科普常识", "考试交流" };

    public ZixunFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return Titles.length;
    }


    @Override
    public Fragment getItem(int position) {
        Log.i("yj","getItem1");
        Fragment fragment;
        // Position 0 builds a new TopuserFragment and position 1 takes whatever getInstance
        // returns; only these two branches reach the final return.
        if (position==0){
            fragment = TopuserFragment.newInstance();

        } else if (position==1){
            NewsRecommendItemFragment newsitemFragment = NewsRecommendItemFragment.getInstance();
            fragment = newsitemFragment;

        } else if (position==3){
            return fragment = new IllcaseitemFragment(0);
        } else if(position>3){
            return fragment = new NewsitemFragment(position-2);
        }else {
            return fragment = new NewsitemFragment(position-1);
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }


    @Override
    public void destroyItem(android.view.ViewGroup container, int position, Object object) {
        // The base destroyItem is not called, so its own removal and saved-state record are
        // skipped. The fragment is removed through its own FragmentManager, and a fragment without
        // one is left alone. commitAllowingStateLoss lets the removal go through even after the
        // host has saved its state, where a plain commit would throw.
        Fragment fragment = (Fragment) object;
        FragmentManager fm = fragment.getFragmentManager();
        if (fm != null) {
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // drop the superclass's cached fragments and saved states so every page is rebuilt
        try {
            // mFragments and mSavedState are private fields of the base adapter and are reached by
            // reflection from the runtime class's superclass. If either one can't be found or
            // read, the stack trace is printed and the caches stay as they are.
            Field field = getClass().getSuperclass().getDeclaredField("mFragments");
            field.setAccessible(true);
            ArrayList<Fragment> fs = (ArrayList<Fragment>) field.get(this);
            fs.clear();
            field = getClass().getSuperclass().getDeclaredField("mSavedState");
            field.setAccessible(true);
            ArrayList<Fragment.SavedState> ss = (ArrayList<Fragment.SavedState>) field.get(this);
            ss.clear();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // With both lists empty, the base class finds no fragment at this position, calls getItem,
        // and adds the new fragment without restoring any earlier state.
        Object fragment= super.instantiateItem(container, position);
        return fragment;
    }
}
