package com.example.yujian.myapplication.Activity.illcase;

import android.view.View;

import com.example.yujian.myapplication.Configs.GlobalConfigs;
import com.example.yujian.myapplication.utils.MyRxDialogSureCancel;
import com.example.yujian.myapplication.utils.OkHttp;
import com.vondear.rxtools.view.RxToast;

import java.util.HashMap;
import java.util.Map;

/**
 * Confirms deletion of a top-level comment.
 */
class ZixundetailActivity$6$2$3$2 implements View.OnClickListener {
    final ZixundetailActivity$6$2$3 this$3;
    final MyRxDialogSureCancel val$dialog;

    ZixundetailActivity$6$2$3$2(ZixundetailActivity$6$2$3 listener, MyRxDialogSureCancel dialog) {
        this$3 = listener;
        val$dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Map<String,String> map = new HashMap<>();
        map.put("code",this$3.this$2.this$1.this$0.mUserInfo.getAuthcode());
        // The id is read before removeData, because removing the row would shift the positions.
        map.put("id",this$3.val$comments.get(this$3.val$position).getId()+"");
        map.put("articleid",this$3.this$2.this$1.this$0.mId + "");
        // The row is removed and success is shown before the server replies, so a failed delete
        // still looks successful.
        this$3.this$2.this$1.this$0.mCommentBeanBaseRecycleviewAdapter.removeData(this$3.val$position);
        val$dialog.dismiss();
        RxToast.success("删除成功！");
        GlobalConfigs.getInstance();
        OkHttp.postAsync("http://api.clinic.example" + "/Hotrecommendlist/deleterecommend",map,new ZixundetailActivity$6$2$3$2$1(this));
    }
}
