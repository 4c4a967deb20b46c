/*
 * Opens the action popup for one comment and wires its cancel, reply and report buttons to
 * listeners that read this object's activity, list and positions. Nothing happens unless
 * activity.checkLogin() returns false.
 */
package com.example.yujian.myapplication.Activity.illcase;

import android.view.View;
import android.widget.Button;

import com.example.yujian.myapplication.R;

import java.util.List;

class CommentMoreClickListener implements View.OnClickListener {
    final IllcasedetailActivity activity;
    final List list;
    final int position;
    final int replypos;
    final int reppos;

    /**
     * The fourth argument is stored as reppos and the fifth as replypos, and ReplyClickListener
     * passes them on in that order.
     */
    CommentMoreClickListener(IllcasedetailActivity illcasedetailActivity, List list, int i, int i2, int i3) {
        this.activity = illcasedetailActivity;
        this.list = list;
        this.position = i;
        this.reppos = i2;
        this.replypos = i3;
    }

    public void onClick(View v) {
        if (!this.activity.checkLogin()) {
            this.activity.mCommentPop.showPopup();
            View pop = this.activity.mCommentPop.getContentView();
            ((Button) pop.findViewById(R.id.illcase_zixun_comment_domore_cancle)).setOnClickListener(new CancelClickListener(this));
            ((Button) pop.findViewById(R.id.illcase_zixun_comment_domore_reply)).setOnClickListener(new ReplyClickListener(this));
            ((Button) pop.findViewById(R.id.illcase_zixun_comment_domore_report)).setOnClickListener(new ReportClickListener(this));
        }
    }
}
