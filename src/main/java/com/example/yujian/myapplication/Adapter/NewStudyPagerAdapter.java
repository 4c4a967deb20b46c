/*
 * Supplies ViewPager pages whose count and titles come from the titles array. Each fragment is
 * built by a registered listener, which receives the position and a fixed map of seven integer
 * pairs. Before every call, instantiateItem empties the superclass's cached fragments and saved
 * states by reflection. The superclass then has nothing to reuse or restore, so it asks getItem
 * for a fresh fragment each time.
 */
package com.example.yujian.myapplication.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewStudyPagerAdapter extends FragmentStatePagerAdapter {
    private String[] titles;
    private onChangePositionListener listener;
    /**
     * Keys 1 to 7, with the values set in the constructor; there is no key 0, and every listener
     * call receives this same map instance.
     */
    private HashMap<Integer,Integer> sort=new HashMap<>();

    public NewStudyPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
        sort.put(1,1);
        sort.put(2,5);
        sort.put(3,3);
        sort.put(4,4);
        sort.put(5,7);
        sort.put(6,8);
        sort.put(7,11);


    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        Log.i("app","getItem2");
        // Without a listener every page is a blank Fragment, so the listener has to be set before
        // the pager first builds its pages.
        if (listener!=null)
        {
            return listener.onChange(position,sort);
        }
        else {
            return new Fragment();
        }

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        try {
            // Reads private fields of the direct superclass; if one is not found, the stack trace
            // is printed, any field after it stays uncleared, and instantiation still continues.
            Field mFragments = this.getClass().getSuperclass().getDeclaredField("mFragments");
            mFragments.setAccessible(true);
            ((ArrayList)mFragments.get(this)).clear();
            Field mSavedState = this.getClass().getSuperclass().getDeclaredField("mSavedState");
            mSavedState.setAccessible(true);
            ((ArrayList)mSavedState.get(this)).clear();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return super.instantiateItem(container, position);
    }

    /**
     * Removes the page's fragment once it is scrolled away, since the cache is cleared on each instantiate.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        fragment.getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }
    public void setOnChangePositionListener(onChangePositionListener onChangePositionListener){
        this.listener=onChangePositionListener;
    }
    public interface onChangePositionListener{

        Fragment onChange(int position, Map<Integer,Integer> sort);

    }
}
