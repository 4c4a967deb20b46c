package com.example.yujian.myapplication.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical LinearLayoutManager for a list inside a scroll view; with wrap_content the support
 * RecyclerView measures every item, so the list takes its full height.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    /**
     * Only the context constructor exists, so orientation is vertical and not reversed.
     */
    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
