package com.example.yujian.myapplication.Activity.illcase;

import android.content.Intent;
import android.view.View;

import com.example.yujian.myapplication.bean.IllcaseCommentBean;

import java.util.List;

/**
 * Opens the full reply list for one comment.
 */
class ZixundetailActivity$6$2$2 implements View.OnClickListener {
    final ZixundetailActivity$6$2 this$2;
    final List<IllcaseCommentBean> val$comments;
    final int val$position;

    ZixundetailActivity$6$2$2(ZixundetailActivity$6$2 parent, List<IllcaseCommentBean> comments, int position) {
        this$2 = parent;
        val$comments = comments;
        val$position = position;
    }

    @Override
    public void onClick(View view) {
        // The extras carry the comment id as "id" and the article id as "artid".
        Intent intent = new Intent(this$2.this$1.this$0,ReplylistActivity.class);
        intent.putExtra("id",val$comments.get(val$position).getId());
        intent.putExtra("artid",this$2.this$1.this$0.mId);
        this$2.this$1.this$0.startActivity(intent);
    }
}
