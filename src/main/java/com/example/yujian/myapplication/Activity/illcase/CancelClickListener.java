package com.example.yujian.myapplication.Activity.illcase;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final CommentMoreClickListener this$0;

    CancelClickListener(CommentMoreClickListener commentMoreClickListener) {
        this.this$0 = commentMoreClickListener;
    }

    public void onClick(View v) {
        this.this$0.activity.mCommentPop.closePop();
    }
}
