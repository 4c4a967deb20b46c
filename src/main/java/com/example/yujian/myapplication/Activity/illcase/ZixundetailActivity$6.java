package com.example.yujian.myapplication.Activity.illcase;

import android.util.Log;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.IllcaseCommentBean;
import com.example.yujian.myapplication.utils.OkHttp;

import java.io.IOException;

import okhttp3.Request;

class ZixundetailActivity$6 implements OkHttp.DataCallBack {
    final ZixundetailActivity this$0;

    ZixundetailActivity$6(ZixundetailActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void requestFailure(Request request, IOException e) {
    }

    @Override
    public void requestSuccess(String result) {
        Log.i("yj", result);
        BaseinfoBean<IllcaseCommentBean> baseinfoBean = (BaseinfoBean) this.this$0.mGson.fromJson(result, new ZixundetailActivity$6$1(this).getType());
        if (baseinfoBean.getListdata().toString().equals("[]")) {
            this.this$0.mNoCommentll.setVisibility(0);
        }
        this.this$0.mCommentBeanBaseRecycleviewAdapter = new ZixundetailActivity$6$2(this, this.this$0, baseinfoBean.getListdata(), R.layout.item_illcase_comment_list);
        this.this$0.mCommentList.setAdapter(this.this$0.mCommentBeanBaseRecycleviewAdapter);
        this.this$0.mCommentList.setLayoutManager(new ZixundetailActivity$6$3(this, this.this$0));
        this.this$0.mCommentList.setNestedScrollingEnabled(false);
        this.this$0.mCommentList.setFocusable(false);
    }
}
