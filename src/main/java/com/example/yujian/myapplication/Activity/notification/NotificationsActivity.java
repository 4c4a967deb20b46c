/*
 * Shows the notification screen: a title bar holding a two-tab pager, whose starting tab comes
 * from the "page" intent extra, and a prompt to enable push notifications, throttled through a
 * PushDao log row with id 1. The logged-in user is read from shared preferences as JSON into
 * userinfo. initData and initBottomData rely on userinfo and mGson, so they must run after
 * onCreate has set both. initBottomData syncs paged server notifications into a local
 * NotificationDao table and pages them into mAdapter. initData fills the comment, like and hot
 * summary rows and opens their detail screens for a result, and results are forwarded to every
 * hosted fragment.
 */
package com.example.yujian.myapplication.Activity.notification;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.example.yujian.myapplication.Activity.ForegroundActivity;
import com.example.yujian.myapplication.DB.NotificationDao;
import com.example.yujian.myapplication.DB.PushDao;
import com.example.yujian.myapplication.Fragment.NotificationFragment;
import com.example.yujian.myapplication.Fragment.SocketlistFragment;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.TapImageVIew;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.NotificationBean;
import com.example.yujian.myapplication.bean.NotificationInfoBean;
import com.example.yujian.myapplication.bean.PushLogBean;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.utils.BaseRecycleviewAdapter;
import com.example.yujian.myapplication.utils.MyRxDialogSureCancel;
import com.example.yujian.myapplication.utils.MyTimeUtil;
import com.example.yujian.myapplication.utils.NotificationUtils;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.PagerSlidingTabStrip;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vondear.rxtools.RxAppTool;
import com.vondear.rxtools.RxImageTool;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.RxTimeTool;
import com.vondear.rxtools.view.RxTitle;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class NotificationsActivity extends ForegroundActivity {
    private RecyclerView mRecyclerView;
    private TextView mCommentText, mCommentTime, mZanText, mZanTime, mHotText, mHotTime;
    public RxTitle mRxTitle;
    private RelativeLayout mCommentRoot, mZanRoot, mHotRoot;
    private LinearLayout mLoginLl;
    private TapImageVIew mCommentIcon, mZanIcon, mHotIcon;
    /**
     * Parsed from the "userinfo" shared-preference JSON in onCreate; null is read as no logged-in
     * user, and both loaders branch on it.
     */
    private UserBean userinfo;
    private BaseRecycleviewAdapter<NotificationInfoBean> mAdapter;
    private MaterialRefreshLayout materialRefreshLayout;
    /**
     * One-based page number used by initBottomData for both the server URL and the database, ten
     * rows per page; separate from mCurrentPage.
     */
    private int currentPage = 1;
    private Gson mGson;
    /**
     * Local rows for the current page, read before inserting; the empty-response branch of
     * initBottomData reuses this earlier read.
     */
    private List<NotificationInfoBean> mDblist;
    private NotificationDao mNotificationDao;
    /**
     * Request codes for the summary detail screens; onActivityResult passes them on to the
     * fragments unchanged.
     */
    private static final int COMMENT_CODE = 1111;
    private static final int ZAN_CODE = 2222;
    private static final int HOT_CODE = 3333;
    private static final int LIST_CODE = 4444;
    /**
     * Starting tab index from the "page" intent extra, 0 when absent; it also decides whether the
     * mark-all-read title text starts visible.
     */
    private int mCurrentPage;

    /**
     * Fetches one page of notifications, merges it into the local database and, on pages after the
     * first, appends that page to mAdapter. When no user is logged in, the auth code is sent as an
     * empty string.
     */
    private void initBottomData() {
        Map<String, String> map = new HashMap<>(1);
        if (userinfo != null) {
            map.put("code", userinfo.getAuthcode());
        } else {
            map.put("code", "");
        }
        // currentPage is appended as a path segment, so each page number gives a different
        // request.
        OkHttp.postAsync("http://api.service.example/Toaddmessage/togetclassmessage/pageno/" + currentPage, map, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

            }

            @Override
            public void requestSuccess(String s) {
                Log.i("yj", "initBottomData : " + s);
                // Read before the inserts below, so it reflects the database as it was before this
                // response; the branch below treats null as an empty local page.
                mDblist = mNotificationDao.selectAll(currentPage, 10);
                final BaseinfoBean<NotificationInfoBean> baseinfoBean = mGson.fromJson(s, new TypeToken<BaseinfoBean<NotificationInfoBean>>() {
                }.getType());
                if (baseinfoBean.getListdata().size() > 0) {
                    // No local rows for this page, so every server item is stored as-is.
                    if (mDblist == null) {
                        for (NotificationInfoBean notificationInfoBean : baseinfoBean.getListdata()) {
                            mNotificationDao.insertData(notificationInfoBean.getSconect(),
                                    notificationInfoBean.getMartid(), notificationInfoBean.getPuttime(),
                                    notificationInfoBean.getIsread(), notificationInfoBean.getMessagetype(),
                                    notificationInfoBean.getGetmessuid(), notificationInfoBean.getMuid(),
                                    notificationInfoBean.getId(), notificationInfoBean.getUrl());
                        }
                        // On the first page the display is updated through the refresh layout
                        // rather than by appending rows here.
                        if (currentPage == 1) {
                            materialRefreshLayout.autoRefresh();
                        }
                    } else {
                        // Local rows exist, so only server items newer than the record from
                        // selectLastData are inserted, which avoids duplicates. For example, with
                        // a stored puttime of 1000, an item at 1001 is inserted and one at 1000 is
                        // skipped.
                        NotificationInfoBean notificationInfoBean = mNotificationDao.selectLastData();
                        for (NotificationInfoBean info : baseinfoBean.getListdata()) {
                            if (info != null && notificationInfoBean != null) {
                                if (info.getPuttime() > notificationInfoBean.getPuttime()) {
                                    mNotificationDao.insertData(info.getSconect(), info.getMartid(),
                                                info.getPuttime(), info.getIsread(), info.getMessagetype(),
                                                info.getGetmessuid(), info.getMuid(), info.getId(), info.getUrl());
                                }
                            }
                        }
                        // With no reference record the newer-than check above inserts nothing, so
                        // every server item is stored here instead.
                        if (notificationInfoBean == null) {
                            for (NotificationInfoBean notificationInfoBean1 : baseinfoBean.getListdata()) {
                                mNotificationDao.insertData(notificationInfoBean1.getSconect(),
                                        notificationInfoBean1.getMartid(), notificationInfoBean1.getPuttime(),
                                        notificationInfoBean1.getIsread(), notificationInfoBean1.getMessagetype(),
                                        notificationInfoBean1.getGetmessuid(), notificationInfoBean1.getMuid(),
                                        notificationInfoBean1.getId(), notificationInfoBean1.getUrl());
                            }
                        }
                        if (currentPage == 1) {
                            materialRefreshLayout.autoRefresh();
                        }
                    }
                    // Later pages reread the database after the inserts and add the rows at offset
                    // (currentPage - 1) * 10, so page 3 starts at position 20; the load-more
                    // animation is then finished.
                    if (currentPage > 1) {
                        mDblist = mNotificationDao.selectAll(currentPage, 10);
                        if (mDblist != null) {
                            mAdapter.addData((currentPage - 1) * 10, mDblist);
                        }
                        materialRefreshLayout.finishRefreshLoadMore();
                    }
                } else {
                    // Empty server page: on load-more the local page read earlier is still added
                    // if there is one, and the load-more animation is stopped either way.
                    if (currentPage > 1) {
                        if (mDblist == null) {
                            materialRefreshLayout.finishRefreshLoadMore();
                        } else {
                            mAdapter.addData((currentPage - 1) * 10, mDblist);
                            materialRefreshLayout.finishRefreshLoadMore();
                        }
                    }
                }
            }
        });
    }


    /**
     * Hides mLoginLl when there is no user. Otherwise it wires the three summary rows to their
     * detail screens and fetches the newest message of each type for the summary.
     */
    private void initData() {
        if (userinfo == null) {
            mLoginLl.setVisibility(View.GONE);
        } else {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(NotificationsActivity.this, CommentActivity.class), COMMENT_CODE);
                }
            };
            // Row and icon share one listener, so tapping either opens the same screen with the
            // same request code.
            mCommentRoot.setOnClickListener(listener);
            mCommentIcon.setOnClickListener(listener);
            View.OnClickListener listener1 = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(NotificationsActivity.this, ZanActivity.class), ZAN_CODE);
                }
            };
            mZanRoot.setOnClickListener(listener1);
            mZanIcon.setOnClickListener(listener1);
            View.OnClickListener listener2 = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(NotificationsActivity.this, HotActivity.class), HOT_CODE);
                }
            };
            mHotRoot.setOnClickListener(listener2);
            mHotIcon.setOnClickListener(listener2);

            Map<String, String> map = new HashMap<>(1);
            map.put("code", userinfo.getAuthcode());
            OkHttp.postAsync("http://api.service.example/Toaddmessage/togettopmessage", map, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {

                }

                @Override
                public void requestSuccess(String s) {
                    Log.i("yj", s);
                    BaseinfoBean<NotificationBean> baseinfoBean = mGson.fromJson(s, new TypeToken<BaseinfoBean<NotificationBean>>() {
                    }.getType());
                    // Each item fills the row for its messagetype (1 comment, 2 like, 3 hot) and
                    // other types are ignored. A later item of the same type overwrites the
                    // earlier text.
                    for (NotificationBean notificationBean : baseinfoBean.getListdata()) {
                        switch (notificationBean.getMessagetype()) {
                            case 1:
                                // isread equal to 1 turns on the icon's dot; nothing in this
                                // callback turns it off.
                                if (notificationBean.getIsread() == 1) {
                                    mCommentIcon.setShowCircle(true);
                                }
                                mCommentText.setText(notificationBean.getUsername() + "：" + notificationBean.getSconect());
                                // puttime is in seconds; multiplying by 1000L gives the
                                // milliseconds Date expects and keeps the product in long, e.g.
                                // 1,600,000,000 s becomes 1,600,000,000,000 ms.
                                mCommentTime.setText(MyTimeUtil.getTimeFormatText(new Date(notificationBean.getPuttime() * 1000L), new SimpleDateFormat("yyyy/MM/dd")));
                                break;
                            case 2:
                                if (notificationBean.getIsread() == 1) {
                                    mZanIcon.setShowCircle(true);
                                }
                                mZanText.setText(notificationBean.getUsername() + "：赞了你");
                                mZanTime.setText(MyTimeUtil.getTimeFormatText(new Date(notificationBean.getPuttime() * 1000L), new SimpleDateFormat("yyyy/MM/dd")));
                                break;
                            case 3:
                                if (notificationBean.getIsread() == 1) {
                                    mHotIcon.setShowCircle(true);
                                }
                                mHotText.setText("你的文章被选为热门文章");
                                mHotTime.setText(MyTimeUtil.getTimeFormatText(new Date(notificationBean.getPuttime() * 1000L), new SimpleDateFormat("yyyy/MM/dd")));
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs the push-prompt check, loads the user, then builds the title bar and the tab pager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        mCurrentPage = getIntent().getIntExtra("page", 0);
        final PushDao dao = new PushDao(this);
        // The row with id 1 stores when the push prompt was last dismissed; null means no
        // dismissal has been recorded.
        PushLogBean bean = dao.selectByid(1);
        final MyRxDialogSureCancel dialog = new MyRxDialogSureCancel(this);
        dialog.getLogoView().setImageResource(R.mipmap.open_push_head);
        ((LinearLayout) dialog.getLogoView().getParent()).setPadding(0, 0, 0, 0);
        dialog.getTitleView().setVisibility(View.GONE);
        dialog.setContent("开启推送，接收更多精彩信息！");
        dialog.getCancelView().setText("以后再说");
        dialog.getSureView().setText("马上开启");
        // Accepting opens the permission settings without writing a log row, so the prompt can
        // show again on the next visit if permission is still off.
        dialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationUtils.openPermissionSetting(NotificationsActivity.this);
                dialog.cancel();
            }
        });
        // The prompt is considered only while notification permission is off.
        if (!NotificationUtils.isPermissionOpen(this)) {
            // The first dismissal creates the log row with the current time and app version code;
            // with no row yet, the dialog shows at once.
            if (bean == null) {
                dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dao.insertLog(1, RxTimeTool.getCurTimeMills(), RxAppTool.getAppVersionCode(NotificationsActivity.this));
                        dialog.cancel();
                    }
                });
                dialog.show();
            } else {
                // Later dismissals only refresh the stored time, restarting the waiting period
                // checked below.
                dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dao.updateById(1, RxTimeTool.getCurTimeMills());
                        dialog.cancel();
                    }
                });
                // ask again at most once every 3 days (in milliseconds)
                if ((bean.getTime() + 259200000L) < RxTimeTool.getCurTimeMills()) {
                    dialog.show();
                }
            }
        }

        mGson = new Gson();
        // userinfo stays null when Gson yields no object, which the loaders read as logged out.
        String userinfoStr = RxSPTool.getContent(getApplicationContext(), "userinfo");
        userinfo = mGson.fromJson(userinfoStr, UserBean.class);

        mRxTitle = (RxTitle) findViewById(R.id.title);
        mRxTitle.setLeftFinish(this);
        mRxTitle.setTitleVisibility(false);
        mRxTitle.setRightText("全部已读");
        // Mark-all-read is offered only on the first tab; the page listener below keeps this in
        // step when the tab changes.
        mRxTitle.setRightTextVisibility(mCurrentPage == 0);
        // Custom title content holding the tab strip, inflated with attachToRoot false and then
        // added explicitly.
        View view = LayoutInflater.from(this).inflate(R.layout.title_message, mRxTitle, false);
        mRxTitle.addView(view);
        //定义ViewPager对象
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        //为ViewPager设置适配器
        viewPager.setAdapter(new HomepageFragmentPagerAdapter(getSupportFragmentManager()));
        // Must follow setAdapter so the pager has pages to select from.
        viewPager.setCurrentItem(mCurrentPage);
        // The tab strip lives in the inflated title view, so it is looked up there rather than in
        // the activity layout.
        PagerSlidingTabStrip pagerSlidingTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.message_tab);
        pagerSlidingTabStrip.setSelectedTabTextColor(R.color.white);
        pagerSlidingTabStrip.setTextSize(RxImageTool.sp2px(16));
        //将tab标签和viewpager进行关联
        pagerSlidingTabStrip.setViewPager(viewPager);
        pagerSlidingTabStrip.setTextColor(R.color.white);
        pagerSlidingTabStrip.setTextColorResource(R.color.white);
        // Only onPageSelected does work: it shows mark-all-read on tab 0 and hides it on any other
        // tab.
        pagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    mRxTitle.setRightTextVisibility(true);
                } else {
                    mRxTitle.setRightTextVisibility(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Passes every result, including those for COMMENT_CODE, ZAN_CODE and HOT_CODE, to each
     * fragment in the support manager; the check skips a null or empty list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Pager adapter with two fixed tabs whose count and titles both come from Titles.
     */
    private class HomepageFragmentPagerAdapter extends FragmentPagerAdapter {

        //标题名称
        private final String[] Titles = {"通知", "消息"};
        //定义当前fragment，默认为null
        private Fragment mPagerFragment = null;

        public HomepageFragmentPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            return Titles.length;
        }

        /**
         * Creates a new fragment per call: position 0 gives NotificationFragment and any other
         * gives SocketlistFragment. FragmentPagerAdapter calls this only when its manager has no
         * fragment for that position yet, and mPagerFragment just keeps the last one made.
         */
        @Override
        public Fragment getItem(int position) {

            if (position == 0) {
                mPagerFragment = new NotificationFragment();
            } else {
                mPagerFragment = new SocketlistFragment();
            }
            return mPagerFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // position stays within 0..1 because getCount reports Titles.length.
            return Titles[position];
        }

    }
}
