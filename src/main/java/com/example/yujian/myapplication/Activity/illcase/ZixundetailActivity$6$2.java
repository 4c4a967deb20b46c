/*
 * Binds one row of an article's comment list, taking data from the row's IllcaseCommentBean and
 * writing shared state back into the owning ZixundetailActivity, reached through the $6 callback.
 * Each bind records the list size and the comment's author name, hands text and picture rendering
 * to the activity, and wires click handlers for the content, more-replies and delete views. It
 * also builds a nested reply RecyclerView for the row. Each row's reply container and reply
 * adapter are kept in the activity's mReplyLls and mReplyListAdapters lists, indexed by row
 * position.
 */
package com.example.yujian.myapplication.Activity.illcase;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.Configs.GlobalConfigs;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.IllcaseCommentBean;
import com.example.yujian.myapplication.utils.BaseRecycleviewAdapter;
import com.vondear.rxtools.RxTextTool;

import java.util.Arrays;
import java.util.List;

class ZixundetailActivity$6$2 extends BaseRecycleviewAdapter<IllcaseCommentBean> {
    final ZixundetailActivity$6 commentListCallback;

    ZixundetailActivity$6$2(ZixundetailActivity$6 outer, Context context, List list, int i) {
        super(context, list, i);
        this.commentListCallback = outer;
    }

    @Override
    protected void bindItem(BaseRecycleviewAdapter.BaseViewHolder holder, int position, List<IllcaseCommentBean> list) {
        // Rewritten on every bind, so it always holds the current list length.
        commentListCallback.activity.mCommentSize = list.size();
        int id = list.get(position).getId();
        // Keyed by comment id, so binding the same comment again overwrites the same entry.
        commentListCallback.activity.mAllUsername.put(list.get(position).getId(), list.get(position).getUsername());
        commentListCallback.activity.showCommentContent(holder, position, list, id, position);
        // Up to three replies are shown inline and the rest are summarized; for example, replynum
        // 5 gives "还有2条回复，" followed by "点击查看" in the primary color.
        if (list.get(position).getReplynum() > 3) {
            TextView morereply = (TextView) holder.getView(R.id.illcase_zixun_comment_morereply);
            RxTextTool.getBuilder("还有" + (list.get(position).getReplynum() - 3) + "条回复，").append("点击查看").setForegroundColor(commentListCallback.activity.getResources().getColor(R.color.colorPrimary)).into(morereply);
            morereply.setVisibility(0);
        }
        RelativeLayout rl = (RelativeLayout) holder.getView(R.id.illcase_zixun_comment_rootRL);
        TextView mRx = (TextView) holder.getView(R.id.illcase_zixun_comment_content);
        mRx.setOnClickListener(new ZixundetailActivity$6$2$1(this, list, position, id, position));
        ((TextView) holder.getView(R.id.illcase_zixun_comment_morereply)).setOnClickListener(new ZixundetailActivity$6$2$2(this, list, position));
        // When a user is present, the admin check turns the uid into a decimal string and looks it
        // up in the ADMINUID array.
        LinearLayout del = (LinearLayout) holder.getView(R.id.illcase_zixun_comment_delete_ll);
        // Deleting is offered to the sender, the replied-to user and admins
        if (commentListCallback.activity.user == null) {
            del.setVisibility(8);
        } else if (commentListCallback.activity.user.getUid() == list.get(position).getSendid()
                || commentListCallback.activity.user.getUid() == list.get(position).getSpluid()
                || Arrays.asList(GlobalConfigs.getInstance().ADMINUID).contains("" + commentListCallback.activity.user.getUid())) {
            del.setVisibility(0);
            del.setOnClickListener(new ZixundetailActivity$6$2$3(this, list, position));
        } else {
            del.setVisibility(8);
        }
        commentListCallback.activity.showCommentPics(holder, position, list);
        LinearLayout ll = (LinearLayout) holder.getView(R.id.illcase_zixun_comment_reply_root);
        if (list.get(position).getListdata() != null) {
            ll.setVisibility(0);
        }
        // List.add(index, …) throws when position is larger than the size, so appending here
        // relies on every lower position having been bound first.
        if (position < commentListCallback.activity.mReplyLls.size()) {
            commentListCallback.activity.mReplyLls.set(position, ll);
        } else {
            commentListCallback.activity.mReplyLls.add(position, ll);
        }
        // These activity fields are overwritten on each bind and end up holding the last bound
        // row's list and adapter; the per-position lists keep each row's own.
        commentListCallback.activity.mCommentReplyList = (RecyclerView) holder.getView(R.id.illcase_zixun_comment_replylist);
        commentListCallback.activity.mReplyListAdapter = new ZixundetailActivity$6$2$4(this, commentListCallback.activity, list.get(position).getListdata(), R.layout.item_illcase_comment_reply_list, id, position);
        if (position < commentListCallback.activity.mReplyListAdapters.size()) {
            commentListCallback.activity.mReplyListAdapters.set(position, commentListCallback.activity.mReplyListAdapter);
        } else {
            commentListCallback.activity.mReplyListAdapters.add(position, commentListCallback.activity.mReplyListAdapter);
        }
        commentListCallback.activity.mCommentReplyList.setAdapter(commentListCallback.activity.mReplyListAdapter);
        // The reply list gets its own non-scrolling layout manager and has nested scrolling and
        // focus turned off, so the outer screen handles scrolling.
        commentListCallback.activity.mCommentReplyList.setLayoutManager(new ZixundetailActivity$6$2$5(this, commentListCallback.activity));
        commentListCallback.activity.mCommentReplyList.setNestedScrollingEnabled(false);
        commentListCallback.activity.mCommentReplyList.setFocusable(false);
    }
}
