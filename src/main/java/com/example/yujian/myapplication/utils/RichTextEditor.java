package com.example.yujian.myapplication.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Scrolling editor: a vertical column holding the text field. The screens write their content in
 * jp.wasabeef RichEditor views and only register the image-tap listener here; this class inserts
 * no images itself, so the listener is kept but not called.
 */
public class RichTextEditor extends ScrollView {
    private LinearLayout mAllLayout;
    private OnRtImageClickListener mRtImageClickListener;

    public RichTextEditor(Context context) {
        this(context, null);
    }

    /**
     * A ScrollView takes only one direct child, so all content goes into the vertical mAllLayout.
     */
    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAllLayout = new LinearLayout(context);
        mAllLayout.setOrientation(LinearLayout.VERTICAL);
        addView(mAllLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        EditText firstEdit = new EditText(context);
        // Removes the EditText's default underline background.
        firstEdit.setBackground(null);
        mAllLayout.addView(firstEdit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setRtImageClickListener(OnRtImageClickListener listener) {
        mRtImageClickListener = listener;
    }

    public interface OnRtImageClickListener {
        void onRtImageClick(String imagePath);
    }
}
