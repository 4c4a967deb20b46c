package com.example.yujian.myapplication.View;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The goods amount picker: the same view as InputAmountView (whose log tag is "AmountView").
 */
public class AmountView extends InputAmountView {

    /**
     * Both constructors only pass through, so XML and code inflation behave as InputAmountView.
     */
    public AmountView(Context context) {
        super(context);
    }

    public AmountView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
