/*
 * Click handler for replying to a comment row. It keeps the list, position, comment type and reply
 * type as they were when the row was bound. It passes them to the activity's replyComment, which
 * it reaches through the adapter and that adapter's commentListCallback.
 */
package com.example.yujian.myapplication.Activity.illcase;

import android.view.View;

import com.example.yujian.myapplication.bean.IllcaseCommentBean;

import java.util.List;

class ZixundetailActivity$6$2$1 implements View.OnClickListener {
    final ZixundetailActivity$6$2 commentListAdapter;
    final List<IllcaseCommentBean> comments;
    final int position;
    final int commentType;
    final int replyType;

    ZixundetailActivity$6$2$1(ZixundetailActivity$6$2 parent, List<IllcaseCommentBean> comments, int position, int commentType, int replyType) {
        commentListAdapter = parent;
        this.comments = comments;
        this.position = position;
        this.commentType = commentType;
        this.replyType = replyType;
    }

    @Override
    public void onClick(View view) {
        commentListAdapter.commentListCallback.activity.replyComment(comments,position,commentType,replyType);
    }
}
