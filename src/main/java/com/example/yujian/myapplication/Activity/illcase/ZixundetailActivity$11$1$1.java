/*
 * Gson type token that keeps the generic type BaseinfonoarrayBean<Integer> at runtime, so the
 * like-toggle response can be parsed with its type argument.
 */
package com.example.yujian.myapplication.Activity.illcase;

import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.google.gson.reflect.TypeToken;

class ZixundetailActivity$11$1$1 extends TypeToken<BaseinfonoarrayBean<Integer>> {
    final ZixundetailActivity$11$1 commentLikeCallback;

    ZixundetailActivity$11$1$1(ZixundetailActivity$11$1 callback) {
        super();
        commentLikeCallback = callback;
    }
}
