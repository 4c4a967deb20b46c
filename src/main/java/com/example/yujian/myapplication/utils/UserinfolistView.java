/*
 * A LinearLayout row inflated from userinfo_item that shows a key label and a value label, read
 * from the UserinfolistView styleable at indexes 0 and 1. Getters expose the row container, the
 * go-next icon and both text views so callers can attach clicks or restyle them. setListVal
 * replaces the value and shows a placeholder for empty input.
 */
package com.example.yujian.myapplication.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.R;

public class UserinfolistView extends LinearLayout{
    private ImageView mGoNext;
    private String userkey;
    private String userval;
    private LinearLayout mUserlistll;
    private TextView userKeyTv;
    private TextView userValTv;
    public UserinfolistView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View mainView = LayoutInflater.from(context).inflate(R.layout.userinfo_item,this);
        mGoNext = (ImageView)mainView.findViewById(R.id.icon_go_next);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.UserinfolistView);
        userkey = mTypedArray.getString(0);
        userval = mTypedArray.getString(1);
        mUserlistll = (LinearLayout)mainView.findViewById(R.id.userlistll);
        userKeyTv = (TextView)mainView.findViewById(R.id.userKey);
        userValTv = (TextView)mainView.findViewById(R.id.userVal);
        userKeyTv.setText(userkey);
        userValTv.setText(userval);
        mTypedArray.recycle();
    }

    public ImageView getGoNext() {
        return mGoNext;
    }

    public TextView getUserKeyTv() {
        return userKeyTv;
    }

    public TextView getUserValTv() {
        return userValTv;
    }

    public LinearLayout getUserlistll() {
        return mUserlistll;
    }
    /**
     * null stores null in userval but leaves the shown text unchanged. An empty string shows 未填写
     * in opaque blue (0xff0099ff). Any other string replaces the text and keeps the current text
     * colour.
     */
    public void setListVal(String val){
        this.userval = val;
        if(val==null)return;
        if(val.equals("")){
            this.userValTv.setText("未填写");
            this.userValTv.setTextColor(0xff0099ff);
        }else {
            this.userValTv.setText(val);
        }
    }
}
