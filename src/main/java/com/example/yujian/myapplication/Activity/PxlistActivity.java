/*
 * Hosts a tabbed course list: a PagerSlidingTabStrip over a ViewPager whose pages are
 * NewstudypxFragment instances, one per fixed category title. onCreate wires the title bar's back
 * and search actions, then a sort icon that opens a category popup. It then builds the pager and
 * jumps to the page index given by the intent's "position" extra, or 0 when that extra is absent.
 * The popup and the intent both drive the same ViewPager, so the tab strip follows either one.
 */
package com.example.yujian.myapplication.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.cjj.MaterialRefreshLayout;
import com.example.yujian.myapplication.Adapter.NewStudyPagerAdapter;
import com.example.yujian.myapplication.Adapter.PxlistAdapter;
import com.example.yujian.myapplication.Fragment.NewstudypxFragment;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.PxlessonBean;
import com.example.yujian.myapplication.utils.NewStudyPopOpenClass;
import com.example.yujian.myapplication.utils.PagerSlidingTabStrip;
import com.google.gson.Gson;
import com.vondear.rxtools.RxImageTool;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.dialog.RxDialogLoading;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PxlistActivity extends ForegroundActivity {
    private RxTitle mRxTitle;
    private MaterialRefreshLayout materialRefreshLayout;
    private PxlistAdapter mPxlistAdapter;
    private RecyclerView mRecyclerView;
    private RxDialogLoading rxDialogLoading;
    private boolean showDialog = false;
    private int currentPage = 1;
    private Gson mGson = new Gson();
    private List<PxlessonBean> mPxlessonBeanList = new ArrayList<>();

    //nav
    private PagerSlidingTabStrip mStudySort;
    private ViewPager mStudyVP;
    private NewStudyPagerAdapter mStudyAdapter;
    private ImageView mOpenSort;

    /**
     * Builds the pager adapter over the seven category titles and attaches the tab strip; it must
     * run before any setCurrentItem call that is meant to land on a real page.
     */
    private void initPageData() {
        String[] strings = {"修复", "正畸", "根管", "牙周", "种植", "管理", "其他"};
        mStudyAdapter = new NewStudyPagerAdapter(getSupportFragmentManager(), strings);
        mStudyAdapter.setOnChangePositionListener(new NewStudyPagerAdapter.onChangePositionListener() {
            @Override
            public Fragment onChange(int position, Map<Integer, Integer> map) {
                return  new NewstudypxFragment(""+String.valueOf(map.get(position + 1)));
            }
        });
        mStudySort.setIndicatorColorResource(R.color.colorAccent);
        mStudySort.setDividerColorResource(R.color.white);
        mStudySort.setShouldExpand(false);
        mStudySort.setTextSize(RxImageTool.sp2px(16));
        mStudyVP.setAdapter(mStudyAdapter);
        mStudyVP.setCurrentItem(0);
        // The strip is linked only after the adapter is set, so it can read the page titles from
        // it.
        mStudySort.setViewPager(mStudyVP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pxlist);

        mRxTitle = (RxTitle) findViewById(R.id.title);
        mRxTitle.setLeftFinish(this);
        mRxTitle.setRightIcon(R.mipmap.icon_search);
        mRxTitle.setRightIconVisibility(true);

        mRxTitle.setRightIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PxlistActivity.this, SearchcommonnewActivity.class);
                intent.putExtra("type", "3");
                startActivity(intent);
            }
        });

        //nav
        mStudySort = (PagerSlidingTabStrip) findViewById(R.id.study_sort);
        mStudyVP = (ViewPager) findViewById(R.id.study_sort_vp);

        // Each tap builds a fresh popup, anchored to the title bar, and routes the chosen entry
        // back into the pager.
        mOpenSort = (ImageView) findViewById(R.id.study_open_sort);
        mOpenSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewStudyPopOpenClass mNewStudyPopOpenClass = new NewStudyPopOpenClass(PxlistActivity.this, mRxTitle);
                mNewStudyPopOpenClass.setOnChangeSort(new NewStudyPopOpenClass.OnChangeSort() {
                    @Override
                    public void doSomeThings(int position) {
                        // The popup position is treated as 1-based, so choosing entry 3 selects
                        // pager index 2.
                        mStudyVP.setCurrentItem(position - 1);
                    }
                });
                mNewStudyPopOpenClass.showPopupWindow();
            }
        });
        initPageData();
        // This runs after initPageData so the adapter already exists; the default of 0 keeps the
        // first category when the caller sends no position.
        mStudyVP.setCurrentItem(getIntent().getIntExtra("position",0));
    }

}
