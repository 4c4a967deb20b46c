/*
 * Gson type token for BaseinfoBean<IllcaseCommentBean>, keeping the generic argument at runtime so
 * a comment list response can be parsed into typed comment beans.
 */
package com.example.yujian.myapplication.Activity.illcase;

import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.IllcaseCommentBean;
import com.google.gson.reflect.TypeToken;

class ZixundetailActivity$6$1 extends TypeToken<BaseinfoBean<IllcaseCommentBean>> {
    final ZixundetailActivity$6 commentListCallback;

    ZixundetailActivity$6$1(ZixundetailActivity$6 callback) {
        super();
        commentListCallback = callback;
    }
}
