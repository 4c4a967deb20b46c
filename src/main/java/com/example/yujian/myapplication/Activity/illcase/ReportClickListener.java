package com.example.yujian.myapplication.Activity.illcase;

import android.view.View;

import com.example.yujian.myapplication.bean.IllcaseCommentBean;

class ReportClickListener implements View.OnClickListener {
    final CommentMoreClickListener this$0;

    ReportClickListener(CommentMoreClickListener commentMoreClickListener) {
        this.this$0 = commentMoreClickListener;
    }

    public void onClick(View v) {
        this.this$0.activity.doReportComment(((IllcaseCommentBean) this.this$0.val$list.get(this.this$0.val$position)).getId());
    }
}
