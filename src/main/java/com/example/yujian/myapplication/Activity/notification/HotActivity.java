/*
 * Shows a paged list of notifications of one message type, fetched from the server with the user's
 * auth code, and marks that type read when the screen is left. onCreate wires the title, the
 * pull-to-refresh layout and the list, shows a loading dialog and calls initData for page 1. A
 * refresh resets currentPage to 1 and a load-more increments it, and each then calls initData
 * again. The callback builds a new adapter for page 1 and inserts later pages into the existing
 * one. Leaving by the back key or by the title's left button posts a mark-read request for the
 * same message type and returns RESULT_OK.
 */
package com.example.yujian.myapplication.Activity.notification;

import android.app.Activity;
import android.content.Intent;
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
import com.example.yujian.myapplication.utils.MyTimeUtil;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.RxImageTool;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.dialog.RxDialogLoading;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class HotActivity extends PersonbaseActivity {

    private RecyclerView mRecyclerView;
    private MaterialRefreshLayout materialRefreshLayout;
    /**
     * One-based page sent with each request; it is incremented before a load-more and decremented
     * again if that request fails.
     */
    private int currentPage = 1;
    /**
     * Null until the first page-1 response arrives, which is why refresh checks it before
     * clearing.
     */
    private BaseRecycleviewAdapter<NotificationInfoBean> mAdapter;
    /**
     * Shown once in onCreate before the first load, and dismissed in both request callbacks.
     */
    private RxDialogLoading rxDialogLoading;
    private RxTitle mRxTitle;
    /**
     * Created in onCreate and shared by the response callback and item binding, which both parse
     * JSON with it.
     */
    private Gson mGson;

    /**
     * Posts the auth code and message type with currentPage appended to the request path, then
     * handles the reply asynchronously. The same value picks the branch in the callback, so
     * callers must set currentPage before calling this.
     */
    private void initData() {
        Map<String, String> params = new HashMap<String, String>(2);
        params.put("code", user.getAuthcode());
        params.put("messagetype", "3");
        OkHttp.postAsync("https://api.clinic.example/Toaddmessage/togetonetypemessage/pageno/" + currentPage, params, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                rxDialogLoading.dismiss();
                // Only a failed load-more is rolled back: the page number returns to its previous
                // value so the next pull asks for the same page, and the load-more indicator
                // stops. A failed first page only closes the dialog.
                if (currentPage > 1) {
                    currentPage--;
                    materialRefreshLayout.finishRefreshLoadMore();
                }

            }

            @Override
            public void requestSuccess(String result) {
                Log.i("yj",result);
                rxDialogLoading.dismiss();
                // The anonymous TypeToken subclass keeps the generic argument, so Gson builds the
                // list items as NotificationInfoBean.
                final BaseinfoBean<NotificationInfoBean> object = mGson.fromJson(result, new TypeToken<BaseinfoBean<NotificationInfoBean>>() {
                }.getType());
                if (currentPage > 1) {
                    // An empty later page just stops the load-more indicator and leaves the list
                    // as it is.
                    if (object.getListdata().size() == 0) {
                        materialRefreshLayout.finishRefreshLoadMore();
                    } else {
                        // The insert position is the page size times the page number; for example,
                        // 10 items on page 3 give 30.
                        int add = object.getListdata().size() * currentPage;
                        mAdapter.addData(add, object.getListdata());
                        materialRefreshLayout.finishRefreshLoadMore();
                    }
                } else {
                    // An empty first page covers the window with an empty-state view and hides the
                    // refresh layout, but an adapter over the empty list is still built below.
                    if (object.getListdata().size() == 0) {
                        EmptyInfoViewUtil mEmptyView = new EmptyInfoViewUtil(HotActivity.this, "没有热门文章");
                        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
                        decorView.addView(mEmptyView.getRootLayout());
                        materialRefreshLayout.setVisibility(View.GONE);
                    }
                    // Each page-1 response replaces the adapter, so items from earlier loads are
                    // not kept.
                    mAdapter=new BaseRecycleviewAdapter<NotificationInfoBean>(HotActivity.this, object.getListdata(), R.layout.item_notification_hot_info) {
                        @Override
                        protected void bindItem(final BaseViewHolder holder, final int position, final List<NotificationInfoBean> items) {
                            TextView time = (TextView) holder.getView(R.id.notification_comment_time);
                            // Server time is in seconds; the 1000L factor converts it to
                            // milliseconds in long arithmetic, e.g. 1,600,000,000 becomes
                            // 1,600,000,000,000.
                            time.setText(MyTimeUtil.getTimeFormatText(new Date(items.get(position).getPuttime() * 1000L), new SimpleDateFormat("yyyy-MM-dd HH:mm")));
                            TextView notification_comment_art_title = (TextView) holder.getView(R.id.notification_comment_art_title);
                            notification_comment_art_title.setText(items.get(position).getTitle());
                            TextView notification_comment_art_content = (TextView) holder.getView(R.id.notification_comment_art_content);
                            notification_comment_art_content.setText(items.get(position).getContent());
                            // Smallcontent holds a JSON array of image URLs. Only the first URL is
                            // loaded, cropped into a 40 dp square, with a placeholder shown until
                            // it arrives.
                            if (items.get(position).getSmallcontent() != null) {
                                List<String> list = mGson.fromJson(items.get(position).getSmallcontent(), new TypeToken<List<String>>() {
                                }.getType());
                                ImageView imageView = (ImageView) holder.getView(R.id.notification_comment_art_img);

                                Picasso.with(HotActivity.this)
                                        .load(list.get(0))
                                        .centerCrop()
                                        .resize(RxImageTool.dp2px(40), RxImageTool.dp2px(40))
                                        .placeholder(R.mipmap.wxshare108)
                                        .into(imageView);
                                imageView.setVisibility(View.VISIBLE);
                            } else {
                                // Rows are recycled, so any pending image load from an earlier
                                // item is cancelled before the view is hidden; otherwise a stale
                                // image could land in it.
                                ImageView imageView = (ImageView) holder.getView(R.id.notification_comment_art_img);
                                Picasso.with(HotActivity.this).cancelRequest(imageView);
                                imageView.setVisibility(View.GONE);
                            }
                            final TextView readTag = (TextView) holder.getView(R.id.tv_notify_status);
                            LinearLayout rootLl = (LinearLayout) holder.getView(R.id.notification_comment_art_root);
                            rootLl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens the detail screen with the item's martid as "id" and
                                    // switches this row to its read look at once.
                                    Intent intent = new Intent(HotActivity.this, IllcasedetailActivity.class);
                                    intent.putExtra("id", items.get(position).getMartid());
                                    startActivity(intent);
                                    readTag.setVisibility(View.GONE);
                                    holder.getView(R.id.notification_comment_read_tag).setVisibility(View.VISIBLE);
                                }
                            });

                            // An isread value of 2 shows the read tag and hides the status label,
                            // and any other value does the reverse. Every bind sets both views, so
                            // recycled rows never keep the previous item's state.
                            if (items.get(position).getIsread() == 2) {
                                readTag.setVisibility(View.GONE);
                                holder.getView(R.id.notification_comment_read_tag).setVisibility(View.VISIBLE);
                            } else {
                                readTag.setVisibility(View.VISIBLE);
                                holder.getView(R.id.notification_comment_read_tag).setVisibility(View.GONE);
                            }


                        }
                    };
                    // Setting a new adapter replaces the list's contents with the page-1 items.
                    mRecyclerView.setAdapter(mAdapter);
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(HotActivity.this));
                }
            }
        });
    }

    /**
     * With no user the method returns early and nothing happens. Otherwise the result is set and
     * the activity finished before the mark-read request is posted; that request runs
     * asynchronously and its outcome is only logged.
     */
    @Override
    public void onBackPressed() {
        if(user==null){
            return;
        }
        // 将此类消息标记为已读
        Map<String, String> params = new HashMap<>();
        params.put("code", user.getAuthcode());
        params.put("messagetype", "3");

        setResult(Activity.RESULT_OK);
        finish();
        OkHttp.postAsync("http://api.clinic.example/Toaddmessage/updateisreadbytype", params, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

            }

            @Override
            public void requestSuccess(String result) {
                Log.i("yj",result);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot);
        // Without a user, setup stops once the layout is set, so the fields stay unset and no data
        // is loaded.
        if(user==null){
            return;
        }
        mGson=new Gson();
        mRxTitle = (RxTitle) findViewById(R.id.title);
        // The title's back button sends the same mark-read request as onBackPressed, but here the
        // request is posted before finishing.
        mRxTitle.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> params = new HashMap<>();
                params.put("code", user.getAuthcode());
                params.put("messagetype", "3");

                OkHttp.postAsync("http://api.clinic.example/Toaddmessage/updateisreadbytype", params, new OkHttp.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException e) {

                    }

                    @Override
                    public void requestSuccess(String result) {
                        Log.i("yj",result);
                    }
                });

                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh);
        materialRefreshLayout.setWaveColor(0xffffffff);
        materialRefreshLayout.setIsOverLay(false);
        materialRefreshLayout.setWaveShow(true);

        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Refresh restarts from page 1 and empties the current list before reloading.
                currentPage = 1;
                if (mAdapter != null) {
                    mAdapter.clear();
                }
                initData();
                // The refresh indicator is stopped right after the request is sent, not when its
                // response arrives.
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // The page is advanced before the request, and requestFailure undoes this if the
                // load fails.
                currentPage++;
                initData();
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        rxDialogLoading = new RxDialogLoading(HotActivity.this);
        rxDialogLoading.getTextView().setText("加载中...");
        // The dialog must exist before initData runs, since both callbacks dismiss it.
        rxDialogLoading.show();
        initData();


    }

    /**
     * Adds nothing beyond the default teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
