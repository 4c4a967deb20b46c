/*
 * Cancel button of the delete-comment confirmation dialog: dismisses the dialog and leaves both
 * the list and the server untouched.
 */
package com.example.yujian.myapplication.Activity.illcase;

import android.view.View;

import com.example.yujian.myapplication.utils.MyRxDialogSureCancel;

class ZixundetailActivity$6$2$3$1 implements View.OnClickListener {
    final ZixundetailActivity$6$2$3 deleteCommentListener;
    final MyRxDialogSureCancel dialog;

    ZixundetailActivity$6$2$3$1(ZixundetailActivity$6$2$3 listener, MyRxDialogSureCancel dialog) {
        deleteCommentListener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
