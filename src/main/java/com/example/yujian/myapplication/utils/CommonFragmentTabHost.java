package com.example.yujian.myapplication.utils;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * The main screen's tab host (from the activity_main layout).
 */
public class CommonFragmentTabHost extends FragmentTabHost {

    public CommonFragmentTabHost(Context context) {
        super(context);
    }

    /**
     * The attrs constructor is the one layout inflation calls. No behaviour is added.
     */
    public CommonFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
