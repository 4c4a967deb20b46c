package com.example.yujian.myapplication.Activity.illcase;

import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.google.gson.reflect.TypeToken;

/**
 * Gson type token keeping BaseinfonoarrayBean<Integer> generic when the reply of a comment
 * recommendation is parsed.
 */
class RecommendResultType extends TypeToken<BaseinfonoarrayBean<Integer>> {
    /**
     * Set once when the token is built. The token only holds the callback and never calls it.
     */
    final RecommendCallback recommendCallback;

    RecommendResultType(RecommendCallback callback) {
        // The no-argument constructor reads the type argument from this subclass.
        super();
        recommendCallback = callback;
    }
}
