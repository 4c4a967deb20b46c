/*
 * Closes the activity's comment popup when its cancel button is tapped, reaching the activity
 * through the CommentMoreClickListener that created it.
 */
package com.example.yujian.myapplication.Activity.illcase;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final CommentMoreClickListener commentMoreClickListener;

    CancelClickListener(CommentMoreClickListener commentMoreClickListener) {
        this.commentMoreClickListener = commentMoreClickListener;
    }

    public void onClick(View v) {
        this.commentMoreClickListener.activity.mCommentPop.closePop();
    }
}
