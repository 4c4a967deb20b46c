/*
 * Linear layout manager for the nested reply list. Its canScrollVertically always returns false,
 * so the nested list never scrolls on its own and vertical drags are left to the enclosing list.
 */
package com.example.yujian.myapplication.Activity.illcase;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

class ZixundetailActivity$6$2$5 extends LinearLayoutManager
    {
    final ZixundetailActivity$6$2 commentListAdapter;

        @Override
        public boolean canScrollVertically()
        {
            return false;
        }

    ZixundetailActivity$6$2$5(ZixundetailActivity$6$2 parent, Context context)
    {
        super(context);
        commentListAdapter = parent;
    }
}
