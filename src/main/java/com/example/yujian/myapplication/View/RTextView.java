package com.example.yujian.myapplication.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose background is a GradientDrawable with a settable fill and border color.
 */
@SuppressLint("AppCompatCustomView")
public class RTextView extends TextView {
    /**
     * One drawable holds both fill and border, so setting either one keeps the other.
     */
    private GradientDrawable mBackground;

    public RTextView(Context context) {
        this(context, null);
    }

    public RTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without a colour background the fill starts at 0, fully transparent.
        mBackground = new GradientDrawable();
        // A plain color background from the layout stays as the fill when only the border is set.
        mBackground.setColor(getBackground() instanceof ColorDrawable ? ((ColorDrawable) getBackground()).getColor() : 0);
    }

    public void setBackgroundColorNormal(int color) {
        mBackground.setColor(color);
        setBackground(mBackground);
    }

    public void setBorderColorNormal(int color) {
        // Border width is the density rounded, at least 1px: 2px at density 1.5 and 1px at 0.75.
        mBackground.setStroke(Math.max(1, Math.round(getResources().getDisplayMetrics().density)), color);
        setBackground(mBackground);
    }

    /**
     * The icon goes to the right of the text.
     */
    public void setIconNormal(Drawable icon) {
        setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
    }

    public void setTextColorNormal(int color) {
        setTextColor(color);
    }
}
