/*
 * Sends a recommend toggle for one comment. On a click it posts the user's auth code to a URL
 * carrying the comment id and the activity's mId, then hands the reply to RecommendCallback. The
 * list must hold IllcaseCommentBean items at position.
 */
package com.example.yujian.myapplication.Activity.illcase;

import android.view.View;
import android.widget.TextView;

import com.example.yujian.myapplication.Configs.GlobalConfigs;
import com.example.yujian.myapplication.bean.IllcaseCommentBean;
import com.example.yujian.myapplication.utils.OkHttp;
import com.vondear.rxtools.view.likeview.RxShineButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RecommendClickListener implements View.OnClickListener {
    final IllcasedetailActivity activity;
    final List list;
    /**
     * pos is the count text and recommend is the button, both of which RecommendCallback updates
     * once the reply arrives.
     */
    final TextView pos;
    final int position;
    final RxShineButton recommend;

    RecommendClickListener(IllcasedetailActivity illcasedetailActivity, List list, int i, TextView textView, RxShineButton rxShineButton) {
        this.activity = illcasedetailActivity;
        this.list = list;
        this.position = i;
        this.pos = textView;
        this.recommend = rxShineButton;
    }

    public void onClick(View v) {
        // Nothing is sent unless checkLogin() returns false.
        if (!this.activity.checkLogin()) {
            Map<String, String> params = new HashMap();
            params.put("code", this.activity.user.getAuthcode());
            GlobalConfigs.getInstance();
            OkHttp.postAsync("http://api.clinic.example/Recommendtogood/index/id/" + ((IllcaseCommentBean) this.list.get(this.position)).getId() + "/artid/" + this.activity.mId, params, new RecommendCallback(this));
        }
    }
}
