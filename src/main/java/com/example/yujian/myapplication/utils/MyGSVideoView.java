/*
 * Subclasses the GenSee video view without adding behaviour; its three constructors hand their
 * arguments straight to the parent, for creation in code or from XML.
 */
package com.example.yujian.myapplication.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.gensee.view.GSVideoView;

public class MyGSVideoView extends GSVideoView {
    public MyGSVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyGSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGSVideoView(Context context) {
        super(context);
    }
}
