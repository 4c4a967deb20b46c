/*
 * Puts the tag in front of the content with a space on each side, and colours that prefix white on
 * orange.
 */
package com.example.yujian.myapplication.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that can show a small coloured tag, e.g. "精华", in front of its text.
 */
@SuppressLint("AppCompatCustomView")
public class TagTextView extends TextView {

    public TagTextView(Context context) {
        super(context);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentAndTag(String content, String tag) {
        SpannableString text = new SpannableString(" " + tag + " " + content);
        // The spans cover the leading space, the tag and the space after it: a 2-character tag
        // gives end 4, so indexes 0 to 3 are coloured and the content starts at index 5, after the
        // separating space.
        int end = tag.length() + 2;
        text.setSpan(new BackgroundColorSpan(Color.rgb(255, 120, 0)), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(text);
    }
}
