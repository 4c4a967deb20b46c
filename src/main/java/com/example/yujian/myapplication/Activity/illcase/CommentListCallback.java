/*
 * Parses a JSON comment-list response and binds it into the comment RecyclerView of
 * IllcasedetailActivity, writing all of its state straight into that activity's fields. Each
 * comment row builds its own nested adapter for that comment's replies. The row stores this
 * adapter in mReplyListAdapters at its position, so a reply deletion can find it by the parent's
 * index. Delete controls appear only for the sending uid, the spluid uid, or a uid listed in
 * ADMINUID. A delete removes the item locally first and then posts it asynchronously, and the
 * server's answer is only logged. Network failures are ignored.
 */
package com.example.yujian.myapplication.Activity.illcase;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.Configs.GlobalConfigs;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.IllcaseCommentBean;
import com.example.yujian.myapplication.utils.BaseRecycleviewAdapter;
import com.example.yujian.myapplication.utils.MyRxDialogSureCancel;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.reflect.TypeToken;
import com.vondear.rxtools.RxTextTool;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 评论列表
 */
class CommentListCallback implements OkHttp.DataCallBack {

    /**
     * Every read and write in this callback goes through this activity: the Gson instance, the
     * views, the adapters and the shared lists.
     */
    final IllcasedetailActivity activity;

    CommentListCallback(IllcasedetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing, so on a failed request the previous list and the placeholder state stay as
     * they were.
     */
    @Override
    public void requestFailure(Request request, IOException e) {

    }

    @Override
    public void requestSuccess(String result) {
        // Logs the raw JSON before parsing.
        Log.i("dbg", result);
        //切记 适用List集合
        BaseinfoBean<IllcaseCommentBean> commentBeanBaseinfoBean = activity.mGson.fromJson(result, new TypeToken<BaseinfoBean<IllcaseCommentBean>>() {
        }.getType());
        //判断是否有评论
        if (commentBeanBaseinfoBean.getListdata().toString().equals("[]")) {
            // A list whose toString is "[]" is empty, so the no-comment placeholder is shown. The
            // adapter below is still built from that empty list.
            activity.mNoCommentll.setVisibility(View.VISIBLE);
        }
        //填充数据
        activity.mCommentBeanBaseRecycleviewAdapter = new BaseRecycleviewAdapter<IllcaseCommentBean>(activity, commentBeanBaseinfoBean.getListdata(), R.layout.item_illcase_comment_list) {
            @Override
            protected void bindItem(BaseViewHolder holder, int position, List<IllcaseCommentBean> list) {
                // The value is the full list size, so every bound row writes the same number.
                activity.mCommentSize = list.size();
                // The comment id and the row index are captured as finals for the listeners and
                // the nested adapter. The nested bindItem shadows position, so vposition is the
                // only way it can reach the parent row's index.
                final int id = list.get(position).getId();//获取评论ID
                final int vposition = position;//获取item的position
                // Records the author name under each comment id so that later reply actions can
                // look it up. A repeated id overwrites the earlier name.
                activity.mAllUsername.put(list.get(position).getId(), list.get(position).getUsername());//存入名字
                activity.showCommentContent(holder, position, list, id, vposition);
                //检测回复条数超过三条
                if (list.get(position).getReplynum() > 3) {
                    // With replynum 5, only 3 replies are shown inline, so this reads "还有2条回复，"
                    // followed by "点击查看" in colorPrimary.
                    TextView tv = (TextView) holder.getView(R.id.illcase_zixun_comment_morereply);//设置组合字体
                    RxTextTool.getBuilder("还有" + (list.get(position).getReplynum() - 3) + "条回复，")
                            .append("点击查看")
                            .setForegroundColor(activity.getResources().getColor(R.color.colorPrimary))
                            .into(tv);
                    tv.setVisibility(View.VISIBLE);//显示
                }
                RelativeLayout comment_rootRL = (RelativeLayout) holder.getView(R.id.illcase_zixun_comment_rootRL);//回复评论「area/button」
                TextView mReplyBtn = (TextView) holder.getView(R.id.illcase_zixun_comment_content);//回复评论「content」
                //回复评论
                mReplyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the reply flow for this top-level comment, passing the list, its
                        // index and the captured id and vposition.
                        activity.replyComment(list, position, id, vposition);
                    }
                });
                //查看更多回复
                TextView mShowMoreBtn = (TextView) holder.getView(R.id.illcase_zixun_comment_morereply);
                mShowMoreBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens ReplylistActivity with this comment's id and the article id mId,
                        // so the full reply thread can be shown there.
                        Intent intent = new Intent(activity, ReplylistActivity.class);
                        intent.putExtra("id", list.get(position).getId());
                        intent.putExtra("artid", activity.mId);
                        activity.startActivity(intent);
                    }
                });
                //设置删除「如果用户uid ==commentbean 中的uid 则允许显示」
                LinearLayout delectComment = (LinearLayout) holder.getView(R.id.illcase_zixun_comment_delete_ll);
                // A signed-out user (null user) never sees the delete control.
                if (activity.user != null) {
                    // Deletion is allowed when the user's uid matches the sender or the spluid, or
                    // is an admin. For the admin check the uid is turned into decimal text, so 42
                    // becomes "42", and that text is looked up in the ADMINUID entries.
                    if (activity.user.getUid() == list.get(position).getSendid() || activity.user.getUid() == list.get(position).getSpluid() || Arrays.asList(GlobalConfigs.getInstance().ADMINUID).contains(activity.user.getUid() + "")) {

                        delectComment.setVisibility(View.VISIBLE);

                        delectComment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // A confirmation dialog is created on every tap. Cancel only
                                // dismisses it, and the delete runs only from the sure button.
                                final MyRxDialogSureCancel deleteDialog = new MyRxDialogSureCancel(activity);
                                deleteDialog.setTitle("警告");
                                deleteDialog.setContent("确定删除评论？");
                                deleteDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        deleteDialog.dismiss();
                                    }
                                });
                                deleteDialog.getSureView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The request carries the user's auth code, the comment id
                                        // and the article id. Unlike a reply deletion, it has no
                                        // isreply flag.
                                        Map<String, String> parmas = new HashMap<String, String>();
                                        parmas.put("code", activity.user.getAuthcode());
                                        parmas.put("id", "" + list.get(position).getId());
                                        parmas.put("articleid", "" + activity.mId);
                                        // Removes the row through the activity's outer adapter
                                        // field, using the position captured when this row was
                                        // bound. The toast is shown before the network call has
                                        // returned.
                                        activity.mCommentBeanBaseRecycleviewAdapter.removeData(position);//删除本地数据
                                        deleteDialog.dismiss();
                                        RxToast.success("删除成功！");
                                        GlobalConfigs.getInstance();
                                        // The post runs asynchronously and its result is only
                                        // logged. The local removal above is not rolled back if
                                        // the server rejects it.
                                        OkHttp.postAsync("https://service.example" + "/Hotrecommendlist/deleterecommend", parmas, new OkHttp.DataCallBack() {
                                            @Override
                                            public void requestFailure(Request request, IOException e) {
                                            }

                                            @Override
                                            public void requestSuccess(String result) {
                                                Log.i("dbg", result);
                                            }
                                        });
                                    }
                                });
                                deleteDialog.show();
                            }
                        });
                    } else {
                        delectComment.setVisibility(View.GONE);
                    }
                } else {
                    delectComment.setVisibility(View.GONE);
                }
                // Pictures are bound after the text and controls, using the same holder and index.
                activity.showCommentPics(holder, position, list);
                //显示评论回复 回复（如果有回复 那么则显示回复框）
                LinearLayout mReplyLayout = (LinearLayout) holder.getView(R.id.illcase_zixun_comment_reply_root);
                // The reply box is made visible only when this comment carries a reply list. This
                // code has no branch that hides it again.
                if (list.get(position).getListdata() != null) {
                    mReplyLayout.setVisibility(View.VISIBLE);
                }
                // List.add with an index inserts and shifts later entries. The position must be at
                // most the current size, or an IndexOutOfBoundsException is thrown.
                activity.mReplyLls.add(position, mReplyLayout);//把回复的评论内容的父布局存入linearlayout 的list集合中

                //填充数据
                activity.mCommentReplyList = (RecyclerView) holder.getView(R.id.illcase_zixun_comment_replylist);

                // Each parent row gets its own adapter over that comment's reply list, and its
                // bindItem renders one reply.
                activity.mReplyListAdapter = new BaseRecycleviewAdapter<IllcaseCommentBean>(activity, list.get(position).getListdata(), R.layout.item_illcase_comment_reply_list) {
                    @Override
                    protected void bindItem(BaseViewHolder holder, int position, List<IllcaseCommentBean> childlist) {
                        // Reply author names go into the same id-to-name map as the top-level
                        // comments.
                        activity.mAllUsername.put(childlist.get(position).getId(), childlist.get(position).getUsername());
                        // The parent comment's id and vposition are passed rather than the reply's
                        // own id. Content rendering and replying therefore stay tied to the parent
                        // thread.
                        activity.showCommentContent(holder, position, childlist, id, vposition);
                        RelativeLayout comment_rootRL = (RelativeLayout) holder.getView(R.id.illcase_zixun_reply_rootRL);//回复评论「area/button」
                        TextView mReplyBtn = (TextView) holder.getView(R.id.illcase_zixun_comment_content);//回复评论「content」
                        //回复评论
                        mReplyBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Replying to a reply still targets the parent comment id, so new
                                // replies land in the same thread.
                                activity.replyComment(childlist, position, id, vposition);
                            }
                        });
                        LinearLayout delectComment = (LinearLayout) holder.getView(R.id.illcase_zixun_reply_delete_ll);
                        if (activity.user != null) {
                            // The permission rule is the same as for top-level comments, applied
                            // to the reply's sender, spluid and the admin list.
                            if (activity.user.getUid() == childlist.get(position).getSendid() || activity.user.getUid() == childlist.get(position).getSpluid() || activity.user.getUid() == childlist.get(position).getSendid() || Arrays.asList(GlobalConfigs.getInstance().ADMINUID).contains(activity.user.getUid() + "")) {

                                delectComment.setVisibility(View.VISIBLE);

                                delectComment.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // The confirmation flow matches the comment deletion
                                        // except for the prompt text.
                                        final MyRxDialogSureCancel deleteDialog = new MyRxDialogSureCancel(activity);
                                        deleteDialog.setTitle("警告");
                                        deleteDialog.setContent("确定删除回复？");
                                        deleteDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                deleteDialog.dismiss();
                                            }
                                        });
                                        deleteDialog.getSureView().setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Map<String, String> parmas = new HashMap<String, String>();
                                                parmas.put("code", activity.user.getAuthcode());
                                                parmas.put("id", "" + childlist.get(position).getId());
                                                // isreply "1" tells the same delete endpoint that
                                                // the id belongs to a reply and not to a top-level
                                                // comment.
                                                parmas.put("isreply", "1");
                                                parmas.put("articleid", "" + activity.mId);
                                                // The adapter is looked up by the parent's vposition
                                                // rather than the shared mReplyListAdapter field,
                                                // which may by now belong to another row. This
                                                // lookup depends on the set/add bookkeeping below.
                                                activity.mReplyListAdapters.get(vposition).removeData(position);//删除本地数据
                                                deleteDialog.dismiss();
                                                RxToast.success("删除成功！");
                                                GlobalConfigs.getInstance();
                                                // As with comments, the local removal happens first
                                                // and the server response is only logged.
                                                OkHttp.postAsync("https://service.example" + "/Hotrecommendlist/deleterecommend", parmas, new OkHttp.DataCallBack() {
                                                    @Override
                                                    public void requestFailure(Request request, IOException e) {
                                                    }

                                                    @Override
                                                    public void requestSuccess(String result) {
                                                        Log.i("dbg", result);
                                                    }
                                                });
                                            }
                                        });
                                        deleteDialog.show();
                                    }
                                });
                            } else {
                                delectComment.setVisibility(View.GONE);
                            }
                        } else {
                            delectComment.setVisibility(View.GONE);
                        }
                        // Reply rows also show their attached pictures.
                        activity.showCommentPics(holder, position, childlist);
                    }
                };

                // Unlike mReplyLls, a rebound row replaces its existing adapter entry, so entries
                // after it keep their index.
                if (position < activity.mReplyListAdapters.size()) {
                    // For example, with three stored adapters, rebinding row 1 replaces index 1.
                    activity.mReplyListAdapters.set(position, activity.mReplyListAdapter);
                } else {
                    // Here position equals the size when rows are bound in order, so the adapter
                    // is appended. For example, row 3 with three entries stored lands at index 3.
                    activity.mReplyListAdapters.add(position, activity.mReplyListAdapter);//把回复的评论利用adapter存入list集合中
                }

                activity.mCommentReplyList.setAdapter(activity.mReplyListAdapter);//设置adapter
                // Vertical scrolling is disabled so the nested list lays out all its replies and
                // the outer scroll container handles scrolling.
                activity.mCommentReplyList.setLayoutManager(new LinearLayoutManager(activity) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });

                // Nested scrolling and focus are turned off so the reply list does not take scroll
                // events or jump focus inside the outer scroll view.
                activity.mCommentReplyList.setNestedScrollingEnabled(false);
                activity.mCommentReplyList.setFocusable(false);//禁止回复评论的scrollview滚动

            }
        };
        // Each successful response replaces the outer adapter, which rebuilds every row and
        // re-runs the bookkeeping above.
        activity.mCommentList.setAdapter(activity.mCommentBeanBaseRecycleviewAdapter);
        // The outer list also lays out all its items and leaves scrolling to its enclosing scroll
        // container.
        activity.mCommentList.setLayoutManager(new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        activity.mCommentList.setNestedScrollingEnabled(false);
        activity.mCommentList.setFocusable(false);//禁止评论的scrollview滚动
    }
}
