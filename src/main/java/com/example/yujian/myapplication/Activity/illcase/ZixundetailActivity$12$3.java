/*
 * Report button of the comment action popup. It looks up the id of the comment at the stored
 * position and passes that id to activity.doReportComment.
 */
package com.example.yujian.myapplication.Activity.illcase;

import android.view.View;

class ZixundetailActivity$12$3 implements View.OnClickListener {
    final ZixundetailActivity$12 commentMoreListener;

    ZixundetailActivity$12$3(ZixundetailActivity$12 listener) {
        commentMoreListener = listener;
    }

    @Override
    public void onClick(View v) {
        commentMoreListener.activity.doReportComment(commentMoreListener.comments.get(commentMoreListener.position).getId());
    }
}
