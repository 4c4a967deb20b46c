/*
 * Adapter that binds each reply row under a comment. For each row it shows images and content
 * through the activity and records the reply's id-to-username pair in mAllUsername. It also makes
 * the reply text start a reply and shows a delete control only to permitted users. commentType and
 * replyType come from the constructor and are handed on to the reply and delete listeners.
 */
package com.example.yujian.myapplication.Activity.illcase;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.Configs.GlobalConfigs;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.IllcaseCommentBean;
import com.example.yujian.myapplication.utils.BaseRecycleviewAdapter;

import java.util.Arrays;
import java.util.List;

class ZixundetailActivity$6$2$4 extends BaseRecycleviewAdapter<IllcaseCommentBean> {
    final ZixundetailActivity$6$2 commentListAdapter;
    final int commentType;
    final int replyType;

    @Override
    protected void bindItem(BaseViewHolder holder, int position, List<IllcaseCommentBean> listData) {
        commentListAdapter.commentListCallback.activity.showCommentPics(holder, position, listData);
        // Entries are added as rows are bound, keyed by the reply id, so a name is present once
        // its row has been shown.
        commentListAdapter.commentListCallback.activity.mAllUsername.put(listData.get(position).getId(),listData.get(position).getUsername());
        commentListAdapter.commentListCallback.activity.showCommentContent(holder,position,listData,commentType,replyType);
        final RelativeLayout mView = (RelativeLayout) holder.getView(R.id.illcase_zixun_reply_rootRL);
        TextView replyContent = (TextView) holder.getView(R.id.illcase_zixun_comment_content);
        replyContent.setOnClickListener(new ZixundetailActivity$6$2$4$1(this, listData, position));
        LinearLayout deleteLayout = (LinearLayout) holder.getView(R.id.illcase_zixun_reply_delete_ll);
        // Only the sender, the replied-to user or an admin may delete a reply
        if(commentListAdapter.commentListCallback.activity.mUserInfo != null &&(commentListAdapter.commentListCallback.activity.mUserInfo.getUid() == listData.get(position).getSendid() || commentListAdapter.commentListCallback.activity.mUserInfo.getUid() == listData.get(position).getSpluid() ||
                Arrays.asList(GlobalConfigs.getInstance().ADMINUID).contains(commentListAdapter.commentListCallback.activity.mUserInfo.getUid()+"")
        )){
            // Admin ids are compared as strings, so uid 7 matches the entry "7". A null mUserInfo
            // always takes the hidden branch.
            deleteLayout.setVisibility(View.VISIBLE);
        }else{
            // Visibility is set in both branches because bound rows are reused; without the GONE
            // branch, a reused row could keep a visible delete control. A hidden row returns early
            // and gets no new delete listener.
            deleteLayout.setVisibility(View.GONE);
            return;
        }
        deleteLayout.setOnClickListener(new ZixundetailActivity$6$2$4$2(this, listData, position));
    }

    ZixundetailActivity$6$2$4(ZixundetailActivity$6$2 paramParent, Context paramContext, List paramList, int paramInt, int paramType, int paramReplyType)
    {
        // The list and the int are passed straight to BaseRecycleviewAdapter; the parent and both
        // types are kept for the child listeners.
        super(paramContext, paramList, paramInt);
        commentListAdapter = paramParent;
        commentType = paramType;
        replyType = paramReplyType;
    }

}
