/*
 * Tap on a reply's text. It calls activity.replyComment with this reply list and position, plus
 * the commentType and replyType held by the reply adapter.
 */
package com.example.yujian.myapplication.Activity.illcase;

import android.view.View;

import com.example.yujian.myapplication.bean.IllcaseCommentBean;

import java.util.List;

class ZixundetailActivity$6$2$4$1 implements View.OnClickListener {
    final ZixundetailActivity$6$2$4 replyListAdapter;
    final List<IllcaseCommentBean> listData;
    final int position;

    ZixundetailActivity$6$2$4$1(ZixundetailActivity$6$2$4 adapter, List<IllcaseCommentBean> listData, int position) {
        replyListAdapter = adapter;
        this.listData = listData;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        replyListAdapter.commentListAdapter.commentListCallback.activity.replyComment(listData,position,replyListAdapter.commentType,replyListAdapter.replyType);
    }
}
