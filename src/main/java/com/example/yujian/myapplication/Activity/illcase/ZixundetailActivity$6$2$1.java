package com.example.yujian.myapplication.Activity.illcase;

import android.view.View;

import com.example.yujian.myapplication.bean.IllcaseCommentBean;

import java.util.List;

/**
 * Starts a reply to the comment at the captured position.
 */
class ZixundetailActivity$6$2$1 implements View.OnClickListener {
    final ZixundetailActivity$6$2 commentListAdapter;
    final List<IllcaseCommentBean> val$comments;
    final int val$position;
    final int val$commentType;
    final int val$replyType;

    ZixundetailActivity$6$2$1(ZixundetailActivity$6$2 parent, List<IllcaseCommentBean> comments, int position, int commentType, int replyType) {
        commentListAdapter = parent;
        val$comments = comments;
        val$position = position;
        val$commentType = commentType;
        val$replyType = replyType;
    }

    @Override
    public void onClick(View view) {
        // Uses the type values captured when the row was bound, not the current values.
        commentListAdapter.commentListCallback.activity.replyComment(val$comments,val$position,val$commentType,val$replyType);
    }
}
