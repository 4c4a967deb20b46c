/*
 * Presents a membership purchase choice in a dialog. build inflates the layout, wires three option
 * images and two text buttons, and fills a table of amounts keyed by month count. Tapping an
 * option swaps image resources so only that option looks selected, and records its month value.
 * The sure button closes the dialog and then fires the registered callback, which carries no data,
 * so the receiver reads getMouth and getHowmuch afterwards.
 */
package com.example.yujian.myapplication.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yujian.myapplication.R;
import com.vondear.rxtools.view.dialog.RxDialog;

import java.util.HashMap;
import java.util.Map;

public class VipDialog extends RxDialog {
    private TextView mTvCancel;
    private TextView mTvSure;
    private ImageView mVip12, mVip6, mVip1;
    /**
     * Month count to amount, filled in build with keys 1, 6 and 12.
     */
    private Map<Integer, Integer> mHowmuch = new HashMap<Integer, Integer>();
    /**
     * Starts at 12, so getMouth reports 12 if the user confirms without tapping any option.
     */
    private int mChoseMouth = 12;
    private myCallBack mBack;

    public VipDialog(Context mContext) {

        super(mContext);
        // The context must be stored before build runs, since build inflates the layout from it.
        this.mContext = mContext;

        // Any failure while building is printed and swallowed, which leaves a dialog with no
        // content view set.
        try {
            build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void build() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_payvip, null, false);
        mVip12 = (ImageView) view.findViewById(R.id.vip12);
        mVip6 = (ImageView) view.findViewById(R.id.vip6);
        mVip1 = (ImageView) view.findViewById(R.id.vip1);
        mTvSure = (TextView) view.findViewById(R.id.tv_sure);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mHowmuch.put(1, 199);
        mHowmuch.put(6, 999);
        mHowmuch.put(12, 1280);
        mVip12.setOnClickListener(mOnClickListener);
        mVip6.setOnClickListener(mOnClickListener);
        mVip1.setOnClickListener(mOnClickListener);
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is cancelled before the callback runs, so the callback sees it
                // already closing.
                VipDialog.this.cancel();

                if (mBack != null) {
                    mBack.doBack();
                }
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VipDialog.this.cancel();
            }
        });
        setContentView(view);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Each case first resets all three images to their unselected resources, then marks
            // the tapped one and stores its month value for getMouth.
            switch (view.getId()) {
                case R.id.vip12:
                    changeVipButton();
                    mVip12.setImageResource(R.mipmap.vip12select);
                    mChoseMouth = 12;
                    break;
                case R.id.vip6:
                    changeVipButton();
                    mVip6.setImageResource(R.mipmap.vip3select);
                    mChoseMouth = 3;
                    break;
                case R.id.vip1:
                    changeVipButton();
                    mVip1.setImageResource(R.mipmap.vip1select);
                    mChoseMouth = 1;
                    break;
                default:
                    break;
            }

        }
    };

    private void changeVipButton() {

        mVip12.setImageResource(R.mipmap.vip12);
        mVip6.setImageResource(R.mipmap.vip3);
        mVip1.setImageResource(R.mipmap.vip1);
    }

    /**
     * Returns the live map itself, so any change a caller makes alters the dialog's table.
     */
    public Map<Integer, Integer> getHowmuch() {
        return mHowmuch;
    }

    public int getMouth() {

        return mChoseMouth;
    }


    /**
     * Only one callback is held; setting another replaces it, and with none set the sure button
     * just closes the dialog.
     */
    public void setMyCallBack(myCallBack back) {
        mBack = back;
    }

    public interface myCallBack {
        void doBack();
    }
}
