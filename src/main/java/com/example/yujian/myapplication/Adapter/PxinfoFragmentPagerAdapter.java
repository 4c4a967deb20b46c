/*
 * Supplies a three-page pager for one training lesson. Position 0 builds a PxlesinfoFragment, 1 a
 * PxteacherFragment and 2 a PxroadFragment, each constructed with the same PxlessonBean given at
 * construction. getPageTitle labels each page from Titles by the same index.
 */
package com.example.yujian.myapplication.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.yujian.myapplication.Fragment.Peixun.PxlesinfoFragment;
import com.example.yujian.myapplication.Fragment.Peixun.PxroadFragment;
import com.example.yujian.myapplication.Fragment.Peixun.PxteacherFragment;
import com.example.yujian.myapplication.bean.PxlessonBean;

public class PxinfoFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Must equal the length of Titles, because getPageTitle indexes that array directly and any
     * position at or past its length throws ArrayIndexOutOfBoundsException.
     */
    private final int PAGERS = 3;
    private final String[] Titles = {"课程描述","老师介绍","行走路线"};
    private Fragment mPagerFragment = null;
    private PxlessonBean mPxlessonBean;

    public PxinfoFragmentPagerAdapter(FragmentManager fm,PxlessonBean pxlessonBean) {
        super(fm);
        this.mPxlessonBean = pxlessonBean;
    }

    @Override
    public Fragment getItem(int i) {
        // A new fragment is built on every call, and positions outside 0..2 return null.
        switch (i) {
            case 0:

                mPagerFragment = new PxlesinfoFragment(mPxlessonBean);
                break;
            case 1:

                mPagerFragment = new PxteacherFragment(mPxlessonBean);
                break;
            case 2:
                mPagerFragment = new PxroadFragment(mPxlessonBean);
                break;
            default:
                return null;
        }

        return mPagerFragment;
    }

    @Override
    public int getCount() {
        return PAGERS;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }
}
