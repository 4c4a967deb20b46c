/*
 * Callback for the delete-reply request. It logs the raw response on success and does nothing on
 * failure, because the reply row was removed before the request went out.
 */
package com.example.yujian.myapplication.Activity.illcase;

import android.util.Log;

import com.example.yujian.myapplication.utils.OkHttp;

import java.io.IOException;

import okhttp3.Request;

class ZixundetailActivity$6$2$4$2$2$1 implements OkHttp.DataCallBack {
    final ZixundetailActivity$6$2$4$2$2 confirmDeleteReplyListener;

    ZixundetailActivity$6$2$4$2$2$1(ZixundetailActivity$6$2$4$2$2 listener) {
        confirmDeleteReplyListener = listener;
    }

    @Override
    public void requestSuccess(String result) {
        Log.i("zixun",result);
    }

    @Override
    public void requestFailure(Request request, IOException e) {

    }
}
