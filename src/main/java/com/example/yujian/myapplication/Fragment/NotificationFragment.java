/*
 * Shows the notification screen, with three summary rows for comments, likes and hot articles on
 * top and a paged list of course, service and system messages below. The list is always filled
 * from the local NotificationDao, never straight from the network: initBottomData fetches a page
 * from the server, stores new rows in the database, and then either triggers a refresh that
 * reloads page 1 from the database or appends the requested page from it. currentPage, mDblist and
 * mAdapter are shared by the refresh listener, the load-more path and the network callbacks. Read
 * state is changed both locally through the DAO and on the server.
 */
package com.example.yujian.myapplication.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.example.yujian.myapplication.Activity.Activitywebviewtest;
import com.example.yujian.myapplication.Activity.notification.CommentActivity;
import com.example.yujian.myapplication.Activity.notification.HotActivity;
import com.example.yujian.myapplication.Activity.notification.MessageinfoActivity;
import com.example.yujian.myapplication.Activity.notification.NotificationsActivity;
import com.example.yujian.myapplication.Activity.notification.ZanActivity;
import com.example.yujian.myapplication.DB.NotificationDao;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.TapImageVIew;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.NotificationBean;
import com.example.yujian.myapplication.bean.NotificationInfoBean;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.utils.BaseRecycleviewAdapter;
import com.example.yujian.myapplication.utils.DensityUtil;
import com.example.yujian.myapplication.utils.MyTimeUtil;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.RecycleViewDivider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 通知
 */
public class NotificationFragment extends Fragment {

    private RecyclerView mRecyclerView;

    /**
     * Logged-in user parsed from the stored "userinfo" preference; null is treated as logged out,
     * which hides the summary rows and sends an empty code to the server.
     */
    private UserBean userinfo;
    private Gson mGson;
    private NotificationDao mNotificationDao;

    /**
     * Request codes passed to startActivityForResult, so onActivityResult knows which summary
     * row's unread circle to clear.
     */
    private static final int COMMENT_CODE = 1111;
    private static final int ZAN_CODE = 2222;
    private static final int HOT_CODE = 3333;
    private static final int LIST_CODE = 4444;
    /**
     * 1-based page number, ten rows per page. It is shared by the refresh listener, load-more and
     * the server request URL.
     */
    private int currentPage = 1;

    /**
     * Rows of the page last read from the database. It is reassigned on every read, and a null
     * result from the DAO is treated as no local rows for that page.
     */
    private List<NotificationInfoBean> mDblist;

    // 已登录时显示的
    private LinearLayout mLoginLl;
    private TapImageVIew mCommentIcon;
    private TextView mCommentText;
    private TextView mCommentTime;
    private TapImageVIew mZanIcon;
    private TextView mZanText;
    private TextView mZanTime;
    private TapImageVIew mHotIcon;
    private TextView mHotText;
    private TextView mHotTime;
    private RelativeLayout mCommentRoot;
    private RelativeLayout mZanRoot;
    private RelativeLayout mHotRoot;

    private MaterialRefreshLayout materialRefreshLayout;


    private BaseRecycleviewAdapter<NotificationInfoBean> mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);

        mGson = new Gson();

        // When nothing is stored, Gson's fromJson yields null, so userinfo stays null and the
        // logged-out paths apply.
        String userinfos = RxSPTool.getContent(getActivity(), "userinfo");
        userinfo = mGson.fromJson(userinfos, UserBean.class);

        mLoginLl = view.findViewById(R.id.notification_login_info);

        mCommentIcon = view.findViewById(R.id.notification_icon_comment);
        mZanIcon = view.findViewById(R.id.notification_icon_zan);
        mHotIcon = view.findViewById(R.id.notification_icon_hot);

        mCommentText = view.findViewById(R.id.notification_text_comment);
        mCommentTime = view.findViewById(R.id.notification_time_comment);
        mZanText = view.findViewById(R.id.notification_text_zan);
        mZanTime = view.findViewById(R.id.notification_time_zan);
        mHotText = view.findViewById(R.id.notification_text_hot);
        mHotTime = view.findViewById(R.id.notification_time_hot);

        mCommentRoot = view.findViewById(R.id.notification_comment_root);
        mZanRoot = view.findViewById(R.id.notification_zan_root);
        mHotRoot = view.findViewById(R.id.notification_hot_root);

        mNotificationDao = new NotificationDao(getActivity());

        materialRefreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.refresh);
        // Opaque white in ARGB form.
        materialRefreshLayout.setWaveColor(0xffffffff);
        materialRefreshLayout.setIsOverLay(false);
        materialRefreshLayout.setWaveShow(true);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A pull-to-refresh only reloads page 1 from the database, not from the server.
                // The page counter is reset so later load-more calls continue from page 2.
                currentPage = 1;
                mAdapter.clear();
                mDblist = mNotificationDao.selectAll(currentPage, 10);
                // Page 1 goes in at position 0 after clear(), so the list holds exactly the first
                // ten stored rows.
                mAdapter.addData(0, mDblist);
                materialRefreshLayout.finishRefresh();
            }


            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // The page is advanced before the request is sent. requestFailure steps it back,
                // so a failed load-more can be retried for the same page.
                currentPage += 1;
                initBottomData();
            }
        });

        mDblist = new ArrayList<>();
        // The first stored page is shown at once, before any network response arrives; the empty
        // ArrayList above is replaced immediately.
        mDblist = mNotificationDao.selectAll(1, 10);

        mRecyclerView = view.findViewById(R.id.list);
        mAdapter = new BaseRecycleviewAdapter<NotificationInfoBean>(getActivity(), mDblist, R.layout.item_notification_notifilist) {

            @Override
            protected void bindItem(final BaseViewHolder holder, final int position, final List<NotificationInfoBean> list) {
                final TapImageVIew avatar = holder.getView(R.id.notification_message_avatar);
                // Messages with isread equal to 2 show the read marker and no unread circle. Any
                // other value shows the circle.
                if (list.get(position).getIsread() == 2) {
                    avatar.setShowCircle(false);
                    holder.getView(R.id.notification_message_read).setVisibility(View.VISIBLE);
                } else {
                    avatar.setShowCircle(true);
                    holder.getView(R.id.notification_message_read).setVisibility(View.GONE);
                }
                TextView content = holder.getView(R.id.notification_message_content);
                content.setText(list.get(position).getSconect());
                TextView time = holder.getView(R.id.notification_message_time);
                // puttime is in seconds and Date expects milliseconds, so it is multiplied by
                // 1000L; for example 1500000000 becomes 1500000000000. The long literal keeps the
                // product from overflowing int.
                time.setText(MyTimeUtil.getTimeFormatText(new Date(list.get(position).getPuttime() * 1000L), new SimpleDateFormat("yyyy/MM/dd")));
                TextView name = holder.getView(R.id.notification_message_name);

                // Only types 4, 5 and 6 set an icon and a name here. Any other type leaves those
                // views as they are.
                switch (list.get(position).getMessagetype()) {
                    case 4:
                        avatar.setIcon(R.mipmap.icon_notification_live);
                        name.setText("课程通知");
                        break;
                    case 5:
                        avatar.setIcon(R.mipmap.icon_notification_server);
                        name.setText("客服信息");
                        break;
                    case 6:
                        avatar.setIcon(R.mipmap.icon_notification_notice);
                        name.setText("系统消息");
                        break;
                }
                // A click updates this row's view to read right away, without waiting for the
                // database or the server.
                holder.getView(R.id.notification_message_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        avatar.setShowCircle(false);
                        holder.getView(R.id.notification_message_read).setVisibility(View.VISIBLE);
                        // Both branches mark the local row read by its id. The server is told only
                        // when wid is non-zero and getmessuid is non-zero, and then by wid rather
                        // than id.
                        if (list.get(position).getWid() == 0) {
                            mNotificationDao.updateById(list.get(position).getId());
                        } else {
                            mNotificationDao.updateById(list.get(position).getId());
                            if (list.get(position).getGetmessuid() != 0) {
                                // Fire-and-forget: the reply is only logged, and a failure is
                                // ignored, so local and server read state can differ.
                                OkHttp.getAsync("http://api.learnapp.example/Toaddmessage/updateisreadbyid/id/" + list.get(position).getWid(), new OkHttp.DataCallBack() {
                                    @Override
                                    public void requestSuccess(String result) {
                                        Log.i("NotificationFragment", result);
                                    }

                                    @Override
                                    public void requestFailure(Request request, IOException e) {

                                    }
                                });
                            }
                        }
                        // A non-empty url opens the web view. Otherwise the whole bean goes to the
                        // detail screen, and the Serializable cast needs NotificationInfoBean to
                        // implement Serializable or it throws ClassCastException.
                        if (list.get(position).getUrl() != null && !list.get(position).getUrl().equals("")) {
                            Intent intent = new Intent(getActivity(), Activitywebviewtest.class);
                            intent.putExtra("url", list.get(position).getUrl());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), MessageinfoActivity.class);
                            intent.putExtra("info", (Serializable) list.get(position));
                            startActivity(intent);
                        }
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, DensityUtil.dip2px(getActivity(), 10), getResources().getColor(R.color.rv_line1_color)));

        // The summary rows and the first server page load only after the adapter exists, because
        // initBottomData's callback adds rows to mAdapter.
        initData();
        initBottomData();

        ((NotificationsActivity) getActivity()).mRxTitle.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RxToast.success("已全部已读", 2000);
                // Marks every stored row read, clears all three summary circles, and then
                // autoRefresh reloads page 1 from the updated database.
                mNotificationDao.updateAll();
                mCommentIcon.setShowCircle(false);
                mZanIcon.setShowCircle(false);
                mHotIcon.setShowCircle(false);
                materialRefreshLayout.autoRefresh();
                // Without a logged-in user only the local state changes, because the server call
                // needs the auth code.
                if (userinfo == null) {
                    return;
                }

                Map<String, String> map = new HashMap<>();
                map.put("code", userinfo.getAuthcode());
                OkHttp.postAsync("http://api.learnapp.example/Toaddmessage/updateallisread", map, new OkHttp.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) {
                        Log.i("NotificationFragment", result);
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {

                    }
                });
            }
        });
        return view;
    }

    /**
     * Sets up the top summary section. Logged out, the section is hidden and no request is made.
     * Logged in, each row and its icon share one click listener, and the latest message of each
     * type is fetched to fill the texts and unread circles.
     */
    private void initData() {
        if (userinfo == null) {
            mLoginLl.setVisibility(View.GONE);
        } else {
            View.OnClickListener commentListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opening the detail screen with a request code lets onActivityResult clear
                    // this row's circle when the user comes back.
                    startActivityForResult(new Intent(getActivity(), CommentActivity.class), COMMENT_CODE);
                }
            };
            mCommentRoot.setOnClickListener(commentListener);
            mCommentIcon.setOnClickListener(commentListener);
            View.OnClickListener zanListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivityForResult(new Intent(getActivity(), ZanActivity.class), ZAN_CODE);
                }
            };
            mZanRoot.setOnClickListener(zanListener);
            mZanIcon.setOnClickListener(zanListener);
            View.OnClickListener hotListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivityForResult(new Intent(getActivity(), HotActivity.class), HOT_CODE);
                }
            };
            mHotRoot.setOnClickListener(hotListener);
            mHotIcon.setOnClickListener(hotListener);
            // The map is sized for its single "code" entry.
            Map<String, String> map = new HashMap<>(1);
            map.put("code", userinfo.getAuthcode());
            OkHttp.postAsync("http://api.learnapp.example/Toaddmessage/togettopmessage", map, new OkHttp.DataCallBack() {
                @Override
                public void requestSuccess(String result) {
                    Log.i("NotificationFragment", result);
                    Type type = new TypeToken<BaseinfoBean<NotificationBean>>() {
                    }.getType();
                    // The reply is read as a wrapper whose listdata holds NotificationBean items.
                    // A null wrapper or listdata would throw here.
                    BaseinfoBean<NotificationBean> wrapper = mGson.fromJson(result, type);
                    List<NotificationBean> data = wrapper.getListdata();
                    // Each item updates the row for its messagetype: 1 is comments, 2 is likes, 3
                    // is hot articles. If several items share a type, the last one's text wins,
                    // and the circle is set when any of them has isread 1. Other types are
                    // ignored.
                    for (NotificationBean i : data) {
                        switch (i.getMessagetype()) {
                            case 1:
                                if (i.getIsread() == 1) {
                                    mCommentIcon.setShowCircle(true);
                                }
                                mCommentText.setText(i.getUsername() + "：" + i.getSconect());
                                mCommentTime.setText(MyTimeUtil.getTimeFormatText(new Date(i.getPuttime() * 1000L), new SimpleDateFormat("yyyy/MM/dd")));
                                break;
                            case 2:
                                if (i.getIsread() == 1) {
                                    mZanIcon.setShowCircle(true);
                                }
                                // Likes show the user name with a fixed label instead of the
                                // message content.
                                mZanText.setText(i.getUsername() + "：" + "赞了你");
                                mZanTime.setText(MyTimeUtil.getTimeFormatText(new Date(i.getPuttime() * 1000L), new SimpleDateFormat("yyyy/MM/dd")));
                                break;
                            case 3:
                                if (i.getIsread() == 1) {
                                    mHotIcon.setShowCircle(true);
                                }
                                mHotText.setText("你的文章被选为热门文章");
                                mHotTime.setText(MyTimeUtil.getTimeFormatText(new Date(i.getPuttime() * 1000L), new SimpleDateFormat("yyyy/MM/dd")));
                                break;
                        }
                    }
                }

                @Override
                public void requestFailure(Request request, IOException e) {

                }
            });
        }

    }

    /**
     * resultCode is not checked, so any return from a detail screen clears that row's unread
     * circle.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == COMMENT_CODE) {
            mCommentIcon.setShowCircle(false);
        }
        if (requestCode == ZAN_CODE) {
            mZanIcon.setShowCircle(false);
        }
        if (requestCode == HOT_CODE) {
            mHotIcon.setShowCircle(false);
        }
    }

    /**
     * Fetches one page of list messages from the server for currentPage and merges it into the
     * database. The list is then refreshed from the database: page 1 by autoRefresh, later pages
     * by appending at (currentPage - 1) * 10; for page 3 that is position 20.
     */
    private void initBottomData() {
        Map<String, String> Params = new HashMap<>(1);
        if (userinfo != null) {
            Params.put("code", userinfo.getAuthcode());
        } else {
            // Logged-out users still request the page, with an empty code.
            Params.put("code", "");
        }
        OkHttp.postAsync("http://api.learnapp.example/Toaddmessage/togetclassmessage/pageno/" + currentPage, Params, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                Log.i("NotificationFragment", "initBottomData : " + result);
                // The stored rows for this page are read before merging, and whether the result is
                // null decides which merge branch runs below.
                mDblist = mNotificationDao.selectAll(currentPage, 10);
                Type type = new TypeToken<BaseinfoBean<NotificationInfoBean>>() {
                }.getType();
                BaseinfoBean<NotificationInfoBean> wrapper = mGson.fromJson(result, type);
                List<NotificationInfoBean> data = wrapper.getListdata();
                // An empty server page on load-more still appends whatever the database holds for
                // that page and ends the loading spinner. On page 1 nothing further happens.
                if (data.size() <= 0) {
                    if (currentPage > 1) {
                        // 接口没有新数据，结束加载更多
                        if (mDblist == null) {
                            materialRefreshLayout.finishRefreshLoadMore();
                        } else {
                            mAdapter.addData((currentPage - 1) * 10, mDblist);
                            materialRefreshLayout.finishRefreshLoadMore();
                        }
                    }
                } else {
                    // No local rows for this page: every server row is inserted without a
                    // duplicate check.
                    if (mDblist == null) {
                        // 没有数据 则接口的数据就是最新的，全部插入数据库
                        for (NotificationInfoBean i : data) {
                            mNotificationDao.insertData(new Object[]{i.getSconect(), i.getMartid(), i.getPuttime(), i.getIsread(),
                                    i.getMessagetype(), i.getGetmessuid(), i.getMuid(), i.getId(), i.getUrl()});
                        }
                        if (currentPage == 1) {
                            // On page 1, autoRefresh runs onRefresh, which clears the adapter and
                            // reloads page 1 from the database, now with the new rows.
                            materialRefreshLayout.autoRefresh();
                        } else {
                            // 从数据库加载更多
                            if (currentPage > 1) {
                                // Re-reads the page after the inserts, so appended rows come from
                                // the database and match its ordering.
                                mDblist = mNotificationDao.selectAll(currentPage, 10);
                                if (mDblist != null) {
                                    mAdapter.addData((currentPage - 1) * 10, mDblist);
                                }
                                materialRefreshLayout.finishRefreshLoadMore();
                            }
                        }
                    } else {
                        // Only server rows newer than the newest stored row are inserted. For
                        // example, with a newest stored puttime of 100 and server times 90, 110
                        // and 120, only 110 and 120 are added.
                        NotificationInfoBean lastInfo = mNotificationDao.selectLastData();
                        // 将拉取的消息中比数据库中最新的一条消息更新的消息插入到数据库
                        for (NotificationInfoBean i : data) {
                            // A null item is skipped. With no stored row at all, every item is
                            // skipped here and handled by the block below.
                            if (i == null || lastInfo == null) {
                                continue;
                            }
                            if (i.getPuttime() > lastInfo.getPuttime()) {
                                mNotificationDao.insertData(new Object[]{i.getSconect(), i.getMartid(), i.getPuttime(),
                                        i.getIsread(), i.getMessagetype(), i.getGetmessuid(), i.getMuid(), i.getId(), i.getUrl()});
                            }
                        }
                        // An empty table has no newest row to compare against, so all server rows
                        // are inserted.
                        if (lastInfo == null) {
                            for (NotificationInfoBean i : data) {
                                mNotificationDao.insertData(new Object[]{i.getSconect(), i.getMartid(), i.getPuttime(), i.getIsread(),
                                        i.getMessagetype(), i.getGetmessuid(), i.getMuid(), i.getId(), i.getUrl()});
                            }
                        }
                        if (currentPage == 1) {
                            materialRefreshLayout.autoRefresh();
                        } else {
                            // For load-more, the page is read again after the inserts and appended
                            // at (currentPage - 1) * 10; for page 2 that is position 10.
                            if (currentPage > 1) {
                                mDblist = mNotificationDao.selectAll(currentPage, 10);
                                if (mDblist != null) {
                                    mAdapter.addData((currentPage - 1) * 10, mDblist);
                                }
                                materialRefreshLayout.finishRefreshLoadMore();
                            }
                        }
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Only a failed load-more is rolled back and its spinner stopped. A failed page-1
                // request leaves the database-loaded list as it is.
                if (currentPage > 1) {
                    currentPage -= 1;
                    materialRefreshLayout.finishRefreshLoadMore();
                }
            }
        });
    }
}
