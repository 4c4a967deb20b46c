/* Stand-in for the RxTools library (com.vondear.rxtools): a small working replacement written from this app's calls. */
package com.vondear.rxtools.view;

import android.app.Activity;
import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.vondear.rxtools.RxKeyboardTool;

import java.util.HashMap;
import java.util.Map;

/**
 * An EditText whose text shrinks, down to the minimum text size, until it fits the view's width
 * and its maximum height. With the size cache on, the size found for a text is reused.
 */
public class RxTextAutoZoom extends EditText {

    private final Map<String, Float> sizeCache = new HashMap<String, Float>();
    private final TextPaint measurePaint = new TextPaint();
    private final float maxTextSize;
    private float minTextSize;
    private boolean enableSizeCache = true;

    public RxTextAutoZoom(Context context) {
        this(context, null);
    }

    public RxTextAutoZoom(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
    }

    /**
     * Clears the text's focus and hides the keyboard whenever rootView is touched outside it.
     */
    public static void setNormalization(final Activity activity, View rootView, final RxTextAutoZoom textView) {
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && textView.isFocused()) {
                    textView.clearFocus();
                    RxKeyboardTool.hideSoftInput(activity);
                }
                return false;
            }
        });
    }

    public void setEnableSizeCache(boolean enable) {
        enableSizeCache = enable;
        sizeCache.clear();
        adjustTextSize();
    }

    /**
     * The smallest text size, in pixels.
     */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        sizeCache.clear();
        adjustTextSize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        adjustTextSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            sizeCache.clear();
            adjustTextSize();
        }
    }

    private void adjustTextSize() {
        // Called from the super constructor's setText, before the fields exist.
        if (sizeCache == null) {
            return;
        }
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int maxHeight = getMaxHeight() > 0 && getMaxHeight() < Integer.MAX_VALUE ? getMaxHeight() : getHeight();
        int height = maxHeight - getCompoundPaddingTop() - getCompoundPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        String text = getText().toString();
        Float cached = enableSizeCache ? sizeCache.get(text) : null;
        float size = cached != null ? cached : fittingSize(text, width, height);
        if (enableSizeCache) {
            sizeCache.put(text, size);
        }
        if (size != getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    private float fittingSize(String text, int width, int height) {
        float size = maxTextSize;
        measurePaint.set(getPaint());
        while (size > minTextSize) {
            measurePaint.setTextSize(size);
            StaticLayout layout = new StaticLayout(text, measurePaint, width, Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(), getLineSpacingExtra(), true);
            if (layout.getHeight() <= height) {
                return size;
            }
            size -= 1f;
        }
        return minTextSize;
    }
}
