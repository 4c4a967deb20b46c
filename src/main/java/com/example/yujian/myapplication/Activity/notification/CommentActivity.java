/*
 * Lists the signed-in user's comment-and-reply notifications (messagetype "1") in a
 * pull-to-refresh RecyclerView with paging. initData posts the page held in currentPage; a page-1
 * response builds a new adapter and later pages are appended to it. Refresh resets to page 1,
 * load-more advances the page, and a failed request rolls the page back. Tapping a row opens the
 * related article, case or comment thread and marks the row read on screen only. Leaving through
 * the title's back button or the system back key posts updateisreadbytype for this message type
 * and finishes with RESULT_OK.
 */
package com.example.yujian.myapplication.Activity.notification;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.example.yujian.myapplication.Activity.PersonbaseActivity;
import com.example.yujian.myapplication.Activity.illcase.IllcasecommentActivity;
import com.example.yujian.myapplication.Activity.illcase.IllcasedetailActivity;
import com.example.yujian.myapplication.Activity.illcase.ZixundetailActivity;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.NotificationInfoBean;
import com.example.yujian.myapplication.utils.BaseRecycleviewAdapter;
import com.example.yujian.myapplication.utils.CircleTransform;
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

public class CommentActivity extends PersonbaseActivity {
    /**
     * Null until the first successful response; replaced on each page-1 load and appended to for
     * later pages.
     */
    private BaseRecycleviewAdapter<NotificationInfoBean> mAdapter;
    /**
     * 1-based page number, placed at the end of the request URL.
     */
    private int currentPage = 1;
    /**
     * Used both for parsing the response and for parsing each row's smallcontent.
     */
    private Gson mGson;
    private RecyclerView mRecyclerView;
    private RxTitle mRxTitle;
    private MaterialRefreshLayout materialRefreshLayout;
    /**
     * Shown once in onCreate and dismissed by either callback of every request.
     */
    private RxDialogLoading rxDialogLoading;

    /**
     * Sends the auth code and message type for the current page; all UI changes happen in the
     * callbacks.
     */
    private void initData() {
        Map<String, String> params = new HashMap(1);
        params.put("code", this.user.getAuthcode());
        params.put("messagetype", "1");
        OkHttp.postAsync("http://api.service.example/Toaddmessage/togetonetypemessage/pageno/" + this.currentPage, params, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                CommentActivity.this.rxDialogLoading.dismiss();
                // Undoes the load-more increment so the next attempt asks for the same page; page
                // 1 is never decremented.
                if (CommentActivity.this.currentPage > 1) {
                    CommentActivity.this.currentPage--;
                }
                CommentActivity.this.materialRefreshLayout.finishRefreshLoadMore();
            }

            @Override
            public void requestSuccess(String result) {
                Log.i("yj", result);
                CommentActivity.this.rxDialogLoading.dismiss();
                BaseinfoBean<NotificationInfoBean> baseinfoBean = (BaseinfoBean) CommentActivity.this.mGson.fromJson(result, new TypeToken<BaseinfoBean<NotificationInfoBean>>() {}.getType());
                // Later pages are appended after the current items. An empty page only stops the
                // load-more indicator and keeps currentPage, so the next load-more asks for the
                // page after it.
                if (CommentActivity.this.currentPage > 1) {
                    if (baseinfoBean.getListdata().size() == 0) {
                        CommentActivity.this.materialRefreshLayout.finishRefreshLoadMore();
                        return;
                    } else {
                        CommentActivity.this.mAdapter.addData(CommentActivity.this.mAdapter.getItemCount(), baseinfoBean.getListdata());
                        CommentActivity.this.materialRefreshLayout.finishRefreshLoadMore();
                        return;
                    }
                }
                // An empty first page overlays an empty-info view on the window's decor view and
                // hides the refresh layout, though the adapter is still built below.
                if (baseinfoBean.getListdata().size() == 0) {
                    ((ViewGroup) CommentActivity.this.getWindow().getDecorView()).addView(new EmptyInfoViewUtil(CommentActivity.this, "没有评论与回复").getRootLayout());
                    CommentActivity.this.materialRefreshLayout.setVisibility(8);
                }
                CommentActivity.this.mAdapter = new BaseRecycleviewAdapter<NotificationInfoBean>(CommentActivity.this, baseinfoBean.getListdata(), R.layout.item_notification_comment_info) {
                    @Override
                    protected void bindItem(final BaseRecycleviewAdapter.BaseViewHolder holder, final int position, final List<NotificationInfoBean> list) {
                        // Avatar paths are relative and get the media host prefixed; the image is
                        // cropped to a circle and a placeholder shows while it loads.
                        Picasso.with(CommentActivity.this).load("http://media.service.example" + list.get(position).getAvatar()).transform(new CircleTransform()).placeholder(R.mipmap.avatar_nologo).into((ImageView) holder.getView(R.id.notification_comment_avatar));
                        ((TextView) holder.getView(R.id.notification_comment_name)).setText(list.get(position).getListname());
                        final TextView statusView = (TextView) holder.getView(R.id.tv_notify_status);
                        // isapprove 1 hides the auth icon and any other value shows it. The line
                        // after this block turns puttime from seconds into milliseconds (for
                        // example, 1500000000 becomes 1500000000000) and passes a yyyy/MM/dd
                        // pattern to MyTimeUtil.
                        if (list.get(position).getIsapprove() == 1) {
                            holder.getView(R.id.notification_auth_icon).setVisibility(8);
                        } else {
                            holder.getView(R.id.notification_auth_icon).setVisibility(0);
                        }
                        ((TextView) holder.getView(R.id.notification_comment_time)).setText(MyTimeUtil.getTimeFormatText(new Date(list.get(position).getPuttime() * 1000L), new SimpleDateFormat("yyyy/MM/dd")));
                        // An empty comment text is shown as the "[图片]" label instead.
                        if (list.get(position).getSconect().equals("")) {
                            ((TextView) holder.getView(R.id.notification_comment_content)).setText("[图片]");
                        } else {
                            ((TextView) holder.getView(R.id.notification_comment_content)).setText(list.get(position).getSconect());
                        }
                        ((TextView) holder.getView(R.id.notification_comment_art_title)).setText(list.get(position).getTitle());
                        ((TextView) holder.getView(R.id.notification_comment_art_content)).setText(list.get(position).getContent());
                        // smallcontent holds a JSON array of image URLs; only the first is shown,
                        // as a 40dp center-cropped thumbnail. A non-null but empty array leaves
                        // the thumbnail's visibility as it was.
                        if (list.get(position).getSmallcontent() != null) {
                            List<String> photolist = (List) CommentActivity.this.mGson.fromJson(list.get(position).getSmallcontent(), new TypeToken<List<String>>() {}.getType());
                            if (photolist.size() > 0) {
                                ImageView imageView = (ImageView) holder.getView(R.id.notification_comment_art_img);
                                Picasso.with(CommentActivity.this).load(photolist.get(0)).centerCrop().resize(RxImageTool.dp2px(40.0f), RxImageTool.dp2px(40.0f)).placeholder(R.mipmap.wxshare108).into(imageView);
                                imageView.setVisibility(0);
                            }
                        } else {
                            ((ImageView) holder.getView(R.id.notification_comment_art_img)).setVisibility(8);
                        }
                        ((LinearLayout) holder.getView(R.id.notification_comment_art_root)).setOnClickListener(new View.OnClickListener() {
                            // isarticle 1 opens ZixundetailActivity and any other value opens
                            // IllcasedetailActivity, both with martid under "id". The row is then
                            // drawn as read without telling the server.
                            @Override
                            public void onClick(View v) {
                                if (list.get(position).getIsarticle() == 1) {
                                    Intent intent = new Intent(CommentActivity.this, ZixundetailActivity.class);
                                    intent.putExtra("id", list.get(position).getMartid());
                                    CommentActivity.this.startActivity(intent);
                                } else {
                                    Intent intent2 = new Intent(CommentActivity.this, IllcasedetailActivity.class);
                                    intent2.putExtra("id", list.get(position).getMartid());
                                    CommentActivity.this.startActivity(intent2);
                                }
                                statusView.setVisibility(8);
                                holder.getView(R.id.notification_comment_read_tag).setVisibility(0);
                            }
                        });
                        ((RelativeLayout) holder.getView(R.id.notification_comment_rootrl)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the comment thread, passing the comment id as "positionid"
                                // along with the article id.
                                Intent intent = new Intent(CommentActivity.this, IllcasecommentActivity.class);
                                intent.putExtra("id", list.get(position).getMartid());
                                intent.putExtra("positionid", list.get(position).getMcomid());
                                CommentActivity.this.startActivity(intent);
                                statusView.setVisibility(8);
                                holder.getView(R.id.notification_comment_read_tag).setVisibility(0);
                            }
                        });
                        // isread 2 is drawn as read, and any other value shows the status label
                        // and hides the read tag. Both branches set both views because
                        // RecyclerView reuses row views.
                        if (list.get(position).getIsread() == 2) {
                            statusView.setVisibility(8);
                            holder.getView(R.id.notification_comment_read_tag).setVisibility(0);
                            return;
                        }
                        statusView.setVisibility(0);
                        holder.getView(R.id.notification_comment_read_tag).setVisibility(8);
                    }
                };
                // Attached only after a page-1 response; later pages reach it through addData.
                CommentActivity.this.mRecyclerView.setAdapter(CommentActivity.this.mAdapter);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // All setup depends on a logged-in user; without one only the layout is shown and no
        // request is made.
        if (this.user != null) {
            this.mGson = new Gson();
            this.mRxTitle = (RxTitle) findViewById(R.id.title);
            // Marks this message type read in the background, then finishes with RESULT_OK (-1)
            // without waiting for the reply, which is only logged.
            this.mRxTitle.setLeftOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> params = new HashMap();
                    params.put("code", CommentActivity.this.user.getAuthcode());
                    params.put("messagetype", "1");
                    OkHttp.postAsync("http://api.service.example/Toaddmessage/updateisreadbytype", params, new OkHttp.DataCallBack() {
                        @Override
                        public void requestSuccess(String result) {
                            Log.i("yj", result);
                        }

                        @Override
                        public void requestFailure(Request request, IOException e) {
                        }
                    });
                    CommentActivity.this.setResult(-1);
                    CommentActivity.this.finish();
                }
            });
            this.materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh);
            // -1 is opaque white as an ARGB int.
            this.materialRefreshLayout.setWaveColor(-1);
            this.materialRefreshLayout.setIsOverLay(false);
            this.materialRefreshLayout.setWaveShow(true);
            this.materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
                @Override
                public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                    // Drops the old items before the page-1 reload; finishRefresh is called at
                    // once, not when the response arrives.
                    CommentActivity.this.currentPage = 1;
                    if (CommentActivity.this.mAdapter != null) {
                        CommentActivity.this.mAdapter.clear();
                    }
                    CommentActivity.this.initData();
                    materialRefreshLayout.finishRefresh();
                }

                @Override
                public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                    super.onRefreshLoadMore(materialRefreshLayout);
                    // Advances the page before requesting it; requestFailure steps it back.
                    CommentActivity.this.currentPage = CommentActivity.this.currentPage + 1;
                    CommentActivity.this.initData();
                }
            });
            this.mRecyclerView = (RecyclerView) findViewById(R.id.list);
            this.rxDialogLoading = new RxDialogLoading(this);
            this.rxDialogLoading.getTextView().setText("加载中...");
            // Stays up until the first response or failure dismisses it.
            this.rxDialogLoading.show();
            // The layout manager is set before initData, so the adapter attached later in the
            // callback already has one.
            this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            initData();
        }
    }

    /**
     * Only defers to the superclass.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so with no user the back key does nothing. With a user it finishes
        // with RESULT_OK first and then sends the mark-read request, whose reply is only logged.
        if (this.user != null) {
            setResult(-1);
            finish();
            Map<String, String> params = new HashMap();
            params.put("code", this.user.getAuthcode());
            params.put("messagetype", "1");
            OkHttp.postAsync("http://api.service.example/Toaddmessage/updateisreadbytype", params, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                }

                @Override
                public void requestSuccess(String result) {
                    Log.i("yj", result);
                }
            });
        }
    }
}
