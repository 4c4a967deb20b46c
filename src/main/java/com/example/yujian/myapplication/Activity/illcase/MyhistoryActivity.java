/*
 * Shows a two-tab pager for the signed-in user in which both tabs are MyarticlehistoryFragment
 * instances. They differ only by the int passed with the user: 1 for tab 0 and 2 for tab 1. The
 * tab strip takes its labels from the adapter's title array.
 */
package com.example.yujian.myapplication.Activity.illcase;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.example.yujian.myapplication.Activity.PersonbaseActivity;
import com.example.yujian.myapplication.Fragment.illcase.MyarticlehistoryFragment;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.utils.PagerSlidingTabStrip;
import com.vondear.rxtools.view.RxTitle;

public class MyhistoryActivity extends PersonbaseActivity {
    private RxTitle mTitle;

    private class MyillcasePagerAdapter extends FragmentPagerAdapter {
        private final String[] Titles = new String[]{"文章", "病例"};
        /**
         * Holds whichever fragment getItem built last, as a return slot only.
         */
        private Fragment mPagerFragment = null;

        public MyillcasePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public int getCount() {
            return this.Titles.length;
        }

        /**
         * Builds a new fragment on every call. getCount keeps position at 0 or 1, so the switch
         * covers every requested page.
         */
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    this.mPagerFragment = new MyarticlehistoryFragment(MyhistoryActivity.this.user, 1);
                    break;
                case 1:
                    this.mPagerFragment = new MyarticlehistoryFragment(MyhistoryActivity.this.user, 2);
                    break;
            }
            return this.mPagerFragment;
        }

        public CharSequence getPageTitle(int position) {
            return this.Titles[position];
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myhistory);
        // With no user the layout is shown, but the title, pager and tabs are left unwired.
        if (this.user == null) {
            return;
        }
        this.mTitle = findViewById(R.id.title);
        this.mTitle.setLeftFinish(this);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new MyillcasePagerAdapter(getSupportFragmentManager()));
        PagerSlidingTabStrip tabs = findViewById(R.id.tabs);
        tabs.setTextSize(40);
        // The strip links to the pager after the adapter is set and reads its titles from it.
        tabs.setViewPager(pager);
    }
}
