package com.example.yujian.myapplication.Activity.illcase;

import android.view.View;

/**
 * Reply button of the comment action popup.
 */
class ZixundetailActivity$12$2 implements View.OnClickListener {
    final ZixundetailActivity$12 this$1;

    ZixundetailActivity$12$2(ZixundetailActivity$12 listener) {
        this$1 = listener;
    }

    @Override
    public void onClick(View v) {
        // Passes on the comment type and reply type captured when the popup was opened.
        this$1.this$0.replyComment(this$1.val$comments,this$1.val$position,this$1.val$commentType,this$1.val$replyType);
    }
}
