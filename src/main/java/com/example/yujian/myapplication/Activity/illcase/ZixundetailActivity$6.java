/*
 * Handles the response of ZixundetailActivity's comment-list request. On success it parses the
 * JSON with the activity's Gson into a BaseinfoBean of IllcaseCommentBean and shows the no-comment
 * placeholder when the list is empty. It then installs a fresh $6$2 adapter with a non-scrolling
 * $6$3 layout manager on mCommentList. Failures are ignored, so nothing changes on screen.
 */
package com.example.yujian.myapplication.Activity.illcase;

import android.util.Log;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.IllcaseCommentBean;
import com.example.yujian.myapplication.utils.OkHttp;

import java.io.IOException;

import okhttp3.Request;

class ZixundetailActivity$6 implements OkHttp.DataCallBack {
    final ZixundetailActivity activity;

    ZixundetailActivity$6(ZixundetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestFailure(Request request, IOException e) {
    }

    @Override
    public void requestSuccess(String result) {
        Log.i("yj", result);
        // The $6$1 subclass supplies the generic type, so Gson builds IllcaseCommentBean items
        // instead of raw maps.
        BaseinfoBean<IllcaseCommentBean> baseinfoBean = (BaseinfoBean) this.activity.mGson.fromJson(result, new ZixundetailActivity$6$1(this).getType());
        // An empty list prints as "[]"; the placeholder is only ever shown here, never hidden.
        if (baseinfoBean.getListdata().toString().equals("[]")) {
            this.activity.mNoCommentll.setVisibility(0);
        }
        this.activity.mCommentBeanBaseRecycleviewAdapter = new ZixundetailActivity$6$2(this, this.activity, baseinfoBean.getListdata(), R.layout.item_illcase_comment_list);
        this.activity.mCommentList.setAdapter(this.activity.mCommentBeanBaseRecycleviewAdapter);
        this.activity.mCommentList.setLayoutManager(new ZixundetailActivity$6$3(this, this.activity));
        this.activity.mCommentList.setNestedScrollingEnabled(false);
        this.activity.mCommentList.setFocusable(false);
    }
}
