/*
 * Builds and shows a new warning dialog asking the user to confirm deleting a comment. The cancel
 * and confirm listeners each get this object and the same dialog instance. The confirm handler can
 * then read the list and position held here, and either listener can dismiss the dialog.
 */
package com.example.yujian.myapplication.Activity.illcase;

import android.view.View;

import com.example.yujian.myapplication.bean.IllcaseCommentBean;
import com.example.yujian.myapplication.utils.MyRxDialogSureCancel;

import java.util.List;

class ZixundetailActivity$6$2$3 implements View.OnClickListener {
    final ZixundetailActivity$6$2 commentListAdapter;
    final List<IllcaseCommentBean> comments;
    final int position;

    ZixundetailActivity$6$2$3(ZixundetailActivity$6$2 parent, List<IllcaseCommentBean> comments, int position) {
        commentListAdapter = parent;
        this.comments = comments;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        MyRxDialogSureCancel myRxDialogSureCancel = new MyRxDialogSureCancel(commentListAdapter.commentListCallback.activity);
        myRxDialogSureCancel.setTitle("警告");
        myRxDialogSureCancel.setContent("确定删除评论？");
        myRxDialogSureCancel.getCancelView().setOnClickListener(new ZixundetailActivity$6$2$3$1(this, myRxDialogSureCancel));
        myRxDialogSureCancel.getSureView().setOnClickListener(new ZixundetailActivity$6$2$3$2(this, myRxDialogSureCancel));
        myRxDialogSureCancel.show();
    }
}
