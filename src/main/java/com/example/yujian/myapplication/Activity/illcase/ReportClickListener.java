/*
 * Reports the comment that opened the popup by reading the IllcaseCommentBean at the stored
 * position and passing its id to activity.doReportComment. The reppos and replypos values are not
 * used.
 */
package com.example.yujian.myapplication.Activity.illcase;

import android.view.View;

import com.example.yujian.myapplication.bean.IllcaseCommentBean;

class ReportClickListener implements View.OnClickListener {
    final CommentMoreClickListener commentMoreClickListener;

    ReportClickListener(CommentMoreClickListener commentMoreClickListener) {
        this.commentMoreClickListener = commentMoreClickListener;
    }

    public void onClick(View v) {
        this.commentMoreClickListener.activity.doReportComment(((IllcaseCommentBean) this.commentMoreClickListener.list.get(this.commentMoreClickListener.position)).getId());
    }
}
