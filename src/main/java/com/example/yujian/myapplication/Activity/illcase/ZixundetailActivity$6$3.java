/*
 * Linear layout manager that reports it cannot scroll vertically, so the comment list lays out
 * every row and leaves scrolling to the view that encloses it.
 */
package com.example.yujian.myapplication.Activity.illcase;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

class ZixundetailActivity$6$3 extends LinearLayoutManager {
    final ZixundetailActivity$6 commentListCallback;

    ZixundetailActivity$6$3(ZixundetailActivity$6 outer, Context context) {
        super(context);
        this.commentListCallback = outer;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
