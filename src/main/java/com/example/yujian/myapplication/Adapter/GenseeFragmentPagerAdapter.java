/*
 * Supplies the three pages of a live-room pager: document, chat and Q&A. Each fragment receives
 * the same Player passed to the constructor. Titles is indexed by the same position as getItem, so
 * its order must match the switch.
 */
package com.example.yujian.myapplication.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.example.yujian.myapplication.Fragment.GenchatFragment;
import com.example.yujian.myapplication.Fragment.GendocFragment;
import com.example.yujian.myapplication.Fragment.GenqaFragment;
import com.gensee.player.Player;

/*
* 直播间页面适配器
* */
public class GenseeFragmentPagerAdapter extends FragmentPagerAdapter {
    private final int PAGERS = 3;
    private final String Titles [] = {"文档","聊天","问答"};
    private Player mPlayer;
    private Fragment mPagerFragment = null;

    public GenseeFragmentPagerAdapter(FragmentManager fm, Player player) {
        super(fm);
        mPlayer=player;
    }

    /**
     * FragmentPagerAdapter asks for an item only when no fragment exists yet for that position, so
     * each call builds a new fragment. mPagerFragment only holds the latest one.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                mPagerFragment = new GendocFragment(mPlayer);
                break;
            case 1:
                mPagerFragment = new GenchatFragment(mPlayer);
                break;
            case 2:
                mPagerFragment = new GenqaFragment(mPlayer);
                break;
            default:
                    return null;
        }
        return mPagerFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }

    @Override
    public int getCount() {
        return PAGERS;
    }

    /**
     * The empty body skips the base class's detaching of the fragment, so every page stays
     * attached once created.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
