package com.example.yujian.myapplication.Activity.illcase;

import android.view.View;

/**
 * Report button of the comment action popup.
 */
class ZixundetailActivity$12$3 implements View.OnClickListener {
    final ZixundetailActivity$12 this$1;

    ZixundetailActivity$12$3(ZixundetailActivity$12 listener) {
        this$1 = listener;
    }

    @Override
    public void onClick(View v) {
        // Reports by comment id, looked up by position when the button is pressed.
        this$1.this$0.doReportComment(this$1.val$comments.get(this$1.val$position).getId());
    }
}
