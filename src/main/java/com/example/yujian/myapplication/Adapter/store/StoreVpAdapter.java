/*
 * Supplies a ViewPager with exactly one page, a StoreItemBaseFragment whose arguments carry the id
 * given to the constructor. Before delegating, instantiateItem uses reflection to empty the parent
 * adapter's fragment and saved-state caches, so the parent calls getItem and builds a new fragment
 * each time a page is created. destroyItem is left empty, and finishUpdate swallows a
 * NullPointerException thrown by the parent.
 */
package com.example.yujian.myapplication.Adapter.store;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.example.yujian.myapplication.Fragment.store.StoreItemBaseFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class StoreVpAdapter extends FragmentStatePagerAdapter{

    /**
     * Copied into each created fragment's arguments under the key "id".
     */
    private int id;

    public StoreVpAdapter(FragmentManager fm, int id) {
        super(fm);
        this.id=id;
    }

    /**
     * 捕获父类finishUpdate中的空指针异常
     */
    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
            // The exception is only printed, so the pager carries on with whatever state the
            // parent left behind.
            System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment =  new StoreItemBaseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public int getCount() {
        return 1;
    }

    /**
     * 清空父类缓存的mFragments和mSavedState，
     * 使父类重新调用getItem创建新的Fragment
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        try{
            //此时获取到mFragments
            Field field = getClass().getSuperclass().getDeclaredField("mFragments");
            //设置私有属性也可以访问
            field.setAccessible(true);
            //把数据清除 就会调用getItem,然后创建一个新的Fragment
            ArrayList<Fragment> mFragments = (ArrayList<Fragment>) field.get(this);
            mFragments.clear();
            //mSavedState
            Field field1 = getClass().getSuperclass().getDeclaredField("mSavedState");
            field1.setAccessible(true);
            ArrayList<Fragment.SavedState> mSavedState = (ArrayList<Fragment.SavedState>) field1.get(this);
            mSavedState.clear();

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // With both caches empty, the parent finds no stored fragment or state for the position
        // and falls back to getItem.
        return super.instantiateItem(container, position);
    }


    /**
     * Left empty, so the parent's code for removing the page's fragment and saving its state does
     * not run.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }
}
