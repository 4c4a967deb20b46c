/*
 * Forwards the popup's reply tap to activity.replyComment. It passes the list, the comment
 * position, reppos and replypos held by the CommentMoreClickListener that created it.
 */
package com.example.yujian.myapplication.Activity.illcase;

import android.view.View;

class ReplyClickListener implements View.OnClickListener {
    final CommentMoreClickListener commentMoreClickListener;

    ReplyClickListener(CommentMoreClickListener commentMoreClickListener) {
        this.commentMoreClickListener = commentMoreClickListener;
    }

    public void onClick(View v) {
        this.commentMoreClickListener.activity.replyComment(this.commentMoreClickListener.list, this.commentMoreClickListener.position, this.commentMoreClickListener.reppos, this.commentMoreClickListener.replypos);
    }
}
