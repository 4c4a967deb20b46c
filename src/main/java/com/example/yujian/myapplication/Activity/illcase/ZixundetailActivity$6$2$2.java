/*
 * Opens ReplylistActivity for one comment. The intent carries the comment's id under "id" and the
 * article's mId under "artid", so the opened screen must read those same keys. The id is read at
 * click time using the position saved at bind time, so the list must still hold that comment at
 * that index.
 */
package com.example.yujian.myapplication.Activity.illcase;

import android.content.Intent;
import android.view.View;

import com.example.yujian.myapplication.bean.IllcaseCommentBean;

import java.util.List;

class ZixundetailActivity$6$2$2 implements View.OnClickListener {
    final ZixundetailActivity$6$2 commentListAdapter;
    final List<IllcaseCommentBean> comments;
    final int position;

    ZixundetailActivity$6$2$2(ZixundetailActivity$6$2 parent, List<IllcaseCommentBean> comments, int position) {
        commentListAdapter = parent;
        this.comments = comments;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(commentListAdapter.commentListCallback.activity,ReplylistActivity.class);
        intent.putExtra("id",comments.get(position).getId());
        intent.putExtra("artid",commentListAdapter.commentListCallback.activity.mId);
        commentListAdapter.commentListCallback.activity.startActivity(intent);
    }
}
