/*
 * Callback for the delete-comment request. On success it only logs the raw response, because the
 * row was already removed before the request was sent. A failure does nothing.
 */
package com.example.yujian.myapplication.Activity.illcase;

import android.util.Log;

import com.example.yujian.myapplication.utils.OkHttp;

import java.io.IOException;

import okhttp3.Request;

class ZixundetailActivity$6$2$3$2$1 implements OkHttp.DataCallBack {
    final ZixundetailActivity$6$2$3$2 confirmDeleteCommentListener;

    ZixundetailActivity$6$2$3$2$1(ZixundetailActivity$6$2$3$2 listener) {
        confirmDeleteCommentListener = listener;
    }

    @Override
    public void requestSuccess(String result) {
        Log.i("zixun",result);
    }

    @Override
    public void requestFailure(Request request, IOException e) {

    }
}
