/*
 * Confirm button of the delete-comment dialog. It gathers the auth code, the comment id and the
 * article id, then removes the row from the activity's comment adapter. Next it closes the dialog
 * and shows a success toast, and only then posts the delete request. The response callback just
 * logs the reply.
 */
package com.example.yujian.myapplication.Activity.illcase;

import android.view.View;

import com.example.yujian.myapplication.Configs.GlobalConfigs;
import com.example.yujian.myapplication.utils.MyRxDialogSureCancel;
import com.example.yujian.myapplication.utils.OkHttp;
import com.vondear.rxtools.view.RxToast;

import java.util.HashMap;
import java.util.Map;

class ZixundetailActivity$6$2$3$2 implements View.OnClickListener {
    final ZixundetailActivity$6$2$3 deleteCommentListener;
    final MyRxDialogSureCancel dialog;

    ZixundetailActivity$6$2$3$2(ZixundetailActivity$6$2$3 listener, MyRxDialogSureCancel dialog) {
        deleteCommentListener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Map<String,String> map = new HashMap<>();
        map.put("code",deleteCommentListener.commentListAdapter.commentListCallback.activity.mUserInfo.getAuthcode());
        // Ids are sent as strings; for example comment 42 in article 7 gives id="42" and
        // articleid="7".
        map.put("id",deleteCommentListener.comments.get(deleteCommentListener.position).getId()+"");
        map.put("articleid",deleteCommentListener.commentListAdapter.commentListCallback.activity.mId + "");
        // The id is read on the line above, before this removal shifts the list. The row is
        // removed by the position saved at bind time.
        deleteCommentListener.commentListAdapter.commentListCallback.activity.mCommentBeanBaseRecycleviewAdapter.removeData(deleteCommentListener.position);
        dialog.dismiss();
        RxToast.success("删除成功！");
        GlobalConfigs.getInstance();
        OkHttp.postAsync("http://api.clinic.example" + "/Hotrecommendlist/deleterecommend",map,new ZixundetailActivity$6$2$3$2$1(this));
    }
}
