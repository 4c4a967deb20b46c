/*
 * Handles the server reply to a comment like toggle. It parses the JSON, then changes the shown
 * like count and the like button's checked state to match the result code. It reaches the
 * activity, comment list, position, count view and button through the click listener that created
 * it, so every update lands on the row that was tapped. A failed request leaves the row as it was.
 */
package com.example.yujian.myapplication.Activity.illcase;

import android.util.Log;

import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.example.yujian.myapplication.utils.OkHttp;

import java.io.IOException;

import okhttp3.Request;

class ZixundetailActivity$11$1 implements OkHttp.DataCallBack {
    final ZixundetailActivity$11 commentLikeListener;

    ZixundetailActivity$11$1(ZixundetailActivity$11 listener) {
        commentLikeListener = listener;
    }

    @Override
    public void requestSuccess(String result) {
        Log.i("zixun", result);
        // The anonymous TypeToken subclass is needed because generic types are erased at runtime;
        // its getType gives Gson the full BaseinfonoarrayBean<Integer> type.
        BaseinfonoarrayBean<Integer> baseinfonoarrayBean = commentLikeListener.activity.mGson.fromJson(result,new ZixundetailActivity$11$1$1(this).getType());
        Log.i("zixun",commentLikeListener.countView.getText().toString() + "/Recommendtogood/index/id/"+commentLikeListener.comments.get(commentLikeListener.position).getId()+"/artid/"+commentLikeListener.activity.mId);
        // "10": the like was withdrawn, "11": the like was added
        if(baseinfonoarrayBean.getResult().equals("10")){
            // The count text must be a plain integer; for example "5" becomes "4". Any result
            // other than "10" or "11" changes neither the count nor the button.
            commentLikeListener.countView.setText(Integer.parseInt(commentLikeListener.countView.getText().toString()) - 1 + "");
            commentLikeListener.likeButton.setChecked(false,true);
        }else if(baseinfonoarrayBean.getResult().equals("11")){
            commentLikeListener.likeButton.setChecked(true, true);
            commentLikeListener.countView.setText(Integer.parseInt(commentLikeListener.countView.getText().toString()) + 1 + "");
        }
    }

    /**
     * Nothing is updated on failure, so the count and button keep their values from before the
     * tap.
     */
    @Override
    public void requestFailure(Request request, IOException e) {

    }
}
