package com.example.yujian.myapplication.Activity.illcase;

import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.google.gson.reflect.TypeToken;

/**
 * Gson type token keeping BaseinfonoarrayBean<Integer> generic when the reply of a comment
 * recommendation is parsed.
 */
class RecommendResultType extends TypeToken<BaseinfonoarrayBean<Integer>> {
    final RecommendCallback this$0;

    RecommendResultType(RecommendCallback callback) {
        super();
        this$0 = callback;
    }
}
