/*
 * Opens the comment action popup for one comment and wires its cancel, reply and report buttons.
 * mCommentPop is a single instance held by the activity, so the three listeners are replaced on
 * every tap. That way each button acts on the comment whose row was tapped last. The child
 * listeners read activity, comments, position and both types from this object.
 */
package com.example.yujian.myapplication.Activity.illcase;

import android.view.View;
import android.widget.Button;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.IllcaseCommentBean;

import java.util.List;

class ZixundetailActivity$12 implements View.OnClickListener {
    final ZixundetailActivity activity;
    final List<IllcaseCommentBean> comments;
    final int position;
    final int commentType;
    final int replyType;

    ZixundetailActivity$12(ZixundetailActivity activity, List<IllcaseCommentBean> comments, int position, int commentType, int replyType) {
        this.activity = activity;
        this.comments = comments;
        this.position = position;
        this.commentType = commentType;
        this.replyType = replyType;
    }

    @Override
    public void onClick(View view) {
        // Same login gate as the like button: a true result stops before the popup opens.
        if (activity.checkLogin()) {
            return;
        }
        // The popup is shown first, and then its buttons are looked up in its content view.
        activity.mCommentPop.showPopup();
        View mView = activity.mCommentPop.getContentView();
        Button comment_cancle_btn = (Button) mView.findViewById(R.id.illcase_zixun_comment_domore_cancle);
        comment_cancle_btn.setOnClickListener(new ZixundetailActivity$12$1(this));
        Button comment_replay_btn = (Button) mView.findViewById(R.id.illcase_zixun_comment_domore_reply);
        comment_replay_btn.setOnClickListener(new ZixundetailActivity$12$2(this));
        Button comment_report_btn = (Button) mView.findViewById(R.id.illcase_zixun_comment_domore_report);
        comment_report_btn.setOnClickListener(new ZixundetailActivity$12$3(this));
    }
}
