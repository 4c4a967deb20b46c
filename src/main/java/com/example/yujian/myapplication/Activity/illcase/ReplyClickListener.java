package com.example.yujian.myapplication.Activity.illcase;

import android.view.View;

class ReplyClickListener implements View.OnClickListener {
    final CommentMoreClickListener this$0;

    ReplyClickListener(CommentMoreClickListener commentMoreClickListener) {
        this.this$0 = commentMoreClickListener;
    }

    public void onClick(View v) {
        this.this$0.activity.replyComment(this.this$0.val$list, this.this$0.val$position, this.this$0.val$reppos, this.this$0.val$replypos);
    }
}
