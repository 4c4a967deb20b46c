/*
 * Handles the server reply to a recommend toggle sent by RecommendClickListener, updating that
 * listener's count text and RxShineButton. Result "10" lowers the count and unchecks the button.
 * Result "11" raises the count and checks the button with animation. Any other result leaves both
 * unchanged, and network failures are ignored.
 */
package com.example.yujian.myapplication.Activity.illcase;

import android.util.Log;

import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.example.yujian.myapplication.bean.IllcaseCommentBean;
import com.example.yujian.myapplication.utils.OkHttp;

import java.io.IOException;

import okhttp3.Request;

class RecommendCallback implements OkHttp.DataCallBack {
    final RecommendClickListener recommendClickListener;

    RecommendCallback(RecommendClickListener recommendClickListener) {
        this.recommendClickListener = recommendClickListener;
    }

    public void requestSuccess(String result) {
        Log.i("yj", result);
        // RecommendResultType supplies the generic type Gson needs to read the reply.
        BaseinfonoarrayBean temp = (BaseinfonoarrayBean) this.recommendClickListener.activity.mGson.fromJson(result, new RecommendResultType(this).getType());
        Log.i("yj", this.recommendClickListener.pos.getText().toString() + "/Recommendtogood/index/id/" + ((IllcaseCommentBean) this.recommendClickListener.list.get(this.recommendClickListener.position)).getId() + "/artid/" + this.recommendClickListener.activity.mId);
        // "10": recommendation withdrawn, "11": recommendation added
        if (temp.getResult().equals("10")) {
            // The count TextView must hold a plain integer, because Integer.parseInt throws
            // otherwise. For example, "5" becomes "4" here, or "6" on the "11" branch.
            this.recommendClickListener.pos.setText(Integer.parseInt(this.recommendClickListener.pos.getText().toString()) - 1 + "");
            this.recommendClickListener.recommend.setChecked(false);
        } else if (temp.getResult().equals("11")) {
            this.recommendClickListener.recommend.setChecked(true, true);
            this.recommendClickListener.pos.setText((Integer.parseInt(this.recommendClickListener.pos.getText().toString()) + 1) + "");
        }
    }

    public void requestFailure(Request request, IOException e) {
    }
}
