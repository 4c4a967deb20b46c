/*
 * Shows the user's camps as two swipeable pages under a tab strip: a CampLearnFragment first and a
 * CampEndFragment second. onCreate sets the layout and binds the views before initView builds the
 * fragment list. initView then wraps the list in the pager adapter, styles the strip and links it
 * to the pager.
 */
package com.example.yujian.myapplication.Activity.camp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.example.yujian.myapplication.Activity.PersonbaseActivity;
import com.example.yujian.myapplication.Adapter.camp.CampListPagerAdapter;
import com.example.yujian.myapplication.Fragment.camp.CampEndFragment;
import com.example.yujian.myapplication.Fragment.camp.CampLearnFragment;
import com.example.yujian.myapplication.R;
import com.vondear.rxtools.view.RxTitle;

import java.util.ArrayList;
import java.util.List;

public class UserLearningCampListActivity extends PersonbaseActivity {
    @Bind(R.id.title)
    RxTitle titleBar;
    @Bind(R.id.pst_user_champ)
    PagerSlidingTabStrip tabStrip;
    @Bind(R.id.vp_user_champ)
    ViewPager viewPager;
    private CampLearnFragment learnFragment;
    private CampEndFragment endFragment;
    private List<Fragment> fragmentList;
    private CampListPagerAdapter campListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_learning_camp_list);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        titleBar.setLeftFinish(this);
        titleBar.setRightTextVisibility(false);
        titleBar.setTitle("我的训练营");
        fragmentList = new ArrayList<>();
        learnFragment = new CampLearnFragment();
        endFragment = new CampEndFragment();
        // The order of adds sets the page order, so position 0, selected below, is the learn
        // fragment.
        fragmentList.add(learnFragment);
        fragmentList.add(endFragment);
        campListAdapter = new CampListPagerAdapter(getSupportFragmentManager(), fragmentList);
        tabStrip.setIndicatorColorResource(R.color.colorAccent);
        tabStrip.setIndicatorHeight(2);
        tabStrip.setDividerColorResource(R.color.white);
        tabStrip.setShouldExpand(true);
        viewPager.setAdapter(campListAdapter);
        viewPager.setCurrentItem(0);
        // This is done last because the strip builds its tabs from the pager's adapter, so the
        // adapter must already be set.
        tabStrip.setViewPager(viewPager);
    }
}
