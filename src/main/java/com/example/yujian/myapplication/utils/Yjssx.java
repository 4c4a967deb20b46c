/*
 * Dialog at the bottom of the screen with three linked number pickers for province, city and
 * county, filled from a JSON list in the assets. Changing the first picker refills the second
 * through showShi, which in turn refills the third through showXian. Each refill resets its picker
 * to index 0. The getters read the current picker values on every call and look up the matching
 * entries, returning "" when the city or county level is missing. Callers attach their own click
 * handlers through getSureView and getCancleView.
 */
package com.example.yujian.myapplication.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.yujian.myapplication.bean.ShengBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Province / city / county picker over the assets file ssx.txt (the list the address screens read).
 * The get*Int getters return the chosen ids as strings, the get*Str getters the names.
 */
public class Yjssx extends Dialog {
    /**
     * Index i in this list matches value i of the province picker.
     */
    private List<ShengBean> mShengList = new ArrayList<>();
    private NumberPicker mShengPicker;
    private NumberPicker mShiPicker;
    private NumberPicker mXianPicker;
    private TextView mTvSure;
    private TextView mTvCancle;

    public Yjssx(Context context) {
        super(context);
        // Window features must be requested before content is added, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            mShengList = new Gson().fromJson(new InputStreamReader(context.getAssets().open("ssx.txt"), "UTF-8"),
                    new TypeToken<List<ShengBean>>() {}.getType());
        } catch (IOException e) {
            e.printStackTrace();
        }

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout buttons = new LinearLayout(context);
        // Each button has weight 1 in its row, so cancel takes the left half and confirm the right
        // half.
        mTvCancle = addButton(context, buttons, "取消", Gravity.LEFT);
        mTvSure = addButton(context, buttons, "确定", Gravity.RIGHT);
        root.addView(buttons);
        LinearLayout pickers = new LinearLayout(context);
        mShengPicker = addPicker(context, pickers);
        mShiPicker = addPicker(context, pickers);
        mXianPicker = addPicker(context, pickers);
        root.addView(pickers);
        setContentView(root);
        // The dialog spans the full width with wrapped height and sits at the bottom edge.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        mShengPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showShi();
            }
        });
        mShiPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showXian();
            }
        });
        // Provinces are filled first; showShi then fills the cities and counties for province 0.
        setValues(mShengPicker, mShengList);
        showShi();
    }

    private TextView addButton(Context context, LinearLayout parent, String text, int gravity) {
        TextView button = new TextView(context);
        int padding = DensityUtil.dip2px(context, 15);
        button.setPadding(padding, padding, padding, padding);
        button.setText(text);
        button.setGravity(gravity);
        parent.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    private NumberPicker addPicker(Context context, LinearLayout parent) {
        NumberPicker picker = new NumberPicker(context);
        // Blocks the picker's inner edit field, so values change only by scrolling.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * A level without children (its list is null in the data) shows one empty entry.
     */
    private void setValues(NumberPicker picker, List<ShengBean> list) {
        // The array always has at least one slot, so a null or empty list yields the single entry
        // "". Otherwise the loop overwrites names[0].
        String[] names = new String[list == null || list.isEmpty() ? 1 : list.size()];
        names[0] = "";
        for (int i = 0; list != null && i < list.size(); i++) {
            names[i] = list.get(i).getName();
        }
        // Cleared before the range changes, so the picker never holds a names array shorter than
        // its range, as when switching from 5 cities to 30.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        // Each refill starts at the first entry.
        picker.setValue(0);
    }

    private void showShi() {
        // getCitys may be null or empty; setValues then shows one blank entry.
        setValues(mShiPicker, getSheng().getCitys());
        showXian();
    }

    private void showXian() {
        ShengBean shi = getShi();
        setValues(mXianPicker, shi == null ? null : shi.getDistrict());
    }

    private ShengBean getSheng() {
        // Indexes straight into the list, since the province picker's range was built from this
        // list's size.
        return mShengList.get(mShengPicker.getValue());
    }

    private ShengBean getShi() {
        List<ShengBean> citys = getSheng().getCitys();
        // Null when the province has no cities; the Str and Int getters turn that into "".
        return citys == null || citys.isEmpty() ? null : citys.get(mShiPicker.getValue());
    }

    private ShengBean getXian() {
        ShengBean shi = getShi();
        // Null when there is no city or the city has no counties; otherwise the county at the
        // third picker's value.
        return shi == null || shi.getDistrict() == null || shi.getDistrict().isEmpty() ? null : shi.getDistrict().get(mXianPicker.getValue());
    }

    public View getSureView() {
        return mTvSure;
    }

    public View getCancleView() {
        return mTvCancle;
    }

    public String getShengStr() {
        return getSheng().getName();
    }

    public String getShengInt() {
        return getSheng().getID();
    }

    public String getShiStr() {
        return getShi() == null ? "" : getShi().getName();
    }

    public String getShiInt() {
        return getShi() == null ? "" : getShi().getID();
    }

    public String getXianStr() {
        return getXian() == null ? "" : getXian().getName();
    }

    public String getXianInt() {
        return getXian() == null ? "" : getXian().getID();
    }
}
