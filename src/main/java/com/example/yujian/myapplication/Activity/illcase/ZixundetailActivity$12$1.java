/*
 * Cancel button of the shared comment action popup: closes mCommentPop without acting on the
 * comment.
 */
package com.example.yujian.myapplication.Activity.illcase;

import android.view.View;

class ZixundetailActivity$12$1 implements View.OnClickListener {
    final ZixundetailActivity$12 commentMoreListener;

    ZixundetailActivity$12$1(ZixundetailActivity$12 listener) {
        commentMoreListener = listener;
    }

    @Override
    public void onClick(View v) {
        commentMoreListener.activity.mCommentPop.closePop();
    }
}
