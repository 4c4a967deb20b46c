package com.example.yujian.myapplication.Activity.illcase;

import android.util.Log;

import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.example.yujian.myapplication.bean.IllcaseCommentBean;
import com.example.yujian.myapplication.utils.OkHttp;

import java.io.IOException;

import okhttp3.Request;

class RecommendCallback implements OkHttp.DataCallBack {
    final RecommendClickListener this$0;

    RecommendCallback(RecommendClickListener recommendClickListener) {
        this.this$0 = recommendClickListener;
    }

    public void requestSuccess(String result) {
        Log.i("yj", result);
        BaseinfonoarrayBean temp = (BaseinfonoarrayBean) this.this$0.activity.mGson.fromJson(result, new RecommendResultType(this).getType());
        Log.i("yj", this.this$0.val$pos.getText().toString() + "/Recommendtogood/index/id/" + ((IllcaseCommentBean) this.this$0.val$list.get(this.this$0.val$position)).getId() + "/artid/" + this.this$0.activity.mId);
        // "10": recommendation withdrawn, "11": recommendation added
        if (temp.getResult().equals("10")) {
            this.this$0.val$pos.setText(Integer.parseInt(this.this$0.val$pos.getText().toString()) - 1 + "");
            this.this$0.val$recommend.setChecked(false);
        } else if (temp.getResult().equals("11")) {
            this.this$0.val$recommend.setChecked(true, true);
            this.this$0.val$pos.setText((Integer.parseInt(this.this$0.val$pos.getText().toString()) + 1) + "");
        }
    }

    public void requestFailure(Request request, IOException e) {
    }
}
