/*
 * Lists the logged-in user's like notifications (messagetype 2) one server page at a time:
 * pull-to-refresh reloads page 1 and load-more fetches the next page. initData builds a fresh
 * adapter for page 1 and appends to it for later pages, so page 1 must load before any load-more.
 * Leaving by back or by the title arrow asks the server to mark all likes as read and returns
 * RESULT_OK, which NotificationsActivity forwards to its fragments. The user field comes from
 * PersonbaseActivity; without it the screen stops right after setting its layout.
 */
package com.example.yujian.myapplication.Activity.notification;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.example.yujian.myapplication.Activity.PersonbaseActivity;
import com.example.yujian.myapplication.Activity.illcase.IllcasedetailActivity;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.NotificationInfoBean;
import com.example.yujian.myapplication.utils.BaseRecycleviewAdapter;
import com.example.yujian.myapplication.utils.EmptyInfoViewUtil;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.RxImageTool;
import com.vondear.rxtools.RxTextTool;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.dialog.RxDialogLoading;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class ZanActivity extends PersonbaseActivity {

    private BaseRecycleviewAdapter<NotificationInfoBean> mAdapter;
    private MaterialRefreshLayout materialRefreshLayout;
    private Gson mGson;
    private RxDialogLoading rxDialogLoading;
    private RxTitle mRxTitle;
    private RecyclerView mRecyclerView;
    /**
     * One-based page being requested; raised before a load-more and lowered again if that request
     * fails.
     */
    private int currentPage = 1;

    /**
     * Requests currentPage of type-2 messages. On success page 1 replaces the adapter and later
     * pages append to it; on failure the page number is rolled back.
     */
    private void initData() {
        Map<String, String> map = new HashMap<>(2);
        map.put("code", user.getAuthcode());
        map.put("messagetype", "2");
        OkHttp.postAsync("http://api.service.example/Toaddmessage/togetonetypemessage/pageno/" + currentPage, map, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                // The loading dialog is closed on failure as well as on success.
                rxDialogLoading.dismiss();
                Log.e("yj", "load failed", e);
                // Undoes the load-more increment so the next attempt asks for the same page; a
                // failed page 3 leaves currentPage at 2, and the next load-more raises it to 3
                // again.
                if (currentPage > 1) {
                    currentPage--;
                    materialRefreshLayout.finishRefreshLoadMore();
                }
            }

            @Override
            public void requestSuccess(String s) {
                Log.i("yj", s);
                rxDialogLoading.dismiss();
                BaseinfoBean<NotificationInfoBean> baseinfoBean = mGson.fromJson(s, new TypeToken<BaseinfoBean<NotificationInfoBean>>() {
                }.getType());
                if (currentPage > 1) {
                    if (baseinfoBean.getListdata().size() == 0) {
                        materialRefreshLayout.finishRefreshLoadMore();
                    } else {
                        // New items go after the current last row, so page 2 with 10 rows already
                        // shown starts at position 10.
                        int startPosition = mAdapter.getItemCount();
                        mAdapter.addData(startPosition, baseinfoBean.getListdata());
                        materialRefreshLayout.finishRefreshLoadMore();
                    }
                } else {
                    // Empty first page: an empty-state view is added over the whole window and the
                    // list is hidden, but the adapter is still built with the empty list.
                    if (baseinfoBean.getListdata().size() == 0) {
                        EmptyInfoViewUtil util = new EmptyInfoViewUtil(ZanActivity.this,"没有收到的赞");
                        ((ViewGroup) getWindow().getDecorView()).addView(util.getRootLayout());
                        materialRefreshLayout.setVisibility(View.GONE);
                    }
                    // Each row shows the likers' summary, the article title and content, an
                    // optional thumbnail, a click that opens the article, and the read state.
                    mAdapter = new BaseRecycleviewAdapter<NotificationInfoBean>(ZanActivity.this, baseinfoBean.getListdata(), R.layout.item_notification_zan_info) {
                        @Override
                        protected void bindItem(final BaseViewHolder holder, final int position, final List<NotificationInfoBean> items) {
                            TextView userName = (TextView) holder.getView(R.id.notification_comment_name);
                            // Text is listname, then " 等", then usernum in blue, then "人".
                            RxTextTool.getBuilder(items.get(position).getListname()).append(" 等").append("" + items.get(position).getUsernum()).setForegroundColor(0xff108ee9).append("人").into(userName);
                            TextView artTitle = (TextView) holder.getView(R.id.notification_comment_art_title);
                            artTitle.setText(items.get(position).getTitle());
                            TextView artContent = (TextView) holder.getView(R.id.notification_comment_art_content);
                            artContent.setText(items.get(position).getContent());
                            final TextView statusTv = (TextView) holder.getView(R.id.tv_notify_status);
                            // smallcontent holds a JSON array of image URLs. Only the first is
                            // loaded, cropped to 40 dp square, with a placeholder while it loads.
                            if (items.get(position).getSmallcontent() != null) {
                                List<String> urlList = mGson.fromJson(items.get(position).getSmallcontent(), new TypeToken<List<String>>() {
                                }.getType());
                                ImageView artContentImage = (ImageView) holder.getView(R.id.notification_comment_art_img);
                                Picasso.with(ZanActivity.this).load(urlList.get(0)).centerCrop().resize(RxImageTool.dp2px(40), RxImageTool.dp2px(40)).placeholder(R.mipmap.wxshare108).into(artContentImage);
                                artContentImage.setVisibility(View.VISIBLE);
                            }
                            //skip  illcase detail

                            LinearLayout mRoot = (LinearLayout) holder.getView(R.id.notification_comment_art_root);
                            // Opening the article passes martid as "id" and switches this row to
                            // read on screen; the server-side read flag is changed by the leave
                            // handlers, not here.
                            mRoot.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(ZanActivity.this, IllcasedetailActivity.class);
                                    intent.putExtra("id", items.get(position).getMartid());
                                    startActivity(intent);
                                    statusTv.setVisibility(View.GONE);
                                    holder.getView(R.id.notification_comment_read_tag).setVisibility(View.VISIBLE);
                                }
                            });
                            //set change status

                            if (items.get(position).getIsread() == 2) {
                                // isread 2 shows the read tag. Both branches set both views, so a
                                // recycled row does not keep another item's state.
                                statusTv.setVisibility(View.GONE);
                                holder.getView(R.id.notification_comment_read_tag).setVisibility(View.VISIBLE);
                            } else {
                                statusTv.setVisibility(View.VISIBLE);
                                holder.getView(R.id.notification_comment_read_tag).setVisibility(View.GONE);
                            }
                        }
                    };
                    // Every page-1 load installs a new adapter and layout manager on the list.
                    mRecyclerView.setAdapter(mAdapter);
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(ZanActivity.this));
                }
            }
        });
    }

    /**
     * Finishes with RESULT_OK first, then posts the mark-as-read request; the post is asynchronous
     * and its response is only logged.
     */
    @Override
    public void onBackPressed() {
        if (user == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("code", user.getAuthcode());
        map.put("messagetype", "2");
        setResult(RESULT_OK);
        finish();
        OkHttp.postAsync("http://api.service.example/Toaddmessage/updateisreadbytype", map, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

            }

            @Override
            public void requestSuccess(String s) {
                Log.i("yj", s);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zan);
        // Without a user nothing else is set up, so the list, refresh layout and loading dialog
        // are left unset.
        if (user == null) {
            return;
        }
        mGson = new Gson();
        mRxTitle = (RxTitle) findViewById(R.id.title);
        // The title's left button matches onBackPressed, but posts the mark-as-read request before
        // finishing.
        mRxTitle.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("code", user.getAuthcode());
                map.put("messagetype", "2");
                OkHttp.postAsync("http://api.service.example/Toaddmessage/updateisreadbytype", map, new OkHttp.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException e) {

                    }

                    @Override
                    public void requestSuccess(String s) {
                        Log.i("yj", s);
                    }
                });
                setResult(RESULT_OK);
                finish();
            }
        });
        materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh);
        materialRefreshLayout.setWaveColor(Color.WHITE);
        materialRefreshLayout.setIsOverLay(false);
        materialRefreshLayout.setWaveShow(true);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Refresh restarts at page 1 and clears the shown rows; finishRefresh runs right
                // away rather than when the response arrives.
                currentPage = 1;
                if (mAdapter != null) {
                    mAdapter.clear();
                }
                initData();
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // The prefix increment followed by assignment leaves currentPage one higher, e.g.
                // 1 becomes 2.
                currentPage = ++currentPage;
                initData();
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        rxDialogLoading = new RxDialogLoading(this);
        rxDialogLoading.getTextView().setText("加载中...");
        // Shown for the first load and dismissed by either callback in initData.
        rxDialogLoading.show();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
