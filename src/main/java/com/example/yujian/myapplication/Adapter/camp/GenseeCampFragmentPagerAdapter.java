/*
 * Supplies a one-page pager whose only page is a GendocFragment built around the Player passed to
 * the constructor, titled "文档". Page count, titles and fragment creation are each fixed by
 * position, so PAGERS, Titles and the switch in getItem must agree.
 */
package com.example.yujian.myapplication.Adapter.camp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.example.yujian.myapplication.Fragment.GendocFragment;
import com.gensee.player.Player;

public class GenseeCampFragmentPagerAdapter extends FragmentPagerAdapter {

    private Fragment mPagerFragment = null;
    private final int PAGERS = 1;
    private final String[] Titles = new String[]{"文档"};
    private Player mPlayer;


    public GenseeCampFragmentPagerAdapter(FragmentManager fm,Player player) {
        super(fm);
        mPlayer =player;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // Creates a new fragment on every call and keeps it in mPagerFragment.
                mPagerFragment  = new GendocFragment(mPlayer);
                break;
            default:
                return null;
        }
        return mPagerFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes Titles directly, so any position that getCount allows must have a title entry.
        return Titles[position];
    }

    /**
     * Left empty without calling super, so FragmentPagerAdapter does not detach the fragment when
     * the page is destroyed.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object){
    }

    @Override
    public int getCount() {
        return PAGERS;
    }
}
