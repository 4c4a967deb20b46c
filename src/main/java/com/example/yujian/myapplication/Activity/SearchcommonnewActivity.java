/*
 * Runs a keyword search screen whose results are split across a five-tab pager. On creation it
 * reads a starting tab index and a VIP flag from the intent, lists stored history keywords as rows
 * built in code, and creates the pager, whose inner adapter builds each tab's fragment on demand.
 * A search, from the button or a history row, hides the history list, reveals the pager, shows a
 * loading dialog, stores the raw keyword through SearchDao, and posts the URL-encoded keyword as a
 * SearchKeyEvent on the default EventBus. The pager lays out before any search can run, so its
 * fragments are created while the keyword field is still null and learn of later searches only
 * through that event.
 */
package com.example.yujian.myapplication.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.Adapter.SeriesAdapter;
import com.example.yujian.myapplication.DB.SearchDao;
import com.example.yujian.myapplication.EventBean.SearchKeyEvent;
import com.example.yujian.myapplication.Fragment.ArtsearchFragment;
import com.example.yujian.myapplication.Fragment.IllsearchFragment;
import com.example.yujian.myapplication.Fragment.LesssearchFragment;
import com.example.yujian.myapplication.Fragment.PxsearchFragment;
import com.example.yujian.myapplication.Fragment.UsersearchFragment;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.SerieslessBean;
import com.example.yujian.myapplication.bean.ZixunBean;
import com.example.yujian.myapplication.utils.BaseRecycleviewAdapter;
import com.example.yujian.myapplication.utils.PagerSlidingTabStrip;
import com.google.gson.Gson;
import com.vondear.rxtools.RxEncodeTool;
import com.vondear.rxtools.RxImageTool;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogLoading;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchcommonnewActivity extends ForegroundActivity {

    private RxTitle mTitle;
    private EditText mKeyword;
    private Button mSearchBtn;
    /**
     * Starts null; goSearch sets it to the URL-encoded text of the latest search, and the pager
     * adapter passes whatever it holds when a page's fragment is built.
     */
    public String keyword;
    private Gson mGson;
    private List<String> mKeywords;
    private SearchDao mSearchDao;
    private String mType;
    private LinearLayout mSearchContent;
    private TextView mClearAll;
    private List<ZixunBean> mZixunBeans;
    /**
     * Replaced by a new dialog on each search and shown at once.
     */
    public RxDialogLoading mRxDialogLoading;
    private LinearLayout mLayoutContent;
    private TextView mVideo, mSeries;
    private View mVideoUnderline, mSeriseUnderline;
    private LinearLayout mSearchType;
    private BaseRecycleviewAdapter<ZixunBean> mZixunBeanBaseRecycleviewAdapter;
    private static final int STATE_NORMAL = 0;     //正常状态
    private static final int STATE_REFREH = 1;    //刷新状态
    private static final int STATE_MORE = 2;      //加载更多状态
    private static final int VIDEOTYPE = 1, SERIESTYPE = 2;
    private int state = STATE_NORMAL;
    private int isvideo = VIDEOTYPE;  // 1 视频， 2 系列课
    private List<SerieslessBean> mLessonList3sx = new ArrayList<>();;
    private SeriesAdapter myAdapterx;
    /**
     * Count of history rows still on screen; each delete lowers it, and at zero or below the
     * clear-all link is hidden.
     */
    private int mHistorySize = 0;
    private List<String> mSmallPics = new ArrayList<>();
    private boolean studyVipFlag = false;

    //隐藏软键盘
    public static void HideKeyboard(View v) {
        // The input manager comes from the given view's context, and that view's window token
        // picks the window whose keyboard is closed; flag 0 adds no extra hide conditions.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0); //隐藏键盘
        }
    }

    /**
     * Text that is blank after trimming only raises a toast, leaving the history list, pager and
     * database untouched.
     */
    private void goSearch(String content) {
        if (TextUtils.isEmpty(content.trim())) {
            RxToast.error("请输入关键字！");
        } else {
            // This swap makes the pager visible, and the history list disappear, from the first
            // accepted search on.
            mSearchContent.setVisibility(View.GONE);
            mLayoutContent.setVisibility(View.VISIBLE);
            mRxDialogLoading = new RxDialogLoading(this);
            mRxDialogLoading.getTextView().setText("搜索中...");
            mRxDialogLoading.show();
            keyword = content;
            // Deleting before inserting keeps one record per keyword, so searching "cat" twice
            // leaves a single "cat" entry.
            mSearchDao.delByKeyword(keyword);
            mSearchDao.insertSearchKey(keyword);
            // Encoding comes after the DAO calls, so history keeps the readable text while the
            // event and the keyword field carry the encoded form.
            keyword = RxEncodeTool.urlEncode(keyword);
            // The pager's fragments are not rebuilt here; they receive the new keyword only if
            // they subscribe to this event.
            EventBus.getDefault().post(new SearchKeyEvent(keyword));
        }
    }

    /**
     * Must run after onCreate has read mType, since the last step parses it.
     */
    private void initData() {
        ViewPager viewPager = (ViewPager)findViewById(R.id.pager);
        viewPager.setAdapter(new searchFragmentPagerAdapter(getSupportFragmentManager()));
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setShouldExpand(false);
        tabs.setUnderlineColor(getResources().getColor(R.color.rv_line_color));
        tabs.setTextSize(RxImageTool.sp2px(16));
        tabs.setViewPager(viewPager);
        // With five pages, a limit of 5 keeps every page within range of any current page, so all
        // five fragments stay alive and none is rebuilt on a swipe.
        viewPager.setOffscreenPageLimit(5);
        // The intent's "type" value must be a tab index string; "2" opens the 网课 tab, while a
        // missing or non-numeric value makes parseInt throw NumberFormatException.
        viewPager.setCurrentItem(Integer.parseInt(mType));
    }

    /**
     * Resets both labels to normal weight and hides both underlines; initTabFirst then marks the
     * video label as the selected one.
     */
    private void initTab() {
        mVideo.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mSeries.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mVideoUnderline.setVisibility(View.GONE);
        mSeriseUnderline.setVisibility(View.GONE);
    }
    private void initTabFirst() {
        initTab();
        mVideo.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mVideoUnderline.setVisibility(View.VISIBLE);
    }

    /**
     * Builds one row per stored keyword: a history icon, clickable text and a delete icon, each
     * row followed by a one-pixel divider; the clear-all link is appended last, even when the
     * keyword list is empty.
     */
    private void showHistory() {
        mHistorySize = mKeywords.size();
        for (int i = 0; i < mKeywords.size(); i++) {
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setPadding(RxImageTool.dp2px(10), RxImageTool.dp2px(10), RxImageTool.dp2px(10), RxImageTool.dp2px(10));
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // Row, delete icon and divider all take id i, while the text takes i + 1000, so with
            // three keywords the texts get ids 1000, 1001 and 1002; the delete handler depends on
            // this offset.
            linearLayout.setId(i);
            ImageView image01 = new ImageView(this);
            image01.setImageResource(R.mipmap.icon_searchhistory);
            LinearLayout.LayoutParams imageParam01 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            image01.setLayoutParams(imageParam01);
            linearLayout.addView(image01);
            TextView content = new TextView(this);
            content.setText(mKeywords.get(i));
            content.setTextSize(15);
            content.setId(i + 1000);
            // Width 0 with weight 1 lets the text fill all space between the two icons.
            LinearLayout.LayoutParams contentParam01 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            contentParam01.leftMargin = RxImageTool.dp2px(10);
            content.setLayoutParams(contentParam01);
            linearLayout.addView(content);
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Puts the tapped keyword into the search box with the cursor at its end, then
                    // runs the same search the button runs.
                    mKeyword.setText(((TextView) v).getText().toString());
                    mKeyword.setSelection(((TextView) v).getText().toString().length());
                    goSearch(((TextView) v).getText().toString());
                    HideKeyboard(v);
                }
            });
            ImageView image02 = new ImageView(this);
            image02.setImageResource(R.mipmap.icon_searchdel);
            image02.setLayoutParams(imageParam01);
            image02.setId(i);
            linearLayout.addView(image02);
            image02.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("ResourceType")
                @Override
                public void onClick(View v) {
                    if (v == null) {
                        return;
                    }
                    // The icon's id plus 1000 finds this row's text, e.g. delete icon 1 reads text
                    // view 1001, and that keyword is removed from the database.
                    mSearchDao.delByKeyword(((TextView) findViewById(v.getId() + 1000)).getText().toString());
                    mHistorySize --;
                    // Both removals look views up by id i, an id the row and its divider share.
                    mSearchContent.removeView((LinearLayout) findViewById(v.getId()));
                    mSearchContent.removeView(findViewById(v.getId()));
                    if (mHistorySize <= 0) {
                        mClearAll.setVisibility(View.GONE);
                    }
                }
            });

            View lineView = new View(this);//分割线
            lineView.setBackgroundColor(0xffc5c5c5);
            LinearLayout.LayoutParams viewLineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    1);
            lineView.setLayoutParams(viewLineParams);
            lineView.setId(i);
            mSearchContent.addView(linearLayout);
            mSearchContent.addView(lineView); //分割线
        }
        // Created after the loop so it always sits below the last history row.
        mClearAll = new TextView(this);
        mClearAll.setTextSize(13);
        mClearAll.setText("清除所有历史记录");
        mClearAll.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams clearAllParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        clearAllParams.gravity = Gravity.CENTER_HORIZONTAL;
        clearAllParams.setMargins(RxImageTool.dp2px(10), RxImageTool.dp2px(10), RxImageTool.dp2px(10), RxImageTool.dp2px(10));
        mClearAll.setLayoutParams(clearAllParams);
        mClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes every child of the history list, this link included, and empties the
                // stored keywords; mHistorySize keeps its old value.
                mSearchContent.removeAllViews();
                mSearchDao.delAll();
            }
        });
        mSearchContent.addView(mClearAll);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchnew);

        mType = getIntent().getStringExtra("type");
        studyVipFlag = getIntent().getBooleanExtra("vip", false);
        mGson = new Gson();
        mVideoUnderline = findViewById(R.id.video_underline);
        mSeriseUnderline = findViewById(R.id.series_underline);
        mTitle = (RxTitle) findViewById(R.id.title);
        // The left title control finishes this activity; RxTitle's own title text is hidden so the
        // inflated search box can take its place.
        mTitle.setLeftFinish(this);
        mTitle.setTitleVisibility(false);
        View titleItemView = LayoutInflater.from(this).inflate(R.layout.search_item, null);
        mTitle.addView(titleItemView);
        // The search box and button live in the inflated title layout, so they are looked up in
        // that view rather than the activity.
        mKeyword = (EditText) titleItemView.findViewById(R.id.keyword);
        mSearchContent = (LinearLayout) findViewById(R.id.search_history);
        mLayoutContent = (LinearLayout) findViewById(R.id.layout_content);
        // INVISIBLE rather than GONE keeps the pager measured and laid out, so its pages are
        // created even before the first search.
        mLayoutContent.setVisibility(View.INVISIBLE);
        // Opens the history store under the name "searchKey"; history rows are built only when
        // selectAll returns a list.
        mSearchDao = new SearchDao(this, "searchKey");
        mKeywords = mSearchDao.selectAll();
        if (mKeywords != null) {
            showHistory();
        }
        mSearchBtn = (Button) titleItemView.findViewById(R.id.search);
        mSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This path trims before searching, so stored keywords from the button never start
                // or end with spaces.
                goSearch(mKeyword.getText().toString().trim());
                HideKeyboard(v);
            }
        });

        mVideo = (TextView) findViewById(R.id.video);
        mSeries = (TextView) findViewById(R.id.series);
        // Runs last because it needs mType and studyVipFlag, both read from the intent above.
        initData();
    }

    /**
     * Maps the five tab positions to their search fragments, and only the course tab also receives
     * the VIP flag.
     */
    private class searchFragmentPagerAdapter extends FragmentPagerAdapter {

        private final String[] Titles = { "文章", "病例", "网课", "培训", "用户"};
        /**
         * Holds whichever fragment getItem built most recently.
         */
        private Fragment mPagerFragment = null;

        public searchFragmentPagerAdapter(FragmentManager fm){
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return Titles[position];
        }

        @Override
        public int getCount() {
            return Titles.length;
        }

        @Override
        public Fragment getItem(int position) {

            // FragmentPagerAdapter calls getItem only when no fragment yet exists for a position,
            // so each page is given the keyword value current at that moment.
            switch (position) {
                case 0:
                    mPagerFragment = ArtsearchFragment.getInstance(keyword);
                    break;
                case 1:
                    mPagerFragment = IllsearchFragment.getInstance(keyword);
                    break;
                case 2:
                    mPagerFragment = LesssearchFragment.getInstance(keyword, studyVipFlag);
                    break;
                case 3:
                    mPagerFragment = PxsearchFragment.getInstance(keyword);
                    break;
                case 4:
                    mPagerFragment = UsersearchFragment.getInstance(keyword);
                    break;
                // Any position outside 0 to 4 falls back to the article search.
                default:
                    mPagerFragment = ArtsearchFragment.getInstance(keyword);
                    break;
            }

            return mPagerFragment;
        }

        /**
         * Left empty, so the superclass never detaches a page's fragment and pages stay attached
         * once created.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

    }

}
