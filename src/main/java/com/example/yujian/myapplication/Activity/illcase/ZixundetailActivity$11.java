/*
 * Click handler for a comment's like button. Once the login gate passes, it posts the user's auth
 * code to the Recommendtogood endpoint, built from the comment id and the article id. The response
 * goes to ZixundetailActivity$11$1, which reads this object's fields to update the same row's
 * count and button. All fields are fixed at construction, so position is the index the row had
 * when this listener was made.
 */
package com.example.yujian.myapplication.Activity.illcase;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.example.yujian.myapplication.Configs.GlobalConfigs;
import com.example.yujian.myapplication.bean.IllcaseCommentBean;
import com.example.yujian.myapplication.utils.OkHttp;
import com.vondear.rxtools.view.likeview.RxShineButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ZixundetailActivity$11 implements View.OnClickListener {
    final ZixundetailActivity activity;
    final List<IllcaseCommentBean> comments;
    final int position;
    final TextView countView;
    final RxShineButton likeButton;

    ZixundetailActivity$11(ZixundetailActivity activity, List<IllcaseCommentBean> comments, int position, TextView countView, RxShineButton likeButton) {
        this.activity = activity;
        this.comments = comments;
        this.position = position;
        this.countView = countView;
        this.likeButton = likeButton;
    }

    @Override
    public void onClick(View view) {
        // When checkLogin returns true, the tap ends here and no request is sent.
        if (activity.checkLogin()) {
            return;
        }
        Log.i("zixun","=======");
        Map<String,String> map = new HashMap<String,String>();
        map.put("code",activity.mUserInfo.getAuthcode());
        GlobalConfigs.getInstance();
        // Path example: comment id 12 in article 3 gives .../Recommendtogood/index/id/12/artid/3.
        // The like state on screen changes only when the response arrives.
        OkHttp.postAsync("http://api.clinic.example/Recommendtogood/index/id/" + comments.get(position).getId()+"/artid/" + activity.mId,map,new ZixundetailActivity$11$1(this));
    }
}
