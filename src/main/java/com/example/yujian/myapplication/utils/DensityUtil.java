package com.example.yujian.myapplication.utils;

import android.content.Context;

/**
 * dp to px conversion with the display density of the given context.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results: 3dp at density 1.5 is 4.5, so 5px.
        return (int) (dpValue * scale + 0.5f);
    }
}
