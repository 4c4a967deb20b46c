/*
 * A RxDialog holding one WheelView that lets the user pick an entry from the string array given to
 * the constructor. build inflates user_wheel, styles the wheel and fills it through the inner
 * SsxAdapter. It also records the selected index as text in mLocalPosition whenever the wheel
 * changes. Callers attach behaviour to the sure and cancel text views from the getters and read
 * the choice with getLocalPosition. The province, city and county strings and indexes are plain
 * fields exposed through accessors.
 */
package com.example.yujian.myapplication.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.ShengBean;
import com.vondear.rxtools.view.dialog.RxDialog;
import com.vondear.rxtools.view.dialog.wheel.AbstractWheelTextAdapter;
import com.vondear.rxtools.view.dialog.wheel.OnWheelChangedListener;
import com.vondear.rxtools.view.dialog.wheel.WheelView;

import java.util.List;

public class UserWheel extends RxDialog{
    private TextView mTvSure;
    private TextView mTvCancle;
    private SsxAdapter mSsxAdapter;
    private SsxAdapter shiAdapter;
    private SsxAdapter xianAdapter;//县地址
    private List<ShengBean> shengBean;
    private List<ShengBean> shiBean;
    private List<ShengBean> xianBean;
    private WheelView mDistricts;//区域
    private WheelView mCitys;//市
    private WheelView mYearView;
    private String mValStr[];
    private String mLocalPosition;
    private String mShengStr;//省字符串
    private String mShengInt;//省索引
    private String mShiStr;
    private String mShiInt;
    private String mXianStr;
    private String mXianInt;

    /**
     * Adapter over a string array: the item count is the array length and each index returns that
     * entry unchanged, so a wheel index equals the array index.
     */
    private class SsxAdapter extends AbstractWheelTextAdapter {
        private String vals[];
        protected SsxAdapter(Context context,String vals[]) {
            super(context);
            this.vals = vals;
        }
        @Override
        protected CharSequence getItemText(int index) {
            return this.vals[index];
        }
        @Override
        public int getItemsCount() {
            return this.vals.length;
        }
    }
    /**
     * mContext, inherited from RxDialog, is assigned before build because build inflates through
     * it. Exceptions from build are printed and swallowed, so a failure leaves the dialog without
     * its content view and with null view fields.
     */
    public UserWheel(Context context,String[] mValStr) {
        super(context);
        this.mContext = context;
        this.mValStr = mValStr;
        try{
            build();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void build(){

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View mWheelVIew = inflater.inflate(R.layout.user_wheel, null);
        mTvSure = (TextView)mWheelVIew.findViewById(R.id.tv_sure);
        mTvCancle = (TextView)mWheelVIew.findViewById(R.id.tv_cancel);
       // Only changes from the view with id wheelView_year are recorded. newValue is the new item
       // index stored as text; for example, moving to the third entry stores "2".
       OnWheelChangedListener mOnWheelChangedListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
               switch (wheel.getId()){
                    case R.id.wheelView_year:
                        mLocalPosition = newValue+"";
                        break;
                }
            }
        };
        mYearView = (WheelView)mWheelVIew.findViewById(R.id.wheelView_year);
        mYearView.setBackgroundResource(R.drawable.transparent_bg);
        mYearView.setWheelBackground(R.drawable.transparent_bg);
        mYearView.setWheelForeground(R.drawable.wheel_val_holo);
        // The three shadow colours share one RGB value and differ only in alpha: opaque, about
        // half, and fully transparent.
        mYearView.setShadowColor(0xFFDADCDB, 0x88DADCDB, 0x00DADCDB);
        mSsxAdapter = new SsxAdapter(mContext,mValStr);
        mYearView.setViewAdapter(mSsxAdapter);
        mYearView.setCurrentItem(0);
        mYearView.addChangingListener(mOnWheelChangedListener);
        // Starts at "0" to match the first item selected above, since the listener only reports
        // later changes.
        mLocalPosition = "0";
        setContentView(mWheelVIew);
    }
    public TextView getCancleView() {
        return mTvCancle;
    }

    public TextView getSureView() {
        return mTvSure;
    }

    public String getLocalPosition() {
        return mLocalPosition;
    }

    public String getShengInt() {
        return mShengInt;
    }

    public String getShengStr() {
        return mShengStr;
    }

    public String getShiInt() {
        return mShiInt;
    }

    public String getShiStr() {
        return mShiStr;
    }

    public String getXianInt() {
        return mXianInt;
    }

    public String getXianStr() {
        return mXianStr;
    }

    /**
     * Changes the stored index text without moving the wheel, so getLocalPosition and the shown
     * item can differ until the next scroll.
     */
    public void setLocalPosition(String mLocalPosition) {
        this.mLocalPosition = mLocalPosition;
    }

    public void setShengInt(String mShengInt) {
        this.mShengInt = mShengInt;
    }

    public void setShiInt(String mShiInt) {
        this.mShiInt = mShiInt;
    }

    public void setXianInt(String mXianInt) {
        this.mXianInt = mXianInt;
    }
}
