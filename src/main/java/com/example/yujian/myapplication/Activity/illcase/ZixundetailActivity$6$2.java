package com.example.yujian.myapplication.Activity.illcase;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.Configs.GlobalConfigs;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.IllcaseCommentBean;
import com.example.yujian.myapplication.utils.BaseRecycleviewAdapter;
import com.vondear.rxtools.RxTextTool;

import java.util.Arrays;
import java.util.List;

class ZixundetailActivity$6$2 extends BaseRecycleviewAdapter<IllcaseCommentBean> {
    final ZixundetailActivity$6 this$1;

    ZixundetailActivity$6$2(ZixundetailActivity$6 outer, Context context, List list, int i) {
        super(context, list, i);
        this.this$1 = outer;
    }

    @Override
    protected void bindItem(BaseRecycleviewAdapter.BaseViewHolder holder, int position, List<IllcaseCommentBean> list) {
        this$1.this$0.mCommentSize = list.size();
        int id = list.get(position).getId();
        this$1.this$0.mAllUsername.put(list.get(position).getId(), list.get(position).getUsername());
        this$1.this$0.showCommentContent(holder, position, list, id, position);
        if (list.get(position).getReplynum() > 3) {
            TextView morereply = (TextView) holder.getView(R.id.illcase_zixun_comment_morereply);
            RxTextTool.getBuilder("还有" + (list.get(position).getReplynum() - 3) + "条回复，").append("点击查看").setForegroundColor(this$1.this$0.getResources().getColor(R.color.colorPrimary)).into(morereply);
            morereply.setVisibility(0);
        }
        RelativeLayout rl = (RelativeLayout) holder.getView(R.id.illcase_zixun_comment_rootRL);
        TextView mRx = (TextView) holder.getView(R.id.illcase_zixun_comment_content);
        mRx.setOnClickListener(new ZixundetailActivity$6$2$1(this, list, position, id, position));
        ((TextView) holder.getView(R.id.illcase_zixun_comment_morereply)).setOnClickListener(new ZixundetailActivity$6$2$2(this, list, position));
        LinearLayout del = (LinearLayout) holder.getView(R.id.illcase_zixun_comment_delete_ll);
        // Deleting is offered to the sender, the replied-to user and admins
        if (this$1.this$0.user == null) {
            del.setVisibility(8);
        } else if (this$1.this$0.user.getUid() == list.get(position).getSendid()
                || this$1.this$0.user.getUid() == list.get(position).getSpluid()
                || Arrays.asList(GlobalConfigs.getInstance().ADMINUID).contains("" + this$1.this$0.user.getUid())) {
            del.setVisibility(0);
            del.setOnClickListener(new ZixundetailActivity$6$2$3(this, list, position));
        } else {
            del.setVisibility(8);
        }
        this$1.this$0.showCommentPics(holder, position, list);
        LinearLayout ll = (LinearLayout) holder.getView(R.id.illcase_zixun_comment_reply_root);
        if (list.get(position).getListdata() != null) {
            ll.setVisibility(0);
        }
        if (position < this$1.this$0.mReplyLls.size()) {
            this$1.this$0.mReplyLls.set(position, ll);
        } else {
            this$1.this$0.mReplyLls.add(position, ll);
        }
        this$1.this$0.mCommentReplyList = (RecyclerView) holder.getView(R.id.illcase_zixun_comment_replylist);
        this$1.this$0.mReplyListAdapter = new ZixundetailActivity$6$2$4(this, this$1.this$0, list.get(position).getListdata(), R.layout.item_illcase_comment_reply_list, id, position);
        if (position < this$1.this$0.mReplyListAdapters.size()) {
            this$1.this$0.mReplyListAdapters.set(position, this$1.this$0.mReplyListAdapter);
        } else {
            this$1.this$0.mReplyListAdapters.add(position, this$1.this$0.mReplyListAdapter);
        }
        this$1.this$0.mCommentReplyList.setAdapter(this$1.this$0.mReplyListAdapter);
        this$1.this$0.mCommentReplyList.setLayoutManager(new ZixundetailActivity$6$2$5(this, this$1.this$0));
        this$1.this$0.mCommentReplyList.setNestedScrollingEnabled(false);
        this$1.this$0.mCommentReplyList.setFocusable(false);
    }
}
