/*
 * Shows a full-width sort menu dropped down below a given anchor view and reports which of seven
 * sort entries was picked. showPopupWindow builds a new PopupWindow on each call and wires the
 * entries, the view_btm view and a close icon; picking an entry goes through changeViewPager,
 * which notifies the OnChangeSort callback with a number from 1 to 7 and then dismisses.
 * setOnChangeSort may be called before or after showing, since the callback field is read only at
 * click time.
 */
package com.example.yujian.myapplication.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yujian.myapplication.R;

public class NewStudyPopOpenClass {
    private Context mContext;
    private View mLocation;
    private PopupWindow popupWindow;
    private ImageView mCloseSort;
    /**
     * May stay null; changeViewPager then only dismisses the popup.
     */
    private OnChangeSort onChangeSort;

    public NewStudyPopOpenClass(Context mContext, View location) {
        this.mContext = mContext;
        this.mLocation = location;
    }

    public interface OnChangeSort{
        /**
         * num is the position of the chosen entry, study_popup_sort1 giving 1 through
         * study_popup_sort7 giving 7.
         */
        public void doSomeThings(int num);
    }

    /**
     * The callback runs before dismissal, so the receiver gets the choice while the popup is still
     * on screen.
     */
    private void changeViewPager(int num) {
        if(onChangeSort!=null){onChangeSort.doSomeThings(num);}
        popupWindow.dismiss();
    }

    public void setOnChangeSort(OnChangeSort onChangeSort) {
        this.onChangeSort = onChangeSort;
    }

    public void showPopupWindow(){
        // A fresh view and PopupWindow are made on every call, replacing the field, so each show
        // starts from the layout's default state.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.layout_study_open_sort, null);
        popupWindow=new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(mLocation);
        popupWindow.setFocusable(true);
        // A background drawable plus outside touch lets a tap outside the popup close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // Tapping the view_btm view or the close icon dismisses without calling the callback.
        mView.findViewById(R.id.view_btm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        mCloseSort = (ImageView) mView.findViewById(R.id.study_close_sort);
        mCloseSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        TextView sort1 = (TextView) mView.findViewById(R.id.study_popup_sort1);
        TextView sort2 = (TextView) mView.findViewById(R.id.study_popup_sort2);
        TextView sort3 = (TextView) mView.findViewById(R.id.study_popup_sort3);
        TextView sort4 = (TextView) mView.findViewById(R.id.study_popup_sort4);
        TextView sort5 = (TextView) mView.findViewById(R.id.study_popup_sort5);
        TextView sort6 = (TextView) mView.findViewById(R.id.study_popup_sort6);
        TextView sort7 = (TextView) mView.findViewById(R.id.study_popup_sort7);

        sort1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeViewPager(1);
            }
        });

        sort2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeViewPager(2);
            }
        });

        sort3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeViewPager(3);
            }
        });

        sort4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeViewPager(4);
            }
        });

        sort5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeViewPager(5);
            }
        });

        sort6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeViewPager(6);
            }
        });

        sort7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeViewPager(7);
            }
        });
    }
}
