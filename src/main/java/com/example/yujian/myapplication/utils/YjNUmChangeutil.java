/*
 * Builds a horizontal quantity stepper in code: a minus image, a number label and a plus image,
 * added in that order. mNumVal holds the count. It starts at 1, and the minus button never leaves
 * it below 1. After each tap the label is updated and the registered listener receives the new
 * count; the listener is invoked without a check, so setNumChangeListener has to be called before
 * the first tap.
 */
package com.example.yujian.myapplication.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.R;
import com.vondear.rxtools.RxImageTool;

public class YjNUmChangeutil extends LinearLayout {
    private ImageView mNumSub, mNumAdd;
    private TextView mNum;
    private int mNumVal = 1;
    private NumChangeListener mNumChangeListener;

    public YjNUmChangeutil(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end here, so views created from layout XML and from code get the same
     * three children.
     */
    public YjNUmChangeutil(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();

    }

    private void initView() {

        setOrientation(LinearLayout.HORIZONTAL);
        // Shared by both images; the label gets its own params with 15 dp side margins.
        LinearLayout.LayoutParams mLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mNumSub = new ImageView(getContext());
        mNumSub.setLayoutParams(mLayoutParams);
        mNumSub.setImageResource(R.mipmap.icon_numjian);
        mNumSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Decrement then clamp: at 1 a tap gives 0, which is reset to 1, so the label and
                // the listener both get 1; at 3 they get 2.
                mNumVal--;
                if (mNumVal <= 0) {
                    mNumVal = 1;
                    mNum.setText("" + 1);
                } else {
                    mNum.setText("" + mNumVal);
                }
                mNumChangeListener.numchange(mNumVal);
            }
        });

        LayoutParams nlayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nlayoutParams.setMargins(RxImageTool.dp2px(15), 0, RxImageTool.dp2px(15), 0);


        mNum = new TextView(getContext());
        mNum.setLayoutParams(nlayoutParams);
        mNum.setText("" + mNumVal);
        mNum.setGravity(4);

        mNumAdd = new ImageView(getContext());

        mNumAdd.setLayoutParams(mLayoutParams);
        mNumAdd.setImageResource(R.mipmap.icon_numjia);
        mNumAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // No upper bound is applied; each tap adds one, e.g. 4 becomes 5 and the listener
                // receives 5.
                mNumVal++;
                mNum.setText("" + mNumVal);
                mNumChangeListener.numchange(mNumVal);
            }
        });


        addView(mNumSub);
        addView(mNum);
        addView(mNumAdd);
    }

    public void setNumChangeListener(NumChangeListener numChangeListener) {
        mNumChangeListener = numChangeListener;
    }

    public interface NumChangeListener {
        void numchange(int num);
    }
}
