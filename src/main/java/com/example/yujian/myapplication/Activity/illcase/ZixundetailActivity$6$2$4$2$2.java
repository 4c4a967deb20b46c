/*
 * Confirm button of the delete-reply dialog. It posts to the same delete endpoint as the comment
 * delete, with an added isreply flag. The row is removed from the reply adapter stored in
 * mReplyListAdapters under this list's replyType, not from the main comment adapter. The row
 * removal, dialog close and success toast all happen before the request is posted.
 */
package com.example.yujian.myapplication.Activity.illcase;

import android.view.View;

import com.example.yujian.myapplication.Configs.GlobalConfigs;
import com.example.yujian.myapplication.utils.MyRxDialogSureCancel;
import com.example.yujian.myapplication.utils.OkHttp;
import com.vondear.rxtools.view.RxToast;

import java.util.HashMap;
import java.util.Map;

class ZixundetailActivity$6$2$4$2$2 implements View.OnClickListener {
    final ZixundetailActivity$6$2$4$2 deleteReplyListener;
    final MyRxDialogSureCancel dialog;

    ZixundetailActivity$6$2$4$2$2(ZixundetailActivity$6$2$4$2 listener, MyRxDialogSureCancel dialog) {
        deleteReplyListener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Map<String,String> map = new HashMap<>();
        map.put("code",deleteReplyListener.replyListAdapter.commentListAdapter.commentListCallback.activity.mUserInfo.getAuthcode());
        map.put("id",deleteReplyListener.listData.get(deleteReplyListener.position).getId()+"");
        // This key separates the request from the comment delete, which sends the same endpoint
        // without it.
        map.put("isreply","1");
        map.put("articleid",deleteReplyListener.replyListAdapter.commentListAdapter.commentListCallback.activity.mId + "");
        // replyType picks the reply adapter that owns this row; a different key would remove a row
        // from another adapter.
        deleteReplyListener.replyListAdapter.commentListAdapter.commentListCallback.activity.mReplyListAdapters.get(deleteReplyListener.replyListAdapter.replyType).removeData(deleteReplyListener.position);
        dialog.dismiss();
        RxToast.success("删除成功！");
        GlobalConfigs.getInstance();
        OkHttp.postAsync("http://api.clinic.example" + "/Hotrecommendlist/deleterecommend",map,new ZixundetailActivity$6$2$4$2$2$1(this));
    }
}
