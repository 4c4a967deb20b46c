package com.example.yujian.myapplication.View;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Address line with the "默认" tag in front; the same view as TagTextView.
 */
public class AddrTagTextView extends TagTextView {

    /**
     * Both constructors only pass through, so XML and code inflation behave as TagTextView.
     */
    public AddrTagTextView(Context context) {
        super(context);
    }

    public AddrTagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
