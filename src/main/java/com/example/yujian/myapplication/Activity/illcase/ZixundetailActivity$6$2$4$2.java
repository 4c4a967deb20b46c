/*
 * Builds and shows a warning dialog asking the user to confirm deleting a reply. Cancel only
 * dismisses the dialog. Confirm goes to ZixundetailActivity$6$2$4$2$2, which reads the list and
 * position stored here.
 */
package com.example.yujian.myapplication.Activity.illcase;

import android.view.View;

import com.example.yujian.myapplication.bean.IllcaseCommentBean;
import com.example.yujian.myapplication.utils.MyRxDialogSureCancel;

import java.util.List;

class ZixundetailActivity$6$2$4$2 implements View.OnClickListener {
    final ZixundetailActivity$6$2$4 replyListAdapter;
    final List<IllcaseCommentBean> listData;
    final int position;

    ZixundetailActivity$6$2$4$2(ZixundetailActivity$6$2$4 adapter, List<IllcaseCommentBean> listData, int position) {
        replyListAdapter = adapter;
        this.listData = listData;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        MyRxDialogSureCancel myRxDialogSureCancel = new MyRxDialogSureCancel(replyListAdapter.commentListAdapter.commentListCallback.activity);
        myRxDialogSureCancel.setTitle("警告");
        myRxDialogSureCancel.setContent("确定删除回复？");
        myRxDialogSureCancel.getCancelView().setOnClickListener(new ZixundetailActivity$6$2$4$2$1(this, myRxDialogSureCancel));
        myRxDialogSureCancel.getSureView().setOnClickListener(new ZixundetailActivity$6$2$4$2$2(this, myRxDialogSureCancel));
        myRxDialogSureCancel.show();
    }
}
