/*
 * Reply button of the comment action popup. It forwards the list, position, comment type and reply
 * type held by ZixundetailActivity$12 to activity.replyComment.
 */
package com.example.yujian.myapplication.Activity.illcase;

import android.view.View;

class ZixundetailActivity$12$2 implements View.OnClickListener {
    final ZixundetailActivity$12 commentMoreListener;

    ZixundetailActivity$12$2(ZixundetailActivity$12 listener) {
        commentMoreListener = listener;
    }

    @Override
    public void onClick(View v) {
        commentMoreListener.activity.replyComment(commentMoreListener.comments,commentMoreListener.position,commentMoreListener.commentType,commentMoreListener.replyType);
    }
}
