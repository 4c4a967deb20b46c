/*
 * Shows one course category as a two-tab screen, titled from the "type" intent extra. The extra is
 * parsed to an integer and used as an index into a sparse table of category names. The pager
 * adapter supplies an open-class fragment and a series fragment; only the series fragment receives
 * the category string, and both fragments do their own loading, since this activity makes no
 * requests. The title bar's search icon opens a search screen with the fixed type "2".
 */
package com.example.yujian.myapplication.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.cjj.MaterialRefreshLayout;
import com.example.yujian.myapplication.Adapter.SeriesAdapter;
import com.example.yujian.myapplication.Adapter.VideoAdapter;
import com.example.yujian.myapplication.Fragment.OpenclasslistFragment;
import com.example.yujian.myapplication.Fragment.SeriseclasslistFragment;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.LessonList3;
import com.example.yujian.myapplication.bean.SerieslessBean;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.dialog.RxDialogLoading;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表Activity
 */
public class Videolist2Activity extends ForegroundActivity {
    private static final int STATE_NORMAL = 0;          //正常
    private static final int STATE_REFREH = 1;          //刷新
    private static final int STATE_MORE = 2;            //加载更多
    private List<LessonList3> mLessonList3s = new ArrayList<>();
    private int currentPage = 1;
    private int state = STATE_NORMAL;
    private VideoAdapter myAdapter;
    private RecyclerView mRecyclerView;

    private MaterialRefreshLayout materialRefreshLayout;

    private int isvideo = 1;
    private SeriesAdapter myAdapterx;
    private List<SerieslessBean> mLessonList3sx = new ArrayList<>();

    private String mType;
    // 视频列表请求参数
    private static final int VIDEOTYPE = 1;
    // 系列课请求参数
    private static final int SERIESTYPE = 2;
    private RxTitle mTitle;
    private boolean showDialog = false;
    private RxDialogLoading rxDialogLoading;
    private LinearLayout mSearchType;
    private TextView mVideo;
    private TextView mSeries;
    private View mVideoUnderline;
    private View mSeriseUnderline;


    /**
     * Indexed directly by the integer value of the "type" extra, so its size of 21 covers indices
     * 0 to 20. Only 1, 3, 4, 5, 7, 8 and 20 are filled in, and any other index in range yields a
     * null title.
     */
    private String[] mTypeName = new String[21];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videolist2);
        mSearchType = (LinearLayout) findViewById(R.id.search_type);
        mVideoUnderline = findViewById(R.id.video_underline);
        mSeriseUnderline = findViewById(R.id.series_underline);

        // 分类字典
        mTypeName[1] = "修复课程";
        mTypeName[3] = "根管课程";
        mTypeName[4] = "牙周课程";
        mTypeName[5] = "正畸课程";
        mTypeName[7] = "种植课程";
        mTypeName[8] = "管理课程";
        mTypeName[20] = "其他课程";

        rxDialogLoading = new RxDialogLoading(this);
        // The extra is kept as a string because it is both parsed for the title lookup and passed
        // unchanged to the series fragment.
        mType = getIntent().getStringExtra("type");
        mTitle = (RxTitle) findViewById(R.id.title);
        // The extra must be a decimal number from 0 to 20 for this lookup; for example "7" parses
        // to 7 and selects mTypeName[7].
        mTitle.setTitle(mTypeName[Integer.parseInt(mType)]);
        mTitle.setLeftFinish(this);
        mTitle.setRightIcon(R.mipmap.icon_search);
        mTitle.setRightIconVisibility(true);
        mTitle.setRightIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Videolist2Activity.this, SearchcommonnewActivity.class);
                // The search screen gets the constant type "2", not this screen's category.
                intent.putExtra("type", "2");
                startActivity(intent);
            }
        });

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // The adapter is set before the tab strip is bound, because the strip reads its tab count
        // and titles from the pager's adapter.
        pager.setAdapter(new VideolistPagerAdapter(getSupportFragmentManager()));

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        // Makes the two tabs share the strip's width equally instead of sizing to their titles.
        tabs.setShouldExpand(true);
        tabs.setViewPager(pager);

    }


    /**
     * 将公开课、系列课 作为 两个 Fragment
     */
    class VideolistPagerAdapter extends FragmentPagerAdapter {
        /**
         * Must equal the length of Titles, since getPageTitle indexes that array with every
         * position below this count.
         */
        private final int PAGERS = 2;
        private final String[] Titles = {
                "公开课", "系列课"
        };

        /**
         * Holds only the most recently created fragment. FragmentPagerAdapter calls getItem only
         * when it has no fragment for a position yet, so each page is normally created once.
         */
        private Fragment mPagerFragment = null;

        public VideolistPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the open-class list and position 1 the series list for this category;
            // other positions get null, which getCount keeps from being requested.
            switch (position) {
                case 0:
                    mPagerFragment = new OpenclasslistFragment();
                    break;
                case 1:
                    mPagerFragment = new SeriseclasslistFragment(mType);
                    break;
                default:
                    mPagerFragment = null;
                    break;
            }
            return mPagerFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position runs from 0 to getCount() - 1, so 0 gives "公开课" and 1 gives "系列课".
            return Titles[position];
        }

        @Override
        public int getCount() {
            return PAGERS;
        }
    }


    /**
     * Only delegates to the superclass; the fragments handle their own pause and resume.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
