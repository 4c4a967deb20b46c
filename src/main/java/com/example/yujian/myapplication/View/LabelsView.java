/*
 * Builds one clickable TextView for each item passed to setLabels, keeps the items in mDatas and
 * the selected child indexes in mSelects, and arranges the children in wrapped rows. Each child's
 * tag is its index, so onClick can map a tap back to its item and call select. select clears any
 * earlier selection, marks the new label and tells the listeners. onMeasure and onLayout use the
 * same wrapping rule and the same mSpace gap, so the measured size matches where children are
 * placed; changing one without the other would clip or overlap rows.
 */
package com.example.yujian.myapplication.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Labels laid out left to right, wrapping to new lines. One label at a time is selected: a click
 * selects it, and clicking the selected one keeps it.
 */
public class LabelsView extends ViewGroup implements View.OnClickListener {
    /**
     * Gap in pixels between labels on a row and between rows, and also the base for label padding,
     * corner radius and border width; it is 10dp, e.g. 30 px at density 3.
     */
    private int mSpace;
    private List<Object> mDatas = new ArrayList<>();
    /**
     * Child indexes of the selected labels; because select clears the list first, it holds at most
     * one entry.
     */
    private List<Integer> mSelects = new ArrayList<>();
    private OnLabelClickListener mLabelClickListener;
    private OnLabelSelectChangeListener mLabelSelectChangeListener;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpace = Math.round(10 * getResources().getDisplayMetrics().density);
    }

    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        // Old children, items and selection are dropped first, so the index tags and mSelects
        // entries start again at 0 and match getChildAt.
        removeAllViews();
        mDatas.clear();
        mSelects.clear();
        // Horizontal padding is the full gap and vertical padding is half of it, e.g. 30 px and 15
        // px at density 3.
        int padH = mSpace, padV = mSpace / 2;
        for (int i = 0; i < labels.size(); i++) {
            TextView label = new TextView(getContext());
            label.setPadding(padH, padV, padH, padV);
            label.setText(provider.getLabelText(label, i, labels.get(i)));
            label.setTag(i);
            label.setOnClickListener(this);
            mDatas.add(labels.get(i));
            addView(label);
            // Every new label gets the unselected look, so none starts selected.
            setLabelSelected(label, false);
        }
    }

    public List<Integer> getSelectLabels() {
        // Returns the field itself, so a caller's changes alter the selection state.
        return mSelects;
    }

    /**
     * Each call to select clears the one before it, so only the last position passed stays
     * selected.
     */
    public void setSelects(int... positions) {
        for (int position : positions) {
            select(position);
        }
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        if (mLabelClickListener != null) {
            // The click listener hears about every tap, including one on the selected label,
            // before the selection changes.
            mLabelClickListener.onLabelClick((TextView) v, mDatas.get(position), position);
        }
        select(position);
    }

    private void select(int position) {
        // Reselecting the current label does nothing, so no change event fires and the label stays
        // selected.
        if (mSelects.contains(position)) {
            return;
        }
        // The loop walks a copy because entries are removed inside it; old is an Integer, so
        // remove drops that value and not the entry at that index.
        for (Integer old : new ArrayList<>(mSelects)) {
            mSelects.remove(old);
            setLabelSelected((TextView) getChildAt(old), false);
            if (mLabelSelectChangeListener != null) {
                mLabelSelectChangeListener.onLabelSelectChange((TextView) getChildAt(old), mDatas.get(old), false, old);
            }
        }
        mSelects.add(position);
        setLabelSelected((TextView) getChildAt(position), true);
        if (mLabelSelectChangeListener != null) {
            mLabelSelectChangeListener.onLabelSelectChange((TextView) getChildAt(position), mDatas.get(position), true, position);
        }
    }

    /**
     * Each call builds a new outline drawable; the radius is half of mSpace and the stroke a tenth
     * of it but at least 1 px, e.g. 15 px and 3 px at density 3.
     */
    private void setLabelSelected(TextView label, boolean selected) {
        int color = selected ? Color.rgb(255, 120, 0) : Color.rgb(102, 102, 102);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(mSpace / 2);
        background.setStroke(Math.max(1, mSpace / 10), color);
        label.setBackground(background);
        label.setTextColor(color);
        label.setSelected(selected);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, height = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A label starts a new row when it would overflow, unless the row is still empty, so a
            // label wider than the row gets a row of its own.
            if (lineWidth > 0 && lineWidth + child.getMeasuredWidth() > maxWidth) {
                height += lineHeight + mSpace;
                lineWidth = 0;
                lineHeight = 0;
            }
            // lineWidth carries a trailing gap, which the width drops again: labels of 100 and 80
            // px with a 30 px gap give lineWidth 240 and width 210.
            lineWidth += child.getMeasuredWidth() + mSpace;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            width = Math.max(width, lineWidth - mSpace);
        }
        // The last row never passes through the wrap branch, so its height is added here; with no
        // children the height is only the padding.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Same wrap test as onMeasure, so rows break at the same children.
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mSpace;
                lineHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + mSpace;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        mLabelClickListener = listener;
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        mLabelSelectChangeListener = listener;
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }
}
