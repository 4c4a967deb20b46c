/*
 * A LinearLayout row inflated from user_fragment_item that shows an icon and a title read from XML
 * attributes. The constructor reads the icon, title and an optional coloured span range from the
 * UserFragmentItemView styleable, then applies them. setSpanColor later rebuilds the title text
 * with a new span colour from the stored mTitle. setTitle replaces only that stored title.
 */
package com.example.yujian.myapplication.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.R;

public class UserFragmentItemView extends LinearLayout{
    private int mLeftIcon;
    private String mTitle;
    private ImageView mLeftIconLayout;
    private TextView mTitleLayout;
    private int mSpanBegin;
    private int mSpanEnd;
    private int mSpanColor;
    public UserFragmentItemView(Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);
        View mainView = LayoutInflater.from(context).inflate(R.layout.user_fragment_item,this);
        TypedArray   mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.UserFragmentItemView);
        // The indexes are positions in R.styleable.UserFragmentItemView: 2 is the icon (default
        // icon_study), 4 the title, 0 and 1 the span start and end (default 0), and 3 the span
        // colour (default white).
        mLeftIcon = mTypedArray.getResourceId(2,R.mipmap.icon_study);
        mTitle = mTypedArray.getString(4);
        mSpanBegin = mTypedArray.getInteger(0,0);
        mSpanEnd = mTypedArray.getInteger(1,0);
        mSpanColor = mTypedArray.getColor(3,Color.WHITE);

        mLeftIconLayout = (ImageView)mainView.findViewById(R.id.left_icon1);
        mTitleLayout = (TextView)mainView.findViewById(R.id.title1);
        mLeftIconLayout.setImageResource(mLeftIcon);
        // The span is applied only when its start is above 0, so a range starting at the first
        // character is never coloured. Example: title "ABCDEF" with begin 2 and end 4 colours
        // "CD". An end past the title length makes setSpan throw.
        if(mSpanBegin > 0){
            SpannableString mSpannableString = new SpannableString(mTitle);
            mSpannableString.setSpan(new ForegroundColorSpan(mSpanColor), mSpanBegin, mSpanEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTitleLayout.setText(mSpannableString);
        }else {
            mTitleLayout.setText(mTitle);
        }
        // Recycled after the last read; the TypedArray must not be touched afterwards.
        mTypedArray.recycle();
    }
    /**
     * Does nothing when no span was configured (start 0). Otherwise it builds a fresh
     * SpannableString from mTitle, so a title stored by setTitle appears here.
     */
    public void setSpanColor(int spanColor){
        if(mSpanBegin > 0){
            SpannableString mSpannableString = new SpannableString(mTitle);
            mSpannableString.setSpan(new ForegroundColorSpan(spanColor), mSpanBegin, mSpanEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            this.mTitleLayout.setText(mSpannableString);
            this.invalidate();
        }
    }
    /**
     * Stores the title without updating the TextView. The title shows once setSpanColor rebuilds
     * the text, which only happens when a span is configured.
     */
    public void setTitle(String title){
        this.mTitle = title;
        this.invalidate();
    }
}
