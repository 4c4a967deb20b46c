/*
 * Cancel button of the delete-reply confirmation dialog: dismisses it without changing the reply
 * list or contacting the server.
 */
package com.example.yujian.myapplication.Activity.illcase;

import android.view.View;

import com.example.yujian.myapplication.utils.MyRxDialogSureCancel;

class ZixundetailActivity$6$2$4$2$1 implements View.OnClickListener {
    final ZixundetailActivity$6$2$4$2 deleteReplyListener;
    final MyRxDialogSureCancel dialog;

    ZixundetailActivity$6$2$4$2$1(ZixundetailActivity$6$2$4$2 listener, MyRxDialogSureCancel dialog) {
        deleteReplyListener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
